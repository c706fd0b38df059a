/*
 * Receives the image picker's outcome and replies to the H5 page that issued the command. A cancel
 * replies straight away with an empty object. A single camera shot is converted by the plugin's
 * static helper and answered inline. Any other selection is built into per-image results,
 * serialized under "images", and handed to CallbackPoster for delivery through the plugin's
 * handler.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerCallback;
import ctrip.business.pic.picupload.ImageUtils;
import ctrip.business.plugin.h5.H5BaseImagePluginV2;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickResultCallback implements ImagePickerCallback {
    public final H5ImagePlugin plugin;
    public final H5URLCommand command;
    public final boolean needImageBase64;

    public PickResultCallback(H5ImagePlugin plugin, H5URLCommand command, boolean needImageBase64) {
        this.plugin = plugin;
        this.command = command;
        this.needImageBase64 = needImageBase64;
    }

    @Override
    public void onPickCancel() {
        // Cancel still sends a reply, carrying an empty object, under the same callback tag.
        plugin.callBackToH5(command.getCallbackTagName(), new JSONObject());
    }

    @Override
    public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> imageListInfo) {
        try {
            // Only exactly one camera image takes this shortcut; several camera images or any
            // gallery pick go through the list branch below.
            if (imageListInfo != null && imageListInfo.size() == 1 && imageListInfo.get(0).isFromCamera) {
                JSONObject responseObject = H5ImagePlugin.handlerPicInfoList(imageListInfo);
                plugin.callBackToH5(command.getCallbackTagName(), responseObject);
            } else {
                List<H5BaseImagePluginV2.ImageResult> resultList = new ArrayList<>();
                for (ImagePicker.ImageInfo item : imageListInfo) {
                    H5BaseImagePluginV2.ImageResult result = new H5BaseImagePluginV2.ImageResult();
                    result.success = true;
                    result.remoteUrl = item.servicePath;
                    result.localPath = item.nativePath;
                    // Location is read from the local file, with index 0 used as longitude and
                    // index 1 as latitude.
                    result.longitude = ImageUtils.getImageLocation(result.localPath)[0];
                    result.latitude = ImageUtils.getImageLocation(result.localPath)[1];
                    if (this.needImageBase64)
                        result.imageBase64 = H5BaseImagePluginV2.imageToBase64Str(item.nativePath);
                    // The uploaded name is copied only when the original image path is non-empty
                    // and that file still exists on disk.
                    if (!StringUtil.isEmpty(item.originImagePath) && new File(item.originImagePath).exists())
                        result.uploadedFileName = item.uploadedFileName;
                    resultList.add(result);
                }

                JSONObject responseObject = new JSONObject();
                // The results pass through JsonUtils as a JSON string and are parsed back into a
                // JSONArray so they nest under "images".
                responseObject.putOpt("images", new JSONArray(JsonUtils.toJson(resultList)));

                // Unlike the camera branch, this reply goes through the plugin's handler instead
                // of being sent inline.
                plugin.mHandler.post(new CallbackPoster(this, responseObject));
            }
        } catch (Exception e) {
            // Failures are only printed, and the page gets no callback in that case.
            e.printStackTrace();
        }
    }
}
