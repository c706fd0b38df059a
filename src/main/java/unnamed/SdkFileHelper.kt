/*
 * Helps load native libraries shipped as packaged SDKs: it builds each SDK's storage directory by
 * ABI and version, reads an SDK's load type and library list from the shared load configuration,
 * computes file MD5s, unpacks archives and loads .so files with System.load. unzipFile writes into
 * the folder it is given and wipes that folder through clearPath on failure. unzipFile and
 * loadSoLibrary report failures to SoLoadReporter and return false instead of throwing.
 * readDecodedConfig reads a text file whose content may be Base64-encoded.
 */
package unnamed

import android.content.Context
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import ctrip.foundation.filestorage.CTFileStorageManager
import ctrip.foundation.filestorage.util.FileStorageUtil
import ctrip.foundation.sdkload.CTSystemLoadConfigProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object SdkFileHelper {
    /**
     * LiveStream is stored under the directory name LiveStream2; any other SDK uses its own name,
     * e.g. sdkName Foo, ABI arm64-v8a and version 1.0 give root/Foo/arm64-v8a/1.0 under the
     * storage manager's path.
     */
    @JvmStatic
    fun getSdkDirectory(
        context: Context,
        abiName: String,
        sdkName: String,
        version: String
    ): String = if ("LiveStream" == sdkName) {
        "${CTFileStorageManager.getInstance().getPath()}${File.separator}LiveStream2${File.separator}$abiName${File.separator}$version"
    } else {
        "${CTFileStorageManager.getInstance().getPath()}${File.separator}${sdkName}${File.separator}$abiName${File.separator}$version"
    }

    /**
     * Synchronized on this object, so two deletions never run at the same time; unzipFile calls it
     * to remove a partly extracted folder.
     */
    @Synchronized
    fun clearPath(path: String) {
        FileStorageUtil.deleteRecursive(File(path))
    }

    /**
     * Creates the path as a directory tree and, only if mkdirs fails, tries to create an empty
     * file there instead, which can throw IOException.
     */
    @Throws(IOException::class)
    fun ensureFileExists(filePath: String) = File(filePath).run {
        if (!exists()) {
            val created = mkdirs()
            if (!created) {
                createNewFile()
            }
        }
    }

    /**
     * Matches the SDK name case-insensitively and returns the first matching entry's loadType, or
     * null when the config list is absent or has no match.
     */
    fun getSoLoadType(sdkName: String): Int? = CTSystemLoadConfigProvider
        .instance
        .soInfoConfigList
        ?.find { sdkName.equals(it.name, true) }
        ?.let {
            with(it) { loadType }
        }

    /**
     * Returns the lowercase hex MD5 of the file, read in 8 KB chunks, or an empty string for a
     * null, missing or non-regular file or on any read error.
     */
    fun computeMd5(fileDlc: File?): String {
        if (fileDlc == null || !fileDlc.isFile || !fileDlc.exists()) {
            return ""
        }

        val buffer = ByteArray(1024 * 8)
        var fileInputStream: FileInputStream? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            fileInputStream = FileInputStream(fileDlc)
            while (true) {
                val read = fileInputStream.read(buffer)
                if (read == -1) {
                    break
                }

                digest.update(buffer, 0, read)
            }

            var hexString = ""
            for (b in digest.digest()) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and a single hex digit
                // gets a leading 0, so each byte gives exactly two characters: byte -1 gives "ff"
                // and byte 10 gives "0a".
                val hexChar = Integer.toHexString(0xFF and b.toInt())
                if (hexChar.length == 1) {
                    hexString = "${hexString}0"
                }
                hexString = "${hexString}${hexChar}"
            }

            return hexString
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        } finally {
            try {
                fileInputStream?.close()
            } catch (closeError: IOException) {
                closeError.printStackTrace()
            }
        }
    }

    /**
     * Joins the file's lines without their line breaks, so Base64 split across lines is rejoined
     * before decoding; a missing file gives null, and a read error keeps whatever was read so far.
     */
    fun readDecodedConfig(configFile: File): String? {
        if (!configFile.exists()) {
            return null
        }

        var content = ""
        var fileInputStream: FileInputStream? = null
        var bufferedReader: BufferedReader? = null
        try {
            fileInputStream = FileInputStream(configFile)
            bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
            var readLine = bufferedReader.readLine()
            while (true) {
                if (readLine == null) {
                    break
                }

                content += readLine
                readLine = bufferedReader.readLine()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Each close has its own try, so a failure closing the stream still lets the
                // reader close.
                fileInputStream?.close()
            } catch (closeError: IOException) {
                closeError.printStackTrace()
            }

            try {
                bufferedReader?.close()
            } catch (closeError: IOException) {
                closeError.printStackTrace()
            }
        }

        try {
            // If the text is not valid Base64, the raw text is returned unchanged.
            val decode = Base64.decode(content, Base64.NO_WRAP)
            with(decode) {
                val decoded = String(this, StandardCharsets.UTF_8)
                return decoded
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return content
        }
    }

    /**
     * Only the first SDK config whose name matches case-insensitively is examined; if it has no
     * array for abiName, the result is null even when a later config also matches.
     */
    fun getSoLibs(sdkName: String, abiName: String): List<TagInfo>? {
        val configList = CTSystemLoadConfigProvider.instance.soInfoConfigList ?: return null
        for (config in configList) {
            if (sdkName.equals(config.name, ignoreCase = true)) {
                // The value stored for the ABI must be a JSONArray; a missing key or any other
                // type gives null.
                val arr = config.libs?.get(abiName) as? JSONArray ?: return null
                // Serializes the array back to JSON text and parses it into a list of TagInfo.
                return JSON.parseArray(arr.toJSONString(), TagInfo::class.java) ?: return null
            }
        }
        return null
    }

    /**
     * A link failure or a denied load is reported with the path and message and gives false;
     * exception types other than these two are not caught here.
     */
    fun loadSoLibrary(soPath: String): Boolean {
        try {
            System.load(soPath)
            return true
        } catch (unsatisfiedLinkError: UnsatisfiedLinkError) {
            SoLoadReporter.failLoadSystemSo(soPath, unsatisfiedLinkError.message)
            unsatisfiedLinkError.printStackTrace()
            return false
        } catch (securityException: SecurityException) {
            SoLoadReporter.failLoadSystemSo(soPath, securityException.message)
            securityException.printStackTrace()
            return false
        }
    }

    /**
     * Extracts each entry of the archive at soSource into unzipFolderPath and returns true once
     * the whole entry list has been walked. A null or missing source is reported and gives false
     * without touching the folder; any exception is reported, the folder is deleted and false is
     * returned.
     */
    fun unzipFile(soSource: String?, unzipFolderPath: String): Boolean {
        if (soSource != null && File(soSource).exists()) {
            var zipInputStream: ZipInputStream? = null
            try {
                // Creates the target folder first; an IOException here goes to the catch below,
                // which reports it and wipes the path.
                ensureFileExists(unzipFolderPath)
                val zipInputStream2 = ZipInputStream(FileInputStream(soSource))
                zipInputStream = zipInputStream2

                // The ZipInputStream only walks the entry list; each entry's bytes are read
                // through this ZipFile instead.
                val zipFile = ZipFile(soSource)
                while (true) {
                    val zipEntry = zipInputStream2.nextEntry
                    if (zipEntry == null) {
                        break
                    }
                    // Entry names are stored Base64-encoded
                    val decode = Base64.decode(zipEntry.name, Base64.NO_WRAP)
                    val entryName = String(decode, StandardCharsets.UTF_8)
                    // Entries whose decoded name is empty or contains ../ or ..\ are skipped
                    // entirely.
                    if (!entryName.isEmpty()
                        && !entryName.contains("../")
                        && !entryName.contains("..\\")
                    ) {
                        val file = File(unzipFolderPath, entryName)
                        // A new directory entry is only created, and a new file entry first gets
                        // an empty file; a path that already exists as a directory is skipped,
                        // while an existing file is overwritten.
                        if (!file.exists()) {
                            if (zipEntry.isDirectory) {
                                file.mkdirs()
                                continue
                            }

                            file.createNewFile()
                        } else if (file.isDirectory) {
                            file.mkdirs()
                            continue
                        }

                        val bufferedInputStream = BufferedInputStream(
                            zipFile.getInputStream(zipEntry)
                        )
                        val bufferedOutputStream =
                            BufferedOutputStream(FileOutputStream(file))

                        // .so entries start with 8 bytes that are skipped
                        if (entryName.endsWith(".so")) {
                            val temArr = ByteArray(8)
                            bufferedInputStream.read(temArr)
                        }

                        val arr = ByteArray(1024)
                        while (true) {
                            val numBytesRead = bufferedInputStream.read(arr)
                            if (numBytesRead == -1) {
                                // Both streams are closed here once the entry has been copied to
                                // its end, before the next entry is read.
                                bufferedOutputStream.close()
                                bufferedInputStream.close()
                                break
                            }
                            bufferedOutputStream.write(arr, 0, numBytesRead)
                        }
                    }
                }
                // Reached when nextEntry returns null, even if every entry was skipped.
                return true
            } catch (e: Exception) {
                SoLoadReporter.unzipFail(soSource, unzipFolderPath, e.localizedMessage)
                clearPath(unzipFolderPath)
                e.printStackTrace()
                return false
            } finally {
                try {
                    zipInputStream?.close()
                } catch (closeError: IOException) {
                    closeError.printStackTrace()
                }
            }
        } else {
            SoLoadReporter.unzipFail(soSource, unzipFolderPath, "Zip File Not exist!")
            return false
        }
    }
}
