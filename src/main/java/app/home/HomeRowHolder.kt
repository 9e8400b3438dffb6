/*
 * Pairs each home row's views with the ViewHolder that RecyclerView recycles, using the binding's
 * root as the item view.
 */
package app.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of one home row (layout item_home_row): its title and its horizontal card list. */
class HomeRowBinding(@JvmField val root: View, @JvmField val rowTitle: TextView, @JvmField val rowList: RecyclerView)

class HomeRowHolder(@JvmField val binding: HomeRowBinding) : RecyclerView.ViewHolder(binding.root)
