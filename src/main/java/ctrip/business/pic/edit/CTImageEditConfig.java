/*
 * Read-only view of the image-editor launch options, created through the nested Builder. build()
 * gathers each enabled editing feature (clip, doodle, mosaic, text) into a set. isLegalConfig
 * later requires that set to be non-empty and logs a dev trace when it is empty. The config keeps
 * a reference to its Builder, so every getter reads the Builder's current field values.
 */
package ctrip.business.pic.edit;

import ctrip.business.pic.edit.config.CTImageEditBaseConfig;
import ctrip.business.pic.edit.config.CTImageEditCutConfig;
import ctrip.business.pic.edit.config.CTImageEditDoodleConfig;
import ctrip.business.pic.edit.config.CTImageEditMosaicConfig;
import ctrip.business.pic.edit.config.CTImageEditTextConfig;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CTImageEditConfig {

    /**
     * Because this is the Builder itself, setter calls made on it after build() still show through
     * the getters.
     */
    private final Builder mBuilder;

    private CTImageEditConfig(Builder builder) {
        this.mBuilder = builder;
    }

    public boolean isUseSystemPicker() {
        return mBuilder.mUseSystemPicker;
    }

    public boolean rawImageFromCamera() {
        return mBuilder.mRawImgFromCamera;
    }

    public String getBiztype() {
        return mBuilder.mBiztype;
    }

    public int getResultCode() {
        return mBuilder.mResultCode;
    }

    public String getSource() {
        return mBuilder.mSource;
    }

    public List<CTImageEditImageModel> getImages() {
        return mBuilder.mImages;
    }

    public int getMaxCount() {
        return mBuilder.mMaxCount;
    }

    public String getExt() {
        return mBuilder.mExt;
    }

    public CTImageEditCutConfig getClipConfig() {
        return mBuilder.mImageEditClipConfig;
    }

    public CTImageEditDoodleConfig getDoodleConfig() {
        return mBuilder.mImageEditDoodleConfig;
    }

    public CTImageEditMosaicConfig getMosaicConfig() {
        return mBuilder.mImageEditMosaicConfig;
    }

    public CTImageEditTextConfig getTextConfig() {
        return mBuilder.mImageEditTextConfig;
    }

    /**
     * A config is legal only if at least one editing feature was enabled when build() ran.
     */
    public boolean isLegalConfig() {
        // The set is filled only inside build(), so features enabled after build() are not counted
        // here.
        if (mBuilder.mImageEditBaseConfigSet.size() == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "config empty");
            // Records the rejection under "img_edit_open_fail" with the reason "config empty"
            // before returning false.
            UBTLogUtil.logDevTrace("img_edit_open_fail", params);
            return  false;
        }
        return true;
    }

    /**
     * Fluent builder; every setter returns this so calls can be chained before build(). Defaults:
     * result code -1, max count 0, camera flag and system picker both false, and no features
     * enabled.
     */
    public static class Builder {
        private String mBiztype;
        private String mSource;
        private List<CTImageEditImageModel> mImages;
        /**
         * resultCode，默认-1
         */
        private int mResultCode = -1;
        /**
         * 最多处理图片数
         */
        private int mMaxCount;
        /**
         * 是否来着相机拍摄
         */
        private boolean mRawImgFromCamera = false;
        /*支持裁剪*/
        private CTImageEditCutConfig mImageEditClipConfig;
        /*支持涂鸦*/
        private CTImageEditDoodleConfig mImageEditDoodleConfig;
        /*支持马赛克*/
        private CTImageEditMosaicConfig mImageEditMosaicConfig;
        /*支持添加文字*/
        private CTImageEditTextConfig mImageEditTextConfig;
        /*编辑图片扩展字段*/
        private String mExt;

        /**
         * 是否使用系统相册
         */
        private boolean mUseSystemPicker = false;

        /*已启用的编辑功能配置*/
        private Set<CTImageEditBaseConfig> mImageEditBaseConfigSet = new HashSet<>();

        /**
         * Adds each non-null feature config to the enabled set, then wraps this builder in a new
         * config.
         */
        public CTImageEditConfig build() {
            if (mImageEditClipConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditClipConfig);
            }

            if (mImageEditDoodleConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditDoodleConfig);
            }

            if (mImageEditMosaicConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditMosaicConfig);
            }

            if (mImageEditTextConfig != null) {
                mImageEditBaseConfigSet.add(mImageEditTextConfig);
            }
            return new CTImageEditConfig(this);
        }

        /**
         * Enables clipping with a default cut config and replaces any config set earlier.
         */
        public Builder enableClip() {
            mImageEditClipConfig = new CTImageEditCutConfig();
            return this;
        }
        /**
         * Passing null here leaves clipping disabled, because build() skips null configs.
         */
        public Builder enableClip(CTImageEditCutConfig config) {
            mImageEditClipConfig = config;
            return this;
        }
        /**
         * Each enable call stores a fresh default config and replaces any earlier one.
         */
        public Builder enableDoodle() {
            mImageEditDoodleConfig = new CTImageEditDoodleConfig();
            return this;
        }
        public Builder enableMosaic() {
            mImageEditMosaicConfig = new CTImageEditMosaicConfig();
            return this;
        }
        public Builder enableText() {
            mImageEditTextConfig = new CTImageEditTextConfig();
            return this;
        }

        public Builder setBiztype(String biztype) {
            this.mBiztype = biztype;
            return this;
        }

        public Builder setSource(String source) {
            this.mSource = source;
            return this;
        }

        /**
         * The list reference is stored as given, so later changes the caller makes to it are
         * visible through getImages.
         */
        public Builder setImages(List<CTImageEditImageModel> images) {
            this.mImages = images;
            return this;
        }

        /**
         * 设置resultCode，默认-1，如果传参-1，lastActivity调startActivityForResult无回调
         */
        public Builder setResultCode(int code) {
            this.mResultCode = code;
            return this;
        }
        /**
         * If this is never called, the max count stays 0.
         */
        public Builder setMaxCount(int max) {
            this.mMaxCount = max;
            return this;
        }

        public Builder setExt(String ext) {
            this.mExt = ext;
            return this;
        }

        /**
         * 原图是否来自相机
         */
        public Builder setRawImageFromCamera(boolean raw) {
            mRawImgFromCamera = raw;
            return this;
        }

        /**
         * 是否使用系统相册
         */
        public Builder setUseSystemPicker(boolean useSystemPicker) {
            mUseSystemPicker = useSystemPicker;
            return this;
        }
    }
}
