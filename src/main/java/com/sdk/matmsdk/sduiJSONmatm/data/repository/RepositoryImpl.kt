package com.sdk.matmsdk.sduiJSONmatm.data.repository

import com.sdk.matmsdk.sduiJSONmatm.common.NetworkResource
import com.sdk.matmsdk.sduiJSONmatm.common.handleFlowResponse
import com.sdk.matmsdk.sduiJSONmatm.data.remote.Api.ApiService
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataReq
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataRes
import com.sdk.matmsdk.sduiJSONmatm.domain.repository.Repository

import kotlinx.coroutines.flow.Flow

class RepositoryImpl(private val apiService: ApiService) : Repository {

    override fun fetchUIData(fetchUiDataReq: FetchUiDataReq): Flow<NetworkResource<FetchUiDataRes>> {
        // The identity mapper emits the response unchanged. The call is passed as a
        // lambda, so handleFlowResponse decides when the request runs.
        return handleFlowResponse(call = { apiService.fetchUiData(fetchUiDataReq = fetchUiDataReq) },
            mapper = { it })
    }
}
