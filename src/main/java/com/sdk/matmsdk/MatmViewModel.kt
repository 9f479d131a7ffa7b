package com.sdk.matmsdk

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sdk.matmsdk.model.response.MatmTransactionResponse
import com.sdk.matmsdk.sduiJSONmatm.common.NetworkResource
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataReq
import com.sdk.matmsdk.sduiJSONmatm.data.remote.dto.FetchUiDataRes
import com.sdk.matmsdk.sduiJSONmatm.domain.usecase.FetchUIUsecase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * State of the micro-ATM screens: the request from the app, location, the transaction result,
 * the dialogs shown, printing, and the receipt layout that the server-driven-UI service sends for
 * the user the app names in its request (the "userName" of MatmActivity's "data" extra, which the
 * saved state holds from the start).
 */
class MatmViewModel(private val fetchUIUsecase: FetchUIUsecase, savedState: SavedStateHandle) : ViewModel() {

    val requireDataFromApp: MutableState<String?> = mutableStateOf("")
    val latitude: MutableState<Double> = mutableStateOf(0.0)
    val longitude: MutableState<Double> = mutableStateOf(0.0)
    val latLong: MutableState<String?> = mutableStateOf(null)
    val matmTransactionResponse: MutableState<MatmTransactionResponse?> = mutableStateOf(null)

    val showDeviceTypeAlertMsg = mutableStateOf(false)
    val showIntegratedAlert = mutableStateOf(false)
    val showSmartAlert = mutableStateOf(false)
    val askForLocationPermission = mutableStateOf(false)
    val showDialog = mutableStateOf(false)
    val showPrinterDialogue = mutableStateOf(false)

    @get:JvmName("isStartPrintingState")
    val isStartPrinting = mutableStateOf(false)

    /** The call form of isStartPrinting that the printer dialog uses. */
    fun isStartPrinting(): MutableState<Boolean> = isStartPrinting

    private val uiResponse = mutableStateOf<FetchUiDataRes?>(null)
    val uiApiResponse: State<FetchUiDataRes?> = uiResponse

    init {
        viewModelScope.launch {
            val userName = savedState.get<String>("data")?.let { JSONObject(it).optString("userName") }
            fetchUIUsecase(FetchUiDataReq(userName)).collect {
                if (it is NetworkResource.Success) uiResponse.value = it.data
            }
        }
    }
}
