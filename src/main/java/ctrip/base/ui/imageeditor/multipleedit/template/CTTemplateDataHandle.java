/*
 * Flattens the categories of a template config into one ordered list of wrapped templates, records
 * where each category's first template sits in that list, and finds the selected template by
 * identifier. createTemplateMetaData builds the list and the category index, then calls
 * refreshCurrentSelectedData, which uses getTemplateSelectedData to scan that same list. The
 * result is a plain holder whose public fields are shared with callers.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.config.CTImageTemplateConfig;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateCategoryModel;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CTTemplateDataHandle {
    /***
     * 创建 模版元数据
     * @param config CTImageTemplateConfig
     * @return TemplateMetaData
     */
    public static TemplateMetaData createTemplateMetaData(CTImageTemplateConfig config) {
        // A null config or an empty category list yields null rather than empty metadata, so
        // callers must check for null.
        if (config == null || config.getCategorys() == null || config.getCategorys().size() == 0) {
            return null;
        }
        TemplateMetaData mTemplateMetaData = new TemplateMetaData();
        LinkedHashMap<String, Integer> newFindPosition = new LinkedHashMap<>();
        List<CTTemplateWrapModel> mSourceData = new ArrayList<>();
        for (CTTemplateCategoryModel temp : config.getCategorys()) {
            for (CTTemplateModel item : temp.getTemplates()) {
                String category = temp.getCategory();
                // Templates that are null, or whose category has an empty name, are dropped and
                // get no position in the flat list.
                if (!TextUtils.isEmpty(category) && item != null) {
                    CTTemplateWrapModel wrapModel = new CTTemplateWrapModel();
                    wrapModel.setCtTemplateModel(item);
                    wrapModel.setCategory(category);
                    int totalSize = mSourceData.size();
                    // Only the first template seen for a category sets its entry, so the value is
                    // the index that template takes in the flat list; for example, category A with
                    // 2 templates then B with 3 gives A to 0 and B to 2, and a later repeat of A
                    // keeps 0.
                    if (newFindPosition.get(category) == null) {
                        newFindPosition.put(category, totalSize);
                    }
                    mSourceData.add(wrapModel);
                }
            }
        }
        mTemplateMetaData.wrapModels = mSourceData;
        mTemplateMetaData.categoryPositions = newFindPosition;
        // This runs after wrapModels is assigned, because the selection lookup scans that list.
        mTemplateMetaData.refreshCurrentSelectedData(config.getSelectedIdentifier());
        return mTemplateMetaData;
    }

    /***
     * 创建 选中数据
     * @param mTemplateMetaData TemplateMetaData
     * @param selectIdentifier String
     */
    public static TemplateSelectedData getTemplateSelectedData(TemplateMetaData mTemplateMetaData, String selectIdentifier) {
        TemplateSelectedData selectedData = null;
        if (mTemplateMetaData != null && selectIdentifier != null && mTemplateMetaData.wrapModels != null) {
            // Linear scan that stops at the first template whose identifier equals
            // selectIdentifier; with no match or a null argument the result is null rather than an
            // empty selection.
            for (int i = 0; i < mTemplateMetaData.wrapModels.size(); i++) {
                CTTemplateWrapModel item = mTemplateMetaData.wrapModels.get(i);
                if (item.getCtTemplateModel() != null && selectIdentifier.equals(item.getCtTemplateModel().getIdentifier())) {
                    selectedData = new TemplateSelectedData();
                    selectedData.selectedPosition = i;
                    selectedData.selectedModel = item;
                    break;
                }
            }
        }
        return selectedData;
    }

    public static class TemplateMetaData {
        public List<CTTemplateWrapModel> wrapModels;
        /**
         * Maps a category name to the index of its first template in wrapModels, in the order the
         * categories were first met.
         */
        public LinkedHashMap<String, Integer> categoryPositions;
        public TemplateSelectedData currentSelectedData;


        public CTTemplateWrapModel getSelectedModel() {
            return currentSelectedData == null ? null : currentSelectedData.selectedModel;
        }

        public void refreshCurrentSelectedData(String identifier) {
            this.currentSelectedData = getTemplateSelectedData(this, identifier);
        }
    }

    public static class TemplateSelectedData {
        public int selectedPosition;
        public CTTemplateWrapModel selectedModel;
    }
}
