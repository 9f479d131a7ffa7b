package com.sdk.matmsdk.di

import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.sduiJSONmatm.data.remote.Api.ApiService
import com.sdk.matmsdk.sduiJSONmatm.data.repository.RepositoryImpl
import com.sdk.matmsdk.sduiJSONmatm.domain.repository.Repository
import com.sdk.matmsdk.sduiJSONmatm.domain.usecase.FetchUIUsecase
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * What the micro-ATM screens get from Koin: the server-driven-UI service (its calls carry their
 * own absolute URL), its repository and use case, and the screens' view model.
 */
fun getMatmModule(): Module = module {
    single<ApiService> {
        Retrofit.Builder()
            .baseUrl("https://sdui-module.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
    single<Repository> { RepositoryImpl(get()) }
    factory { FetchUIUsecase(get()) }
    viewModel { MatmViewModel(get(), get()) }
}
