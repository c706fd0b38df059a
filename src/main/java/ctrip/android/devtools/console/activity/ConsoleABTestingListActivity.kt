/*
 * Developer console screen that lists the cached A/B experiments from ABTestManager. It offers a
 * search box that filters the list, a tap that toggles a row's detail text, and a long press that
 * changes an experiment's group. getData flattens each cached model into a title/info/detail map
 * and keeps the cached list in experiments, which the version dialog later edits by matching
 * titles. Picking a new group opens a save dialog whose buttons save or remove the model and then
 * broadcast ABTEST_REQ_FINISH locally. The receiver for that broadcast, registered once in
 * onResume and unregistered in onDestroy, rebuilds the list in place through updateData.
 */
package ctrip.android.devtools.console.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.devtools.console.model.ABTestingListInfoAdapter
import ctrip.android.devtools.console.view.SearchView
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import unnamed.ABTestManager
import unnamed.ABTestStore
import unnamed.LayoutRes
import unnamed.LocalBroadcaster
import unnamed.ViewIds

class ConsoleABTestingListActivity : CtripBaseActivity() {

    lateinit var context: Context

    var searchView: SearchView? = null

    var listView: ListView? = null

    var adapter: ABTestingListInfoAdapter? = null

    /**
     * Holds the list that cachedModels returned on the last getData call that found one;
     * VersionChoiceListener changes these models directly.
     */
    var experiments: MutableList<ABTestStore.ABTestModel> = mutableListOf()

    /**
     * The adapter is built on this exact list object, so updateData must clear and refill it
     * rather than assign a new list.
     */
    var dataList = mutableListOf<HashMap<String, String>>()

    fun getData(): ArrayList<HashMap<String, String>> {
        val list = arrayListOf<HashMap<String, String>>()
        val cached = ABTestManager.getInstance().cachedModels
        cached?.let {
            for (rawModel: ABTestStore.ABTestModel in it) {
                val item = HashMap<String, String>()
                // The fields shown come from the model that findModel returns when there is one,
                // which may be a different object from the one kept in experiments.
                var model = ABTestManager.getInstance().findModel(rawModel.expCode) ?: rawModel
                // VersionChoiceListener matches on this title string, so the prefix here must stay
                // identical to the one used there.
                item["title"] = "实验编号:" + model.expCode
                item["info"] = "实验版本:${model.group} 服务状态:${model.enabled}"
                // The detail text shows testCode, version, strategy and extra under these labels.
                item["detail"] = "开始时间:${model.testCode} 结束时间:${model.version} 默认版本:${model.strategy} 实验配置数据:${model.extra}"
                list.add(item)
            }
            // When cachedModels is null, experiments keeps its previous value and an empty list is
            // returned.
            experiments = cached
        }
        return list
    }

    /**
     * This runs on every ABTEST_REQ_FINISH broadcast, including the ones this screen sends after a
     * save or remove.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ABTEST_REQ_FINISH" == intent.action) {
                updateData()
            }
        }
    }

    /**
     * Stops a second registration across repeated onResume calls, and stops an unregister when
     * nothing was registered.
     */
    var receiverRegistered = false

    fun sendRequestFinished() {
        val intent = Intent("ABTEST_REQ_FINISH")
        // If there is no application, no broadcast is sent and the list is not refreshed.
        FoundationContextHolder.getApplication()?.let {
            LocalBroadcaster.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_console_abtesting_list)
        context = this
        searchView = findViewById(ViewIds.console_abtest_search_view)
        searchView?.setSearchTextHint("search")
        listView = findViewById(ViewIds.console_abtest_list)
        // This must run before the adapter is created, because the adapter keeps a reference to
        // this list.
        dataList = getData()
        adapter = dataList?.let { ABTestingListInfoAdapter(this, it) }
        listView?.adapter = adapter
        // ItemClickListener holds no activity state; it only flips the detail view inside the
        // clicked row.
        listView?.onItemClickListener = ItemClickListener
        listView?.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ): Boolean {
                // Returning true consumes the long press, so the same row does not also get
                // onItemClick.
                showVersionDialog(position)
                return true
            }
        }
        searchView?.setSearchTextWatcherListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Empty or whitespace-only input clears the filter. Only the trimmed text
            // reaches the filter.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) { adapter?.filter?.filter(""); return }
                if (TextUtils.isEmpty(s?.trim())) { adapter?.filter?.filter(""); return }
                adapter?.filter?.filter(s?.trim() ?: null)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    object ItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val tvDetail: TextView = view.findViewById<TextView>(ViewIds.textView_detail)
            // The toggle state lives only on the row view and is not stored in dataList.
            if (tvDetail.visibility == View.VISIBLE) {
                tvDetail.visibility = View.GONE
            } else {
                tvDetail.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onPause keeps the list updating while the screen is in
        // the background.
        unregisterReceiver()
    }

    override fun onResume() {
        super.onResume()
        if (!receiverRegistered) {
            receiverRegistered = true
            val filter = IntentFilter()
            filter.addAction("ABTEST_REQ_FINISH")
            LocalBroadcaster.getInstance(applicationContext).registerReceiver(receiver, filter)
        }
    }

    fun unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            try {
                // Failures are logged and not rethrown, so onDestroy finishes.
                LocalBroadcaster.getInstance(applicationContext).unregisterReceiver(receiver)
            } catch (e: Exception) {
                LogUtil.e(e.message)
            }
        }
    }

    fun updateData() {
        // The new rows are built first, then dataList is cleared and refilled, so the adapter's
        // list object stays the same.
        val fresh = getData()
        dataList.clear()
        dataList.addAll(fresh)
        adapter?.notifyDataSetChanged()
    }

    fun showVersionDialog(position: Int) {
        val builder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
        // The index chosen in the dialog maps to one of these six group letters.
        val versions = arrayOf("A", "B", "C", "D", "E", "F")
        builder.setItems(versions, VersionChoiceListener(versions, this@ConsoleABTestingListActivity, position)).setTitle(
            "选择实验版本号"
        ).show()
    }

    fun showSaveDialog(model: ABTestStore.ABTestModel) {
        val dialog = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            .setMessage("是否永久保留本次修改？")
            .setNegativeButton("否", RemoveClickListener(model, this@ConsoleABTestingListActivity))
            .setPositiveButton("是", SaveClickListener(model, this@ConsoleABTestingListActivity))
            .setCancelable(false).create()
        // Together with setCancelable(false), this means the dialog can only be closed with one of
        // its two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    class VersionChoiceListener(
        private val versions: Array<String>,
        private val activity: ConsoleABTestingListActivity,
        private val position: Int
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // An index outside the array falls back to group A.
            val selected: String = if (which < versions.size) versions[which] else "A"

            // Matching compares the title, which is "实验编号:" followed by expCode, with each
            // model's code exactly. Each matching model in a
            // different group is changed and gets its own save dialog. saveModels then stores the
            // whole list, whatever is picked in those dialogs.
            val hashMap = activity.adapter?.getItem(position) as HashMap<String, String>
            val title = hashMap.get("title")
            for (it: ABTestStore.ABTestModel in activity.experiments) {
                if (title != null && title == "实验编号:" + it.expCode && !StringUtil.equals(it.group, selected)) {
                    it.group = selected
                    activity.showSaveDialog(it)
                }
            }
            ABTestManager.getInstance().saveModels(activity.experiments)
        }
    }

    class RemoveClickListener(
        var model: ABTestStore.ABTestModel,
        private val activity: ConsoleABTestingListActivity
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Choosing no removes the model from the manager; either button then triggers the
            // refresh broadcast.
            ABTestManager.getInstance().removeModel(model)
            activity.sendRequestFinished()
        }

    }

    class SaveClickListener(
        var model: ABTestStore.ABTestModel,
        private val activity: ConsoleABTestingListActivity
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Saves only this model, then sends the same refresh broadcast that the remove path
            // sends.
            ABTestManager.getInstance().saveModel(model)
            activity.sendRequestFinished()
        }

    }
}
