/*
 * Lists male and female as the two gender values of the data layer.
 */
package com.foodsoul.data.dto

enum class Gender {
    MALE,
    FEMALE,
}
