/*
 * Forwards each UI-data request straight to the injected Repository and returns its Flow
 * unchanged, so callers invoke an instance like a function.
 */
package com.sdk.matmsdk.sduiJSONmatm.domain.usecase

import com.sdk.matmsdk.sduiJSONmatm.common.NetworkResource
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataReq
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataRes
import com.sdk.matmsdk.sduiJSONmatm.domain.repository.Repository
import kotlinx.coroutines.flow.Flow

class FetchUIUsecase (private val repository: Repository) {
    operator fun invoke(fetchUiDataReq: FetchUiDataReq): Flow<NetworkResource<FetchUiDataRes>> = repository.fetchUIData(
        fetchUiDataReq
    )
}
