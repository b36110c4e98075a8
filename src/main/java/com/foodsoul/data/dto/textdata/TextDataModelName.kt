/*
 * Each constant pairs a settings row with the string resource of its title; ordinal and values()
 * follow the declared order, so reordering the entries changes both.
 */
package com.foodsoul.data.dto.textdata

import ru.FoodSoul.ApatityRokNRolly.R

/**
 * The rows of the developer settings screen, each with the string resource of its title.
 */
enum class TextDataModelName(val hintResId: Int) {
    DEVELOPER_SYSTEM_SETTINGS(R.string.developer_system_settings),
    /**
     * ApiResponseHandler keeps its built client, and with it the base URL, so a server switch
     * applies only after ApiResponseHandler.reset.
     */
    DEVELOPER_TEST_SERVER(R.string.developer_test_server),
    /**
     * The API interceptor and ApiCommand's cache variant read the country code anew on each use.
     */
    DEVELOPER_SETTINGS_ID_COUNTRY(R.string.developer_settings_id_country),
    /**
     * The chain id is read on every request by the API interceptor and by ApiCommand's cache
     * scope, so a new value applies without rebuilding the client.
     */
    DEVELOPER_SETTINGS_ID_CHAIN(R.string.developer_settings_id_chain),
    DEVELOPER_SETTINGS_APP_TYPE(R.string.developer_settings_app_type),
    DEVELOPER_SETTINGS_OFFERS_MENU(R.string.developer_settings_offers_menu),
    DEVELOPER_SETTINGS_OFFERS_TITLES(R.string.developer_settings_offers_titles),
    DEVELOPER_SETTINGS_THEME(R.string.developer_settings_theme),
    DEVELOPER_SETTINGS_ACCENT_COLOR(R.string.developer_settings_accent_color),
    DEVELOPER_SETTINGS_ITEMS_IN_TWO_COLUMNS(R.string.developer_settings_items_in_two_columns),
    DEVELOPER_MENU_ITEMS_DESCRIPTION_COUNT_ROWS(R.string.developer_menu_items_description_count_rows),
    DEVELOPER_SETTINGS_HORIZONTAL_CATEGORIES(R.string.developer_settings_horizontal_categories),
    /**
     * RatioParser reads ratio text: "16:9" gives about 1.78, while "4:0" or unparsable text gives
     * 1.
     */
    DEVELOPER_SETTINGS_IMAGE_RATIO(R.string.developer_settings_image_ratio),
    DEVELOPER_SETTINGS_TEMPLATE(R.string.developer_settings_template),
    DEVELOPER_SETTINGS_SIDE_MENU_BOLD_ICONS_TITLES(R.string.developer_settings_side_menu_bold_icons_titles),
    DEVELOPER_SETTINGS_BOTTOM_MENU_BOLD_ICONS_TITLES(R.string.developer_settings_bottom_menu_bold_icons_titles),
    DEVELOPER_SETTINGS_BOTTOM_MENU_SHOW_TITLES(R.string.developer_settings_bottom_menu_show_titles),
    DEVELOPER_SETTINGS_SIDE_MENU_COLOR_ICONS_TITLES(R.string.developer_settings_side_menu_color_icons_titles),
    DEVELOPER_SETTINGS_SIDE_MENU_COLOR_BACKGROUND(R.string.developer_settings_side_menu_color_background),
    DEVELOPER_SETTINGS_REGISTRATION_CODE(R.string.developer_settings_registration_code),
}
