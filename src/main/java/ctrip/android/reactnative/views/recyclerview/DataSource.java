/*
 * Flattens sectioned list data received as a React Native map into one position space, where each
 * section takes one slot for its header followed by one slot per row. parse fills the identity
 * arrays, both counts and headerPositions. setItemHeights must run after parse, because it walks
 * the same identities to precompute one height per flat position. The lookup methods convert
 * between flat positions and section/row pairs. Row data and heights may arrive as arrays indexed
 * by section and row, or as maps keyed by the section and row identities.
 */
package ctrip.android.reactnative.views.recyclerview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import ctrip.crn.utils.ReactNativeJson;

import java.util.ArrayList;
import java.util.List;

import unnamed.TypeInfoMap;

public class DataSource {
    /**
     * Number of rows across all sections, with no header slots.
     */
    public int dataCount;
    /**
     * Rows plus one header slot per section.
     */
    public int dataCountWithHeader;
    public ReadableArray rowIdentities;
    public ReadableArray sectionIdentities;
    public ReadableMap sectionHeights;
    /**
     * Maps each section index to the flat position of that section's header.
     */
    public TypeInfoMap<Integer, Integer> headerPositions = new TypeInfoMap<>();
    public ReadableMap readableMap;
    public ReadableMap itemHeights;
    /**
     * One height per row, in flat row order.
     */
    public List<Double> itemHeightsList = new ArrayList<>();

    /**
     * Same heights as itemHeightsList, plus a -1 entry at each header slot, so an index here
     * equals a with-header position.
     */
    public List<Double> itemHeightsListWhthHeader = new ArrayList<>();

    /**
     * rowHeights may be an array or a map keyed by section identity, and each section entry may be
     * an array indexed by row or a map keyed by row identity. Any failing lookup returns -1.
     */
    private double getItemHeight(int section,int row){
        try{

            if(itemHeights.getType("rowHeights")== ReadableType.Array){
                //同构section
                if(itemHeights.getArray("rowHeights").getType(section)==ReadableType.Array){
                    return itemHeights.getArray("rowHeights").getArray(section).getDouble(row);
                }
                return itemHeights.getArray("rowHeights").getMap(section).getDouble(rowIdentities.getArray(section).getString(row));
            }
            if(itemHeights.getMap("rowHeights").getType(sectionIdentities.getString(section))==ReadableType.Array){
                return itemHeights.getMap("rowHeights").getArray(sectionIdentities.getString(section)).getDouble(row);
            }
            return itemHeights.getMap("rowHeights").getMap(sectionIdentities.getString(section)).getDouble(rowIdentities.getArray(section).getString(row));
        }catch (Exception e){
            return -1;
        }
    }

    public static DataSource parse(ReadableMap dataMap) {
        DataSource dataSource = new DataSource();
        // Builds a fresh instance, so no earlier state can carry over.
        return parse(dataSource, dataMap);
    }

    /**
     * Resets both counts and headerPositions, so reusing a DataSource keeps no header entries
     * from earlier data.
     */
    public static DataSource parse(DataSource dataSource, ReadableMap dataMap) {
        dataSource.rowIdentities = dataMap.getArray("rowIdentities");
        dataSource.sectionIdentities = dataMap.getArray("sectionIdentities");
        dataSource.readableMap = dataMap;
        dataSource.dataCount = 0;
        dataSource.dataCountWithHeader = 0;
        dataSource.headerPositions = new TypeInfoMap<>();
        // Example: two sections with 2 and 3 rows put header 0 at position 0 and its rows at 1–2,
        // then header 1 at 3 and its rows at 4–6, giving dataCount 5 and dataCountWithHeader 7.
        for (int i = 0; i < dataSource.sectionIdentities.size(); i++) {
            dataSource.dataCountWithHeader++;//当前遍历的header
            // The header's position is the count just after counting it, minus one.
            dataSource.headerPositions.put(i, dataSource.dataCountWithHeader - 1);
            for (int j = 0; j < dataSource.rowIdentities.getArray(i).size(); j++) {
                dataSource.dataCountWithHeader++;//当前遍历的row
                dataSource.dataCount++;
            }
        }
        return dataSource;
    }

    public int getCount(boolean withHeader) {
        return withHeader ? dataCountWithHeader : dataCount;
    }

    //获取header的当前position
    public int getHeaderPosition(final int section) {
        // A section that parse never saw yields -1.
        if (headerPositions.keySet().contains(section)) {
            return headerPositions.get(section);
        }
        return -1;
    }

    public double getItemHeight(int row, boolean withHeader) {
        try{
            // Returns 0 for an out-of-range index, or when heights were never set and the lists
            // are empty.
            return withHeader?itemHeightsListWhthHeader.get(row):itemHeightsList.get(row);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * _dataBlob follows the same four array/map shapes as the row heights. A row stored as an
     * array is returned as its toString, and a row stored as a map is converted to a JSON string.
     * Failures are not caught here.
     */
    public String getRowData(int section, int row) {
        if (readableMap.getType("_dataBlob") == ReadableType.Array) {
            ReadableArray dataBlob = readableMap.getArray("_dataBlob");
            if (dataBlob.getType(section) == ReadableType.Array) {
                return dataBlob.getArray(section).getType(row)==ReadableType.Array?dataBlob.getArray(section).getArray(row).toString():ReactNativeJson.convertMapToJson(dataBlob.getArray(section).getMap(row)).toString();
            }
            return dataBlob.getMap(section).getType(rowIdentities.getArray(section).getString(row))==ReadableType.Array?dataBlob.getMap(section).getArray(rowIdentities.getArray(section).getString(row)).toString():ReactNativeJson.convertMapToJson(dataBlob.getMap(section).getMap(rowIdentities.getArray(section).getString(row))).toString();
        }
        ReadableMap dataBlob = readableMap.getMap("_dataBlob");
        if (dataBlob.getType(sectionIdentities.getString(section)) == ReadableType.Array) {
            return dataBlob.getArray(sectionIdentities.getString(section)).getType(row)==ReadableType.Array?dataBlob.getArray(sectionIdentities.getString(section)).getArray(row).toString():ReactNativeJson.convertMapToJson(dataBlob.getArray(sectionIdentities.getString(section)).getMap(row)).toString();
        }
        return dataBlob.getMap(sectionIdentities.getString(section)).getType(rowIdentities.getArray(section).getString(row))==ReadableType.Array?dataBlob.getMap(sectionIdentities.getString(section)).getArray(rowIdentities.getArray(section).getString(row)).toString():ReactNativeJson.convertMapToJson(dataBlob.getMap(sectionIdentities.getString(section)).getMap(rowIdentities.getArray(section).getString(row))).toString();
    }

    //获取position+section的position
    public int getRowPosition(int position, boolean withHeader) {
        if (withHeader) {
            int sectionPosition=getSectionPosition(position);
            return position - headerPositions.get(sectionPosition) - 1;
        } else {
            return position;
        }
    }

    //获取所在的section的头部view的height
    public int getSectionHeaderHeight(int position){
        // Finds the section by scanning indexes 0..size-1, which works because parse uses
        // consecutive section indexes as keys. Returns -1 when the position is not a header, when
        // no section heights are set, or when the lookup fails; the height is truncated to int.
        if(headerPositions.containsValue(position)){
            int section=0;
            for(int i=0;i<headerPositions.size();i++){
                if(headerPositions.get(i)==position){
                    section=i;
                    break;
                }
            }
            try{
                if(sectionHeights.getType("sectionHeaders")==ReadableType.Array){
                    return (int)sectionHeights.getArray("sectionHeaders").getDouble(section);
                }
                return (int)sectionHeights.getMap("sectionHeaders").getDouble(sectionIdentities.getString(section));
            }catch (Exception e){
                return -1;
            }
        }
        return -1;
    }

    /**
     * Scans from the last entry backwards and returns the first section whose header is at or
     * before the position. This assumes higher indexes hold later headers. Example: position 5
     * checks header 3 first and returns section 1. A negative position returns -1.
     */
    public int getSectionPosition(int position){
        int sizeItems = headerPositions.size();
        int cachedKeysCount = sizeItems - 1;
        for (int index = cachedKeysCount; index >= 0; --index) {
            int key = headerPositions.keyAt(index);
            if (position >= headerPositions.get(key)) {
                return key;
            }
        }
        return -1;
    }

    //判断是不是HeaderView
    public boolean isHeaderView(int position) {
        // Linear scan over every header position.
        for(int headerPosition:headerPositions.values()){
            if(headerPosition==position){
                return true;
            }
        }
        return false;
    }

    /**
     * A null map is stored, but the previously computed lists are kept. Otherwise both lists are
     * rebuilt in the same section/row order that parse used.
     */
    public void setItemHeights(ReadableMap itemHeights){
        this.itemHeights = itemHeights;
        if(itemHeights==null){
            return;
        }
        this.itemHeightsListWhthHeader.clear();
        this.itemHeightsList.clear();
        for (int i = 0; i < sectionIdentities.size(); i++) {
            this.itemHeightsListWhthHeader.add(-1d);
            for (int j = 0; j < rowIdentities.getArray(i).size(); j++) {
                double height = getItemHeight(i,j);
                this.itemHeightsListWhthHeader.add(height);
                this.itemHeightsList.add(height);
            }
        }
    }

    public void setSectionHeights(ReadableMap sectionHeights){
        // A map without a usable sectionHeaders entry is ignored, so the earlier section heights
        // stay in effect.
        if(!sectionHeights.hasKey("sectionHeaders")||sectionHeights.isNull("sectionHeaders")){
            return;
        }
        this.sectionHeights = sectionHeights;
    }

}
