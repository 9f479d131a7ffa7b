/*
 * Shows the member's account screen: a profile header read from PrefManager and a list of account
 * menu entries whose taps open web views or other activities through MainActivity. onCreateView
 * casts the host to MainActivity and calls initView, which binds the views and then runs
 * verifydata, handleRecycler and setProfileData in that order. verifydata parses a stored JSON
 * profile and fills memberType and memberTypeID. getMenus and the click listener both compare
 * memberTypeID with "10" to decide whether the first three menu entries are shown and acted on, so
 * the menu must be built after verifydata has run.
 */
package com.zenvoZo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.activity.MyCommissionSlabActivity
import com.zenvoZo.activity.MyLanguage
import com.zenvoZo.activity.MyQRCodeActivity
import com.zenvoZo.activity.PoliciesActivity
import com.zenvoZo.activity.UpgradePackageActivity
import com.zenvoZo.adapter.CommonFieldAdapter
import com.zenvoZo.utils.CircleTransform
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.MenuModel
import com.google.gson.Gson
import com.squareup.picasso.Picasso

class MyAccountsFragment : Fragment(), View.OnClickListener {

    lateinit var mainActivity: MainActivity
    lateinit var prefManager: PrefManager
    lateinit var editProfileTv: TextView
    lateinit var Iv_verify: ImageView
    lateinit var Iv_email_verify: ImageView
    lateinit var tvMemberType: TextView
    lateinit var rvMyAcFiled: RecyclerView
    lateinit var imageView: ImageView
    lateinit var userNameTv: TextView
    lateinit var contactNoTv: TextView
    lateinit var emailTv: TextView
    /**
     * Both fields start empty and are set only by verifydata; an empty memberTypeID is not "10",
     * so it yields the full menu.
     */
    private var memberType: String = ""
    private var memberTypeID: String = ""

    companion object {
        /**
         * Creates the fragment with no argument Bundle; everything shown is read from PrefManager
         * when the view is created.
         */
        fun newInstance(): MyAccountsFragment {
            return MyAccountsFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_myaccount, container, false)
        // The cast throws ClassCastException if the fragment is hosted by any other activity. It
        // must come before initView, because handleRecycler, setProfileData and the click handlers
        // all use mainActivity.
        mainActivity = activity as MainActivity
        initView(view)
        return view
    }

    private fun initView(view: View) {
        prefManager = PrefManager(activity as Context)
        editProfileTv = view.findViewById(R.id.editProfileTv)
        imageView = view.findViewById(R.id.imageView)
        Iv_verify = view.findViewById(R.id.Iv_verifyed)
        Iv_email_verify = view.findViewById(R.id.Iv_email_verify)
        tvMemberType = view.findViewById(R.id.tvMemberType)
        userNameTv = view.findViewById(R.id.userNameTv)
        contactNoTv = view.findViewById(R.id.contactNoTv)
        emailTv = view.findViewById(R.id.emailTv)
        rvMyAcFiled = view.findViewById(R.id.rvMyAcFiled)
        editProfileTv.setOnClickListener(this)

        // Order matters: verifydata sets memberTypeID, which getMenus and the click handler read.
        // A failure in verifydata leaves memberTypeID at its default; the menu and profile are
        // still bound.
        try {
            verifydata()
        } catch (e: Exception) {
            Log.e("MyAccountsFragment", "verifydata failed", e)
        }
        try {
            handleRecycler()
            setProfileData()
        } catch (e: Exception) {
            Log.e("MyAccountsFragment", "binding failed", e)
        }
    }

    private fun setProfileData() {
        // A stored profile image path takes priority. Only when that key reads as null does the
        // header fall back to the MemberImage path loaded by Picasso.
        if (prefManager.getString("PofileImage") != null) {
            Utitlity.getInstance()
                .getImage(mainActivity, imageView, prefManager.getString("PofileImage"))
        } else {
            bindProfileImg(imageView)
        }
        contactNoTv.text = prefManager.getString("MobileNo_")
        userNameTv.text = "Hi, ${prefManager.getString("Name_")}"
        // The case-insensitive compare against an empty string hides the email row when nothing
        // was saved, rather than leaving a blank line.
        if (!prefManager.getString("Email_").equals("", true)) {
            emailTv.text = prefManager.getString("Email_")
        } else {
            emailTv.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun verifydata() {
        // If nothing is stored under this key, Gson returns null and the first property read
        // throws. The catch in initView absorbs it, and handleRecycler and setProfileData still
        // run.
        val getverifydetail = Gson().fromJson(
            prefManager!!.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )
        // The match is exact and case-sensitive, so "true", "TRUE" or a missing value all hide the
        // mobile-verified badge; the email badge below follows the same rule.
        if (getverifydetail.isMobileVerify == "True") {
            Iv_verify.visibility = View.VISIBLE
        } else {
            Iv_verify.visibility = View.GONE
        }
        if (getverifydetail.isEmailVerify == "True") {
            Iv_email_verify.visibility = View.VISIBLE
        } else {
            Iv_email_verify.visibility = View.GONE
        }

        // The !! throws if the parsed profile has no memberType, after the badges are already set.
        // In that case memberTypeID keeps its empty default and tvMemberType keeps its layout
        // text.
        memberType = getverifydetail.memberType!!
        memberTypeID = getverifydetail.memberTypeID!!

        Log.d("memberTypeData", memberType)

        tvMemberType.text = "${getverifydetail.memberType}"

    }

    private fun bindProfileImg(img_profile: ImageView) {
        // The placeholder shows while loading and the same drawable replaces a failed load. The
        // catch only covers exceptions thrown while the request is being built.
        try {
            Picasso.get()
                .load("https://portal.example/" + prefManager.getString("MemberImage"))
                .transform(CircleTransform())
                .placeholder(R.drawable.person_img)
                .error(R.drawable.person_img)
                .into(img_profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * handleRecycler is public, and each call builds a new adapter from the current memberTypeID.
     * Calling it again after that value changes rebuilds the menu to match.
     */
    fun handleRecycler() {
        rvMyAcFiled.layoutManager = LinearLayoutManager(mainActivity)
        val menuAdapter = CommonFieldAdapter(mainActivity, getMenus(), object : RvClickListner {
            override fun clickPos(pos: Int) {
                // Positions 0–2 are handled only under the same condition that makes getMenus add
                // entries 0–2. For memberTypeID "10", a pos of 0, 1 or 2 does nothing here and
                // matches none of the cases in the when below.
                if (memberTypeID != "10") {
                    when (pos) {
                        0 -> {
                            mainActivity.CallIntentWebView3(
                                138
                            )
                        }
                        1 -> {
                            mainActivity.CallIntentWebView3(
                                139
                            )
                        }
                        2 -> {
                            mainActivity.CallIntentWebView3(
                                140
                            )
                        }
                    }
                }
                // This second when runs for every member type. For example, pos 3 calls
                // CallIntentWebView3(141) whether or not memberTypeID is "10".
                when (pos) {
                    3 -> {
                        mainActivity.CallIntentWebView3(
                            141
                        )
                    }
                    4 -> {
                        val intent =
                            Intent(mainActivity, MyCommissionSlabActivity::class.java)
                        startActivity(intent)
                    }
                    5 -> {
                        val intent =
                            Intent(mainActivity, UpgradePackageActivity::class.java)
                        startActivity(intent)
                    }
                    6 -> {
                        val intent = Intent(mainActivity, MyLanguage::class.java)
                        startActivity(intent)
                    }
                    7 -> {
                        val mIntent = Intent(mainActivity, MyQRCodeActivity::class.java)
                        startActivity(mIntent)
                    }
                    8 -> {
                        mainActivity.CallIntentWebView3(
                            146
                        )
                    }
                    9 -> {
                        // Positions 9 and 10 and the edit-profile link all go through
                        // ChangePasswordIntent, told apart only by the codes 101, 102 and 103.
                        mainActivity.ChangePasswordIntent(101)
                    }
                    10 -> {
                        mainActivity.ChangePasswordIntent(102)
                    }
                    11 -> {
                        mainActivity.CallIntentWebView3(
                            147
                        )
                    }
                    12 -> {
                        mainActivity.CallIntentWebView3(
                            172
                        )
                    }
                    13 -> {
                        val intent = Intent(mainActivity, PoliciesActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        rvMyAcFiled.adapter = menuAdapter
    }

    private fun getMenus(): ArrayList<MenuModel> {
        val menuList = ArrayList<MenuModel>()
        // With memberTypeID other than "10", the list has 13 entries; with "10", it has 10
        // entries, starting at id 3.
        if (memberTypeID != "10") {
            menuList.add(MenuModel(0, "My Package", R.drawable.manage_package))
            menuList.add(MenuModel(1, "My Member", R.drawable.manage_member))
            menuList.add(MenuModel(2, "My Bank Accounts", R.drawable.bank_account))

        }
        // Each MenuModel's first argument is the number the click handler's cases are written
        // against, so renumbering an entry here needs the matching case changed too.
        menuList.add(MenuModel(3, "My KYC Details", R.drawable.my_kyc_details))
        menuList.add(MenuModel(4, "My Commission", R.drawable.my_commission))
        menuList.add(MenuModel(5, "Upgrade Package", R.drawable.policies))
        menuList.add(MenuModel(7, "My QR Code", R.drawable.my_qr_code))
        menuList.add(MenuModel(8, "My Outlet", R.drawable.my_outlet))
        menuList.add(MenuModel(9, "Change Password", R.drawable.change_password))
        menuList.add(MenuModel(10, "Change TPin", R.drawable.change_tpin))
        menuList.add(MenuModel(11, "2-Step Verification", R.drawable.step_verification))
        menuList.add(MenuModel(12, "Refer & Earn", R.drawable.refer_earn))
        menuList.add(MenuModel(13, "Policies", R.drawable.policies))
        return menuList
    }

    /**
     * A single listener serves the fragment, and only editProfileTv is registered with it, so
     * comparing against that view is the only branch needed.
     */
    override fun onClick(v: View?) {

        if (v == editProfileTv) {
            mainActivity.ChangePasswordIntent(103)
        }
    }

}
