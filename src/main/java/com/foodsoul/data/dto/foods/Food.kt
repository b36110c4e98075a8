package com.foodsoul.data.dto.foods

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
)

class Label(val id: Int = 0, val name: String = "")

/**
 * A menu category with its dishes.
 */
class CategoryFood(
    val id: Int = 0,
    val name: String = "",
    var index: Int = 0,
    val foods: List<Food>? = null,
)

/**
 * The menu of a branch.
 */
class BranchData(val categoryFoods: List<CategoryFood>? = null)
