/*
 * Lists four picker actions with fixed ids 0 to 3; the hold fragment launches only ACTION_PHOTO
 * and ACTION_VIDEO.
 */
package ctrip.business.pic.album.systemphotopicker;

public enum PhotoPickerActionType {
    ACTION_PHOTO(0),//打开系统相册，选择照片
    ACTION_VIDEO(1),//打开系统相册，选择视频
    ACTION_TAKE_PHOTO(2),//打开系统相机，拍摄照片
    ACTION_TAKE_VIDEO(3);//打开系统相机，拍摄视频

    public final int id;
    PhotoPickerActionType(int id) {
        this.id = id;
    }
}
