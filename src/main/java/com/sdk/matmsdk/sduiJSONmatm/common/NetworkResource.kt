/*
 * Wraps a network outcome as Success with data, Error with a message and optional data, or a
 * Loading flag.
 */
package com.sdk.matmsdk.sduiJSONmatm.common

sealed class NetworkResource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T) : NetworkResource<T>(data)
    class Error<T>(message: String, data: T? = null) : NetworkResource<T>(data, message)
    class Loading<T>(val isLoading: Boolean) : NetworkResource<T>()
}
