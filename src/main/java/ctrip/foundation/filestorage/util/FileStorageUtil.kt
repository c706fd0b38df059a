/*
 * Wraps common file-system, serialization and storage-statistics helpers in one singleton for the
 * app's file storage code. Byte, Parcel, Bitmap, Drawable, hex and Base64 conversions sit beside
 * file create, read, write, append, move and delete helpers. getTotalStatisticsInfo walks the
 * app's cache, files and data directories and sums their sizes. It then records children above a
 * megabyte threshold as single-key JSON entries, sorts them by size and copies the ten largest
 * into a trimmed summary. The web-app clear level and WebView-cache flag are persisted through
 * FileStorageMMKVUtil.
 */
package ctrip.foundation.filestorage.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import ctrip.android.basebusiness.env.Package
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.ProguardKeep
import ctrip.foundation.config.AppInfoConfig

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

@ProguardKeep
object FileStorageUtil {
    /**
     * Bytes per megabyte (1024 × 1024 = 1048576). Every MB threshold is multiplied by this before
     * comparing with File.length(); for example, a threshold of 10 becomes 10485760 bytes.
     */
    private const val M: Long = 1024 * 1024

    /**
     * Default returned by getWebAppClearLevel when no level has been stored.
     */
    const val CLEAR_CACHE_LEVEL_NONE = -1
    const val CLEAR_CACHE_LEVEL_NORMAL = 1
    const val CLEAR_CACHE_LEVEL_HIGH = 2

    private const val TYPE_DIR = "Dir"
    private const val TYPE_FILE = "File"

    private const val MMKV_KEY_WEB_APP_CLEAR_LEVEL = "webappMaxClearLevel"
    private const val MMKV_KEY_WEB_APP_MAX_COUNT = "webappMaxCount"
    private const val MMKV_KEY_CLEAR_WEB_VIEW_CACHE = "clearWebViewCache"


    /**
     * Keys of the map built by getTotalStatisticsInfo: the byte total, the full sorted entry list,
     * and the top-ten summary.
     */
    const val KEY_TOTAL_SIZE = "totalSize"
    const val KEY_TOTAL_STATISTICS_INFO = "totalStatisticsInfo"
    const val KEY_TOP_STATISTICS_INFO = "topStatisticsInfo"


    /**
     * Returns true when the file already exists or is newly created. Missing parent directories
     * are created first; if that fails, or createNewFile throws IOException, the result is false.
     */
    fun createFile(parentPath: String, fileName: String): Boolean {
        val parentDir = File(parentPath)
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            return false
        }
        try {
            val f = File(parentPath + File.separator + fileName)
            return if (f.exists()) {
                true
            } else f.createNewFile()
        } catch (e: IOException) {
            return false
        }
    }

    /**
     * Yields one of three labels, so a path checked after deletion reports "NoExist" rather than
     * its former type.
     */
    fun getFileTypeString(file: File): String {
        if (!file.exists()) {
            return "NoExist"
        }
        return if (file.isDirectory) {
            TYPE_DIR
        } else {
            TYPE_FILE
        }
    }

    @JvmStatic
    fun getFolderSize(folder: File?): Long {
        var totalSize: Long = 0
        try {
            if (folder == null || !folder.exists()) return totalSize
            if (folder.isDirectory) {
                val files = folder.listFiles()
                if (files != null) {
                    for (file in files) {
                        totalSize += if (file.isDirectory) {
                            getFolderSize(file)
                        } else {
                            file.length()
                        }
                    }
                }
            } else {
                totalSize = folder.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
        return totalSize
    }

    @JvmStatic
    fun getFolderSize(folderPath: String?): Long {
        // Null or empty paths give 0 without touching the file system.
        if (!folderPath.isNullOrEmpty()) {
            return getFolderSize(File(folderPath))
        }
        return 0L
    }

    @JvmStatic
    fun isFileOverdue(f: File?, overdueMilliseconds: Long): Boolean {
        return f != null && f.exists() && f.isFile && System.currentTimeMillis() - f.lastModified() > overdueMilliseconds
    }

    /**
     * Flattens the object through a pooled Parcel. The Parcel is recycled only after marshall has
     * copied its contents out.
     */
    fun parcelable2Bytes(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parcelable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    /**
     * The creator must match the type whose writeToParcel produced the bytes. A null array gives
     * null without obtaining a Parcel.
     */
    fun <T> bytes2Parcelable(bytes: ByteArray?, creator: Parcelable.Creator<T>): T? {
        if (bytes == null) return null
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads fields.
        parcel.setDataPosition(0)
        val ret = creator.createFromParcel(parcel)
        parcel.recycle()
        return ret
    }

    fun bitmap2Bytes(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? {
        // decodeByteArray returns null for bytes that are not a decodable image.
        return if (bytes == null) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun bitmap2Drawable(context: Context, bitmap: Bitmap?): Drawable? {
        return if (bitmap == null) null else BitmapDrawable(context.resources, bitmap)
    }

    /**
     * Renders the drawable at its intrinsic size. ARGB_8888 is chosen whenever the drawable is not
     * fully opaque, to keep alpha. RGB_565 uses 2 bytes per pixel instead of 4 when no alpha is
     * needed.
     */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val config =
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap: Bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        // draw paints into the drawable's bounds, so the bounds are set to cover the whole new
        // bitmap first.
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Produces two lowercase hex digits per byte. For example, bytes 10 and -1 give "0aff".
     */
    fun bytesToHexString(bytes: ByteArray): String {
        val stringBuilder = StringBuilder("")
        for (b: Byte in bytes) {
            // Masking removes sign extension; byte -1 becomes 255 ("ff") instead of -1
            // ("ffffffff").
            val v = b.toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // Values below 16 print as one digit, so a leading 0 keeps each byte at two
            // characters; for example, 10 becomes "0a".
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }


    /**
     * Write data into a file
     */
    fun writeByteArrayToFile(data: ByteArray, dir: String?, destFilePath: String?, fileName: String): Boolean {
        // Without a base directory nothing is created and false is returned.
        if (dir.isNullOrEmpty()) {
            return false
        }
        var folderPath: String = dir
        // The optional sub-path is inserted between dir and fileName. For example, dir "/a",
        // destFilePath "b" and name "c.bin" give the file "/a/b/c.bin".
        if (!destFilePath.isNullOrEmpty()) {
            folderPath = dir + File.separator + destFilePath
        }
        // createFile guarantees the file exists, which the File overload below requires before it
        // will write.
        if (!createFile(folderPath, fileName)) {
            return false
        }
        val file = File("$folderPath${File.separator}$fileName")
        return writeByteArrayToFile(data, file)
    }

    /**
     * Overwrites the whole file; the file must already exist. Returns false when opening or
     * writing fails, and failures on close are only logged.
     */
    fun writeByteArrayToFile(data: ByteArray, file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val outputStream: OutputStream
        try {
            outputStream = BufferedOutputStream(FileOutputStream(file))
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        try {
            outputStream.write(data)
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    /**
     * Same contract as writeByteArrayToFile, except that the stream is opened in append mode so
     * existing content is kept.
     */
    fun appendByteArrayToFile(data: ByteArray, file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        val outputStream: OutputStream
        try {
            outputStream = BufferedOutputStream(FileOutputStream(file, true))
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        try {
            outputStream.write(data)
            outputStream.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    /**
     * Read data from an file
     */
    fun readByteArrayFromFile(dir: String?, filePath: String): ByteArray? {
        // The two path parts are joined with the platform separator; a null or empty dir gives
        // null.
        if (dir.isNullOrEmpty()) {
            return null
        }
        return readByteArrayFromFile("$dir${File.separator}$filePath")
    }

    /**
     * A missing file gives null. Otherwise the file is copied into memory in 4096-byte chunks. If
     * reading throws IOException, the bytes gathered so far are returned.
     */
    fun readByteArrayFromFile(filePath: String): ByteArray? {
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }
        var fis: FileInputStream? = null
        val baos = ByteArrayOutputStream()
        try {
            val buffer = ByteArray(4096)
            fis = FileInputStream(file)
            var readLen: Int
            while (fis.read(buffer).also { readLen = it } != -1) {
                baos.write(buffer, 0, readLen)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return baos.toByteArray()
    }

    @JvmStatic
    fun renameFileOrDirectory(oldFile: File, newFile: File): Boolean {
        return if (!oldFile.exists()) {
            false
        } else moveFile(oldFile, newFile)
    }

    @JvmStatic
    private fun moveFile(src: File, dest: File): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (src.renameTo(dest)) {
                return true
            } else {
                return try {
                    Files.move(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
                    true
                } catch (e: IOException) {
                    false
                }
            }
        } else {
            return if (src.exists()) {
                src.renameTo(dest)
            } else false
        }
    }

    @Throws(IOException::class)
    fun encodeBase64File(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val file = File(path)
        val inputFile = FileInputStream(file)
        val buffer = ByteArray(file.length().toInt())
        inputFile.read(buffer)
        inputFile.close()
        return Base64.encodeToString(buffer, Base64.DEFAULT)
    }

    @Throws(IOException::class)
    fun decoderBase64File(base64Code: String?, targetPath: String?) {
        if (base64Code.isNullOrEmpty() || targetPath.isNullOrEmpty()) {
            return;
        }
        val targetFile = File(targetPath)
        if (targetFile.isFile && targetFile.exists()) {
            targetFile.delete()
        }
        val buffer = Base64.decode(base64Code, Base64.DEFAULT)
        val out = FileOutputStream(targetPath)
        out.write(buffer)
        out.close()
    }


    @JvmStatic
    fun isExternalStorageEnable(): Boolean {
        // Only the fully mounted state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }


    @JvmStatic
    fun getTotalStatisticsInfo(dirThresholdInMB: Int, fileThresholdInMB: Int): Map<String, Any> {
        var size: Long = 0
        val dataRet: MutableMap<String, Any> = linkedMapOf()
        val totalStatisticsInfo = JSONArray()
        size += addLargeDirInfo(
            totalStatisticsInfo,
            FoundationContextHolder.getApplication().externalCacheDir,
            "sdcard",
            dirThresholdInMB,
            fileThresholdInMB
        )
        size += addLargeDirInfo(
            totalStatisticsInfo,
            FoundationContextHolder.getApplication().cacheDir,
            "sandbox",
            dirThresholdInMB,
            fileThresholdInMB
        )
        size += addLargeDirInfo(
            totalStatisticsInfo,
            FoundationContextHolder.getApplication().getExternalFilesDir(null),
            "sdcard",
            dirThresholdInMB,
            fileThresholdInMB
        )
        size += addLargeDirInfo(
            totalStatisticsInfo,
            FoundationContextHolder.getApplication().filesDir,
            "sandbox",
            dirThresholdInMB,
            fileThresholdInMB
        )
        // The data directory holds files and cache directly, and those are skipped here because
        // filesDir and cacheDir were already counted above. Stale web-app directories are skipped
        // entirely and add nothing to the total.
        val dataDir = FoundationContextHolder.getApplication().dataDir
        dataDir?.let {
            if (it.exists()) {
                for (f: File in it.listFiles()) {
                    if (f.exists()) {
                        if (f.isDirectory) {
                            if (f.name.equals("files", true) || f.name.equals("cache", true)) {
                                continue
                            } else if (isOldWebappDir(f)) {
                                continue
                            }
                        }
                        val currentFileSize = getFileOrDirectorySize(f)
                        size += currentFileSize
                        // Children of the data directory are keyed as "sandbox/<name>", without an
                        // intermediate directory name.
                        if (currentFileSize >= dirThresholdInMB * M) {
                            val cellInfo = JSONObject()
                            cellInfo["sandbox${File.separator}${f.name}"] = combineLargeDirInfoJsonObject(f, currentFileSize, fileThresholdInMB)
                            totalStatisticsInfo.add(cellInfo)
                        }
                    }
                }
            }
        }
        // Sorting must come first, because combineTopDirs takes the leading entries as the
        // largest.
        sortLargeDirs(totalStatisticsInfo)
        dataRet[KEY_TOTAL_SIZE] = size
        dataRet[KEY_TOTAL_STATISTICS_INFO] = totalStatisticsInfo
        dataRet[KEY_TOP_STATISTICS_INFO] = combineTopDirs(totalStatisticsInfo)
        return dataRet
    }

    // Webapp directories of older layouts or of other builds than the current one
    private fun isOldWebappDir(f: File): Boolean {
        return if (f.exists() && f.isDirectory) {
            val name = f.name
            return if (name.equals("app_ctripwebapp")) {
                true
            } else if (name.startsWith("app_ctripwebapp_")) {
                true
            } else if (name.equals("app_ctripwebapp2")) {
                true
            } else if (name.startsWith("app_ctripwebapp2_")) {
                true
            } else if (name.startsWith("app_ctripwebapp3_") && name != "app_ctripwebapp3_${AppInfoConfig.getAppInnerVersionCode()}_${Package.getPackageBuildID()}") {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Iterates only the direct children of topDir. Every child's size is added to the returned
     * sum, but only children at or above the threshold get an entry. If topDir is a plain file, it
     * is measured and recorded itself. A null or missing topDir gives 0.
     */
    private fun addLargeDirInfo(totalStatisticsInfo: JSONArray, topDir: File?, prefix: String, dirThresholdInMB: Int, fileThresholdInMB: Int): Long {
        var size: Long = 0
        if (topDir == null || !topDir.exists()){
            return 0
        }
        if (topDir.isDirectory) {
            for (f in topDir.listFiles() ?: emptyArray()) {
                val currentDirSize = getFileOrDirectorySize(f)
                size += currentDirSize;
                if (currentDirSize >= dirThresholdInMB * M) {
                    val cellInfo = JSONObject()
                    // The key joins prefix, the top directory's name and the child's name. For
                    // example, "sandbox/cache/images" for a child named images under cacheDir.
                    cellInfo["${prefix}${File.separator}${topDir.name}${File.separator}${f.name}"] = combineLargeDirInfoJsonObject(f, currentDirSize, fileThresholdInMB)
                    totalStatisticsInfo.add(cellInfo)
                }
            }
        } else {
            size = topDir.length()
            if (size >= dirThresholdInMB * M) {
                val cellInfo = JSONObject()
                cellInfo["${prefix}${File.separator}${topDir.name}"] = combineLargeDirInfoJsonObject(topDir, size, fileThresholdInMB)
                totalStatisticsInfo.add(cellInfo)
            }
        }
        return size
    }

    /**
     * cnt counts regular files recursively, and directories themselves are not counted. size is
     * the value already measured by the caller. The largeFiles map is attached only when it is
     * non-empty and the directory is not on the ignore list.
     */
    private fun combineLargeDirInfoJsonObject(topDir: File, size: Long, fileThresholdInMB: Int): JSONObject {
        val cellInfo = JSONObject()
        cellInfo["cnt"] = getChildFileTotalCount(topDir)
        cellInfo["size"] = size
        cellInfo["type"] = getFileTypeString(topDir)
        if (!isIgnoreDir(topDir)) {
            val largeFiles = getLargeFileInfo(topDir, fileThresholdInMB)
            if (!largeFiles.isNullOrEmpty()) {
                cellInfo["largeFiles"] = largeFiles
            }
        }
        return cellInfo
    }

    /**
     * Non-directories give null. Otherwise the result maps paths relative to dir to their lengths,
     * in traversal order.
     */
    private fun getLargeFileInfo(dir: File, fileThresholdInMB: Int): Map<String, Long>? {
        if (!dir.exists() || !dir.isDirectory) {
            return null
        }
        val largeFiles: MutableMap<String, Long> = LinkedHashMap()
        addLargeFileInfoInner(largeFiles, dir, "", fileThresholdInMB)
        return largeFiles
    }

    /**
     * Recurses depth-first and extends the prefix with each directory name. A file three levels
     * down is therefore keyed like "/a/b/file.bin", always starting with the separator.
     */
    private fun addLargeFileInfoInner(largeFiles: MutableMap<String, Long>, dirOrFile: File, prefix: String, fileThresholdInMB: Int) {
        if (!dirOrFile.exists()) {
            return
        }
        if (dirOrFile.isDirectory) {
            for (f in dirOrFile.listFiles() ?: emptyArray()) {
                if (f.isDirectory) {
                    addLargeFileInfoInner(largeFiles, f, "$prefix${File.separator}${f.name}", fileThresholdInMB)
                } else {
                    tryAddSingleLargeFileInfo(largeFiles, f, prefix, fileThresholdInMB)
                }
            }
        } else {
            tryAddSingleLargeFileInfo(largeFiles, dirOrFile, prefix, fileThresholdInMB)
        }
    }

    private fun tryAddSingleLargeFileInfo(largeFiles: MutableMap<String, Long>, subFile: File, prefix: String, fileThresholdInMB: Int) {
        if (subFile.exists() && !subFile.isDirectory) {
            val tmpSize = subFile.length()
            // Files exactly at the threshold are included because the comparison is >=.
            if (tmpSize >= fileThresholdInMB * M) {
                largeFiles["$prefix${File.separator}${subFile.name}"] = tmpSize
            }
        }
    }

    /**
     * Plain files and missing paths also count as ignored, so they never get a largeFiles scan.
     * The named directories are skipped by exact, case-sensitive name match.
     */
    private fun isIgnoreDir(topDir: File): Boolean {
        if (!topDir.exists() || !topDir.isDirectory) {
            return true
        }
        if (topDir.name == "app_ctripwebapp3") {
            return true
        } else if (topDir.name == "app_webview") {
            return true
        } else if (topDir.name == "video_cache") {
            return true
        } else if (topDir.name == "WebView") {
            return true
        } else if (topDir.name == "CTPictureCache") {
            return true
        }
        return false
    }

    /**
     * Copies at most the first ten entries, keeping each entry's single key with only cnt, size
     * and type; largeFiles is dropped. Any malformed entry stops the copy, and the entries
     * gathered so far are returned.
     */
    private fun combineTopDirs(totalStatisticsInfo: JSONArray): JSONArray {
        var topDirs = JSONArray()
        try {
            for (i in 0..minOf(10, totalStatisticsInfo.size) - 1) {
                val oldItem = totalStatisticsInfo[i] as JSONObject
                val key: String = oldItem.keys.toList()[0]
                val oldInfo = oldItem[key] as JSONObject
                val newInfo = JSONObject()
                newInfo["cnt"] = oldInfo["cnt"]
                newInfo["size"] = oldInfo["size"]
                newInfo["type"] = oldInfo["type"]
                val newItem = JSONObject()
                newItem[key] = newInfo
                topDirs.add(newItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return topDirs
    }

    /**
     * Orders entries by the size field of their single inner object, largest first. If any entry
     * fails to parse, the exception is logged and the array is left in whatever order it was in.
     */
    private fun sortLargeDirs(totalStatisticsInfo: JSONArray) {
        try {
            if (totalStatisticsInfo.size > 1) {
                totalStatisticsInfo.sortByDescending {
                    val item = it as JSONObject
                    (item[item.keys.first()] as JSONObject).getLongValue("size")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteRecursive(fileOrDirectory: File) {
        if (!fileOrDirectory.exists()) {
            return
        }
        try {
            if (fileOrDirectory.isDirectory && fileOrDirectory.listFiles() != null) {
                for (file: File in fileOrDirectory.listFiles()!!) {
                    deleteRecursive(file)
                }
            }
            fileOrDirectory.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteWithRecord(fileOrDirectory: File, totalStatisticsInfo: JSONArray?) {
        if (!fileOrDirectory.exists()) {
            return
        }
        val cellInfo = JSONObject()
        cellInfo["path"] = fileOrDirectory.absolutePath
        cellInfo["type"] = getFileTypeString(fileOrDirectory)
        val t = System.currentTimeMillis()
        if (fileOrDirectory.isDirectory) {
            for (item: File in fileOrDirectory.listFiles()!!) {
                deleteRecursive(item)
            }
        }
        fileOrDirectory.delete()
        cellInfo["deleteDuration"] = System.currentTimeMillis() - t
        totalStatisticsInfo?.add(cellInfo)
    }

    /**
     * Counts regular files only, recursing into subdirectories. A single file counts as 1, and an
     * exception keeps the count reached so far.
     */
    private fun getChildFileTotalCount(file: File): Int {
        if (!file.exists()) {
            return 0
        }
        var count  = 0
        try {
            if (file.isDirectory) {
                for (currentFile in file.listFiles() ?: emptyArray()) {
                    count += if (currentFile.isDirectory) {
                        getChildFileTotalCount(currentFile)
                    } else {
                        1
                    }
                }
            } else {
                count++
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    @JvmStatic
    fun getFileOrDirectorySize(fileOrDirectory: File): Long {
        if(!fileOrDirectory.exists()) {
            return 0
        }
        var folderSize: Long = 0
        try {
            if (fileOrDirectory.isDirectory) {
                for (currentFile in fileOrDirectory.listFiles() ?: emptyArray()) {
                    folderSize += if (currentFile.isDirectory) {
                        getFileOrDirectorySize(currentFile)
                    } else {
                        currentFile.length()
                    }
                }
            } else {
                val fileSize = fileOrDirectory.length()
                // A single file of 50 GB or more is taken as an invalid length and not counted
                if (fileSize < 50L * 1024 * 1024 * 1024) {
                    folderSize += fileSize
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
        return folderSize
    }

    @JvmStatic
    fun storeWebAppClearLevel(level: Int) {
        FileStorageMMKVUtil.setInt(MMKV_KEY_WEB_APP_CLEAR_LEVEL, level)
    }

    @JvmStatic
    fun getWebAppClearLevel(): Int {
        // Falls back to CLEAR_CACHE_LEVEL_NONE when no level has been stored.
        return FileStorageMMKVUtil.getInt(MMKV_KEY_WEB_APP_CLEAR_LEVEL, CLEAR_CACHE_LEVEL_NONE)
    }

    @JvmStatic
    fun storeClearWebViewCache(enable: Boolean) {
        FileStorageMMKVUtil.setBoolean(MMKV_KEY_CLEAR_WEB_VIEW_CACHE, enable)
    }

    @JvmStatic
    fun isClearWebViewCache(): Boolean {
        return FileStorageMMKVUtil.getBoolean(MMKV_KEY_CLEAR_WEB_VIEW_CACHE)
    }

    @JvmStatic
    fun getWebAppMaxCount(): Int {
        // Returns -1 when no count has been stored.
        return FileStorageMMKVUtil.getInt(MMKV_KEY_WEB_APP_MAX_COUNT, -1)
    }
}
