/*
 * Holds one image's filter choice (filter name, strength, apply-to-all flags and source path)
 * along with bitmaps that are kept only in memory. The class is Serializable, but the three Bitmap
 * fields are transient. After deserialization they come back null, and only the name, strength,
 * path and flags survive. A null, empty or "original" filter name counts as having no filter, and
 * reset() returns the model to that state.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用来保存过滤状态的model
 */
public class CTFilterSelectedModel implements Serializable {
    /**
     * Starting strength, used both when a model is created and by reset().
     */
    public static final float DEFAULT_FILTER_STRENGTH = 0.9f;

    private boolean isAlreadyApplyAll;
    private String originalPath;//原图的地址
    private String filterName;//过滤器名字
    private float strength = DEFAULT_FILTER_STRENGTH;//过滤器强度
    private transient Bitmap originalBp;//原始的bitmap
    private transient Bitmap inputBp;
    private transient Bitmap outputBp;
    private boolean isApplyAllAndKeepLive;//是否应用滤镜效果至所有图片

    /**
     * Only drops the references to the three bitmaps and does not recycle them, so any other
     * holder of the same Bitmap can keep using it.
     */
    public void clearBitmap() {
        inputBp = null;
        outputBp = null;
        originalBp = null;
    }

    /**
     * Copies every field except outputBp, which stays null in the copy. The input and original
     * bitmaps are the same Bitmap objects, not copies of their pixels.
     */
    public CTFilterSelectedModel deepCopy() {
        CTFilterSelectedModel model = new CTFilterSelectedModel();
        model.setStrength(this.strength);
        model.setAlreadyApplyAll(this.isAlreadyApplyAll);
        model.setApplyAllAndKeepLive(this.isApplyAllAndKeepLive);
        model.setFilterName(this.filterName);
        model.setInputBp(this.inputBp);
        model.setOriginalBp(this.originalBp);
        model.setOriginalPath(this.originalPath);
        return model;

    }

    /**
     * True for null, "" or "original", so a model that was never given a name and a reset model
     * both read as unfiltered.
     */
    public boolean emptyFilterState() {
        return TextUtils.isEmpty(filterName) || "original".equals(filterName);
    }

    public String getFilterName() {
        return filterName;
    }

    public Bitmap getInputBp() {
        return inputBp;
    }

    public Bitmap getOriginalBp() {
        return originalBp;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public Bitmap getOutputBp() {
        return outputBp;
    }

    public float getStrength() {
        return strength;
    }


    public boolean isAlreadyApplyAll() {
        return isAlreadyApplyAll;
    }

    public boolean isApplyAllAndKeepLive() {
        return isApplyAllAndKeepLive;
    }

    /**
     * Leaves isApplyAllAndKeepLive, the path and all bitmaps untouched; only the name, strength
     * and applied-to-all flag return to defaults.
     */
    public void reset() {
        filterName = "original";
        strength = DEFAULT_FILTER_STRENGTH;
        isAlreadyApplyAll = false;
    }

    public void setAlreadyApplyAll(boolean alreadyApplyAll) {
        isAlreadyApplyAll = alreadyApplyAll;
    }

    public void setApplyAllAndKeepLive(boolean applyAllAndKeepLive) {
        isApplyAllAndKeepLive = applyAllAndKeepLive;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setInputBp(Bitmap inputBp) {
        this.inputBp = inputBp;
    }

    public void setOriginalBp(Bitmap originalBp) {
        this.originalBp = originalBp;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setOutputBp(Bitmap outputBp) {
        this.outputBp = outputBp;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

}
