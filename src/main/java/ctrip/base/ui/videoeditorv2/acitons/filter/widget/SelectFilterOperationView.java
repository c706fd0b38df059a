/*
 * Builds a filter widget and a gesture view from one inflated layout and listens to both.
 * Horizontal swipes on the gesture view become preDoClickFilterItem calls on the widget with the
 * same direction flag. Data, the current filter and dialog-show events pass straight through to
 * the widget. The widget's render, strength, close and tap callbacks are ignored here.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class SelectFilterOperationView extends FrameLayout implements SelectFilterGesturesBlankView.TouchScrollChangeListener, SelectFilterWidget.FilterWidgetEventListener {

    public SelectFilterWidget filterWidget;
    public SelectFilterGesturesBlankView gesturesBlankView;

    public SelectFilterOperationView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SelectFilterOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectFilterOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so both children exist and are wired before any delegating
     * method runs; if the layout lacks either id, the listener calls throw a NullPointerException.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_media_editor_select_filter_operation_view, this, true);
        filterWidget = findViewById(ResourceIds.select_filter_widget);
        gesturesBlankView = findViewById(ResourceIds.select_filter_widget_gestures_blank_view);
        gesturesBlankView.setTouchScrollChangeListener(this);
        filterWidget.setFilterWidgetEventListener(this);
    }


    public SelectFilterItemModel getCurrentFilterItemModel() {
        return filterWidget.getCurrentFilterItemModel();
    }

    public void onDialogShow() {
        filterWidget.onDialogShow();
    }

    public void setFilterData(List<SelectFilterItemModel> filterItemModels, List<String> tabKeys, Map<String, Integer> categoryPositions, SelectFilterItemModel operatingFilterItemModel) {
        filterWidget.setFilterData(filterItemModels, tabKeys, categoryPositions, operatingFilterItemModel);
    }

    @Override
    public void TopBlankTouchScrollChange(boolean isLeft) {
        // isLeft is true for a leftward swipe and is passed on unchanged.
        filterWidget.preDoClickFilterItem(isLeft);
    }

    @Override
    public void doRenderFilter(SelectFilterItemModel model, String filePath) {
        // this view do nothing
    }

    @Override
    public void doRenderFilterStrength(float strength) {
        // this view do nothing
    }

    @Override
    public Map getBaseLogMap() {
        // No log fields are supplied by this view.
        return null;
    }

    @Override
    public void onTopBlankViewClick() {
        // this view do nothing
    }

    @Override
    public void onCloseWidget() {
        // this view do nothing
    }

    @Override
    public boolean isDialogShowing() {
        // Fixed at false, so anything that checks this listener for a showing dialog treats this
        // view as having none.
        return false;
    }
}
