package com.foodsoul.data.dto.foods

import expandable.ExpandableChild
import expandable.ExpandableGrandParent
import expandable.ExpandableParent

/**
 * A dish of the menu; [labels] are linked from [labelsId] when the branch data is loaded.
 */
class Food(
    val id: Int = 0,
    val name: String = "",
    var index: Int = 0,
    val labelsId: List<String>? = null,
    val labels: MutableList<Label> = mutableListOf(),
    var chosenParameterPosition: Int = 0,
) : ExpandableChild {
    /**
     * The dish id alone; index and chosenParameterPosition play no part in it.
     */
    override val uniqueParameter: Int get() = id
}

class Label(val id: Int = 0, val name: String = "")

/**
 * A menu category with its dishes and sub-categories; the catalog list wraps it.
 */
class CategoryFood(
    val id: Int = 0,
    val name: String = "",
    var index: Int = 0,
    val foods: List<Food>? = null,
    val categories: List<CategoryFood>? = null,
    override val isCustom: Boolean = false,
) : ExpandableParent<Food>, ExpandableGrandParent<CategoryFood, Food> {
    override val uniqueParameter: Int get() = id
    /**
     * Null, not empty, when the JSON leaves out foods.
     */
    override val childList: List<Food>? get() = foods
    /**
     * Likewise null when the JSON leaves out categories.
     */
    override val parentList: List<CategoryFood>? get() = categories
}

/**
 * The menu of a branch.
 */
class BranchData(val categoryFoods: List<CategoryFood>? = null)
