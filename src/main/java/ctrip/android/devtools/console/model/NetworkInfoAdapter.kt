/*
 * Backs a list of captured network entries. getView turns each DevConsoleInfo into a row showing
 * path, host, time, method, status and result size with checksum. It also wires two buttons that
 * open a dialog with the request or the response as indented JSON. getFilter narrows the rows by
 * matching text against each entry's URL or server code. publishResults swaps filteredData, which
 * getCount, getItem and getView all read, so after filtering a position refers to the filtered
 * list.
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

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONObject

import unnamed.ColorRes2
import unnamed.DateFormatUtil
import unnamed.DevConsoleInfo
import unnamed.InfoDialogFragment
import unnamed.LayoutRes
import unnamed.ViewIds4

class NetworkInfoAdapter(private val context: Context, private val data: List<DevConsoleInfo>) : BaseAdapter(),
    Filterable {

    private val inflater = LayoutInflater.from(context)
    /**
     * Starts as the same list as data and is replaced only in publishResults; data itself is never
     * reassigned, so clearing the filter restores every entry.
     */
    private var filteredData = data

    override fun getCount() = filteredData.size

    override fun getItem(position: Int) = filteredData[position]

    /**
     * The id is the position in the current filtered list, so an entry's id changes when the
     * filter changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // Recycled rows are reused as they are; every text and click listener below is set again
        // on each bind, so no value from a previous entry survives.
        convertView = convertView ?: inflater.inflate(LayoutRes.console_network_list_item, parent, false)
        val info = getItem(position) as DevConsoleInfo
        // Even positions are white and odd ones gray, counted in the filtered list, so the stripes
        // still alternate after filtering.
        if (position % 2 == 0) {
            convertView!!.setBackgroundColor(Color.WHITE)
        } else {
            convertView!!.setBackgroundColor(context.resources.getColor(ColorRes2.app_console_list_item_gray))
        }
        var url: String
        var host: String
        // Entries without a URL are labeled by their server code, with the fixed host text sotp.
        if (TextUtils.isEmpty(info.payload.url)) {
            url = info.payload.serverCode
            host = "sotp"
        } else{
            try {
                // For a parsable URL the row shows only host and path, so scheme, port and query
                // string are dropped; if parsing throws, the host is left blank and the raw string
                // is shown in full.
                val complexURL = URL(info.payload.url)
                host = complexURL.host
                url = complexURL.path
            } catch (e: MalformedURLException) {
                host = ""
                url = info.payload.url
            }

        }

        // Entries without a URL always show "POST"
        var method = "POST";
        // The method is taken only when both the URL and the method are non-empty, so a URL entry
        // with an empty method also shows POST.
        if (!TextUtils.isEmpty(info.payload.url) && !TextUtils.isEmpty(info.payload.method)) {
            method = info.payload.method;
        }
        convertView.findViewById<TextView>(ViewIds4.network_url).text = url
        convertView.findViewById<TextView>(ViewIds4.network_host).text = host
        convertView.findViewById<TextView>(ViewIds4.network_ts).text = DateFormatUtil.formatTime(info.payload.timestamp)
        convertView.findViewById<TextView>(ViewIds4.network_method).text = method
        val statusView = convertView.findViewById<TextView>(ViewIds4.network_status_code)
        var statusCode = ""
        var size = ""
        var md5 = ""
        // With no status, the code, size and checksum all stay empty; the size is the element
        // count of content.
        info.status?.let {
            statusCode = it.type.toString()
            if (null != it.content) {
                size = it.content.size.toString() + ""
            }
            if (null != it.md5) {
                md5 = it.md5
            }
        }
        statusView.text = statusCode

        // Worked example: 512 content elements and checksum abc give 512, the unit label, five
        // spaces, abc and a trailing s; with no content but a checksum, the text starts with the
        // five spaces.
        var result = size
        if (!TextUtils.isEmpty(result)) {
            result = result + "字节"
        }
        if (!TextUtils.isEmpty(md5)) {
            result = result + "     " + md5 + " s"
        }
        val label = convertView.findViewById<TextView>(ViewIds4.network_result_info)
        label.text = result
        // The listener captures this row's info, which is why it is replaced on every bind of a
        // recycled view.
        convertView.findViewById<TextView>(ViewIds4.network_item_request).setOnClickListener {
            //显示请求内容
            val json = requestToJson(info)
            val infoDialog: DialogFragment = InfoDialogFragment("Network", json, "request")
            // The dialog needs a FragmentActivity's fragment manager; with any other context
            // nothing is shown, yet the event below is still logged.
            if (context is FragmentActivity) {
                infoDialog.show(context.getSupportFragmentManager(), "ConsoleInfoPanel")
            }
            DateFormatUtil.logEvent("request", null)
        }
        convertView.findViewById<TextView>(ViewIds4.network_item_response).setOnClickListener {
            //显示返回内容
            val json = responseToJson(info)
            val infoDialog: DialogFragment = InfoDialogFragment("Network", json, "response")
            if (context is FragmentActivity) {
                infoDialog.show(context.getSupportFragmentManager(), "ConsoleInfoPanel")
            }
            DateFormatUtil.logEvent("response", null)
        }
        return convertView!!
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return super.convertResultToString(resultValue)
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Runs off the main thread. A null or empty constraint returns the full list;
                // otherwise an entry is kept when its URL or server code contains the text,
                // ignoring case, so user matches a server code containing USER.
                val constraintString = constraint?.toString() ?: ""
                val filtered = if (constraintString.isEmpty()) {
                    data
                } else {
                    data.filter {
                        (!TextUtils.isEmpty(it.payload.url) && it.payload.url.contains(
                            constraintString,
                            ignoreCase = true
                        ))
                                ||
                                (!TextUtils.isEmpty(it.payload.serverCode) && it.payload.serverCode.contains(
                                    constraintString,
                                    ignoreCase = true
                                ))
                    }
                }
                val result = FilterResults()
                result.values = filtered
                result.count = filtered.size
                return result
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Runs on the main thread; null results leave filteredData as it was but still
                // refresh the list.
                results?.values?.let {
                    @Suppress("UNCHECKED_CAST")
                    filteredData = it as List<DevConsoleInfo>
                }
                notifyDataSetChanged()
            }
        }
    }
    /**
     * Builds a JSON object with keys url, header and body and prints it with four-space
     * indentation; a null entry gives an empty object, and if a put throws, the keys already added
     * are returned.
     */
    private fun requestToJson(wc: DevConsoleInfo?): String{

        val json = JSONObject();
        if (null == wc) {
            return json.toString(4);
        }
        try {
            json.put("url", wc.payload.url);
            json.put("header", wc.entries);
            json.put("body", wc.url);
            return json.toString(4);
        } catch (e: Exception) {

        }
        return json.toString(4);
    }

    /**
     * Same shape as requestToJson, but header and body come from extras and path.
     */
    private fun responseToJson(wc: DevConsoleInfo?): String{
        val json = JSONObject();
        if (null == wc) {
            return json.toString(4);
        }
        try {
            json.put("url", wc.payload.url);
            json.put("header", wc.extras);
            json.put("body", wc.path);
            return json.toString(4);
        } catch (e: Exception) {

        }
        return json.toString(4);
    }
}
