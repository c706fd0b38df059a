/*
 * Lists files in rows that show each file's name, its last-modified date and time in the device's
 * format, a size for regular files, and a folder or file icon. getView builds rows from the list
 * passed in, and each row's tag holds its File so that code handling a click can read the file
 * back from the view.
 */
package ctrip.android.devtools.console.model

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import java.io.File
import java.util.Date

import unnamed.DrawableIds
import unnamed.LayoutRes
import unnamed.ViewIds

class FileListInfoAdapter(
    private val context: Context,
    private val sourceFiles: List<File>
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the same list as sourceFiles and is never reassigned here.
     */
    private var visibleFiles: List<File> = sourceFiles

    override fun getCount(): Int = visibleFiles.size

    override fun getItem(position: Int): Any = visibleFiles[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(LayoutRes.console_file_list_item, parent, false)
        val file = getItem(position) as File
        // Set on every bind, so a recycled row always carries the file it now shows.
        view.tag = file

        val fileName = view.findViewById<TextView>(ViewIds.file_name)
        val modifiedTime = view.findViewById<TextView>(ViewIds.modified_time)
        val fileSize = view.findViewById<TextView>(ViewIds.file_size)
        val fileImage = view.findViewById<ImageView>(ViewIds.file_image)

        fileName.text = file.name
        modifiedTime.text = formatDateTime(context, file.lastModified())
        // Directories get an explicit blank, because a recycled row may still hold a previous
        // file's size.
        fileSize.text = if (file.isDirectory) "" else formatSize(file.length())

        if (file.isDirectory) {
            fileImage.setImageResource(DrawableIds.common_folder)
        } else {
            fileImage.setImageResource(DrawableIds.common_file_icon_default)
        }

        return view
    }

    /**
     * Picks the largest 1024-based unit the size reaches and drops the decimal once the value
     * passes 100. For example, 500 gives "500 B", 1536 gives "1.5 KB", 153600 gives "150 KB" and
     * 1073741824 gives "1.0 GB". String.format uses the default locale, so the decimal separator
     * can vary.
     */
    fun formatSize(size: Long): String {
        // KB * MB is 2^30 bytes, the gigabyte threshold.
        if (size >= KB * MB) {
            return String.format("%.1f GB", size.toFloat() / (KB * MB))
        }
        if (size >= MB) {
            val value = size.toFloat() / MB
            return String.format(if (value > 100) "%.0f MB" else "%.1f MB", value)
        }
        if (size >= KB) {
            val value = size.toFloat() / KB
            return String.format(if (value > 100) "%.0f KB" else "%.1f KB", value)
        }
        return String.format("%d B", size)
    }

    fun formatDateTime(context: Context, time: Long): String {
        // Both formats follow the user's system settings, including the 12- or 24-hour clock, and
        // are joined with a space.
        val dateFormat = DateFormat.getDateFormat(context)
        val timeFormat = DateFormat.getTimeFormat(context)
        val date = Date(time)
        return dateFormat.format(date) + " " + timeFormat.format(date)
    }

    companion object {
        private const val KB = 1024L
        private const val MB = KB * KB
    }
}
