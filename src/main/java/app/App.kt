package app

import android.app.Application
import android.content.Context
import app.developer.DeveloperSettingsFragment
import di.AppComponent

/**
 * The application: keeps the app context for the stores and resource helpers, and holds the
 * component that the screens get.
 */
class App : Application() {

    internal val appComponent: AppComponent = object : AppComponent {
        override fun inject(fragment: DeveloperSettingsFragment) = Unit
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any store or resource helper can read it. A read before onCreate throws
        // UninitializedPropertyAccessException.
        context = this
    }

    companion object {
        lateinit var context: Context
            private set
    }
}
