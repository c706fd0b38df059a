/*
 * Describes one crop request: the source image path, where the crop page was entered from, a
 * preset scale, an optional free aspect ratio and the finish label. Setters chain by returning
 * this. Every getter except getAspectRatio replaces a missing value with a default (FROM_OTHER,
 * RATIO_1_1, an empty path or the localized complete label) and caches it in the field.
 */
package ctrip.business.pic.album.core;

import android.text.TextUtils;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;

import java.io.Serializable;

public class AlbumCutConfig implements Serializable {
    private String imagePath = "";
    private FROM_TYPE from = null;
    private SCALE_TYPE scale = null;
    /**
     * Boxed so that null can mean no ratio was set; getAspectRatio returns it without a default.
     * The value is width divided by height, so 4:3 is about 1.333.
     */
    private Double aspectRatio;
    private String finishText;

    public enum FROM_TYPE {
        // 从其他地方进入裁剪页
        FROM_OTHER,
        // 从多选相册进入裁剪页
        FROM_PHOTO,
        // 从自定义相机进入裁剪页
        FROM_CAMERA,
    }

    public enum SCALE_TYPE {
        // 1:1
        RATIO_1_1,
        // 4:3
        RATIO_4_3
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public String getFinishText() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the localized label,
        // which then stays cached.
        if (TextUtils.isEmpty(finishText)) {
            finishText = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCompleteData());
        }
        return finishText;
    }

    public FROM_TYPE getFromType() {
        if (from == null) {
            from = FROM_TYPE.FROM_OTHER;
        }
        return from;
    }

    public String getImagePath() {
        if (imagePath == null) {
            imagePath = "";
        }
        return imagePath;
    }

    public SCALE_TYPE getScaleType() {
        if (scale == null) {
            scale = SCALE_TYPE.RATIO_1_1;
        }
        return scale;
    }

    /**
     * 设置裁剪宽高比
     * 宽 / 高 = aspectRatio
     *
     * @param aspectRatio 宽高比
     * @return this
     */
    public AlbumCutConfig setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /**
     * 自定义完成文本
     *
     * @param text 文本
     * @return this
     */
    public AlbumCutConfig setFinishText(String text) {
        this.finishText = text;
        return this;
    }

    /**
     * 设置裁剪fromType来源方
     *
     * @param type 裁剪来源
     * @return this
     */
    public AlbumCutConfig setFromType(FROM_TYPE type) {
        this.from = type;
        return this;
    }

    /**
     * @param path 需要裁剪的原图
     * @return this
     */
    public AlbumCutConfig setImagePath(String path) {
        this.imagePath = path;
        return this;
    }

    /**
     * 设置裁剪比例
     *
     * @param type 裁剪比例
     * @return this
     */
    public AlbumCutConfig setScaleType(SCALE_TYPE type) {
        this.scale = type;
        return this;
    }
}
