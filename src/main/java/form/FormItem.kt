package form

import com.foodsoul.data.dto.textdata.TextDataModelName
import input.InputViewType

/**
 * One row of a [FormContainer].
 */
interface FormItem {
    val title: String
    val modelName: TextDataModelName

    /** The row's value: the edit field's text, a checkbox's label, a spinner's choice. */
    val message: String
    val inputViewType: InputViewType
    /**
     * Only CHECKBOX rows read this, as their starting state.
     */
    val isCheckboxSelect: Boolean
    /**
     * False builds the row but starts it hidden.
     */
    val isVisible: Boolean
}
