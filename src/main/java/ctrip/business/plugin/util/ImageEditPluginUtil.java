/*
 * Opens the image editor from a JSON parameter string and hands the edited result back as JSON.
 * setupImageEdit first logs a dev trace of the call, then parses the string into ImageEditParams.
 * If parsing fails, no editor opens and the callback is never invoked. When a result arrives, only
 * the first returned image's edited path is wrapped into a CallbackSelectAlbumImagesData, which is
 * serialized for the plugin callback.
 */
package ctrip.business.plugin.util;

import android.app.Activity;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.ImageEditorManager;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.model.CallbackImageInfo;
import ctrip.business.plugin.model.CallbackSelectAlbumImagesData;
import ctrip.business.plugin.model.ImageEditParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageEditPluginUtil {

    public interface IImageEditPluginCallback {
        void onImageEditResult(JSONObject imageEditResult);
    }

    /**
     * The context and the platform may both be null, and placeholder text is logged in their
     * place, because this trace is written before any validation.
     */
    private static void logImageEditInit(Activity context, String callFromParams, InvokFromPlatform callFromType) {
        Map<String, Object> map = new HashMap<>();
        map.put("context_msg", context == null ? "context is null" : context.getClass().getName());
        map.put("params", callFromParams);
        map.put("callFromPlatform", callFromType != null ? callFromType.getName() : "");
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_image_edit_init", map);
    }

    public static void setupImageEdit(InvokFromPlatform callFromType, Activity context, String callFromParams, final IImageEditPluginCallback callback) {
        logImageEditInit(context, callFromParams, callFromType);
        ImageEditParams params = DataParseUtil.parseObjectFromJsonString(callFromParams, ImageEditParams.class);
        if (params != null) {
            ImageEditorManager.getInstance().openImageEditor(context, params, false, new IImageEditor.OpenImageEditCallback() {
                @Override
                public void onResult(ArrayList<CTImageEditImageModel> resultImages) {
                    if (callback != null) {
                        CallbackSelectAlbumImagesData result = new CallbackSelectAlbumImagesData();
                        // With no images, imagesInfo stays unset but the callback still fires with
                        // that otherwise empty result object. Any images after the first are
                        // dropped.
                        if (resultImages != null && resultImages.size() > 0) {
                            CallbackImageInfo imageInfo = new CallbackImageInfo();
                            imageInfo.imagePath = resultImages.get(0).getEditImagePath();
                            result.imagesInfo = Collections.singletonList(imageInfo);
                        }
                        callback.onImageEditResult(DataParseUtil.getJSONObjectFromObj(result));
                    }
                }

                // Cancelling is not forwarded, so the plugin callback gets no reply in that case.
                @Override
                public void onCancel() {
                }
            });
        }
    }
}
