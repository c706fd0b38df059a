package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View tree helpers of the page watch: notes the first layout of a page whose watch ends by its own
 * report (H5, CRN), and writes a view tree as text for the timeout log.
 */
public class ViewHelper {

    /** The page's first layout is done: its draw time is recorded on its watch entry. */
    public void scanActivity(Activity activity) {
        // A null activity records nothing.
        if (activity == null) {
            return;
        }
        // The draw time goes to the watch entry found by the activity's hashCode, so it must be
        // the same activity instance that the watch was started for.
        UIWatchManager.getInstance().recordDrawTime(activity.hashCode());
    }

    /** The view tree under root as JSON text: each view's class, visibility and bounds, children in "children". */
    public static String buildViewTreeRecord(View root) {
        if (root == null) {
            return "";
        }
        try {
            return describe(root).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static JSONObject describe(View view) throws JSONException {
        JSONObject node = new JSONObject();
        node.put("class", view.getClass().getName());
        node.put("visibility", view.getVisibility());
        // Bounds are relative to the parent, as "left,top,right,bottom". For example, a 100x50
        // view at (10,20) gives "10,20,110,70".
        node.put("bounds", view.getLeft() + "," + view.getTop() + "," + view.getRight() + "," + view.getBottom());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            JSONArray children = new JSONArray();
            // This recurses through the whole subtree with no depth limit.
            for (int i = 0; i < group.getChildCount(); i++) {
                children.put(describe(group.getChildAt(i)));
            }
            node.put("children", children);
        }
        return node;
    }
}
