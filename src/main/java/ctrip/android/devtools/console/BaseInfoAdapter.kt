/*
 * Backs a ListView of app info rows from a mutable list of InfoItem. Each row reuses convertView
 * or inflates a single layout. A row then shows either a gray section header with only a title
 * (type 0) or a white name/value line (type 1). The position doubles as the item ID, and getItem
 * returns the list entry directly.
 */
package ctrip.android.devtools.console

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.AppInfoFragment
import unnamed.ColorRes2
import unnamed.LayoutRes
import unnamed.ViewIds

class BaseInfoAdapter(val context: Context, val dataSource: MutableList<AppInfoFragment.InfoItem>): BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = dataSource.size

    override fun getItem(position: Int): Any = dataSource[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            // The view is inflated without attaching it, because the ListView adds the row itself.
            view = inflater.inflate(LayoutRes.console_baseinfo_list_item, parent, false)
        }

        val item = getItem(position) as AppInfoFragment.InfoItem
        val item_title = view!!.findViewById(ViewIds.item_title) as TextView
        val item_info_layout = view.findViewById(ViewIds.item_info_layout) as LinearLayout
        val item_name = view.findViewById(ViewIds.item_name) as TextView
        val item_value = view.findViewById(ViewIds.item_value) as TextView
        // Any type other than 0 or 1 leaves a recycled view exactly as its previous item left it.
        if (item.type == 0){
            item_title.visibility = View.VISIBLE
            item_title.text = item.title
            item_info_layout.visibility = View.GONE
            view.setBackgroundColor(context.resources.getColor(ColorRes2.app_console_list_item_gray))
        } else if (item.type == 1){
            item_title.visibility = View.GONE
            // Clearing the title keeps a recycled header's text from staying in the hidden view.
            item_title.text = ""
            item_info_layout.visibility = View.VISIBLE
            item_name.text = item.name
            item_value.text = item.value
            view.setBackgroundColor(Color.WHITE)
        }
        return view!!
    }

}
