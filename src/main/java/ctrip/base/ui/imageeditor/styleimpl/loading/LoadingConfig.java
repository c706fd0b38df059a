/*
 * Options for a loading dialog: optional text and an optional close-button callback.
 */
package ctrip.base.ui.imageeditor.styleimpl.loading;

/**
 * @title  LoadingConfig
 * @des: loading配置类
 */

public class LoadingConfig {
    public String title;
    public OnCloseBtnClick onCloseBtnClick;

    public interface OnCloseBtnClick {
        void onCloseClick();
    }
}
