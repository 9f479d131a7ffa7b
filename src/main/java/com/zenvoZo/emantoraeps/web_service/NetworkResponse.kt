package com.zenvoZo.emantoraeps.web_service

import java.io.IOException

/**
 * Outcome of a suspend ApiInterface call declared to return NetworkResponse<T, E> (made by
 * NetworkResponseAdapterFactory, which the Retrofit instance must carry): the body of a 2xx reply,
 * the error body of a non-2xx reply read as E, a network failure, or any other failure.
 */
sealed class NetworkResponse<out T : Any, out E : Any> {

    /** A 2xx reply with its body. */
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()

    /** A non-2xx reply (HTTP status code) whose error body was read as E. */
    data class ApiError<E : Any>(val body: E, val code: Int) : NetworkResponse<Nothing, E>()

    /** The server was not reached or the reply was cut off. */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    /** Anything else: an empty or unreadable reply, or an unexpected exception. */
    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
