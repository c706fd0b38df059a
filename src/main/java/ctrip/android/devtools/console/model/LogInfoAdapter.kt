/*
 * Shows log records as a striped, filterable list. Each row has a colored label for the record
 * type, the record's key, timestamp, pvid and page, and an icon that opens a dialog showing the
 * record's data as indented JSON. The Filter reads a JSON constraint and keeps records that match
 * either the key text or one of the listed types. publishResults then swaps the result into
 * visibleLogs, the list that getCount, getItem and getView read.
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

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSON

import ctrip.android.basebusiness.iconfont.IconFontView

import org.json.JSONArray
import org.json.JSONObject

import unnamed.ColorRes2
import unnamed.DateFormatUtil
import unnamed.InfoDialogFragment
import unnamed.LayoutRes
import unnamed.UbtDataModel
import unnamed.ViewIds

class LogInfoAdapter(
    private val context: Context,
    private val sourceLogs: List<UbtDataModel>
) : BaseAdapter(), Filterable {

    private var visibleLogs: List<UbtDataModel> = sourceLogs
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = visibleLogs.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return super.convertResultToString(resultValue)
            }

            // The constraint is a JSON object with an optional "type" array and an optional "key".
            override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                val keyword = constraint?.toString() ?: ""
                // An empty constraint skips parsing and returns every record. A non-empty one must
                // be a JSON object, or the JSONObject constructor throws.
                val filtered = if (keyword.isEmpty()) {
                    sourceLogs
                } else {
                    val filterJson = JSONObject(keyword)
                    var filterType: JSONArray? = null
                    val filterTypeList = mutableListOf<String>()
                    var filterKey: Any? = ""
                    if (filterJson.has("type")) {
                        filterType = filterJson.getJSONArray("type")
                    }
                    // Keeps only non-empty type strings, so ["", "m_pv"] yields just m_pv.
                    filterType?.let {
                        for (index in 0 until it.length()) {
                            val item = it[index]
                            if (item != null && !TextUtils.isEmpty(item.toString())) {
                                filterTypeList.add(item.toString())
                            }
                        }
                    }
                    if (filterJson.has("key")) {
                        filterKey = filterJson["key"]
                    }
                    // With neither a key nor any type, the whole source list is kept rather than
                    // an empty result.
                    if ((filterKey != null && !TextUtils.isEmpty(filterKey.toString())) || filterTypeList.size >= 1) {
                        // Key and type are combined with OR. With key "login" and type ["m_pv"],
                        // an m_action record whose key contains "LOGIN" is kept, and so is every
                        // m_pv record whatever its key.
                        sourceLogs.filter {
                            (!TextUtils.isEmpty(filterKey.toString()) &&
                                it.key.contains(filterKey.toString(), ignoreCase = true)) ||
                                (filterTypeList.size > 0 && filterTypeList.contains(it.type))
                        }
                    } else {
                        sourceLogs
                    }
                }
                val results = Filter.FilterResults()
                results.values = filtered
                results.count = filtered.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                // Null results keep the current list, and the refresh still runs.
                results?.values?.let {
                    visibleLogs = it as List<UbtDataModel>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItem(position: Int): Any = visibleLogs[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(LayoutRes.console_log_list_item, parent, false)
        val item = getItem(position) as UbtDataModel

        // Even positions are white and odd ones gray; both branches set a color, so a recycled row
        // never keeps its old stripe.
        if (position % 2 == 0) {
            // In Kotlin 0xFFFFFFFF is a Long literal, so toInt() is needed to get the ARGB int for
            // opaque white.
            view.setBackgroundColor(0xFFFFFFFF.toInt())
        } else {
            view.setBackgroundColor(context.resources.getColor(ColorRes2.app_console_list_item_gray))
        }

        applyTypeStyle(view.findViewById(ViewIds.log_type), item.type)
        view.findViewById<TextView>(ViewIds.log_key).text = item.key
        view.findViewById<TextView>(ViewIds.log_ts).text = DateFormatUtil.formatTimestamp(item.timestamp)
        view.findViewById<TextView>(ViewIds.log_pvid).text = item.pvid.toString()
        view.findViewById<TextView>(ViewIds.log_page).text = item.page
        // A new listener is bound on each call, so the icon opens the record this row shows now,
        // even after recycling.
        view.findViewById<IconFontView>(ViewIds.log_go_detail).setOnClickListener(
            DetailClickListener(item, this)
        )

        return view
    }

    /**
     * Indents a JSON object by four spaces. Input that is not a JSON object, such as an array, is
     * returned unchanged after its stack trace is printed.
     */
    private fun prettyPrintJson(json: String): String {
        return try {
            JSONObject(json).toString(4)
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            json
        }
    }

    /**
     * Maps each known type code to a short label and a background color; any other code leaves the
     * view's text and color as they were.
     */
    private fun applyTypeStyle(typeView: TextView, type: String) {
        when (type) {
            "m_action" -> {
                typeView.text = "Action"
                typeView.setBackgroundColor(Color.parseColor("#F1BC5D"))
            }
            "m_pv" -> {
                typeView.text = "PageView"
                typeView.setBackgroundColor(Color.parseColor("#E76033"))
            }
            "m_devtrace" -> {
                typeView.text = "DevTrace"
                typeView.setBackgroundColor(Color.parseColor("#448EF7"))
            }
            "m_trace" -> {
                typeView.text = "Trace"
                typeView.setBackgroundColor(Color.parseColor("#3853E2"))
            }
            "m_metric" -> {
                typeView.text = "Metric"
                typeView.setBackgroundColor(Color.parseColor("#5ABFC0"))
            }
            "m_monitor" -> {
                typeView.text = "Monitor"
                typeView.setBackgroundColor(Color.parseColor("#72C140"))
            }
            "m_exposure" -> {
                typeView.text = "Exposure"
                typeView.setBackgroundColor(Color.parseColor("#6A32C9"))
            }
            "m_malfunction" -> {
                typeView.text = "Error"
                typeView.setBackgroundColor(Color.parseColor("#E13C39"))
            }
            "m_hybrid" -> {
                typeView.text = "Hybrid"
                typeView.setBackgroundColor(Color.parseColor("#808080"))
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it takes the adapter explicitly to reach its
     * private context and prettyPrintJson.
     */
    class DetailClickListener(
        private val item: UbtDataModel,
        private val adapter: LogInfoAdapter
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Serializes the record's data with fastjson, then reformats it through org.json to
            // indent it.
            val raw = JSON.toJSONString(item.data)
            val content = adapter.prettyPrintJson(raw)
            val dialog = InfoDialogFragment("UBT", content, "")
            // The dialog needs a FragmentActivity's fragment manager, so with any other context
            // the click does nothing.
            if (adapter.context is FragmentActivity) {
                dialog.show((adapter.context as FragmentActivity).supportFragmentManager, "ConsoleInfoPanel")
            }
        }
    }
}
