package com.sdk.matmsdk.sduiJSONmatm.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Runs the call when the flow is collected: Loading first, then Success with the mapped body, or
 * Error with the server's or the exception's message.
 */
fun <T, R> handleFlowResponse(call: suspend () -> Response<T>, mapper: (T) -> R): Flow<NetworkResource<R>> = flow {
    emit(NetworkResource.Loading(true))
    val result = try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) NetworkResource.Success(mapper(body))
        else NetworkResource.Error(response.message().ifEmpty { "Error ${response.code()}" })
    } catch (e: Exception) {
        NetworkResource.Error(e.message ?: e.toString())
    }
    emit(result)
}
