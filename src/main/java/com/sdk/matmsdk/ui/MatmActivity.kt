/*
 * Runs the SDK screen for the string passed as the "data" extra and serves as the callback target
 * for the printer and card-reader library. onCreate builds NavigationContainer with that string
 * and a Koin-provided MatmViewModel. ShowBluetoothDevices, called from Compose, connects to a
 * paired printer and stores it in the shared GetPosConnectedPrinter holder. A receiver registered
 * in onResume and unregistered in onPause clears that holder on disconnect. The scan callbacks
 * reach this activity only after that connect, because the card reader is obtained with this
 * activity as its listener; they decode or print buffers and split packet replies into response
 * fields.
 */
package com.sdk.matmsdk.ui

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.isu.printer_library.vriddhi.AEMPrinter
import com.isu.printer_library.vriddhi.AEMScrybeDevice
import com.isu.printer_library.vriddhi.CardReader
import com.isu.printer_library.vriddhi.IAemCardScanner
import com.isu.printer_library.vriddhi.IAemScrybe
import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.presenter.NavigationContainer
import com.sdk.matmsdk.ui.theme.Compose_MatmTheme
import com.sdk.matmsdk.utils.BluetoothDeviceDialog
import com.sdk.matmsdk.utils.GetPosConnectedPrinter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MatmActivity : ComponentActivity(),IAemCardScanner, IAemScrybe {
    /**
     * Obtained from the device after a printer connects; onScanDLCard and onScanRCCard dereference
     * it with !!, so they depend on that connection having happened.
     */
    var mCardreader: CardReader? = null
    /**
     * Recreated on every ShowBluetoothDevices call; onDiscoveryComplete dereferences it, so that
     * call must come first.
     */
    var mAemscrybedevice: AEMScrybeDevice? = null
    private var creditData: String? = null
    private var cardTrackType: CardReader.CARD_TRACK? = null
    /**
     * The activity's own reference to the connected printer, which onScanRFD prints through.
     */
    var mAemprinter: AEMPrinter? = null

    private var responseString: String? = null
    /**
     * One-slot array holding the last packet payload with every caret removed.
     */
    private var responseArray = arrayOfNulls<String>(1)
    private var tempdata: String? = null
    private var replacedData: String? = null
    private var response: String? = null
    private var printerList: ArrayList<String>? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var dataObject: String? = null
    /**
     * Context from the last ShowBluetoothDevices call, used only for the print-failure toast;
     * while it is null that toast is skipped.
     */
    private var printContext: Context? = null
    lateinit var navController: NavHostController
    lateinit var viewModel: MatmViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The fallback after this block runs only when intent is null, because apply returns
            // its receiver.
            intent?.apply {
                // Without the "data" extra the activity finishes and returns from the content
                // lambda before any navigation is built.
                if (!hasExtra("data")) {
                    Toast.makeText(this@MatmActivity, "Require Data is Missing", Toast.LENGTH_SHORT)
                        .show()
                    finish()
                    return@setContent
                }
                dataObject = getStringExtra("data")


                // navController and viewModel are lateinit and get assigned here during
                // composition, so nothing may read them before setContent has composed.
                navController = rememberNavController()
                viewModel = getViewModel<MatmViewModel>()
                NavigationContainer(
                    navController = navController, viewModel = viewModel, dataObject
                )

            } ?: run {
                Toast.makeText(this@MatmActivity, "Require Data is Missing", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //Register broadcast for Bluetooth Connectivity will be used to check event of disconnection.
        bluetoothBroadcastReceiver()
    }

    /**
     * Each call builds a new receiver and overwrites broadcastReceiver, which onPause unregisters;
     * the onResume/onPause pairing keeps one registration at a time.
     */
    private fun bluetoothBroadcastReceiver() {
        val filter = IntentFilter()
        broadcastReceiver = object : BroadcastReceiver() {
            var device: BluetoothDevice? = null
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                val action = intent.action
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

                // Only ACL_DISCONNECTED acts: clearing the shared printer makes the next
                // ShowBluetoothDevices call show the device dialog instead of calling onClick. The
                // other registered actions change nothing.
                if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                    // Connected
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
                    //Managing disconnectivity
                    GetPosConnectedPrinter.aemPrinter = null
                    Toast.makeText(
                        applicationContext, "Device is disconnected", Toast.LENGTH_SHORT
                    ).show()

                }
            }
        }
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(broadcastReceiver, filter)
    }

    /**
     * Only delegates to the platform method.
     */
    override fun unregisterReceiver(receiver: BroadcastReceiver?) {
        super.unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Stores the scanned buffer and its track type in fields.
     */
    override fun onScanMSR(buffer: String?, cardtrack: CardReader.CARD_TRACK?) {
        cardTrackType = cardtrack
        creditData = buffer
        runOnUiThread {
        }
    }


    /**
     * Composable helper: it either reuses the connected printer through onClick or lets the user
     * pick a paired printer and connects to it.
     */
    @SuppressLint("MissingPermission")
    @Composable
    fun ShowBluetoothDevices(
        context: Context,
        viewModel: MatmViewModel,
        printClicked: MutableState<Boolean>,
        onClick: () -> Unit
    ) {

        printContext = context
        val coroutineScope = rememberCoroutineScope()
        // These run on every recomposition, so the list and the device object are replaced each
        // time.
        printerList = ArrayList()
        mAemscrybedevice = AEMScrybeDevice(this)

        // The shared holder decides, not mAemprinter. With a printer already in the holder, only
        // onClick runs.
        if (GetPosConnectedPrinter.aemPrinter == null) {

            printerList = mAemscrybedevice!!.pairedPrinters
            printerList?.let {
                // An empty paired list sets showPrinterDialogue instead of opening the device
                // dialog; a null list does nothing.
                if (it.size > 0){

                    BluetoothDeviceDialog(
                        viewModel, it
                    ) { name ->
                        coroutineScope.launch(Dispatchers.Main) {
                            try {
                                // The blocking connect runs on the IO dispatcher. The rest of the
                                // block resumes on Main, where the toasts and state writes happen.
                                withContext(Dispatchers.IO) { mAemscrybedevice!!.connectToPrinter(name) }
                                // Passing this activity makes it the scanner listener, which is
                                // what routes the onScan callbacks here.
                                mCardreader = mAemscrybedevice!!.getCardReader(this@MatmActivity)
                                mAemprinter = mAemscrybedevice!!.aemPrinter
                                // The shared holder is what the null check above and the
                                // disconnect receiver read.
                                GetPosConnectedPrinter.aemPrinter = mAemprinter

                                Toast.makeText(
                                    context, "Connected with $name", Toast.LENGTH_SHORT
                                ).show()

                                // Both flags are flipped rather than set, on success and on every
                                // failure path, so each attempt produces a change that observers
                                // see.
                                viewModel.isStartPrinting.value = !viewModel.isStartPrinting.value

                                printClicked.value = !printClicked.value

                            } catch (e: IOException) {
                                viewModel.isStartPrinting.value = !viewModel.isStartPrinting.value
                                // The IOException message is matched by substring to pick the
                                // toast, and any other message gets the generic one. This catch
                                // must stay before the Exception catch, since IOException is a
                                // subclass.
                                if (e.message?.contains("Service discovery failed") == true) {
                                    Toast.makeText(
                                        context,
                                        "Not Connected\n" + name + " is unreachable or off otherwise it is connected with other device",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else if (e.message?.contains("Device or resource busy") == true) {
                                    Toast.makeText(
                                        context,
                                        "the device is already connected",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(context, "Unable to connect", Toast.LENGTH_SHORT)
                                        .show()
                                }
                                printClicked.value = !printClicked.value

                            }catch (e: Exception){
                                // Any other exception gets the same flag flips with a generic
                                // toast.
                                viewModel.isStartPrinting.value = !viewModel.isStartPrinting.value
                                Toast.makeText(context, "Unable to connect", Toast.LENGTH_SHORT)
                                    .show()
                                printClicked.value = !printClicked.value

                            }
                        }

                    }
                }
                else{
                    viewModel.showPrinterDialogue.value = true
                }

            }
        }
        else {

            onClick()

        }
    }

    override fun onScanDLCard(buffer: String?) {
        // Depends on mCardreader from a prior connection.
        val dlcard = mCardreader!!.decodeDLData(buffer)
        // trimIndent drops the blank first and last lines, so each piece is one labelled line
        // ending in a newline, such as "NAME:value\n".
        val nameData = """
            NAME:${dlcard.NAME}
            
            """.trimIndent()
        val sdwOFData = """
            SWD Of: ${dlcard.SWD_OF}
            
            """.trimIndent()
        val dobData = """
            DOB: ${dlcard.DOB}
            
            """.trimIndent()
        val dlNumexData = """
            DLNUM: ${dlcard.DL_NUM}
            
            """.trimIndent()
        val issAuthData = """
            ISS AUTH: ${dlcard.ISS_AUTH}
            
            """.trimIndent()
        val doiData = """
            DOI: ${dlcard.DOI}
            
            """.trimIndent()
        val valTpData = """
            VALID TP: ${dlcard.VALID_TP}
            
            """.trimIndent()
        val validNtp = """
            VALID NTP: ${dlcard.VALID_NTP}
            
            """.trimIndent()
    }

    override fun onScanRCCard(buffer: String?) {
        val rccard = mCardreader!!.decodeRCData(buffer)
        val regData = """
            REG NUM: ${rccard.REG_NUM}
            
            """.trimIndent()
        val regName = """
            REG NAME: ${rccard.REG_NAME}
            
            """.trimIndent()
        val regUpto = """
            REG UPTO: ${rccard.REG_UPTO}
            
            """.trimIndent()
        // Joins the three lines in order, so values a, b and c give "REG NUM: a\nREG NAME: b\nREG
        // UPTO: c\n".
        var finalData = ""
        finalData += regData
        finalData += regName
        finalData += regUpto
        runOnUiThread {
        }
    }

    override fun onScanRFD(buffer: String?) {
        var tempData = ""
        val sBuffer = StringBuffer()
        sBuffer.append(buffer)
        try {
            // Removes the ninth character, so "0123456789" becomes "012345679". A buffer shorter
            // than nine characters throws here; the exception is caught and tempData stays empty,
            // so an empty string is printed.
            tempData = sBuffer.deleteCharAt(8).toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }
        // Printing runs on the UI thread. Only IOException is caught, and mAemprinter must already
        // be set by a connect.
        runOnUiThread {
            try {
                mAemprinter!!.print(tempData)
            } catch (e: IOException) {
                e.printStackTrace()
                printContext?.let { Toast.makeText(it, "Unable to print", Toast.LENGTH_SHORT).show() }
            }
        }

    }

    override fun onScanPacket(buffer: String?) {
        // An exact "PRINTEROK" has no separators, so the split yields one element. getOrNull(2)
        // then leaves responseString, responseArray[0] and response null, and the log prints
        // "null".
        if(buffer.equals("PRINTEROK")){

            val sBuffer = StringBuffer()
            sBuffer.append(buffer)
            var tempData = ""
            try {
                tempData = sBuffer.toString()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()

            }
            tempdata = tempData
            // Both "|" and "&" count as separators. With a limit of 3, index 2 keeps everything
            // after the second separator: "A|B&C|D^E" becomes ["A", "B", "C&D^E"], and
            // responseArray[0] is "C&DE". Input with fewer than two separators leaves
            // responseString and responseArray[0] null.
            val mdata: String = tempdata!!.replace("|", "&")
            val dataArrays: Array<String>
            dataArrays = mdata.split("&".toRegex(), 3).toTypedArray()
            responseString = dataArrays.getOrNull(2)
            responseArray[0]=responseString?.replace("^","")

            Log.e("Response Array",responseArray[0].toString())
            // The posted block parses the packet captured when it is posted, so a newer packet
            // arriving first does not change what it parses.
            runOnUiThread {
                replacedData = tempData.replace("|", "&")
                val separatedHashData = replacedData!!.split("&".toRegex(), 3).toTypedArray()
                response = separatedHashData.getOrNull(2)
            }
        }
        else{
            val sBuffer = StringBuffer()
            // A null buffer reaches this branch, and StringBuffer appends it as the text "null".
            sBuffer.append(buffer)
            var tempData = ""
            try {
                tempData = sBuffer.toString()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()

            }
            tempdata = tempData
            val mdata: String = tempdata!!.replace("|", "&")
            val dataArrays: Array<String>
            dataArrays = mdata.split("&".toRegex(), 3).toTypedArray()
            // Here the third field is indexed directly and asserted non-null. The packet needs at
            // least two separators, or this line throws.
            responseString = dataArrays[2]
            responseArray[0]=responseString!!.replace("^","")

            Log.e("Response Array",responseArray[0]!!)
            runOnUiThread {
                replacedData = tempData.replace("|", "&")
                val separatedHashData = replacedData!!.split("&".toRegex(), 3).toTypedArray()
                response = separatedHashData[2]
            }
        }

    }

    /**
     * Pairs with each discovered printer and logs each returned status. It needs a non-null list
     * and an mAemscrybedevice already created by ShowBluetoothDevices.
     */
    override fun onDiscoveryComplete(aemPrinterList: ArrayList<String>?) {
        printerList = aemPrinterList
        for (paired in aemPrinterList!!) {
            val status = mAemscrybedevice!!.pairPrinter(paired)
            Log.e("STATUS", status)
        }
    }

}

/**
 * Preview renders the theme with empty content.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    Compose_MatmTheme {

    }
}
