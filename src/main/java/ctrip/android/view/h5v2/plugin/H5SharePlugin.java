/*
 * Bridges share requests from H5 pages to the native CTShare component and reports each outcome
 * back to the page. Each JavaScript entry point parses its JSON command with H5URLCommand, then
 * posts the work to mHandler, builds CTShareModel objects and starts a share on h5Activity, doing
 * nothing when h5Activity is null. The static helpers turn a "dataList" JSON array into three
 * things: a bitmask of offered share types, custom and template items, and a data source that
 * picks one entry per chosen platform. The result and click listeners carry the command's callback
 * tag name, so outcomes reach the page's callback.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShare.CTShareDataSourceListener;
import ctrip.business.share.CTShare.CTShareResult;
import ctrip.business.share.CTShare.CTShareResultListener;
import ctrip.business.share.CTShare.CTShareType;
import ctrip.business.share.CTShareCustomItem;
import ctrip.business.share.CTShareMeta;
import ctrip.business.share.CTShareModel;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HybridUrlUtils;

/**
 * 
 * @ClassName: H5SharePlugin
 * @Description: 分享H5插件接口
 */
public class H5SharePlugin extends H5Plugin{

	public String TAG = "Share_a";

	/**
	 * 
	 * @Description: 唤起单个平台分享
	 * 
	 */
	@JavascriptInterface
	public void callOneShare(final String jsFunctionCommand) {
		
		// Logs the raw command first, so even a malformed command that later fails to parse has
		// been logged.
		writeLog(jsFunctionCommand);
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		final JSONObject argumentsDict = urlCommand.getArgumentsDict();
		// The JSON is parsed on the calling thread, while the fields are read and the share is
		// started inside the runnable posted to mHandler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String shareType = argumentsDict.optString("shareType", "");
				String imageUrl = argumentsDict.optString("imageUrl", "");
				String title = argumentsDict.optString("title", "");
				String text = argumentsDict.optString("text", "");
				String linkUrl = argumentsDict.optString("linkUrl", "");
				String businessCode = argumentsDict.optString("businessCode",
						"");
				String miniProgramPath = argumentsDict.optString(
						"miniProgramPath", "");
				String miniProgramId = argumentsDict.optString("miniProgramID",
						"");

				String miniprogramType = argumentsDict.optString("miniprogramType","");

				boolean withShareTicket = argumentsDict.optBoolean(
						"withShareTicket", false);
				// The meta object holds a disable flag, so toasts are on unless meta sets
				// "isDisableShareResultToast" to true; the value is inverted when passed to
				// setShowResultToast.
				boolean isDisableShareResultToast = false;
				boolean showOpenThirdToast = argumentsDict
						.optBoolean("showOpenThirdToast");
				String ext = argumentsDict.optString("ext");

				JSONObject meta = urlCommand.getArgumentsDict().optJSONObject("meta");
				if (meta != null) {
					isDisableShareResultToast = meta.optBoolean("isDisableShareResultToast");
				}

				CTShareModel model = null;
				// A "data:" URL is decoded into a Bitmap locally, while any other value, including
				// an empty string, is handed to the model as a URL.
				if (!StringUtil.emptyOrNull(imageUrl) && imageUrl.startsWith("data:")) {
					Bitmap bitmap = CommonUtil.base64ToBitmap(imageUrl);
					model = new CTShareModel(title, text, linkUrl,bitmap);
				} else {
					model =  new CTShareModel(title, text, linkUrl,imageUrl);
				}
				// The mini-program path is set only when non-empty, and the id travels with it, so
				// an id sent without a path is ignored.
				if (!StringUtil.emptyOrNull(miniProgramPath)) {
					model.setMiniProgramPath(miniProgramPath,miniProgramId);
				}
				if (!StringUtil.emptyOrNull(miniprogramType)){
					model.setMiniprogramType(miniprogramType);
				}
				model.setWithShareTicket(withShareTicket);
				model.setShowResultToast(!isDisableShareResultToast);
				model.setExt(ext);
				model.setShowOpenThirdToast(showOpenThirdToast);
				// The name comes straight from "shareType"; an empty or unknown name is resolved
				// by CTShareType.getShareTypeByName.
				CTShareType sType = CTShareType.getShareTypeByName(shareType);
				if (h5Activity != null) {
					CTShare share = new CTShare(h5Activity, businessCode);
					share.doOneShare(model,sType,createResultListener(H5SharePlugin.this, urlCommand.getCallbackTagName()));
				}
			}
		});

	}

	/**
	 * 
	 * @Description: 唤起自定义分享,使用参数中的dataList
	 */
	@JavascriptInterface
	public void callCustomShare(final String jsFunctionCommand) {
		
		writeLog(jsFunctionCommand);
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		final JSONObject argumentsDict = urlCommand.getArgumentsDict();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String metaJson = null;
				// This carries the "isDisableShareResultToast" value from meta and stays false
				// when meta is absent; it is passed to callShareAction as its disable flag.
				boolean resultToast = false;
				JSONArray dataList = argumentsDict.optJSONArray("dataList");
				String businessCode = argumentsDict.optString("businessCode",
						"");

				JSONObject meta = urlCommand.getArgumentsDict().optJSONObject(
						"meta");
				if (meta != null) {
					// The whole meta object is forwarded as a JSON string, so that CTShareMeta can
					// parse it inside callShareAction.
					metaJson = meta.toString();
					resultToast = meta.optBoolean("isDisableShareResultToast");
				}
				
				if(h5Activity != null){
					callShareAction(h5Activity,(H5Plugin)H5SharePlugin.this,dataList, metaJson,businessCode,resultToast,urlCommand.getCallbackTagName());
				}
			}
		});
	}


	@JavascriptInterface
	public void callSystemShare(final String jsFunctionCommand) {
		writeLog(jsFunctionCommand);
		
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final JSONObject dict = urlCommand.getArgumentsDict();
				String imagePath = dict.optString("imageRelativePath", "");
				String resRootPath = null;
				// A relative path whose first segment names a module is rebuilt on that module's
				// folder. For "mod/img/a.png", position is 3, so the result is
				// getModuleFolderPath(...) followed by "img/a.png". A path with no slash is used
				// unchanged, and resRootPath stays null.
				int position = imagePath.indexOf("/");
				if (position >= 0) {
					resRootPath = HybridUrlUtils
							.getModuleFolderPath(imagePath);
					imagePath = resRootPath
							+ imagePath.substring(position + 1);
				}
				String text = dict.optString("text", "");
				String title = dict.optString("title", "");
				String linkUrl = dict.optString("linkUrl", "");
				String miniProgramPath = dict.optString("miniProgramPath", "");
				String miniProgramId = dict.optString("miniProgramID", "");
				String ext = dict.optString("ext");
				
				JSONObject meta = dict.optJSONObject("meta");
				String metaJson = null;
				if (meta != null) {
					metaJson = meta.toString();
				}
				final int fileSubLength = "file://".length();
				int filePosition = imagePath.indexOf("file://");
				if (filePosition >= 0) {
					imagePath = imagePath.substring(filePosition + fileSubLength);
				}
				// With no module root there is no folder to check against, so the path is decoded
				// as given. Otherwise the image is decoded only when it lies inside the module
				// folder, and a path outside it gives a null bitmap.
				boolean imageInModule = true;
				if (resRootPath != null) {
					String rootFolder = resRootPath;
					int rootFilePosition = rootFolder.indexOf("file://");
					if (rootFilePosition >= 0) {
						rootFolder = rootFolder.substring(rootFilePosition + fileSubLength);
					}
					imageInModule = isInsideFolder(imagePath, rootFolder);
				}
				
				if (h5Activity != null) {
					// The system share passes a null business code and uses doCommonShare, so no
					// dataList or per-platform models are involved here.
					CTShare share = new CTShare(h5Activity, null);
					Bitmap bitmap = imageInModule ? BitmapFactory.decodeFile(imagePath) : null;
					CTShareModel shareModel = new CTShareModel(title, text,
							linkUrl, bitmap);
					if (!StringUtil.emptyOrNull(miniProgramPath)) {
						shareModel.setMiniProgramPath(miniProgramPath,miniProgramId);
					}
					shareModel.setExt(ext);
					share.setShareMeta(CTShareMeta.parseToCTShareMetaObjectFromJsonString(metaJson));
					// The click listener is set before doCommonShare, so that platform taps are
					// reported through the "_clicked" callback.
					share.setShareClickListener(createClickListener(H5SharePlugin.this,urlCommand.getCallbackTagName()));
					share.doCommonShare(shareModel,createResultListener(H5SharePlugin.this,urlCommand.getCallbackTagName()));
				}
			}
		});

	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test. The separator is appended so a sibling folder with a longer name does not match: base
	 * "/x/mod" gives prefix "/x/mod/", which accepts "/x/mod/a.png" and rejects "/x/mod2/a.png".
	 * If canonicalisation throws IOException, the answer is false.
	 */
	private static boolean isInsideFolder(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 
	 * @Description: 分享平台点击回调
	 */
	public static CTShare.CTShareClickListener createClickListener(
			final H5Plugin plugin, final String callbackTagName) {
		// Public wrappers so that other plugins can build the same click and result listeners
		// around their own H5Plugin instance.
		return getShareClickListener(plugin, callbackTagName);
		
	}

	/**
	 * 
	 * @Description: 分享结果回调
	 */
	public static CTShare.CTShareResultListener createResultListener(H5Plugin plugin,String callbackTagName) {
		return getShareResultListener(plugin,callbackTagName);
	}

	/**
	 * 需要使用大参数（dataList）的方法，都可以调用此方法
	 */
	public static void callHyShareAction(final Context context, final H5Plugin plugin, JSONArray dataList,
								  String businessCode, boolean isDisableShareResultToast,
								  String fixCallBackName){
		// Does nothing unless both context and dataList are non-null. Unlike callShareAction, it
		// sets no custom items, templates or meta, and its result listener comes from
		// H5HySharePlugin.
		if (context != null && dataList != null) {
			int shareItemType = getShareTypeFromShareDataList(dataList);
			CTShare share = new CTShare(context, businessCode);
			share.setShareClickListener(getShareClickListener(plugin, fixCallBackName));
			share.doCustomShare(getShareDataSourceListener(dataList,isDisableShareResultToast),
					H5HySharePlugin.getShareResultListener(plugin,
							fixCallBackName), shareItemType);


		}
	}
	
	public static void callShareAction(final Context context,final H5Plugin plugin,JSONArray dataList,String metaJson,
			String businessCode,boolean isDisableShareResultToast,
			String fixCallBackName){
		// Wires the pieces in order: the type mask from the list, custom items (set only when
		// there is at least one), meta, templates, the click listener, and finally doCustomShare
		// with the data source and result listener.
		if (context != null && dataList != null) {
				int shareItemType = getShareTypeFromShareDataList(dataList);
				CTShare share = new CTShare(context, businessCode);
				ArrayList<CTShareCustomItem> customList = getCustomItems(dataList);
				if (customList != null && customList.size() > 0) {
					share.setCustomShare(customList);
				}

				share.setShareMeta(CTShareMeta
						.parseToCTShareMetaObjectFromJsonString(metaJson));
				ArrayList<CTShareTemplateItem> templateModels = getShareTemplateItems(dataList);
				share.setTemplatesData(templateModels);
				share.setShareClickListener(getShareClickListener(plugin,fixCallBackName));
				share.doCustomShare(getShareDataSourceListener(dataList,isDisableShareResultToast),
						getShareResultListener(plugin,fixCallBackName),shareItemType);
			}
	}
	
	/**
	 * The returned source is called lazily with the platform the user chose, and it rebuilds
	 * models from dataList on each call. A null list returns a null listener.
	 */
	public static CTShare.CTShareDataSourceListener getShareDataSourceListener(
			final JSONArray dataList,final boolean isDisableShareResultToast) {
		if (dataList == null) {
			return null;
		}
		CTShareDataSourceListener dataSource = new CTShareDataSourceListener() {

			@Override
			public CTShareModel getShareModel(CTShareType shareType) {
				CTShareModel model = null;
				CTShareModel defaultModel = null;
				// Scans entries in order and returns the first whose "shareType" resolves to the
				// requested type. An entry named "default" (any case) is remembered, and the last
				// such entry before a match wins. Entries that fail getJSONObject are skipped.
				for (int i = 0; i < dataList.length(); i++) {
					try {
						JSONObject dataObject = dataList.getJSONObject(i);
						String title = dataObject.optString("title", "");
						String text = dataObject.optString("text", "");
						String linkUrl = dataObject.optString("linkUrl", "");
						String imageUrl = dataObject.optString("imageUrl", "");
						String itemShareType = dataObject.optString("shareType",
								"");
						String miniProgramPath = dataObject.optString(
								"miniProgramPath", "");
						String miniProgramId = dataObject.optString(
								"miniProgramID", "");
						String miniprogramType = dataObject.optString(
								"miniprogramType","");
						boolean withShareTicket = dataObject.optBoolean(
								"withShareTicket", false);
						String ext = dataObject.optString("ext");


						CTShareType sType = CTShareType
								.getShareTypeByName(itemShareType);
						// Image handling mirrors callOneShare: "data:" URLs become bitmaps and
						// other values are passed as URLs.
						if (!StringUtil.emptyOrNull(imageUrl) && imageUrl.startsWith("data:")) {
							Bitmap bitmap = CommonUtil.base64ToBitmap(imageUrl);
							model = new CTShareModel(title, text, linkUrl,bitmap);
						} else {
							model = new CTShareModel(title, text, linkUrl,imageUrl);
						}
						if (!StringUtil.emptyOrNull(miniProgramPath)) {
							model.setMiniProgramPath(miniProgramPath,miniProgramId);
						}
						if (!StringUtil.emptyOrNull(miniprogramType)){
							model.setMiniprogramType(miniprogramType);
						}
						model.setWithShareTicket(withShareTicket);
						model.setShowResultToast(!isDisableShareResultToast);
						model.setExt(ext);
						if (sType == shareType) {
							return model;
						} else {
							if ("default".equalsIgnoreCase(itemShareType)) {
								defaultModel = model;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// no entry matched the requested type, fall back to the default entry
				return defaultModel;
			}
		};
		return dataSource;
	}

	/**
	 * ORs together the value of every recognised "shareType" across entries. For entries
	 * "WeixinFriend" and "QQ", the result is the WeixinFriend value | the QQ value. Custom and
	 * BuildPic are matched case-sensitively and the rest case-insensitively. Unknown names add
	 * nothing.
	 */
	public static int getShareTypeFromShareDataList(
			JSONArray dataList) {
		int shareType = CTShareType.CTShareTypeNone.getValue();
		try {
			for (int i = 0; i < dataList.length(); i++) {
				// getString throws when an entry lacks "shareType". The catch below then returns
				// the bits gathered so far, and later entries are not examined.
				String shareItemType = dataList.getJSONObject(i).getString(
						"shareType");
				if (CTShareType.CTShareTypeCustom.getName().equals(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeCustom.getValue();
				} else if (CTShareType.CTShareTypeBuildPic.getName().equals(
						shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeBuildPic.getValue();
				} else if (CTShareType.CTShareTypeWeixinFriend.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeWeixinFriend.getValue();
				} else if (CTShareType.CTShareTypeWeixinCircle.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeWeixinCircle.getValue();
				} else if (CTShareType.CTShareTypeSinaWeibo.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeSinaWeibo.getValue();
				} else if (CTShareType.CTShareTypeQQ.getName().equalsIgnoreCase(
						shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeQQ.getValue();
				} else if (CTShareType.CTShareTypeQQZone.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeQQZone.getValue();
				} else if (CTShareType.CTShareTypeSMS.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeSMS.getValue();
				} else if (CTShareType.CTShareTypeEmail.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeEmail.getValue();
				} else if (CTShareType.CTShareTypeCopy.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeCopy.getValue();
				} else if (CTShareType.CTShareTypeIMFriend.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeIMFriend.getValue();
				} else if (CTShareType.CTShareTypeIMDetail.getName()
						.equalsIgnoreCase(shareItemType)) {
					shareType = shareType
							| CTShareType.CTShareTypeIMDetail.getValue();
				} else if(CTShareType.CTShareTypeTemplate.getName().equalsIgnoreCase(shareItemType)){
					shareType = shareType|CTShareType.CTShareTypeTemplate.getValue();
				} else if("Default".equalsIgnoreCase(shareItemType)){
					// Any "Default" entry overrides everything collected, returning None
					// immediately, even if platforms were already added.
					return CTShareType.CTShareTypeNone.getValue();
				}
			}
			return shareType;
		} catch (Exception localException) {
			LogUtil.e(localException.getMessage());
			return shareType;
		}

	}

	/**
	 * A listener that reports back exists only when there is a non-empty callback name and a
	 * non-null plugin. Otherwise a no-op listener is returned, so callers never receive null.
	 */
	private static CTShare.CTShareResultListener getShareResultListener(final H5Plugin plugin,final String fixCallBackName){
		if (!StringUtil.emptyOrNull(fixCallBackName) && plugin != null) {
			return new CTShareResultListener() {
				
				@Override
				public void onShareResultBlock(CTShareResult shareResultType, CTShareType shareType, String msg) {
					// The payload carries the result value and the platform name. A JSONException
					// while filling it is only printed, and the payload is still sent as far as it
					// was filled.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("shareResult", shareResultType.getValue());
						jsonObject.put("shareType", shareType.getName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Success calls back with the payload alone. Every other result adds an error
					// string with a code: -202 cancelled, -201 failed, -203 bad parameters, and
					// -204 followed by the library's msg for anything else.
					if (shareResultType == CTShareResult.CTShareResultSuccess) {
						//分享成功
						plugin.callBackToH5(fixCallBackName, jsonObject);
					}else{
						String fail = "";
						if(shareResultType == CTShareResult.CTShareResultCancel){
							fail = "(-202)分享被取消";
						}else if(shareResultType == CTShareResult.CTShareResultFail){
							fail = "(-201)分享失败";
						}else if(shareResultType == CTShareResult.CTShareResultParamError) {
							fail = "(-203)分享参数有错误";
						} else {
							fail = "(-204)" + msg;
						}
						plugin.callBackToH5(fixCallBackName, fail, jsonObject);
					}
				}
			};
		}
		return new CTShareResultListener() {
			
			@Override
			public void onShareResultBlock(CTShareResult shareResultType, CTShareType shareType, String msg) {
				
			}
		};
	}

	/**
	 * Same guard as the result listener. A click is both broadcast as "ShareClickEvent" and sent
	 * to the page under the tag name plus "_clicked", for example "cb1" becomes "cb1_clicked".
	 */
	private static CTShare.CTShareClickListener getShareClickListener(final H5Plugin plugin,final String fixCallBackName){
		
		if (!StringUtil.emptyOrNull(fixCallBackName) && plugin != null) {
			return new CTShare.CTShareClickListener() {
				public void doClick(CTShareType type) {
					JSONObject json = new JSONObject();
					try {
						json.put("shareType" ,type.getName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CtripEventCenter.getInstance().sendMessage("ShareClickEvent", json);
					String clickedCallbackTagName = fixCallBackName + "_clicked";
					plugin.callBackToH5(clickedCallbackTagName, json);
				}
			};
		}
		return new CTShare.CTShareClickListener() {
			public void doClick(CTShareType type) {
				
			}
		};
	}
	
	/**
	 * Collects only entries whose "shareType" equals the Custom name exactly, parsing each whole
	 * entry into CTShareCustomItem. Entries that fail to parse or lack "shareType" are skipped.
	 */
	private static ArrayList<CTShareCustomItem> getCustomItems(JSONArray customData) {
		ArrayList<CTShareCustomItem> customList = new ArrayList<CTShareCustomItem>();
		for (int i = 0; i < customData.length(); i++) {
			try {
				JSONObject modelObject = customData.getJSONObject(i);
				String shareType = modelObject.getString("shareType");
				if (CTShareType.CTShareTypeCustom.getName().equals(shareType)) {
					CTShareCustomItem customModel = JsonUtils.parse(
							modelObject.toString(), CTShareCustomItem.class);
					if (customModel != null) {
						customList.add(customModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return customList;
	}

	/**
	 * Same filter for Template entries, but it returns null for a null array and catches any
	 * Exception per entry, so one bad entry does not stop the rest.
	 */
	public static ArrayList<CTShareTemplateItem> getShareTemplateItems(JSONArray templatesData) {
		if(null == templatesData){
			return null;
		}
        ArrayList<CTShareTemplateItem> list = new ArrayList<CTShareTemplateItem>();
        for (int i = 0; i < templatesData.length(); i++) {
            try {
                JSONObject modelObject = templatesData.getJSONObject(i);
                String shareType = modelObject.getString("shareType");
                if(CTShareType.CTShareTypeTemplate.getName().equals(shareType)) {
                    CTShareTemplateItem model = JsonUtils.parse(modelObject.toString(), CTShareTemplateItem.class);
                    if (model != null) {
                        list.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
