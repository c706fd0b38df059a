/*
 * Configures the template step: a list of template categories, the identifier of the selected
 * template, whether the list opens expanded, and an optional nested POI sticker config. Every
 * field is plain state with a getter and setter and no validation. Because the nested config is
 * Serializable and the parent is too, the whole object can travel as a single serializable value.
 * fastjson reads the field annotations, and its annotation on getMode keeps the mode out of JSON
 * output.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTAddTagModel;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateCategoryModel;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;

/**
 * 基础版本模板配置
 */
@ProguardKeep
public class CTImageTemplateConfig extends CTMulImageEditBaseConfig {
    /**
     * Null until setCategorys is called; the setter keeps the list it is given and does not copy
     * it.
     */
    private List<CTTemplateCategoryModel> categorys; //模板列表
    private String selectedIdentifier; //选中的模板标识
    /**
     * Defaults to false, so the list starts collapsed unless setExpand(true) is called.
     */
    private boolean expand; //是否默认展开模板列表
    /**
     * May stay null, so callers must check it before reading the POI settings inside.
     */
    @Nullable
    private ImagePoiStickerEditConfig imagePoiStickerEditConfig;

    public List<CTTemplateCategoryModel> getCategorys() {
        return categorys;
    }
    @Nullable
    public ImagePoiStickerEditConfig getImagePoiStickerEditConfig() {
        return imagePoiStickerEditConfig;
    }

    /**
     * serialize = false drops mode from fastjson output, while the method still returns TEMPLATE
     * in code.
     */
    @JSONField(serialize = false)
    @Override
    public CTMulImageEditMode getMode() {
        return CTMulImageEditMode.TEMPLATE;
    }

    public String getSelectedIdentifier() {
        return selectedIdentifier;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setCategorys(List<CTTemplateCategoryModel> categorys) {
        this.categorys = categorys;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
    public void setImagePoiStickerEditConfig(@Nullable ImagePoiStickerEditConfig imagePoiStickerEditConfig) {
        this.imagePoiStickerEditConfig = imagePoiStickerEditConfig;
    }

    public void setSelectedIdentifier(String selectedIdentifier) {
        this.selectedIdentifier = selectedIdentifier;
    }

    /**
     * Groups the POI sticker settings, and every member may be null. The class is static, so it
     * holds no link to an outer config and can be serialized by itself.
     */
    public static class ImagePoiStickerEditConfig implements Serializable {
        @Nullable
        private String poiStickerEditEventName;
        @Nullable
        private String poiStickerEditUrl;
        @Nullable
        private List<CTAddTagModel> selectedPois;
        /**
         * The wildcard lets the setter accept a list of any Serializable subtype, for example a
         * List of String. Elements read back through the getter are typed only as Serializable.
         */
        @Nullable
        private List<? extends Serializable> geoPoints;
        @Nullable
        public String getPoiStickerEditEventName() {
            return poiStickerEditEventName;
        }
        @Nullable
        public String getPoiStickerEditUrl() {
            return poiStickerEditUrl;
        }
        @Nullable
        public List<CTAddTagModel> getSelectedPois() {
            return selectedPois;
        }
        @Nullable
        public List<? extends Serializable> getGeoPoints() {
            return geoPoints;
        }
        public void setGeoPoints(@Nullable List<? extends Serializable> geoPoints) {
            this.geoPoints = geoPoints;
        }
        public void setPoiStickerEditEventName(@Nullable String poiStickerEditEventName) {
            this.poiStickerEditEventName = poiStickerEditEventName;
        }
        public void setPoiStickerEditUrl(@Nullable String poiStickerEditUrl) {
            this.poiStickerEditUrl = poiStickerEditUrl;
        }
        public void setSelectedPois(@Nullable List<CTAddTagModel> selectedPois) {
            this.selectedPois = selectedPois;
        }
    }
}
