package com.norvavio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-way switch of two side-by-side segments (message centre: notifications / activities;
 * coupon screen: register / login). The segments are the view's first two children as the layout
 * declares them (two empty text segments are made when it declares none); the selected one is in
 * the selected state, which the segments' backgrounds and text colours show. The left segment is
 * selected at first. Tapping the other segment selects it and tells the listener: which side was
 * tapped, and whether the left and the right segment are now selected.
 */
public class SwitchView extends LinearLayout {

    /** Told when a tap changes the selected segment. */
    public interface CheckedChangeListener {
        void onCheckedChange(boolean isLeft, boolean isLeftSelected, boolean isRightSelected);
    }

    /** The same callback under the name the message centre uses. */
    public interface OnCheckedChangeListener extends CheckedChangeListener {
    }

    private View leftView;
    private View rightView;
    private boolean leftSelected = true;
    private CheckedChangeListener checkedChangeListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout exist only after inflation finishes, so binding waits
        // until here.
        initView();
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /** Binds the two segments (once) and shows the current selection. */
    public void initView() {
        // Binding happens once; later calls only reapply the selection.
        if (leftView == null || rightView == null) {
            // Adds weight-1 empty text segments until there are two; children beyond the first two
            // are not bound.
            while (getChildCount() < 2) {
                TextView segment = new TextView(getContext());
                segment.setGravity(Gravity.CENTER);
                addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            leftView = getChildAt(0);
            rightView = getChildAt(1);
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(true, true);
                }
            });
            rightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(false, true);
                }
            });
        }
        refreshState();
    }

    /** Selects the right segment without telling the listener. */
    public void setRightSelected() {
        // Before initView binds the segments this only records the choice, and initView then shows
        // it.
        select(false, false);
    }

    private void select(boolean left, boolean notify) {
        // Selecting the side already selected does nothing, so tapping the selected segment tells
        // no listener.
        if (leftSelected == left) {
            return;
        }
        leftSelected = left;
        refreshState();
        if (notify && checkedChangeListener != null) {
            // isLeft always equals isLeftSelected here, since the tapped side becomes the selected
            // one.
            checkedChangeListener.onCheckedChange(left, leftSelected, !leftSelected);
        }
    }

    private void refreshState() {
        if (leftView != null) {
            leftView.setSelected(leftSelected);
        }
        if (rightView != null) {
            rightView.setSelected(!leftSelected);
        }
    }
}
