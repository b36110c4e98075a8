/*
 * Three row kinds, from outermost to innermost: grandparent, parent, child.
 */
package expandablemodel

enum class ItemType {
    GRANDPARENT,
    PARENT,
    CHILD,
}
