/*
 * Dialog listener whose click callback ignores the confirmed flag entirely.
 */
package com.zenvoZo.emantoraeps.home_fragment

import com.zenvoZo.emantoraeps.utils.DialogClickListner

class MiniStatementCallApiListener : DialogClickListner {
    override fun onDialogClick(confirmed: Boolean) {
    }
}
