/*
 * Checks how SettingsPrefs settles each value. An override wins over the stored theme settings,
 * which win over the bundled default. Before each test, both the settings and the overrides are
 * reset, so each test starts from the defaults. The theme helper sets parsed settings through
 * SettingsPrefs. The store helper writes raw JSON into the "settings_pref" file, so the read goes
 * through Gson. The tests also cover max-row clamping, what resetSettings keeps, and how
 * ThemeStore chooses the night mode through ThemeRefresher.
 */
package app.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.App
import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.settings.ThemeSettings
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import utils.ThemeRefresher

@RunWith(RobolectricTestRunner::class)
class SettingsPrefsTest {

    @Before
    fun clear() {
        SettingsPrefs.resetSettings()
        SettingsPrefs.resetOverrides()
    }

    /**
     * Gson parses the JSON into ThemeSettings, which is then handed to SettingsPrefs as if it came
     * from the server.
     */
    private fun theme(json: String) =
        SettingsPrefs.setThemeSettings(Gson().fromJson(json, ThemeSettings::class.java))

    /** Writes a stored value as the prefs file holds it, so the next read goes through Gson. */
    private fun store(key: String, json: String) = App.context
        .getSharedPreferences("settings_pref", Context.MODE_PRIVATE).edit().putString(key, json).commit()

    @Test
    fun overrideBeatsThemeWhichBeatsBundledDefault() {
        // With nothing stored, the bundled defaults apply. getItemsImageRatio turns "4:3" into 4
        // divided by 3, about 1.333.
        assertEquals(Template.SIDE_MENU, SettingsPrefs.getTemplate())
        assertEquals("4:3", SettingsPrefs.getRatio())
        assertEquals(4f / 3, SettingsPrefs.getItemsImageRatio(), 0.001f)
        assertFalse(SettingsPrefs.isHorizontalCategories())
        assertFalse(SettingsPrefs.isBoldTextSideMenu())
        assertEquals("99", SettingsPrefs.getRows())

        // Each theme value here differs from its default, so the checks below show that the theme
        // wins over the default.
        theme("""{"template":"MENU_BOTTOM","boldTextSideMenu":true,
            "catalog":{"itemsImageRatio":"1:1","horizontalCategories":true,"maxRowDescription":"3"}}""")
        assertEquals(Template.MENU_BOTTOM, SettingsPrefs.getTemplate())
        assertEquals("1:1", SettingsPrefs.getRatio())
        assertTrue(SettingsPrefs.isHorizontalCategories())
        assertTrue(SettingsPrefs.isBoldTextSideMenu())
        assertEquals("3", SettingsPrefs.getMaxRowsText())

        // The lower-case name "side_menu" still resolves to Template.SIDE_MENU.
        SettingsPrefs.setOverrideTemplateName("side_menu")
        SettingsPrefs.setOverrideRatio("16:9")
        SettingsPrefs.setOverrideHorizontalCategories(false)
        SettingsPrefs.overrideSideMenuBold(false)
        // An override of "99" rows is shown as the text "Unlimited", while the theme's "3" above
        // was shown as given.
        SettingsPrefs.setOverrideRows("99")
        SettingsPrefs.setOverrideOffersAsSeparateSection(true)
        assertEquals(Template.SIDE_MENU, SettingsPrefs.getTemplate())
        assertEquals("16:9", SettingsPrefs.getRatio())
        assertFalse(SettingsPrefs.isHorizontalCategories())
        assertFalse(SettingsPrefs.isBoldTextSideMenu())
        assertEquals("Unlimited", SettingsPrefs.getMaxRowsText())
        assertTrue(SettingsPrefs.isOffersAsSeparateSection())

        // Dropping the overrides brings back the theme's MENU_BOTTOM.
        SettingsPrefs.resetOverrides()
        assertEquals(Template.MENU_BOTTOM, SettingsPrefs.getTemplate())
    }

    @Test
    fun storedSettingsAreReadBackAndFieldsFixed() {
        // Clearing the theme settings makes the getters below read what store writes.
        SettingsPrefs.setThemeSettings(null)
        // KEY_1 holds the theme JSON: the colour scheme and catalog values read back below.
        store("KEY_1", """{"colorScheme":{"sideMenuTextColor":"112233"},"catalog":{"itemsInTwoColumns":false}}""")
        assertEquals("112233", SettingsPrefs.getSideMenuTextColor())
        assertFalse(SettingsPrefs.isItemsInTwoColumns())

        // KEY_3 holds the regional settings. The null entry in ADDRESS is dropped, so two names
        // remain, and only "street" is required. The unknown "UNKNOWN" key is dropped, leaving one
        // fields entry.
        store("KEY_3", """{"fields":{"ADDRESS":[{"name":"street","required":true},null,{"name":"flat"}],
            "UNKNOWN":[{"name":"x"}]},"bonusesSettings":{"referralEnable":true},
            "info":{"options":{"specialOfferOptions":{"offersAsSeparateSection":true,"showTitleMenu":true}}}}""")
        assertEquals(listOf("street", "flat"), SettingsPrefs.getFieldNames(PersonalFields.ADDRESS))
        assertEquals(listOf("street"), SettingsPrefs.getRequiredFieldNames(PersonalFields.ADDRESS))
        assertEquals(1, SettingsPrefs.getRegionalSettings()?.fields?.size)
        assertTrue(SettingsPrefs.isOffersAsSeparateSection())
        assertTrue(SettingsPrefs.isShowTitleMenu())
        // Referral needs bonuses too
        assertFalse(SettingsPrefs.isReferralEnabled())
        // Adding "enable":true to bonusesSettings turns referral on.
        store("KEY_3", """{"bonusesSettings":{"referralEnable":true,"enable":true}}""")
        assertTrue(SettingsPrefs.isReferralEnabled())
    }

    @Test
    fun maxRows() {
        // Each case maps the stored rows text to getMaxRows. A negative value gives 0. Zero, the
        // out-of-range "150" and the non-number "abc" each give 99, and "5" is kept as 5.
        mapOf("-3" to 0, "0" to 99, "5" to 5, "150" to 99, "abc" to 99).forEach { (rows, expected) ->
            SettingsPrefs.setOverrideRows(rows)
            // The rows text serves as the assertion message, so a failure names its case.
            assertEquals(rows, expected, SettingsPrefs.getMaxRows())
        }
    }

    @Test
    fun resetKeepsVersionsAndForgetsTheSession() {
        SettingsPrefs.setApiVersion(3)
        SettingsPrefs.setCurrentVersionApp(807)
        SettingsPrefs.setShowFlag7(false)
        SettingsPrefs.setTestServer(true)
        theme("""{"template":"MENU_BOTTOM"}""")
        SettingsPrefs.setSessionId("session-1")
        // Reset forgets the session and the theme, so the template returns to SIDE_MENU. It keeps
        // the API version, the app version, the flag and the test-server switch.
        SettingsPrefs.resetSettings()
        assertNull(SettingsPrefs.getSessionId())
        assertEquals(3, SettingsPrefs.getApiVersion())
        assertEquals(807, SettingsPrefs.getCurrentVersionApp())
        assertFalse(SettingsPrefs.isFlag7)
        assertTrue(SettingsPrefs.isTestServer)
        assertEquals(Template.SIDE_MENU, SettingsPrefs.getTemplate())
    }

    @Test
    fun themeNightMode() {
        ThemeStore.reset()
        // The theme name "dark" sets MODE_NIGHT_YES. Automatic change then takes over with
        // MODE_NIGHT_FOLLOW_SYSTEM, even though the name is still dark. After a reset, the mode is
        // MODE_NIGHT_NO.
        ThemeStore.setThemeName("dark")
        ThemeRefresher.reload()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        ThemeStore.setAutoChangeTheme(true)
        ThemeRefresher.reload()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        ThemeStore.reset()
        ThemeRefresher.reload()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
