/*
 * Holds the filter state for one editor screen: the filter catalogue read from mobile config, the
 * chosen filter, and a picker dialog built on first use. The constructor loads the catalogue and
 * then tries to apply the given default filter to the activity's player. If that fails, the
 * default is dropped, so the picker later opens with nothing selected. showDialog builds the
 * dialog once and reuses it, and getFilterCallbackData reads the user's choice back from the
 * dialog's view, so it returns null until the dialog exists.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter;

import android.graphics.BitmapFactory;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataManager;
import ctrip.base.ui.videoeditorv2.acitons.filter.data.VideoFilterDataModel;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CTMultipleVideoEditorSelectFilterManager {

    public CTMultipleVideoEditorActivity activity;

    public VideoFilterDataModel filterDataModel;

    public Map<String, List<SelectFilterItemModel>> filterDataMap;

    public CTMultipleVideoEditorSelectFilterDialog filterDialog;

    public CTMultipleVideoEditorSelectFilterManager(CTMultipleVideoEditorActivity activity, VideoFilterDataModel defaultFilter){

        this.activity = activity;
        this.filterDataModel = defaultFilter;

        this.filterDataMap = VideoFilterDataManager.getVideoFilterDataFromMCD();

        // Must run after the catalogue is loaded, because matching reads filterDataMap.
        boolean isSuc = this.applySelectedFilter();

        if (!isSuc){

            this.filterDataModel = null;
        }
    }

    /**
     * Scans each category in map order for an item with the current filter name. On a match whose
     * downloaded file exists, it decodes the file into a bitmap, sets it on the player with the
     * item's current strength, and returns true. A missing file or an exception ends only that
     * category's scan: if name A is listed under X and Y and X's file is missing, Y's copy can
     * still apply. Returns false when the model or the map is null, or when nothing applies.
     */
    public final boolean applySelectedFilter(){

        if (this.filterDataModel != null && this.filterDataMap != null){

            for (String key: this.filterDataMap.keySet()){

                List<SelectFilterItemModel> categoryList = this.filterDataMap.get(key);

                if (categoryList != null){

                    for (SelectFilterItemModel filterItemModel: categoryList){

                        if (filterItemModel.getFilterName() != null && filterItemModel.getFilterName().equals(this.filterDataModel.getFilterName())){

                            try {

                                String filePath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(filterItemModel.fetchDownLoadDirPath(),
                                        filterItemModel.fetchDownLoadUrl());

                                File filterFile = new File(filePath);

                                if (filterFile.exists()){

                                    activity.getPlayerController().setFilter(BitmapFactory.decodeFile(filePath));
                                    activity.getPlayerController().setFilterStrength(filterItemModel.fetchCurrentStrength());

                                    return true;

                                }else {

                                    // move on to the next category
                                    break;
                                }

                            }catch (Exception e){

                                e.printStackTrace();
                                break;
                            }
                        }
                    }

                }

            }
        }

        return false;
    }

    public VideoFilterDataModel getFilterCallbackData(){

        if (this.filterDialog != null && this.filterDialog.mContentView != null){

            return this.filterDialog.mContentView.getFilterCallbackData();

        }else {

            return null;
        }
    }

    public boolean isFilterDataAvailable(){

        return this.filterDataMap != null && this.filterDataMap.size() > 0;
    }

    public void showDialog(){

        if (filterDialog == null){

            // The data is passed only when the dialog is first created. Later changes to
            // filterDataModel do not reach a dialog that already exists.
            filterDialog = CTMultipleVideoEditorSelectFilterDialog.create(this.activity, this.filterDataMap, this.filterDataModel);
        }

        filterDialog.show();
    }
}
