package input

/**
 * How a form row takes its input.
 */
enum class InputViewType {
    /** A row that opens something new (a screen or a dialog) when clicked. */
    CLICK_NEW,
    CHECKBOX,
    SPINNER,
    /**
     * FormContainer builds CLICK rows just like CLICK_NEW ones: a plain value that reports clicks.
     */
    CLICK,
    EDIT,
}
