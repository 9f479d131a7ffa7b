/*
 * Route name constants that identify each screen the navigation layer can move to.
 */
package com.sdk.matmsdk.presenter

object Destinations {
    const val MATM_SERVICE_ROUTE: String = "matmService_screen"
    const val TRANSACTION_ROUTE: String = "transaction_screen"
    const val ERROR_ROUTE: String = "error_screen"
    const val ERROR_ROUTE2: String = "error_screen2"
}
