package com.sdk.matmsdk.presenter

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.sdk.matmsdk.MatmViewModel
import com.sdk.matmsdk.ui.screens.ErrorScreen
import com.sdk.matmsdk.ui.screens.ErrorScreen2
import com.sdk.matmsdk.ui.screens.MatmServiceScreen
import com.sdk.matmsdk.ui.screens.MatmTransactionStatusScreen
import com.sdk.matmsdk.ui.theme.Compose_MatmTheme

/**
 * The micro-ATM screens and their routes: the service launcher first, then the receipt or one of
 * the two error screens it navigates to. data is the JSON request the app sent to MatmActivity.
 */
@Composable
fun NavigationContainer(
    navController: NavHostController,
    viewModel: MatmViewModel,
    data: String?
) {
    Compose_MatmTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            NavHost(navController = navController, startDestination = Destinations.MATM_SERVICE_ROUTE) {
                composable(Destinations.MATM_SERVICE_ROUTE) {
                    MatmServiceScreen(viewModel, data, navController)
                }
                composable(Destinations.TRANSACTION_ROUTE) {
                    MatmTransactionStatusScreen(viewModel)
                }
                composable(Destinations.ERROR_ROUTE) {
                    ErrorScreen()
                }
                composable(Destinations.ERROR_ROUTE2) {
                    ErrorScreen2()
                }
            }
        }
    }
}
