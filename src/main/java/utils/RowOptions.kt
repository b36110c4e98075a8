package utils

import app.resources.getString
import ru.FoodSoul.ApatityRokNRolly.R

/**
 * Keys are the stored values and values are the labels shown. "99" gets the unlimited label, and
 * linkedMapOf keeps this order.
 */
object RowOptions {

    /**
     * Row counts of a food description, each with its label.
     */
    fun labelledValues(): Map<String, String> =
        linkedMapOf("1" to "1", "2" to "2", "3" to "3", "4" to "4", "5" to "5", "99" to R.string.rows_unlimited.getString())
}
