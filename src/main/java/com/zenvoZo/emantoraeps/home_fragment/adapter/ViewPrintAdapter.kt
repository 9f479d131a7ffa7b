package com.zenvoZo.emantoraeps.home_fragment.adapter

import android.content.Context
import android.view.View

/**
 * The AePS receipts' print adapter: the app's com.zenvoZo.adapter.ViewPrintAdapter under the name
 * that ReceiptActivity and MinistatementActivity import (one page with the view scaled to fit).
 */
class ViewPrintAdapter(context: Context, view: View) : com.zenvoZo.adapter.ViewPrintAdapter(context, view)
