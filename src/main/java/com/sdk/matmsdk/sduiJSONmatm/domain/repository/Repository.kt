/*
 * Declares the data-source contract: each UI-data request yields a Flow of responses wrapped in
 * NetworkResource.
 */
package com.sdk.matmsdk.sduiJSONmatm.domain.repository

import com.sdk.matmsdk.sduiJSONmatm.common.NetworkResource
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataReq
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataRes
import kotlinx.coroutines.flow.Flow

interface Repository {
    fun fetchUIData(fetchUiDataReq: FetchUiDataReq): Flow<NetworkResource<FetchUiDataRes>>
    }
