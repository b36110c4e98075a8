package input

/**
 * Told which item of a spinner row was chosen.
 */
interface ItemSelector {
    /**
     * item is the chosen text, and position is its index among the row's choices.
     */
    fun onItemSelected(item: String, position: Int)
}
