package com.foodsoul.data.dto.settings

import com.foodsoul.data.dto.PersonalFields
import com.foodsoul.data.dto.bonuses.BonusesSettings

data class RegionalSettings(
    val fields: Map<PersonalFields, List<Field>>? = null,
    val bonusesSettings: BonusesSettings? = null,
    val info: Info? = null,
    var payments: List<Payment>? = null,
) {
    /**
     * A missing name becomes empty and a missing required flag becomes false.
     */
    class Field(val name: String = "", val required: Boolean = false)

    class Info(val options: Options? = null)

    class Options(
        val orderCountdown: Boolean? = null,
        val specialOfferOptions: SpecialOfferOptions? = null,
    )

    class SpecialOfferOptions(
        val showTitleMenu: Boolean? = null,
        val offersAsSeparateSection: Boolean? = null,
    )

    class Payment(val isGooglePay: Boolean = false)

    /**
     * Example: {null: [a], ADDRESS: [b, null]} gives {ADDRESS: [b]}. A null map stays null.
     */
    companion object {
        /**
         * Gson turns a field group of an unknown kind into a null key and a broken entry into a
         * null element: both are dropped.
         */
        fun fixFields(fields: Map<PersonalFields, List<Field>>?): Map<PersonalFields, List<Field>>? =
            fields?.filter { (type, list) -> type != null && list != null }
                ?.mapValues { (_, list) -> list.filterNotNull() }
    }
}
