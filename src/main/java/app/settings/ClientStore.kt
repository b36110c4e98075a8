/*
 * Keeps the client object as JSON under one key; clear wipes that file and then the session id.
 */
package app.settings

import com.foodsoul.data.dto.Client

/**
 * The signed-in client; the session id itself lives in [SettingsPrefs].
 */
object ClientStore : BasePrefs() {

    private const val KEY_CLIENT = "client"

    override fun getPrefsName(): String = "client_pref"

    /**
     * Parses the whole stored client just to read its id; gives null when no client is stored.
     */
    fun getClientId(): String? = getObject(KEY_CLIENT, Client::class.java)?.id

    fun setClientData(client: Client?) = putString(KEY_CLIENT, serialize(client))

    fun setClient(client: Client?) = setClientData(client)

    fun setSessionId(sessionId: String?) = SettingsPrefs.setSessionId(sessionId)

    fun clear() {
        resetSettings()
        setSessionId(null)
    }
}
