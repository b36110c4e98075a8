package expandable

/**
 * A catalog row that opens onto children.
 */
interface ExpandableParent<C : ExpandableChild> {
    val uniqueParameter: Int
    val isCustom: Boolean
    /**
     * Null when the row carries no child list at all.
     */
    val childList: List<C>?
}
