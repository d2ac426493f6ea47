package com.beltetec.blczk.request.api;

import com.beltetec.blczk.request.data.CbUpdateData;

import e.c.f;
import e.c.s;

public interface UpdateApi {
    @f(a = "/v1/export/{space_name}/{config_name}/{version}")
    e.b_2<CbUpdateData> fetchUpdate(@s(a = "space_name") String space_name, @s(a = "config_name") String configName, @s(a = "version") String version);
}
