package expandable

/**
 * A leaf of the catalog list, such as a food.
 */
interface ExpandableChild {
    /**
     * A leaf is known only by uniqueParameter, and the parent types take it as their C.
     */
    val uniqueParameter: Int
}
