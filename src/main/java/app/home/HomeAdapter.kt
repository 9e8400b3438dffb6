/*
 * Inflates item_home_row for each HomeSection and fills in its title and a horizontal card list
 * that reuses the search ResultListAdapter.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.ResultListAdapter
import com.pelrolin.app.R

/** The home list: one row per section, each a horizontal list of poster cards. */
class HomeAdapter : RecyclerView.Adapter<HomeRowHolder>() {
    /**
     * Assigning a new list calls no notify method here, so rows refresh only when the caller
     * notifies the adapter.
     */
    var items: List<HomeSection> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeRowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_row, parent, false)
        val binding = HomeRowBinding(view, view.findViewById(R.id.row_title), view.findViewById(R.id.row_list))
        // Set once when the row is created, so every row keeps a horizontal manager through
        // recycling.
        binding.rowList.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return HomeRowHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeRowHolder, position: Int) {
        val section = items[position]
        holder.binding.rowTitle.text = section.title
        // A new adapter is made on every bind, without a long-press callback, so a recycled row
        // shows only the new section's cards.
        holder.binding.rowList.adapter = ResultListAdapter(section.items, null)
    }
}
