/*
 * Provides a title-bar tab switcher of up to three radio buttons inflated from a layout. initViews
 * runs from each constructor: it inflates the layout, keeps references to the group and the three
 * buttons, and installs the checked-change listener. Selection reaches that listener either
 * through setDefaultTab (RadioGroup.check) or through setSelectedButton (performClick). The
 * listener reports the index and its tag name from tagNames, then records selectedIndex. Tag names
 * and visible labels are kept apart: setTagNameList feeds the callback, while setTabItemArrayText
 * sets the button text.
 */
package ctrip.android.view.h5.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutRes;
import unnamed.ViewIds;

/**
 * 标题栏中的分组切换按钮，最多3个标签
 */
public class CtripH5GroupButton extends LinearLayout {
    public RadioGroup radioGroup;

    public RadioButton firstButton, secondButton, thirdButton;

    /**
     * Names reported to the listener by index. The listener reads index 0 to 2 directly, so with a
     * listener set, checking a button whose index has no entry here throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<String> tagNames = new ArrayList<>();

    /**
     * Written only by the checked-change listener, and only after the tab callback returns, so
     * calling getIndex inside onTabItemClicked still gives the previous tab.
     */
    public int selectedIndex = -1; // 选中的是第几个按钮，第一个:0 , 第二个:1 ,第三个:2, 默认是-1。

    public OnTabItemClickListener tabItemListener;
    public interface OnTabItemClickListener {
        void onTabItemClicked(int index, String tagName);
    }

    /**
     * Holds the view at a fixed opacity by running a zero-length AlphaAnimation from alpha to
     * alpha and keeping its end state with fillAfter.
     */
    private void setAlphaCompat(float alpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        startAnimation(alphaAnimation);
    }

    public CtripH5GroupButton(Context context) {
        super(context);
        initViews();
    }

    public CtripH5GroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Maps a 0 to 255 value onto View's 0 to 1 float alpha, e.g. 102 becomes 0.4; the float
     * division keeps the fraction that integer division would drop to 0.
     */
    public void setAlpha(int alpha) {
        setAlpha(alpha/255f);
    }

    /**
     * Bind Checked listener
     */
    public final void bindCheckedListener() {
        // RadioGroup calls this when check() moves the selection as well as on user taps, so
        // programmatic and user selection take the same path; any id other than the three buttons
        // leaves selectedIndex unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == ViewIds.radioButton0) {
                    if (tabItemListener != null) {
                        tabItemListener.onTabItemClicked(0, tagNames.get(0));
                    }
                    selectedIndex = 0;
                }
                else if (checkedId == ViewIds.radioButton1) {
                    if (tabItemListener != null) {
                        tabItemListener.onTabItemClicked(1, tagNames.get(1));
                    }
                    selectedIndex = 1;
                }
                else if (checkedId == ViewIds.radioButton2) {
                    if (tabItemListener != null) {
                        tabItemListener.onTabItemClicked(2, tagNames.get(2));
                    }
                    selectedIndex = 2;
                }
            }
        });
    }

    /**
     * Initialize H5GroupButton
     */
    public final void initViews() {
        // The layout is inflated without a parent and then added with explicit wrap_content
        // params. The listener is bound last because it relies on radioGroup having been found.
        View v = inflate(getContext(), LayoutRes.common_h5_title_groupradio_layout, null);
        radioGroup = (RadioGroup) v.findViewById(ViewIds.radio_group_switch);
        firstButton = (RadioButton) v.findViewById(ViewIds.radioButton0);
        secondButton = (RadioButton) v.findViewById(ViewIds.radioButton1);
        thirdButton = (RadioButton) v.findViewById(ViewIds.radioButton2);
        addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindCheckedListener();
    }

    /**
     * 当前选中的按钮序号，未选中时为-1
     */
    public int getIndex() {
        return selectedIndex;
    }

    /**
     * Any index other than 0 or 1, including -1 or 3, returns the third button.
     */
    public RadioButton getRadioButton (int index){
        RadioButton radioButton;
        if (index == 0) {
            radioButton = firstButton;
        }else if(index == 1){
            radioButton = secondButton;
        }else {
            radioButton = thirdButton;
        }
        return radioButton;
    }
    /**
     * setDefaultTab,最多有3个标签参与切换
     */
    public void setDefaultTab(int idex) {
        // Values outside 0 to 2 leave the selection as it is.
        switch (idex) {
            case 0:
                radioGroup.check(ViewIds.radioButton0);
                break;
            case 1:
                radioGroup.check(ViewIds.radioButton1);
                break;
            case 2:
                radioGroup.check(ViewIds.radioButton2);
                break;
        }
    }

    /**
     * add tag name list
     */
    public void setTagNameList(List<String> tagList) {
        tagNames.clear();
        tagNames.addAll(tagList);
    }

    /**
     * setOnTabItemSelectedListener
     */
    public void setOnTabItemSelectedListener(OnTabItemClickListener listener) {
        tabItemListener = listener;
    }

    /**
     *
     * @param index 改变选中标签0，1，2
     */
    public void setSelectedButton(int index) {
         // Each branch makes the chosen button opaque white and dims the other two to white at
         // alpha 102 (255 * .4 truncated). It then clicks the chosen button so the group listener
         // reports it. The guard checks the view's selected state, not its checked state; indexes
         // outside 0 to 2 do nothing.
         if (index == 0 && !firstButton.isSelected()) {
            firstButton.setTextColor(Color.WHITE);
            secondButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            thirdButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            firstButton.performClick();
        } else if (index == 1 && !secondButton.isSelected()) {
            secondButton.setTextColor(Color.WHITE);
            firstButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            thirdButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            secondButton.performClick();
        } else if (index == 2 && !thirdButton.isSelected()) {
            thirdButton.setTextColor(Color.WHITE);
            secondButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            firstButton.setTextColor(Color.argb((int) (255 * .4), 255, 255, 255));
            thirdButton.performClick();
        }
    }

    public void setTabItemArrayText(List<String> textArray) {
        // The first button is filled and shown for lists of 1 to 3 entries, the second for 2 or 3,
        // and the third only for exactly 3. Empty or longer lists leave every button unchanged.
        if (textArray.size() > 0 && textArray.size() <= 3) {
            firstButton.setText(textArray.get(0));
            firstButton.setVisibility(VISIBLE);
        }
        if (textArray.size() > 1 && textArray.size() <= 3) {
            secondButton.setText(textArray.get(1));
            secondButton.setVisibility(VISIBLE);
        }
        if (textArray.size() == 3) {
            thirdButton.setText(textArray.get(2));
            thirdButton.setVisibility(VISIBLE);
        }
    }

}
