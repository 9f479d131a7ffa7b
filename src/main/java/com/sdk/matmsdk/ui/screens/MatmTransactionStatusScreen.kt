/*
 * Shows the outcome of a card transaction and lets the user view details, save a PDF receipt or
 * print one. The screen reads the server-supplied layout from viewModel.uiApiResponse and the
 * transaction stored in MatmSdkConstants.matmTransactionResponse, and draws nothing until both are
 * non-null. From them it derives a headline, colours, amounts and the card brand image, then draws
 * a status icon, a card-style summary, a details row and four buttons. Printing goes through
 * startPrintFunction, which picks a path by Build.MODEL: a receipt thread, the device printer
 * through printA910Receipt, or a Bluetooth printer. On the Bluetooth path, printClicked and
 * viewModel.isStartPrinting must both be true before the device picker appears, and its callback
 * prints through callBluetoothFunction.
 */
package com.sdk.matmsdk.ui.screens

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.isu.printer_library.vriddhi.AEMPrinter
import com.pax.dal.entity.EFontTypeAscii
import com.pax.dal.entity.EFontTypeExtCode
import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.R
import com.sdk.matmsdk.model.response.MatmTransactionResponse
import com.sdk.matmsdk.print.GetConnectToPrinter
import com.sdk.matmsdk.ui.MatmActivity
import com.sdk.matmsdk.ui.screens.common.bounceClick
import com.sdk.matmsdk.ui.screens.common.TransactionDetailsCustomDialog
import com.sdk.matmsdk.utils.GetPosConnectedPrinter
import com.sdk.matmsdk.domain.MatmRequireDataFromApp
import com.sdk.matmsdk.utils.MatmSdkConstants
import com.sdk.matmsdk.utils.PdfFileUtils
import com.sdk.matmsdk.utils.createPdf
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Entry composable: wraps the screen in a full-size, vertically scrollable column with 20 dp
 * padding, so the tall card and button stack can scroll on small displays.
 */
@Composable
fun MatmTransactionStatusScreen(
    viewModel: MatmViewModel
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        TransactionStatusScreen(viewModel)

    }
}
/**
 * Builds the whole status screen from two inputs, the layout column inside viewModel.uiApiResponse
 * and the stored transaction response, and wires the four buttons to the dialog, PDF and print
 * flows.
 */
@Composable
fun TransactionStatusScreen(viewModel: MatmViewModel) {

    // uiApiResponse is observable state, so reading its value below makes this composable
    // recompose when the layout response arrives or changes.
    val uiData = viewModel.uiApiResponse
    val date = Calendar.getInstance().time
    val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
    formatter.format(date)
    // Controls the transaction details dialog: the view-details button sets it and the dialog's
    // onDismiss clears it, so the dialog is only in the composition while this is true.
    var isClicked by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Always enabled, so the system back gesture finishes the hosting activity instead of popping
    // a screen; the cast assumes LocalContext is an Activity and throws ClassCastException
    // otherwise.
    BackHandler(true) {
        (context as Activity).finish()
    }
    // Remembered across recompositions. The Print button toggles it, and the device callback or a
    // failed permission/enable check resets it to false. Together with viewModel.isStartPrinting
    // it decides whether the Bluetooth device picker is composed.
    val printClicked = remember { mutableStateOf(false) }
    // Plain locals, recreated as null on every recomposition; they only get values inside the
    // print click handler and the device-selection callback that capture them.
    var mAemprinter: AEMPrinter? = null
    // Initializing a bluetooth adapter
    var bluetoothManager: BluetoothManager? = null

    // The class-based getSystemService overload needs API 23, so below that bluetoothManager stays
    // null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        bluetoothManager = context.getSystemService(BluetoothManager::class.java)
    }
    var bluetoothAdapter: BluetoothAdapter? = null
    // Launcher for the system enable-Bluetooth dialog; on RESULT_OK it only shows a toast.
    // startPrintFunction clears printClicked before launching it, so the user has to press Print
    // again once Bluetooth is on.
    val enableBluetooth =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) Toast.makeText(
                context, "Bluetooth Enabled", Toast.LENGTH_SHORT
            ).show()
        }

    // Plain vars, filled in during this composition and captured by the click lambdas and the
    // print callback below, so those lambdas use the values from the latest composition.
    var transactionId = ""
    var rrn = ""
    var MID = ""
    var tid = ""
    var cardNo = ""
    var transactionTypeTxt = ""

    var amount = ""
    var txnStatus = ""
    var txnStatusTxt = ""
    // Remembered state holding the image URL and placeholder drawable id for each of the two
    // remote images. Both are overwritten from the layout on every composition before the Image
    // calls read them.
    val statusImageUrl = remember {
        mutableStateOf("")
    }
    val statusPlaceHolder = remember {
        mutableStateOf(R.drawable.ic_failed_icon)
    }
    val txnStatusImageUrl =
        remember { mutableStateOf("") }
    val txnStatusPlaceHolder =
        remember { mutableStateOf(R.drawable.ic_card_background) }
    // Check if the uiData is not null before using it
    uiData.value?.data?.uiJson?.matmUi?.column?.let { column ->
        var cardImage: Painter = painterResource(R.drawable.ic_rupaycard_icon)
        // Fetch transaction details stored by the SDK
        val transactionResponse = MatmSdkConstants.matmTransactionResponse

        // Second gate: without a stored transaction response nothing below is drawn, even if the
        // layout is available.
        transactionResponse?.let {
            Log.d("Transaction Response: ", it.toString())

            // A null flag becomes "", so only a flag equal to "failure" (any case) takes the
            // failed branch; a null or any other flag renders as a success.
            val flag = it.flag ?: ""
            val transactionType = it.TRANSACTION_TYPE ?: "N/A"
            transactionId = it.TRANSACTION_ID ?: "N/A"
            rrn = it.RRN_NO ?: "N/A"
            MID = it.MID ?: "N/A"
            tid = it.TID ?: "N/A"
            val cardType = it.CARD_TYPE ?: "N/A"
            cardNo = it.CARD_NUMBER ?: "N/A"
            var balanceAmt = it.AMOUNT ?: "N/A"
            var transactionAmt = it.TRANSACTION_AMOUNT ?: "N/A"
            val responseCode = it.RESPONSE_CODE ?: "N/A"
            val nameOnCard = it.CARD_HOLDERNAME ?: "N/A"
            val status_code = it.status_code ?: "N/A"
            val date_time = it.date_time ?: "N/A"
            // Normalises the two spellings of a missing balance, e.g. "na" becomes "N/A" while
            // "1500.00" is kept as is.
            balanceAmt =
                if (balanceAmt.equals("N/A", true) || balanceAmt.equals("NA", true)) {
                    "N/A"
                } else {
                    balanceAmt
                }
            // Treats empty, "0", "N/A", "NA" and "null" (any case) as no amount. For example, "0"
            // becomes "N/A", so a cash transaction then shows "₹N/A".
            transactionAmt =
                if (transactionAmt.isNullOrEmpty() || transactionAmt.equals(
                        "0",
                        true
                    ) ||
                    transactionAmt.equals("N/A", true) ||
                    transactionAmt.equals("NA", true)
                    || transactionAmt.equals("null", true)
                ) {
                    "N/A"
                } else {
                    transactionAmt
                }
            // Keep only the card number part before the "D" separator
            if (cardNo.isNotEmpty()) {
                val delimiter = "D"
                val parts = cardNo.split(delimiter.toRegex())
                cardNo = parts[0]
                if (cardNo.length >= 4) {
                    val firstnum = cardNo.substring(0, 2)
                    val middlenum = cardNo.substring(2, cardNo.length - 2)
                    cardNo.replace(firstnum + middlenum, "")
                }
            }
            // Declared without initialisers so the compiler checks that every branch below assigns
            // each of them exactly once.
            val statusHeadline: String
            val txnStatusTextColor: Color
            if (flag.equals("failure", true)) {
                txnStatusTextColor = Color.Red
                // For a failure, a response code of "00" gives the generic headline. Otherwise
                // status_code text is preferred, then a lookup of the response code. Since a
                // missing code was replaced by "N/A", which is non-empty, showStatusMessage("N/A")
                // returns its generic retry message.
                statusHeadline =
                    if (responseCode == "00") {
                        "Transaction Failed"
                    } else {
                        if (!status_code.equals("N/A", ignoreCase = true)) {
                            status_code
                        } else if (responseCode.isNotEmpty()) {
                            showStatusMessage(responseCode)
                        } else {
                            "Transaction Failed"
                        }
                    }
                //Failed status icon and  color
                statusImageUrl.value = column.image?.failImageUrl!!
                statusPlaceHolder.value = R.drawable.ic_failed_icon
                txnStatusTxt = "Failed"

                // On failure only a cash transaction shows its amount; a balance enquiry shows
                // "N/A". txnStatus stays "", so the second headline line is blank for failures.
                if (transactionType.equals("cash", true)) {
                    transactionTypeTxt = "Cash Withdrawal"
                    amount = "\u20B9" + transactionAmt
                } else {
                    transactionTypeTxt = "Balance Enquiry"
                    amount =( "N/A" )
                }
            } else {
                //Success status icon and color
                txnStatusTextColor = Color.Green
                statusImageUrl.value = column.image?.successImageUrl!!
                statusPlaceHolder.value = R.drawable.ic_success_icon
                txnStatusTxt = "Success"

                //If Transaction Type is Cash
                if (transactionType.equals("cash", true)) {
                    transactionTypeTxt = "Cash Withdrawal"
                    statusHeadline = "\u20B9" + transactionAmt
                    amount = "\u20B9" + transactionAmt
                    txnStatus = ("TRANSACTION SUCCESSFUL")

                } else {
                    transactionTypeTxt = "Balance Enquiry"
                    statusHeadline = ("Success")
                    amount =("N/A")
                    txnStatus =( "Balance Amount: Rs. $balanceAmt")
                }
            }
            // isStartPrinting is set to true by startPrintFunction only when Bluetooth permission
            // is held and the adapter is enabled; only then is the device picker composed for this
            // press of Print.
            if (printClicked.value && viewModel.isStartPrinting.value) {
                // ShowBluetoothDevices is invoked on a freshly constructed MatmActivity object and
                // receives printClicked and the callback below, which runs once the user has
                // chosen a device.
                val matmActivity = MatmActivity()

                // After a device is picked, this reads the shared printer handle from
                // GetPosConnectedPrinter and prints the values captured in this composition. It
                // then clears printClicked, which removes the picker from the composition on the
                // next recomposition.
                val onUserSelectedDevice: () -> Unit = {
                    mAemprinter = GetPosConnectedPrinter.aemPrinter
                    bluetoothAdapter = bluetoothManager!!.getAdapter()
                    callBluetoothFunction(
                        transactionId,
                        date_time,
                        rrn,
                        MID,
                        tid,
                        cardNo,
                        amount,
                        transactionType,
                        txnStatusTxt,
                        balanceAmt,
                        transactionTypeTxt,
                        mAemprinter
                    )
                    printClicked.value = false
                }
                matmActivity.ShowBluetoothDevices(
                    context,
                    viewModel,
                    printClicked,
                    onUserSelectedDevice
                )
            }
            // Brand matching ignores case. Each matched brand loads its image URL from the layout,
            // where a missing URL throws on !!, and any other card type keeps the bundled default
            // painter.
            cardImage = when {
                cardType.equals("MASTER", true) || cardType.equals("mastercard", true) -> {
                    getImagePainter(
                        context,
                        column.image?.cardTypeImage?.masterCard!!
                    )
                }

                cardType.equals("visa", true) -> {
                    getImagePainter(
                        context,
                        column.image?.cardTypeImage?.visaCard!!
                    )
                }

                cardType.equals("RUPAY", true) || cardType.equals("RuPay Debit", true) -> {
                    getImagePainter(
                        context,
                        column.image?.cardTypeImage?.rupayCard!!
                    )
                }

                else -> {
                    cardImage
                }
            }

            //Set Card Background image
            txnStatusImageUrl.value = column.image?.cardBackgroundImage!!
            txnStatusPlaceHolder.value = R.drawable.ic_card_background

            // Coil loads the status image with an SVG decoder so SVG URLs from the layout render.
            // The placeholder drawable chosen in the branch above shows until the load completes.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(data = statusImageUrl.value) // Use the status image URL
                        .decoderFactory(SvgDecoder.Factory())
                        .build(), placeholder = painterResource(
                        id = statusPlaceHolder.value
                    )
                ),
                contentDescription = "status icon",
                modifier = Modifier.width(79.28.dp).height(79.24.dp)
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = statusHeadline,
                color = txnStatusTextColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = txnStatus,
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = date_time,
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // The Box stacks the card text column over the 200 dp background image; the minimum
            // height keeps the box at least as tall as the image.
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = 200.dp)
                    .fillMaxWidth()
                    .padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(context)
                            .data(data = txnStatusImageUrl.value) // Use the card background image URL
                            .decoderFactory(SvgDecoder.Factory())
                            .build(), placeholder = painterResource(
                            id = txnStatusPlaceHolder.value
                        )
                    ),
                    contentDescription = "card",
                    modifier = Modifier.fillMaxWidth().height(200.dp)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(
                        start = 20.dp,
                        end = 20.dp
                    )
                ) {
                    // Shows the card number as cut by the "D" split above, or "N/A" when the
                    // response had none.
                    Text(text = cardNo, color = Color.White, fontSize = 21.sp)
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(text = nameOnCard, color = Color.White, fontSize = 21.sp)
                    Spacer(modifier = Modifier.height(15.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top
                    ) {
                        Text(text = amount, color = Color.White, fontSize = 21.sp)
                        Image(
                            painter = cardImage,
                            contentDescription = it.CARD_TYPE ?: "NA",
                            modifier = Modifier.width(100.dp).height(50.dp)
                        )
                    }
                }
            }
            // Two equal-weight columns, each with a label whose text and font size come from the
            // layout and a bold value. A missing fontSize throws on !!.
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {

                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = column.transactionIDText?.value ?: "",
                        color = Color.Black,
                        fontSize = column.transactionIDText?.fontSize!!.toInt().sp
                    )


                    // Uses the raw TRANSACTION_ID with an "NA" fallback, while the printed receipt
                    // uses the local transactionId with an "N/A" fallback.
                    Text(
                        text = it.TRANSACTION_ID ?: "NA",
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = column.transactionTypeText?.value ?: "",
                        color = Color.Black,
                        fontSize = column.transactionTypeText?.fontSize!!.toInt().sp
                    )
                    Text(
                        text = transactionTypeTxt,
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Opens the details dialog. The background colour is parsed with Color.parseColor from
            // the layout string (e.g. "#1E88E5"); an unparseable string throws
            // IllegalArgumentException. The four corner radii come from the layout through
            // toInt().
            Button(
                onClick = {
                    isClicked = true
                },
                modifier = Modifier
                    .bounceClick()
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 45.dp),
                elevation = ButtonDefaults.elevation(5.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(android.graphics.Color.parseColor(column.viewTxnDetailButton?.viewTxnDetailBtnColor!!)),
                    contentColor = Color.White
                ),
                shape = RoundedCornerShape(
                    topStart = column.viewTxnDetailButton.shape?.roundedCornerShape?.topStart!!.toInt().dp,
                    topEnd = column.viewTxnDetailButton.shape.roundedCornerShape.topEnd!!.toInt().dp,
                    bottomStart = column.viewTxnDetailButton.shape.roundedCornerShape.bottomStart!!.toInt().dp,
                    bottomEnd = column.viewTxnDetailButton.shape.roundedCornerShape.bottomEnd!!.toInt().dp
                )
            ) {
                //Eye symbol Icon
                Icon(
                    painter = getImagePainter(
                        context,
                        column.viewTxnDetailButton.icon!!
                    ),
                    contentDescription = "eye symbol"
                )
                Spacer(modifier = Modifier.width(5.dp))

                Text(
                    text = column.viewTxnDetailButton.text?.value ?: "",
                    fontSize = column.viewTxnDetailButton.text?.fontSize!!.toInt().sp
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // Download: below API 33 either storage permission is enough; on API 33 and up any
                // one of the three media permissions is enough. If none is held, it requests the
                // matching list and returns, so the user must press again after granting.
                Button(
                    onClick = {

                            try {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                    if (ActivityCompat.checkSelfPermission(
                                            context,
                                            READ_EXTERNAL_STORAGE
                                        ) == PackageManager.PERMISSION_GRANTED ||
                                        ActivityCompat.checkSelfPermission(
                                            context,
                                            WRITE_EXTERNAL_STORAGE
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {

                                    } else {
                                        ActivityCompat.requestPermissions(
                                            context as Activity,
                                            MatmSdkConstants.permissionsList,
                                            1
                                        )
                                        return@Button
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    if (ActivityCompat.checkSelfPermission(
                                            context,
                                            READ_MEDIA_IMAGES
                                        ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                                            context,
                                            READ_MEDIA_VIDEO
                                        ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                                            context,
                                            READ_MEDIA_AUDIO
                                        ) == PackageManager.PERMISSION_GRANTED
                                    ) {

                                    } else {
                                        ActivityCompat.requestPermissions(
                                            context as Activity,
                                            MatmSdkConstants.mediaPermissionsList,
                                            1
                                        )
                                        return@Button
                                    }
                                }
                                // The file name is the directory path, the current epoch
                                // milliseconds, an underscore and the RRN, joined with nothing in
                                // between; e.g. millis 1234 and RRN "5678" give path +
                                // "1234_5678.pdf".
                                val timeMilli = Date().time
                                val path = PdfFileUtils.commonDocumentDirPath("PDF")

                                // The PDF is built from the view model's response rather than the
                                // MatmSdkConstants copy used for the screen, with an empty
                                // MatmTransactionResponse when that is null.
                                val tranResponseData =
                                    viewModel.matmTransactionResponse.value
                                        ?: MatmTransactionResponse()
                                createPdf(
                                    path + timeMilli + "_" + rrn + ".pdf",
                                    context,
                                    tranResponseData,
                                    date_time
                                )

                            } catch (e: Exception) {
                                e.printStackTrace()
                                Log.e("downloadPdf", "TransactionStatusScreen: $Unit")
                            }
                      },

                    modifier = Modifier
                        .bounceClick()
                        .defaultMinSize(minHeight = 45.dp)
                        .weight(1f),
                    elevation = ButtonDefaults.elevation(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(android.graphics.Color.parseColor(column.downloadButton?.downloadBtnColor!!)),
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(
                        topStart = column.downloadButton.shape?.roundedCornerShape?.topStart!!.toInt().dp,
                        topEnd = column.downloadButton.shape.roundedCornerShape.topEnd!!.toInt().dp,
                        bottomStart = column.downloadButton.shape.roundedCornerShape.bottomStart!!.toInt().dp,
                        bottomEnd = column.downloadButton.shape.roundedCornerShape.bottomEnd!!.toInt().dp
                    )
                ) {
                    //Download symbol Icon
                    Icon(
                        painter = getImagePainter(
                            context,
                            column.downloadButton.icon!!
                        ),
                        contentDescription = "download"

                    )
                    Spacer(modifier = Modifier.width(5.dp))

                    Text(
                        text = column.downloadButton.text?.value ?: "",
                        fontSize = column.downloadButton.text?.fontSize!!.toInt().sp
                    )
                }

                Spacer(modifier = Modifier.width(30.dp))

                // Flips printClicked first and then starts the print flow. The adapter comes from
                // bluetoothManager!!, which must be non-null here even on the non-Bluetooth device
                // paths.
                Button(
                    onClick = {
                        printClicked.value = !printClicked.value
                        bluetoothAdapter = bluetoothManager!!.getAdapter()
                        startPrintFunction(
                            context,
                            viewModel,
                            MatmRequireDataFromApp.permissions12,
                            bluetoothAdapter,
                            enableBluetooth,
                            printClicked,
                            txnStatusTxt
                        )
                    },
                    modifier = Modifier
                        .bounceClick()
                        .defaultMinSize(
                            minHeight = 45.dp
                        )
                        .weight(1f),
                    elevation = ButtonDefaults.elevation(5.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(android.graphics.Color.parseColor(column.printButton?.printBtnColor!!)),
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(
                        topStart = column.printButton.shape?.roundedCornerShape?.topStart!!.toInt().dp,
                        topEnd = column.printButton.shape.roundedCornerShape.topEnd!!.toInt().dp,
                        bottomStart = column.printButton.shape.roundedCornerShape.bottomStart!!.toInt().dp,
                        bottomEnd = column.printButton.shape.roundedCornerShape.bottomEnd!!.toInt().dp
                    )
                ) {
                    //Print symbol Icon
                    Icon(
                        painter = getImagePainter(
                            context,
                            column.printButton.icon!!
                        ),
                        contentDescription = "print"
                    )
                    Spacer(modifier = Modifier.width(5.dp))

                    Text(
                        text = column.printButton.text?.value ?: "",
                        fontSize = column.printButton.text?.fontSize!!.toInt().sp
                    )

                }
            }
            Spacer(modifier = Modifier.height(20.dp))

            // Ends the flow the same way as the back handler, by finishing the hosting activity.
            Button(
                onClick = {
                    (context as Activity).finish()
                },
                modifier = Modifier
                    .bounceClick()
                    .defaultMinSize(minHeight = 45.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(5.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(android.graphics.Color.parseColor(column.finishButton?.finishBtnColor!!)),
                    contentColor = Color.White
                ),
                shape = RoundedCornerShape(
                    topStart = column.finishButton.shape?.roundedCornerShape?.topStart!!.toInt().dp,
                    topEnd = column.finishButton.shape.roundedCornerShape.topEnd!!.toInt().dp,
                    bottomStart = column.finishButton.shape.roundedCornerShape.bottomStart!!.toInt().dp,
                    bottomEnd = column.finishButton.shape.roundedCornerShape.bottomEnd!!.toInt().dp
                )
            ) {
                Text(
                    text = column.finishButton.text?.value ?: "",
                    fontSize = column.finishButton.text?.fontSize!!.toInt().sp
                )
            }
            // The dialog stays composed while isClicked is true, and it receives the close button
            // style from the layout.
            if (isClicked) {
                TransactionDetailsCustomDialog(
                    onDismiss = { isClicked = false },
                    closeButton = column.closeButton
                )
            }

        }
    }

    }
/**
 * Chooses how to print based on Build.MODEL. One model starts MatmPrintReceiptThread, and another
 * prints directly from the stored response via printA910Receipt. Any other device uses Bluetooth:
 * when permission is held and the adapter is on, it sets isStartPrinting so the screen composes
 * the device picker. Otherwise it requests permission or launches the enable dialog, and it clears
 * the flags.
 */
fun startPrintFunction(
    context: Context,
    viewModel: MatmViewModel,
    permissions12: Array<String>,
    bluetoothAdapter: BluetoothAdapter?,
    activityResultLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    printClicked: MutableState<Boolean>,
    statusText: String
) {
    when {
        Build.MODEL.equals("WPOS-3", true) -> {
            MatmPrintReceiptThread(context).start()
        }

        Build.MODEL.equals("A910", true) -> {
            Log.e(
                "ContentValues",
                "Matm Response Data: ${MatmSdkConstants.matmTransactionResponse}"
            )
            // The nested lets print only if the stored response and all nine fields are non-null;
            // if any field is null, nothing is printed. A null stored response throws on !!. These
            // raw values skip the "N/A" normalisation the screen applies.
            MatmSdkConstants.matmTransactionResponse!!.TRANSACTION_ID?.let { txnId ->
                MatmSdkConstants.matmTransactionResponse!!.date_time?.let { dateTime ->
                    MatmSdkConstants.matmTransactionResponse!!.RRN_NO?.let { rrn ->
                        MatmSdkConstants.matmTransactionResponse!!.MID?.let { mid ->
                            MatmSdkConstants.matmTransactionResponse!!.TID?.let { tid ->
                                MatmSdkConstants.matmTransactionResponse!!.CARD_NUMBER?.let { cardNumber ->
                                    MatmSdkConstants.matmTransactionResponse!!.TRANSACTION_AMOUNT?.let { txnAmount ->
                                        MatmSdkConstants.matmTransactionResponse!!.TRANSACTION_TYPE?.let { txnType ->
                                            MatmSdkConstants.matmTransactionResponse!!.AMOUNT?.let { balance ->
                                                printA910Receipt(
                                                    txnId,
                                                    dateTime,
                                                    rrn,
                                                    mid,
                                                    tid,
                                                    cardNumber,
                                                    txnAmount,
                                                    txnType,
                                                    balance,
                                                    statusText,
                                                    context
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        else -> {
            // Up to API 30 the install-time BLUETOOTH permission is checked; from API 31 the
            // runtime BLUETOOTH_CONNECT permission is needed. Both branches request the same
            // permissions12 array when it is missing.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // bluetoothAdapter must be non-null here; it comes from the manager passed in
                    // by the Print button.
                    if (bluetoothAdapter!!.isEnabled) {
                        viewModel.isStartPrinting.value = true

                    } else {
                        // With Bluetooth off, this clears the shared printer handle, asks the user
                        // to enable Bluetooth and resets both flags, so the picker is not shown
                        // until Print is pressed again.
                        GetPosConnectedPrinter.aemPrinter = null
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        activityResultLauncher.launch(intent)
                        printClicked.value = false
                        viewModel.isStartPrinting.value = false
                    }

                } else {
                    // Requests the Bluetooth permissions with request code 1 and clears
                    // printClicked; isStartPrinting keeps its previous value.
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        permissions12,
                        1
                    )
                    printClicked.value = false
                }

            } else {
                // API 31+ path: same flow as above, but gated on BLUETOOTH_CONNECT.
                if (ActivityCompat.checkSelfPermission(
                        context,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (bluetoothAdapter!!.isEnabled) {
                        viewModel.isStartPrinting.value = true

                    } else {
                        GetPosConnectedPrinter.aemPrinter = null
                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        activityResultLauncher.launch(intent)
                        printClicked.value = false
                        viewModel.isStartPrinting.value = false
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        permissions12,
                        1
                    )
                    printClicked.value = false
                }
            }
        }
    }
}
/**
 * Prints a receipt on the device's built-in printer through GetConnectToPrinter. It calls init
 * first, then sets the font, indent and spacing before each block of printStr lines, with step
 * calls between lines. start is called once, after every line has been passed in.
 */
fun printA910Receipt(
    txnId: String,
    date: String,
    reffNo: String,
    mid: String,
    terminalId: String,
    cardNumber: String,
    transactionAmt: String,
    transaction_type: String,
    balanceAmt: String,
    statusText: String,
    context: Context
) {

    GetConnectToPrinter.init(context)
    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_24_48, EFontTypeExtCode.FONT_24_48)
    // Header block: large font at an indent of 110 for the shop name, then "Receipt" and the
    // status text.
    GetConnectToPrinter.leftIndents("110".toShort())
    GetConnectToPrinter.setInvert(false)

    GetConnectToPrinter.printStr(MatmSdkConstants.SHOP_NAME, null)
    GetConnectToPrinter.step(30)

    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.printStr("Receipt", null)
    GetConnectToPrinter.step(20)

    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.leftIndents("110".toShort())
    GetConnectToPrinter.printStr(statusText, null)
    GetConnectToPrinter.step(20)

    // Detail block: smaller font, zero extra spacing and no indent, one field per line with a step
    // of 10 between lines.
    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.spaceSet(0.toByte(), 0.toByte())
    GetConnectToPrinter.leftIndents("0".toShort())
    GetConnectToPrinter.printStr("Transaction Id :$txnId", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.printStr("Date/Time : $date", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.printStr("RRN :$reffNo", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.printStr("MID :$mid", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.printStr("Terminal Id:$terminalId", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.printStr("Card Number :$cardNumber", null)
    GetConnectToPrinter.step(10)

    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.spaceSet(0.toByte(), 0.toByte())
    GetConnectToPrinter.leftIndents("0".toShort())
    // statusText is compared to "FAILED" ignoring case, so the "Failed" passed from the screen
    // matches. A non-failed balance has "Rs." replaced by "₹", e.g. "Rs.1500" prints "Balance
    // Amount :Rs. ₹1500".
    if (transaction_type.equals("cash", true)) {

        if (statusText.equals("FAILED", ignoreCase = true)) {
            GetConnectToPrinter.printStr("Balance Amount :N/A", null)
        } else {
            GetConnectToPrinter
                .printStr("Balance Amount :Rs. ${balanceAmt.replace("Rs.", "\u20B9")}", null)
        }
        GetConnectToPrinter.step(10)

        GetConnectToPrinter.printStr("Transaction Type :Cash Withdraw", null)
        GetConnectToPrinter.step(10)

        // The transaction amount gets the same "Rs." to "₹" replacement; an amount without "Rs."
        // is printed after the "Rs. " label unchanged.
        GetConnectToPrinter
            .printStr("Transaction Amount :Rs. ${transactionAmt.replace("Rs.", "₹")}", null)
    } else {
        if (statusText.equals("FAILED", true)) {
            GetConnectToPrinter.printStr("Balance Amount :N/A", null)

        } else {
            GetConnectToPrinter
                .printStr("Balance Amount :Rs. ${balanceAmt.replace("Rs.", "\u20B9")}", null)
        }
        GetConnectToPrinter.step(10)

        GetConnectToPrinter.printStr("Transaction Type :Balance Enquiry", null)
        GetConnectToPrinter.step(10)

        GetConnectToPrinter.printStr("Transaction Amount :N/A", null)
    }
    GetConnectToPrinter.step(25)

    // Footer: medium font at indent 110 for the thank-you line, then the smaller font for the
    // brand line.
    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.leftIndents("110".toShort())
    val printerData = "Thank You"

    if (printerData.isNotEmpty()) {
        GetConnectToPrinter.printStr(printerData, null)
    }

    GetConnectToPrinter.step(15)
    GetConnectToPrinter.fontSet(EFontTypeAscii.FONT_12_24, EFontTypeExtCode.FONT_16_32)
    GetConnectToPrinter.leftIndents("110".toShort())

    // The brand line is printed only when BRAND_NAME is non-empty; the step and start calls below
    // run either way.
    if (!MatmSdkConstants.BRAND_NAME.isNullOrEmpty()) {
        GetConnectToPrinter.printStr(MatmSdkConstants.BRAND_NAME, null)

    }
    GetConnectToPrinter.step(100)

    GetConnectToPrinter.start()

}

/**
 * Prints the receipt on the selected Bluetooth printer and does nothing when no printer handle is
 * set. Every line is followed by an explicit "\n". An IOException stops the receipt at the failing
 * write; it is caught and its stack trace printed, and nothing is rethrown.
 */
fun callBluetoothFunction(
    txnId: String,
    date: String,
    reffNo: String,
    mid: String,
    terminalId: String,
    cardNumber: String,
    transactionAmt: String,
    transaction_type: String,
    statusTxt: String,
    balanceAmt: String,
    trantypename: String,
    mAemprinter: AEMPrinter?,
) {

    if (mAemprinter != null) {
        try {

            mAemprinter.setFontType(8.toByte())
            mAemprinter.setFontType(3.toByte())
            mAemprinter.setFontType(0.toByte())
            mAemprinter.setFontType(20.toByte())
            mAemprinter.POS_FontThreeInchCENTER()
            mAemprinter.print(MatmSdkConstants.SHOP_NAME)
            mAemprinter.print("\n")
            mAemprinter.setFontType(8.toByte())
            mAemprinter.setFontType(3.toByte())
            mAemprinter.print("------------Receipt-----\n")
            mAemprinter.POS_FontThreeInchCENTER()
            mAemprinter.print(statusTxt)
            mAemprinter.print("\n")
            mAemprinter.print("Transaction ID: $txnId")
            mAemprinter.print("\n")
            mAemprinter.print("Date/Time: $date")
            mAemprinter.print("\n")
            mAemprinter.print("RRN: $reffNo")
            mAemprinter.print("\n")
            mAemprinter.print("Mid : $mid")
            mAemprinter.print("\n")
            mAemprinter.print("Terminal ID: $terminalId")
            mAemprinter.print("\n")
            mAemprinter.print("Card No.: $cardNumber")
            mAemprinter.print("\n")
            // Amounts from the screen already carry "₹", so it is stripped before adding "Rs.": an
            // amount of "₹500" prints "Transaction Amount :Rs.500". A failed status, compared as
            // "Failed" ignoring case, prints the balance as "N/A".
            if (transaction_type.equals("cash", true)) {
                if (statusTxt.equals("Failed", true)) {
                    mAemprinter.print("Balance Amount : N/A")

                } else {
                    mAemprinter.print("Balance Amount :Rs.${balanceAmt.replace("₹", "")}")
                }
                mAemprinter.print("\n")
                mAemprinter.print("Transaction Amount :Rs.${transactionAmt.replace("₹", "")}")
                mAemprinter.print("\n")
            } else {
                if (statusTxt.equals("Failed", true)) {
                    mAemprinter.print("Balance Amount : N/A")
                } else {
                    mAemprinter.print("Balance Amount :Rs.${balanceAmt.replace("₹", "")}")
                }
                mAemprinter.print("\n")
                mAemprinter.print("Transaction Amount : N/A")
                mAemprinter.print("\n")
            }
            mAemprinter.print("Transaction Type : $trantypename")
            mAemprinter.print("\n\n")

            // The closing lines are right-aligned, followed by four carriage returns before the
            // status query is sent.
            mAemprinter.setFontType(20.toByte())
            mAemprinter.POS_FontThreeInchRIGHT()
            mAemprinter.print("Thank you \n")
            mAemprinter.POS_FontThreeInchRIGHT()
            mAemprinter.setFontType(2.toByte())
            mAemprinter.print(MatmSdkConstants.BRAND_NAME)
            mAemprinter.setCarriageReturn()
            mAemprinter.setCarriageReturn()
            mAemprinter.setCarriageReturn()
            mAemprinter.setCarriageReturn()

            // printerStatus sends the status query command to the printer and returns that same
            // command string, which this line also passes to print.
            mAemprinter.print(printerStatus(mAemprinter))
            mAemprinter.print("\n")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * Treats amount as a whole number of hundredths: "123456" becomes 1234.56f and formats as
 * "1,234.56". DecimalFormat groups by the last interval in the pattern, which is three digits. A
 * non-integer string throws NumberFormatException, and the Float step rounds large values.
 */
fun formatHundredths(amount: String): String {
    val finalAmount = (amount.toInt() / 100.0f)
    val formats = DecimalFormat("##,##,##,##0.00")
    return formats.format(finalAmount.toString().toDouble())
}

/**
 * Builds the status query by prefixing the ESC character to the command text, writes it to the
 * printer and returns the full command string. IOException from the write propagates to the
 * caller.
 */
@Throws(IOException::class)
fun printerStatus(mAemprinter: AEMPrinter): String {
    val statusQueryCmd = "~BP|GET|PRN_ST^"
    val command = "\u001B" + statusQueryCmd
    mAemprinter.print(command)
    return command
}

/**
 * Composable wrapper around Coil's rememberAsyncImagePainter with an SVG decoder. Because it
 * remembers state, calls must stay in composition in a stable order. It has no placeholder, so the
 * image is blank until the load finishes.
 */
@Composable
private fun getImagePainter(context: Context, imageUrl: String): AsyncImagePainter {
    return rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(data = imageUrl)
            .decoderFactory(SvgDecoder.Factory())
            .build()
    )
}

/**
 * Maps a response code to a display message by exact, case-sensitive match, e.g. "05" gives "DO
 * NOT HONOR" while "ca" matches nothing. A null or unknown code, including the "N/A" the screen
 * passes for a missing code, gives the generic retry message.
 */
fun showStatusMessage(status_code: String?): String {
    return if (status_code != null) {
        when (status_code) {
            "03" -> "Invalid merchant."
            "04" -> "Pick-up."
            "05" -> "DO NOT HONOR"
            "06" -> "ERROR"
            "12" -> "Invalid transaction or if member is not able to find any appropriate response code"
            "13" -> "Invalid amount."
            "14" -> "Invalid card number (no such Number)."
            "15" -> "No such issuer."
            "17" -> "Customer cancellation."
            "20" -> "Invalid response."
            "21" -> "No action taken."
            "22" -> "Suspected malfunction."
            "25" -> "Unable to locate record"
            "27" -> "File Update field edit error"
            "28" -> "Record already exist in the file"
            "29" -> "File Update not successful"
            "30" -> "Format error"
            "31" -> "Bank not supported by Switch"
            "33" -> "Expired card, capture"
            "34" -> "Suspected fraud, capture."
            "36" -> "Restricted card, capture"
            "38" -> "Allowable PIN tries exceeded, capture."
            "39" -> "No credit account."
            "40" -> "Requested function not supported."
            "41" -> "Card is not active or expired"
            "42" -> "No universal account."
            "43" -> "Stolen card, capture."
            "51" -> "You don't have sufficient fund in your account to make this transaction"
            "52" -> "No checking account"
            "53" -> "No savings account."
            "54" -> "Expired card, decline"
            "55" -> "Incorrect Pin"
            "56" -> "No card record."
            "57" -> "Transaction not permitted to Cardholder"
            "58" -> "Transaction not permitted to terminal."
            "59" -> "Suspected fraud, decline / Transactions declined based on Risk Score"
            "60" -> "Card acceptor contact acquirer, decline."
            "61" -> "Exceeds withdrawal amount limit."
            "62" -> "Restricted card, decline."
            "63" -> "Security violation."
            "65" -> "Exceeds withdrawal frequency limit."
            "66" -> "Card acceptor calls acquirer’s."
            "67" -> "Hard capture (requires that card be picked up at ATM)"
            "68" -> "Acquirer time-out"
            "69" -> "Mobile number record not found/ mis-match"
            "71" -> "Deemed Acceptance"
            "74" -> "Transactions declined by Issuer based on Risk Score"
            "75" -> "Allowable number of PIN tries exceeded, decline"
            "81" -> "Cryptographic Error"
            "90" -> "Cut-off is in process."
            "91" -> "Issuer or switch is inoperative"
            "92" -> "No routing available"
            "93" -> "Transaction cannot be completed. Compliance violation."
            "94" -> "Duplicate transmission."
            "95" -> "Reconcile error"
            "96" -> "System malfunction"
            "CA" -> "Compliance error code for acquirer"
            "CI" -> "Compliance error code for issuer"
            "E3" -> "ARQC validation failed by Issuer"
            "E4" -> "TVR validation failed by Issuer"
            "E5" -> "CVR validation failed by Issuer"
            "MU" -> "No Aadhar linked to Card"
            "U3" -> "BIOMETRIC DATA DID NOT MATCH"
            "UG" -> "INVALID BIOMETRIC DATA"
            "WZ" -> "Technical Decline UIDAI"
            else -> "We are unable to process your transaction, Please try after sometime"
        }
    } else {
        "We are unable to process your transaction, Please try after sometime"
    }
}
