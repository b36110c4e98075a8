package settings

import app.resources.getString
import app.settings.BasePrefs
import ru.FoodSoul.ApatityRokNRolly.R

/**
 * Country code and chain id that the app talks to the server for; built-in defaults come from
 * resources.
 */
object IdentityPrefs : BasePrefs() {

    private const val KEY_COUNTRY = "country_code"
    private const val KEY_CHAIN = "chain_id"

    override fun getPrefsName(): String = "identity_pref"

    /**
     * Null until a country code is saved, and getCountryCode then falls back to the resource
     * default.
     */
    fun getSavedCountryCode(): String? = getString(KEY_COUNTRY, null)
    fun getCountryCode(): String = getSavedCountryCode() ?: R.string.default_country_code.getString()
    fun setCountryCode(countryCode: String) = putString(KEY_COUNTRY, countryCode)

    /**
     * With withDefault false, an unsaved id reads 0. Otherwise the resource string is parsed, and
     * a non-number there throws NumberFormatException.
     */
    fun getChainId(withDefault: Boolean): Int =
        getInt(KEY_CHAIN, if (withDefault) R.string.default_chain_id.getString().toInt() else 0)
    fun setChainId(chainId: Int) = putInt(KEY_CHAIN, chainId)

    /** Keeps the country code and chain id, the only values that this store holds. */
    fun reset() = Unit
}
