/*
 * Only one state, INSIDE, is defined.
 */
package expandablemodel

enum class ItemState {
    INSIDE,
}
