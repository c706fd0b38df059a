/*
 * Detects a quick tap on an i18n view in edit mode and opens the translation dialog for it.
 * ACTION_DOWN records the time and position. An ACTION_UP within 300 ms and 20 px on both axes
 * counts as a tap, opens the dialog and returns false. Every other event returns true.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.view.MotionEvent;
import android.widget.TextView;

import com.ctrip.ibu.localization.shark.util.I18nViewUtil;
import com.ctrip.ibu.localization.shark.widget.II18nView;

/**
 * 在编辑模式下处理i18n控件的触摸事件
 */
public class I18nEditEventProxy {

    private long downTime;//用于判断快速点击
    private float downX;
    private float downY;

    public boolean onTouchEvent(II18nView view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                float absX = Math.abs(event.getX() - downX);
                float absY = Math.abs(event.getY() - downY);
                // Example: down at (100, 50) and up at (110, 60) after 200 ms opens the dialog;
                // the same tap after 350 ms does not.
                if (upTime - downTime < 300 && absX < 20 && absY < 20) {//quick tap
                    onDoubleClick(view);
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return true;
    }

    private void onDoubleClick(II18nView view) {
        // The view is cast to TextView, so an II18nView that is not a TextView would throw
        // ClassCastException here.
        I18nViewUtil.getInstance().showTranslateDialog(view.getI18nContext(), (TextView) view);
    }
}
