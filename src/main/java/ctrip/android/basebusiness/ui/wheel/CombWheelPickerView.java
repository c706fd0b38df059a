/*
 * Shows a row of linked scroll wheels built from a JSON data object and an optional JSON sort
 * object, and reports the chosen rows. Callers set the data and a callback, then call
 * updatePickerView. A worker thread parses the data and builds one adapter per group of sibling
 * rows, stored by mark key. Back on the UI thread it adds one wheel per component, and each
 * wheel's adapter is found from the previous wheel's key and selection. Moving a wheel re-links
 * every wheel to its right. Confirm sends a map of component index to rid, while cancel and every
 * build failure call onWheelPickerCancel.
 */
package ctrip.android.basebusiness.ui.wheel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

public class CombWheelPickerView extends LinearLayout implements View.OnClickListener {

    // UI
    private TextView mPickerTitle;
    private TextView mPickerTips;
    private LinearLayout mPickerContent;

    // handle
    private OnWheelPickerCallback mOnWheelPickerCallback;
    /**
     * Adapters keyed by mark key (parent chain plus selected rid); filled on the worker thread,
     * then read by the UI build and by the selection listener.
     */
    private HashMap<String, WheelDataAdapter> mWheelAdapterMap = new HashMap<>();
    /**
     * Wheels in left-to-right order; a wheel's index here equals the tag set on it, which the
     * cascade loop in onItemSelected relies on.
     */
    private List<WheelPickerView> mPickerViewList = new ArrayList<>();

    // 排序jsonObject
    private JSONObject mSortDataJSON;
    /**
     * Must be set before updatePickerView, or the build reports a cancel; the sort object may be
     * null, in which case rows keep the parsed map's iteration order.
     */
    private JSONObject mRawDataJSON;

    // parsed model
    private WheelModelManager.WheelDataModel mWheelDataModel;

    public CombWheelPickerView(Context context) {
        super(context);
    }

    public CombWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CombWheelPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置数据
     */
    public void setWheelDataJSON(JSONObject dataJSON, JSONObject sortDataJSON) {
        // Only stores the references; nothing is parsed or drawn until updatePickerView runs.
        mRawDataJSON = dataJSON;
        mSortDataJSON = sortDataJSON;
    }

    public void setOnWheelPickerCallback(OnWheelPickerCallback onWheelPickerCallback) {
        mOnWheelPickerCallback = onWheelPickerCallback;
    }

    @Override
    public void onFinishInflate() {
        // The child views are looked up only here, so this view must be inflated from a layout
        // that contains these ids; a view built in code keeps these fields null.
        super.onFinishInflate();
        // init UI
        mPickerTitle = (TextView) findViewById(ResourceIds5.picker_view_title);
        mPickerTips = (TextView) findViewById(ResourceIds5.picker_tips_text);
        mPickerContent = (LinearLayout) findViewById(ResourceIds5.picker_content);
        findViewById(ResourceIds5.picker_cancel_btn).setOnClickListener(this);
        findViewById(ResourceIds5.picker_confirm_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == ResourceIds5.picker_cancel_btn) {
            if (mOnWheelPickerCallback != null)
                mOnWheelPickerCallback.onWheelPickerCancel();
        } else if (viewID == ResourceIds5.picker_confirm_btn) {
            if (mOnWheelPickerCallback != null) {
                // 获取pickerView数据并且回调
                if (mPickerViewList == null || mPickerViewList.isEmpty()) {
                    mOnWheelPickerCallback.onWheelPickerSuccess(null);
                } else {
                    // Keys are each selected row's combIndex as a string and values its rid, e.g.
                    // wheels showing rows with combIndex 0 and 1 give {"0": "a", "1": "b"}; a
                    // wheel without an adapter adds nothing.
                    HashMap<String, String> pickerDataMap = new HashMap<>();
                    for (int i = 0; i < mPickerViewList.size(); i++) {
                        int currentItem = mPickerViewList.get(i).getCurrentItem();
                        WheelAdapter pickerAdapter = mPickerViewList.get(i).getAdapter();
                        if (pickerAdapter != null) {
                            // The cast holds for every adapter this class sets, since all of them
                            // are WheelDataAdapter.
                            WheelModelManager.WheelRowModel rowModel = ((WheelDataAdapter) pickerAdapter).getItem(currentItem);
                            if (rowModel != null) {
                                pickerDataMap.put(String.valueOf(rowModel.combIndex), rowModel.rid);
                            }
                        }
                    }
                    mOnWheelPickerCallback.onWheelPickerSuccess(pickerDataMap);
                }
            }
        }
    }

    public void updatePickerView() {
        // 清空数据
        if (mPickerContent != null)
            mPickerContent.removeAllViews();

        // Parsing and grouping run on a new thread; updatePickerViewUI hands the view building
        // back to the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    //清空数据
                    mPickerViewList.clear();
                    mWheelAdapterMap.clear();

                    if (mRawDataJSON == null) {
                        callbackFail();
                        return;
                    }
                    // Round-trips the org.json object through its string form into the fastjson
                    // model; parseWheelData also sorts comps by compIndex.
                    mWheelDataModel = WheelModelManager.parseWheelData(mRawDataJSON.toString());
                    if (mWheelDataModel == null) {
                        callbackFail();
                        return;
                    }

                    // Keys are mark keys: the first wheel's rows sit under getMarkKey(FIRST_KEY,
                    // ""), and the children of its row "a" sit under that key plus SPACE_KEY plus
                    // "a".
                    HashMap<String, List<WheelModelManager.WheelRowModel>> wheelSortMap = WheelModelManager.getSortWheelRowData(mWheelDataModel, mSortDataJSON);
                    if (wheelSortMap == null || wheelSortMap.isEmpty() || mWheelDataModel.comps == null || mWheelDataModel.comps.isEmpty()) {
                        callbackFail();
                        return;
                    }

                    for (Map.Entry<String, List<WheelModelManager.WheelRowModel>> entry : wheelSortMap.entrySet()) {
                        List<WheelModelManager.WheelRowModel> sortList = entry.getValue();
                        WheelDataAdapter dataAdapter = new WheelDataAdapter(sortList);
                        String oldSelectedID = null;
                        int selectedIDIndex = 0;
                        if (sortList != null && !sortList.isEmpty()) {
                            // Only the first row of a group carries the_showId (the sort's showId
                            // or else that row's own rid); the loop finds the position holding
                            // that rid, and if none matches the index stays 0 while showId keeps
                            // the id.
                            oldSelectedID = sortList.get(0).the_showId;
                            if (!TextUtils.isEmpty(oldSelectedID)) {
                                for (int i = 0; i < sortList.size(); i++) {
                                    WheelModelManager.WheelRowModel tempModel = sortList.get(i);
                                    if (tempModel != null && oldSelectedID.equals(tempModel.rid)) {
                                        selectedIDIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                        // markKey lets the next wheel build its child key, and showId is the rid
                        // used for that key when the wheels are first shown.
                        dataAdapter.markKey = entry.getKey();
                        dataAdapter.showId = oldSelectedID;
                        dataAdapter.showIDIndex = selectedIDIndex;
                        mWheelAdapterMap.put(entry.getKey(), dataAdapter);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    callbackFail();
                    return;
                }
                // Reached only when every adapter was built without an exception.
                updatePickerViewUI();
            }
        }.start();
    }

    /**
     * 更新界面
     */
    private void updatePickerViewUI() {
        // 构建View
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bindTextModelToView(mPickerTitle, mWheelDataModel.title);
                    bindTextModelToView(mPickerTips, mWheelDataModel.tip);

                    //logic 是否有标题
                    boolean hasItemTitle = true;
                    for (int i = 0; i < mWheelDataModel.comps.size(); i++) {
                        View wheelView = View.inflate(getContext(), TabLayoutIds.common_wheel_single_view, null);
                        WheelPickerView wheelPickerView = (WheelPickerView) wheelView.findViewById(ResourceIds5.picker_wheel);
                        TextView pickerItemTitle = (TextView) wheelView.findViewById(ResourceIds5.picker_item_title);
                        WheelModelManager.WheelItemModel itemModel = mWheelDataModel.comps.get(i);
                        //是否有标题
                        if (i == 0) {
                            hasItemTitle = itemModel.title != null && !TextUtils.isEmpty(itemModel.title.text);
                        }
                        if (!hasItemTitle) {
                            pickerItemTitle.setVisibility(View.GONE);
                        } else {
                            pickerItemTitle.setVisibility(View.VISIBLE);
                            bindTextModelToView(pickerItemTitle, itemModel.title);
                        }
                        // flex
                        LayoutParams wheelLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        wheelLayoutParams.gravity = Gravity.CENTER;
                        // Weight is flex when positive, else 1; e.g. flex values 2, 0 and 1 give
                        // weights 2, 1 and 1, so widths of 2/4, 1/4 and 1/4.
                        wheelLayoutParams.weight = itemModel.flex > 0 ? itemModel.flex : 1;
                        wheelView.setLayoutParams(wheelLayoutParams);
                        // add
                        mPickerViewList.add(wheelPickerView);
                        mPickerContent.addView(wheelView);
                        // The tag records this wheel's position so the listener knows which wheels
                        // follow it.
                        wheelPickerView.setTag(i);
                        wheelPickerView.setWrapSelectorWheel(false);
                        wheelPickerView.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPickerView wheelPickerView, int itemPosition) {
                                // cascade the selection to all following wheels
                                int selectedViewTag = (int) wheelPickerView.getTag();
                                WheelDataAdapter currentModelAdapter = (WheelDataAdapter) wheelPickerView.getAdapter();
                                String oldShowID = currentModelAdapter.getItem(itemPosition).rid;
                                String oldMarkKey = currentModelAdapter.markKey;
                                for (int i = selectedViewTag + 1; i < mPickerViewList.size(); i++) {
                                    WheelPickerView nextPickerView = mPickerViewList.get(i);
                                    WheelDataAdapter nextModelAdapter = (WheelDataAdapter) nextPickerView.getAdapter();
                                    String dataMarkKey = WheelModelManager.getMarkKey(oldMarkKey, oldShowID);
                                    WheelDataAdapter adapterData = mWheelAdapterMap.get(dataMarkKey);
                                    // The same adapter instance means the group is unchanged, so
                                    // the wheel keeps its position.
                                    if (adapterData != null && adapterData != nextModelAdapter) {
                                        nextPickerView.setAdapter(adapterData);
                                        nextPickerView.setCurrentItem(adapterData.showIDIndex);
                                        oldShowID = adapterData.showId;
                                        oldMarkKey = adapterData.markKey;
                                    } else {
                                        oldShowID = nextModelAdapter.getItem(nextPickerView.getCurrentItem()).rid;
                                        oldMarkKey = nextModelAdapter.markKey;
                                    }
                                }
                            }
                        });
                        WheelDataAdapter dataAdapter = null;
                        if (i == 0) {
                            // The first wheel uses the same root key that getSortWheelRowData
                            // starts from.
                            dataAdapter = mWheelAdapterMap.get(WheelModelManager.getMarkKey(WheelModelManager.FIRST_KEY, ""));
                        } else {
                            WheelDataAdapter lastDataAdapter = (WheelDataAdapter) mPickerViewList.get(i - 1).getAdapter();
                            // Uses the previous wheel's initial selection (showId), not whatever
                            // it currently shows.
                            dataAdapter = mWheelAdapterMap.get(WheelModelManager.getMarkKey(lastDataAdapter.markKey, lastDataAdapter.showId));
                        }
                        wheelPickerView.setAdapter(dataAdapter);
                        // If no group is stored for the key, dataAdapter is null and this call
                        // throws; the catch below turns that into a cancel callback.
                        wheelPickerView.setCurrentItem(dataAdapter.showIDIndex);
                    }

                    // UBT Logic
                    HashMap<String, String> ctripMap = new HashMap<>();
                    ctripMap.put("type", "2");
                    // Logs a metric each time the wheels are built.
                    UBTLogUtil.logMetric("o_base_comb_wheel_picker", 0, ctripMap);
                } catch (Throwable e) {
                    // Wheels added before the exception stay in the layout while the callback gets
                    // a cancel.
                    e.printStackTrace();
                    callbackFail();
                }
            }
        });
    }

    /**
     * A null or unparsable colour string is caught so the text is still set; the font size is
     * applied only when positive, in the unit TextView.setTextSize(float) uses by default.
     */
    private void bindTextModelToView(TextView textView, WheelModelManager.WheelTextModel textModel) {
        if (textView != null && textModel != null) {
            textView.setText(textModel.text);
            try {
                textView.setTextColor(Color.parseColor(textModel.textColor));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (textModel.fontSize > 0) {
                textView.setTextSize(textModel.fontSize);
            }
        }
    }

    private void callbackFail() {
        // Posts to the UI thread so the callback runs there whether the failure came from the
        // worker or the UI step.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnWheelPickerCallback != null) {
                    mOnWheelPickerCallback.onWheelPickerCancel();
                }
            }
        });
    }

    /**
     * List-backed adapter that also keeps the grouping data the cascade needs; getItem throws for
     * an index outside the list, and indexOf relies on WheelRowModel.equals (same rid and
     * combIndex).
     */
    public static class WheelDataAdapter implements WheelAdapter {

        List<WheelModelManager.WheelRowModel> dataList;
        String showId;
        int showIDIndex = 0;
        String markKey;

        public WheelDataAdapter(List<WheelModelManager.WheelRowModel> array) {
            dataList = array;
        }

        @Override
        public int getItemsCount() {
            return dataList.size();
        }

        @Override
        public int indexOf(Object o) {
            return dataList.indexOf(o);
        }

        @Override
        public WheelModelManager.WheelRowModel getItem(int index) {
            return dataList.get(index);
        }
    }
}
