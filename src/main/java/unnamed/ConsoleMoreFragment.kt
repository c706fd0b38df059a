/*
 * Builds a list screen of five console entries and, on a tap, records the entry's key and opens
 * the matching console activity. onCreateView inflates the layout, fills the list through
 * SimpleListInfoAdapter with the titles, and wires a click listener. The tapped position indexes
 * the titles, the key list and the when branches alike, so one entry's title, key and branch must
 * share the same index.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import ctrip.android.devtools.console.activity.ConsoleABTestingListActivity
import ctrip.android.devtools.console.activity.ConsoleFileListActivity
import ctrip.android.devtools.console.activity.ConsoleMobileConfigListActivity
import ctrip.android.devtools.console.activity.ConsolePackageActivity
import ctrip.android.devtools.console.activity.ConsoleStorageListActivity
import ctrip.android.devtools.console.model.SimpleListInfoAdapter
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil

class ConsoleMoreFragment : ConsoleBaseFragment() {

    /**
     * Stays null until onCreateView runs, which is why every later access uses a safe call.
     */
    var listView: ListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.console_more_fragment, container, false)
        listView = root.findViewById(R.id.console_more_list)
        // Row titles for positions 0 to 4; the last two are escaped literals.
        val model = arrayListOf(*arrayOf("ABTesting", "MobileConfig", "Storage",
                "\u6c99\u76d2\u6587\u4ef6\u6d4f\u89c8", "\u589e\u91cf\u670d\u52a1"))
        // Keys reported on click, in the same order as the titles above.
        val action = arrayListOf(*arrayOf("abtest", "mobileconfig", "storage", "sandbox", "incremental"))
        val adapter = SimpleListInfoAdapter(requireContext(), model)
        listView?.adapter = adapter
        listView?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The key is looked up before the branch is chosen, so the position must lie
                // within the key list for the call to go through.
                DateFormatUtil.record(action[position], null)
                when (position) {
                    0 -> {
                        // Each Intent is built from FoundationContextHolder.context rather than
                        // the fragment's own context, but is launched through the fragment; for
                        // example, tapping position 2 records "storage" and opens
                        // ConsoleStorageListActivity.
                        startActivity(Intent(FoundationContextHolder.context, ConsoleABTestingListActivity::class.java))
                    }

                    1 -> {
                        startActivity(Intent(FoundationContextHolder.context, ConsoleMobileConfigListActivity::class.java))
                    }

                    2 -> {
                        startActivity(Intent(FoundationContextHolder.context, ConsoleStorageListActivity::class.java))
                    }

                    3 -> {
                        startActivity(Intent(FoundationContextHolder.context, ConsoleFileListActivity::class.java))
                    }

                    4 -> {
                        startActivity(Intent(FoundationContextHolder.context, ConsolePackageActivity::class.java))
                    }

                    else -> {
                        // Reached only for positions above 4, which the five rows never produce.
                        LogUtil.e("ConsoleCustomerFragment", "not imp")
                    }
                }
            }

        }
        return root
    }

    /**
     * Adds nothing beyond the parent's resume handling.
     */
    override fun onResume() {
        super.onResume()
    }

}
