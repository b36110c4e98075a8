package utils

import androidx.appcompat.app.AppCompatDelegate
import app.settings.ThemeStore
import app.settings.ThemeStore.ThemeOption

object ThemeRefresher {

    /**
     * Applies the stored theme to the app; with auto-change it follows the system.
     */
    fun reload() = AppCompatDelegate.setDefaultNightMode(
        when {
            // This is checked first, so auto-change wins over a stored DARK theme.
            ThemeStore.isAutoChangeTheme() -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            // Any theme other than DARK, including none stored, gives light mode.
            ThemeStore.getTheme() == ThemeOption.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
    )
}
