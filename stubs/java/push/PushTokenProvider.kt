// Stand-in for the push service's token: this install gets one random token, kept in the
// settings store.
package push

import app.settings.SettingsPrefs
import java.util.UUID

class PushTokenProvider {

    fun token(): String =
        SettingsPrefs.getToken() ?: UUID.randomUUID().toString().also { SettingsPrefs.setToken(it) }
}
