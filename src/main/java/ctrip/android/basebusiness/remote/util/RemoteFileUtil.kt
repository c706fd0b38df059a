/*
 * Provides file helpers for remote bundles. They locate the dex file and native library folder
 * from the unzip path stored through RemoteDataUtil, build archive and save paths, hash files with
 * MD5, and extract an archive into a folder. unZipFile first gives the archive a .zip name through
 * zipFileNameCheck and creates the target folder through filePathCheck. It reports any failure to
 * RemoteLoadStatusManager and deletes the partly written folder.
 */
package ctrip.android.basebusiness.remote.util

import ctrip.android.basebusiness.remote.IRemoteLoadListener
import ctrip.android.basebusiness.remote.bean.RemoteLoadBase64Data
import ctrip.android.basebusiness.remote.bean.RemoteLoadError
import ctrip.android.basebusiness.remote.status.RemoteLoadStatusManager
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.FoundationLibConfig
import ctrip.foundation.ProguardKeep
import ctrip.foundation.filestorage.CTFileStorageManager
import ctrip.foundation.filestorage.util.FileStorageUtil
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

@ProguardKeep
object RemoteFileUtil {

    @JvmStatic
    fun getRemoteDexFolderPath(name: String): String? {
        // The stored path is looked up by bundle name and an MD5 key decoded from
        // RemoteLoadBase64Data.DOWNLOAD_MD5. An empty result means no unzip was recorded, so null
        // is returned; otherwise classes.dex is appended to the stored folder.
        val savePath = RemoteDataUtil.getSuccessRemoteUnzipDirPath(
            name,
            RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5)
        )
        if (savePath.isEmpty()) {
            return null
        }
        return savePath + File.separator + "classes.dex"
    }

    @JvmStatic
    fun getRemoteSoFolderPath(name: String): String {
        val abiName =
            FoundationLibConfig.getBaseInfoProvider().getAbiType()
        val fileSavePath = RemoteDataUtil.getSuccessRemoteUnzipDirPath(
            name,
            RemoteDataUtil.decodeBase64Str(RemoteLoadBase64Data.DOWNLOAD_MD5)
        )
        // Without a recorded unzip path, this falls back to nativeLibs under the app's files
        // directory with no ABI subfolder; otherwise the result is <unzipPath>/nativeLibs/<abi>.
        if (fileSavePath.isEmpty()) {
            return File(FoundationContextHolder.getApplication().filesDir, "nativeLibs/").absolutePath
        }
        return fileSavePath + File.separator +
                "nativeLibs" + File.separator +
                abiName
    }

    /**
     * Makes the archive path end in .zip. A missing file or a path already ending in .zip comes
     * back unchanged; any other existing file is renamed. The last dot is searched in the whole
     * path, so "pkg" becomes "pkg.zip" and "pkg.bin" becomes "pkg.zip".
     */
    private fun zipFileNameCheck(path: String): String {
        if (path.endsWith(".zip")) {
            return path
        }

        var file = File(path)
        if (!file.exists()) {
            return path
        }
        val dot = path.lastIndexOf('.')
        var zipPath: String
        if (dot == -1) {
            zipPath = path + ".zip"
            file.renameTo(File(zipPath))
            return zipPath
        }

        val zip = path.substring(dot)
        if (".zip" != zip) {
            zipPath = path.substring(0, dot) + ".zip"
            file.renameTo(File(zipPath))
            return zipPath
        }

        return path
    }

    @Synchronized
    fun clearDir(path: String) {
        FileStorageUtil.deleteRecursive(File(path))
    }

    @Throws(IOException::class)
    fun filePathCheck(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file.createNewFile()
            }
        }
    }

    fun getNameFromUrl(url: String): String {
        // Returns the text after the last slash, so "a/b/c.zip" gives "c.zip"; with no slash,
        // lastIndexOf returns -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    fun getRemoteSavePath(abiName: String, name: String, md5: String): String {
        return StringBuffer()
            .append(CTFileStorageManager.getInstance().getPath())
            .append(File.separator)
            .append("remoteSource")
            .append(File.separator)
            .append(name)
            .append(File.separator)
            .append(md5).toString()
    }

    /**
     * Builds <storage root>/zipFolder/<name>/<abiName>/<md5>, so each ABI and hash of a bundle
     * gets its own folder.
     */
    fun getZipSavePath(abiName: String, name: String, md5: String): String {
        return StringBuffer()
            .append(CTFileStorageManager.getInstance().getPath())
            .append(File.separator)
            .append("zipFolder")
            .append(File.separator)
            .append(name)
            .append(File.separator)
            .append(abiName)
            .append(File.separator)
            .append(md5).toString()
    }

    /**
     * Returns the lowercase hex MD5 of the file, read in 8 KB chunks. It returns an empty string
     * when the file is null, is not a regular file, is missing, or cannot be read.
     */
    fun md5(file: File?): String {
        var msg: ByteArray
        var result = ""
        if (file == null || !file!!.isFile || !file!!.exists()) {
            return result
        }
        val data = ByteArray(1024 * 8)
        var len = 0
        var input: FileInputStream? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            input = FileInputStream(file)
            while (input.read(data).also({ len = it }) != -1) {
                digest.update(data, 0, len)
            }
            msg = digest.digest()
            for (b in msg) {
                // Each byte is masked to 0..255 and padded to two digits, so byte 10 becomes "0a"
                // and a full digest is 32 characters long.
                var temp = Integer.toHexString(b.toInt() and 0xFF)
                if (temp!!.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {

                e.printStackTrace()
            }
        }

        return result
    }


    /**
     * Extracts the archive at unFolderPath into unzipFolderPath and returns true if no exception
     * occurs. A missing archive or any exception reports ERROR_UNZIP_FAILED and returns false.
     */
    fun unZipFile(name: String, unFolderPath: String?, unzipFolderPath: String, listener: IRemoteLoadListener?): Boolean {
        var flag = true
        if (unFolderPath != null && File(unFolderPath).exists()) {
            // The archive may be renamed here, so path, not unFolderPath, is the file that is
            // opened below.
            val path = zipFileNameCheck(unFolderPath)
            var zis: ZipInputStream? = null
            try {
                filePathCheck(unzipFolderPath)
                zis = ZipInputStream(FileInputStream(path))
                val zipFile = ZipFile(path)
                // Entry names come from the ZipInputStream, while each entry's content is read
                // through ZipFile.
                var zipEntry: ZipEntry?
                while (zis.nextEntry.also { zipEntry = it } != null) {
                    // entries that could escape the target folder are skipped
                    if (zipEntry!!.name.contains("../")) {
                        continue
                    }
                    if (zipEntry!!.name.contains("..\\")) {
                        continue
                    }
                    val file = File(unzipFolderPath, zipEntry!!.name)
                    if (!file.exists()) {
                        if (zipEntry!!.isDirectory) {
                            file.mkdirs()
                            continue
                        } else {
                            // The parent folder is the path up to its last "/", and it is created
                            // before the empty file.
                            val parentPath = file.path.substring(
                                0,
                                file.path.lastIndexOf("/")
                            )
                            filePathCheck(parentPath)
                            file.createNewFile()
                        }
                    } else {
                        // An existing directory is skipped; an existing regular file falls through
                        // and is overwritten, because FileOutputStream truncates it.
                        if (file.isDirectory) {
                            file.mkdirs()
                            continue
                        }
                    }
                    val bis = BufferedInputStream(zipFile.getInputStream(zipEntry))
                    val bos = BufferedOutputStream(FileOutputStream(file))
                    val bytes = ByteArray(1024)
                    var len = -1
                    while (bis.read(bytes).also({ len = it }) != -1) {
                        bos.write(bytes, 0, len)
                    }
                    bos.close()
                    bis.close()
                }
            } catch (e: Exception) {
                flag = false
                RemoteLoadStatusManager.loadFailed(listener, name, RemoteLoadError.ERROR_UNZIP_FAILED, e.localizedMessage)
                // On failure, the whole target folder is deleted so that no partly extracted
                // bundle remains.
                clearDir(unzipFolderPath)
                e.printStackTrace()
            } finally {
                try {
                    zis?.close()
                } catch (e: IOException) {

                    e.printStackTrace()
                }
            }
        } else {
            flag = false
            // A missing archive is reported under the unzip-failed code, using the message of the
            // file-not-exist error.
            RemoteLoadStatusManager.loadFailed(listener, name, RemoteLoadError.ERROR_UNZIP_FAILED, RemoteLoadError.ERROR_FILE_NOT_EXIST.message)
        }
        return flag
    }
}
