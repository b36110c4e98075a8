/*
 * Keys the RegionalSettings field groups; ADDRESS is its only value.
 */
package com.foodsoul.data.dto

enum class PersonalFields {
    ADDRESS,
}
