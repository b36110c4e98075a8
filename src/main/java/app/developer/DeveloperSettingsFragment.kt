/*
 * Builds a developer settings screen: a form of text fields, checkboxes, spinners and clickable
 * rows that shows the stored identity, server, theme and layout settings and writes chosen values
 * back as overrides. Spinner and colour-picker callbacks update the fragment's pending fields
 * (activityField, theme, template, the three colours, imageRatio, maxRows) as the user picks.
 * Checkbox and text states are read from the form container only when Apply is pressed. Apply
 * writes everything to SettingsPrefs, ThemeStore and IdentityPrefs and reloads the theme, while
 * Save clears the overrides instead. Both end in runWithProgress, which shows progress and hands
 * hideLoading to the main activity.
 */
package app.developer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.api.ApiResponseHandler
import base.BaseFragment
import com.crashlytics.CrashlyticsManager
import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.textdata.TextDataModelName
import com.foodsoul.data.dto.textdata.TextDataModelName.*
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import databinding.DeveloperFragmentBinding
import config.UserAgentProvider
import di.AppComponent
import dialog.positiveButton
import extensions.ActivityFieldNames
import extensions.StringResolver
import extensions.defaultAccentColor
import extensions.dp
import extensions.hex32
import extensions.resolveColor
import extensions.setVisible
import extensions.showDialog
import form.FormItem
import input.InputViewType
import input.ItemSelector
import java.util.Locale
import loading.LoadingCallbacks
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener as ColorDialogListener
import ru.FoodSoul.ApatityRokNRolly.R
import app.settings.ClientStore
import settings.IdentityPrefs
import app.settings.SettingsPrefs
import app.settings.ThemeStore
import app.settings.ThemeStore.ThemeOption
import utils.DrawableTinter
import utils.ImageRatioOptions
import utils.RowOptions
import utils.ThemeRefresher
import utils.initScreen

/**
 * Every form row is keyed by a TextDataModelName; the same key is used to build the row, read its
 * checkbox, tint it and route its spinner and click events.
 */
internal class DeveloperSettingsFragment : BaseFragment(), LoadingCallbacks {

    /**
     * Set in onCreateView and cleared in onDestroy; requireBinding is only valid between those two
     * calls.
     */
    private var binding: DeveloperFragmentBinding? = null
    /**
     * These pending values are seeded from stored prefs when the fragment is constructed, replaced
     * by the spinner selectors, and persisted only by onApplyClick.
     */
    private var activityField: ActivityField = SettingsPrefs.getFieldOfActivity()
    private var theme: ThemeOption = ThemeStore.getTheme()
    private var template: Template = SettingsPrefs.getTemplate()
    /**
     * The three colour fields start at 0 and get real values in onViewCreated: accentColor from
     * defaultAccentColor, the side menu colours from stored prefs with theme attribute fallbacks.
     */
    private var accentColor: Int = 0
    private var sideMenuTextColor: Int = 0
    private var sideMenuBackgroundColor: Int = 0
    private var imageRatio: String = SettingsPrefs.getRatio()
    /**
     * Falls back to "99" when no theme settings, catalog or maxRowDescription is stored.
     */
    private var maxRows: String = SettingsPrefs.getThemeSettings()?.catalog?.maxRowDescription ?: "99"

    /**
     * The !! throws NullPointerException if this runs before onCreateView or after onDestroy.
     */
    private fun requireBinding() = binding!!

    /**
     * Builds the colour swatch shown on the colour rows, passing the colour and 4 dp converted for
     * this context to DrawableTinter.
     */
    private fun createTintedDrawable(color: Int): Drawable {
        return DrawableTinter.tint(color, dp(context, 4))
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * LoadingCallbacks implementation; it only toggles the included progress overlay of this
     * screen.
     */
    override fun showLoading() {
        requireBinding().developerProgress.root.setVisible(true)
    }

    override fun hideLoading() {
        requireBinding().developerProgress.root.setVisible(false)
    }

    /**
     * Save discards overrides: the stored overrides and theme store are reset and the theme
     * reloaded, and only after the reload is the theme name cleared. It ends with the same
     * progress handling as Apply.
     */
    private fun onSaveClick(view: View) {
        SettingsPrefs.resetOverrides()
        ThemeStore.reset()
        ThemeRefresher.reload()
        ThemeStore.setThemeName(null)
        runWithProgress()
    }

    /**
     * Country and chain are read from the text rows by matching each entry's modelName; the chain
     * text goes through toIntOrNull, so "12" gives 12 while "12a" or an empty field gives null.
     */
    private fun onApplyClick(view: View) {
        val countryId: String? = requireBinding().developerContainer.views.entries
            .firstOrNull { it.key.modelName == TextDataModelName.DEVELOPER_SETTINGS_ID_COUNTRY }?.value?.text
        val chainId: Int? = requireBinding().developerContainer.views.entries
            .firstOrNull { it.key.modelName == TextDataModelName.DEVELOPER_SETTINGS_ID_CHAIN }?.value?.text?.toIntOrNull()
        var isChainCountryChanged = false

        // An empty country or non-numeric chain aborts the whole apply: no pref is written and no
        // progress is shown.
        if (countryId.isNullOrEmpty() || chainId == null) {
            return
        }

        // The comparison runs before the new values are written, and the country is lowercased on
        // both paths, so a stored "ru" with chain 12 and typed "RU" with chain 12 does not count
        // as a change.
        if (IdentityPrefs.getSavedCountryCode() != countryId.lowercase(Locale.US) ||
            IdentityPrefs.getChainId(true) != chainId
        ) {
            isChainCountryChanged = true
        }
        IdentityPrefs.setCountryCode(countryId.lowercase(Locale.US))
        IdentityPrefs.setChainId(chainId)

        // ApiResponseHandler is reset only when the test-server checkbox differs from the stored
        // flag, then the flag is written either way.
        val isTestChecked =
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_TEST_SERVER)
        if (SettingsPrefs.isTestServer != isTestChecked) {
            ApiResponseHandler.reset()
        }
        SettingsPrefs.setTestServer(isTestChecked)

        // activityField, template, theme, colours, imageRatio and maxRows come from the pending
        // fields filled by the selectors and colour picker, not from the form container.
        SettingsPrefs.setOverrideActivityField(activityField)
        SettingsPrefs.setOverrideOffersAsSeparateSection(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_OFFERS_MENU)
        )
        SettingsPrefs.setOverrideShowTitleMenu(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_OFFERS_TITLES)
        )
        SettingsPrefs.overrideSideMenuBold(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES)
        )
        SettingsPrefs.setOverrideBottomMenuBold(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES)
        )
        SettingsPrefs.setOverrideBottomMenuShowTitles(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES)
        )

        // ThemeRefresher.reload is called after the template name, theme name and accent colour
        // are written.
        SettingsPrefs.setOverrideTemplateName(template.name)
        ThemeStore.setThemeName(theme.name)
        SettingsPrefs.setThemeColor(hex32(accentColor), true)
        ThemeRefresher.reload()

        // The side menu colours are stored as hex32 of the int, the same conversion used for the
        // accent colour.
        SettingsPrefs.setOverrideSideMenuTextColor(hex32(sideMenuTextColor))
        SettingsPrefs.setOverrideSideMenuBackgroundColor(hex32(sideMenuBackgroundColor))

        // Both are strings: imageRatio from ImageRatioOptions.ratios() and maxRows a key of
        // RowOptions.labelledValues(), unless the user never touched those spinners.
        SettingsPrefs.setOverrideRatio(imageRatio)
        SettingsPrefs.setOverrideRows(maxRows)

        SettingsPrefs.setOverrideItemsInTwoColumns(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_ITEMS_IN_TWO_COLUMNS)
        )
        SettingsPrefs.setOverrideHorizontalCategories(
            requireBinding().developerContainer.isItemChecked(TextDataModelName.DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES)
        )

        // A different country or chain invalidates all stored overrides and client data
        if (isChainCountryChanged) {
            // This block runs after all overrides above were written, so on a country or chain
            // change it wipes them again. Only the new country and chain written earlier are kept.
            ApiResponseHandler.reset()
            SettingsPrefs.resetOverrides()
            ThemeStore.setThemeName(null)
            IdentityPrefs.reset()
            ClientStore.clear()
        }

        // Reached only after every write above, including the wipe on a country or chain change.
        runWithProgress()
    }

    /**
     * Shows this screen's overlay and the main activity's progress, then gives the activity a
     * reference to hideLoading so it can hide the overlay later; mainActivity may be null, in
     * which case only the overlay is shown.
     */
    private fun runWithProgress() {
        requireBinding().developerProgress.root.setVisible(true)
        mainActivity?.showProgress(true)
        mainActivity?.setProgressHider(::hideLoading)
    }

    /**
     * The dialog opens on currentColor, and its ColorPickerCallback carries the row name so the
     * chosen colour lands in the matching pending field.
     */
    private fun showColorPicker(currentColor: Int, name: TextDataModelName) {
        val dialog = ColorPickerDialog
            .newBuilder()
            .setColor(currentColor)
            .create()

        dialog.setColorPickerDialogListener(ColorPickerCallback(name, this))

        // Any exception thrown while showing the dialog is logged to Crashlytics and the picker
        // simply does not appear.
        try {
            dialog.show(childFragmentManager, "ColorPickerDialog")
        } catch (e: Exception) {
            CrashlyticsManager.logThrowable(e)
        }
    }

    // ---- View ----
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching to the container, as fragments require; the root is returned
        // to the framework.
        binding = DeveloperFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    /**
     * Builds the form rows in display order, wires the spinner, option and click handlers into the
     * container, adds the rows, tints the colour rows and hooks up the two buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDrawerLocked(false)
        setupToolbar(requireBinding().developerToolbar)
        initScreen()

        // The order of additions is the order the rows appear in the form.
        val list: MutableList<FormItem> = mutableListOf()
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SYSTEM_SETTINGS.hintResId),
                TextDataModelName.DEVELOPER_SYSTEM_SETTINGS,
                "",
                InputViewType.CLICK_NEW,
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_TEST_SERVER.hintResId),
                TextDataModelName.DEVELOPER_TEST_SERVER,
                "",
                InputViewType.CHECKBOX,
                SettingsPrefs.isTestServer,
            )
        )
        // With no type given, DialogItem defaults to InputViewType.EDIT, so country and chain are
        // editable text rows read back by onApplyClick.
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_ID_COUNTRY.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_ID_COUNTRY,
                IdentityPrefs.getCountryCode(),
            )
        )
        // Uses the fragment's getString instead of StringResolver, still on the row's hintResId.
        list.add(
            DialogItem(
                this.getString(TextDataModelName.DEVELOPER_SETTINGS_ID_CHAIN.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_ID_CHAIN,
                IdentityPrefs.getChainId(true).toString(),
            )
        )
        // For spinner rows the value is the current option's label; the option list itself comes
        // from SpinnerItemsProvider.
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_APP_TYPE.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_APP_TYPE,
                ActivityFieldNames.nameOf(SettingsPrefs.getFieldOfActivity()),
                InputViewType.SPINNER,
            )
        )

        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_OFFERS_MENU.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_OFFERS_MENU,
                StringResolver.resolve(R.string.developer_offers_catalog),
                InputViewType.CHECKBOX,
                SettingsPrefs.isOffersAsSeparateSection(),
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_OFFERS_TITLES.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_OFFERS_TITLES,
                StringResolver.resolve(R.string.developer_offers_titles),
                InputViewType.CHECKBOX,
                SettingsPrefs.isShowTitleMenu(),
            )
        )

        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_THEME.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_THEME,
                ThemeStore.getTheme().label(),
                InputViewType.SPINNER,
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_ACCENT_COLOR.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_ACCENT_COLOR,
                "",
                InputViewType.CLICK_NEW,
            )
        )
        // Set here so that Apply without opening the picker still writes the default accent
        // colour.
        accentColor = defaultAccentColor(context)

        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_ITEMS_IN_TWO_COLUMNS.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_ITEMS_IN_TWO_COLUMNS,
                StringResolver.resolve(R.string.title_catalog),
                InputViewType.CHECKBOX,
                SettingsPrefs.isItemsInTwoColumns(),
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS.hintResId),
                TextDataModelName.DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS,
                SettingsPrefs.getMaxRowsText(),
                InputViewType.SPINNER,
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES,
                StringResolver.resolve(R.string.title_catalog),
                InputViewType.CHECKBOX,
                SettingsPrefs.isHorizontalCategories(),
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_IMAGE_RATIO.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_IMAGE_RATIO,
                SettingsPrefs.getRatio(),
                InputViewType.SPINNER,
            )
        )
        val currentTemplate = SettingsPrefs.getTemplate()
        list.add(
            DialogItem(
                StringResolver.resolve(TextDataModelName.DEVELOPER_SETTINGS_TEMPLATE.hintResId),
                TextDataModelName.DEVELOPER_SETTINGS_TEMPLATE,
                StringResolver.resolve(currentTemplate.hintRes),
                InputViewType.SPINNER,
            )
        )

        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES,
                StringResolver.resolve(R.string.developer_bold_icons_titles),
                InputViewType.CHECKBOX,
                SettingsPrefs.isBoldTextSideMenu(),
            )
        )

        // The last argument is the visible flag: the two bottom menu rows are shown only if the
        // stored template is MENU_BOTTOM when the form is built.
        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES,
                StringResolver.resolve(R.string.developer_bold_icons_titles),
                InputViewType.CHECKBOX,
                SettingsPrefs.isBottomMenuBold(),
                currentTemplate == Template.MENU_BOTTOM,
            )
        )
        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES,
                StringResolver.resolve(R.string.developer_show_titles),
                InputViewType.CHECKBOX,
                SettingsPrefs.isBottomMenuShowTitles(),
                currentTemplate == Template.MENU_BOTTOM,
            )
        )

        // resolveColor takes the stored colour with a theme attribute fallback; the local
        // textColor is also captured by the click listener and the initial tint below.
        val textColor = resolveColor(SettingsPrefs.getSideMenuTextColor(), context, R.attr.colorMainText)
        sideMenuTextColor = textColor
        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES,
                StringResolver.resolve(R.string.developer_color_icons_titles),
                InputViewType.CLICK,
                visible = currentTemplate == Template.SIDE_MENU,
            )
        )
        // Same resolution for the background colour, falling back to the colorPrimary attribute.
        sideMenuBackgroundColor = resolveColor(SettingsPrefs.getSideMenuBackgroundColor(), context, androidx.preference.R.attr.colorPrimary)
        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND,
                StringResolver.resolve(R.string.developer_background_color),
                InputViewType.CLICK,
                visible = currentTemplate == Template.SIDE_MENU,
            )
        )

        // Shows the application UUID or an empty string, and is visible only under the SIDE_MENU
        // template.
        list.add(
            DialogItem(
                StringResolver.resolve(
                    TextDataModelName.DEVELOPER_SETTINGS_REGISTRATION_CODE.hintResId
                ),
                TextDataModelName.DEVELOPER_SETTINGS_REGISTRATION_CODE,
                SettingsPrefs.getApplicationUUID() ?: "",
                InputViewType.CLICK,
                visible = currentTemplate == Template.SIDE_MENU,
            )
        )

        // Returns an ItemSelector per spinner row, each writing one pending field; rows without a
        // selector get null.
        requireBinding().developerContainer.setSpinnerListenerCreator { item ->
            when (item) {
                DEVELOPER_SETTINGS_APP_TYPE -> ActivityFieldSelector()
                DEVELOPER_SETTINGS_THEME -> ThemeSelector()
                DEVELOPER_SETTINGS_TEMPLATE -> TemplateSelector()
                DEVELOPER_SETTINGS_IMAGE_RATIO -> ImageRatioSelector()
                // The row-count spinner is handled by RowCountSelector, which sets maxRows.
                DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS -> RowCountSelector()
                else -> null
            }
        }

        // The option lists line up with the selectors' indexing, e.g. option 2 of the app type row
        // is ActivityField.values()[2].
        requireBinding().developerContainer.setSpinnerItemsCreator(SpinnerItemsProvider)

        // Routes taps on the click rows; rows not listed here do nothing.
        requireBinding().developerContainer.setClickListener { item ->
            when (item) {
                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES -> showColorPicker(
                    textColor,
                    DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES
                )

                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND -> showColorPicker(
                    sideMenuBackgroundColor,
                    DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND
                )

                // Opens the system app details page for the package name returned by
                // UserAgentProvider.
                DEVELOPER_SYSTEM_SETTINGS -> {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    val uri = Uri.fromParts("package", UserAgentProvider.getPackageName(), null)
                    intent.data = uri
                    ContextCompat.startActivity(requireContext(), intent, null)
                }

                // The accent picker opens on defaultAccentColor(context) each time.
                DEVELOPER_SETTINGS_ACCENT_COLOR -> showColorPicker(defaultAccentColor(context), DEVELOPER_SETTINGS_ACCENT_COLOR)
                // Copies the UUID to the clipboard with an empty label and shows a confirmation
                // dialog; when no UUID is stored nothing happens.
                DEVELOPER_SETTINGS_REGISTRATION_CODE -> SettingsPrefs.getApplicationUUID()?.let { code ->
                    val clipboard = requireContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("", code)
                    clipboard.setPrimaryClip(clip)
                    showDialog(R.string.developer_template_registration_code_dialog) {
                        positiveButton { }
                    }
                }

                else -> {}
            }
        }
        // The rows are added first, then the three colour rows receive their initial swatches.
        requireBinding().developerContainer.setItems(null, list)
        requireBinding().developerContainer.setItemTint(
            DEVELOPER_SETTINGS_ACCENT_COLOR,
            createTintedDrawable(defaultAccentColor(context))
        )
        requireBinding().developerContainer.setItemTint(
            DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES,
            createTintedDrawable(textColor)
        )
        requireBinding().developerContainer.setItemTint(
            DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND,
            createTintedDrawable(sideMenuBackgroundColor)
        )

        // Both buttons pass the tapped view to their handlers.
        requireBinding().developerSave.setOnClickListener {
            onSaveClick(it)
        }
        requireBinding().developerApply.setOnClickListener {
            onApplyClick(it)
        }
    }

    companion object {

        /** Factory for creating new [DeveloperSettingsFragment] instance */
        fun create(): DeveloperSettingsFragment {
            return DeveloperSettingsFragment()
        }
    }

    /**
     * Bridges the colour picker to the fragment: it stores the chosen colour in the pending field
     * named by the row and redraws that row's swatch.
     */
    class ColorPickerCallback(
        private val name: TextDataModelName,
        private val fragment: DeveloperSettingsFragment
    ) : ColorDialogListener {
        override fun onColorSelected(dialogId: Int, color: Int) {
            when (name) {
                // The field is only in memory until Apply writes it with hex32.
                DEVELOPER_SETTINGS_ACCENT_COLOR -> fragment.accentColor = color

                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES -> fragment.sideMenuTextColor = color
                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND -> fragment.sideMenuBackgroundColor = color
                else -> {}
            }
            // The swatch is redrawn for any row name, including ones without a pending field.
            fragment.requireBinding().developerContainer
                .setItemTint(name, fragment.createTintedDrawable(color))
        }

        /**
         * Dismissing without a choice leaves the pending colour unchanged.
         */
        override fun onDialogDismissed(dialogId: Int) = Unit
    }

    /**
     * Immutable FormItem row: value becomes the message (typed text or current spinner label),
     * type defaults to EDIT, checkBoxSelected is the initial checkbox state and visible controls
     * whether the row shows.
     */
    class DialogItem(
        override val title: String,
        override val modelName: TextDataModelName,
        private val value: String,
        private val type: InputViewType = InputViewType.EDIT,
        private val checkBoxSelected: Boolean = false,
        private val visible: Boolean = true,
    ) : FormItem {

        // ---- FormItem ----
        override val message: String
            get() = value

        override val inputViewType: InputViewType
            get() = type

        override val isCheckboxSelect: Boolean
            get() = checkBoxSelected

        override val isVisible: Boolean
            get() = visible
    }

    /**
     * Reverse lookup from the selected label to its key: the labelledValues() entries whose value
     * equals the item are filtered and the first key is taken. If the map held "2" to "Two rows",
     * choosing "Two rows" sets maxRows to "2".
     */
    inner class RowCountSelector : ItemSelector {
        override fun onItemSelected(item: String, position: Int) {
            maxRows =
                RowOptions.labelledValues().filter { it.value == item }.keys.toList()[0]
        }
    }

    /**
     * Indexes by position into the same ratios() list that SpinnerItemsProvider shows, so the
     * label text itself is not used.
     */
    inner class ImageRatioSelector : ItemSelector {
        override fun onItemSelected(item: String, position: Int) {
            imageRatio = ImageRatioOptions.ratios()[position]
        }
    }

    /**
     * Position maps straight to the enum order, matching the option list built from
     * ActivityField.values().
     */
    inner class ActivityFieldSelector : ItemSelector {
        override fun onItemSelected(item: String, position: Int) {
            activityField = ActivityField.values()[position]
        }
    }

    /**
     * Besides storing the template, toggles the enabled state of the bottom-menu rows
     * (MENU_BOTTOM) and the side menu colour rows (SIDE_MENU) to match the choice.
     */
    inner class TemplateSelector : ItemSelector {
        override fun onItemSelected(item: String, position: Int) {
            template = Template.values()[position]
            requireBinding().developerContainer.setItemEnabled(
                template == Template.MENU_BOTTOM,
                DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES,
            )
            requireBinding().developerContainer.setItemEnabled(
                template == Template.MENU_BOTTOM,
                DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES,
            )
            requireBinding().developerContainer.setItemEnabled(
                template == Template.SIDE_MENU,
                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES,
            )
            requireBinding().developerContainer.setItemEnabled(
                template == Template.SIDE_MENU,
                DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND,
            )
        }
    }

    /**
     * Position maps to ThemeOption.values(), the same order as the labels in SpinnerItemsProvider.
     */
    inner class ThemeSelector : ItemSelector {
        override fun onItemSelected(item: String, position: Int) {
            theme = ThemeOption.values()[position]
        }
    }

    /**
     * Supplies each spinner's option labels; each list is in the order its selector indexes, and
     * rows that are not spinners get null.
     */
    private object SpinnerItemsProvider : (TextDataModelName) -> List<String>? {
        override fun invoke(name: TextDataModelName): List<String>? = when (name) {
            DEVELOPER_SETTINGS_APP_TYPE -> ActivityField.values().map { ActivityFieldNames.nameOf(it) }
            DEVELOPER_SETTINGS_TEMPLATE -> Template.values().map { template ->
                StringResolver.resolve(template.hintRes)
            }
            DEVELOPER_SETTINGS_THEME -> ThemeOption.values().map { option -> option.label() }
            DEVELOPER_SETTINGS_IMAGE_RATIO -> ImageRatioOptions.ratios()
            // Only the labels are shown; RowCountSelector maps the chosen label back to its key.
            DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS -> RowOptions.labelledValues().map { (_, value) ->
                value
            }
            else -> null
        }
    }
}
