/*
 * Lookup from HprofRecordTag ordinal to a small case number: CLASS_DUMP, INSTANCE_DUMP,
 * OBJECT_ARRAY_DUMP and PRIMITIVE_ARRAY_DUMP map to 1 through 4, and every other tag keeps the
 * array default 0.
 */
package unnamed;

import shark.HprofRecordTag;

public final class HprofTagSwitchMap
{
    public static final int[] $SwitchMap$kshark$HprofRecordTag = new int[HprofRecordTag.values().length];

    static {
        $SwitchMap$kshark$HprofRecordTag[HprofRecordTag.CLASS_DUMP.ordinal()] = 1;
        $SwitchMap$kshark$HprofRecordTag[HprofRecordTag.INSTANCE_DUMP.ordinal()] = 2;
        $SwitchMap$kshark$HprofRecordTag[HprofRecordTag.OBJECT_ARRAY_DUMP.ordinal()] = 3;
        $SwitchMap$kshark$HprofRecordTag[HprofRecordTag.PRIMITIVE_ARRAY_DUMP.ordinal()] = 4;
    }
}
