package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge (white text on a red rounded background) drawn over a target view. The
 * target is wrapped in a FrameLayout, in its place in its parent, that holds the target and the
 * badge. The badge starts hidden; show and hide toggle it. Its position is one of the corners or
 * the centre of the target, moved by the badge margin (x and y offsets in pixels; negative moves
 * left and up).
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    // This app's own red (assumed): no file gives the badge's colour.
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF3B30");

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        init();
        if (target != null) {
            attachTo(target);
        }
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // These convert dp to pixels. At density 2 this gives 10 px on each side, 2 px top and
        // bottom, a 32 px minimum width and a 16 px corner radius.
        int paddingH = (int) (5 * density);
        int paddingV = (int) (1 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setMinWidth((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(DEFAULT_BADGE_COLOR);
        background.setCornerRadius(8 * density);
        setBackground(background);
        // Hidden until show() is called. GONE means it takes no part in layout while hidden.
        setVisibility(View.GONE);
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // With no ViewGroup parent the container is not placed anywhere. The caller has to add it
        // where the target should appear.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The same index and the target's own layout params give the container the target's
            // exact slot and sizing in the parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, targetParams);
        }
        // The target fills the container. The badge is added after it, so the badge is drawn on
        // top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    /** One of the POSITION_ values. */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    private void applyPosition() {
        // Without a FrameLayout parent, as when no target was given, the values are only stored.
        // They take effect on a later setter call once the badge sits in one.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.START | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            // Unknown values fall back to top right.
            default:
                params.gravity = Gravity.END | Gravity.TOP;
                break;
        }
        setLayoutParams(params);
        // Translation moves the badge without changing layout, so a margin can push it past the
        // target's edges.
        setTranslationX(horizontalMargin);
        setTranslationY(verticalMargin);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
