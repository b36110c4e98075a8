/*
 * Drives the developer settings screen inside MainActivity under Robolectric, against the server
 * from ServerTestBase. Rows of the FormContainer are found by their TextDataModelName and edited
 * through their CheckBox, EditText or spinner. Spinner changes only take effect once the main
 * looper is idled. Apply and Save show a progress view, and the click helper waits until it hides,
 * so checks on SettingsPrefs, IdentityPrefs and ThemeStore run after the reload. Preferences are
 * seeded before launch because the form shows stored values as soon as the activity is set up.
 */
package app.developer

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.App
import app.MainActivity
import app.ServerTestBase
import app.api.command.SettingsCommand
import app.settings.SettingsPrefs
import app.settings.ThemeStore
import app.settings.ThemeStore.ThemeOption
import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.textdata.TextDataModelName
import com.foodsoul.data.dto.textdata.TextDataModelName.*
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import form.FormContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.FoodSoul.ApatityRokNRolly.R
import settings.IdentityPrefs

/** The developer settings screen, run in the launcher activity as the manifest starts it. */
class DeveloperSettingsTest : ServerTestBase() {

    /**
     * Set only by launch, so every test must call launch before it touches form, progress or row.
     */
    private lateinit var activity: MainActivity
    /**
     * These are getters, so each use looks the view up again in the current activity.
     */
    private val form get() = activity.requireViewById<FormContainer>(R.id.developer_container)
    private val progress get() = activity.requireViewById<View>(R.id.developer_progress)

    private fun launch() {
        val intent = App.context.packageManager.getLaunchIntentForPackage(App.context.packageName)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Takes the first view whose item has this model name. If the form has no such row, first
     * throws NoSuchElementException.
     */
    private fun row(name: TextDataModelName) = form.views.values.first { it.item.modelName == name }
    /**
     * The cast fails if the row's value view is not a CheckBox, which shows that the wrong row was
     * picked.
     */
    private fun check(name: TextDataModelName, checked: Boolean) { (row(name).value as CheckBox).isChecked = checked }
    private fun type(name: TextDataModelName, text: String) = (row(name).value as EditText).setText(text)
    private fun choose(name: TextDataModelName, position: Int) {
        // The selection change is handled on the main looper. Idling it runs the listeners, such
        // as the template one that shows and hides rows, before the test goes on.
        row(name).spinner!!.setSelection(position)
        idle()
    }
    /**
     * Runs every task waiting on the paused main looper of Robolectric.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks Apply or Save and waits until the branch data are reloaded and the progress is hidden. */
    private fun click(button: Int) {
        activity.requireViewById<View>(button).performClick()
        // The progress must be visible straight after the click, so a click that starts no reload
        // fails here rather than in a later check.
        assertEquals(View.VISIBLE, progress.visibility)
        // Polls at most 500 times with 10 ms sleeps, about five seconds in all. Each sleep lets
        // background work finish, and each idle delivers its results. The loop returns as soon as
        // the progress is hidden. If the progress never hides, the loop just ends and the later
        // assertions fail instead.
        repeat(500) { if (progress.visibility != View.VISIBLE) return; Thread.sleep(10); idle() }
    }

    @Test
    fun opensWithStoredValuesAndTemplateTurnsRowsOnAndOff() {
        SettingsPrefs.setTestServer(true)
        IdentityPrefs.setCountryCode("kz")
        SettingsPrefs.setOverrideTemplateName(Template.MENU_BOTTOM.name)
        SettingsPrefs.setOverrideBottomMenuBold(true)
        launch()
        assertTrue(form.isItemChecked(DEVELOPER_TEST_SERVER))
        assertEquals("kz", row(DEVELOPER_SETTINGS_ID_COUNTRY).text)
        // The template row shows the display name "Bottom menu" for MENU_BOTTOM, not the enum
        // name.
        assertEquals("Bottom menu", row(DEVELOPER_SETTINGS_TEMPLATE).text)
        assertTrue(form.isItemChecked(DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES))
        assertFalse(form.isItemChecked(DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES))
        // With the bottom-menu template, the bottom-menu rows are shown and the side-menu rows are
        // hidden. The registration code row is also hidden.
        assertTrue(row(DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES).isShown)
        assertFalse(row(DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND).isShown)
        assertFalse(row(DEVELOPER_SETTINGS_REGISTRATION_CODE).isShown)

        // Spinner positions follow enum order, so an ordinal picks the matching template.
        choose(DEVELOPER_SETTINGS_TEMPLATE, Template.SIDE_MENU.ordinal)
        assertFalse(row(DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES).isShown)
        assertTrue(row(DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND).isShown)
    }

    @Test
    fun applyStoresEveryRowAndAChangedChainWipesThem() {
        // Loads the server settings before launch, so the second half has a server theme to fall
        // back on once the overrides are dropped.
        SettingsCommand().execute()
        IdentityPrefs.setCountryCode("ru")
        IdentityPrefs.setChainId(1)
        launch()
        // The country is typed in upper case here, and later "KZ" is saved as "kz", so the stored
        // code is lower case.
        type(DEVELOPER_SETTINGS_ID_COUNTRY, "RU")
        choose(DEVELOPER_SETTINGS_THEME, ThemeOption.LIGHT.ordinal)
        choose(DEVELOPER_SETTINGS_TEMPLATE, Template.SIDE_MENU.ordinal)
        check(DEVELOPER_TEST_SERVER, true)
        check(DEVELOPER_SETTINGS_OFFERS_MENU, true)
        check(DEVELOPER_SETTINGS_OFFERS_TITLES, false)
        check(DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES, true)
        check(DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES, false)
        check(DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES, true)
        check(DEVELOPER_SETTINGS_ITEMS_IN_TWO_COLUMNS, true)
        check(DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES, false)
        // Ratio position 0 is stored as "1:1", and rows position 1 is stored as "2", as the checks
        // below show.
        choose(DEVELOPER_SETTINGS_IMAGE_RATIO, 0)
        choose(DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS, 1)
        choose(DEVELOPER_SETTINGS_APP_TYPE, ActivityField.GOODS.ordinal)
        click(R.id.developer_apply)
        assertTrue(SettingsPrefs.isTestServer)
        assertTrue(SettingsPrefs.isOffersAsSeparateSection())
        assertFalse(SettingsPrefs.isShowTitleMenu())
        assertTrue(SettingsPrefs.isBoldTextSideMenu())
        assertFalse(SettingsPrefs.isBottomMenuBold())
        assertTrue(SettingsPrefs.isBottomMenuShowTitles())
        assertTrue(SettingsPrefs.isItemsInTwoColumns())
        assertFalse(SettingsPrefs.isHorizontalCategories())
        assertEquals(Template.SIDE_MENU, SettingsPrefs.getTemplate())
        assertEquals("1:1", SettingsPrefs.getRatio())
        assertEquals("2", SettingsPrefs.getRows())
        assertEquals(ActivityField.GOODS, SettingsPrefs.getFieldOfActivity())
        assertEquals(ThemeOption.LIGHT, ThemeStore.getTheme())

        // the server's theme (MENU_BOTTOM, 16:9, horizontal categories) shows once the overrides are gone
        type(DEVELOPER_SETTINGS_ID_COUNTRY, "KZ")
        // Changing the chain from 1 to 7 drops every override set above. After that, the template,
        // ratio and categories come from the server theme.
        type(DEVELOPER_SETTINGS_ID_CHAIN, "7")
        click(R.id.developer_apply)
        assertEquals(Template.MENU_BOTTOM, SettingsPrefs.getTemplate())
        assertEquals("16:9", SettingsPrefs.getRatio())
        assertTrue(SettingsPrefs.isHorizontalCategories())
        assertEquals("kz", IdentityPrefs.getSavedCountryCode())
        assertEquals(7, IdentityPrefs.getChainId(true))
    }

    @Test
    fun applyWithBlankCountryOrBadChainWritesNothing() {
        launch()
        check(DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES, true)
        type(DEVELOPER_SETTINGS_ID_COUNTRY, "")
        // Calls performClick directly rather than click, because no reload starts and the progress
        // never shows, which would fail click's visibility assertion.
        activity.requireViewById<View>(R.id.developer_apply).performClick()
        type(DEVELOPER_SETTINGS_ID_COUNTRY, "ru")
        type(DEVELOPER_SETTINGS_ID_CHAIN, "12a")
        activity.requireViewById<View>(R.id.developer_apply).performClick()
        assertNull(IdentityPrefs.getSavedCountryCode())
        assertFalse(SettingsPrefs.isHorizontalCategories())
        // The progress stays GONE, which shows that neither click started a reload.
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun saveDropsOverridesAndProgressIsHiddenAfterTheReload() {
        SettingsCommand().execute()
        // The override is set before launch. After Save, the getter returns the server value false
        // instead of this true.
        SettingsPrefs.setOverrideItemsInTwoColumns(true)
        launch()
        click(R.id.developer_save)
        assertEquals(View.GONE, progress.visibility)
        // the reloaded theme's values: no override, and not the bundled default (two columns)
        assertFalse(SettingsPrefs.isItemsInTwoColumns())
        assertEquals("16:9", SettingsPrefs.getRatio())
    }

    @Test
    fun pickedColourTintsItsRowAndApplyStoresIt() {
        IdentityPrefs.setCountryCode("ru")
        IdentityPrefs.setChainId(1)
        launch()
        for ((name, colour) in listOf(DEVELOPER_SETTINGS_ACCENT_COLOR to Color.GREEN, DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES to Color.RED)) {
            row(name).performClick()
            idle()
            // The colour picker dialog is found by its tag in the child fragment manager of the
            // first fragment. Its listener is read by reflection from the private field, and
            // onColorSelected is then called as if the user had picked the colour.
            val dialog = activity.supportFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("ColorPickerDialog")!!
            val listener = dialog.javaClass.getDeclaredField("colorPickerDialogListener").apply { isAccessible = true }
            (listener.get(dialog) as ColorPickerDialogListener).onColorSelected(0, colour)
            // The tint sits in the end drawable, index 2 in the relative order start, top, end,
            // bottom. It is a GradientDrawable whose colour is the picked one.
            assertEquals(colour, (row(name).value!!.compoundDrawablesRelative[2] as GradientDrawable).color!!.defaultColor)
        }
        click(R.id.developer_apply)
        // Colours are stored as eight hex digits in ARGB order. Color.GREEN is 0xFF00FF00, so it
        // is stored as "FF00FF00", and RED is stored as "FFFF0000".
        assertEquals("FF00FF00", SettingsPrefs.getThemeColor())
        assertEquals("FFFF0000", SettingsPrefs.getSideMenuTextColor())
    }

    @Test
    fun registrationCodeAndSystemSettingsRows() {
        launch()
        // With no application UUID stored, a click on the registration code row copies nothing and
        // opens no dialog.
        row(DEVELOPER_SETTINGS_REGISTRATION_CODE).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertFalse(clipboard.hasPrimaryClip())
        assertNull(ShadowDialog.getLatestDialog())
        SettingsPrefs.setApplicationUUID("code-42")
        row(DEVELOPER_SETTINGS_REGISTRATION_CODE).performClick()
        // Once "code-42" is stored, the same click copies it as the first clip item and shows a
        // dialog.
        assertEquals("code-42", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The system settings row starts the app details settings screen for this package, using a
        // "package:" data URI.
        row(DEVELOPER_SYSTEM_SETTINGS).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + App.context.packageName, started.dataString)
    }
}
