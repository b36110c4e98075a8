package di

import app.developer.DeveloperSettingsFragment

/**
 * What the Application hands to each screen's injectDependencies. Plain: the screens need nothing
 * injected yet.
 */
internal interface AppComponent {
    /**
     * There is one inject per screen type, so a new screen needs its own overload here.
     */
    fun inject(fragment: DeveloperSettingsFragment)
}
