package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Text dump of a view hierarchy, one line per view ("class [left,top,width,height] visibility"),
 * indented by depth.
 */
public class ViewTreeUtil {

    /** Dumps the tree under root down to maxDepth levels (root is level 0). */
    public static String dumpViewTree(View root, int maxDepth) {
        // A null root or a negative maxDepth gives an empty string; maxDepth 0 gives only the
        // root's line.
        StringBuilder builder = new StringBuilder();
        dump(root, 0, maxDepth, builder);
        return builder.toString();
    }

    private static void dump(View view, int depth, int maxDepth, StringBuilder builder) {
        if (view == null || depth > maxDepth) {
            return;
        }
        // Two spaces per level, so a grandchild's line starts with four spaces.
        for (int i = 0; i < depth; i++) {
            builder.append("  ");
        }
        // Prints width and height rather than right and bottom. For example, a visible 100x50
        // TextView at left 10, top 20 gives "TextView [10,20,100,50] visible".
        builder.append(view.getClass().getSimpleName())
                .append(" [").append(view.getLeft()).append(',').append(view.getTop())
                .append(',').append(view.getWidth()).append(',').append(view.getHeight()).append("] ")
                .append(view.getVisibility() == View.VISIBLE ? "visible"
                        : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone")
                .append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, maxDepth, builder);
            }
        }
    }
}
