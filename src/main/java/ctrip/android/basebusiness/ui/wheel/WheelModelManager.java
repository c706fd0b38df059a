/*
 * Turns wheel JSON into models and groups rows into the lists the linked wheels show.
 * parseWheelData parses the data with fastjson and orders the components by compIndex.
 * getSortWheelRowData gathers each component's rows, copying the row map key into rid and the
 * compIndex into combIndex. It then walks the sort tree depth-first through parseSortModelData,
 * adding cloned rows to lists stored under mark keys from getMarkKey. Callers rebuild the same
 * keys with getMarkKey, starting from FIRST_KEY and "", to look up a group.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.foundation.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WheelModelManager {

    public static String FIRST_KEY = ">>tHERootKey";
    public static String SPACE_KEY = "<|kEy|>";

    /**
     * Chains parent key and rid: getMarkKey("P", "a") is "P" + SPACE_KEY + "a", and the root key
     * is FIRST_KEY + SPACE_KEY with nothing after it.
     */
    public static String getMarkKey(String upMarkKey, String currentSelectID) {
        return upMarkKey + SPACE_KEY + currentSelectID;
    }

    /**
     * text model
     */
    public static class WheelTextModel implements Serializable {
        public String text;
        public String textColor;
        public int fontSize;
    }

    /**
     * 整个滚轮model
     */
    public static class WheelDataModel implements Serializable {
        public WheelTextModel title;
        public WheelTextModel tip;
        public List<WheelItemModel> comps;
    }

    /**
     * 第 n 条滚轮model
     */
    public static class WheelItemModel implements Serializable, Comparable<WheelItemModel> {
        public WheelTextModel title;
        public int compIndex;
        /**
         * Used as the wheel's layout weight; zero or negative values become 1.
         */
        public int flex;
        /**
         * Keyed by rid; getSortWheelRowData copies each key into the row's rid.
         */
        public HashMap<String, WheelRowModel> rows;

        @Override
        public int compareTo(WheelItemModel o) {
            // Integer comparison orders components by ascending compIndex.
            Integer thisComp = this.compIndex;
            Integer thatComp = o.compIndex;
            return thisComp.compareTo(thatComp);
        }
    }

    /**
     * 第 n 行滚轮model
     */
    public static class WheelRowModel implements Serializable, Cloneable {
        public String rid;
        public String text;
        /**
         * Overwritten by getSortWheelRowData with the owning component's compIndex.
         */
        public int combIndex;

        // 本地拓展字段
        public String the_showId;

        @Override
        public boolean equals(Object object) {
            if (object != null && object instanceof WheelRowModel) {
                WheelRowModel rowObject = (WheelRowModel) object;
                // A row with a null rid equals nothing, not even itself.
                return rid != null && StringUtil.equals(rid, rowObject.rid) && combIndex == rowObject.combIndex;
            }
            return false;
        }

        @Override
        public Object clone() {
            // Shallow copy, so each group owns its rows and setting the_showId on one row leaves
            // the other groups unchanged; on failure the same instance is returned.
            Object cloneObj = null;
            try {
                cloneObj = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return this;
            }
            return cloneObj;
        }

        public String getPickerViewText() {
            return text;
        }
    }

    public static HashMap<String, List<WheelRowModel>> getSortWheelRowData(WheelDataModel wheelDataModel, JSONObject sortJSONObject) {
        if (wheelDataModel == null)
            return null;
        List<WheelItemModel> compArray = wheelDataModel.comps;
        if (compArray == null || compArray.isEmpty())
            return null;

        // Keyed by the component's position in the sorted comps list, not by compIndex; a null
        // component leaves its position empty, which ends the recursion at that depth.
        HashMap<Integer, List<WheelRowModel>> rowsMap = new HashMap<>();
        List<WheelItemModel> components = wheelDataModel.comps;
        for (int i = 0; i < components.size(); i++) {
            WheelItemModel itemModel = components.get(i);
            if (itemModel != null) {
                List<WheelRowModel> tempRowArray = new ArrayList<>();
                // Row order comes from map iteration, so without a "rids" array the order is not
                // fixed.
                Iterator iter = itemModel.rows.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    WheelRowModel rowModel = (WheelRowModel) entry.getValue();
                    rowModel.combIndex = itemModel.compIndex;
                    rowModel.rid = (String) entry.getKey();
                    tempRowArray.add(rowModel);
                }
                rowsMap.put(i, tempRowArray);
            }
        }

        // loop sort
        HashMap<String, List<WheelRowModel>> resultData = new HashMap<>();
        // Starts at depth 0 with the same root key the view uses for its first wheel.
        parseSortModelData(getMarkKey(FIRST_KEY, ""), sortJSONObject, 0, rowsMap, resultData);

        return resultData;
    }

    private static void parseSortModelData(String beforeGroupMark, JSONObject sortJSONObject, int sortIndex,
                                           HashMap<Integer, List<WheelRowModel>> wheelRowsMap, HashMap<String, List<WheelRowModel>> resultData) {
        // Returns once the depth goes past the last component, ending the recursion.
        List<WheelRowModel> rowArray = wheelRowsMap.get(sortIndex);
        if (rowArray == null) {
            return;
        }

        List<WheelRowModel> resultModelArray = new ArrayList<>();
        try {
            JSONArray ridsArray = null;
            if (sortJSONObject != null && !sortJSONObject.isNull("rids")) {
                ridsArray = sortJSONObject.getJSONArray("rids");
            }
            // Rows follow the order of "rids"; listed rids not found are skipped, unlisted rows
            // are left out, and a repeated rid adds that row twice.
            if (ridsArray != null && ridsArray.length() > 0) {
                for (int i = 0; i < ridsArray.length(); i++) {
                    String rid = ridsArray.getString(i);
                    for (WheelRowModel rowModel : rowArray) {
                        if (rid.equals(rowModel.rid)) {
                            resultModelArray.add((WheelRowModel) rowModel.clone());
                            break;
                        }
                    }
                }
            } else {
                for (WheelRowModel model : rowArray) {
                    resultModelArray.add((WheelRowModel) model.clone());
                }
            }

            for (int i = 0; i < resultModelArray.size(); i++) {
                WheelRowModel rowModel = resultModelArray.get(i);
                JSONObject tempSortObj = null;

                if (i == 0) {
                    // 先获取 showId 作为基准值
                    if (sortJSONObject != null && !sortJSONObject.isNull("showId")) {
                        // String.valueOf lets a numeric showId match a string rid.
                        rowModel.the_showId = String.valueOf(sortJSONObject.get("showId"));
                    }
                    if (TextUtils.isEmpty(rowModel.the_showId)) {
                        rowModel.the_showId = rowModel.rid;
                    }
                }

                List<WheelRowModel> existArray = resultData.get(beforeGroupMark);
                if (existArray == null) {
                    existArray = new ArrayList<>();
                    resultData.put(beforeGroupMark, existArray);
                }
                existArray.add(rowModel);

                // sub
                if (sortJSONObject != null && !sortJSONObject.isNull("sub")) {
                    JSONObject subJSONObject = sortJSONObject.getJSONObject("sub");
                    Iterator<String> iterator = subJSONObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (rowModel.rid.equals(key)) {
                            tempSortObj = subJSONObject.getJSONObject(key);
                            break;
                        }
                    }
                }
                // Depth-first: every row at this level builds its children's group before the next
                // row is handled; e.g. row "a" under root fills key(root, "a") and that group's
                // own children first.
                parseSortModelData(getMarkKey(beforeGroupMark, rowModel.rid), tempSortObj, sortIndex + 1, wheelRowsMap, resultData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static WheelDataModel parseWheelData(String jsonString) {
        // Empty input and parse errors both return null.
        if (TextUtils.isEmpty(jsonString))
            return null;
        WheelDataModel resultModel = null;
        try {
            resultModel = JSON.parseObject(jsonString, new TypeReference<WheelDataModel>() {
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (resultModel != null && resultModel.comps != null && !resultModel.comps.isEmpty()) {
            Collections.sort(resultModel.comps, new Comparator<WheelItemModel>() {
                @Override
                public int compare(WheelItemModel a, WheelItemModel b) {
                    if (a == null || b == null) {
                        // Null components sort after all others.
                        return a == b ? 0 : (a == null ? 1 : -1);
                    }
                    return a.compareTo(b);
                }
            });
        }
        return resultModel;
    }
}
