/*
 * Displays location search results in a list. Each row shows a pin icon, the address's display
 * text and an optional description. A tap passes the row's GeoAddress to the onItemClick callback
 * given to the constructor. BaseListAdapter supplies the items and calls createItemViewHolder and
 * bindItemViewHolder.
 */
package app.location.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.foodsoul.data.dto.geolocation.GeoAddress
import adapter.BaseListAdapter
import extensions.bindView
import ru.FoodSoul.ApatityRokNRolly.R

class LocationSearchAdapter(
    val onItemClick: (GeoAddress?) -> Unit
) : BaseListAdapter<GeoAddress, LocationSearchAdapter.LocationViewHolder>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_location_list, parent, false)
        return LocationViewHolder(view)
    }

    override fun bindItemViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so the click listener can reach the adapter's onItemClick.
     */
    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView by itemView.bindView(R.id.item_location_icon)
        private val nameView: TextView by itemView.bindView(R.id.item_location_name)
        private val descriptionView: TextView by itemView.bindView(R.id.item_location_description)
        /**
         * Holds the item last bound to this holder. The listener reads it at click time, so a
         * recycled row reports its current address, and it stays null until the first bind.
         */
        private var address: GeoAddress? = null

        fun bind(model: GeoAddress) {
            address = model
            iconView.setImageResource(R.drawable.ic_mappin)
            nameView.text = model.display
            val description = model.description
            // Visibility is set in both branches because holders are reused. Otherwise an empty
            // description could leave the previous row's text visible.
            if (description.length > 0) {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = description
            } else {
                descriptionView.visibility = View.GONE
            }
        }

        init {
            // The listener is registered once per holder rather than on every bind. It reads the
            // address field when the click happens instead of capturing a model.
            itemView.setOnClickListener { onItemClick(address) }
        }
    }
}
