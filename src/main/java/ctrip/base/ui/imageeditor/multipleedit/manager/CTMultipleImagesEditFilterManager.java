/*
 * Connects the filter selection dialog to the list of image models. showDialog binds the tapped
 * model as selectedModel, seeds the widget with that model's filter state and shows the dialog.
 * While the dialog is open, onFilterSelectChanged only previews the result on the activity.
 * onDialogDismiss writes the final choice into every model when applying to all, or only into the
 * selected model, and then clears selectedModel. Filter names are mapped to filter paths that are
 * loaded lazily, and a single CTCpuFilter is shared with the widget for asynchronous rendering.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.filter.FilterModel;
import ctrip.base.ui.imageeditor.filter.FilterModelUtils;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditController;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTCpuFilter;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterSelectDialog;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterSelectWidget;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterSelectedModel;
import ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 将模板页选择的滤镜信息应用到 model 中
 */
public class CTMultipleImagesEditFilterManager implements CTFilterSelectDialog.FilterSelectDialogListener {

    public CTMultipleImagesEditActivity activity;
    public CTFilterSelectWidget filterWidget;
    public CTFilterSelectDialog filterDialog;

    /**
     * The list passed to the constructor is kept as the same reference, so changes made here show
     * up in the caller's models.
     */
    public ArrayList<CTMultipleImagesEditImageModel> imageModels;
    /**
     * Set by showDialog and cleared on dismiss and in destroy; while it is null, a single-image
     * edit marks nothing as modified.
     */
    public CTMultipleImagesEditImageModel selectedModel = null; //多图对应的滤镜编辑model

    /**
     * Maps each filter's senseName to its path, in the order the filter data returns them; filled
     * at most once while non-empty.
     */
    public LinkedHashMap<String, String> filterPaths = new LinkedHashMap<>();
    public CTCpuFilter cpuFilter = new CTCpuFilter();

    public CTMultipleImagesEditFilterManager(CTMultipleImagesEditActivity activity, ArrayList<CTMultipleImagesEditImageModel> modes) {
        this.activity = activity;
        this.imageModels = modes;
    }

    public final void loadFilterData() {
        // Loading runs only while the map is empty, so a failed or empty load is retried on the
        // next call.
        if (filterPaths == null || filterPaths.size() == 0) {
            List<FilterModel> data = FilterModelUtils.getFilterData(FoundationContextHolder.context, null);
            if (data != null && data.size() != 0) {
                // The first returned filter is left out of the name-to-path map.
                data.remove(0);
                for (int i = 0; i < data.size(); i++) {
                    FilterModel model = data.get(i);
                    filterPaths.put(model.senseName, model.path);
                }
            }
        }
    }

    /**
     * 异步制作滤镜
     */
    public void asynProduceFilter(Bitmap input, String filterName, float strength, FilterProduceCallback callback) {
        loadFilterData();
        // A name that is not in the map passes a null path to the CPU filter.
        cpuFilter.asynProduceFilter(input, filterPaths.get(filterName), strength, callback);
    }

    public void destroy() {
        if (cpuFilter != null) {
            cpuFilter.destroy();
        }
        selectedModel = null;
    }

    public float[] getClipRatioForFilter(CTMultipleImagesEditImageModel model) {
        return CTMultipleImagesEditController.getRealClipRatio(activity.getImagesEditConfig(), model);
    }

    @Override
    public void onFilterHasEdit(boolean isAll, boolean needSkipLivePhoto) {
        // With isAll, every model is marked modified except live photos when skipping them is
        // requested.
        if (isAll) {
            for (int i = 0; i < imageModels.size(); i++) {
                CTMultipleImagesEditImageModel model = imageModels.get(i);
                // skip live photo
                if (needSkipLivePhoto && model.isLivePhoto()) {
                    continue;
                }
                model.setModify(true);
            }
        } else {
            // Without isAll, needSkipLivePhoto suppresses the mark even when the selected model is
            // not a live photo.
            if (selectedModel != null && !needSkipLivePhoto) {
                selectedModel.setModify(true);
            }
        }
    }

    @Override
    public void onFilterSelectChanged(CTFilterSelectedModel model) {
        // Only the preview on the current view changes here; the models are written when the
        // dialog is dismissed.
        Bitmap fBp = model.getOutputBp();
        if (fBp == null) {
            return;
        }
        CTImageFilterModel imageFilterModel = new CTImageFilterModel();
        imageFilterModel.setStrength(model.getStrength());
        imageFilterModel.setFilterName(model.getFilterName());
        activity.setCurrentImageViewFilterBitmap(fBp, imageFilterModel);
    }

    @Override
    public void onDialogShow() {
        activity.setTopMenuViewVisibility(false);
    }

    @Override
    public void onDialogDismiss() {
        activity.setTopMenuViewVisibility(true);
        // filterWidget stays null until showDialog first creates the dialog.
        if (filterWidget == null) {
            return;
        }
        CTFilterSelectedModel filterSelectedModel = filterWidget.getCurrentFilterSelectedModel();
        boolean isApplyAll = filterSelectedModel.isAlreadyApplyAll();
        boolean isApplyAllAndKeepLive = filterSelectedModel.isApplyAllAndKeepLive();
        for (int i = 0; i < imageModels.size(); i++) {
            CTMultipleImagesEditImageModel model = imageModels.get(i);

            // With apply-all-and-keep-live, a live photo is skipped entirely: no filter write and
            // no diff. With plain apply-all, it is turned into a still image first.
            if (model.isLivePhoto()) {
                if (isApplyAllAndKeepLive) {
                    continue;
                }
                //若选择全部添加，则将 LivePhoto 换成 普通静态图
                else if (isApplyAll) {
                    model.setLivePhoto(false);
                    model.setLivePhotoVideoPath(null);
                }
            }

            CTImageFilterModel filterModel = model.getFilter();
            if (filterModel == null) {
                filterModel = new CTImageFilterModel();
                model.setFilter(filterModel);
            }

            // The applied name records the apply-all choice and is cleared otherwise; showDialog
            // compares it with the filter name to restore the apply-all state.
            if (isApplyAll) {
                filterModel.setAppliedName(filterSelectedModel.getFilterName());
            } else {
                filterModel.setAppliedName(null);
            }

            // For example, with three models, the second selected and apply-all off, only the
            // second gets the new name and strength and loses its edit path; the others only have
            // their applied name cleared and are diffed.
            if (isApplyAll || selectedModel == model) {
                filterModel.setFilterName(filterSelectedModel.getFilterName());
                filterModel.setStrength(filterSelectedModel.getStrength());
                model.setEditPath(null);
            }

            activity.diffTemplateAndProduct(model, i);
        }

        // After apply-all, the currently shown view is redrawn with its updated filter.
        if (isApplyAll) {
            activity.updateImageEditViewFilterWithPosition(activity.getCurrentIndex());
        }

        if (filterWidget != null) {
            filterWidget.clearBitmap();
        }

        selectedModel = null;
    }

    /**
     * The dialog and widget are created on first use and reused afterwards; the listener and the
     * CPU filter are attached only at that point.
     */
    public void showDialog(int position, Bitmap srcBmp, CTMultipleImagesEditImageModel selectedModel) {

        String path = selectedModel.getImagePath();

        if (filterDialog == null) {
            filterDialog = CTFilterSelectDialog.create(activity);
            filterDialog.setFilterSelectDialogListener(this);

            filterWidget = filterDialog.filterSelectWidget;
            filterWidget.setCTCpuFilter(cpuFilter);
        }
        // The clip ratio comes from the selectedModel argument, while the bound model below comes
        // from position in imageModels.
        filterWidget.setRealClipRatio(getClipRatioForFilter(selectedModel));

        // An out-of-range position leaves any previous selectedModel in place; if none exists, the
        // method returns without showing the dialog.
        if (imageModels.size() > position) {
            this.selectedModel = imageModels.get(position);
        }

        if (this.selectedModel == null) return;

        CTFilterSelectedModel filterSelected = new CTFilterSelectedModel();
        //更新滤镜状态
        CTImageFilterModel filterModel = this.selectedModel.getFilter();
        if (filterModel == null) {
            filterModel = new CTImageFilterModel();
            this.selectedModel.setFilter(filterModel);
        }
        //默认强度为0.9
        if (filterModel.emptyFilterState()) {
            filterSelected.setStrength(0.9f);
        } else {
            filterSelected.setStrength(filterModel.getStrength());
        }
        // For example, applied name "A" with filter name "A" opens in the applied-to-all state;
        // filter name "B" or an empty applied name does not.
        filterSelected.setAlreadyApplyAll(!TextUtils.isEmpty(filterModel.getAppliedName()) && filterModel.getAppliedName().equals(filterModel.getFilterName()));
        filterSelected.setFilterName(filterModel.getFilterName());
        filterSelected.setInputBp(srcBmp);
        filterSelected.setOriginalPath(path);

        filterWidget.setFilterData(filterSelected);
        filterDialog.show();
    }

}
