/*
 * Binds LocationSearchAdapter to a RecyclerView under Robolectric and checks the rows it draws and
 * the address it reports on a tap. The show helper replaces the items, then measures and lays out
 * the list at a fixed 800 by 1200, so rows exist as child views before the checks. An address with
 * an empty description hides the description view. A tap reports the very GeoAddress instance,
 * which assertSame checks by identity.
 */
package app.location.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.App
import com.foodsoul.data.dto.geolocation.GeoAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.FoodSoul.ApatityRokNRolly.R

@RunWith(RobolectricTestRunner::class)
class LocationSearchAdapterTest {

    @Test
    fun rowsShowAddressesAndReportTheTappedOne() {
        val tapped = mutableListOf<GeoAddress?>()
        // Every tapped address is added here, so tapped.last() is the most recent tap.
        val adapter = LocationSearchAdapter { tapped.add(it) }
        val list = RecyclerView(App.context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        fun show(vararg addresses: GeoAddress) {
            adapter.setItems(addresses.toList())
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 800, 1200)
        }
        val lenina = GeoAddress("Lenina 1", "Apatity")
        // The empty second string makes this row hide its description view, which is checked below
        // as GONE.
        val mira = GeoAddress("Mira 5", "")
        show(lenina, mira)

        assertEquals(2, list.childCount)
        val first = list.getChildAt(0)
        assertEquals("Lenina 1", first.findViewById<TextView>(R.id.item_location_name).text)
        assertEquals("Apatity", first.findViewById<TextView>(R.id.item_location_description).text)
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.item_location_description).visibility)

        list.getChildAt(1).performClick()
        assertSame(mira, tapped.last())

        // A holder bound again to another address reports the new one
        val kirova = GeoAddress("Kirova 3", "Kirovsk")
        // With one item left, the first holder is bound again. Clicking it must report kirova,
        // which shows that the click reads the current item and not the one it was first bound to.
        show(kirova)
        list.getChildAt(0).performClick()
        assertSame(kirova, tapped.last())
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.item_location_description).visibility)
    }
}
