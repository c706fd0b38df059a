/*
 * Shows the entries held by UbtDataCollector as a list that can be narrowed by checked log types
 * or by search text. initData copies the collector's current queue and registers a consumer that
 * refills the list on the UI thread whenever the collector pushes a queue, and onDestroyView
 * unregisters that consumer. Checkbox clicks add or remove type names in typeFilters and then send
 * the adapter a JSON filter such as {"type":["m_pv"]}. The search box sends {"key":...} instead.
 * records is the list handed to the adapter, so updates edit it in place and then notify the
 * adapter.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import ctrip.android.devtools.console.model.LogInfoAdapter
import ctrip.android.devtools.console.view.SearchView
import ctrip.flipper.appconsole.DevClientDataQueue
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONArray
import org.json.JSONObject

class ConsoleLogFragment : ConsoleBaseFragment() {

    private var searchView: SearchView? = null
    private var clearView: TextView? = null
    private var listView: ListView? = null

    /**
     * Built over records; its filter is driven by JSON strings from applyTypeFilter and the search
     * box.
     */
    private var logAdapter: LogInfoAdapter? = null
    /**
     * Holds the exact listener instance added in initData so onDestroyView can remove that same
     * object.
     */
    private var queueConsumer: UbtDataCollector.QueueConsumer? = null

    private var pvEnabled = false// m_pv
    private var devTraceEnabled = false// m_devtrace
    private var traceEnabled = false// m_trace
    private var metricEnabled = false// m_metric
    /**
     * One checkbox sets all five of these type names together.
     */
    private var monitorEnabled = false// m_monitor m_action m_exposure m_malfunction m_hybrid


    /**
     * all records shown in the list.
     */
    private var records: MutableList<UbtDataModel> = arrayListOf()

    /**
     * types currently selected for filtering.
     */
    private var typeFilters = mutableListOf<String>()

    /**
     * Shows a copy of the collector's current queue, then keeps the list in sync as new data
     * arrives until the view is destroyed.
     */
    private fun initData() {
        // Copies the collector's current queue into a new queue created with
        // UbtDataCollector.maxQueueSize, so entries collected before this view existed are shown
        // at once.
        val emptyData = DevClientDataQueue<UbtDataModel>(UbtDataCollector.maxQueueSize)
        emptyData.addAll(UbtDataCollector.getInstance().queue)
        UbtDataCollector.getInstance().addListener(object : UbtDataCollector.QueueConsumer {
            override fun consume(queue: DevClientDataQueue<UbtDataModel>?) {
                // consume posts to the UI thread before touching records and the adapter, whatever
                // thread the collector calls it from; a null queue would throw at the !! here.
                ThreadUtils.runOnUiThread(Runnable {
                    updateRecords(queue!!)
                })
            }
        }.also { queueConsumer = it })

        updateRecords(emptyData)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.console_log_fragment, container, false)!!
        searchView =
            rootView.findViewById<SearchView>(R.id.console_log_search_view)

        searchView?.setSearchTextHint("search")


        clearView = rootView.findViewById<TextView>(R.id.console_log_clear_view)
        clearView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UbtDataCollector.getInstance().clear()
                // Clears the collector's queue and then shows an empty queue; the capacity 5 has
                // no effect because nothing is added.
                updateRecords(DevClientDataQueue(5))
            }
        })

        val pvCk = rootView.findViewById<CheckBox>(R.id.console_log_pv_ck)
        pvCk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click has already toggled the box when this runs, so the flag matches the
                // state the user sees.
                pvEnabled = pvCk.isChecked
                setTypeSelected(pvEnabled, "m_pv")
                // Replaces any active text search with the type filter built from every box now
                // checked.
                applyTypeFilter()
                logUsage("pv", pvEnabled)
            }
        })

        val devTraceCk = rootView.findViewById<CheckBox>(R.id.console_log_dev_trace_ck)
        devTraceCk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                devTraceEnabled = devTraceCk.isChecked
                setTypeSelected(devTraceEnabled, "m_devtrace")
                applyTypeFilter()
                logUsage("devtrace", devTraceEnabled)
            }
        })

        val traceCk = rootView.findViewById<CheckBox>(R.id.console_log_trace_ck)
        traceCk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                traceEnabled = traceCk.isChecked
                setTypeSelected(traceEnabled, "m_trace")
                applyTypeFilter()
                logUsage("trace", traceEnabled)
            }
        })

        val metricCk = rootView.findViewById<CheckBox>(R.id.console_log_metric_ck)
        metricCk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                metricEnabled = metricCk.isChecked
                setTypeSelected(metricEnabled, "m_metric")
                applyTypeFilter()
                logUsage("metrics", metricEnabled)
            }
        })

        val monitorCk = rootView.findViewById<CheckBox>(R.id.console_log_other_ck)
        monitorCk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                monitorEnabled = monitorCk.isChecked
                setTypeSelected(monitorEnabled, "m_monitor")
                setTypeSelected(monitorEnabled, "m_action")
                setTypeSelected(monitorEnabled, "m_exposure")
                setTypeSelected(monitorEnabled, "m_malfunction")
                setTypeSelected(monitorEnabled, "m_hybrid")
                applyTypeFilter()
                logUsage("other", monitorEnabled)
            }
        })
        listView = rootView.findViewById(R.id.console_log_list)
        // Throws if the fragment has no context; records is passed here, which is why
        // updateRecords never reassigns it.
        logAdapter = LogInfoAdapter(context!!, records)
        with(listView) {
            this?.adapter = logAdapter
        }

        // Runs after the adapter is attached, so the first updateRecords call notifies a real
        // adapter rather than a null one.
        initData()
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Looks the row up through the adapter rather than indexing records directly, so
                // the lookup follows whatever rows the adapter reports for that position.
                val ubtModel = listView?.adapter?.getItem(position) as UbtDataModel
                val payStr = JSON.toJSONString(ubtModel.data)
                // payStr!! throws if JSON.toJSONString returns null for this entry's data.
                val s = DateFormatUtil.format(payStr!!)
                val dialogFragment = InfoDialogFragment("UBT", s, "")
                val context = context
                // When the context is not a FragmentActivity, the tap does nothing.
                if (context is FragmentActivity) {
                    dialogFragment.show(context.supportFragmentManager, "ConsoleInfoPanel")
                }
            }
        }

        listView?.onItemLongClickListener =
            AdapterView.OnItemLongClickListener { parent, view, position, id ->
                val ubtModel = listView?.adapter?.getItem(position) as UbtDataModel
                val clipboard =
                    context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the unformatted JSON. Returning true consumes the long press, so the
                // ordinary click dialog does not also open.
                clipboard.setText(JSON.toJSONString(ubtModel.data))
                true
            }

        searchView?.setSearchTextWatcherListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text reapplies the checked types, so clearing the box undoes the search.
                if (TextUtils.isEmpty(s)) { applyTypeFilter(); return }
                val jsonParam = JSONObject()
                try {
                    val key = s?.toString()?.trim()
                    // The text is trimmed here, so "  pv " is sent as {"key":"pv"}. If put throws,
                    // the empty object {} is still sent to the filter.
                    jsonParam.put("key", key)
                } catch (e: Throwable) {
                }
                // The JSON carries only the key and none of the checked types.
                logAdapter?.filter?.filter(jsonParam.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    val map = HashMap<String, String?>()
                    map["type"] = "search"
                    map["text"] = s?.toString()
                    // Logs the untrimmed text after every edit, including edits that empty the
                    // box.
                    UBTLogUtil.logDevTrace("app_console_log_usage_click", map)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

        })
        return rootView
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the collector from posting updates into a fragment whose views are gone.
        UbtDataCollector.getInstance().listeners.remove(queueConsumer)
    }


    /**
     * Builds the type filter from typeFilters in the order the names were added. With pv and trace
     * checked it sends {"type":["m_pv","m_trace"]}, and with nothing checked it sends {"type":[]}.
     */
    private fun applyTypeFilter() {
        val jsonArray = JSONArray()
        val jsonParam = JSONObject()
        try {
            typeFilters.forEach {
                if (!TextUtils.isEmpty(it)) {
                    jsonArray.put(it)
                }
            }
            jsonParam.put("type", jsonArray)
        } catch (e: Throwable) {
        }
        logAdapter?.filter?.filter(jsonParam.toString())
    }

    /**
     * Records a checkbox change as a usage event, with the flag sent as "1" for checked and "0"
     * for unchecked. Any exception is printed and ignored.
     */
    private fun logUsage(typeName: String, choosed: Boolean) {
        try {
            val map = HashMap<String, String>()
            map["type"] = typeName
            map["choosed"] = if (choosed) "1" else "0"
            UBTLogUtil.logDevTrace("app_console_log_usage_click", map)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears and refills records in place instead of assigning a new list. A null or empty queue
     * leaves the list empty, and exceptions are printed and swallowed.
     */
    private fun updateRecords(rawRecords: DevClientDataQueue<UbtDataModel>?) {
        try {
            records.clear()
            if (rawRecords != null && !rawRecords.isEmpty()) {
                records.addAll(rawRecords)
            }
            logAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps typeFilters free of duplicates and ignores empty names, so repeated clicks never add a
     * type twice.
     */
    private fun setTypeSelected(selected: Boolean, typeName: String) {
        if (TextUtils.isEmpty(typeName)) return
        if (selected) {
            if (!typeFilters.contains(typeName)) {
                typeFilters.add(typeName)
            }
        } else {
            if (typeFilters.contains(typeName)) {
                typeFilters.remove(typeName)
            }
        }
    }
}
