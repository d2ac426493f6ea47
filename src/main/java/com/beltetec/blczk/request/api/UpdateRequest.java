/*
 * Synchronously fetches the latest Android update record from the shared config Retrofit. The
 * space-name path segment is the client config name from AppContext.
 */
package com.beltetec.blczk.request.api;

import com.beltetec.blczk.request.util.AppContext;
import com.beltetec.blczk.request.data.CbUpdateData;

import com.beltetec.blczk.request.api.retrofit.ConfigRetrofit;

import retrofit2.Response;

import java.io.IOException;

public class UpdateRequest {

    /**
     * 获取配置
     *
     * @return CbUpdateData
     */
    public static CbUpdateData fetchLatestUpdate() throws IOException {
        String clientConfigName = AppContext.getInstance().getClientConfigName();

        Response<CbUpdateData> response = ConfigRetrofit.getRetrofit()
                .create(UpdateApi.class)
                .fetchUpdate(clientConfigName, "czk_android_update", "latest")
                .execute();
        // A non-success status or a null body becomes an unchecked RuntimeException. It is kept
        // apart from the IOException that execute() throws on network failure.
        if (!response.isSuccessful() || response.body() == null) {
            throw new RuntimeException("请检查网络是否连接正常" );
        }

        return response.body();
    }
}
