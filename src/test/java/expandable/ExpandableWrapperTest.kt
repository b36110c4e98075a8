/*
 * Checks how ExpandableWrapper builds sub-items from a category tree and matches items across
 * refreshes. The menu is category 1, holding food 10 and subcategory 2, which holds food 20. The
 * overrides are reset before each test, because the horizontal-categories override changes the
 * order of sub-items.
 */
package expandable

import app.settings.SettingsPrefs
import com.foodsoul.data.dto.foods.CategoryFood
import com.foodsoul.data.dto.foods.Food
import expandablemodel.ItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private typealias Item = ExpandableWrapper<Food, CategoryFood, CategoryFood>

@RunWith(RobolectricTestRunner::class)
class ExpandableWrapperTest {

    private val menu = CategoryFood(1, foods = listOf(Food(10)), categories = listOf(CategoryFood(2, foods = listOf(Food(20)))))

    @Before
    fun clear() = SettingsPrefs.resetOverrides()

    @Test
    fun subItemsFollowTheHorizontalCategoriesSetting() {
        SettingsPrefs.setOverrideHorizontalCategories(false)
        // In vertical layout, subcategory 2 comes first as PARENT with food 20 below it, then food
        // 10 as CHILD.
        val vertical = Item(grandParent = menu).subItems!!
        assertEquals(listOf(ItemType.PARENT, ItemType.CHILD), vertical.map { it.type })
        assertEquals(listOf(2, 10), vertical.map { it.uniqueParameter })
        assertEquals(listOf(20), vertical[0].subItems!!.map { it.uniqueParameter })

        SettingsPrefs.setOverrideHorizontalCategories(true)
        // In horizontal layout, the category's own food 10 comes before subcategory 2.
        assertEquals(listOf(10, 2), Item(grandParent = menu).subItems!!.map { it.uniqueParameter })
    }

    @Test
    fun matchingKeepsOrResetsTheChosenParameter() {
        val old = Food(10, chosenParameterPosition = 2)
        val new = Food(10)
        // Without a refresh, a match copies the old item's chosen position 2 onto the new food.
        assertTrue(Item(old).matchesItem(Item(new), isRefresh = false))
        assertEquals(2, new.chosenParameterPosition)

        // With a refresh, the match resets the old food's chosen position to 0 instead.
        assertTrue(Item(old).matchesItem(Item(Food(10, chosenParameterPosition = 1)), isRefresh = true))
        assertEquals(0, old.chosenParameterPosition)

        // Foods with different ids do not match. A food and a category do not match even when both
        // have id 2. Categories match on id, even when their names differ.
        assertFalse(Item(Food(10)).matchesItem(Item(Food(11)), isRefresh = false))
        assertFalse(Item(Food(2)).matchesItem(Item(parent = CategoryFood(2)), isRefresh = false))
        assertTrue(Item(parent = CategoryFood(2)).matchesItem(Item(parent = CategoryFood(2, name = "new")), isRefresh = false))
    }
}
