/*
 * Plain data read by dialog implementations: the title, two button texts and the click callback.
 */
package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

/**
 * @title  DialogBoxConfig
 * @des: 弹出框配置类
 */

public class DialogBoxConfig {
    public String title;
    public String btnNegativeText;
    public String btnPositiveText;
    public OnDialogBoxClickCallback callback;
}
