/*
 * Wraps a three-level tree of grandparents, parents and children as uniform items for an
 * expandable list. Each constructor records its level in type and recursively wraps the levels
 * below it. A grandparent wrapper therefore owns wrapped parents and children, and a parent
 * wrapper owns wrapped children. subItems flattens these into the order the list shows them,
 * matchesItem decides whether an old and a new wrapper are the same entry, and uniqueParameter
 * gives one id whatever level is set.
 */
package expandable

import com.foodsoul.data.dto.foods.Food
import app.settings.SettingsPrefs
import expandablemodel.ItemState
import expandablemodel.ItemType

class ExpandableWrapper<C : ExpandableChild, P : ExpandableParent<C>, GP : ExpandableGrandParent<P, C>> {

    var isExpanded: Boolean = false
    var state: ItemState
    val type: ItemType
    var isCustom: Boolean = false
        private set
    var grandParent: GP? = null
        private set
    var parent: P? = null
        private set
    var child: C? = null
        private set

    /**
     * Filled only by the grandparent constructor; it stays null for parent and child wrappers.
     */
    private var parents: List<ExpandableWrapper<C, P, GP>>? = null
    private var children: List<ExpandableWrapper<C, P, GP>>? = null

    constructor(grandParent: GP) {
        state = ItemState.INSIDE
        this.grandParent = grandParent
        type = ItemType.GRANDPARENT
        isCustom = grandParent.isCustom
        // A null list on the source stays null here rather than becoming empty.
        parents = grandParent.parentList?.map { p -> ExpandableWrapper<C, P, GP>(p) }
        children = grandParent.childList?.map { c -> ExpandableWrapper<C, P, GP>(c) }
    }

    constructor(parent: P) {
        state = ItemState.INSIDE
        this.parent = parent
        type = ItemType.PARENT
        isCustom = parent.isCustom
        isExpanded = false
        children = parent.childList?.map { child -> ExpandableWrapper<C, P, GP>(child) }
    }

    constructor(child: C) {
        state = ItemState.INSIDE
        this.child = child
        type = ItemType.CHILD
        isExpanded = false
    }

    /**
     * A match needs equal types and an equal uniqueParameter at the wrapped level; for children
     * the check also changes chosenParameterPosition, so calling it is not read-only.
     */
    fun matchesItem(newItem: ExpandableWrapper<C, P, GP>, isRefresh: Boolean): Boolean {
        if (type != newItem.type) {
            return false
        }
        return when (type) {
            ItemType.GRANDPARENT -> {
                grandParent?.uniqueParameter == newItem.grandParent?.uniqueParameter
            }
            ItemType.PARENT -> {
                parent?.uniqueParameter == newItem.parent?.uniqueParameter
            }
            ItemType.CHILD -> {
                // Same food: keep the chosen parameter on the new item, or reset it on refresh
                if (child?.uniqueParameter == newItem.child?.uniqueParameter) {
                    if(!isRefresh){
                        (newItem.child as Food).chosenParameterPosition = (child as Food).chosenParameterPosition
                    } else (child as Food).chosenParameterPosition = 0
                }
                child?.uniqueParameter == newItem.child?.uniqueParameter
            }
            else -> false
        }
    }

    /**
     * Takes the first level that is not null, in the order grandparent, parent, child, and falls
     * back to 0 when none is set.
     */
    val uniqueParameter: Int
        get() = grandParent?.uniqueParameter ?: (parent?.uniqueParameter ?: (child?.uniqueParameter?: 0))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ExpandableWrapper<*, *, *>
        if (grandParent != other.grandParent) return false
        if (parent != other.parent) return false
        if (child != other.child) return false
        if (type != other.type) return false
        // Equality includes state but ignores isExpanded and isCustom, so toggling expansion alone
        // leaves two wrappers equal.
        if (state != other.state) return false
        if (parents != other.parents) return false
        if (children != other.children) return false
        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference returns 0, so unset levels and lists each
        // contribute 0.
        var result = grandParent.hashCode()
        result = 31 * result + parent.hashCode()
        result = 31 * result + child.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + parents.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    val subItems: List<ExpandableWrapper<C, P, GP>>?
        get() = when (type) {
            ItemType.GRANDPARENT -> {
                val items = mutableListOf<ExpandableWrapper<C, P, GP>>()
                // With horizontal categories, direct children come before the parent wrappers;
                // otherwise parents come first, e.g. parents [A, B] and children [x] give [x, A,
                // B] or [A, B, x].
                if (SettingsPrefs.isHorizontalCategories()) {
                    children?.let { items.addAll(it) }
                    parents?.let { items.addAll(it) }
                } else {
                    parents?.let { items.addAll(it) }
                    children?.let { items.addAll(it) }
                }
                items
            }
            ItemType.PARENT -> children?.toMutableList()
            else -> null
        }
}
