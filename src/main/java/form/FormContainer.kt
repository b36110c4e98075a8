package form

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.foodsoul.data.dto.textdata.TextDataModelName
import extensions.dp
import extensions.resolveColor
import extensions.setVisible
import input.InputViewType
import input.ItemSelector
import ru.FoodSoul.ApatityRokNRolly.R

/**
 * A form: one row per [FormItem], its control chosen by the item's input type (edit field,
 * checkbox, spinner, or a row that reacts to a click).
 */
class FormContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * With these defaults a row has no selector, no choices and no click handling until the
     * setters are called.
     */
    private var spinnerListenerCreator: (TextDataModelName) -> ItemSelector? = { null }
    private var spinnerItemsCreator: (TextDataModelName) -> List<String>? = { null }
    private var clickListener: (TextDataModelName) -> Unit = {}

    /** The rows, by their item, in the order shown. */
    val views = LinkedHashMap<FormItem, Row>()

    init {
        orientation = VERTICAL
    }

    /** Gives each spinner row the selector that it reports a choice to. */
    fun setSpinnerListenerCreator(creator: (TextDataModelName) -> ItemSelector?) {
        // This is read when each spinner row is built, so set it before setItems. Rows built
        // earlier keep no selector.
        spinnerListenerCreator = creator
    }

    /** Gives each spinner row its choices. */
    fun setSpinnerItemsCreator(creator: (TextDataModelName) -> List<String>?) {
        // This is also read only when spinner rows are built, so set it before setItems.
        spinnerItemsCreator = creator
    }

    /** Told when a clickable row is clicked. */
    fun setClickListener(listener: (TextDataModelName) -> Unit) {
        // This is read at click time, so setting it after setItems still reaches existing rows.
        clickListener = listener
    }

    /** Shows [items], one row each, under [title] when one is given. */
    fun setItems(title: String?, items: List<FormItem>) {
        // Both the old views and the map are cleared, so a second call replaces the form instead
        // of appending to it.
        removeAllViews()
        views.clear()
        // The title view is not in views, so row lookups never see it.
        title?.let { addView(TextView(context).apply { text = it }) }
        // An item equal to an earlier one replaces that map entry, while both rows are still
        // added.
        items.forEach { item -> Row(item).also { views[item] = it; addView(it) } }
    }

    fun isItemChecked(name: TextDataModelName): Boolean = row(name)?.isChecked == true

    /** Shows [drawable] at the end of the row's value. */
    fun setItemTint(name: TextDataModelName, drawable: Drawable) {
        // Relative compound drawables need their bounds set by hand. For example, 24 dp is 72 px
        // at density 3.
        val size = dp(context, 24)
        drawable.setBounds(0, 0, size, size)
        // A spinner row has no value view, so nothing is shown there.
        row(name)?.value?.setCompoundDrawablesRelative(null, null, drawable, null)
    }

    /** Shows the row when [enabled], else hides it. */
    fun setItemEnabled(enabled: Boolean, name: TextDataModelName) {
        row(name)?.setVisible(enabled)
    }

    /**
     * The first match wins, so a name used twice only reaches the first row.
     */
    private fun row(name: TextDataModelName): Row? = views.values.firstOrNull { it.item.modelName == name }

    /** One row: the item's title above its control. */
    inner class Row(val item: FormItem) : LinearLayout(context) {
        val title = TextView(context)

        /** The edit field, the checkbox or the plain value; null for a spinner. */
        val value: TextView? = when (item.inputViewType) {
            InputViewType.EDIT -> EditText(context)
            // The checkbox's label is also item.message, set by the apply below.
            InputViewType.CHECKBOX -> CheckBox(context).apply { isChecked = item.isCheckboxSelect }
            InputViewType.SPINNER -> null
            InputViewType.CLICK, InputViewType.CLICK_NEW -> TextView(context)
        }?.apply { text = item.message }
        val spinner: Spinner? = if (item.inputViewType == InputViewType.SPINNER) Spinner(context) else null

        /** The row's value: the edit field's text, the spinner's choice, or the item's message. */
        val text: String? get() = spinner?.selectedItem?.toString() ?: value?.text?.toString()
        val isChecked: Boolean get() = (value as? CheckBox)?.isChecked == true

        init {
            orientation = VERTICAL
            setPadding(0, dp(context, 8), 0, dp(context, 8))
            title.text = item.title
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setTextColor(resolveColor(null, context, R.attr.colorMainText))
            addView(title)
            value?.let { addView(it) }
            spinner?.let { addView(it); setUpSpinner(it) }
            // The whole row, not just its value, reports the click.
            if (item.inputViewType == InputViewType.CLICK || item.inputViewType == InputViewType.CLICK_NEW) {
                setOnClickListener { clickListener(item.modelName) }
            }
            // A row that is not visible is still built and kept in views.
            setVisible(item.isVisible)
        }

        private fun setUpSpinner(spinner: Spinner) {
            val choices = spinnerItemsCreator(item.modelName).orEmpty()
            spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, choices)
                .apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
            // A message missing from the choices gives index -1, so the first choice is shown. For
            // example, choices ["1:1", "4:3"] with message "3:2" select "1:1".
            spinner.setSelection(choices.indexOf(item.message).coerceAtLeast(0))
            val selector = spinnerListenerCreator(item.modelName)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selector?.onItemSelected(choices[position], position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }
}
