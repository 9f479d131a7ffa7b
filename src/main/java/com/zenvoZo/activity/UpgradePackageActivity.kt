/*
 * Shows the user's current package and a grid of packages they can upgrade to, both loaded by one
 * request when the screen opens. onCreate binds the views, and initView then starts the
 * GETPACKAGEPLANS request. Its callback fills the current-plan card through setCurrentPlanData and
 * textSpannable, and fills the upgrade grid through setUpgradePackage. Tapping the underlined
 * services text opens a bottom sheet with the plan's descriptions. The public verifyTPIN checks a
 * PIN and then rewires a button it is given so that the next tap sends the UPGRADEPACKAGE request
 * through callApiBuyNow. All three requests share progressDialog, which is created in initView.
 */
package com.zenvoZo.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.adapter.UpgradePackageAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RoundView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.UpgradePackageBean
import com.zenvoZo.web_service.model.UpgradePackageBean.DataBean.CurrentPlanBean
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class UpgradePackageActivity : AppCompatActivity() {
    lateinit var rvUpgradePackage: RecyclerView
    lateinit var ivDataNotFound: ImageView
    lateinit var userNameTv: TextView
    lateinit var ivCurrentPlan: ImageView
    lateinit var tvUpServiceName: TextView
    lateinit var tvUpPrice: TextView
    lateinit var tvCurrentPlan: TextView
    lateinit var rlCurrentPlan: RelativeLayout
    lateinit var tvUpgradePlan: TextView
    lateinit var tvUpPlan: TextView
    /**
     * Every request reads the stored login ID and password from this under the keys "userID_" and
     * "password_".
     */
    lateinit var prefManager: PrefManager
    /**
     * Assigned in initView. verifyTPIN dereferences it with !!, so it must not run before
     * initView.
     */
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_package)
        // initView both binds the views and starts the request, so the views are assigned before
        // any callback can touch them.
        initView()
        actionBar()
    }

    private fun initView() {
        prefManager = PrefManager(this)
        // Created before callApiUpgradePackage runs at the end of this method, because that call
        // shows the dialog right away.
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait")
        rvUpgradePackage = findViewById(R.id.rvUpgradePackage)
        ivDataNotFound = findViewById(R.id.ivDataNotFound)
        userNameTv = findViewById(R.id.userNameTv)
        ivCurrentPlan = findViewById(R.id.ivCurrentPlan)
        tvUpServiceName = findViewById(R.id.tvUpServiceName)
        tvUpPrice = findViewById(R.id.tvUpPrice)
        tvCurrentPlan = findViewById(R.id.tvCurrentPlan)
        rlCurrentPlan = findViewById(R.id.rlCurrentPlan)
        tvUpgradePlan = findViewById(R.id.tvUpgradePlan)
        callApiUpgradePackage()
    }

    private fun actionBar() {
        val actionBar = supportActionBar
        // The !! throws if the activity's theme provides no support action bar.
        actionBar!!.setHomeButtonEnabled(true)
        actionBar.title = "Upgrade Package"
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    private fun callApiUpgradePackage() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val fullParams: MutableMap<String, String> = HashMap()
            progressDialog?.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GETPACKAGEPLANS")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            // The whole request travels as one form field. For example, the map holds a single
            // key, RequestJson, whose value is a JSON text such as
            // {"ActionName":"GETPACKAGEPLANS","LoginID":...}.
            fullParams["RequestJson"] = jsonObject.toString()
            apiService.getUpgradePackage(fullParams).enqueue(object :
                    Callback<UpgradePackageBean> {
                override fun onResponse(
                    call: Call<UpgradePackageBean>,
                    response: Response<UpgradePackageBean>
                ) {
                    // Dismissed first so the spinner is hidden on every path through this
                    // callback.
                    progressDialog?.dismiss()
                    if (response!!.body() != null) {
                        // Only a statusCode of "0", in any letter case, counts as success. A null
                        // body or any other code falls through to the snackbar below, which shows
                        // the body's message, or null when there is no body.
                        if (response!!.body()!!
                                .statusCode.equals("0", ignoreCase = true)
                        ) {
                            // Only the first element of data is read, for both the current plan
                            // and the upgrade list.
                            if (response!!.body()!!
                                    .data[0].currentPlan != null
                            ) {
                                setCurrentPlanData(
                                    response.body()!!
                                        .data[0].currentPlan!!
                                )
                            } else {
                                tvCurrentPlan.visibility = View.GONE
                                rlCurrentPlan.visibility = View.GONE
                                // ivDataNotFound is shared by both sections, so it appears if
                                // either the current plan or the upgrade list is missing.
                                ivDataNotFound.visibility = View.VISIBLE
                            }
                            // A null list and an empty list are treated the same: the upgrade
                            // heading and grid are both hidden.
                            if (response!!.body()!!
                                    .data[0].upgradePlan == null || response!!.body()!!
                                    .data[0].upgradePlan!!.size <= 0
                            ) {
                                tvUpgradePlan.visibility = View.GONE
                                rvUpgradePackage.visibility = View.GONE
                                ivDataNotFound.visibility = View.VISIBLE
                            } else {
                                setUpgradePackage(
                                    response.body()!!
                                        .data[0].upgradePlan!!
                                )
                            }
                            // This return skips the snackbar, which is reached only when the
                            // response is not a success.
                            return
                        }
                    }
                    Utitlity.getInstance().showSnackBar(
                        response.body()?.message,
                        this@UpgradePackageActivity
                    )
                }

                // Runs when no HTTP response arrived at all. The throwable's message is shown
                // instead of a server message.
                override fun onFailure(call: Call<UpgradePackageBean>, t: Throwable) {
                    progressDialog?.dismiss()
                    Utitlity.getInstance().showSnackBar(
                        t.localizedMessage,
                        this@UpgradePackageActivity
                    )
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while building or enqueuing the request are only printed and are
            // not shown to the user.
            e.printStackTrace()
        }
    }

    fun setCurrentPlanData(currentPlan: CurrentPlanBean) {
        userNameTv.text = currentPlan.packageName
        // A null or empty serviceCount hides the services line entirely instead of showing a
        // count.
        if (!currentPlan.serviceCount.isNullOrEmpty()) {
            textSpannable(currentPlan.serviceCount!!, tvUpServiceName, currentPlan)
        } else {
            tvUpServiceName.visibility = View.GONE
        }
        Utitlity.getInstance()
            .getImage(this, ivCurrentPlan, "https://recharge.example/" + currentPlan.planImagePath)
        // The price is shown with the rs string resource as its prefix.
        tvUpPrice.text = getString(R.string.rs) + currentPlan.price
    }

    fun textSpannable(
        serviceCount: String,
        tvUpServiceName: TextView,
        currentPlan: CurrentPlanBean
    ) {
        // Appends to the text the view already holds from the layout. For example, with empty text
        // and serviceCount "3", str is " My Active Services(3)", which is 22 characters long.
        val str = tvUpServiceName.text.toString() + " My Active Services(" + serviceCount + ")"
        val ss = SpannableString(str)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // The sheet opens if either description has text. The toast appears only when both
                // are null or empty.
                if (!currentPlan.shortDesc.isNullOrEmpty() || !currentPlan.longDesc.isNullOrEmpty()) {
                    setUpgradePackageDailog(currentPlan)
                } else {
                    Toast.makeText(
                        this@UpgradePackageActivity,
                        "No Data Found",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the colour set by super and adds an underline so the text reads as a link.
                ds.isUnderlineText = true
            }
        }
        // The span covers a fixed range from index 1 up to 22, end exclusive. In the example
        // above, that range is exactly "My Active Services(3)", leaving out the leading space.
        ss.setSpan(clickableSpan1, 1, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvUpServiceName.text = ss
        // A ClickableSpan receives taps only while LinkMovementMethod is set. The transparent
        // highlight removes the coloured flash shown when the text is pressed.
        tvUpServiceName.movementMethod = LinkMovementMethod.getInstance()
        tvUpServiceName.highlightColor = Color.TRANSPARENT
    }

    fun setUpgradePackageDailog(descCurrentPlan: CurrentPlanBean) {
        val dialog = Utitlity.getInstance()
            .openBootmSheetDailog(
                R.layout.dailog_upgrade_package,
                R.style.AppBottomSheetDialogTheme,
                this
            )
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val SortDesc = dialog.findViewById<TextView>(R.id.SortDesc)
        val LongDesc = dialog.findViewById<TextView>(R.id.LongDesc)
        val tvSortDesc = dialog.findViewById<TextView>(R.id.tvSortDesc)
        val tvLongDesc = dialog.findViewById<TextView>(R.id.tvLongDesc)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        ivClose.setOnClickListener { v: View? -> dialog.dismiss() }
        tvTitle.text = "Upgrade Package Detail"
        // This checks only for null, so an empty string still shows its (blank) section. The tap
        // handler above checks with isNullOrEmpty.
        if (descCurrentPlan.shortDesc != null) {
            // The server text is parsed as HTML, so any markup in it is rendered rather than shown
            // literally.
            tvSortDesc.text = Html.fromHtml(descCurrentPlan.shortDesc)
        } else {
            tvSortDesc.visibility = View.GONE
            SortDesc.visibility = View.GONE
        }
        if (descCurrentPlan.longDesc != null) {
            tvLongDesc.text = Html.fromHtml(descCurrentPlan.longDesc)
        } else {
            tvLongDesc.visibility = View.GONE
            LongDesc.visibility = View.GONE
        }
    }

    private fun setUpgradePackage(listUpgradePackage: List<CurrentPlanBean>?) {
        // Repeats the caller's null-or-empty check, so the empty-state views are set the same way
        // whichever path reaches here.
        if (listUpgradePackage.isNullOrEmpty()) {
            tvUpgradePlan.visibility = View.GONE
            rvUpgradePackage.visibility = View.GONE
            ivDataNotFound.visibility = View.VISIBLE
        } else {
            // Two columns.
            rvUpgradePackage.layoutManager = GridLayoutManager(this, 2)
            val mAdapter = UpgradePackageAdapter(
                this, listUpgradePackage, object : RvClickListner {
                    // Item clicks reported through this listener are ignored here.
                    override fun clickPos(pos: Int) {}
                })
            tvUpgradePlan.visibility = View.VISIBLE
            rvUpgradePackage.visibility = View.VISIBLE
            ivDataNotFound.visibility = View.GONE
            rvUpgradePackage.adapter = mAdapter
            rvUpgradePackage.isNestedScrollingEnabled = false
            rvUpgradePackage.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the PIN with the stored credentials. Unlike the other two requests, success here is
     * judged by a non-null data field, not by statusCode.
     */
    fun verifyTPIN(pin: String?, btSubmit: Button, packageID: String, dialog: Dialog) {
        try {
            progressDialog!!.show()
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val fullParams: MutableMap<String, String> = HashMap()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "ValidateTPINMemberLogin")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            // The device's local IP address is sent along with the PIN check.
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress())
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("LoginTPIN", pin)
            fullParams["RequestJson"] = jsonObject.toString()
            apiService.getTPINVerify(fullParams).enqueue(object :
                    Callback<GetLoginDetailResponseBean> {
                override fun onResponse(
                    call: Call<GetLoginDetailResponseBean>,
                    response: Response<GetLoginDetailResponseBean>
                ) {
                    progressDialog!!.dismiss()
                    if (response.body()?.data != null) {
                        btSubmit.isEnabled
                        btSubmit?.alpha = 1f
                        // Restyles the button green with rounded corners, using a radius from
                        // RoundView.getRadius(100f).
                        btSubmit?.background = RoundView(
                            ContextCompat.getColor(
                                this@UpgradePackageActivity,
                                R.color.colorGreen
                            ), RoundView.getRadius(100f)
                        )
                        // Replaces the button's earlier click listener. After a successful check,
                        // the next tap closes the caller's dialog and starts the purchase with the
                        // same packageID.
                        btSubmit?.setOnClickListener{
                            dialog!!.dismiss()
                            callApiBuyNow(packageID)
                        }
                    } else {
                        // A failed check leaves the button as it was and shows the server's
                        // message.
                        Toast.makeText(
                            this@UpgradePackageActivity,
                            response.body()?.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<GetLoginDetailResponseBean>, t: Throwable) {
                    // A transport failure only hides the spinner, so no message reaches the user.
                    progressDialog!!.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same getUpgradePackage call and response type as the plan listing. The server tells
     * the two apart only by ActionName UPGRADEPACKAGE and the added PackageID.
     */
    fun callApiBuyNow(packageID: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val fullParams: MutableMap<String, String> = HashMap()
            progressDialog?.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "UPGRADEPACKAGE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("PackageID", packageID)
            fullParams["RequestJson"] = jsonObject.toString()
            apiService.getUpgradePackage(fullParams).enqueue(object :
                    Callback<UpgradePackageBean> {
                override fun onResponse(
                    call: Call<UpgradePackageBean>,
                    response: Response<UpgradePackageBean>
                ) {
                    progressDialog?.dismiss()
                    if (response!!.body() != null) {
                        if (response!!.body()!!
                                .statusCode.equals("0", ignoreCase = true)
                        ) {
                            // On success the server's message is shown as a toast. The plans are
                            // not reloaded, so the card keeps showing the plan it loaded earlier.
                            Toast.makeText(
                                this@UpgradePackageActivity,
                                response.body()!!.message,
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                    }
                    Utitlity.getInstance().showSnackBar(
                        response.body()?.message,
                        this@UpgradePackageActivity
                    )
                }

                override fun onFailure(call: Call<UpgradePackageBean>, t: Throwable) {
                    progressDialog?.dismiss()
                    Utitlity.getInstance().showSnackBar(
                        t.localizedMessage,
                        this@UpgradePackageActivity
                    )
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var returnVal = true
        // The up arrow in the action bar closes this screen. Any other menu item is passed to
        // super, and its result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
            onBackPressed()
        } else returnVal = super.onOptionsItemSelected(item)
        return returnVal
    }
}
