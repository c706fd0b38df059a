/*
 * Gives one shared object for the app's cache folders and a disk LRU store of serialized values.
 * Path getters build a folder under the external cache dir when
 * FileStorageUtil.isExternalStorageEnable() is true, or under the internal one otherwise, and
 * create it on each call. Size getters turn megabyte figures from maxSizeGetManager into bytes,
 * with fixed defaults. Every read and write opens mDiskLruCache lazily through
 * diskLruCacheInitCheck, so set maxSizeGetManager before the first cache access. Bitmaps,
 * drawables and parcelables are turned into a ByteArray first, and that array is what gets stored.
 */
package ctrip.foundation.filestorage.inner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.filestorage.IMaxSizeGetManager
import ctrip.foundation.filestorage.lrucache.DiskLruCache
import ctrip.foundation.filestorage.util.FileStorageUtil
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream

class CTCacheStorageUtil private constructor() : ICacheStorageUtil {
    /**
     * Stays null until the first read, write or remove. deleteAllCache and cacheClose reset it to
     * null, and the next access opens it again.
     */
    private var mDiskLruCache: DiskLruCache? = null

    companion object {
        private const val MB = (1024 * 1024).toLong()
        private var instance: CTCacheStorageUtil? = null

        @JvmStatic
        fun getInstance(): CTCacheStorageUtil = instance ?: kotlin.run {
            synchronized(this) {
                instance ?: CTCacheStorageUtil().also { instance = it }
            }
        }
    }

    var maxSizeGetManager: IMaxSizeGetManager? = null

    /**
     * Reads maxSizeGetManager only when the store is opened. For example, normalCacheMaxSize 200
     * gives 200 × 1,048,576 bytes, while null, 0 or a negative value gives 150 MB. Changing the
     * manager after the store is open has no effect until it is reopened.
     */
    private fun diskLruCacheInitCheck() {
        if (mDiskLruCache == null) {
            synchronized(this) {
                if (mDiskLruCache == null) {
                    val size: Long = maxSizeGetManager?.normalCacheMaxSize ?: 0
                    // The two 1s are passed as the app version and the value count. With one value
                    // per entry, reads and writes always use index 0.
                    mDiskLruCache = DiskLruCache.open(File(cachePath), 1, 1, if (size > 0) (size * MB) else 150 * MB)
                }
            }
        }
    }

    /**
     * Resolves to <cache root>/CTCache/ with a trailing separator, and creates the folder first
     * because the store is opened on it.
     */
    private val cachePath: String
        private get() {
            val buffer = StringBuilder()
            if (FileStorageUtil.isExternalStorageEnable()) {
                buffer.append(externalCachePath)
                buffer.append(File.separator)
                buffer.append("CTCache")
                buffer.append(File.separator)
            } else {
                buffer.append(internalCachePath)
                buffer.append(File.separator)
                buffer.append("CTCache")
                buffer.append(File.separator)
            }
            val path = buffer.toString()
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

    /**
     * Clears both the store and the singleton, so any later call rebuilds both from scratch.
     */
    override fun cacheClose() {
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache!!.close()
            }
            mDiskLruCache = null
            instance = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Does not open the store, so it reports 0 until something has been read, written or removed.
     */
    override fun cacheSize(): Long {
        return if (mDiskLruCache != null) {
            mDiskLruCache!!.size()
        } else 0
    }

    override fun deleteAllCache() {
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache!!.delete()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Set to null even when delete throws, so the next access reopens a new store through
        // diskLruCacheInitCheck.
        mDiskLruCache = null
    }

    override val aDCachePath: String get() {
        val buffer = StringBuilder()
        if (FileStorageUtil.isExternalStorageEnable()) {
            buffer.append(externalCachePath)
            buffer.append(File.separator)
            buffer.append("CTADCache")
            buffer.append(File.separator)
        } else {
            buffer.append(internalCachePath)
            buffer.append(File.separator)
            buffer.append("CTADCache")
            buffer.append(File.separator)
        }
        val path = buffer.toString()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    override val aDMaxCacheSize: Long get() {
        val size: Long = maxSizeGetManager?.adCacheMaxSize ?: 0
        // For example, adCacheMaxSize 30 gives 31,457,280 bytes, and anything not positive gives
        // 50 MB.
        return if (size > 0) (size * MB) else 50 * MB
    }

    /**
     * externalCacheDir can be null. The !! then throws, the catch takes it, and the internal
     * cacheDir is returned instead.
     */
    override val cacheParentFolder: File get() {
        val folder: File
        try {
            folder = if (FileStorageUtil.isExternalStorageEnable()) {
                FoundationContextHolder.getApplication().externalCacheDir!!
            } else {
                FoundationContextHolder.getApplication().cacheDir
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return FoundationContextHolder.getApplication().cacheDir
        }
        return folder
    }

    /**
     * Returns the bare cache root with no subfolder and no trailing separator, unlike the other
     * path getters.
     */
    override fun getCacheParentPath(): String {
        val buffer = StringBuilder()
        if (FileStorageUtil.isExternalStorageEnable()) {
            buffer.append(externalCachePath)
        } else {
            buffer.append(internalCachePath)
        }
        val path = buffer.toString()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Null when the app has no external cache dir. If canonicalPath throws IOException, it falls
     * back to the absolute path.
     */
    val externalCachePath: String?
        get() {
            return try {
                FoundationContextHolder.getApplication().externalCacheDir?.canonicalPath
            } catch (e: IOException) {
                FoundationContextHolder.getApplication().externalCacheDir?.absolutePath
            }
        }

    override val flipperFileStoragePluginTmpCachePath: String get() {
        val buffer = StringBuilder()
        if (FileStorageUtil.isExternalStorageEnable()) {
            buffer.append(externalCachePath)
            buffer.append(File.separator)
            buffer.append("CTFlipperFileStoragePluginTmpCache")
            buffer.append(File.separator)
        } else {
            buffer.append(internalCachePath)
            buffer.append(File.separator)
            buffer.append("CTFlipperFileStoragePluginTmpCache")
            buffer.append(File.separator)
        }
        val path = buffer.toString()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Same fallback as externalCachePath. cacheDir is never null here, so this always yields a
     * path.
     */
    val internalCachePath: String
        get() {
            return try {
                FoundationContextHolder.getApplication().cacheDir.canonicalPath
            } catch (e: IOException) {
                FoundationContextHolder.getApplication().cacheDir.absolutePath
            }
        }

    override val networkMaxCacheSize: Long get() {
        val size: Long = maxSizeGetManager?.httpCacheMaxSize ?: 0
        return if (size > 0) (size * MB) else 100 * MB
    }

    override val pictureCachePath: String get() {
        val buffer = StringBuilder()
        if (FileStorageUtil.isExternalStorageEnable()) {
            buffer.append(externalCachePath)
            buffer.append(File.separator)
            buffer.append("CTPictureCache")
            buffer.append(File.separator)
        } else {
            buffer.append(internalCachePath)
            buffer.append(File.separator)
            buffer.append("CTPictureCache")
            buffer.append(File.separator)
        }
        val path = buffer.toString()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    override val pictureMaxCacheSize: Long get() {
        val size: Long = maxSizeGetManager?.pictureCacheMaxSize ?: 0
        return if (size > 0) (size * MB) else 50 * MB
    }

    /**
     * Always sits under the internal cache, whatever the external storage state.
     */
    override val videoCachePath: String get() {
        val path = internalCachePath + File.separator + "video_cache" + File.separator
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * Builds on CTFileStorageUtil's paths rather than on the cache roots used by the other
     * getters.
     */
    override val videoEditorCachePath: String get() {
        val buffer = StringBuilder()
        if (FileStorageUtil.isExternalStorageEnable()) {
            buffer.append(CTFileStorageUtil.getSDCardPath())
            buffer.append(File.separator)
            buffer.append("CTVideoEditorCache")
            buffer.append(File.separator)
        } else {
            buffer.append(CTFileStorageUtil.getPath())
            buffer.append(File.separator)
            buffer.append("CTVideoEditorCache")
            buffer.append(File.separator)
        }
        val path = buffer.toString()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    override val videoEditorCacheSize: Long get() {
        // Fixed at 41,943,040 bytes and not configurable through maxSizeGetManager.
        return (40 * 1024 * 1024).toLong()
    }

    override val videoMaxCacheSize: Long get() {
        val size: Long = maxSizeGetManager?.videoCacheMaxSize ?: 0
        // Default is 300 MB when the configured value is null or not positive.
        return if (size > 0) (size * MB) else 300 * MB
    }

    override val videoTemplateCachePath: String get() {
        // Always built on CTFileStorageUtil.getPath(), whatever the external storage state.
        val path = CTFileStorageUtil.getPath() + File.separator + "CTVideoTemplateCache" + File.separator
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    override val videoTemplateCacheSize: Long get() {
        val size: Long = maxSizeGetManager?.videoTemplateCacheMaxSize ?: 0
        return if (size > 0) (size * MB) else 20 * MB
    }

    /**
     * Expects an entry stored as a serialized ByteArray, as writeBitmapToCache and writeCache
     * produce. A miss yields null bytes, which are handed to bytes2Bitmap as they are.
     */
    override fun readBitmapFromCache(key: String?, fileName: String): Bitmap? {
        val bytes = readObjectFromCache<ByteArray>(key, fileName)
        return FileStorageUtil.bytes2Bitmap(bytes)
    }

    override fun readCache(key: String?, fileName: String): ByteArray? {
        return readObjectFromCache<ByteArray>(key, fileName)
    }

    /**
     * Chains through readBitmapFromCache, so it shares that method's entry format and miss
     * handling.
     */
    override fun readDrawableFromCache(key: String?, fileName: String): Drawable? {
        val context: Context = FoundationContextHolder.context
        return FileStorageUtil.bitmap2Drawable(context, readBitmapFromCache(key, fileName))
    }

    /**
     * Works as: open the store if needed, take a snapshot, deserialize value 0. T is erased, so
     * the cast is not checked here, and a wrong type shows up as a ClassCastException where the
     * caller uses the result.
     */
    override fun <T> readObjectFromCache(key: String?, fileName: String): T? {
        diskLruCacheInitCheck()
        var `object`: T? = null
        var input: InputStream? = null
        var objectInputStream: ObjectInputStream? = null
        try {
            var snapshot: DiskLruCache.Snapshot? = null
            try {
                // An IOException from the lookup is printed and handled as a miss, so it returns
                // null.
                snapshot = mDiskLruCache!![key, fileName]
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (snapshot == null) {
                return null
            }
            input = snapshot.getInputStream(0)
            objectInputStream = ObjectInputStream(input)
            `object` = objectInputStream.readObject() as T
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return `object`
    }

    override fun <T> readParcelableFromCache(key: String?, fileName: String, creator: Parcelable.Creator<T>): T? {
        val bytes = readObjectFromCache<ByteArray>(key, fileName)
        return FileStorageUtil.bytes2Parcelable(bytes, creator)
    }

    /**
     * Returns true whenever no IOException is thrown, whether or not an entry existed and even if
     * the store is null.
     */
    override fun removeCache(key: String?, fileName: String): Boolean {
        diskLruCacheInitCheck()
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache!!.remove(key, fileName)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Stores the bitmap as a serialized ByteArray, which readBitmapFromCache can decode.
     */
    override fun writeBitmapToCache(key: String?, fileName: String, value: Bitmap): Boolean {
        return writeObjectToCache(key, fileName, FileStorageUtil.bitmap2Bytes(value))
    }

    override fun writeCache(key: String?, fileName: String, bytes: ByteArray): Boolean {
        return writeObjectToCache(key, fileName, bytes)
    }

    /**
     * Goes through a Bitmap and then bytes, so it is read back with readDrawableFromCache or
     * readBitmapFromCache.
     */
    override fun writeDrawableToCache(key: String?, fileName: String, value: Drawable): Boolean {
        return writeBitmapToCache(key, fileName, FileStorageUtil.drawable2Bitmap(value))
    }

    /**
     * value must be Serializable. Otherwise writeObject throws NotSerializableException, an
     * IOException, and the method aborts and returns false.
     */
    override fun <T> writeObjectToCache(key: String?, fileName: String, value: T): Boolean {
        diskLruCacheInitCheck()
        if (mDiskLruCache == null) {
            return false
        }
        var editor: DiskLruCache.Editor? = null
        var output: OutputStream? = null
        var objectOutputStream: ObjectOutputStream? = null
        return try {
            editor = mDiskLruCache!!.edit(key, fileName)
            // A null editor means no entry can be edited right now, so nothing is written and
            // false is returned.
            if (editor == null) {
                return false
            }
            //写入OutputStream
            output = editor.newOutputStream(0)
            objectOutputStream = ObjectOutputStream(output)
            objectOutputStream.writeObject(value)
            // The object stream is flushed so its buffered bytes reach the entry before commit
            // publishes it. Flushing the store afterwards persists its own records too.
            objectOutputStream.flush()
            editor.commit()
            mDiskLruCache!!.flush()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            try {
                // Aborting drops the half-written value, so readers keep seeing the last committed
                // one or a miss.
                editor?.abort()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            false
        } finally {
            // The object stream is closed before the raw stream it wraps. Failures in either close
            // are only printed and do not change the result.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Parcelables are stored as a serialized ByteArray and need readParcelableFromCache with a
     * matching creator to read them back.
     */
    override fun writeParcelableToCache(key: String?, fileName: String, value: Parcelable): Boolean {
        return writeObjectToCache(key, fileName, FileStorageUtil.parcelable2Bytes(value))
    }

    /**
     * A null context falls back to the application. As with cacheParentFolder, a missing external
     * dir ends up on the internal cacheDir.
     */
    override fun getCacheParentFolder(context: Context?): File {
        val cacheContext: Context = context ?: FoundationContextHolder.getApplication()
        val folder: File
        try {
            folder = if (FileStorageUtil.isExternalStorageEnable()) {
                cacheContext.externalCacheDir!!
            } else {
                cacheContext.cacheDir
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return cacheContext.cacheDir
        }
        return folder
    }
}
