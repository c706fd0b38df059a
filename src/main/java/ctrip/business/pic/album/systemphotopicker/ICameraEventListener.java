/*
 * Declares one no-argument callback, onReCamera, for camera event listeners.
 */
package ctrip.business.pic.album.systemphotopicker;

/**
 * 系统相册Picker系统相机事件监听器
 */
public interface ICameraEventListener {
    void onReCamera();
}
