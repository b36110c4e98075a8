/*
 * Loads branch settings from the settings API and, on a fresh successful reply, stores theme,
 * analytics and option settings in SettingsPrefs. It then updates ThemeStore and decides between
 * applying a new theme and resetting it. Cached or failed replies leave the stored settings alone
 * and only reset the theme.
 */
package app.api.command

import com.foodsoul.data.ws.response.SettingsResponse
import app.settings.SettingsPrefs
import app.settings.ThemeStore
import app.api.ApiResponseHandler
import com.google.gson.JsonObject

class SettingsCommand : ApiCommand<SettingsResponse>(SettingsResponse::class.java) {

    override fun getCacheKey(): String = "settings_getBranchId_$cacheScope$cacheVariant"

    override fun execute(): SettingsResponse {
        val params = JsonObject().apply {
            addProperty("timestamp", timestamp)
        }
        val response = ApiResponseHandler.handleApiResponse(
            getSettingsApi().getSettings(params).execute(), SettingsResponse::class.java
        )

        // Stale or failed data must not replace stored settings, so this branch only resets the
        // theme.
        if (response.isCache || response.isError) {
            ThemeStore.resetTheme()
        } else {
            // Записываем настройки темы, аналитики и опций
            SettingsPrefs.setThemeSettings(response.settings?.theme)
            SettingsPrefs.setAnalyticsSettings(response.settings?.analyticsSettings)
            SettingsPrefs.setOptionsSettings(response.settings?.options)

            // Запоминаем прежний цвет до перезаписи
            val previousColor = SettingsPrefs.getThemeColor()

            // Сохраняем новый цвет темы
            SettingsPrefs.setThemeColor(response.settings?.theme?.colorScheme?.mainColor, false)

            ThemeStore.setAutoChangeTheme(response.settings?.theme?.autoChangeTheme ?: false)
            ThemeStore.setThemeName(response.settings?.theme?.themeName)

            // Если пришёл цвет, отличный от прежнего, — применяем тему, иначе — сбрасываем
            val newColor = response.settings?.theme?.colorScheme?.mainColor
            // Example: if the stored colour was A and the server sends B, the theme is applied. If
            // it sends A again or no colour at all, the theme is reset. This works only because
            // previousColor was read before setThemeColor overwrote it.
            if (newColor != null && previousColor != newColor) {
                ThemeStore.applyTheme()
            } else {
                ThemeStore.resetTheme()
            }
        }
        return response
    }
}
