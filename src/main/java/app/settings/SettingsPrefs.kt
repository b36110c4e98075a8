/*
 * Stores app settings in one shared-preferences file, reading and writing flags, numbers, strings
 * and JSON-serialized settings blocks under KEY_n keys through the BasePrefs helpers. The theme,
 * analytics, regional and options blocks are held in in-memory fields once a setter runs;
 * otherwise they are read back from storage. A developer override object kept in KEY_44 sits on
 * top of these blocks. Most display getters check that override first, then ThemeSettings or
 * RegionalSettings, then a resource string or a fixed default. resetSettings clears the store but
 * carries a few version and server values across the reset.
 */
package app.settings

import com.foodsoul.data.dto.ActivityField
import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.bonuses.BonusesSettings
import com.foodsoul.data.dto.settings.AnalyticsSettings
import com.foodsoul.data.dto.settings.OptionsSettings
import com.foodsoul.data.dto.settings.RegionalSettings
import com.foodsoul.data.dto.settings.Template
import com.foodsoul.data.dto.settings.ThemeSettings
import app.resources.getSetting
import app.resources.getString
import app.utils.RatioParser
import utils.RowOptions
import ru.FoodSoul.ApatityRokNRolly.R

object SettingsPrefs : BasePrefs() {

    override fun getPrefsName(): String = "settings_pref"

    // Кеш сериализованных блоков настроек
    private var cachedThemeSettings: ThemeSettings? = null
    /**
     * These fields are filled only by the setters. The getters return them when they are non-null
     * but never store what they read from disk, so until a setter runs, each get parses the stored
     * JSON again.
     */
    private var cachedAnalyticsSettings: AnalyticsSettings? = null
    private var cachedRegionalSettings: RegionalSettings? = null
    private var cachedOptionsSettings: OptionsSettings? = null

    // Кеш простых значений
    private var cachedSessionId: String? = null
    /**
     * cachedSessionId and cachedToken are filled lazily on the first read that finds a value. A
     * null result is not cached, so the store is queried again on the next call.
     */
    private var cachedToken: String? = null

    private var cachedSideMenuBold: Boolean = false
    private var cachedSecondaryBold: Boolean = false
    private var cachedTertiaryFlag: Boolean = false

    // DevSettingsOverride из KEY_44; пустой, пока ничего не сохранено
    private fun getDevOverride(): DevSettingsOverride? =
        getObject("KEY_44", DevSettingsOverride::class.java) ?: DevSettingsOverride()
    /**
     * The whole override object is stored as one string, so every override setter below rewrites
     * all its fields together.
     */
    private fun saveDevOverride(value: DevSettingsOverride?) {
        putString("KEY_44", serialize(value))
    }

    // =========================================================================
    // Простые флаги поведения
    // =========================================================================

    fun isFlag14(): Boolean = getBoolean("KEY_14", true)
    fun setShowFlag14(show: Boolean) = putBoolean("KEY_14", show)

    val isNeedForceUpdateLocation: Boolean get() = getBoolean("KEY_6", false)
    fun setNeedForceUpdateLocation(isNeedForceUpdateLocation: Boolean) =
        putBoolean("KEY_6", isNeedForceUpdateLocation)

    val isTestServer: Boolean get() = getBoolean("KEY_34", false)
    fun setTestServer(isTestServer: Boolean) = putBoolean("KEY_34", isTestServer)

    val isFlag7: Boolean get() = getBoolean("KEY_7", true)
    fun setShowFlag7(show: Boolean = false) = putBoolean("KEY_7", show)

    fun setSpecialFlagEnabled(enable: Boolean) = putBoolean("KEY_16", enable)
    val isFlag16: Boolean get() = getBoolean("KEY_16", false)

    val isActionClick: Boolean get() = getBoolean("KEY_15", false)
    fun setActionClick(actionClick: Boolean) = putBoolean("KEY_15", actionClick)

    /**
     * A true argument reads KEY_40, while false or null reads KEY_35. Both keys default to true
     * when unset.
     */
    fun getModifiersMultiplier(isModifiersMultiplier: Boolean?): Boolean =
        if (isModifiersMultiplier == true) getBoolean("KEY_40", true)
        else getBoolean("KEY_35", true)

    /**
     * Traced with true: KEY_35 reads true by default, so nothing is written there, and then KEY_40
     * becomes false. This leaves getModifiersMultiplier(true) returning false and
     * getModifiersMultiplier(false) returning true. With false or null the two keys swap roles:
     * KEY_40 ends up true and KEY_35 false.
     */
    fun setModifiersMultiplier(isModifiersMultiplier: Boolean?) {
        if (isModifiersMultiplier == true) {
            if (getModifiersMultiplier(false) != true) putBoolean("KEY_35", true)
            putBoolean("KEY_40", false)
        } else {
            if (getModifiersMultiplier(true) != true) putBoolean("KEY_40", true)
            putBoolean("KEY_35", false)
        }
    }

    fun setFlag43(state: Boolean) = putBoolean("KEY_43", state)
    val isFlag43: Boolean get() = getBoolean("KEY_43", false)

    fun setSecondaryBold(value: Boolean) {
        cachedSecondaryBold = value
        putBoolean("KEY_38", value)
    }

    fun setTertiaryFlag(value: Boolean) {
        cachedTertiaryFlag = value
        putBoolean("KEY_39", value)
    }

    fun setSideMenuBold(value: Boolean) {
        cachedSideMenuBold = value
        putBoolean("KEY_37", value)
    }

    fun setActionFlag22(action: Boolean) = putBoolean("KEY_22", action)
    val isActionFlag22: Boolean get() = getBoolean("KEY_22", false)

    // =========================================================================
    // Настройки: общие
    // =========================================================================

    fun getSessionId(): String? {
        if (cachedSessionId == null) cachedSessionId = getString("KEY_42", null)
        return cachedSessionId
    }
    fun setSessionId(value: String?) { cachedSessionId = value; putString("KEY_42", value) }

    fun getToken(): String? {
        if (cachedToken == null) cachedToken = getString("KEY_18", null)
        return cachedToken
    }
    fun setToken(value: String?) { cachedToken = value; putString("KEY_18", value) }

    fun getApplicationUUID(): String? {
        return getString("KEY_20", null)
    }
    fun setApplicationUUID(applicationUUID: String) = putString("KEY_20", applicationUUID)

    // =========================================================================
    // Настройки: темы
    // =========================================================================

    fun getThemeSettings(): ThemeSettings? =
        cachedThemeSettings ?: getObject("KEY_1", ThemeSettings::class.java)
    fun setThemeSettings(value: ThemeSettings?) {
        cachedThemeSettings = value
        putString("KEY_1", serialize(value))
    }

    fun getAnalyticsSettings(): AnalyticsSettings? =
        cachedAnalyticsSettings ?: getObject("KEY_2", AnalyticsSettings::class.java)
    fun setAnalyticsSettings(value: AnalyticsSettings?) {
        cachedAnalyticsSettings = value
        putString("KEY_2", serialize(value))
    }

    /**
     * A cached value is returned exactly as it was set. Only a value read back from KEY_3 goes
     * through RegionalSettings.fixFields, and that happens on every such read because the fixed
     * result is not cached.
     */
    fun getRegionalSettings(): RegionalSettings? =
        cachedRegionalSettings ?: getObject("KEY_3", RegionalSettings::class.java)?.let { result ->
            result.copy(fields = RegionalSettings.fixFields(result.fields))
        }
    fun setRegionalSettings(value: RegionalSettings?) {
        cachedRegionalSettings = value
        putString("KEY_3", serialize(value))
    }

    // =========================================================================
    // Настройки: бонусы
    // =========================================================================

    fun getApiVersion(): Int = getInt("KEY_17", 0)
    fun setApiVersion(apiVersion: Int) = putInt("KEY_17", apiVersion)

    fun getCurrentVersionApp(): Int = getInt("KEY_8", 0)
    fun setCurrentVersionApp(currentVersionApp: Int) = putInt("KEY_8", currentVersionApp)

    /**
     * Derived from the regional settings rather than from a key of its own, so it changes whenever
     * setRegionalSettings is called.
     */
    fun getBonusesSettings(): BonusesSettings? = getRegionalSettings()?.bonusesSettings

    // =========================================================================
    // Настройки: опции
    // =========================================================================

    fun getLastUpdateTime(): Long = getLong("KEY_9", 0)
    fun setLastUpdateTime(time: Long) = putLong("KEY_9", time)

    fun getOptionsSettings(): OptionsSettings? =
        cachedOptionsSettings ?: getObject("KEY_36", OptionsSettings::class.java)
    fun setOptionsSettings(value: OptionsSettings?) {
        cachedOptionsSettings = value
        putString("KEY_36", serialize(value))
    }

    // =========================================================================
    // Override
    // =========================================================================

    // --- setOverride* ---

    fun setOverrideBottomMenuBold(bold: Boolean) {
        // Read-modify-write: the current override is loaded, one field is changed, and the whole
        // object is saved back, so fields set by earlier override calls are kept.
        val override = getDevOverride()
        override?.bottomMenuBold = bold
        saveDevOverride(override)
    }

    fun setOverrideOffersAsSeparateSection(field: Boolean) {
        val override = getDevOverride()
        override?.offersAsSeparateSection = field
        saveDevOverride(override)
    }

    fun setOverrideItemsInTwoColumns(state: Boolean) {
        val override = getDevOverride()
        override?.itemsInTwoColumns = state
        saveDevOverride(override)
    }

    fun setOverrideSideMenuBackgroundColor(color: String?) {
        val override = getDevOverride()
        // Every '#' is removed, so "#1A2B3C" is stored as "1A2B3C". A null colour clears this
        // override field, which lets getSideMenuBackgroundColor fall back to the theme colour
        // scheme.
        override?.sideMenuBackgroundColor = color?.replace("#", "")
        saveDevOverride(override)
    }

    fun setOverrideSideMenuTextColor(color: String?) {
        val override = getDevOverride()
        override?.sideMenuTextColor = color?.replace("#", "")
        saveDevOverride(override)
    }

    fun overrideSideMenuBold(bold: Boolean) {
        val override = getDevOverride()
        override?.boldTextSideMenu = bold
        saveDevOverride(override)
    }

    fun setOverrideTemplateName(templateName: String) {
        val override = getDevOverride()
        override?.templateName = templateName
        saveDevOverride(override)
    }

    fun setOverrideShowTitleMenu(enable: Boolean) {
        val override = getDevOverride()
        override?.showTitleMenu = enable
        saveDevOverride(override)
    }

    /**
     * rows is stored as text; getMaxRows and getMaxRowsText interpret it later.
     */
    fun setOverrideRows(rows: String) {
        val override = getDevOverride()
        override?.rows = rows
        saveDevOverride(override)
    }

    /**
     * A null ratio clears the override, which lets getRatio fall back to the catalog ratio or the
     * resource string.
     */
    fun setOverrideRatio(ratio: String?) {
        val override = getDevOverride()
        override?.ratio = ratio
        saveDevOverride(override)
    }

    fun setOverrideHorizontalCategories(state: Boolean) {
        val override = getDevOverride()
        override?.horizontalCategories = state
        saveDevOverride(override)
    }

    fun setOverrideBottomMenuShowTitles(show: Boolean) {
        val override = getDevOverride()
        override?.bottomMenuShowTitles = show
        saveDevOverride(override)
    }

    fun setOverrideActivityField(field: ActivityField) {
        val override = getDevOverride()
        override?.activityField = field
        saveDevOverride(override)
    }

    /**
     * With isDev the colour goes into the override object; otherwise it goes into KEY_10, which
     * getThemeColor() falls back to.
     */
    fun setThemeColor(color: String?, isDev: Boolean) {
        val value = color?.replace("#", "")
        if (isDev) {
            val override = getDevOverride()
            override?.themeColor = value
            saveDevOverride(override)
        } else {
            putString("KEY_10", value)
        }
    }

    fun resetOverrides() {
        // The stored object is replaced with a freshly constructed DevSettingsOverride instead of
        // removing the key, so every override field takes whatever default that constructor gives
        // it.
        saveDevOverride(DevSettingsOverride())
    }

    // --- get* override с fallback на ThemeSettings ---

    fun getThemeColor(): String? =
        getDevOverride()?.themeColor ?: getString("KEY_10", null)

    /**
     * Reads ThemeSettings only; no override field exists for the default image.
     */
    fun getDefaultImage(): String? =
        getThemeSettings()?.defaultImage
    /**
     * An override colour, already stripped of '#' by its setter, wins over the theme colour scheme
     * value.
     */
    fun getSideMenuBackgroundColor(): String? =
        getDevOverride()?.sideMenuBackgroundColor ?: getThemeSettings()?.colorScheme?.sideMenuBackgroundColor
    fun getSideMenuTextColor(): String? =
        getDevOverride()?.sideMenuTextColor ?: getThemeSettings()?.colorScheme?.sideMenuTextColor

    /**
     * Elvis binds tighter than ==, so this evaluates as (override ?: theme) == true. A value
     * missing on both sides gives false.
     */
    fun isBottomMenuBold(): Boolean =
        getDevOverride()?.bottomMenuBold ?: getThemeSettings()?.bottomMenuBold == true

    /**
     * Three levels are checked: override, theme, then the side_menu_icons_and_titles_bold setting
     * compared with the literal "true". The let runs on the object itself only to supply that last
     * value.
     */
    fun isBoldTextSideMenu(): Boolean =
        getDevOverride()?.boldTextSideMenu ?: getThemeSettings()?.boldTextSideMenu ?: let {
            getSetting("side_menu_icons_and_titles_bold") == "true"
        }

    fun isBottomMenuShowTitles(): Boolean =
        getDevOverride()?.bottomMenuShowTitles ?: getThemeSettings()?.bottomMenuShowTitles == true

    /**
     * As with the bold side menu, the final fallback is a string resource that counts as enabled
     * only when it equals "true" exactly.
     */
    fun isHorizontalCategories(): Boolean =
        getDevOverride()?.horizontalCategories ?: getThemeSettings()?.catalog?.horizontalCategories ?: let {
            R.string.catalog_horizontal_categories.getString() == "true"
        }

    fun isItemsInTwoColumns(): Boolean =
        getDevOverride()?.itemsInTwoColumns ?: getThemeSettings()?.catalog?.itemsInTwoColumns ?: let {
            R.string.catalog_items_in_two_columns.getString() == "true"
        }

    /**
     * Falls back to "99" when neither the override nor the catalog supplies a value.
     */
    fun getRows(): String =
        getDevOverride()?.rows ?: getThemeSettings()?.catalog?.maxRowDescription ?: "99"

    fun getRatio(): String =
        getDevOverride()?.ratio ?: getThemeSettings()?.catalog?.itemsImageRatio ?: R.string.catalog_items_image_ratio.getString()

    /**
     * Defaults to true when the regional settings or any link in the chain is missing.
     */
    fun isOrderCountdownEnabled(): Boolean =
        getRegionalSettings()?.info?.options?.orderCountdown ?: true

    fun isDialogDeliveryMethod(): Boolean =
        getOptionsSettings()?.dialogDeliveryMethod ?: false

    /**
     * Unlike the other option flags, captcha defaults to true when options are absent.
     */
    fun isCaptchaEnabled(): Boolean =
        getOptionsSettings()?.captchaEnabled ?: true

    /**
     * When options are absent, the decision comes from a string resource that must equal "true".
     */
    fun isClientAuthorizationRequired(): Boolean =
        getOptionsSettings()?.clientAuthorizationRequired
            ?: (R.string.client_authorization_required.getString() == "true")

    fun isGeolocationMode(): Boolean =
        getOptionsSettings()?.geolocationMode ?: false

    fun isMenuBottomTemplate(): Boolean =
        getTemplate() == Template.MENU_BOTTOM

    /**
     * An override name, when present, decides the result even if ThemeSettings has a template. The
     * name is matched case-insensitively against the enum names, so "menu_bottom" gives
     * MENU_BOTTOM, while an unknown name gives SIDE_MENU. Without an override name, the theme
     * template is used, else SIDE_MENU.
     */
    fun getTemplate(): Template {
        val templateName: String? = getDevOverride()?.templateName
        if (templateName == null) {
            getThemeSettings()?.template?.let { template ->
                return template
            }
            return Template.SIDE_MENU
        }
        // Пустое имя шаблона из override даёт SIDE_MENU
        if (templateName.isNotEmpty()) {
            Template.values().forEach { template ->
                if (template.name.equals(templateName, ignoreCase = true)) {
                    return template
                }
            }
        }
        return Template.SIDE_MENU
    }

    // =========================================================================
    // Список полей
    // =========================================================================

    fun getFieldNames(type: PersonalFields): ArrayList<String> {
        // Builds a new list on each call. The list is empty when the regional settings, the fields
        // map or the entry for this type is absent, follows the stored field order, and keeps any
        // duplicates.
        val result = arrayListOf<String>()
        getRegionalSettings()?.fields?.get(type)?.forEach { field ->
            result.add(field.name)
        }
        return result
    }

    /**
     * Uses the same lookup as getFieldNames but keeps only fields flagged as required.
     */
    fun getRequiredFieldNames(type: PersonalFields): ArrayList<String> {
        val result = arrayListOf<String>()
        getRegionalSettings()?.fields?.get(type)?.forEach { field ->
            if (field.required) {
                result.add(field.name)
            }
        }
        return result
    }

    /**
     * The match is exact and case-sensitive against the address field names.
     */
    fun containsAddressField(key: String): Boolean {
        return getFieldNames(PersonalFields.ADDRESS).contains(key)
    }

    // =========================================================================
    // Акции
    // =========================================================================

    fun isShowTitleMenu(): Boolean {
        // An override value, true or false, wins outright. Otherwise the regional showTitleMenu
        // counts only while offers form a separate section, so with that section off this returns
        // false whatever showTitleMenu says.
        getDevOverride()?.showTitleMenu?.let { return it }
        if (isOffersAsSeparateSection()) return getRegionalSettings()?.info?.options?.specialOfferOptions?.showTitleMenu == true
        return false
    }

    /**
     * True only when the resolved value is exactly true. A null from both the override and
     * regional settings gives false.
     */
    fun isOffersAsSeparateSection(): Boolean =
        (getDevOverride()?.offersAsSeparateSection
            ?: getRegionalSettings()?.info?.options?.specialOfferOptions?.offersAsSeparateSection) == true

    fun isWithdrawEnabled(): Boolean =
        getRegionalSettings()?.bonusesSettings?.ruleSettings?.accrual?.withdraw == true

    fun isDecreaseEnabled(): Boolean =
        getRegionalSettings()?.bonusesSettings?.ruleSettings?.accrual?.decrease == true

    fun isShowReports(): Boolean =
        getRegionalSettings()?.bonusesSettings?.showReports == true

    /**
     * Returns null when any link is missing; no default is applied here.
     */
    fun getItemsPercent(): Double? =
        getRegionalSettings()?.bonusesSettings?.ruleSettings?.accrual?.itemsPercent

    /**
     * Returns "99" when the row value is missing from the RowOptions map.
     */
    fun getMaxRowsText(): String {
        val rows = getRows()
        // The map key is the raw string from getRows, so an override such as "05" must match a key
        // exactly or the "99" fallback is used.
        return RowOptions.labelledValues()[rows] ?: "99"
    }

    /**
     * Examples: "-3" gives 0, "0" gives 99, "12" gives 12, "150" gives 99, and non-numeric text
     * such as "abc" gives 99.
     */
    fun getMaxRows(): Int {
        val rows = getRows()
        val intRows = rows.toIntOrNull()
        if (intRows != null) {
            if (intRows < 0) return 0
            if (intRows == 0) return 99
            if (intRows in 1..99) return intRows
        }
        return 99
    }

    fun getItemsImageRatio(): Float {
        // getRatio never returns null, because its last fallback is a resource string, so the
        // parser always receives text.
        val ratio = getRatio()
        return RatioParser.parse(ratio)
    }

    // =========================================================================
    // Специальные условия
    // =========================================================================

    fun isTertiaryFlag(): Boolean = getBoolean("KEY_39", false)

    fun isSecondaryBold(): Boolean = getBoolean("KEY_38", false)

    fun isSideMenuBold(): Boolean = getBoolean("KEY_37", false)

    fun isBonusesEnabled(): Boolean =
        getBonusesSettings()?.enable == true

    /**
     * Referral needs both referralEnable and enable to be true. Each getBonusesSettings call goes
     * through getRegionalSettings again.
     */
    fun isReferralEnabled(): Boolean =
        getBonusesSettings()?.referralEnable == true && getBonusesSettings()?.enable == true

    /**
     * Falls back to FOOD_AND_DRINK when neither the override nor the theme sets a field of
     * activity.
     */
    fun getFieldOfActivity(): ActivityField =
        getDevOverride()?.activityField ?: getThemeSettings()?.fieldOfActivity ?: ActivityField.FOOD_AND_DRINK

    override fun resetSettings() {
        // These values are read before super.resetSettings runs and written back after it, so they
        // survive a reset.
        val isFlag7 = isFlag7
        val apiVersion = getApiVersion()
        val currentVersionApp = getCurrentVersionApp()
        val isTestServer = isTestServer
        val devOverride = getDevOverride()

        super.resetSettings()

        setApiVersion(apiVersion)
        setCurrentVersionApp(currentVersionApp)
        setShowFlag7(isFlag7)
        setTestServer(isTestServer)

        // Clearing through the setters also nulls the in-memory caches. Without this, the old
        // blocks, session id and token could still be returned from memory after the store is
        // reset.
        setThemeSettings(null)
        setAnalyticsSettings(null)
        setRegionalSettings(null)
        setSessionId(null)
        setToken(null)
        setOptionsSettings(null)
    }
}
