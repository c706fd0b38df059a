/*
 * Removes directory trees, makes sure paths exist as directories or files, and extracts a zip
 * archive into a folder. unzipFile first clears the target with deleteAllInDir, which recurses
 * through deleteDir, then hands each archive entry to extractEntry. extractEntry calls
 * ensureDirectory or ensureFile before copying bytes. Deletion stops at the first child that
 * cannot be removed, and earlier removals stay in place.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.utils

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object EmoticonUtils {

    /**
     * 删除文件夹里所有文件，最后删除该文件夹
     */
    @JvmStatic
    fun deleteAllInDir(dir: File): Boolean {
        if (!dir.exists()) {
            // 文件夹不存在，不删除
            return true
        }
        if (!dir.isDirectory) {
            // 如果文件不是一个文件夹，用该方法删除文件夹会返回失败
            return false
        }
        val files = dir.listFiles()
        // A null listing is treated like an empty one; the method then still tries to delete dir
        // and returns true.
        if (files != null && files.isNotEmpty()) {
            files.forEach { file ->
                if (file.isFile) {
                    if (!file.delete()) {
                        return false
                    }
                } else if (file.isDirectory) {
                    if (!deleteDir(file)) {
                        return false
                    }
                }
            }
        }
        // 最后把文件夹自己删除
        dir.delete()
        return true
    }

    /**
     * 递归删除文件夹以及文件夹下所有文件。然后把该文件夹删除
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null) {
            return false
        }
        if (!dir.exists()) {
            // 文件夹不存在，不删除
            return true
        }
        if (!dir.isDirectory) {
            // 如果文件不是一个文件夹，用该方法删除文件夹会返回失败
            return false
        }

        val files = dir.listFiles()
        if (files == null || files.isEmpty()) {
            // 如果文件夹内没有文件，直接删除自己并返回
            return dir.delete()
        }

        files.forEach { file ->
            if (file.isFile) {
                if (!file.delete()) {
                    return false
                }
            } else if (file.isDirectory) {
                // Recursion handles nested folders depth first, so each child folder is emptied
                // before its own delete.
                if (!deleteDir(file)) {
                    return false
                }
            }
        }

        return dir.delete()
    }

    /**
     * 确保 file 是 directory，不存在时创建
     */
    fun ensureDirectory(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (file.exists()) {
            // An existing plain file at this path gives false rather than being replaced.
            return file.isDirectory
        }
        return file.mkdirs()
    }

    /**
     * 确保 file 是文件，不存在时创建
     */
    fun ensureFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (file.exists()) {
            return file.isFile
        }
        // Missing parent folders are created first, because createNewFile cannot create them.
        if (!ensureDirectory(file.parentFile)) {
            return false
        }
        return try {
            // Returns false if the file appeared in the meantime; an IOException is logged and
            // also gives false.
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 解压文件
     */
    @JvmStatic
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, destDir: File): MutableList<File>? {
        // 先存在的时候删除文件夹
        if (destDir.exists()) {
            if (!deleteAllInDir(destDir)) {
                // null means the old contents could not be cleared; otherwise a list is returned,
                // possibly partial.
                return null
            }
        }

        val decompressed = mutableListOf<File>()

        val zip = ZipFile(zipFile)
        val entries = zip.entries()
        try {
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                // Backslashes are normalised first, so names such as a\..\b are also caught by the
                // "../" check and skipped.
                val name = entry.name.replace("\\", "/")
                if (name.contains("../")) {
                    continue
                }

                val result = extractEntry(destDir, decompressed, zip, entry, name)
                // extractEntry returns false only when a folder or file cannot be created;
                // extraction then stops and the files gathered so far are returned.
                if (!result) break
            }
        } finally {
            // The archive is closed even when an entry copy throws, and the IOException still
            // reaches the caller.
            zip.close()
        }
        return decompressed
    }

    /**
     * 解压出zip中的一个文件
     */
    @JvmStatic
    @Throws(IOException::class)
    fun extractEntry(
        destDir: File,
        releasedFiles: MutableList<File>,
        zip: ZipFile,
        entry: ZipEntry,
        entryName: String
    ): Boolean {
        val outputFile = File(destDir, entryName)
        // 尽管解压失败也会放到list中
        releasedFiles.add(outputFile)
        if (entry.isDirectory) {
            return ensureDirectory(outputFile)
        } else {
            if (!ensureFile(outputFile)) {
                return false
            }

            var ins: InputStream? = null
            var out: BufferedOutputStream? = null
            try {
                ins = BufferedInputStream(zip.getInputStream(entry))
                out = BufferedOutputStream(FileOutputStream(outputFile))
                // Copies in 8 KiB chunks. read returns -1 at the end of the entry, and only len
                // bytes of each chunk are written.
                val buf = ByteArray(8 * 1024)
                var len = ins.read(buf)
                while (len != -1) {
                    out.write(buf, 0, len)
                    len = ins.read(buf)
                }

            } finally {
                ins?.close()
                out?.close()
            }
        }
        return true
    }

}
