/*
 * A horizontal tab bar of up to four tabs, each a text label with an indicator view under it,
 * built by inflating a layout resource into this LinearLayout. setupView caches the container,
 * labels and indicators, then attaches one shared click listener. A tap reports the position and
 * its tag name to the listener, then marks that tab selected. The selection lives in index:
 * setSelectedButton recolors every label and shows only the chosen indicator, using the current
 * theme's colors or fixed grays when no theme is set. setTabItemArrayText and setTagNameList fill
 * labels and tag names by position.
 */
package ctrip.android.basebusiness.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class CtripTitleGroupButton extends LinearLayout {

    private static final String tag = "CtripTitleGroupButton";

    /**
     * -1 means nothing selected yet. getIndex returns -1 until setDefaultTab, setSelectedButton or
     * a tap assigns a position.
     */
    private int index = -1;
    /**
     * Stays null until set, so every call site in clickListener checks it first.
     */
    private OnTabItemSelectedListener onTabItemSelectedListener;

    /**
     * Container from the inflated layout; setTheme paints the theme background onto it.
     */
    private LinearLayout rootView;

    /**
     * Four fixed slots. The digit in each field name is the position reported to the listener and
     * accepted by setSelectedButton.
     */
    private RelativeLayout tabItemLayout0;
    private RelativeLayout tabItemLayout1;
    private RelativeLayout tabItemLayout2;
    private RelativeLayout tabItemLayout3;

    private TextView textView0;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    private View indicator0;
    private View indicator1;
    private View indicator2;
    private View indicator3;

    /**
     * Read by setSelectedButton at call time. While null, the selected label is #333333 and the
     * others are #666666.
     */
    private TitleGroupColorEnum currentTheme = null;

    /**
     * One instance is shared by all four tab layouts. It maps the tapped view's id to positions 0
     * to 3; any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener runs before setSelectedButton updates index, so getIndex() inside the
            // callback still returns the previous tab.
            if (ViewIds.ctrip_title_group_item_0 == view.getId()) {
                if (onTabItemSelectedListener != null) {
                    onTabItemSelectedListener.onTabItemClicked(0, getTagName(0));
                }
                setSelectedButton(0);
            } else if (ViewIds.ctrip_title_group_item_1 == view.getId()) {
                if (onTabItemSelectedListener != null) {
                    onTabItemSelectedListener.onTabItemClicked(1, getTagName(1));
                }
                setSelectedButton(1);
            } else if (ViewIds.ctrip_title_group_item_2 == view.getId()) {
                if (onTabItemSelectedListener != null) {
                    onTabItemSelectedListener.onTabItemClicked(2, getTagName(2));
                }
                setSelectedButton(2);
            } else if (ViewIds.ctrip_title_group_item_3 == view.getId()) {
                if (onTabItemSelectedListener != null) {
                    onTabItemSelectedListener.onTabItemClicked(3, getTagName(3));
                }
                setSelectedButton(3);
            }
        }
    };

    /**
     * Keeps at most the first two characters, so "Hotels" becomes "Ho" and "A" stays "A". A null
     * or empty value becomes "", so setText never receives null.
     */
    private String formatTextLength(String text) {
        if (!StringUtil.emptyOrNull(text)) {
            if (text.length() > 2) {
                text = text.substring(0, 2);
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Tag names by position: element i belongs to tab i. setTagNameList replaces the whole list.
     */
    private ArrayList<String> tagNameList = new ArrayList<>();

    /**
     * Returns "" when the list has no entry for the position. For example, with two names and
     * index 3, size 2 is less than 4, so the result is "".
     */
    private String getTagName(int index) {
        if (tagNameList != null
                && tagNameList.size() >= 1
                && tagNameList.size() >= index + 1) {
            return tagNameList.get(index);
        } else {
            return "";
        }
    }

    /**
     * Both constructors run setupView, so the cached views exist before any public setter
     * dereferences them.
     */
    public CtripTitleGroupButton(Context context) {
        super(context);
        setupView();
    }

    public CtripTitleGroupButton(Context context,  AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * The whole RelativeLayout is the tap target, not just the text. clickListener compares
     * against these layouts' ids.
     */
    private void initTextViewClickListener() {
        tabItemLayout0.setOnClickListener(clickListener);
        tabItemLayout1.setOnClickListener(clickListener);
        tabItemLayout2.setOnClickListener(clickListener);
        tabItemLayout3.setOnClickListener(clickListener);
    }

    /**
     * A zero-duration AlphaAnimation from alpha to alpha, with fillAfter, holds the view at that
     * opacity after it ends.
     */
    private void setAlphaCompat(float alpha) {
        final android.view.animation.Animation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        startAnimation(alphaAnimation);
    }

    private void setupView() {
        // The layout is inflated with no parent, so its root's own layout params are not applied.
        // The explicit params passed to addView below decide its size instead.
        View view = View.inflate(getContext(), LayoutIds.common_ctrip_title_group_buttons, null);
        rootView = (LinearLayout) view.findViewById(ViewIds.ctrip_title_group_bts_root);

        tabItemLayout0 = (RelativeLayout) view.findViewById(ViewIds.ctrip_title_group_item_0);
        tabItemLayout1 = (RelativeLayout) view.findViewById(ViewIds.ctrip_title_group_item_1);
        tabItemLayout2 = (RelativeLayout) view.findViewById(ViewIds.ctrip_title_group_item_2);
        tabItemLayout3 = (RelativeLayout) view.findViewById(ViewIds.ctrip_title_group_item_3);

        textView0 = (TextView) view.findViewById(ViewIds.ctrip_title_item_text_0);
        textView1 = (TextView) view.findViewById(ViewIds.ctrip_title_item_text_1);
        textView2 = (TextView) view.findViewById(ViewIds.ctrip_title_item_text_2);
        textView3 = (TextView) view.findViewById(ViewIds.ctrip_title_item_text_3);

        indicator0 = view.findViewById(ViewIds.ctrip_title_item_indicator_0);
        indicator1 = view.findViewById(ViewIds.ctrip_title_item_indicator_1);
        indicator2 = view.findViewById(ViewIds.ctrip_title_item_indicator_2);
        indicator3 = view.findViewById(ViewIds.ctrip_title_item_indicator_3);

        // Wrap-content width and match-parent height: the bar is as wide as its visible tabs and
        // fills this view's height.
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must run after the layouts are looked up, or the tab fields would still be null.
        initTextViewClickListener();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Maps 0 to 255 onto 0.0 to 1.0, so 0xFF gives 1.0 and 128 gives about 0.502. An int argument
     * reaches this overload; a float goes straight to View.setAlpha(float).
     */
    public void setAlpha(int alpha) {
        setAlpha((float)alpha / 0xFF);
    }

    /**
     * Selects a tab without notifying the listener, unlike a tap. index is assigned here and again
     * inside setSelectedButton.
     */
    public void setDefaultTab(int defaultIndex) {
        this.index = defaultIndex;
        setSelectedButton(defaultIndex);
    }

    /**
     * A value of 0 is ignored, so fully transparent black cannot be set through this method.
     */
    public void setIndicatorLineColor(int color) {
        if (color != 0) {
            indicator0.setBackgroundColor(color);
            indicator1.setBackgroundColor(color);
            indicator2.setBackgroundColor(color);
            indicator3.setBackgroundColor(color);
        }
    }

    public void setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.onTabItemSelectedListener = listener;
    }

    /**
     * index is stored before the position is checked. setSelectedButton(5) therefore makes
     * getIndex return 5 but changes no label or indicator.
     */
    public void setSelectedButton(int position) {
        index = position;
        if (position == 0) {
            // The theme colors apply only if setTheme ran earlier with a non-null theme.
            if (currentTheme != null) {
                textView0.setTextColor(currentTheme.getSelectTextColor());
                textView1.setTextColor(currentTheme.getUnSelectTextColor());
                textView2.setTextColor(currentTheme.getUnSelectTextColor());
                textView3.setTextColor(currentTheme.getUnSelectTextColor());
            } else {
                textView0.setTextColor(Color.parseColor("#333333"));
                textView1.setTextColor(Color.parseColor("#666666"));
                textView2.setTextColor(Color.parseColor("#666666"));
                textView3.setTextColor(Color.parseColor("#666666"));
            }
            // Unselected indicators are INVISIBLE rather than GONE, so they keep their space and
            // the labels do not shift when the selection moves.
            indicator0.setVisibility(View.VISIBLE);
            indicator1.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            indicator3.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            if (currentTheme != null) {
                textView1.setTextColor(currentTheme.getSelectTextColor());
                textView0.setTextColor(currentTheme.getUnSelectTextColor());
                textView3.setTextColor(currentTheme.getUnSelectTextColor());
                textView2.setTextColor(currentTheme.getUnSelectTextColor());
            } else {
                textView1.setTextColor(Color.parseColor("#333333"));
                textView0.setTextColor(Color.parseColor("#666666"));
                textView3.setTextColor(Color.parseColor("#666666"));
                textView2.setTextColor(Color.parseColor("#666666"));
            }
            indicator1.setVisibility(View.VISIBLE);
            indicator0.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            indicator3.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            if (currentTheme != null) {
                textView2.setTextColor(currentTheme.getSelectTextColor());
                textView0.setTextColor(currentTheme.getUnSelectTextColor());
                textView1.setTextColor(currentTheme.getUnSelectTextColor());
                textView3.setTextColor(currentTheme.getUnSelectTextColor());
            } else {
                textView2.setTextColor(Color.parseColor("#333333"));
                textView0.setTextColor(Color.parseColor("#666666"));
                textView1.setTextColor(Color.parseColor("#666666"));
                textView3.setTextColor(Color.parseColor("#666666"));
            }
            indicator2.setVisibility(View.VISIBLE);
            indicator0.setVisibility(View.INVISIBLE);
            indicator1.setVisibility(View.INVISIBLE);
            indicator3.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            if (currentTheme != null) {
                textView3.setTextColor(currentTheme.getSelectTextColor());
                textView0.setTextColor(currentTheme.getUnSelectTextColor());
                textView1.setTextColor(currentTheme.getUnSelectTextColor());
                textView2.setTextColor(currentTheme.getUnSelectTextColor());
            } else {
                textView3.setTextColor(Color.parseColor("#333333"));
                textView0.setTextColor(Color.parseColor("#666666"));
                textView1.setTextColor(Color.parseColor("#666666"));
                textView2.setTextColor(Color.parseColor("#666666"));
            }
            indicator3.setVisibility(View.VISIBLE);
            indicator0.setVisibility(View.INVISIBLE);
            indicator1.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Lists that are empty or longer than four are ignored entirely. Slots beyond the list's size
     * keep their previous text and visibility, since nothing here hides them.
     */
    public void setTabItemArrayText(List<String> itemTextList) {
        if (!(itemTextList.size() > 0 && itemTextList.size() <= 4)) {
            return;
        }
        tabItemLayout0.setVisibility(View.VISIBLE);
        textView0.setText(formatTextLength(itemTextList.get(0)));
        // Indicator 0 is shown and the later ones hidden, so the bar looks as if tab 0 were
        // selected. index and the label colors are left untouched.
        indicator0.setVisibility(View.VISIBLE);

        if (itemTextList.size() >= 2) {
            tabItemLayout1.setVisibility(View.VISIBLE);
            textView1.setText(formatTextLength(itemTextList.get(1)));
            indicator1.setVisibility(View.INVISIBLE);
        }
        if (itemTextList.size() >= 3) {
            tabItemLayout2.setVisibility(View.VISIBLE);
            textView2.setText(formatTextLength(itemTextList.get(2)));
            indicator2.setVisibility(View.INVISIBLE);
        }
        if (itemTextList.size() >= 4) {
            tabItemLayout3.setVisibility(View.VISIBLE);
            textView3.setText(formatTextLength(itemTextList.get(3)));
            indicator3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The names are copied into this object's own list, so later edits to the caller's list do not
     * reach getTagName.
     */
    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList.clear();
        this.tagNameList.addAll(tagNameList);
    }

    /**
     * A null theme is ignored and the previous one kept. Label 0 is always colored as selected
     * here, whatever index holds, so call setSelectedButton afterwards to bring the colors back in
     * line with the visible indicator.
     */
    public void setTheme(TitleGroupColorEnum theme) {
        if (theme != null) {
            this.currentTheme = theme;
            rootView.setBackgroundColor(theme.getBackgroundColor());
            textView0.setTextColor(theme.getSelectTextColor());
            textView1.setTextColor(theme.getUnSelectTextColor());
            textView2.setTextColor(theme.getUnSelectTextColor());
            textView3.setTextColor(theme.getUnSelectTextColor());
            indicator0.setBackgroundColor(theme.getLineColor());
            indicator1.setBackgroundColor(theme.getLineColor());
            indicator2.setBackgroundColor(theme.getLineColor());
            indicator3.setBackgroundColor(theme.getLineColor());
        }
    }

    /**
     * Called before setSelectedButton runs, so getIndex inside the callback still returns the
     * previous position.
     */
    public interface OnTabItemSelectedListener {

        public void onTabItemClicked(int position, String tagName);
    }

    /**
     * Each constant holds, in constructor order, the selected text color, unselected text color,
     * background color and indicator line color. The setters change the shared constant itself, so
     * a change affects every bar using it. It reaches the views only at the next setTheme or
     * setSelectedButton.
     */
    public enum TitleGroupColorEnum {
        WHITE_TITLE_BAR("white", Color.parseColor("#333333"), Color.parseColor("#666666"), Color.parseColor("#ffffff"), Color.parseColor("#0086F6")),
        BLUE_TITLE_BAR("blue", Color.parseColor("#ffffff"), Color.parseColor("#b9dcf2"), Color.parseColor("#0086F6"), Color.WHITE),
        GRAY_TITLE_BAR("gray", Color.parseColor("#333333"), Color.parseColor("#909090"), Color.parseColor("#f7f7f7"), Color.parseColor("#0086F6"));

        /**
         * Only stored and returned through getName and setName; no color logic reads it.
         */
        private String name;
        private int selectTextColor;
        private int unSelectTextColor;

        private int backgroundColor;
        private int lineColor;

        TitleGroupColorEnum(String name, int selectTextColor, int unSelectTextColor, int backgroundColor, int lineColor) {
            this.name = name;
            this.selectTextColor = selectTextColor;
            this.unSelectTextColor = unSelectTextColor;
            this.backgroundColor = backgroundColor;
            this.lineColor = lineColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getLineColor() {
            return lineColor;
        }

        public String getName() {
            return name;
        }

        public int getSelectTextColor() {
            return selectTextColor;
        }

        public int getUnSelectTextColor() {
            return unSelectTextColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelectTextColor(int selectTextColor) {
            this.selectTextColor = selectTextColor;
        }

        public void setUnSelectTextColor(int unSelectTextColor) {
            this.unSelectTextColor = unSelectTextColor;
        }
    }
}
