/*
 * Lets Retrofit service methods report their outcome as a NetworkResponse value instead of
 * throwing or exposing an error status. The factory matches Call<NetworkResponse<T, E>> return
 * types, looks up a converter for E, and builds an adapter whose responseType is T, so Retrofit's
 * own converters read success bodies. The adapter wraps each raw Call<T> in a NetworkResponseCall.
 * That call maps a reply or a failure to Success, ApiError, NetworkError or UnknownError and
 * always delivers it inside a successful Response.
 */
package com.zenvoZo.emantoraeps.web_service

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit call adapter for methods returning NetworkResponse<T, E> (suspend methods reach it as
 * Call<NetworkResponse<T, E>>): the call never throws, its outcome is a NetworkResponse. Other
 * return types are left to the other adapters. Add it to the Retrofit instance with
 * addCallAdapterFactory(NetworkResponseAdapterFactory()).
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory; a raw Call without type arguments is
        // skipped.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        // A bare NetworkResponse with no type arguments fails here with IllegalStateException.
        check(responseType is ParameterizedType) { "NetworkResponse must be NetworkResponse<Body, ErrorBody>" }
        val bodyType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // Looked up once per service method; if no converter can read E, Retrofit throws when the
        // method is first resolved.
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseAdapter<Any, Any>(bodyType, errorConverter)
    }
}

private class NetworkResponseAdapter<T : Any, E : Any>(
    private val bodyType: Type,
    private val errorConverter: Converter<ResponseBody, E>
) : CallAdapter<T, Call<NetworkResponse<T, E>>> {

    /**
     * Tells Retrofit to convert 2xx bodies as T.
     */
    override fun responseType(): Type = bodyType

    override fun adapt(call: Call<T>): Call<NetworkResponse<T, E>> = NetworkResponseCall(call, errorConverter)
}

/** Runs the HTTP call and hands on its outcome, of whatever kind, as a successful NetworkResponse. */
private class NetworkResponseCall<T : Any, E : Any>(
    private val delegate: Call<T>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResponse<T, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<T, E>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Every HTTP reply, error statuses included, goes to onResponse, so callers never
                // see onFailure.
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Transport failures arrive as a successful Response too, carrying NetworkError or
                // UnknownError.
                callback.onResponse(this@NetworkResponseCall, Response.success(failure(t)))
            }
        })
    }

    override fun execute(): Response<NetworkResponse<T, E>> {
        val outcome = try {
            // The catch covers every Throwable from the delegate, so execute returns an outcome
            // rather than throwing.
            toNetworkResponse(delegate.execute())
        } catch (t: Throwable) {
            failure(t)
        }
        return Response.success(outcome)
    }

    private fun toNetworkResponse(response: Response<T>): NetworkResponse<T, E> {
        if (response.isSuccessful) {
            // Retrofit gives a null body for 204 and 205 replies, so these become
            // UnknownError(null).
            val body = response.body() ?: return NetworkResponse.UnknownError(null)
            return NetworkResponse.Success(body)
        }
        val errorBody = response.errorBody()
        // contentLength is -1 when the length is unknown, so only a declared empty body stops
        // here: a 500 with no body gives UnknownError(null).
        if (errorBody == null || errorBody.contentLength() == 0L) return NetworkResponse.UnknownError(null)
        return try {
            val error = errorConverter.convert(errorBody) ?: return NetworkResponse.UnknownError(null)
            NetworkResponse.ApiError(error, response.code())
        } catch (e: Exception) {
            NetworkResponse.UnknownError(e)
        }
    }

    /**
     * IOException, including timeouts, maps to NetworkError; anything else maps to UnknownError.
     */
    private fun failure(t: Throwable): NetworkResponse<T, E> =
        if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)

    /**
     * Wraps a clone of the delegate, so the copy can be run again with the same converter.
     */
    override fun clone(): Call<NetworkResponse<T, E>> = NetworkResponseCall(delegate.clone(), errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
