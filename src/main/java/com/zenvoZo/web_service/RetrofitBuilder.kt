package com.zenvoZo.web_service

import android.os.Handler
import android.os.Looper
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.web_service.NetworkResponseAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit instance of the app, on AppController.domainMain, for the form-posting
 * interfaces (APIService, API_DMR_Service) and the JSON AePS ApiInterface alike (whose
 * NetworkResponse results need the AePS call adapter). Callbacks run on the main thread, where the
 * callers touch their views.
 */
object RetrofitBuilder {

    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun getRetrofitInstance(): Retrofit {
        if (retrofit == null) {
            val mainThread = Handler(Looper.getMainLooper())
            retrofit = Retrofit.Builder()
                .baseUrl(AppController.domainMain)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .callbackExecutor { mainThread.post(it) }
                .build()
        }
        return retrofit!!
    }

    /** The property form that Kotlin callers use. */
    val retrofitInstance: Retrofit
        @JvmName("retrofitInstance") get() = getRetrofitInstance()
}
