/*
 * Declares a ViewModel with no state or behaviour of its own.
 */
package com.zenvoZo.emantoraeps.home_fragment

import androidx.lifecycle.ViewModel

class StatementListViewModel : ViewModel() {
}
