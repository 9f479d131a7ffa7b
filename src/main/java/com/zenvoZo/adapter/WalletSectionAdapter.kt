/*
 * Builds two wallet cards for a RecyclerView: position 1 shows the MicroATM/AePS balance with a
 * Move To Bank action, and position 0 shows the available balance with fund-request and
 * payment-gateway actions. Each bind reads balances from AppController fields, wires buttons that
 * cast the host Activity to MainActivity and call its intent methods with request codes, and sends
 * refresh taps to the RvClickListner. A greeting is built from the current hour plus the name
 * stored in PrefManager.
 */
package com.zenvoZo.adapter

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity

import java.util.ArrayList
import java.util.Calendar

/**
 * The context must be a MainActivity, because every click handler casts it. Otherwise the tap
 * throws ClassCastException.
 */
class WalletSectionAdapter(var context: Activity, var list: ArrayList<String>, var rvClickListner: RvClickListner) : RecyclerView.Adapter<WalletSectionAdapter.MyViewHolder>(){
    lateinit var prefManager : PrefManager
    /**
     * Overwritten by handleMorningMsg just before each greeting is written.
     */
    var cardWelcomeMsg:String = ""
    inner class MyViewHolder(itemview : View): RecyclerView.ViewHolder(itemview){
        val iv_wallet: ImageView = itemview.findViewById(R.id.iv_wallet)
        val iv_refresh: ImageView = itemview.findViewById(R.id.iv_refresh)
        val tv_addmoney: TextView = itemview.findViewById(R.id.tv_addmoney)
        val tvBalanceTitle: TextView = itemview.findViewById(R.id.tvBalanceTitle)
        val tvPaymentGateway: TextView = itemview.findViewById(R.id.tvPaymentGateway)
        val viaPg: TextView = itemview.findViewById(R.id.viaPg)
        val viaWallet: TextView = itemview.findViewById(R.id.viaWallet)
        val tvUserName: TextView = itemview.findViewById(com.zenvoZo.R.id.tvUserName)
        val txt_walletbal: TextView = itemview.findViewById(R.id.txt_walletbal)
        val img_fundTransfer: TextView = itemview.findViewById(R.id.img_fundTransfer)
        val img_addFundRequest: TextView = itemview.findViewById(R.id.img_addFundRequest)
        val img_passbook: TextView = itemview.findViewById(R.id.img_passbook)
        val iv_bhim: ImageView = itemview.findViewById(R.id.iv_bhim)
        val LLPGSection: LinearLayout = itemview.findViewById(R.id.LLPGSection)
        val llAddMoney: LinearLayout = itemview.findViewById(R.id.llAddMoney)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var v= LayoutInflater.from(parent.context).inflate(R.layout.adapter_wallet_section,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Views are never reused across positions. So the layout params and hidden section set for
        // position 1 cannot carry over onto position 0.
        holder.setIsRecyclable(false)
        // This must be assigned before setProfileData runs, since reading the lateinit property
        // earlier would throw.
        prefManager= PrefManager(context)
        animationRotate(holder)
        // getItemCount returns 2, so the only other position bound is 0, the main balance card.
        if (position==1) {
            // The add-money row is rebuilt as wrap-content with weight 1, centred, and with a
            // 5-pixel top margin.
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            params.weight = 1.0f
            params.gravity = Gravity.CENTER
            params.topMargin = 5
            holder.llAddMoney.layoutParams = params
            holder.txt_walletbal.text = AppController.microatmbalance
            holder.tv_addmoney.text="Move To Bank"
            holder.tvBalanceTitle.text="MicroATM(AePS)/Aadhaar Pay-Limit/Liability"
            holder.tv_addmoney.setOnClickListener{
                (this.context as MainActivity).CallIntentWebView3(165)
            }
            // The payment gateway section and its via labels are hidden or blanked for this card.
            holder.LLPGSection.visibility=View.GONE
            holder.viaWallet.text=""
            holder.viaPg.text=""
            holder.iv_bhim.setImageResource(R.drawable.icon_movetobank)
        }

        else{
            // Position 0 is the only card that wires the payment gateway link and the fund request
            // with code 125.
            holder.tvPaymentGateway.setOnClickListener {
                Utitlity.getInstance().callPGURL(context)
            }
            holder.tvBalanceTitle.text="Available Balance"
            holder.tv_addmoney.setOnClickListener{
                (this.context as MainActivity).fundRequestIntent(125)
            }
            holder.txt_walletbal.text =  AppController.balance
        }

        // These three buttons are wired the same way on both cards.
        holder.img_fundTransfer.setOnClickListener{
            (this.context as MainActivity).fundRequestIntent(108)
        }

        holder.img_addFundRequest.setOnClickListener{
            (this.context as MainActivity).fundRequestIntent(106)
        }

        holder.img_passbook.setOnClickListener{
            (this.context as MainActivity).historyIntent(104)
        }
        holder.iv_refresh.setOnClickListener{
            // This passes the position captured at bind time: 0 for the main card and 1 for the
            // MicroATM card.
            rvClickListner.clickPos(position)
        }
        setProfileData(holder)
    }

    private fun setProfileData(holder: MyViewHolder) {
        handleMorningMsg()
        // At 14:00, for example, this shows "Good Afternoon, " followed by the stored name.
        holder.tvUserName.text = "$cardWelcomeMsg, " + prefManager.getString("Name_")
    }


    override fun getItemCount(): Int {
        return 2
    }

    private fun animationRotate(holder: MyViewHolder) {
        // Load the animation like this
        val aniRotate = AnimationUtils.loadAnimation(context, R.anim.rotateclockwise)
        holder.iv_refresh.startAnimation(aniRotate)
    }

    fun handleMorningMsg() {
        val c = Calendar.getInstance()
        // HOUR_OF_DAY runs from 0 to 23, so exactly one branch matches. For example, 15 gives
        // Afternoon, 16 gives Evening and 21 gives Night.
        val timeOfDay = c[Calendar.HOUR_OF_DAY]
        if (timeOfDay >= 0 && timeOfDay < 12) {
            cardWelcomeMsg = "Good Morning"
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            cardWelcomeMsg = "Good Afternoon"
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            cardWelcomeMsg = "Good Evening"
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            cardWelcomeMsg = "Good Night"
        }
    }
}
