/*
 * Shows payment-gateway charges passed in through the fragment arguments. onCreateView inflates
 * the layout and calls bindView, which creates the preference and progress-dialog helpers and
 * finds the views. bindView then reads a serializable list under the key "data", logs it as JSON
 * and passes it to setPGChargesData. That method shows either a PGChargesAdapter list or a no-data
 * image.
 */
package com.zenvoZo.paymentgateway

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.PaymentMethodPGBean
import com.google.gson.Gson

class PGChargesFragment : Fragment() {

    lateinit var progressDialog: ProgressDialog
    lateinit var prefManager: PrefManager
    lateinit var ivNodataFound: ImageView
    lateinit var rvPGCharges: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_p_g_charges, container, false)
        bindView(view)
        return view
    }

    /**
     * The views must be bound before setPGChargesData runs, because it toggles their visibility.
     */
    fun bindView(view:View) {
        prefManager = PrefManager(activity)
        progressDialog = Utitlity.getInstance().getProgressDialog(activity, "Please wait")
        rvPGCharges = view.findViewById(R.id.rvPGCharges)
        ivNodataFound = view.findViewById(R.id.ivNodataFound)

        // Arguments must carry a list under "data"; a missing value fails the cast to a non-null
        // ArrayList.
        val data = arguments?.getSerializable("data") as ArrayList<PaymentMethodPGBean.Data>

        Log.d("ssad", Gson().toJson(data))

        setPGChargesData(data)

    }


    private fun setPGChargesData(data: List<PaymentMethodPGBean.Data>) {
        // An empty list hides the RecyclerView and shows the no-data image, so exactly one of the
        // two is visible.
        if (data.isNullOrEmpty()) {
            rvPGCharges.visibility = View.GONE
            ivNodataFound.visibility = View.VISIBLE
        } else {
            rvPGCharges.visibility = View.VISIBLE
            ivNodataFound.visibility = View.GONE
            rvPGCharges.layoutManager = LinearLayoutManager(activity)
            val mAllAdapter = PGChargesAdapter(requireActivity(), data)
            rvPGCharges.adapter = mAllAdapter
            // With nested scrolling off, an enclosing scroll container handles the scrolling
            // instead of the list.
            rvPGCharges.isNestedScrollingEnabled = false
            mAllAdapter.notifyDataSetChanged()
        }
    }
}
