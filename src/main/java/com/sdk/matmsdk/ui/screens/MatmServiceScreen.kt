/*
 * Hands a transaction off to an external service app and handles what comes back. On each
 * composition the screen copies fields from the host's JSON string into the shared
 * MatmSdkConstants object. It then picks a service package by device type and launches that
 * package for a result, passing the same JSON and the current coordinates. The result callback
 * either goes to one of two error routes, passes a JSON summary to the finish listener and closes
 * the activity, or stores a MatmTransactionResponse and navigates to the transaction route. If the
 * package is missing, a view-model flag shows an install dialog. Location is read through
 * GpsTracker and saved to shared preferences. The host context must be an Activity, since several
 * paths cast it to one.
 */
package com.sdk.matmsdk.ui.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.ActivityCompat
import androidx.navigation.NavHostController
import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.model.response.MatmTransactionResponse
import com.sdk.matmsdk.utils.GpsTracker
import com.sdk.matmsdk.domain.MatmRequireDataFromApp
import com.sdk.matmsdk.presenter.Destinations
import com.sdk.matmsdk.utils.MatmSdkConstants
import org.json.JSONException
import org.json.JSONObject

/**
 * Entry composable for the service hand-off; its body reruns on every recomposition, so the flag
 * checks, the location read and the JSON copy below all repeat, while the two LaunchedEffect
 * blocks run only when their keys change.
 */
@Composable
fun MatmServiceScreen(
    viewModel: MatmViewModel,
    requiredData: String?,
    rootNavController: NavHostController
) {
    val context = LocalContext.current
    // Each dialog is composed only while its view-model flag is true; the dialogs clear those
    // flags themselves, so flipping a flag is the only way to show or hide them.
    if (viewModel.showDeviceTypeAlertMsg.value) showDeviceTypeAlertMsg(viewModel, context)
    if (viewModel.showIntegratedAlert.value) showIntegratedAlert(viewModel, context)
    if (viewModel.showSmartAlert.value) showSmartAlert(viewModel, context)
    // Runs before the service launch so that latitude and longitude on the view model are filled
    // in by the time sendDataToService reads them.
    GetLocation(context = context, viewModel)

    // Keyed on the flag, so the block restarts whenever askForLocationPermission changes; it asks
    // for permission only when the new value is true, and a later change to false starts a run
    // that does nothing.
    LaunchedEffect(viewModel.askForLocationPermission.value) {
        // Request code 1 is passed to requestPermissions; the cast means the host context must be
        // an Activity or this throws ClassCastException.
        if (viewModel.askForLocationPermission.value)
            (ActivityCompat.requestPermissions(
                (context as Activity),
                MatmRequireDataFromApp.locationPermissions,
                1
            ))
    }
    // Keeps the raw JSON text so sendDataToService can forward it unchanged; a null input becomes
    // an empty string, so the later cast to String does not fail.
    viewModel.requireDataFromApp.value = requiredData ?: ""
    // Every key is optional: a missing key leaves whatever value MatmSdkConstants already held, so
    // values from an earlier call persist until overwritten.
    try {
        if (requiredData != null) {
            // Text that is not a JSON object throws JSONException here and nothing is copied; a
            // failure on a later key still keeps the fields assigned before it.
            val jsonObject = JSONObject(requiredData)
            if (jsonObject.has("brand_name")) {
                MatmSdkConstants.BRAND_NAME = jsonObject.getString("brand_name")
            }
            if (jsonObject.has("shop_name")) {
                MatmSdkConstants.SHOP_NAME = jsonObject.getString("shop_name")
            }
            if (jsonObject.has("skipReceipt")) {
                // Only the text "true", in any case, gives true; "yes" or "1" gives false, and a
                // JSON boolean true is read back as the string "true".
                MatmSdkConstants.skipReceipt = jsonObject.getString("skipReceipt").toBoolean()
            }
            if (jsonObject.has("device_type")) {
                MatmSdkConstants.device_type = jsonObject.getString("device_type")
            }
            if (jsonObject.has("is_beta_user")) {
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value throws, which skips every key read after this one, such as paramB through
                // loginID.
                MatmSdkConstants.IS_BETA_USER = jsonObject.getBoolean("is_beta_user")
            }
            if (jsonObject.has("paramB")) {
                MatmSdkConstants.paramB = jsonObject.getString("paramB")
            }
            if (jsonObject.has("paramC")) {
                MatmSdkConstants.paramC = jsonObject.getString("paramC")
            }

            if (jsonObject.has("transactionType")) {
                MatmSdkConstants.transactionType = jsonObject.getString("transactionType")
            }
            if (jsonObject.has("transactionAmount")) {
                MatmSdkConstants.transactionAmount = jsonObject.getString("transactionAmount")
            }
            if (jsonObject.has("applicationType")) {
                MatmSdkConstants.applicationType = jsonObject.getString("applicationType")
            }
            if (jsonObject.has("userName")) {
                MatmSdkConstants.userNameFromCoreApp = jsonObject.getString("userName")
            }
            if (jsonObject.has("device_name")) {
                MatmSdkConstants.DEVICE_NAME = jsonObject.getString("device_name")
            }

            if (jsonObject.has("clientID")) {
                MatmSdkConstants.clientId = jsonObject.getString("clientID")
            }

            if (jsonObject.has("clientSecret")) {
                MatmSdkConstants.clientSecret = jsonObject.getString("clientSecret")
            }

            if (jsonObject.has("clientRefID")) {
                MatmSdkConstants.clientRefId = jsonObject.getString("clientRefID")
                Log.e("TAG", "ClientRefID: " + MatmSdkConstants.clientRefId)
            }
            if (jsonObject.has("apiUserName")) {
                MatmSdkConstants.apiUserName = jsonObject.getString("apiUserName")
            }

            if (jsonObject.has("device_name")) {
                MatmSdkConstants.DEVICE_NAME = jsonObject.getString("device_name")
            }
            if (jsonObject.has("loginID")) {
                MatmSdkConstants.loginID = jsonObject.getString("loginID")
            }


        }
    } catch (e: JSONException) {
        // Parse errors are only printed, so the screen goes on to launch the service with whatever
        // constants are already set.
        e.printStackTrace()
    }
    // Handles the result returned by the external MATM service app
    val activityResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.data != null && activityResult.resultCode == Activity.RESULT_OK) {
            // Reached only when the result is RESULT_OK and carries an Intent; a cancel or an
            // empty result takes the outer else branch and finishes the host activity.
            val data = activityResult.data
            // An int error is checked before a string error, so a result carrying both goes to
            // ERROR_ROUTE2; getIntExtra falls back to 0 when the extra has another type.
            if (data!!.hasExtra("error1Response")) {
                MatmSdkConstants.errorCode = activityResult.data?.getIntExtra("error1Response", 0)
                rootNavController.navigate(Destinations.ERROR_ROUTE2)
            } else if (data.hasExtra("errorResponse")) {
                MatmSdkConstants.errorData = activityResult.data?.getStringExtra("errorResponse")
                rootNavController.navigate(Destinations.ERROR_ROUTE)
            } else {
                val intent = activityResult.data
                intent?.let {
                    // With skipReceipt set, the receipt screen is bypassed: the fields go to the
                    // finish listener and the activity closes. Otherwise the response is stored
                    // and the transaction route is shown.
                    if (MatmSdkConstants.skipReceipt) {
                        // Android's JSONObject.put removes the key when the value is null, so any
                        // extra the service app did not send is left out of the callback JSON
                        // instead of being stored as null.
                        val callbackJSon = JSONObject()
                        try {
                            callbackJSon.put("flag", intent.getStringExtra("flag"))
                            callbackJSon.put(
                                "TRANSACTION_ID",
                                intent.getStringExtra("TRANSACTION_ID")
                            )
                            callbackJSon.put(
                                "TRANSACTION_TYPE",
                                intent.getStringExtra("TRANSACTION_TYPE")
                            )
                            callbackJSon.put(
                                "TRANSACTION_AMOUNT",
                                intent.getStringExtra("TRANSACTION_AMOUNT")
                            )
                            callbackJSon.put("RRN_NO", intent.getStringExtra("RRN_NO"))
                            callbackJSon.put(
                                "RESPONSE_CODE",
                                intent.getStringExtra("RESPONSE_CODE")
                            )
                            callbackJSon.put("APP_NAME", intent.getStringExtra("APP_NAME"))
                            callbackJSon.put("AID", intent.getStringExtra("AID"))
                            callbackJSon.put("AMOUNT", intent.getStringExtra("AMOUNT"))
                            callbackJSon.put("MID", intent.getStringExtra("MID"))
                            callbackJSon.put("TID", intent.getStringExtra("TID"))
                            callbackJSon.put("TXN_ID", intent.getStringExtra("TXN_ID"))
                            callbackJSon.put("INVOICE", intent.getStringExtra("INVOICE"))
                            callbackJSon.put("CARD_TYPE", intent.getStringExtra("CARD_TYPE"))
                            callbackJSon.put("APPR_CODE", intent.getStringExtra("APPR_CODE"))
                            callbackJSon.put(
                                "CARD_NUMBER",
                                intent.getStringExtra("CARD_NUMBER")
                            )
                            callbackJSon.put(
                                "CARD_HOLDERNAME",
                                intent.getStringExtra("CARD_HOLDERNAME")
                            )
                            // Brand and shop names come from the host's input JSON, not from the
                            // result Intent, so they echo whatever the host passed in.
                            callbackJSon.put("brand_name", MatmSdkConstants.BRAND_NAME)
                            callbackJSon.put("shop_name", MatmSdkConstants.SHOP_NAME)
                            callbackJSon.put("status_code", intent.getStringExtra("status_code"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The listener must be set on MatmSdkConstants before a result arrives,
                        // because the !! throws NullPointerException otherwise. Flag, reference id
                        // and amount are passed separately and also inside the JSON.
                        MatmSdkConstants.MATMOnFinishListener!!.onMatmSDKFinish(
                            intent.getStringExtra("flag"),
                            MatmSdkConstants.clientRefId,
                            intent.getStringExtra("TRANSACTION_AMOUNT"),
                            callbackJSon
                        )
                        (context as Activity).finish()
                    } else {
                        // Built from the same extras as the callback JSON, plus date_time, which
                        // only this path reads.
                        val tempMatmTransactionResponse = MatmTransactionResponse(
                            intent.getStringExtra("flag"),
                            intent.getStringExtra("TRANSACTION_ID"),
                            intent.getStringExtra("TRANSACTION_TYPE"),
                            intent.getStringExtra("TRANSACTION_AMOUNT"),
                            intent.getStringExtra("RRN_NO"),
                            intent.getStringExtra("RESPONSE_CODE"),
                            intent.getStringExtra("APP_NAME"),
                            intent.getStringExtra("AID"),
                            intent.getStringExtra("AMOUNT"),
                            intent.getStringExtra("MID"),
                            intent.getStringExtra("TID"),
                            intent.getStringExtra("TXN_ID"),
                            intent.getStringExtra("INVOICE"),
                            intent.getStringExtra("CARD_TYPE"),
                            intent.getStringExtra("APPR_CODE"),
                            intent.getStringExtra("CARD_NUMBER"),
                            intent.getStringExtra("CARD_HOLDERNAME"),
                            intent.getStringExtra("status_code"),
                            intent.getStringExtra("date_time")
                        )
                        // Stored in both places: the view model holds it for this navigation
                        // graph, and the shared constants object holds it for readers that have no
                        // view model.
                        viewModel.matmTransactionResponse.value =
                            tempMatmTransactionResponse
                        MatmSdkConstants.matmTransactionResponse =
                            tempMatmTransactionResponse
                        rootNavController.navigate(Destinations.TRANSACTION_ROUTE)
                    }
                }
            }
        } else {
            (context as Activity).finish()
        }
    }

    // Pick the service app that matches the device type
    LaunchedEffect(true) {
        // Matching ignores case, so "PAX" and "pax" pick the same branch. Each pair of device
        // types maps to one service package.
        if (MatmSdkConstants.device_type.equals(
                "Wiseasy",
                ignoreCase = true
            ) || MatmSdkConstants.device_type.equals("A910", ignoreCase = true)
        ) {
            checkAppInstalledOrNot("com.matm.integratedmatmsdkv2", context, viewModel,activityResultLauncher)
        } else if (MatmSdkConstants.device_type.equals(
                "pax",
                ignoreCase = true
            ) || MatmSdkConstants.device_type.equals("morefun", ignoreCase = true)
        ) {
            checkAppInstalledOrNot("com.iserveu.smartmatmsdkv2", context, viewModel,activityResultLauncher)
        } else {
            // An unknown or missing device type only shows a toast; nothing is launched, and the
            // screen stays open with no result pending.
            Toast.makeText(context, "Application is not installed", Toast.LENGTH_SHORT)
                .show()
        }
    }
}

/**
 * Launches the service when its package is present. Otherwise it raises the dialog flag that
 * matches the package name, so the caller's next recomposition shows the install prompt.
 */
private fun checkAppInstalledOrNot(
    packageName: String,
    context: Context,
    viewModel: MatmViewModel,
    activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val isAppInstalled = appInstalledOrNot(packageName, context)
    try {
        if (isAppInstalled) {
            sendDataToService(packageName,context, viewModel,activityResultLauncher)
        } else if (packageName == "com.matm.integratedmatmsdkv2") {
            viewModel.showIntegratedAlert.value = true
        } else if (packageName == "com.iserveu.smartmatmsdkv2") {
            viewModel.showSmartAlert.value = true
        } else {
            Toast.makeText(context, "App not found", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Install prompt for the first service package; outside taps and the back key are disabled, so the
 * user must choose Redirect or Cancel, and both close the host activity.
 */
@Composable
fun showIntegratedAlert(viewModel: MatmViewModel, context: Context) {
    val properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false)
    AlertDialog(
        onDismissRequest = { viewModel.showIntegratedAlert.value = false },
        confirmButton = {
            TextButton(
                onClick = {
                    redirectToPlayStore(context)
                    (context as Activity).finish()
                },
                content = {
                    Text(
                        text = "Redirect",
                        fontSize = 15.sp,
                        color = Color.Black
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = {
                    viewModel.showIntegratedAlert.value = false
                    (context as Activity).finish()
                },
                content = {
                    Text(
                        text = "Cancel",
                        fontSize = 15.sp,
                        color = Color.Black
                    )
                }

            )
        },
        title = {
            Text(
                text = "Please Install Matm Service",
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )
        },
        text = {
            Text(
                text = "Matm service application is not installed in your device, Click on Redirect to install application",
                fontSize = 16.sp
            )
        },
        properties = properties
    )
}

/**
 * Install prompt for the second service package; like the first, it cannot be dismissed by tapping
 * outside or pressing back, and both buttons finish the host activity.
 */
@Composable
fun showSmartAlert(viewModel: MatmViewModel, context: Context) {
    val properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false)
    AlertDialog(
        onDismissRequest = { viewModel.showSmartAlert.value = false },
        confirmButton = {
            TextButton(
                onClick = {
                    redirectToSmartMatm("com.iserveu.smartmatmsdkv2", context)
                    viewModel.showSmartAlert.value = false
                    (context as Activity).finish()
                },
                content = {
                    Text(
                        text = "Redirect",
                        fontSize = 15.sp,
                        color = Color.Black
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = {
                    viewModel.showSmartAlert.value = false
                    (context as Activity).finish()
                },
                content = {
                    Text(
                        text = "Cancel",
                        fontSize = 15.sp,
                        color = Color.Black
                    )
                }
            )
        },
        title = {
            Text(
                text = "Please Install Smart Matm App",
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )
        },
        text = {
            Text(
                text = "Smart Matm application is not installed in your device, Click on Redirect to install application",
                fontSize = 16.sp
            )
        },
        properties = properties
    )
}

/**
 * Opens a store listing for a fixed package id; the id does not depend on which package the
 * installed check used.
 */
fun redirectToPlayStore(context: Context) {
    val appPackageName = "com.matm.matmservice_1"
    openLink(context, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName&hl=en_US"))
}

/**
 * Builds the share link query from the given package name followed by "=", so an input of "a.b"
 * gives "?a.b=".
 */
fun redirectToSmartMatm(packageName: String, context: Context) {
    val referrerValue =
        "${packageName}="
    openLink(context, Uri.parse("https://appshare.example/shareapp?$referrerValue"))
}

/** Opens the link in a new document of its own, else plainly; tells the user when no app can. */
private fun openLink(context: Context, uri: Uri) {
    try {
        // NO_HISTORY drops the opened activity from the back stack once the user leaves it;
        // NEW_DOCUMENT with MULTIPLE_TASK opens the link as a separate task each time it is used.
        val goToMarket = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
        context.startActivity(goToMarket)
    } catch (anfe: ActivityNotFoundException) {
        // The retry sends a plain VIEW Intent with no flags, so a handler that failed only because
        // of the flag combination can still open the link.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Unable to open link", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Shown while showDeviceTypeAlertMsg is set. Ok clears the flag and finishes the host activity,
 * and Cancel only clears the flag, leaving the screen open.
 */
@Composable
fun showDeviceTypeAlertMsg(viewModel: MatmViewModel, context: Context) {
    val properties = DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false)
    AlertDialog(
        onDismissRequest = {
            viewModel.showDeviceTypeAlertMsg.value = false
        },
        confirmButton = {
            TextButton(
                onClick = {
                    viewModel.showDeviceTypeAlertMsg.value = false
                    (context as Activity).finish()
                },
                content = {
                    Text(
                        fontSize = 15.sp,
                        text = "Ok",
                        color = Color.Black
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = {
                    viewModel.showDeviceTypeAlertMsg.value = false
                },
                content = {
                    Text(
                        fontSize = 15.sp,
                        text = "Cancel",
                        color = Color.Black
                    )
                }
            )
        },
        title = { Text(text = "Device Type", fontSize = 20.sp, fontWeight = FontWeight.Bold) },
        text = {
            Text(
                text = "Please send device type from core to SDK",
                fontSize = 16.sp
            )
        },
        properties = properties
    )
}

/**
 * Hands the host's JSON and the current coordinates to the service app and starts it through the
 * launcher, so the result comes back to the callback in MatmServiceScreen.
 */
private fun sendDataToService(
    packageName: String,
    context: Context,
    viewModel: MatmViewModel,
    activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val pm = context.packageManager
    // getLaunchIntentForPackage gives the package's launcher entry point; the installed check has
    // already passed when this is called.
    val intent = pm.getLaunchIntentForPackage(packageName)!!
    // The launch Intent comes with FLAG_ACTIVITY_NEW_TASK set, and a result cannot be delivered
    // across tasks. Clearing the flags keeps the service in the caller's task so its result
    // reaches the launcher.
    intent.flags = 0
    // The value was set from requiredData at the top of the screen, with null turned into an empty
    // string, so the cast holds whenever the screen has composed first.
    intent.putExtra("dataToService", viewModel.requireDataFromApp.value as String)
    // These are whatever GetLocation last stored; if GPS could not be read, they keep the view
    // model's earlier values.
    intent.putExtra("latitude", viewModel.latitude.value)
    intent.putExtra("longitude", viewModel.longitude.value)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    activityResultLauncher.launch(intent)
}

/**
 * getPackageInfo throws NameNotFoundException for a package that is not visible to this app, which
 * becomes false; any other exception propagates to the caller's catch.
 */
private fun appInstalledOrNot(packageName: String, context: Context): Boolean {
    val pm = context.packageManager
    return try {
        pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * A new GpsTracker is made on each recomposition, so the location is read again every time the
 * screen recomposes.
 */
@Composable
private fun GetLocation(context: Context, viewModel: MatmViewModel) {
    val gpsTracker = GpsTracker(context,viewModel)
    if (gpsTracker.canGetLocation()) {
        val latitude = gpsTracker.latitude
        val longitude = gpsTracker.longitude
        viewModel.latitude.value = latitude
        viewModel.longitude.value = longitude
        // Joined as "latitude,longitude" text; for example 1.5 and 2.25 give "1.5,2.25", which
        // SaveLocation then writes.
        viewModel.latLong.value = "$latitude,$longitude"
    } else {
        // The flag is set before ShowAlertDialog is composed, so the dialog appears in the same
        // pass.
        viewModel.showDialog.value = true
        ShowAlertDialog(viewModel)
    }
    // Runs on both branches, so the saved value is rewritten even when no new location was read.
    SaveLocation(viewModel)
}

@Composable
private fun SaveLocation(viewModel: MatmViewModel) {
    val context = LocalContext.current
    val sharedPreferences = context.getSharedPreferences("LastLatlong", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    // The text is used as both key and value in the private "LastLatlong" file, so "1.5,2.25" is
    // stored under the key "1.5,2.25"; empty or null text makes the key null. apply writes in the
    // background without blocking composition.
    editor.putString(if (viewModel.latLong.value.isNullOrEmpty()) null else viewModel.latLong.value, viewModel.latLong.value)
    editor.apply()
}

/**
 * Composes the GPS prompt only while showDialog is true; back and outside taps are disabled, so
 * one of the two buttons must clear the flag.
 */
@Composable
fun ShowAlertDialog(viewModel: MatmViewModel) {
    val context = LocalContext.current
    if (viewModel.showDialog.value) {
        val properties =
            DialogProperties(dismissOnClickOutside = false, dismissOnBackPress = false)
        AlertDialog(
            onDismissRequest = { viewModel.showDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val intent =
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        context.startActivity(intent)
                        viewModel.showDialog.value = false
                        viewModel.askForLocationPermission.value = false
                    },
                    content = {
                        Text(
                            text = "OK",
                            fontSize = 15.sp,
                            color = Color.Black
                        )
                    }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { viewModel.showDialog.value = false },
                    content = {
                        Text(
                            text = "Cancel",
                            fontSize = 15.sp,
                            color = Color.Black
                        )
                    }
                )
            },
            title = {
                Text(
                    text = "GPS is not turned on",
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
            },
            text = {
                Text(
                    text = "This app wants to change your device settings: Use GPS for location",
                    fontSize = 16.sp
                )
            },
            properties = properties
        )
    }
}
