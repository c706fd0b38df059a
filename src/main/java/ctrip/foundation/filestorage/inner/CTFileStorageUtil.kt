/*
 * Resolves the app's storage folders and reads or writes byte files under them, creating folders
 * on demand. The internal root is the Application's filesDir, and the external root is
 * getExternalFilesDir(null), used only while FileStorageUtil.isExternalStorageEnable() is true.
 * getBuPath and getMediaPath build their paths on top of getPath and getSDCardPath. The read and
 * write methods pick a root and hand it to FileStorageUtil together with the relative path. No
 * state is held: every call fetches the Application again from FoundationContextHolder.
 */
package ctrip.foundation.filestorage.inner

import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.filestorage.util.FileStorageUtil
import java.io.File
import java.io.IOException

/**
 * 文件存储实现。
 */
object CTFileStorageUtil :
    IFileStorageUtil {

	/**
	 * 获取文件存储的BU路径</br>
	 * 如果指定的BU路径不存在则创建
	 *
	 * @param bu BU名
	 * @return BU文件存储路径
	 */
	override fun getBuPath(bu: String?): String {
		// A null or empty bu returns the root itself and creates no folder; for example, "hotel"
		// gives "<filesDir>/hotel".
		if (bu.isNullOrEmpty()) {
			// 如果BU名称为空直接返回文件存储路径
			return getPath()
		}
		// 把BU文件路径拼接
		val buPath = getPath() + File.separator + bu

		// 如果不存在创建
		val file = File(buPath)
		// The result of mkdirs is ignored, so the path is returned even if the folder could not be
		// created.
		if (!file.exists()) {
			file.mkdirs()
		}
		// 返回BU文件路径
		return buPath
	}

	/**
	 * 获取文件存储根目录。文件存储的根目录为app内部目录。
	 *
	 * @return 文件存储的根目录
	 */
	override fun getFolder(): File {
		return FoundationContextHolder.getApplication().filesDir
	}

	/**
	 * 获取媒体文件根目录。</br>
	 * 媒体文件根目录为：sdcard的App内部目录下。如果没有则在内部目录的App内部目录下。
	 *
	 * @return 媒体文件根目录
	 */
	override fun getMediaFolder(): File {
		// getMediaPath has already tried to create this folder, so this check only repeats that
		// attempt.
		val file = File(getMediaPath())
		if (!file.exists()) {
			file.mkdirs()
		}
		return file
	}

	/**
	 * @return 媒体文件根目录。sdcard的App内部目录下。
	 * sdcard的App内部目录为：sdcard/Android/data/{应用包名}/
	 */
	override fun getMediaPath(): String {
		// Falls back to the internal root when getSDCardPath returns null, giving
		// "<filesDir>/CTMedia".
		val path = getSDCardPath() ?: getPath()
		val fullPath = path + File.separator + IFileStorageUtil.MEDIA_SAVE_PATH
		val file = File(fullPath)
		if (!file.exists()) {
			file.mkdirs()
		}
		return fullPath
	}

	/**
	 * 使用文件存储路径
	 */
	override fun getPath(): String {
		// canonicalPath resolves links and may throw IOException; absolutePath is the fallback and
		// does not throw.
		return try {
			FoundationContextHolder.getApplication().filesDir.canonicalPath
		} catch (e: IOException) {
			FoundationContextHolder.getApplication().filesDir.absolutePath
		}
	}

	/**
	 * 获取sdcard路径
	 *
	 * @return sdcard路径
	 */
	override fun getSDCardPath(): String? {
		var mounted_path: String? = null
		// Stays null when external storage is disabled or getExternalFilesDir returns null.
		if (FileStorageUtil.isExternalStorageEnable()) {
			try {
				val file = FoundationContextHolder.getApplication().getExternalFilesDir(null)
				if (file != null) {
					mounted_path = file.canonicalPath
				}
			} catch (e: IOException) {
				// Repeats the lookup so an absolute path can still be returned when
				// canonicalization fails.
				val file = FoundationContextHolder.getApplication().getExternalFilesDir(null)
				if (file != null) {
					mounted_path = file.absolutePath
				}
			}
		}
		return mounted_path
	}


	/**
	 * 获取sdk卡目录。</br>
	 * sdk卡的app内部目录为：sdcard/Android/data/{应用包名}/
	 *
	 * @return sdk卡目录
	 */
	override fun getSDKCardFolder(): File? {
		// Unlike getSDCardPath, this returns the File as it is, without canonicalizing it.
		return if (FileStorageUtil.isExternalStorageEnable()) {
			FoundationContextHolder.getApplication().getExternalFilesDir(null)
		} else {
			null
		}
	}


	/**
	 * 读写文件路径的基础方法                              </br>
	 * 此方法会把相对路径转为绝对路径，然后读取
	 *
	 * @param filePath
	 * 相对路径
	 * @return 文件二进制数据
	 */
	override fun readFile(filePath: String): ByteArray? {
		val rootPath = getPath()
		return FileStorageUtil.readByteArrayFromFile(rootPath, filePath)
	}

	/**
	 * 从sdcard读取文件
	 *
	 * @param filePath
	 * 相对路径
	 * @return 文件二进制数据
	 */
	override fun readFileFromSDCard(filePath: String): ByteArray? {
		// rootPath is null when no external folder was found, and it is passed on unchanged.
		val rootPath = getSDCardPath()
		return FileStorageUtil.readByteArrayFromFile(rootPath, filePath)
	}

	/**
	 * 写文件到文件存储（内存）里
	 *
	 * @param data
	 * 二进制数据
	 * @param path
	 * 相对路径
	 * @param fileName
	 * 文件名
	 * @return 是否写入成功
	 */
	override fun writeFile(data: ByteArray, path: String?, fileName: String): Boolean {
		val rootPath = getPath()
		// A null path is passed through to FileStorageUtil along with the internal root.
		return FileStorageUtil.writeByteArrayToFile(data, rootPath, path, fileName)
	}

	/**
	 * 写文件到SD卡里
	 *
	 * @param data
	 * 二进制数据
	 * @return 是否写入成功
	 */
	override fun writeFileToSDCard(data: ByteArray, path: String?, fileName: String): Boolean {
		val rootPath = getSDCardPath()
		return FileStorageUtil.writeByteArrayToFile(data, rootPath, path, fileName)
	}
}
