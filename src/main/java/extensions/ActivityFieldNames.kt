/*
 * Maps each ActivityField to a string resource and resolves its label. The when has no else
 * branch, so an added field must be mapped here before this compiles.
 */
package extensions

import app.resources.getString
import com.foodsoul.data.dto.ActivityField
import ru.FoodSoul.ApatityRokNRolly.R

object ActivityFieldNames {

    /**
     * The label of a field of activity.
     */
    fun nameOf(field: ActivityField): String = when (field) {
        ActivityField.FOOD_AND_DRINK -> R.string.activity_field_food_and_drink
        ActivityField.GOODS -> R.string.activity_field_goods
    }.getString()
}
