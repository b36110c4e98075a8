package expandable

/**
 * A catalog row that opens onto parents and children.
 */
interface ExpandableGrandParent<P : ExpandableParent<C>, C : ExpandableChild> {
    val uniqueParameter: Int
    val isCustom: Boolean
    /**
     * Either list may be null, so a grandparent can hold parents, children, both or neither.
     */
    val parentList: List<P>?
    val childList: List<C>?
}
