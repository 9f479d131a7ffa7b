/*
 * Declares a Retrofit call that POSTs a FetchUiDataReq body and returns the raw FetchUiDataRes
 * response.
 */
package com.sdk.matmsdk.sduiJSONmatm.data.remote.Api

import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataReq
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataRes
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @POST
    suspend fun fetchUiData(
        @Url url: String = "https://sdui-module.example/matm/fetchData",
        @Body fetchUiDataReq: FetchUiDataReq
    ): Response<FetchUiDataRes>
}
