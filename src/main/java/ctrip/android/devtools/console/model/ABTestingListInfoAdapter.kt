/*
 * Shows a searchable list of string maps, where each row takes its text from the map's title and
 * info entries and the Filter narrows the visible rows to those whose title contains the typed
 * text. performFiltering builds a new list from sourceItems off the UI thread, then publishResults
 * swaps it into filteredItems and refreshes, so getCount, getItem and getView all read whichever
 * list was published last.
 */
package ctrip.android.devtools.console.model

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import java.util.HashMap

import unnamed.LayoutRes
import unnamed.ViewIds

class ABTestingListInfoAdapter(
    private val context: Context,
    private val sourceItems: List<HashMap<String, String>>
) : BaseAdapter(), Filterable {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts as the full source list and is replaced only by publishResults; the source list is
     * never changed, so clearing the search brings back every row.
     */
    private var filteredItems: List<HashMap<String, String>> = sourceItems

    override fun getCount(): Int = filteredItems.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return super.convertResultToString(resultValue)
            }

            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val keyword = constraint?.toString() ?: ""
                // A null or empty constraint returns the whole source list unfiltered.
                val matched = if (keyword.isEmpty()) {
                    sourceItems
                } else {
                    sourceItems.filter { item ->
                        val title = item["title"]
                        // Rows with a missing or empty title never match; the match ignores case,
                        // so "abc" matches a title of "ABC test".
                        !TextUtils.isEmpty(title) && title!!.contains(keyword, ignoreCase = true)
                    }
                }
                val results = Filter.FilterResults()
                results.values = matched
                results.count = matched.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // Null results leave the current list in place, but the view is still refreshed.
                results?.values?.let {
                    filteredItems = it as List<HashMap<String, String>>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItem(position: Int): Any = filteredItems[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is, which works because every text view below is overwritten
        // for the new position.
        val view = convertView ?: inflater.inflate(LayoutRes.console_abtesting_list_item, parent, false)
        val item = getItem(position) as HashMap<String, String>
        view.findViewById<TextView>(ViewIds.textView_title).text = item["title"]
        view.findViewById<TextView>(ViewIds.textView_desc).text = item["info"]
        view.findViewById<TextView>(ViewIds.textView_detail).text = item["title"]
        return view
    }
}
