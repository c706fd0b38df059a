/*
 * Holds one picker row: the text it shows and the PhotoPickerActionType it stands for. Both fields
 * are set as given, without checks.
 */
package ctrip.business.pic.album.systemphotopicker.ui;

import ctrip.business.pic.album.systemphotopicker.PhotoPickerActionType;

/**
 * PhotoPickerDialog显示item类
 */
public class PhotoPickerItem {
    // item显示文本
    private String title;
    // item对应的打开相册类型
    private PhotoPickerActionType actionType;

    public PhotoPickerItem(String title, PhotoPickerActionType actionType) {
        this.title = title;
        this.actionType = actionType;
    }

    public PhotoPickerActionType getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The adapter reads the title only when a row binds, so a changed title appears only after
     * that row is bound again.
     */
    public void setActionType(PhotoPickerActionType actionType) {
        this.actionType = actionType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
