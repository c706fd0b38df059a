/*
 * Downloads a URL into a directory through one shared OkHttp client with 120 000 ms connect, read
 * and write timeouts. httpDownloadZip enqueues the request asynchronously, so listener callbacks
 * arrive on an OkHttp dispatcher thread, not the caller's thread. The response body is streamed
 * into a file named from the URL. Percentage progress is reported after each chunk, then either
 * success with the file path or failure with the exception message.
 */
package ctrip.android.basebusiness.remote.manager

import ctrip.android.basebusiness.remote.util.RemoteFileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RemoteHttpManager private constructor() {

    private val okHttpClient: OkHttpClient

    companion object {

        private const val DEFAULT_TIME_OUT = 120_000L

        @JvmStatic
        val instance: RemoteHttpManager
            get() = Holder.INSTANCE

    }

    object Holder {
        val INSTANCE = RemoteHttpManager()
    }

    interface OnHttpDownloadListener {
        fun onSuccess(filePath: String)
        fun onFailed(message: String?)
        fun onDownloading(progress: Float)
    }

    init {
        okHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
            readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
            writeTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
            // Keeps up to 15 idle connections and evicts each after 60 000 ms idle, which is half
            // of DEFAULT_TIME_OUT.
            connectionPool(ConnectionPool(15, DEFAULT_TIME_OUT / 2, TimeUnit.MILLISECONDS))
        }.build()
    }

    fun httpDownloadZip(url: String, saveDir: String, listener: OnHttpDownloadListener?) {
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            // Only requests that produce no response come here; OkHttp passes any HTTP status,
            // error codes included, to onResponse, whose body is then written to the file.
            override fun onFailure(call: Call, e: IOException) {
                listener?.onFailed(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val buffer = ByteArray(2 * 1024)
                var inputStream: InputStream? = null
                var os: FileOutputStream? = null
                try {
                    inputStream = response.body?.byteStream()
                    var cur: Long = 0
                    val total: Long? = response.body?.contentLength()
                    // Runs before the output file is opened; FileOutputStream truncates an
                    // existing file with the same derived name.
                    RemoteFileUtil.filePathCheck(saveDir)
                    val filePath = saveDir + File.separator + RemoteFileUtil.getNameFromUrl(url)
                    os = FileOutputStream(File(filePath))
                    while (true) {
                        val read = inputStream?.read(buffer)
                        if (read == -1) {
                            break
                        }
                        if (read != null) {
                            os.write(buffer, 0, read)
                            cur += read.toLong()
                            // Progress is a percentage. With a total of 4096 bytes, the first
                            // 2048-byte read gives cur 2048 and progress 2048 / 4096 * 100 = 50.0.
                            val progress = cur * 1f / total!! * 100
                            listener?.onDownloading(progress)
                        }
                    }
                    os.flush()
                    listener?.onSuccess(filePath)
                } catch (e: Exception) {
                    listener?.onFailed(e.message)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        os?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }

}
