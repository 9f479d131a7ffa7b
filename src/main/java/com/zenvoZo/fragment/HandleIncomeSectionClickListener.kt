/*
 * Implements RvClickListner with a clickPos body that does nothing for any position.
 */
package com.zenvoZo.fragment

import com.zenvoZo.utils.RvClickListner

class HandleIncomeSectionClickListener : RvClickListner {

    override fun clickPos(pos: Int) {
    }
}
