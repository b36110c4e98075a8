/*
 * Bonus settings as read from JSON; each flag and the percentage are nullable, so an absent field
 * stays null, not false or zero.
 */
package com.foodsoul.data.dto.bonuses

class BonusesSettings(
    val ruleSettings: RuleSettings? = null,
    val showReports: Boolean? = null,
    val enable: Boolean? = null,
    val referralEnable: Boolean? = null,
) {
    class RuleSettings(val accrual: Accrual? = null)

    class Accrual(
        val withdraw: Boolean? = null,
        val decrease: Boolean? = null,
        val itemsPercent: Double? = null,
    )
}
