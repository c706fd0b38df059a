/*
 * Holds lookup tables that map the ordinal of a kshark LeakTraceElement.Holder or LeakNodeStatus
 * constant to a case number from 1 to 4 or 1 to 3, so an int switch can branch on those enums. The
 * static initializer fills them when the class loads.
 */
package unnamed;

import kshark.LeakNodeStatus;
import kshark.LeakTraceElement;

/*
 * 枚举 switch 使用的序号映射表
 * */
public final class LeakSwitchMaps {

    /**
     * Sized from the enum's constant count, so any ordinal is a valid index; a constant not
     * assigned below keeps 0.
     */
    public static final int[] $SwitchMap$kshark$LeakTraceElement$Holder =
            new int[LeakTraceElement.Holder.values().length];

    public static final int[] $SwitchMap$kshark$LeakNodeStatus;

    static {
        $SwitchMap$kshark$LeakTraceElement$Holder[LeakTraceElement.Holder.OBJECT.ordinal()] = 1;
        $SwitchMap$kshark$LeakTraceElement$Holder[LeakTraceElement.Holder.CLASS.ordinal()] = 2;
        $SwitchMap$kshark$LeakTraceElement$Holder[LeakTraceElement.Holder.THREAD.ordinal()] = 3;
        $SwitchMap$kshark$LeakTraceElement$Holder[LeakTraceElement.Holder.ARRAY.ordinal()] = 4;
        $SwitchMap$kshark$LeakNodeStatus = new int[LeakNodeStatus.values().length];
        $SwitchMap$kshark$LeakNodeStatus[LeakNodeStatus.NOT_LEAKING.ordinal()] = 1;
        $SwitchMap$kshark$LeakNodeStatus[LeakNodeStatus.LEAKING.ordinal()] = 2;
        $SwitchMap$kshark$LeakNodeStatus[LeakNodeStatus.UNKNOWN.ordinal()] = 3;
    }

}
