/*
 * Menu layouts, each with the string resource of its hint.
 */
package com.foodsoul.data.dto.settings

import ru.FoodSoul.ApatityRokNRolly.R

enum class Template(val hintRes: Int) {
    MENU_BOTTOM(R.string.template_menu_bottom),
    SIDE_MENU(R.string.template_side_menu),
}
