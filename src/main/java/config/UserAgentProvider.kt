package config

import android.os.Build
import app.App

/**
 * The app's identity towards outside services.
 */
object UserAgentProvider {

    fun getPackageName(): String = App.context.packageName

    /**
     * Reads as "<package> (Android 14; <model>)": package name, OS release, device model.
     */
    fun userAgent(): String = "${getPackageName()} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
