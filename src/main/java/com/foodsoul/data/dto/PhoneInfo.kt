/*
 * A phone number paired with the id of its format.
 */
package com.foodsoul.data.dto

class PhoneInfo(val formatId: Int = 0, val number: String = "")
