/*
 * Declares one Retrofit GET call that fetches an update record, filling the space name, config
 * name and version path segments of the export URL.
 */
package com.beltetec.blczk.request.api;

import com.beltetec.blczk.request.data.CbUpdateData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface UpdateApi {
    @GET("/v1/export/{space_name}/{config_name}/{version}")
    Call<CbUpdateData> fetchUpdate(@Path("space_name") String space_name, @Path("config_name") String configName, @Path("version") String version);
}
