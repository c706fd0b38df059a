package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import unnamed.CenterSnapLinearLayoutManager;

/**
 * The filter list's layout manager: a {@link CenterSnapLinearLayoutManager}, vertical until the
 * caller sets the orientation.
 */
public class CTFilterScrollLinearLayoutManger extends CenterSnapLinearLayoutManager {

    /**
     * Vertical and not reversed; a horizontal list has to set the orientation itself.
     */
    public CTFilterScrollLinearLayoutManger(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }
}
