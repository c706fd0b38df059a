/*
 * Opens the native image picker for the web page with settings taken from the call's arguments,
 * and turns picked images into JSON for the page. selectAndUploadImages maps the argument JSON
 * onto UploadImageParams and UploadImageOptions through JsonUtils.parse and applies defaults and
 * limits. It then hands the picker a PickResultCallback carrying this plugin, the command and the
 * base64 flag. handlerPicInfoList clears a cache folder on each call and returns scaled images as
 * base64 strings alongside their original paths.
 */
package ctrip.android.view.h5v2.plugin;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.business.plugin.h5.H5BaseImagePluginV2;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeprecatedApiReporter;

public class H5ImagePlugin extends H5BaseImagePluginV2 {

	public static JSONObject handlerPicInfoList(ArrayList<ImagePicker.ImageInfo> imageListInfo) {
        JSONArray nativePhotoListData = new JSONArray();
        JSONArray nativeImageListPaths = new JSONArray();
        // The h5ImageCache folder is emptied and deleted before being recreated, so each call
        // starts from fresh scaled copies.
        String cacheDir = FoundationContextHolder.context.getCacheDir().getAbsolutePath() + "/h5ImageCache";
        File file = new File(cacheDir);
        if (file.exists()) {
            File[] oldFiles = file.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            file.delete();
        }
        file.mkdirs();
        for (int i = 0; i < imageListInfo.size(); i++) {
            String originImagePath = imageListInfo.get(i).imagePath;
            nativeImageListPaths.put(originImagePath);

            // Joining nanoTime and currentTimeMillis gives each image scaled in this loop its own
            // file name.
            String nativeImagePath = cacheDir + "/" + System.nanoTime() + "_" + System.currentTimeMillis();
            // Scales toward a fixed 200 * 1024 = 204800 byte target, independent of the
            // maxImageFileSize a request asked for.
            ImagePickerUtil.createScaleImage(originImagePath, nativeImagePath, 200 * 1024);
            byte[] image_data = FileUtil.readBinaryFromFile(nativeImagePath);
            String imageStr = null;
            if(image_data != null) {
                try {
                    imageStr = Base64.encodeToString(image_data, Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An image whose scaled file can't be read or encodes to nothing is left out of
            // photoList while its path stays in imagePathList, so the two arrays can differ in
            // length and index.
            if(!StringUtil.emptyOrNull(imageStr)) {
                nativePhotoListData.put(imageStr);
            }
        }
        JSONObject photoListJson = new JSONObject();
        try {
            photoListJson.put("photoList", nativePhotoListData);
            photoListJson.put("imagePathList", nativeImageListPaths);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoListJson;
    }

	@JavascriptInterface
	public void selectAndUploadImages(String uri) {
		final H5URLCommand command = new H5URLCommand(uri);
		final JSONObject argumentsDic = command.getArgumentsDict();
		// Reported on every call, even when the arguments are missing and no picker opens.
		DeprecatedApiReporter.reportDeprecatedApi("H5ImagePlugin", "selectAndUploadImages");
		if (argumentsDic != null) {
			int maxSelectableCount = 1;
			boolean canEditViaAlbum, canEditViaCamera;
			int maxImageFileSize = 200 * 1024;
			boolean directUpload;
			boolean needImageBase64 = false;
			String buChannel = "";
			UploadImageParams uploadImageParams = JsonUtils.parse(argumentsDic.toString(), UploadImageParams.class);
			maxSelectableCount = uploadImageParams.maxSelectableCount;
			// Zero, which is also what an absent key parses to, falls back to one image; a zero
			// size likewise falls back to 200 * 1024 bytes.
			if (maxSelectableCount == 0) {
				maxSelectableCount = 1;
			}
			maxImageFileSize = uploadImageParams.maxImageFileSize;
			if (maxImageFileSize == 0) {
				maxImageFileSize = 200 * 1024;
			}
			UploadImageOptions uploadImageOptions = uploadImageParams.options;
			if (uploadImageOptions != null) {
				needImageBase64 = uploadImageOptions.needImageBase64;
				buChannel = uploadImageOptions.buChanel;
			}
			ImagePicker imagePicker = new ImagePicker(FoundationContextHolder
					.getCurrentActivity());
			canEditViaAlbum = uploadImageParams.canEditViaAlbum;
			canEditViaCamera = uploadImageParams.canEditViaCamera;
			directUpload = true;
			int titleRate = 1;
			// With base64 requested, selection is capped at 4 images, so a request for 9 becomes 4
			// while requests of 4 or fewer stay as they are.
			if (needImageBase64 && maxSelectableCount > 4) {
				maxSelectableCount = 4;
			}
			// Editing is offered when either album or camera editing was asked for; directUpload
			// is always true here, whatever the options say.
			imagePicker.openImageUpload(maxSelectableCount, maxImageFileSize, canEditViaAlbum || canEditViaCamera,
					directUpload, "", titleRate, buChannel, true, true, true, new PickResultCallback(this, command, needImageBase64));
		}
	}

	@ProguardKeep
	public static class UploadImageParams {
		public int maxSelectableCount;
		public boolean canEditViaAlbum;
		public boolean canEditViaCamera;
		public int maxImageFileSize;
		public UploadImageOptions options;

	}

	@ProguardKeep
	public static class UploadImageOptions {
		public boolean isPublic;
		public boolean getExif;
		public boolean directUpload;
		public boolean needImageBase64 = false;
		/**
		 * The business channel is read from the JSON key buChanel, matching this field name
		 * exactly.
		 */
		public String buChanel;
	}

}
