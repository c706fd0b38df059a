/*
 * Shows every mobile config category in a searchable list and opens a dialog with that category's
 * config JSON when an item is tapped. The categories come from the manager's list mixed with local
 * entries. onCreate fills the list through getData. It then wires the item click to look up the
 * model by category, and the search box to the adapter's filter.
 */
package ctrip.android.devtools.console.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.devtools.console.model.SimpleListInfoAdapter
import ctrip.android.devtools.console.view.SearchView
import ctrip.android.service.mobileconfig.CtripMobileConfigManager
import unnamed.InfoDialogFragment
import unnamed.LayoutRes
import unnamed.ViewIds

/**
 * mobileConfig列表页
 */
class ConsoleMobileConfigListActivity : CtripBaseActivity() {
    var context: Context? = null
    var searchView: SearchView? = null
    var listView: ListView? = null
    var adapter: SimpleListInfoAdapter? = null
    /**
     * Backing list handed to the adapter; getData appends one entry per returned model, in the
     * manager's order.
     */
    var configCategories: MutableList<String> = mutableListOf()

    /**
     * Returns the same configCategories list it fills, so the result is never null here. It
     * appends without clearing first, so a second call would add every category again after the
     * first set.
     */
    fun getData(): List<String>? {
        val mobileConfigListMixLocal = CtripMobileConfigManager.getMobileConfigListMixLocal()
        mobileConfigListMixLocal?.forEach { model ->
            configCategories.add(model.configCategory)
        }
        return configCategories
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_console_mobile_config_list)
        context = this

        searchView = findViewById(ViewIds.console_mobile_config_search_view)
        searchView?.setSearchTextHint("search")

        listView = findViewById(ViewIds.console_mobile_config_list);
        // getData never returns null, so the adapter is always built and listView gets a non-null
        // adapter.
        adapter = getData()?.let { SimpleListInfoAdapter(this, it) }
        listView?.adapter = adapter
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val configCategory = adapter?.getItem(position).toString()
                if (!TextUtils.isEmpty(configCategory)) {
                    val model = CtripMobileConfigManager.getMobileConfigModelByCategory(configCategory)
                    val modelContent = model?.configJSON()
                    // A found model with JSON content shows the dialog and returns early. An empty
                    // category, a missing model or null JSON all fall through to the toast below.
                    if (modelContent !== null) {
                        // The config JSON is pretty-printed with an indent of 4 before it goes
                        // into the dialog.
                        val dialog = InfoDialogFragment("Config", modelContent.toString(4), "")
                        val current = context
                        // context was set to this activity in onCreate. If it is not a
                        // FragmentActivity, no dialog appears, but the return below still skips
                        // the toast.
                        if (current is FragmentActivity) {
                            dialog.show(current.supportFragmentManager, "ConsoleInfoPanel")
                        }
                        return
                    }
                }
                CommonUtil.showToast("no config content, category:$configCategory")
            }
        }

        searchView?.setSearchTextWatcherListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or whitespace-only input clears the filter so the full list shows again.
                // Other text is trimmed before it is passed on.
                if (text.isNullOrEmpty() || text.toString().trim().isEmpty()) {
                    adapter?.filter?.filter("")
                    return
                }

                adapter?.filter?.filter(text.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }


}
