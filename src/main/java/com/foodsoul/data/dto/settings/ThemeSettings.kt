/*
 * Theme settings as read from JSON, with the colour scheme and catalog layout nested; every field
 * is nullable, so an absent one stays null rather than taking a default.
 */
package com.foodsoul.data.dto.settings

import com.foodsoul.data.dto.ActivityField

class ThemeSettings(
    val themeName: String? = null,
    val autoChangeTheme: Boolean? = null,
    val defaultImage: String? = null,
    val colorScheme: ColorScheme? = null,
    val bottomMenuBold: Boolean? = null,
    val boldTextSideMenu: Boolean? = null,
    val bottomMenuShowTitles: Boolean? = null,
    val catalog: Catalog? = null,
    val template: Template? = null,
    val fieldOfActivity: ActivityField? = null,
) {
    class ColorScheme(
        val mainColor: String? = null,
        val sideMenuBackgroundColor: String? = null,
        val sideMenuTextColor: String? = null,
    )

    /**
     * The row count and the image ratio arrive as strings, not numbers, so whatever reads them
     * must parse them.
     */
    class Catalog(
        val horizontalCategories: Boolean? = null,
        val itemsInTwoColumns: Boolean? = null,
        val maxRowDescription: String? = null,
        val itemsImageRatio: String? = null,
    )
}
