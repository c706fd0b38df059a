/*
 * Shows the app's private data directory as a browsable list, starting at /data/data/<package> and
 * never going above it. Tapping a folder lists it on a background thread and copies the result
 * into currentFiles on the UI thread. A Handler message then refreshes the adapter and sets the
 * scroll position. Scroll positions are pushed on a stack when entering a folder and popped when
 * going up, so the previous view comes back. A long-press context menu sends, opens, copies, zips
 * or deletes the entry; send and open hand out copies staged in mailCacheDir, which onDestroy
 * removes.
 */
package ctrip.android.devtools.console.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.devtools.console.model.FileListInfoAdapter
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.Locale
import java.util.Stack
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import unnamed.LayoutRes
import unnamed.ViewIds4

class ConsoleFileListActivity : CtripBaseActivity() {

    private lateinit var context: Context
    private lateinit var upButton: Button
    private lateinit var pathView: TextView
    private lateinit var fileList: ListView

    /**
     * Tag for every LogUtil entry written by this activity.
     */
    private val logTag = "DevToolsFileBrowserActivity"
    /**
     * Set in onCreate; navigateUp and onKeyDown compare currentPath to it by plain string equality
     * to decide when the top has been reached.
     */
    private var rootPath = ""
    /**
     * Staging folder for copies handed to other apps by the send and open actions; deleted
     * recursively in onDestroy.
     */
    private val mailCacheDir = FileUtil.CACHE_FOLDER + "/mailcache"
    private val zipSuffix = ".zip"
    /**
     * Absolute path of the directory being listed; pathView is updated to it on each handler
     * refresh.
     */
    private var currentPath = ""
    /**
     * The same list instance is the adapter's data, so it is always cleared and refilled in place
     * rather than replaced, then the view is refreshed.
     */
    private val currentFiles: MutableList<File> = ArrayList()
    private var adapter: FileListInfoAdapter? = null
    /**
     * Created while the activity is constructed, so its callback runs on the main thread. The
     * first message builds the adapter over currentFiles; later messages only notify it of
     * changes.
     */
    private val handler = Handler(Handler.Callback {

        System.currentTimeMillis()
        if (adapter == null) {
            adapter = FileListInfoAdapter(this@ConsoleFileListActivity, currentFiles)
            fileList.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
        // sendEmptyMessage leaves obj null, so opening a folder or the first load scrolls to the
        // top, while navigateUp passes the popped Tuple to restore the old scroll.
        val t = it?.obj as Tuple?
        if (t != null) {
            fileList.setSelectionFromTop(t.position, t.offset)
        } else {
            fileList.setSelection(0)
        }
        pathView.text = currentPath
        // Returning false lets Handler go on to its own handleMessage, which does nothing by
        // default.
        false
    })

    /**
     * Moves one level up, reloading synchronously on the UI thread. For example,
     * /data/data/pkg/files becomes /data/data/pkg, and the Tuple pushed when entering files
     * restores the scroll.
     */
    private fun navigateUp() {
        if (rootPath == currentPath) {
            return
        }
        val currentFile = File(currentPath)
        // If currentPath no longer names a directory, nothing changes and the stack is left
        // untouched.
        if (currentFile.isDirectory) {
            currentPath = currentFile.parent
            reloadFiles(currentPath, currentFiles)
            val msg = Message.obtain()
            msg.obj = positionStack.pop()
            handler.sendMessage(msg)
        }
    }

    /**
     * Close errors are logged and swallowed so cleanup in finally blocks cannot throw.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                LogUtil.e(logTag, "close exception...", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces toFile with a full copy of fromFile. Any failure is only logged, so callers get no
     * signal and may go on to use a partial or missing target.
     */
    private fun copyFile(fromFile: File, toFile: File) {
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null

        try {
            // mkdir creates just one missing level, not a whole chain of parents.
            if (!toFile.parentFile.exists()) {
                toFile.parentFile.mkdir()
            }
            if (toFile.exists()) {
                toFile.delete()
            }
            inputStream = FileInputStream(fromFile)
            outputStream = FileOutputStream(toFile)
            inputChannel = inputStream.channel
            outputChannel = outputStream.channel
            // A single transferTo call from offset 0 for the source's size at the time of the
            // call.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel)
        } catch (e: Exception) {
            LogUtil.e(logTag, "", e)
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
            closeQuietly(inputChannel)
            closeQuietly(outputChannel)
        }
    }

    /**
     * First visible adapter position plus the pixel top of the first visible child, the pair
     * setSelectionFromTop needs.
     */
    private class Tuple(val position: Int, val offset: Int)

    /**
     * Menu ids 1 to 5 in sequence; onContextItemSelected matches on these and onCreateContextMenu
     * registers them.
     */
    private val menuSendId = 1
    private val menuOpenId = menuSendId + 1
    private val menuCopyId = menuOpenId + 1
    private val menuZipId = menuCopyId + 1
    private val menuDeleteId = menuZipId + 1

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The long-pressed row's position; the adapter item there is cast to File.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val adapter = fileList.adapter
        val selectedFile = adapter.getItem(info.position) as File
        val id = item.itemId
        if (id == menuSendId) {
            if (selectedFile.exists() && selectedFile.isFile) {
                // Staged copy keeps the file's name, so a later file with the same name overwrites
                // the earlier staged copy.
                val outputFile = File(mailCacheDir + File.separator + selectedFile.name)
                copyFile(selectedFile, outputFile)
                val TextMessage = Intent(Intent.ACTION_SEND)
                TextMessage.putExtra(Intent.EXTRA_SUBJECT, selectedFile.name)
                TextMessage.putExtra(Intent.EXTRA_TEXT, "")
                // The stream URI points at the staged copy, not at the file inside the private
                // data directory.
                TextMessage.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(outputFile))
                TextMessage.type = "application/octet-stream"
                try {
                    // If the chooser cannot be started, a toast is shown instead.
                    startActivity(Intent.createChooser(TextMessage, "Please choose email client"))
                } catch (e: Exception) {
                    CommonUtil.showToast("There are no email clients installed.")
                }
            }
        } else if (id == menuOpenId) {
            if (selectedFile.exists() && selectedFile.isFile) {
                val myIntent = Intent()
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                myIntent.action = Intent.ACTION_VIEW
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val outputFile = File(mailCacheDir + File.separator + selectedFile.name)
                copyFile(selectedFile, outputFile)
                var file = FileUtil.getFileUri(outputFile)
                val fileName = selectedFile.name

                if (fileName != null) {
                    val fileLowerCase = fileName.lowercase(Locale.getDefault())

                    if (fileLowerCase.endsWith(".jpg") || fileLowerCase.endsWith(".png") || fileLowerCase.endsWith(".jpeg") || fileLowerCase.endsWith(".gif")) {
                        myIntent.setDataAndType(file, "image/*")
                    } else if (fileLowerCase.endsWith(".html")) {
                        myIntent.setDataAndType(file, "text/html")
                    } else if (fileLowerCase.endsWith(".pdf")) {
                        myIntent.setDataAndType(file, "application/pdf")
                    } else {
                        myIntent.setDataAndType(file, "text/plain")
                    }
                }
                startActivity(myIntent)
            }
        } else if (id == menuCopyId) {
            // Computed for files and folders alike: FileUtil.FOLDER plus the entry's name.
            val targetFilePath = FileUtil.FOLDER + File.separator + selectedFile.name
            if (selectedFile.exists() && selectedFile.isFile) {
                val toFile = File(targetFilePath)
                if (toFile.exists()) {
                    toFile.delete()
                }
                copyFile(selectedFile, toFile)
                CommonUtil.showToast("file has copy to : " + targetFilePath)
            } else if (selectedFile.isDirectory) {
                copyDirectory(selectedFile, File(targetFilePath))
                CommonUtil.showToast("folder has copy to : " + targetFilePath)
            }

        } else if (id == menuZipId) {
            try {
                val zipFileName: String
                // A folder "logs" gives "logs.zip"; a file "a.b.txt" drops only the text after its
                // last dot, giving "a.b.zip".
                zipFileName = if (selectedFile.isDirectory) {
                    selectedFile.name + zipSuffix
                } else {
                    val name = selectedFile.name
                    name.substring(0, name.lastIndexOf(".")) + zipSuffix
                }
                LogUtil.d(logTag, zipFileName)
                // The archive is written beside the selected entry, in its parent directory.
                zipFolder(selectedFile.absolutePath, selectedFile.parent + File.separator + zipFileName)
                CommonUtil.showToast("zip success!")
                // The selected entry came from the current listing, so its parent is the directory
                // on screen. Notifying the adapter directly, without a handler message, keeps the
                // scroll position.
                reloadFiles(selectedFile.parent, currentFiles)
                this@ConsoleFileListActivity.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                LogUtil.e(logTag, "onContextItemSelected", e)
                CommonUtil.showToast("zip failed!")
            }
        } else if (id == menuDeleteId) {
            // Both branches delete the same way after confirmation; only the dialog title, toast
            // text and cancel listener differ.
            if (selectedFile.isFile) {
                val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                builder.setTitle("Confirm delete this file?")
                builder.setPositiveButton("Confirm") { _: DialogInterface, _: Int ->
                    deleteRecursive(selectedFile)
                    CommonUtil.showToast("delete file success!")
                    reloadFiles(selectedFile.parent, currentFiles)
                    this@ConsoleFileListActivity.adapter?.notifyDataSetChanged()
                }.setNegativeButton("Cancel", CancelFileListener)
                builder.show()
            } else if (selectedFile.isDirectory) {
                val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                builder.setTitle("Confirm delete the entire folder?")
                builder.setPositiveButton("Confirm") { _: DialogInterface, _: Int ->
                    deleteRecursive(selectedFile)
                    CommonUtil.showToast("delete folder success!")
                    reloadFiles(selectedFile.parent, currentFiles)
                    this@ConsoleFileListActivity.adapter?.notifyDataSetChanged()
                }.setNegativeButton("Cancel", CancelFolderListener)
                builder.show()
            }
        }
        return true
    }

    /**
     * Order matters: views are looked up and listeners set before the first synchronous listing of
     * rootPath and the refresh message that builds the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_console_file_list)
        context = this
        rootPath = "/data/data/" + applicationContext.packageName
        currentPath = rootPath
        upButton = findViewById(ViewIds4.btn_up)
        upButton.setOnClickListener {
            navigateUp()
        }
        pathView = findViewById(ViewIds4.current_path)
        pathView.text = currentPath
        fileList = findViewById(ViewIds4.file_path_list)
        registerForContextMenu(fileList)
        fileList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The row view's tag is cast to File, so rows must carry their File there.
                val targetFile = view.tag as File
                val isDir = targetFile.isDirectory
                if (isDir) {
                    currentPath = targetFile.absolutePath
                    // The scroll state is captured before the list changes; an empty list has no
                    // child, so the offset falls back to 0.
                    val view = fileList.getChildAt(0)
                    // Pushed before loading so the matching navigateUp pop restores this exact
                    // view.
                    positionStack.push(Tuple(fileList.firstVisiblePosition, view?.top ?: 0))
                    // Listing happens into a fresh list off the main thread; currentFiles itself
                    // changes only inside runOnUiThread, on the thread that owns the adapter.
                    ThreadUtils.runOnBackgroundThread(Runnable {
                        val loaded: MutableList<File> = ArrayList()
                        reloadFiles(targetFile.absolutePath, loaded)
                        runOnUiThread {
                            currentFiles.clear()
                            currentFiles.addAll(loaded)
                            handler.sendEmptyMessage(0)
                        }
                    })
                    return
                } else {
                    // The whole file is read through FileUtil.readFile and shown in a dialog with
                    // a single button that dismisses it.
                    val code = FileUtil.readFile(targetFile.absolutePath)
                    var builder = AlertDialog.Builder(this@ConsoleFileListActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                    val contentView = View.inflate(this@ConsoleFileListActivity, LayoutRes.console_file_showtext, null)
                    builder.setView(contentView)
                    builder.setCancelable(true)
                    val dialog = builder.create()
                    val ok = contentView.findViewById<Button>(ViewIds4.ok_bt);
                    ok.setOnClickListener {
                        dialog.dismiss()
                    }
                    val textView = contentView.findViewById<TextView>(ViewIds4.text_show_tv)
                    textView.text = code
                    dialog.show()
                }

            }
        }
        // The first listing runs synchronously on the UI thread; the empty message scrolls to the
        // top.
        reloadFiles(rootPath, currentFiles)
        handler.sendEmptyMessage(0)
    }

    /**
     * Every row gets the same five entries, in order 0 to 4, under the ids matched in
     * onContextItemSelected.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        menu.add(0, menuSendId, 0, "发送到邮件")
        menu.add(0, menuOpenId, 1, "系统打开")
        menu.add(0, menuCopyId, 2, "复制到SD卡")
        menu.add(0, menuZipId, 3, "压缩")
        menu.add(0, menuDeleteId, 4, "删除")
    }

    override fun onDestroy() {
        // Staged copies are removed before the superclass teardown.
        deleteRecursive(File(mailCacheDir))
        super.onDestroy()
    }

    /**
     * Creates the target tree with mkdirs, then copies files and recurses into subfolders. Entries
     * that are neither files nor directories are skipped, and an unlistable source leaves just an
     * empty target.
     */
    private fun copyDirectory(source: File, target: File) {
        target.mkdirs()
        val files = source.listFiles()
        if (files != null) {
            for (i in files.indices) {
                if (files[i].isFile) {
                    copyFile(files[i], File(target.absolutePath + File.separator + files[i].name))
                }
                if (files[i].isDirectory) {
                    copyDirectory(files[i], File(target.absolutePath + File.separator + files[i].name))
                }
            }
        }
    }

    /**
     * Deletes depth-first: children first, then the entry itself. Null or missing input does
     * nothing. A directory whose listing is null or empty goes straight to delete.
     */
    private fun deleteRecursive(fileOrDirectory: File?) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile) {
                fileOrDirectory.delete()
            } else if (fileOrDirectory.isDirectory) {
                val files = fileOrDirectory.listFiles()
                if (files == null || files.size == 0) {
                    fileOrDirectory.delete()
                    return
                }
                for (f in files) {
                    deleteRecursive(f)
                }
                fileOrDirectory.delete()
            }
        }
    }


    /**
     * Appends the sorted entries of _path to output. A path that is missing, is not a directory or
     * cannot be listed leaves output unchanged.
     */
    private fun listInto(_path: String, output: MutableList<File>?) {
        val currentFile = File(_path)
        if (!currentFile.exists() || !currentFile.isDirectory || currentFile.listFiles() == null) {
            return
        }
        val array = currentFile.listFiles()
        // Copied into a mutable list so it can be sorted in place.
        val tempList = array.toMutableList()
        Collections.sort(tempList, FileNameComparator.DEFAULT)
        output!!.addAll(tempList)
    }


    /**
     * Directories come before files; otherwise String.compareTo orders by name, case-sensitively.
     * Folder "lib" with files "a.txt" and "B.txt" sorts as lib, B.txt, a.txt, because uppercase
     * letters have lower code points.
     */
    private class FileNameComparator : Comparator<File> {
        companion object {
            val DEFAULT = FileNameComparator()
        }

        private fun compareFiles(left: File, right: File): Int {
            if (left.isDirectory && right.isFile)
                return -1
            if (left.isFile && right.isDirectory) {
                return 1
            }

            return left.name.compareTo(right.name)
        }

        override fun compare(left: File, right: File): Int {
            return compareFiles(left, right)
        }

    }

    /**
     * Clears first, so a failed listing leaves the list empty rather than stale.
     */
    private fun reloadFiles(path: String, files: MutableList<File>?) {
        files?.clear()
        listInto(path, files)
    }

    /**
     * path is the parent directory ending in a separator, and srcFile is the entry's name relative
     * to it, which is also the zip entry name. Zipping /x/logs that holds a.txt yields the entry
     * "logs/a.txt". Files are streamed in 100000-byte chunks and directories recurse.
     */
    @Throws(IOException::class)
    private fun addToZip(path: String, srcFile: String, zip: ZipOutputStream?) {
        if (zip == null) {
            return
        }
        val folder = File(path + srcFile)
        if (folder.isFile) {
            val zipEntry = ZipEntry(srcFile)
            val inputStream = FileInputStream(folder)
            zip.putNextEntry(zipEntry)
            val buffer = ByteArray(100000)
            var len: Int = 0
            // The lambda stores the read count in len and returns it, so the loop stops at -1, end
            // of stream.
            while ({ len = inputStream.read(buffer);len }() != -1) {
                zip.write(buffer, 0, len)
            }
            closeQuietly(inputStream)
            zip.closeEntry()
        } else {
            val list = folder.list()
            if (list!!.size == 0) {
                // An empty folder still gets an entry ending in the separator, so it appears in
                // the archive.
                zip.putNextEntry(ZipEntry(srcFile + File.separator))
                zip.closeEntry()
            }
            for (i in list.indices) {
                addToZip(path, srcFile + File.separator + list[i], zip)
            }
        }

    }


    /**
     * Splitting the source into parent and name roots every entry at the selected item's own name,
     * with no absolute path prefix.
     */
    @Throws(IOException::class)
    fun zipFolder(srcFileString: String, zippedFileString: String) {

        //create ZipOutputStream to write to the zip file
        val zip = ZipOutputStream(FileOutputStream(zippedFileString))


        //create a new File object based on the directory we to zip
        val file = File(srcFileString)
        //add a folder to the zip file
        val path = file.parent + File.separator
        val srcFile = file.name

        addToZip(path, srcFile, zip)
        // finish writes the archive's central directory before the stream is closed.
        zip.finish()
        closeQuietly(zip)
    }


    /**
     * Does nothing; the dialog's button still dismisses it by the default AlertDialog behavior.
     */
    private object CancelFileListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    /**
     * Same empty handler, used by the folder-delete dialog.
     */
    private object CancelFolderListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    //us for navigate up
    private val positionStack = Stack<Tuple>()

    /**
     * While below rootPath, back moves up one level. The default back handling is not called from
     * here, so the activity stays open. At the root, the superclass handles the key as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && rootPath != currentPath) {
            navigateUp()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

}
