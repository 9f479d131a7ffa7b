/*
 * Shows a menu of seven history cards and hands each tap to the host MainActivity with a numeric
 * code. onCreateView inflates the layout and stores the host activity. It then calls initView,
 * which binds the cards and registers the fragment as their shared click listener. onClick matches
 * the tapped card and forwards a fixed code to either historyIntent or CallIntentWebView3.
 */
package com.zenvoZo.B2C_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity

class HistoryFragment_B2C : Fragment(), View.OnClickListener{
    lateinit var mainActivity: MainActivity
    lateinit var myWalletTranCard: CardView
    lateinit var my_recharge_historyCard: CardView
    lateinit var my_referal_history_Card: CardView
    lateinit var my_redeem_history_Card: CardView
    lateinit var complainReportCard: CardView
    lateinit var recharge_profit_reportCard: CardView
    lateinit var shopping_history_card: CardView


    companion object {
        /**
         * Builds a fresh fragment with no arguments bundle, so the fragment needs no setup state.
         */
        fun newInstance(): HistoryFragment_B2C {
            return HistoryFragment_B2C()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_history_b2c, container, false)
        // The cast throws ClassCastException under any other host activity, and every click path
        // depends on this reference.
        mainActivity = activity as MainActivity
        // This must run before any click, since onClick reads lateinit card fields that stay unset
        // until initView assigns them.
        initView(rootView)

        return rootView
    }

    private fun initView(view: View) {
        myWalletTranCard = view.findViewById<CardView>(R.id.my_wallet_tranCard)
        my_referal_history_Card = view.findViewById<CardView>(R.id.my_referal_history_Card)
        complainReportCard = view.findViewById<CardView>(R.id.complain_reportCard)
        my_recharge_historyCard = view.findViewById<CardView>(R.id.my_recharge_historyCard)
        my_redeem_history_Card = view.findViewById<CardView>(R.id.my_redeem_history_Card)
        recharge_profit_reportCard = view.findViewById<CardView>(R.id.recharge_profit_reportCard)
        shopping_history_card = view.findViewById<CardView>(R.id.shopping_history_card)



        // All seven cards share this one listener, so onClick has to tell them apart by comparing
        // views.
        myWalletTranCard.setOnClickListener(this)
        my_referal_history_Card.setOnClickListener(this)
        my_redeem_history_Card.setOnClickListener(this)
        complainReportCard.setOnClickListener(this)
        my_recharge_historyCard.setOnClickListener(this)
        recharge_profit_reportCard.setOnClickListener(this)
        shopping_history_card.setOnClickListener(this)
    }

    /**
     * Only calls super, so nothing is refreshed when the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        // The first matching branch wins, and a null or unlisted view falls through with no
        // action.
        when {
            v == myWalletTranCard -> {
                // Codes 104, 115 and 105 go to historyIntent, while 170, 171, 144 and 175 go to
                // CallIntentWebView3.
                mainActivity.historyIntent(104)
            }
            v == my_referal_history_Card -> {
                mainActivity.CallIntentWebView3(170)
            }
            v == complainReportCard -> {
                mainActivity.historyIntent(115)
            }
            v == my_recharge_historyCard -> {
                mainActivity.historyIntent(105)
            }

            v == my_redeem_history_Card -> {
                mainActivity.CallIntentWebView3(171)
            }
            v == recharge_profit_reportCard -> {
                mainActivity.CallIntentWebView3(144)
            }
            v == shopping_history_card -> {
                mainActivity.CallIntentWebView3(175)
            }
        }
    }
}
