/*
 * Shows a form for adding a new shopping delivery address or editing a saved one, and sends it to
 * the server as a JSON string in a single RequestJson form field. On create it fills the form from
 * the cached login profile or from the address passed in, then loads countries; each country
 * choice loads that country's states and each state choice loads its cities, with countryId,
 * stateId and cityId holding the picked ids that validation and the save request both read. A
 * parallel address-list request only sets isDefault, which the add request sends. The
 * current-location button gets permission, takes one fused location fix and passes it to an
 * address lookup service, whose reply comes back through AddressResultReceiver into the address
 * and pincode fields.
 */
package com.zenvoZo.activity.shoppingActivity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.os.ResultReceiver
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.FetchAddressIntentServices
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean
import com.zenvoZo.web_service.model.shopping.ShopCityBean
import com.zenvoZo.web_service.model.shopping.ShopCountryBean
import com.zenvoZo.web_service.model.shopping.ShopStateBean
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Form state lives in fields shared by the radio and spinner listeners, the Retrofit callbacks and
 * the location callbacks, and all of them run on the main thread, so the fields are read and
 * written without locking.
 */
class AddressActivity : BaseActivity() {
    lateinit var prefManager: PrefManager
    lateinit var edName: EditText
    lateinit var btSubmit: Button
    lateinit var edMobNo: EditText
    lateinit var edAlternateMobNo: EditText
    lateinit var rbHome: RadioButton
    lateinit var rbWork: RadioButton
    lateinit var radioGroup: RadioGroup
    lateinit var spAddressType: SearchableSpinner
    lateinit var edEmailId: EditText
    lateinit var spCountry: SearchableSpinner
    lateinit var spState: SearchableSpinner
    lateinit var spCity: SearchableSpinner
    lateinit var edAddress: EditText
    lateinit var edPincode: EditText
    /**
     * Created in bindView before any location work can start, and handed to the lookup service
     * inside the intent so the service can post its result back to this screen.
     */
    var resultReceiver: ResultReceiver? = null
    /**
     * Matched in onRequestPermissionsResult so that only the answer to this screen's location
     * request starts getCurrentLocation.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 1
    private var isAvailable: Boolean = false
    /**
     * Decides the mode: exactly "Add Address" means add, and any other value means update. It also
     * becomes the action bar title.
     */
    private var type = ""
    /**
     * Only filled in update mode, from the address passed in, and sent as AddressID so the server
     * knows which address to change.
     */
    private var addressId = ""
    /**
     * Sent as AddressType and always either "Home" or "Work" after a change. It starts as "Home"
     * and is changed by the radio group, by autoSetAddress and by the address-type spinner
     * listener.
     */
    private var addressTypeItem = "Home"
    /**
     * Labels for the address-type spinner; callAddressType maps a picked label back to the short
     * "Home" or "Work" value by comparing it with the first label.
     */
    var addressType = arrayOf("Home(All day delivery)", "Work(Delivery between 10AM-5PM)")
    /**
     * Empty means no country is chosen yet, and validation refuses to submit while it is empty.
     * The country spinner listener sets it, and in update mode autoSetAddress presets it so the
     * list can open at the saved country.
     */
    var countryId = ""
    var stateId = ""
    var cityId = ""
    /**
     * Holds "true" or "false" once the address-list reply arrives, and is sent as IsDefault by the
     * add request only; until that reply it stays empty.
     */
    var isDefault = ""
    /**
     * Remembers the callback registered by the latest getCurrentLocation call, so onDestroy can
     * unregister it if no fix arrived before the screen closed.
     */
    private var locationCallback: LocationCallback? = null

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        // Assigns this screen to the inherited activity field, which the helpers below use as
        // their context.
        activity = this@AddressActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindView, because bindView looks up views in it; actionBar
        // runs last because it reads type, which bindView sets.
        setContentView(R.layout.activity_address)

        bindView()
        actionBar()
    }

    private fun bindView() {
        // Created first because every API call started further down reads the login id and
        // password from it.
        prefManager = PrefManager(activity)
        // Uses the "type" extra; if the extra is missing, toString turns the null into the text
        // "null", which selects update mode.
        type = intent.getStringExtra("type").toString()
        edName = findViewById(R.id.edName)
        btSubmit = findViewById(com.zenvoZo.R.id.btSubmit)
        edMobNo = findViewById(R.id.edMobNo)
        edAlternateMobNo = findViewById(R.id.edAlternateMobNo)

        radioGroup = findViewById(com.zenvoZo.R.id.radioGroup)
        rbHome = findViewById(R.id.rbHome)
        rbWork = findViewById(R.id.rbWork)

        spCountry = findViewById(R.id.spCountry)
        spState = findViewById(R.id.spState)
        spCity = findViewById(R.id.spCity)

        spAddressType = findViewById(R.id.spAddressType)
        edEmailId = findViewById(R.id.edEmailId)
        edAddress = findViewById(R.id.edAddress)
        edPincode = findViewById(R.id.edPincode)

        // Starts the location settings check in the background; nothing below waits for its
        // outcome.
        EnableGPS(activity)
        // Handler() is created here on the main thread, so the service's results are delivered on
        // the main thread, where the receiver is allowed to change the EditText views.
        resultReceiver = AddressResultReceiver(Handler(), activity, edAddress,edPincode,progress)
        // The country list and the saved-address count are fetched at the same time. The country
        // reply then starts the state request, and the state reply starts the city request.
        callApiCountry()
        callApiGetShoppingAddress()

        // Without fine location permission, the click only asks for it, and
        // onRequestPermissionsResult starts the fix once it is granted. With permission already
        // held, the fix starts at once.
        findViewById<View>(R.id.llCurrentLocation).setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            } else {
                getCurrentLocation()
            }
        }

        // Add mode prefills the form from the profile JSON cached under "CompletedProfile_",
        // parsed with Gson into the login bean.
        if (type == "Add Address") {
            btSubmit.text = "Add Address"
            val userBean: GetLoginDetailResponseBean.DataBean = Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean::class.java)

            // Joins the name parts: both present gives "first last", only a first name gives
            // "first " with a trailing space, and only a last name gives "last".
            var stringBuilder = StringBuilder()

            if (userBean.firstName!=null){
                stringBuilder.append(userBean.firstName).append(" ")
            }
            if (userBean.lastName!=null){
                stringBuilder.append(userBean.lastName)
            }

            edName.setText(stringBuilder.toString())
            edEmailId.setText(userBean.emailID)
            edMobNo.setText(userBean.mobile)
            // The alternate number starts out the same as the main mobile number; the user can
            // change it before saving.
            edAlternateMobNo.setText(userBean.mobile)
            edAddress.setText(userBean.p_Address)
            edPincode.setText(userBean.p_ZIP)

        }else{
            btSubmit.text = "Update Address"
            // Update mode needs a "data" extra holding a ShopAllAddressBean.Data. The non-null
            // cast throws if the extra is missing or of another type.
            val addressData = intent.getSerializableExtra("data") as ShopAllAddressBean.Data
            addressId= addressData.addressID
            autoSetAddress(addressData)
        }

        // The radio listener is attached only after autoSetAddress has checked a button, so that
        // preset does not go through the listener; this is why autoSetAddress sets addressTypeItem
        // itself.
        addressMode()

        btSubmit.setOnClickListener {
            // Validation decides whether anything is sent; only a fully valid form reaches the add
            // or update request.
            setAddressValidateData()
        }
    }

    private fun actionBar() {
        // The !! throws if the screen's theme provides no support action bar.
        val actionBar = supportActionBar!!
        actionBar.setHomeButtonEnabled(true)
        actionBar.setTitle(type)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Copies a saved address into the form. An addressType of exactly "Home" checks Home, and any
     * other value checks Work and sets addressTypeItem to "Work".
     */
    fun autoSetAddress(addressData: ShopAllAddressBean.Data) {
        edName.setText(addressData.name)
        edMobNo.setText(addressData.mobile)
        edAlternateMobNo.setText(addressData.altMobile)
        edEmailId.setText(addressData.emailID)
        if (addressData.addressType.equals("Home")){
            rbHome.isChecked = true
        }else{
            rbWork.isChecked = true
            addressTypeItem = "Work"
        }
        edAddress.setText(addressData.address)
        edPincode.setText(addressData.pincode)
        // the lists below open at these, so that an update keeps them unless the user picks others
        countryId = addressData.countryID ?: ""
        stateId = addressData.stateID ?: ""
        cityId = addressData.cityID ?: ""

    }

    /**
     * Turns the checked radio id into an index for assignBundleValue. Ids other than the two
     * buttons leave addressTypeItem as it was.
     */
    fun addressMode() {
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbHome -> {
                    assignBundleValue(0)
                }
                R.id.rbWork -> {
                    assignBundleValue(1)
                }
                else -> {}
            }


        }


    }

    /**
     * 0 sets "Home" and 1 sets "Work"; any other index changes nothing.
     */
    fun assignBundleValue(pos: Int) {
        when (pos) {
            0 -> {
                addressTypeItem = "Home"
            }
            1 -> {
                addressTypeItem = "Work"
            }

        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a snackbar, so the user
     * fixes one field at a time. The alternate mobile number is never checked.
     */
    fun setAddressValidateData() {
        if (!Utitlity.getInstance().checkEmpty(edName)){
            Utitlity.getInstance().showSnackBar("Enter Name", activity)
        }else  if (!Utitlity.getInstance().checkMobile(edMobNo)){
            Utitlity.getInstance().showSnackBar("Enter Mobile Number", activity)
        }else  if (!Utitlity.getInstance().checkEmpty(edEmailId)){
            Utitlity.getInstance().showSnackBar("Enter Email Id", activity)
        }else  if (!Patterns.EMAIL_ADDRESS.matcher(edEmailId.text.toString()).matches()){
            Utitlity.getInstance().showSnackBar("Enter Valid Email Id", activity)
        }else  if (addressTypeItem == ""){
            Utitlity.getInstance().showSnackBar("Select Address Type", activity)
        }else  if (countryId == ""){
            Utitlity.getInstance().showSnackBar("Select Country", activity)
        }else  if (stateId == ""){
            Utitlity.getInstance().showSnackBar("Select State", activity)
        }else  if (cityId == ""){
            Utitlity.getInstance().showSnackBar("Select City", activity)
        }else  if (!Utitlity.getInstance().checkEmpty(edAddress)){
            Utitlity.getInstance().showSnackBar("Enter Address", activity)
        }else  if (!Utitlity.getInstance().checkEmpty(edPincode)){
            Utitlity.getInstance().showSnackBar("Enter Pincode", activity)
        }else {
            // The same exact "Add Address" check as in bindView, so the button always sends the
            // request that matches the mode the form was opened in.
            if (type.equals("Add Address")){
                callApiAddAddress()
            }else{
                callApiUpdateAddAddress()
            }
        }
    }

    /**
     * Every request in this class has this shape: a JSON object with ActionName, the stored login
     * id and password, AppType and ResellerMsrNo, sent as the string value of RequestJson. Only
     * exceptions thrown while the call is built and queued reach the catch; network and HTTP
     * failures arrive in onFailure instead.
     */
    fun callApiCountry() {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()

            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "GetShopping_Country")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)

            requestParameter["RequestJson"] = jsonObject.toString();

            api.getAllCountry(requestParameter).enqueue(object :
                Callback<ShopCountryBean> {
                override fun onResponse(
                    call: Call<ShopCountryBean>,
                    response: Response<ShopCountryBean?>,
                ) {
                    progress.hideLoader()
                    // A body with statusCode "0", compared ignoring case, counts as success;
                    // anything else, including a missing body, shows the body's message, if there
                    // is one.
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        var countryBeanList = response.body()!!.data

                        // Names are added in the same order as countryBeanList, so a spinner
                        // position is also an index into that list; the listener depends on this
                        // when it reads the id.
                        var countryName: MutableList<Any> = ArrayList()

                        for (countryBean in countryBeanList) {
                            countryName.add(countryBean.countryName.toString())
                        }
                        Log.d("sdsdfss", Gson().toJson(countryName))
                        spCountry.setAdapter(ArrayAdapter(activity,R.layout.spinner_bnk_layout, countryName))

                        spCountry.setOnItemSelectedListener(object :
                            AdapterView.OnItemSelectedListener {
                            override fun onNothingSelected(p0: AdapterView<*>?) {

                            }

                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View?,
                                position: Int,
                                id: Long,
                            ) {

                                // Overwrites the previous country choice, then loads that
                                // country's states; each new country starts a new state request.
                                countryId = countryBeanList[position].countryID
                                callApiState(countryId)
                            }
                        })
                        // Preselects the current countryId, or the first item when there is no
                        // match. For example, add mode has countryId "", so indexOfFirst gives -1,
                        // which is raised to 0. The spinner reports this initial selection to the
                        // listener, which is how the state request starts without any user input.
                        spCountry.setSelection(countryBeanList.indexOfFirst { it.countryID == countryId }.coerceAtLeast(0))
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(
                    call: Call<ShopCountryBean>,
                    t: Throwable,
                ) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    /**
     * Same request shape as callApiCountry, plus the CountryID whose states are wanted. It runs
     * again each time a country is selected.
     */
    fun callApiState(countryId: String) {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()

            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "GetShopping_State")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            // Takes the parameter, which holds the same value as the field at the point of the
            // call.
            jsonObject.put("CountryID",countryId)

            requestParameter["RequestJson"] = jsonObject.toString();

            api.getAllState(requestParameter).enqueue(object :
                Callback<ShopStateBean> {
                override fun onResponse(
                    call: Call<ShopStateBean>,
                    response: Response<ShopStateBean?>,
                ) {
                    progress.hideLoader()

                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        var stateBeanList = response.body()!!.data

                        var stateName: MutableList<Any> = ArrayList()

                        for (stateBean in stateBeanList) {
                            stateName.add(stateBean.stateName.toString())
                        }
                        Log.d("sdsdfss", Gson().toJson(stateName))
                        spState.setAdapter(ArrayAdapter(activity,R.layout.spinner_bnk_layout, stateName))

                        spState.setOnItemSelectedListener(object :
                            AdapterView.OnItemSelectedListener {
                            override fun onNothingSelected(p0: AdapterView<*>?) {

                            }

                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View?,
                                position: Int,
                                id: Long,
                            ) {

                                // Stores the chosen state and loads its cities, passing the
                                // selection down the chain in the same way as the country
                                // listener.
                                stateId = stateBeanList[position].stateID
                                callApiCity(stateId)
                            }
                        })
                        // In update mode, stateId first holds the saved state and that state is
                        // preselected. After the user switches country, the old id no longer
                        // matches anything in the new list, so the result is -1, raised to 0, and
                        // the first state of the new country is picked.
                        spState.setSelection(stateBeanList.indexOfFirst { it.stateID == stateId }.coerceAtLeast(0))

                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(
                    call: Call<ShopStateBean>,
                    t: Throwable,
                ) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    /**
     * Last step of the chain, with the same request shape plus StateID. Picking a city only stores
     * its id and starts no further request.
     */
    fun callApiCity(stateId: String) {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()

            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "GetShopping_City")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            jsonObject.put("StateID",stateId)

            requestParameter["RequestJson"] = jsonObject.toString();

            api.getAllCity(requestParameter).enqueue(object :
                Callback<ShopCityBean> {
                override fun onResponse(
                    call: Call<ShopCityBean>,
                    response: Response<ShopCityBean?>,
                ) {
                    progress.hideLoader()

                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        var cityBeanList = response.body()!!.data

                        var cityName: MutableList<Any> = ArrayList()

                        for (cityBean in cityBeanList) {
                            cityName.add(cityBean.cityName.toString())
                        }
                        Log.d("sdsdfss", Gson().toJson(cityName))
                        spCity.setAdapter(ArrayAdapter(activity,R.layout.spinner_bnk_layout, cityName))

                        spCity.setOnItemSelectedListener(object :
                            AdapterView.OnItemSelectedListener {
                            override fun onNothingSelected(p0: AdapterView<*>?) {

                            }

                            override fun onItemSelected(
                                parent: AdapterView<*>,
                                view: View?,
                                position: Int,
                                id: Long,
                            ) {

                                cityId = cityBeanList[position].cityID
                            }
                        })
                        // As with states, a saved cityId is kept when it is in the list; otherwise
                        // the first city is selected and its id stored.
                        spCity.setSelection(cityBeanList.indexOfFirst { it.cityID == cityId }.coerceAtLeast(0))

                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }

                }

                override fun onFailure(
                    call: Call<ShopCityBean>,
                    t: Throwable,
                ) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    /**
     * Fetches the user's saved addresses only to count them; none of their contents are shown on
     * this screen.
     */
    fun callApiGetShoppingAddress() {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()

            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "GetShopping_Address")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)

            requestParameter["RequestJson"] = jsonObject.toString();

            api.getAllAddress(requestParameter).enqueue(object : Callback<ShopAllAddressBean> {
                override fun onResponse(
                    call: Call<ShopAllAddressBean>,
                    response: Response<ShopAllAddressBean?>,
                ) {
                    progress.hideLoader()

                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {

                        // The count is only logged; the branch below uses it to choose the
                        // IsDefault text.
                        Log.d("xzcxcvj", response.body()!!.getData().size.toString())

                        // The first saved address becomes the default one
                        if (response.body()!!.getData().size.equals(0)) {
                            // For example, 0 saved addresses gives "true" and 3 gives "false".
                            // Only callApiAddAddress sends this value; the update request sends
                            // its own.
                            isDefault = "true"
                        } else {
                            isDefault = "false"
                        }


                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(
                    call: Call<ShopAllAddressBean>,
                    t: Throwable
                ) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    /**
     * Sends a new address built from the current form text and the chosen ids, with Other1 and
     * Other2 always empty. On success the screen closes; on failure it stays open, keeping the
     * user's input.
     */
    fun callApiAddAddress() {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()
            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "Shopping_Address_Add")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            jsonObject.put("Name",edName.text.toString())
            jsonObject.put("EmailID",edEmailId.text.toString())
            jsonObject.put("Mobile",edMobNo.text.toString())
            jsonObject.put("AltMobile",edAlternateMobNo.text.toString())
            jsonObject.put("AddressType",addressTypeItem)
            jsonObject.put("CountryID",countryId)
            jsonObject.put("StateID",stateId)
            jsonObject.put("CityID",cityId)
            jsonObject.put("IsDefault",isDefault)
            jsonObject.put("Address",edAddress.text.toString())
            jsonObject.put("Pincode",edPincode.text.toString())
            jsonObject.put("Other1","")
            jsonObject.put("Other2","")

            requestParameter["RequestJson"] = jsonObject.toString();

            // Add and update share this endpoint; the ActionName in the JSON tells the server
            // which operation to run.
            api.getAddressAUDOperation(requestParameter).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse?>,
                ) {
                    progress.hideLoader()
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        // A message of exactly "" closes the screen silently; any other message is
                        // shown as a toast before closing.
                        if (response.body()!!.message.isNullOrEmpty() && response.body()!!.message==""){
                            finish()
                        }else{
                            Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    /**
     * Builds the same body as callApiAddAddress plus the AddressID of the address being edited,
     * and always marks the address as default, ignoring the fetched isDefault.
     */
    fun callApiUpdateAddAddress() {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParameter = HashMap<String, String>()
            progress.showLoader()

            val jsonObject = JSONObject();
            jsonObject.put("ActionName", "Shopping_Address_Update")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            jsonObject.put("AddressID",addressId)
            jsonObject.put("Name",edName.text.toString())
            jsonObject.put("EmailID",edEmailId.text.toString())
            jsonObject.put("Mobile",edMobNo.text.toString())
            jsonObject.put("AltMobile",edAlternateMobNo.text.toString())
            jsonObject.put("AddressType",addressTypeItem)
            jsonObject.put("CountryID",countryId)
            jsonObject.put("StateID",stateId)
            jsonObject.put("CityID",cityId)
            // Fixed to "true" in this request, whatever the address-list reply set isDefault to.
            jsonObject.put("IsDefault","true")
            jsonObject.put("Address",edAddress.text.toString())
            jsonObject.put("Pincode",edPincode.text.toString())
            jsonObject.put("Other1","")
            jsonObject.put("Other2","")

            requestParameter["RequestJson"] = jsonObject.toString();

            api.getAddressAUDOperation(requestParameter).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse>,
                    response: Response<BaseResponse?>,
                ) {
                    progress.hideLoader()
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        if (response.body()!!.message.isNullOrEmpty() && response.body()!!.message==""){
                            finish()
                        }else{
                            Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT).show()

                            finish()
                        }


                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)

                }

            })

        } catch (je: java.lang.Exception) {
            je.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults can be empty when the request is interrupted, so that case does nothing.
        // Only index 0 is read, because the request asked for exactly one permission.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation()
            } else {
                Toast.makeText(this, "Permission is denied!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getCurrentLocation() {
        // The loader goes up before the permission check, and the location callback below is what
        // takes it down.
        progress.showLoader()
        val locationRequest = LocationRequest()
        // Asks for high-accuracy updates about every 10000 ms, and accepts them as often as every
        // 3000 ms; only the first batch is used.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 3000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        // The callback object is also stored in locationCallback, so each click registers a new
        // callback and replaces the stored one.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
            locationRequest,
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // Removing the callback first turns this into a single fix, so later batches
                    // are not delivered and the lookup service is started once per click.
                    LocationServices.getFusedLocationProviderClient(applicationContext)
                        .removeLocationUpdates(this)
                    if (locationResult.locations.size > 0) {
                        // The last entry is the newest fix in the batch; for example, a batch of 3
                        // locations uses index 2.
                        val latestlocIndex = locationResult.locations.size - 1
                        val lati = locationResult.locations[latestlocIndex].latitude
                        val longi = locationResult.locations[latestlocIndex].longitude
                        val msg = "Latitude : " + lati + "\n" + " Longitude: " + longi
                        Log.d("sdsdf", msg)
                        // Builds a fresh Location that carries only latitude and longitude, which
                        // is what is passed to the lookup service.
                        val location = Location("providerNA")
                        location.longitude = longi
                        location.latitude = lati
                        progress.hideLoader()

                        fetchaddressfromlocation(location)

                    } else {
                        progress.hideLoader()


                    }
                }
            }.also { locationCallback = it },
            Looper.getMainLooper()
        )
    }

    /**
     * Starts the address lookup service with the receiver and the location under these extra keys,
     * which the service must read with the same names.
     */
    private fun fetchaddressfromlocation(location: Location) {

        val intent = Intent(this, FetchAddressIntentServices::class.java)
        intent.putExtra("com.zenvoZo.RECEVIER", resultReceiver)
        intent.putExtra(
            "com.zenvoZo.LOCATION_DATA_EXTRA",
            location
        )
        this.startService(intent)
    }

    /**
     * Fills the address-type spinner with the labels and maps the pick back to a short value. For
     * example, position 1 gives "Work(Delivery between 10AM-5PM)", which does not match the first
     * label, so it becomes "Work".
     */
    fun callAddressType() {
        spAddressType.setAdapter(ArrayAdapter(activity,R.layout.spinner_bnk_layout, addressType))

        spAddressType.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                addressTypeItem = addressType[position]
                if (addressTypeItem == "Home(All day delivery)"){
                    addressTypeItem = "Home"
                }else{
                    addressTypeItem = "Work"
                }
            }
        })
    }


    /**
     * A nested class rather than an inner one, so it gets the activity, the two fields and the
     * loader through its constructor instead of from an enclosing instance.
     */
    class AddressResultReceiver(
        handler: Handler?,
        activity: Activity,
        edAddress: EditText,
        edPincode: EditText,
        progress: ProgressView
    ) :
        ResultReceiver(handler) {
        var activity: Activity
        var edAddressed: EditText
        var edPincoded: EditText
        var progresss: ProgressView

        init {
            this.activity = activity
            this.edAddressed = edAddress
            this.edPincoded = edPincode
            this.progresss = progress
        }

        /**
         * On SUCCESS_RESULT it writes the full "AllAddress" text into the address field and the
         * post code into the pincode field; the other parts are only logged. Any other code shows
         * the RESULT_DATA_KEY text as a toast. The loader is hidden in both cases.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            super.onReceiveResult(resultCode, resultData)
            if (resultCode == FetchAddressIntentServices.SUCCESS_RESULT) {
                var allAddress = resultData.getString("AllAddress")
                var addressLine = resultData.getString("com.zenvoZo.ADDRESS")
                var localIty = resultData.getString("com.zenvoZo.LOCAITY")
                var state = resultData.getString("com.zenvoZo.STATE")
                var district = resultData.getString("com.zenvoZo.DISTRICT")
                var country = resultData.getString("com.zenvoZo.COUNTRY")
                var postCode = resultData.getString("com.zenvoZo.POST_CODE")
                Log.d("dataResponse", allAddress.toString())
                Log.d("dataResponse", addressLine.toString())
                Log.d("dataResponse", localIty.toString())
                Log.d("dataResponse", state.toString())
                Log.d("dataResponse", district.toString())
                Log.d("dataResponse", country.toString())
                Log.d("dataResponse", postCode.toString())

                addressLine =
                    resultData.getString("com.zenvoZo.ADDRESS").toString()
                localIty =
                    resultData.getString("com.zenvoZo.LOCAITY").toString()
                state = resultData.getString("com.zenvoZo.STATE").toString()
                district =
                    resultData.getString("com.zenvoZo.DISTRICT").toString()
                country =
                    resultData.getString("com.zenvoZo.COUNTRY").toString()
                postCode =
                    resultData.getString("com.zenvoZo.POST_CODE").toString()

                // If "AllAddress" is absent, toString turns the null into the text "null", which
                // is then written into the field.
                edAddressed.setText(resultData.getString("AllAddress").toString())
                edPincoded.setText(resultData.getString("com.zenvoZo.POST_CODE"))


            } else {

                val adress =
                    resultData.getString("com.zenvoZo.RESULT_DATA_KEY")
                Toast.makeText(activity, adress, Toast.LENGTH_SHORT).show()

            }

            progresss.hideLoader()

        }
    }


    /**
     * Uses a 2000 ms and 1000 ms high-accuracy request only to describe what this screen needs,
     * then asks the settings client whether the device can meet it.
     */
    fun EnableGPS(activity: Activity) {
        val mLocationRequest: LocationRequest =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(2000).setFastestInterval(1000)

        val settingsBuilder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)

        // Shows the enable-location dialog without the option to refuse it permanently.
        settingsBuilder.setAlwaysShow(true)

        val result: Task<LocationSettingsResponse> =
            LocationServices.getSettingsClient(activity)!!
                .checkLocationSettings(settingsBuilder.build())

        result.addOnCompleteListener(OnCompleteListener<LocationSettingsResponse> { task ->
            try {
                // Rethrows the task's ApiException, so the catch can read its status code.
                task.getResult(ApiException::class.java)
                // all location settings are satisfied
            } catch (ex: ApiException) {
                when (ex.statusCode) {
                    // Here the user can fix the settings; the system dialog is opened with request
                    // code 101, and its answer goes to the activity result callback.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Cast to a resolvable exception.
                        val resolvable: ResolvableApiException =
                            ex as ResolvableApiException
                        // Show the dialog by calling startResolutionForResult().
                        resolvable.startResolutionForResult(activity, 101)
                    } catch (e: IntentSender.SendIntentException) {
                        Toast.makeText(
                            activity,
                            "PendingIntent unable to execute request.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Here the settings cannot be changed from a dialog, so only a toast is shown;
                    // other status codes are ignored silently.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Toast.makeText(
                        activity,
                        "Something is wrong in your GPS",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    override fun onDestroy() {
        // Unregisters a callback that is still waiting, so that a fix arriving after the screen
        // closes does not start the lookup service.
        locationCallback?.let {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it)
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Reuses the shared shop menu but hides the wishlist, search and cart actions on this
        // screen.
        menuInflater.inflate(R.menu.bottom_nav_menu, menu)
        val actionWishlist = menu?.findItem(R.id.actionWishlist)
        actionWishlist?.isVisible = false
        val actionShoppingSearch = menu?.findItem(R.id.actionShoppingSearch)
        actionShoppingSearch?.isVisible = false
        val actionShopingCart = menu?.findItem(R.id.actionShopingCart)
        actionShopingCart?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up button closes this screen.
            android.R.id.home -> {
                finish()
                onBackPressed()
                true

            }
            R.id.navigationHome -> {
                // These menu items open other shop screens on top of this one; this screen stays
                // open beneath them.
                val intent = Intent(applicationContext, ShopHomeActivity::class.java)
                startActivity(intent)
                true
            }
            R.id.navigationWishlist -> {
                val intent = Intent(applicationContext, ShopWishlistActivity::class.java)
                startActivity(intent)

                true
            }
            R.id.navigationCart -> {
                val intent = Intent(applicationContext, ShopCartActivity::class.java)
                startActivity(intent)

                true
            }
            R.id.navigationOrder -> {
                val intent = Intent(applicationContext, ShopAllOrderActivity::class.java)
                startActivity(intent)

                true
            }
            R.id.navigationAddressList -> {
                val intent = Intent(applicationContext, ShopAllAddressActivity::class.java)
                startActivity(intent)

                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
