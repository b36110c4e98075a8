// Stand-in for the crash reporting service: logs the throwable to the device log instead of
// sending it anywhere.
package com.crashlytics

import android.util.Log

object CrashlyticsManager {

    fun logThrowable(throwable: Exception) {
        Log.e("Crashlytics", throwable.message, throwable)
    }
}
