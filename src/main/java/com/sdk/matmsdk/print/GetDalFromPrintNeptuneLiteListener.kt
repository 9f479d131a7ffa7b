/*
 * An Application subclass that starts Koin with the SDK's module list when the application is
 * created. Its companion helper obtains the PAX device abstraction layer (IDAL) from
 * NeptuneLiteUser for a given context. getDal measures how long that lookup takes in wall-clock
 * milliseconds and logs it. If the lookup throws, getDal prints the stack trace, shows a long
 * Toast and returns null, so callers must handle a null result.
 */
package com.sdk.matmsdk.print

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser
import com.sdk.matmsdk.di.getMatmModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class GetDalFromPrintNeptuneLiteListener  : Application() {
    companion object {
        fun getDal(con: Context): IDAL? {
            return try {
                val start = System.currentTimeMillis()
                val dal: IDAL? = NeptuneLiteUser.getInstance().getDal(con)
                val end = System.currentTimeMillis()
                val time = end - start
                Log.i("Test", "get dal cost:$time ms")
                dal
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(con, "error occurred,DAL is null.", Toast.LENGTH_LONG).show()
                null
            }
        }


    }

    override fun onCreate() {
        super.onCreate()

        // Start Koin
        startKoin {
            androidLogger() // Optional: Logging for Koin
            // Passing this application gives Koin-managed definitions an Android context.
            androidContext(this@GetDalFromPrintNeptuneLiteListener) // Provide Android context
            modules(getMatmModule()) // Load the SDK modules
        }
    }

}
