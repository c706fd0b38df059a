/*
 * Browses the app's stored key-value data in two modes: MMKV domains from CTKVStorage, or
 * SharedPreferences files found under the app's data directory. onCreate starts in kv mode with
 * the MMKV domain list. The two buttons set kvMode and refill the shared domains list, and the
 * item click reads kvMode to choose how to load the tapped domain. Content is shown as JSON in an
 * InfoDialogFragment, and empty content gives a toast instead. The search box trims its text and
 * filters the adapter, with blank text restoring the full list.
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
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.devtools.console.model.SimpleListInfoAdapter
import ctrip.android.devtools.console.view.SearchView
import ctrip.foundation.storage.CTKVStorage
import java.io.File
import org.json.JSONObject
import unnamed.InfoDialogFragment
import unnamed.LayoutRes
import unnamed.ViewIds

/**
 * storage 列表页
 */
class ConsoleStorageListActivity : CtripBaseActivity() {
    var searchView: SearchView? = null
    var listView: ListView? = null
    var kvButton: TextView? = null
    var sharedPrefsButton: TextView? = null
    var adapter: SimpleListInfoAdapter? = null
    var context: Context? = null

    // kv 模式 true：kv，false：SharedPreferences
    var kvMode = true
    /**
     * This is the list the adapter is built from. Both buttons clear and refill it in place rather
     * than replacing it, then call notifyDataSetChanged, so the adapter is asked to redraw from
     * the same object.
     */
    var domains: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.console_storage_list_activity)
        context = this

        searchView = findViewById(ViewIds.console_storage_search_view)
        searchView?.setSearchTextHint("search")

        kvButton = findViewById(ViewIds.storage_kv)
        // Sets kvMode before refilling, so a later item tap reads from MMKV; a null or empty
        // domain set leaves the list empty.
        kvButton?.setOnClickListener {
            kvMode = true
            val domainSet = CTKVStorage.getInstance().getAllMMKVDomain()
            domains?.clear()
            domainSet?.let {
                if (it.isNotEmpty()) {
                    domains.addAll(it)
                }
            }
            adapter?.notifyDataSetChanged()
        }

        sharedPrefsButton = findViewById(ViewIds.storage_sp)
        // Switches to SharedPreferences mode; for example, a file settings.xml appears in the list
        // as settings.
        sharedPrefsButton?.setOnClickListener {
            kvMode = false
            val spList = listSharedPrefFiles(this)
            domains?.clear()
            spList?.let {
                if (it.isNotEmpty()) {
                    domains.addAll(spList)
                }
            }
            adapter?.notifyDataSetChanged()
        }

        listView = findViewById(ViewIds.console_storage_list)
        // Replaces the initial empty list with the MMKV domain list. This must happen before the
        // adapter is built on the next line, because the buttons later mutate whatever list
        // domains holds.
        domains = CTKVStorage.getInstance().getAllMMKVDomain()
        adapter = domains?.let { SimpleListInfoAdapter(this, it) }
        listView?.adapter = adapter
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // An empty domain name does nothing at all, with no dialog and no toast.
                val configDomain = listView?.adapter?.getItem(position) as String
                if (!TextUtils.isEmpty(configDomain)) {
                    if (kvMode) {
                        val modelContent =
                            CTKVStorage.getInstance().getMMKVKvDetailByDomain(configDomain)
                        // A null or empty detail map counts as no data and gives a toast naming
                        // the domain.
                        if (modelContent != null && modelContent.isNotEmpty()) {
                            // The MMKV detail is serialized with fastjson's JSON.toJSONString,
                            // unlike the SharedPreferences branch, which pretty-prints with an
                            // indent of 4.
                            val dialog = InfoDialogFragment(
                                "Storage",
                                JSON.toJSONString(modelContent),
                                ""
                            )
                            val current = context
                            if (current is FragmentActivity) {
                                dialog.show(current.supportFragmentManager, "ConsoleInfoPanel")
                            }
                        } else {
                            CommonUtil.showToast("kv当前domain:$configDomain;无数据")
                        }
                    } else {
                        val modelContent = loadSharedPreferences(configDomain)
                        // loadSharedPreferences gives an empty object when the name has no stored
                        // keys, so a length of 0 is the no-data case here.
                        if (modelContent != null && modelContent.length() > 0) {
                            val dialog = InfoDialogFragment(
                                "Storage",
                                modelContent.toString(4),
                                ""
                            )
                            val current = context
                            if (current is FragmentActivity) {
                                dialog.show(current.supportFragmentManager, "ConsoleInfoPanel")
                            }
                        } else {
                            CommonUtil.showToast("sharedPreferences当前domain:$configDomain;无数据")
                        }
                    }
                }
            }
        }

        searchView?.setSearchTextWatcherListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank input runs an empty filter, which brings back the full list.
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

    /**
     * Copies every key of the named SharedPreferences into a JSONObject. An empty name gives an
     * empty object. Any exception is printed, and the keys copied so far are returned, so the
     * result is never null. Example: a file holding count=3 and flag=true gives
     * {"count":3,"flag":true}.
     */
    fun loadSharedPreferences(name: String): JSONObject? {
        if (TextUtils.isEmpty(name)) {
            return JSONObject()
        }

        val json = JSONObject()
        try {
            val sp = getSharedPreferences(name, Context.MODE_PRIVATE)
            val all = sp.all                // Map<String, Any?>
            for ((k, v) in all) {
                json.put(k, v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    // 读取并列出所有 shared_prefs/*.xml 文件名（不带 .xml）
    fun listSharedPrefFiles(context: Context): List<String> {
        // A missing folder or a null listFiles result gives an empty list. Names follow the order
        // listFiles returns, which File does not guarantee.
        val dir = File(context.applicationInfo.dataDir, "shared_prefs")
        val out = mutableListOf<String>()
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.forEach { f ->
                if (f.isFile && f.name.endsWith(".xml")) {
                    out.add(f.name.removeSuffix(".xml"))
                }
            }
        }
        return out
    }
}
