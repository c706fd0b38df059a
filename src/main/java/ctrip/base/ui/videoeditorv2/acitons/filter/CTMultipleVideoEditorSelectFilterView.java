/*
 * Filter picker panel shown inside the filter dialog. It turns the grouped catalogue into the flat
 * list, tags and offsets that the base SelectFilterOperationView takes, and turns the base class's
 * render callbacks into calls on the editor player. bindDialogAndPlayer must come first:
 * rendering, closing and logging each skip their work when the dialog, player or log source is
 * null.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoeditorv2.IDataEventTransfer;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterOperationView;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CTMultipleVideoEditorSelectFilterView extends SelectFilterOperationView {

    public CTMultipleVideoEditorSelectFilterDialog filterDialog;

    public EditorPlayerController playerController;

    public IDataEventTransfer dataEventTransfer;

    public CTMultipleVideoEditorSelectFilterView(@NonNull Context context) {
        super(context);
    }

    public CTMultipleVideoEditorSelectFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTMultipleVideoEditorSelectFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindDialogAndPlayer(CTMultipleVideoEditorSelectFilterDialog dialog, EditorPlayerController playerController, IDataEventTransfer dataEventTransfer){

        this.filterDialog = dialog;
        this.playerController = playerController;
        this.dataEventTransfer = dataEventTransfer;
    }

    /**
     * Flattens the categories in the map's iteration order and records where each one starts. For
     * {A: 3 items, B: 2 items}, the flat list holds 5 items, the tags are [A, B] and the offsets
     * are A=0 and B=3. Each list's size is read, so the map and its lists must be non-null;
     * buildFilterMap never stores a null list.
     */
    public void setFilterVideoData(Map<String, List<SelectFilterItemModel>> filterDataMap, VideoFilterDataModel filterCallbackModel){

        List<SelectFilterItemModel> filterItemModels = new ArrayList<>();

        List<String> filterTags = new ArrayList<>();

        Map<String, Integer> offsetDict = new LinkedHashMap<>();

        int offsetStart = 0;

        for (String key: filterDataMap.keySet()){

            if (!filterTags.contains(key)){

                filterTags.add(key);
            }

            List<SelectFilterItemModel> timeLineModels = filterDataMap.get(key);

            offsetDict.put(key, offsetStart);

            offsetStart += timeLineModels.size();

            filterItemModels.addAll(timeLineModels);
        }

        // The first item carrying the saved name becomes the selection. Its strength is
        // overwritten in place, so every holder of these same item objects sees the change.
        SelectFilterItemModel selectedItem = null;

        if (filterCallbackModel != null && !TextUtils.isEmpty(filterCallbackModel.getFilterName())){

            for (SelectFilterItemModel item: filterItemModels){

                if (item.getFilterName() != null && item.getFilterName().equals(filterCallbackModel.getFilterName())){

                    selectedItem = item;

                    selectedItem.setStrength(filterCallbackModel.getStrength());
                    break;
                }
            }

        }

        this.setFilterData(filterItemModels, filterTags, offsetDict, selectedItem);
    }

    /**
     * Logs the chosen name, which is empty when the selection is cleared. It then decodes the file
     * at currentFilterPath and applies it with the item's current strength. A null model removes
     * the filter from the player.
     */
    @Override
    public void doRenderFilter(SelectFilterItemModel currentFilterModel, String currentFilterPath) {
        super.doRenderFilter(currentFilterModel, currentFilterPath);

        if (playerController != null){

            String filterName = "";

            if (currentFilterModel != null){

                filterName = currentFilterModel.getFilterName();
            }

            MultipleVideoEditorLogUtil.videofilterSytelLog(this.getBaseLogMap(), filterName);

            if (currentFilterModel != null){

                try {

                    playerController.setFilter(BitmapFactory.decodeFile(currentFilterPath));
                    playerController.setFilterStrength(currentFilterModel.fetchCurrentStrength());

                }catch (Exception e){

                    e.printStackTrace();
                }

            }else {

                playerController.setFilter(null);
            }
        }

    }

    /**
     * Strength changes go straight to the player without decoding the filter bitmap again.
     */
    @Override
    public void doRenderFilterStrength(float strength) {
        super.doRenderFilterStrength(strength);

        if (playerController != null){

            playerController.setFilterStrength(strength);
        }
    }

    @Override
    public boolean isDialogShowing() {

        return filterDialog != null ? filterDialog.isShowing() : false;
    }

    /**
     * Dismissing also fires the dialog's dismiss listener, which shows the top menu again.
     */
    @Override
    public void onTopBlankViewClick() {
        super.onTopBlankViewClick();

        if (filterDialog != null){

            filterDialog.dismiss();
        }
    }

    @Override
    public void onCloseWidget() {
        super.onCloseWidget();
        if (filterDialog != null){

            filterDialog.dismiss();
        }
    }

    /**
     * 打点数据
     */
    @Override
    public Map getBaseLogMap(){

        // Builds a new map on each call, so callers can add keys without touching the source's
        // map. The map is empty when no log source is bound.
        Map logMap = new HashMap();

        if (dataEventTransfer != null){

            logMap.putAll(dataEventTransfer.getBaseLogMap());
        }

        return logMap;
    }

    /**
     * Returns null when nothing is selected or the selection has no name. Otherwise it returns a
     * new model with the name and current strength, the same form setFilterVideoData takes back.
     */
    public VideoFilterDataModel getFilterCallbackData(){

        VideoFilterDataModel dataModel = null;

        SelectFilterItemModel filterItemModel = this.getCurrentFilterItemModel();

        if (filterItemModel != null && !TextUtils.isEmpty(filterItemModel.getFilterName())){

            dataModel = new VideoFilterDataModel();

            dataModel.setFilterName(filterItemModel.getFilterName());
            dataModel.setStrength(filterItemModel.fetchCurrentStrength());
        }

        return dataModel;
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
    }
}
