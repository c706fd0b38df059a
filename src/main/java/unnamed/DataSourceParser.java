/*
 * Flattens a sectioned list, read from a React Native ReadableMap, into one index space where each
 * section adds a header slot followed by its rows. It then maps flat indices to sections, rows and
 * heights. populate must run first, because it fills the identity arrays, the counts and the
 * section-to-header offset map that every other method reads. setRowHeights and setSectionHeaders
 * then attach optional height data. Row heights are resolved once into two lists, one aligned with
 * flat indices including headers and one with rows only, so getHeight is a plain list lookup.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

public class DataSourceParser {
    public ReadableArray sectionIdentities;
    public ReadableArray rowIdentities;
    public ReadableMap rawData;
    public ReadableMap heightsMap;

    public ReadableMap sectionHeaders;

    public int totalCount;
    public int rowCount;

    /**
     * Maps each section index to the flat index of that section's header; every populate call
     * rebuilds it.
     */
    public TypeInfoMap<Integer, Integer> sectionOffsets = new TypeInfoMap<>();

    public List<Double> rowHeights = new ArrayList<>();

    /**
     * After setRowHeights this list has totalCount entries; header slots hold -1 so that positions
     * match flat indices.
     */
    public List<Double> sectionedRowHeights = new ArrayList<>();

    public static DataSourceParser create(ReadableMap rawData) {
        return populate(new DataSourceParser(), rawData);
    }

    public static DataSourceParser populate(DataSourceParser parser, ReadableMap rawData) {
        parser.rowIdentities = rawData.getArray("rowIdentities");
        parser.sectionIdentities = rawData.getArray("sectionIdentities");

        parser.rawData = rawData;
        parser.totalCount = 0;
        parser.rowCount = 0;
        parser.sectionOffsets = new TypeInfoMap<>();

        // Example: two sections with 2 and 3 rows give header offsets 0 and 3, rows at 1-2 and
        // 4-6, totalCount 7 and rowCount 5; rowIdentities must hold one array per section
        // identity.
        for (int i = 0; i < parser.sectionIdentities.size(); i++) {
            parser.totalCount++;
            parser.sectionOffsets.put(i, parser.totalCount - 1);
            for (int y = 0; y < parser.rowIdentities.getArray(i).size(); y++) {
                parser.totalCount++;
                parser.rowCount++;
            }
        }


        return parser;
    }

    public int getCount(boolean includeHeadings) {
        if (includeHeadings) {
            return totalCount;
        }
        return rowCount;
    }

    /**
     * Given a sectionIndex, returns the index of the header row.
     *
     * @param sectionIndex Index of the section.
     * @return Index of the header row, or -1.
     */
    public int getHeaderRowIndex(int sectionIndex) {
        if (sectionOffsets.keySet().contains(sectionIndex)) {
            return sectionOffsets.get(sectionIndex);
        }
        return -1;
    }


    /**
     * Accepts four shapes of rowHeights: an array of per-section arrays indexed by row, an array
     * of per-section maps keyed by row identity, or a map keyed by section identity holding either
     * of those. Any lookup exception, including one from a null heightsMap, yields -1.
     */
    private double getRowHeight(int section, int row) {
        try {
            if (heightsMap.getType("rowHeights") == ReadableType.Array) {
                if (heightsMap.getArray("rowHeights").getType(section) == ReadableType.Array) {
                    return heightsMap.getArray("rowHeights").getArray(section).getDouble(row);
                }
                String identity = rowIdentities.getArray(section).getString(row);
                return heightsMap.getArray("rowHeights").getMap(section).getDouble(identity);
            } else {
                String sectionIdentity = sectionIdentities.getString(section);
                if (heightsMap.getMap("rowHeights").getType(sectionIdentity) == ReadableType.Array) {
                    return heightsMap.getMap("rowHeights").getArray(sectionIdentity).getDouble(row);
                }
                String rowIdentity = rowIdentities.getArray(section).getString(row);
                return heightsMap.getMap("rowHeights").getMap(sectionIdentity).getDouble(rowIdentity);
            }

        } catch (Exception e) {

        }
        return -1;
    }

    public double getHeight(int index, boolean includeHeading) {
        try {
            // Returns 0.0 instead of throwing for an out-of-range index, or when setRowHeights has
            // not filled the lists.
            return includeHeading ? sectionedRowHeights.get(index) : rowHeights.get(index);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 相对index。例：第2 section的2行至第3 section的3行，相对序列是index = 1,2,3
     */
    public int toRelativeIndex(int index, boolean hasSectionHeaders) {
        if (hasSectionHeaders) {
            int section = getSectionForRow(index);
            // Subtracts the header offset and the header slot itself; with offsets 0 and 3, flat
            // index 5 falls in section 1 and becomes row 1.
            index = index - sectionOffsets.get(section) - 1;
        }
        return index;
    }

    public int getSectionHeaderHeight(int index) {
        int sectionIndex = -1;
        // Only an index equal to some section's header offset gets a height; the scan recovers
        // which section owns that header.
        if (sectionOffsets.containsValue(index)) {
            int idx = 0;
            for (int i = 0; i < sectionOffsets.size(); i++) {
                if (sectionOffsets.get(i) == index) {
                    idx = i;
                    break;
                }
            }
            sectionIndex = idx;
        }
        if (sectionIndex != -1) {
            // Heights are truncated to int; a null sectionHeaders or a missing entry throws inside
            // the try and is reported as -1.
            try {
                if (sectionHeaders.getType("sectionHeaders") == ReadableType.Array) {
                    return (int) sectionHeaders.getArray("sectionHeaders").getDouble(sectionIndex);
                }
                String sectionIdentity = sectionIdentities.getString(sectionIndex);
                return (int) sectionHeaders.getMap("sectionHeaders").getDouble(sectionIdentity);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }


    }


    public int getSectionForRow(int index) {
        int target = -1;
        // Walks positions from last to first and takes the first header at or before index, so
        // with keys in ascending order it finds the enclosing section; index 4 with offsets 0 and
        // 3 gives section 1, and a negative index gives -1.
        for (int i = sectionOffsets.size() - 1; i >= 0; i--) {
            Integer section = sectionOffsets.keyAt(i);
            if (index >= sectionOffsets.get(section)) {
                target = section;
                break;
            }
        }
        return target;
    }

    public boolean isHeaderRow(int index) {
        for (int value : sectionOffsets.values()) {
            if (value == index) {
                return true;
            }
        }
        return false;
    }

    public void setRowHeights(ReadableMap heightsMap) {
        this.heightsMap = heightsMap;

        // A null map is stored, but the height lists computed earlier are kept.
        if (heightsMap == null) {
            return;
        }
        sectionedRowHeights.clear();
        rowHeights.clear();
        // Reads sectionIdentities and rowIdentities, so populate must have run before this.
        for (int section = 0; section < sectionIdentities.size(); section++) {
            sectionedRowHeights.add(Double.valueOf(-1));
            for (int row = 0; row < rowIdentities.getArray(section).size(); row++) {
                double rowHeight = getRowHeight(section, row);
                sectionedRowHeights.add(Double.valueOf(rowHeight));
                rowHeights.add(rowHeight);
            }
        }
    }

    public void setSectionHeaders(ReadableMap sectionHeaders) {
        // A map without a non-null sectionHeaders entry is ignored, and the previously set one
        // stays in place.
        if (sectionHeaders.hasKey("sectionHeaders") && !sectionHeaders.isNull("sectionHeaders")) {
            this.sectionHeaders = sectionHeaders;
        }
    }
}
