/*
 * Exposes file operations to H5 pages, each confined to a path built from the page URL plus a file
 * or directory name and a relative path. Every bridge method except uploadFiles posts its work to
 * mHandler, parses the JSON argument with H5URLCommand, resolves a path, performs the operation
 * and answers with callBackToH5 under the command's callback tag. Path resolution refuses any ".."
 * segment, and it chooses between PackageFilePath's SD-card and sandbox locations by checking for
 * the "sdcard_" prefix. When no path can be built, most methods still call back, but with null
 * data. uploadFiles instead calls H5FileUtilPluginV2 by reflection and receives its result through
 * OnFileCallback.
 */
package ctrip.android.view.h5v2.plugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

import ctrip.android.pkg.PackageFilePath;
import ctrip.business.plugin.h5.H5FileUtilPluginV2;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS Plugin <br>
 * 文件相关插件
 */
public class H5FilePlugin extends H5Plugin{

	// 以 "sdcard_"开头的文件或文件夹，将会存储到sd卡上
	public static final String SDCARDPREFIX = "sdcard_";
	public String TAG = "File_a";
	
	/**
	 * Receives the result of the reflective uploadFiles call; the JSONObject is passed to the page
	 * unchanged.
	 */
	public interface OnFileCallback{
		public void callback(JSONObject result);
	}
	
	/** 递归删除文件/文件夹。*/
	public static boolean deleteFileTree(File file){
		// Returns only the result of deleting the given file or directory itself; failures on
		// children are not reported separately.
		return deleteFiles(file);
	}
	
	/** 判断是否为sd卡路径*/
	public static boolean isSdCardPath(String fileName, String relativeFilePath){
		// Public wrapper so makeDir can apply the same SD-card rule to its directory arguments.
		return sdCardFileOperator(fileName, relativeFilePath);
	}

	/**
	 * Depth-first delete: a directory's contents are removed before the directory, because
	 * File.delete fails on a non-empty directory. null returns false, and a path that does not
	 * exist reaches file.delete(), which returns false.
	 */
	private static boolean deleteFiles(File file) {
		if (file == null) return false;
		if (file.exists()) {
			// 判断文件是否存在
		File[] files = file.listFiles();
		// 声明目录下所有的文件 files[];
		if (files != null) {
			// listFiles returns null for a plain file or on an I/O error, so a plain file skips
			// straight to its own delete.
			for (int i = 0; i < files.length; i++) {
			// 遍历目录下所有的文件
				if (files[i].isDirectory()) {
				// 判断是否为文件夹
					deleteFiles(files[i]);
				// 递归删除目录中的子目录下
					} else {
						// The boolean result of each child delete is not checked.
						files[i].delete();
// 删除文件
	}
	}
	}
		}
		// By now a directory has had its contents removed, so this single delete decides the
		// returned value.
		return file.delete();
	}
	
	
	/**
	 * 根据command的arguments生成数据获取的绝对路径
	 * @param command
	 * @return
	 */
	public static String getAbsoluteFilePathWithCommand(H5URLCommand command){
		// An empty string means no usable path; every caller tests the result with emptyOrNull and
		// then skips the file operation.
		String absoluteFilePath = "";
		JSONObject argumentsDict = command.getArgumentsDict();
		if(argumentsDict!=null){
			// optString with a "" default turns a missing key into an empty string rather than an
			// exception.
			String pageUrl = argumentsDict.optString("pageUrl","");
			String fileName = argumentsDict.optString("fileName", "");
			String relativeFilePath =argumentsDict.optString("relativeFilePath", "");

			// A relative path of "res/../x" splits into "res", ".." and "x", so it is rejected
			// here and "" is returned before any path is built.
			if(containsParentReference(fileName) || containsParentReference(relativeFilePath)){
				return absoluteFilePath;
			}

			// The prefix check decides the storage root only; both branches receive the same three
			// arguments.
			if(sdCardFileOperator(fileName, relativeFilePath)){
				//存储到sd卡
				absoluteFilePath = PackageFilePath.getSDCardAbsoluteFilePath(pageUrl, fileName, relativeFilePath);
						
			}else{
				absoluteFilePath = PackageFilePath.getAbsoluteFilePath(pageUrl, fileName, relativeFilePath);
			}
			
		}
		return absoluteFilePath;
	}

	/**
	 * Splits on forward and back slashes and trims each segment, so " .. " matches while names
	 * such as "..." or "a.." do not. null or empty input returns false.
	 */
	private static boolean containsParentReference(String path){
		if(StringUtil.emptyOrNull(path)){
			return false;
		}
		// In Java source, "[/\\\\]" is the regular expression [/\\], which matches one slash or
		// one backslash.
		for(String segment : path.split("[/\\\\]")){
			if("..".equals(segment.trim())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将文件存到sd卡的判断
	 * @param fileName
	 * @param relativeFilePath
	 * @return
	 */
	private static boolean sdCardFileOperator(String fileName, String relativeFilePath){
		// A non-empty fileName decides alone. Otherwise the last segment of relativeFilePath
		// decides: "res/sdcard_cache" gives "sdcard_cache" and true, "res/data/" gives "" and
		// false, and with no "/" the index is -1 + 1 = 0, so the whole string is tested.
		boolean isSdCard = false;
		try{
			if(StringUtil.emptyOrNull(fileName)){
				if(StringUtil.emptyOrNull(relativeFilePath)){
					return isSdCard;
				}
				String tmpFileName = relativeFilePath.substring(relativeFilePath.lastIndexOf("/")+1);
				if(StringUtil.emptyOrNull(tmpFileName)){
					return isSdCard;
				}
				if(tmpFileName.startsWith(SDCARDPREFIX)){
					isSdCard = true;
				}
			}else{
				if(fileName.startsWith(SDCARDPREFIX)){
					isSdCard = true;
				}
			}
		}catch (Exception e) {
			// Any exception is logged and the method falls back to false, which selects the
			// sandbox location.
			e.printStackTrace();
			Log.e("H5FilePlugin","sdCardFileOperator exception.");
		}
		return isSdCard;
	}
	
	/**
	 * 检测制定路径文件是否存在
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 	
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "fileName" : "name_beijingjingguanlu",
		 * <br> "relativeFilePath":"res\/data",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>fileName: 文件名。非必填参数
	 * <br> relativeFilePath:文件相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "isExist":true
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>isExist：boolean类型，文件/文件夹是否存在
	 * <br>
	 */
	@JavascriptInterface
	public void checkFileExist(String jsonString){
		// A final copy lets the anonymous Runnable capture the argument.
		final String commandString = jsonString;
		writeLog(commandString);
		// Posting makes the bridge call return at once; the result reaches the page later through
		// the callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final H5URLCommand command = new H5URLCommand(commandString);
				String dataFilePath = getAbsoluteFilePathWithCommand(command);
				JSONObject callBackDataObj = null;
				// An empty path comes from missing arguments or a ".." segment; in that case no
				// exists() check is made.
				if(!StringUtil.emptyOrNull(dataFilePath)){
					boolean isFileExist = new File(dataFilePath).exists();
					//callBack
					try {
						callBackDataObj = new JSONObject();
						callBackDataObj.put("isExist", isFileExist);
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The page is always answered here, with null data when no path could be built.
				callBackToH5(command.getCallbackTagName(), callBackDataObj);
			}
		});


	}
	
	/**
	 * 删除文件/文件夹
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "fileName" : "name_beijingjingguanlu",
		 * <br> "relativeFilePath":"res\/data",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 *  
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>fileName: 文件名。非必填参数
	 * <br> relativeFilePath:文件相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "isSuccess":true
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>isSuccess:boolean类型，是否删除成功
	 * <br>
	 */
	@JavascriptInterface
	public void deleteFile(String jsonString){
		final String commandString = jsonString ;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				H5URLCommand command = new H5URLCommand(commandString);
				String dataFilePath = getAbsoluteFilePathWithCommand(command);
				JSONObject callBackDataObj = null;
				if(!StringUtil.emptyOrNull(dataFilePath)){
					try {
						// isSuccess is written only when deleteFileTree returns without throwing.
						// An exception is printed and leaves callBackDataObj null.
						deleteFileTree(new File(dataFilePath));
						callBackDataObj = new JSONObject();
						callBackDataObj.put("isSuccess", true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				//callBack
				callBackToH5(command.getCallbackTagName(), callBackDataObj);
			}
		});

	}

	/**
	 * 获取当前页面沙盒name
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
	 * <br>{
	 * <br> "pageUrl":"语句多",
	 * <br>"callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
	 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * <br>
	 * <br>回调示例：
	 * 
	 * <br>{
	 * <br>    "sandboxName":"CSRWeb"
	 * <br>}
	 * <br>回调说明：
	 * 
	 * <br>sandboxName:沙盒name
	 * <br>
	 */
	@JavascriptInterface
	public void getCurrentSandboxName(String jsonString){
		final String commandString = jsonString ;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				H5URLCommand command = new H5URLCommand(commandString);
				JSONObject argumentsDict = command.getArgumentsDict();
				JSONObject callBackDataObj = null;
				if(argumentsDict!=null){
					String pageUrl = argumentsDict.optString("pageUrl","");
					// The sandbox name depends only on the page URL; an empty result leads to a
					// callback with null data.
					String sandboxName = PackageFilePath.getSandboxNameByPageURL(pageUrl);
					if(!StringUtil.emptyOrNull(sandboxName)){
						try{
							callBackDataObj = new JSONObject();
							callBackDataObj.put("sandboxName", sandboxName);
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// This callback sits inside the null check, so a command with no arguments
					// gets no reply at all.
					callBackToH5(command.getCallbackTagName(), callBackDataObj);
				}

			}
		});


	}
	
	
	
	/**
	 * 获取文件大小
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "fileName" : "name_beijingjingguanlu",
		 * <br> "relativeFilePath":"res\/data",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>fileName: 文件名。非必填参数
	 * <br> relativeFilePath:文件相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "fileSize":1000
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>fileSize：文件大小，单位字节
	 * <br>
	 */
	@JavascriptInterface
	public void getFileSize(String jsonString){
		final String commandString = jsonString ;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				H5URLCommand command = new H5URLCommand(commandString);
				String dataFilePath = getAbsoluteFilePathWithCommand(command);
				JSONObject callBackDataObj = null;
				if(!StringUtil.emptyOrNull(dataFilePath)){
					// If FileUtil.getFile returns null, fileSize stays at 0, so the page receives
					// 0.
					File file = FileUtil.getFile(dataFilePath);
					long fileSize = 0;
					if(file!=null){
						fileSize = file.length();
					}

					try {
						callBackDataObj = new JSONObject();
						callBackDataObj.put("fileSize", fileSize);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//callBack
				callBackToH5(command.getCallbackTagName(), callBackDataObj);
			}
		});

	}
	
	
	
	/**
	 * 获取沙盒根目录路径
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "sanboxRootPath":"/data/data/ctrip.android.view"
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>sanboxRootPath：sanboxRootPath路径地址
	 * <br>
	*/
	@JavascriptInterface
	public void getSanboxRootPath(String jsonString){
		final String commandString = jsonString;
		writeLog(jsonString);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				H5URLCommand command = new H5URLCommand(commandString);
				JSONObject jsonObject = command.getArgumentsDict();
				JSONObject callBackDataObj = null;
				// The arguments are not read, but a command without them still gets no callback.
				if (jsonObject != null) {
					//返回沙盒根目录路径
					String sandBoxRootPath = FoundationContextHolder.context.getFilesDir().getParent();
					if(!StringUtil.emptyOrNull(sandBoxRootPath)){
						try {
							callBackDataObj = new JSONObject();
							callBackDataObj.put("sanboxRootPath", sandBoxRootPath);
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
					callBackToH5(command.getCallbackTagName(),callBackDataObj);
				}
			}
		});


	}
	
	/**
	 * 新建文件夹
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "dirName" : "name_beijingjingguanlu",
		 * <br> "relativeDirPath":"res\/data",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>dirName: 文件夹名。非必填参数
	 * <br> relativeDirPath:文件夹相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "isSuccess":true
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>isSuccess：boolean类型，是否成功
	 * <br>
	 */
	@JavascriptInterface
	public void makeDir(String jsonString){
		final String commandString = jsonString;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				final H5URLCommand command = new H5URLCommand(commandString);
				JSONObject argumentsDict = command.getArgumentsDict();
				JSONObject callBackDataObj = null;

				if(argumentsDict!=null){
					String pageUrl = argumentsDict.optString("pageUrl", "");
					String dirName = argumentsDict.optString("dirName", "");
					String relativeDirPath = argumentsDict.optString("relativeDirPath", "");

					String dirPath = "";
					// This repeats the ".." guard of getAbsoluteFilePathWithCommand because the
					// directory arguments use the keys dirName and relativeDirPath, which that
					// helper does not read.
					if(containsParentReference(dirName) || containsParentReference(relativeDirPath)){
						dirPath = "";
					}else if(isSdCardPath(dirName, relativeDirPath)){
						//存储到sd卡
						dirPath = PackageFilePath.getSDCardAbsoluteFilePath(pageUrl,dirName,relativeDirPath);
					}else{
						dirPath = PackageFilePath.getAbsoluteFilePath(pageUrl,dirName,relativeDirPath);
					}
					if(!StringUtil.emptyOrNull(dirPath)){
						if (!dirPath.startsWith("/")) {
							dirPath = dirPath.substring(1);
						}if(!dirPath.endsWith("/")){
							dirPath = dirPath+"/";
						}

						// An existing path is reported as success without calling mkdirs; mkdirs
						// also creates any missing parent directories and returns false if
						// creation fails.
						File file = new File(dirPath);
						boolean isDeployed = file.exists();
						if(!isDeployed){
							isDeployed = file.mkdirs();
						}
						try {
							callBackDataObj = new JSONObject();
							callBackDataObj.put("isSuccess", isDeployed);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					//callBack
					callBackToH5(command.getCallbackTagName(), callBackDataObj);
				}
			}
		});


	}
	
	/**
	 * 读取文件文本
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "fileName" : "name_beijingjingguanlu",
		 * <br> "relativeFilePath":"res\/data",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>fileName: 文件名。非必填参数
	 * <br> relativeFilePath:文件相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "text":"这是test"
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>text: 文本内容
	 * <br>
	 */
	@JavascriptInterface
	public void readTextFromFile(String jsonString){
		final String commandString = jsonString ;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				final H5URLCommand command = new H5URLCommand(commandString);
				String dataFilePath = getAbsoluteFilePathWithCommand(command);
				JSONObject callBackDataObj = null;
				if(!StringUtil.emptyOrNull(dataFilePath)){
					// The whole file is read into one string and returned under "text".
					String fileText = FileUtil.file2String(new File(dataFilePath));
					try {
						callBackDataObj = new JSONObject();
						callBackDataObj.put("text", fileText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//callBack
				callBackToH5(command.getCallbackTagName(), callBackDataObj);
			}
		});


	}
	
	/*
	 * 选择多文件
	 */
	@JavascriptInterface
    @SuppressWarnings("rawtypes")
	public void uploadFiles(String jsonString){
		// Looks up a public uploadFiles(String, OnFileCallback) method on H5FileUtilPluginV2.
		// Unlike the other bridge methods, this runs on the calling thread with no writeLog and no
		// posting.
		Class classh5fileutil = H5FileUtilPluginV2.class;
		Object[] objArray = new Object[2];
		final H5URLCommand command = new H5URLCommand(jsonString);
		JSONObject json = command.getArgumentsDict();
		try {
			Class[] paramsClass = {String.class, OnFileCallback.class};
			Method method = classh5fileutil.getMethod("uploadFiles", paramsClass);
			// If the command has no arguments, json is null and toString throws; the catch below
			// prints it and no callback is sent.
			objArray[0] = json.toString();
			objArray[1] = new OnFileCallback() {
				
				@Override
				public void callback(JSONObject result) {
					//回调js，传递选中文件路径
					callBackToH5(command.getCallbackTagName(), result);
				}
			};
			// The null receiver requires the target method to be static. Any reflective failure,
			// including an exception thrown inside the target, is caught below and the page gets
			// no reply.
			method.invoke(null, objArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 新建文件并写入
	 * @param jsonString
	 * 
	 * <br>参数格式示例
	 * 
		 * <br>{
		 * <br> "pageUrl":"语句多",
		 * <br> "fileName" : "name_beijingjingguanlu",
		 * <br> "relativeFilePath":"res\/data",
		 *  <br> "isAppend":"true",
		 *  <br> "text":"写入文本",
	       <br> "callbackTagName":"AaCtcropImage_cda8bd58-b26d-4a83-897b-7d8649103826"
		 * <br>}
	 * 
	 * <br>参数说明
	 * 
	 * <br>pageUrl: 页面地址。必填参数。
	 * <br>fileName: 文件名。非必填参数
	 * <br> relativeFilePath:文件相对路径。必填参数。如:"res/data" 
	 * <br>callbackTagName:  CallBack标签名
	 * <br>text: 写入文本, 可以为空，为空即新建文件
	 * <br>isAppend: 是否追击写入，新建文件可不填，默认为false
	 * <br>
	 * 
	 * <br>回调示例：
	 * 
		 * <br>{
		 * <br>    "isSuccess":true
		 * <br>}
	 * <br>
	 * <br>回调说明：
	 * 
	 * <br>isSuccess：操作后的布尔值
	 * <br>
	 */
	@JavascriptInterface
	public void writeTextToFile(String jsonString){
		final String commandString = jsonString ;
		writeLog(jsonString);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				final H5URLCommand h5urlCommand = new H5URLCommand(commandString);
				JSONObject argumentsDict = h5urlCommand.getArgumentsDict();
				String dataFilePath = getAbsoluteFilePathWithCommand(h5urlCommand);
				JSONObject callBackDataObj = null;
				// Writing needs both the arguments and a resolved path; otherwise the page is
				// answered with null data.
				if(argumentsDict!=null&&!StringUtil.emptyOrNull(dataFilePath)){
					String text = argumentsDict.optString("text", "");
					// org.json's optBoolean accepts a JSON boolean or the string "true" in any
					// letter case, so the documented "isAppend":"true" enables append.
					boolean isAppend = argumentsDict.optBoolean("isAppend", false);
					// Append is a read-then-rewrite: with file content "ab", text "cd" and
					// isAppend true, the existing text is read and "abcd" is written over the
					// file. With empty text the read is skipped and "" is passed to string2File.
					if(isAppend&&text.length()>0){
						//追加写入，需要判断文件是否存在
						if(FileUtil.isFileExist(dataFilePath)){
							File file = FileUtil.getFile(dataFilePath);
							if(file!=null){
								String fileText = FileUtil.file2String(file);
								text = fileText+text;
							}
						}
					}
					boolean isSuccess = FileUtil.string2File(text, dataFilePath);
					try {
						callBackDataObj = new JSONObject();
						callBackDataObj.put("isSuccess", isSuccess);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//callBack
				callBackToH5(h5urlCommand.getCallbackTagName(), callBackDataObj);
			}
		});


	}
	
}
