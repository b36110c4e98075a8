/*
 * Stores theme choices in the theme_pref file: the theme by its enum name, plus two flags, one of
 * which marks a new theme until resetTheme clears it.
 */
package app.settings

import app.resources.getString
import ru.FoodSoul.ApatityRokNRolly.R

/**
 * The chosen theme, whether it follows the system, and whether a new theme waits to be applied.
 */
object ThemeStore : BasePrefs() {

    private const val KEY_THEME_NAME = "theme_name"
    private const val KEY_AUTO_CHANGE = "auto_change_theme"
    private const val KEY_NEW_THEME = "new_theme"

    enum class ThemeOption(private val labelRes: Int) {
        LIGHT(R.string.theme_light),
        DARK(R.string.theme_dark);

        fun label(): String = labelRes.getString()
    }

    override fun getPrefsName(): String = "theme_pref"

    /**
     * Matches the stored name case-insensitively, so "dark" gives DARK; a missing or unknown name
     * falls back to LIGHT.
     */
    fun getTheme(): ThemeOption =
        ThemeOption.values().firstOrNull { it.name.equals(getString(KEY_THEME_NAME, null), ignoreCase = true) }
            ?: ThemeOption.LIGHT

    fun setThemeName(name: String?) = putString(KEY_THEME_NAME, name)

    fun isAutoChangeTheme(): Boolean = getBoolean(KEY_AUTO_CHANGE, false)
    fun setAutoChangeTheme(autoChange: Boolean) = putBoolean(KEY_AUTO_CHANGE, autoChange)

    fun isNewTheme(): Boolean = getBoolean(KEY_NEW_THEME, false)
    fun applyTheme() = putBoolean(KEY_NEW_THEME, true)
    fun resetTheme() = putBoolean(KEY_NEW_THEME, false)

    /**
     * Clears all three keys, after which getTheme gives LIGHT and both flags read false.
     */
    fun reset() = resetSettings()
}
