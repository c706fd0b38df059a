/*
 * Shows a plain list of strings, one per row with alternating white and gray backgrounds, and lets
 * it be narrowed by text. getFilter computes matches from the original items, and publishResults
 * replaces filteredItems, which getCount, getItem and getView all read. Once a filter is applied,
 * positions refer to the filtered list.
 */
package ctrip.android.devtools.console.model

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import unnamed.ColorRes2
import unnamed.LayoutRes
import unnamed.ViewIds4

class SimpleListInfoAdapter(private val context: Context, private val items: List<String>) : BaseAdapter(),
    Filterable {

    private val inflater = LayoutInflater.from(context)
    /**
     * Same list as items until a filter result arrives; items is never changed, so an empty
     * constraint restores everything.
     */
    private var filteredItems = items

    override fun getCount() = filteredItems.size

    override fun getItem(position: Int) = filteredItems[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused, and its title and background are set again on every bind.
        val view = convertView ?: inflater.inflate(LayoutRes.console_simple_list_item, parent, false)
        val item = getItem(position) as String
        if (position % 2 == 0) {
            view.setBackgroundColor(Color.WHITE)
        } else {
            view.setBackgroundColor(context.resources.getColor(ColorRes2.app_console_list_item_gray))
        }
        view.findViewById<TextView>(ViewIds4.item_title).text = item
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return super.convertResultToString(resultValue)
            }
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val constraintString = constraint?.toString() ?: ""
                val filtered = if (constraintString.isEmpty()) {
                    items
                } else {
                    // Case-insensitive substring match, and empty strings never match a non-empty
                    // constraint; for example, err keeps Error log and drops info.
                    items.filter { !TextUtils.isEmpty(it) && it.contains(constraintString, ignoreCase = true) }
                }
                val result = FilterResults()
                result.values = filtered
                result.count = filtered.size
                return result
            }
            /**
             * Called on the main thread; with null results the list keeps its current contents but
             * is still redrawn.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                results?.values?.let {
                    @Suppress("UNCHECKED_CAST")
                    filteredItems = it as List<String>
                }
                notifyDataSetChanged()
            }
        }
    }
}
