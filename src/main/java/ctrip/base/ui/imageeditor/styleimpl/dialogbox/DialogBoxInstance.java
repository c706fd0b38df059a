/*
 * Returns the dialog implementation from the external API config, or a new CDialogBox when that
 * lookup yields null or throws.
 */
package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig;

/**
 * @title  DialogBoxInstance
 * @des: 弹出框实例创建类
 */

public class DialogBoxInstance {
    /**
     * 创建弹出框
     */
    public static IDialogBox create() {
        try {
            IDialogBox dialogBox = null;
            try {
                // Any Exception from this lookup chain is ignored and falls through to the
                // default.
                dialogBox = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getDialogBoxInstance();
            } catch (Exception e) {
            }
            if (dialogBox != null) {
                return dialogBox;
            }
            return new CDialogBox();
        } catch (Throwable e) {
            e.printStackTrace();
            // Only a Throwable that escapes the inner catch reaches here, and callers then get
            // null.
            return null;
        }
    }
}
