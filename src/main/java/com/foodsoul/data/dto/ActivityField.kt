/*
 * Kinds of business that the theme settings may name as a field of activity.
 */
package com.foodsoul.data.dto

enum class ActivityField {
    FOOD_AND_DRINK,
    GOODS,
}
