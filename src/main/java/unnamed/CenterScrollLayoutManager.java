package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The template list's layout manager: a {@link CenterSnapLinearLayoutManager}, vertical until the
 * caller sets the orientation.
 */
public class CenterScrollLayoutManager extends CenterSnapLinearLayoutManager {

    public CenterScrollLayoutManager(Context context) {
        // false: items run from the start, not in reverse.
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
