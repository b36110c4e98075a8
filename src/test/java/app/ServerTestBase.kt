package app

import app.api.ApiResponseHandler
import app.cache.DataCache
import app.settings.ClientStore
import app.settings.SettingsPrefs
import app.settings.ThemeStore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import settings.IdentityPrefs

/**
 * Base of the tests that talk to the stub server: starts it once and clears the stores and the
 * API client before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTestBase {

    @Before
    fun startServerAndClearStores() {
        StubServer.start()
        // Sessions, theme, identity, client and cached branch data are cleared, so one test's
        // sign-in or cache cannot change the next test's answers.
        SettingsPrefs.resetSettings()
        ThemeStore.reset()
        IdentityPrefs.resetSettings()
        ClientStore.clear()
        DataCache.clear()
        ApiResponseHandler.reset()
    }
}
