package app.settings

import com.foodsoul.data.dto.ActivityField

/**
 * Values set on the developer settings screen; a non-null value wins over the theme settings.
 */
class DevSettingsOverride {
    /**
     * Null means not overridden. So false is a real override and wins over a theme's true.
     */
    var bottomMenuBold: Boolean? = null
    var offersAsSeparateSection: Boolean? = null
    var itemsInTwoColumns: Boolean? = null
    var sideMenuBackgroundColor: String? = null
    var sideMenuTextColor: String? = null
    var boldTextSideMenu: Boolean? = null
    var templateName: String? = null
    var showTitleMenu: Boolean? = null
    var rows: String? = null
    var ratio: String? = null
    var horizontalCategories: Boolean? = null
    var bottomMenuShowTitles: Boolean? = null
    var activityField: ActivityField? = null
    var themeColor: String? = null
}
