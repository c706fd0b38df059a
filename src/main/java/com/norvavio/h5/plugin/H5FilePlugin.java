package com.norvavio.h5.plugin;

import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge commands for text files confined to the calling page's sandbox.
 */
public class H5FilePlugin extends H5Plugin {
	public static final String TAG = "File_a";

	public H5FilePlugin(H5Container h5Container_) {
		super(h5Container_);
	}

	/**
	 * Missing keys default to "". Null is returned when the path falls outside the sandbox.
	 */
	private String getAbsoluteFilePathWithCommand(H5URLCommand cmd) {

		JSONObject obj = cmd.getArgumentsDict();
		String pageUrl = h5Container.mWebView.getUrl();
		String fileName = obj.optString("fileName", "");
		String relativeFilePath = obj.optString("relativeFilePath", "");
		String fileAbsolutePath = H5FilePath.getAbsoluteFilePath(pageUrl, fileName, relativeFilePath);
		return fileAbsolutePath;
	}

	/**
	 * 通过 URL 生成对应的唯一 sandboxName
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/getCurrentSandboxName',
	 	arguments: {
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void getCurrentSandboxName(final String paramString) {

		// Bridge calls arrive off the main thread. Each command runs on the UI thread, and so does
		// its callback.
		h5Container.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				String pageUrl = h5Container.mWebView.getUrl();
				String sandBoxName = H5FilePath.getSandboxNameByPageURL(pageUrl);
				JSONObject retObj = null;
				try {
					retObj = new JSONObject();
					retObj.put("sandboxName", sandBoxName);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 将文本写入文件中，文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。文件路径可以是文件名称，也可以是相对路径或者绝对路径。文件在沙盒目录下不存在时自动创建。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/writeTextToFile',
	 	arguments: {
	 		text:'ddddddddd',  //必要字段
	 		relativeFilePath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 		isAppend:1  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--text:需要写入文件的内容<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeFilePath:需要写入文件的相对地址<br/>
	 *            --fileName:需要写入的文件名称<br/>
	 *            --isAppend:是否是追加写入的模式
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void writeTextToFile(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				JSONObject obj = cmd.getArgumentsDict();
				String fileAbsolutePath = getAbsoluteFilePathWithCommand(cmd);
				JSONObject retObj = null;
				if (!StringUtil.emptyOrNull(fileAbsolutePath)) {
					String text = obj.optString("text", "");
					boolean isAppend = obj.optBoolean("isAppend", false) || obj.optInt("isAppend", 0) != 0;
					// Appending reads the whole existing file and rewrites it with the new text
					// after the old.
					if (isAppend && text.length() > 0 && FileUtil.isFileExist(fileAbsolutePath)) {
						File file = FileUtil.getFile(fileAbsolutePath);
						if (file != null) {
							String oldStr = FileUtil.file2String(file);
							text = oldStr + text;
						}
					}
					boolean writeSuccess = FileUtil.string2File(text, fileAbsolutePath);
					try {
						retObj = new JSONObject();
						retObj.put("isSuccess", writeSuccess);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 将文本从文件中读取出来，文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。文件路径可以是文件名称，也可以是相对路径或者绝对路径。如果文件在沙盒目录下不存在，则会返回 null。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/readTextFromFile',
	 	arguments: {
	 		relativeFilePath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--text:需要写入文件的内容<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeFilePath:需要写入文件的相对地址<br/>
	 *            --fileName:需要写入的文件名称
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void readTextFromFile(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				String fileAbsolutePath = getAbsoluteFilePathWithCommand(cmd);
				String text = null;
				if (!StringUtil.emptyOrNull(fileAbsolutePath)) {
					File file = new File(fileAbsolutePath);
					text = FileUtil.file2String(file);
				}
				JSONObject retObj = null;
				try {
					retObj = new JSONObject();
					// Putting a null value removes the key, so a rejected or unreadable file
					// yields an object without "text".
					retObj.put("text", text);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 删除文件，文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。文件路径可以是文件名称，也可以是相对路径或者绝对路径。如果文件不存在，则什么都不会发生。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/deleteFile',
	 	arguments: {
	 		relativeFilePath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeFilePath:需要写入文件的相对地址<br/>
	 *            --fileName:需要写入的文件名称
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void deleteFile(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				String fileAbsolutePath = getAbsoluteFilePathWithCommand(cmd);
				JSONObject retObj = null;
				if (!StringUtil.emptyOrNull(fileAbsolutePath)) {
					boolean isSuccess = FileUtil.delFile(fileAbsolutePath);
					try {
						retObj = new JSONObject();
						retObj.put("isSuccess", isSuccess);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 获取文件的大小，文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。文件路径可以是文件名称，也可以是相对路径或者绝对路径。如果文件不存在，则会返回0。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/getFileSize',
	 	arguments: {
	 		relativeFilePath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeFilePath:需要写入文件的相对地址<br/>
	 *            --fileName:需要写入的文件名称
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void getFileSize(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				String fileAbsolutePath = getAbsoluteFilePathWithCommand(cmd);
				JSONObject retObj = null;
				if (!StringUtil.emptyOrNull(fileAbsolutePath)) {
					File file = FileUtil.getFile(fileAbsolutePath);
					// The size stays 0 when no file object is returned.
					long fileLen = 0;
					if (file != null) {
						fileLen = file.length();
					}
					try {
						retObj = new JSONObject();
						retObj.put("fileSize", fileLen);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 检测文件是否存在，文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。文件路径可以是文件名称，也可以是相对路径或者绝对路径。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/checkFileExist',
	 	arguments: {
	 		relativeFilePath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeFilePath:需要写入文件的相对地址<br/>
	 *            --fileName:需要写入的文件名称
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void checkFileExist(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				String fileAbsolutePath = getAbsoluteFilePathWithCommand(cmd);
				JSONObject retObj = null;
				if (!StringUtil.emptyOrNull(fileAbsolutePath)) {
					boolean isExist = FileUtil.exists(fileAbsolutePath);
					try {
						retObj = new JSONObject();
						retObj.put("isExist", isExist);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}

	/**
	 * 创建一个文件夹（目录），文件只能在沙盒目录下进行读写操作，路径地址输入非此 Webapp 沙盒目录将无法执行。根据页面当前的 URL，dirName，relativeDirPath联合计算出目录地址。如果目录已存在则直接返回成功。
	 * 
	 * <pre>
	 var param = {
	 	command: 'File.gap/makeDir',
	 	arguments: {
	 		relativeDirPath:'/sdcard/webapp/money_file77.txt',  //必要字段
	 		dirName:'uuuuuuuuuuuuuuu',  //非必要字段
	 		fileName:'money_file77.txt'  //非必要字段
	 	},
	 	callBackFunctionName: 'callBackFunctionName1111'
	 };
	 * </pre>
	 * 
	 * @param paramString
	 *            包含""的String的字符串，<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;格式：JSONObject<br/>
	 *            map封装的key：String<br/>
	 *            &nbsp;&nbsp;&nbsp;&nbsp;--relativeDirPath:需要写入文件的相对地址<br/>
	 *            --dirName:需要写入的文件名称
	 * @return 无
	 * @example <br/>
	 *          H5Manager&&H5Manager.handleCommand(param);
	 */
	@JavascriptInterface
	public void makeDir(final String paramString) {

		h5Container.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				H5URLCommand cmd = new H5URLCommand(paramString);
				JSONObject obj = cmd.getArgumentsDict();
				String pageUrl = h5Container.mWebView.getUrl();
				String dirName = obj.optString("dirName", "");
				String relativeDirPath = obj.optString("relativeDirPath", "");
				String absoluteDirPath = H5FilePath.getAbsoluteFilePath(pageUrl, dirName, relativeDirPath);
				// Unlike the other commands, a rejected path still answers with isSuccess false.
				boolean isSuccess = false;
				if (!StringUtil.emptyOrNull(absoluteDirPath)) {
					if (!absoluteDirPath.startsWith("/"))
						absoluteDirPath = absoluteDirPath.substring(1);
					// A trailing slash is added to mark the path as a directory.
					if (!absoluteDirPath.endsWith("/"))
						absoluteDirPath = absoluteDirPath + "/";
					File file = new File(absoluteDirPath);
					// Any existing path counts as success, whether it is a directory or a file.
					isSuccess = file.exists();
					if (!isSuccess) {
						isSuccess = file.mkdirs();
					}
				}
				JSONObject retObj = null;
				try {
					retObj = new JSONObject();
					retObj.put("isSuccess", isSuccess);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 返回结果给 H5
				callBackToH5(cmd.getCallbackTagName(), retObj);
			}
		});
	}
}
