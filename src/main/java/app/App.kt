package app

import android.app.Application
import android.content.Context

/**
 * The application: keeps the app context for the stores and resource helpers.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
