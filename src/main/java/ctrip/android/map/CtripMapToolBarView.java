/*
 * Implements a toolbar that sits along the bottom of a map view. initView inflates one layout into
 * this view, caches its child views and hides the optional sections. Callers then switch on the
 * change, review, custom, refresh and location sections and pass up to three inline action items,
 * with any extra items shown in a bottom dialog. isPrimaryChangeLayout picks which of two
 * change-button layouts the enable and disable calls style, and enableReviewBtn moves it from the
 * temp layout to the primary one. Clicks on action items, the more button and refresh log the
 * metric "o_map_component_operation_click" with mBizType.
 */
package ctrip.android.map;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.List;

import unnamed.CustomClickListener;
import unnamed.DrawableResources;
import unnamed.MapLayoutIds;
import unnamed.MapLocateUtil;
import unnamed.MapStyleIds;
import unnamed.ViewIds;

/**
 * Implements MapToolbarCallback through the change and review enable/disable methods, and is the
 * click listener for the more button, the inline items and the dialog buttons.
 */
public class CtripMapToolBarView extends FrameLayout implements View.OnClickListener, MapToolbarCallback {

    // 显示回看按钮后为 true,切换按钮改用主布局而非 temp 布局
    public boolean isPrimaryChangeLayout = false;

    public View          locateBtn;
    public View          refreshBtn;
    public View          reviewBtn;
    public View          moreBtn;
    public View          changeBtn;
    public View          changeBtnTemp;
    public View          partingLine;
    public TextView      changeDesView;
    public TextView      changeDesViewTemp;
    public TextView      lastDesView;
    public LinearLayout  actionContainer;
    public LinearLayout  actionContainerTemp;
    public LinearLayout  refreshContainer;
    public LinearLayout  locationContainer;
    public LinearLayout  changeDesContainer;
    public LinearLayout  changeDesContainerTemp;
    public LinearLayout  lastDesContainer;
    public LinearLayout  customContainer;
    public ImageView     customIcon;
    public TextView      customDesView;

    public TextView      toolBarItem1View;
    public TextView      toolBarItem2View;
    public TextView      toolBarItem3View;

    public View          gapView;
    public Dialog        moreDialog;
    public boolean       isFromCRN;

    public String        mBizType;

    /**
     * Measures at the current exact width and height, then lays out at the current bounds. This
     * runs the layout pass directly instead of waiting for a parent to run one.
     */
    public final Runnable relayoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                        layout(getLeft(), getTop(), getRight(), getBottom());
                    }
                };

    public CtripMapToolBarView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CtripMapToolBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CtripMapToolBarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Makes headContentView 17.5dp (in pixels) shorter and gives it full-width LinearLayout
     * params. Each call subtracts again from the current height, so a second call shrinks it a
     * second time.
     */
    public void ajustCtripMapToolBarView(final CBaiduMapView mapView) {
        if(null == mapView){
            return;
        }
        FrameLayout headContentView = mapView.findViewById(ViewIds.headContentView);
        if(null != headContentView){
            headContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        headContentView.getLayoutParams().height - DeviceUtil.getPixelFromDip(17.5f)));
        }

    }

    /**
     * Shows the gap view when refresh or custom is not visible. Nothing here hides it again, so
     * after one call with either section hidden it stays shown. locationContainer is only
     * null-checked.
     */
    public final void updateGapView() {
        if (locationContainer != null &&
            customContainer != null &&
            refreshContainer != null &&
            gapView != null) {
            if (refreshContainer.getVisibility() != View.VISIBLE || customContainer.getVisibility() != View.VISIBLE){
                gapView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Runs from every constructor, so all cached views are set before any other method uses them.
     * View.inflate with this as root returns this, so the toolBarView and this lookups search the
     * same tree.
     */
    public final void initView(){
        View toolBarView = View.inflate(getContext(), MapLayoutIds.cmap_toolbar_view,this);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        locateBtn = toolBarView.findViewById(ViewIds.toolBarLocate);
        refreshBtn = toolBarView.findViewById(ViewIds.toolBarRefresh);
        reviewBtn = toolBarView.findViewById(ViewIds.toolBarReview);
        moreBtn = toolBarView.findViewById(ViewIds.toolBarMore);
        changeBtn = toolBarView.findViewById(ViewIds.toolBarChangeView);
        changeBtnTemp = toolBarView.findViewById(ViewIds.toolBarChangeView_temp);
        partingLine = toolBarView.findViewById(ViewIds.parting_line);
        changeDesView = toolBarView.findViewById(ViewIds.toolBarChangeDes);
        changeDesViewTemp = toolBarView.findViewById(ViewIds.toolBarChangeDes_temp);
        lastDesView = toolBarView.findViewById(ViewIds.toolBarLastDes);
        actionContainer =  toolBarView.findViewById(ViewIds.tool_action_container);
        actionContainerTemp =  toolBarView.findViewById(ViewIds.tool_action_container_temp);
        customContainer = toolBarView.findViewById(ViewIds.custom_container);
        refreshContainer =  toolBarView.findViewById(ViewIds.refresh_container);
        locationContainer =  toolBarView.findViewById(ViewIds.location_container);
        changeDesContainer =  toolBarView.findViewById(ViewIds.change_des_container);
        changeDesContainerTemp =  toolBarView.findViewById(ViewIds.change_des_container_temp);
        lastDesContainer =  toolBarView.findViewById(ViewIds.last_des_container);
        customIcon =  toolBarView.findViewById(ViewIds.toolBarCustomIv);
        customDesView =  toolBarView.findViewById(ViewIds.toolBarCustomDes);
        toolBarItem1View =  findViewById(ViewIds.toolBarItem1);
        toolBarItem2View =  findViewById(ViewIds.toolBarItem2);
        toolBarItem3View =  findViewById(ViewIds.toolBarItem3);
        gapView = findViewById(ViewIds.gap_view);

        // onClick tells these sources apart by view id and reads the item data from each view's
        // tag.
        moreBtn.setOnClickListener(this);
        toolBarItem1View.setOnClickListener(this);
        toolBarItem2View.setOnClickListener(this);
        toolBarItem3View.setOnClickListener(this);
        // Optional sections start hidden until a caller enables them. Inline items and the more
        // button stay hidden until setToolBarDateList is given data.
        refreshContainer.setVisibility(View.GONE);
        locationContainer.setVisibility(View.GONE);
        customContainer.setVisibility(View.GONE);

        toolBarItem1View.setVisibility(View.GONE);
        toolBarItem2View.setVisibility(View.GONE);
        toolBarItem3View.setVisibility(View.GONE);
        moreBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v){
        int viewId = v.getId();
        Object tag = v.getTag();
        // The tag is the overflow subList set by setToolBarDateList. The generic cast is
        // unchecked, so the first element is type-tested before showMoreDialog runs. An empty list
        // does nothing and logs nothing.
        if(viewId == ViewIds.toolBarMore && tag instanceof java.util.List){
            List<ToolBarItem> list = (List<ToolBarItem>)tag;
            if(!list.isEmpty() && list.get(0) instanceof ToolBarItem){
                showMoreDialog(list);
                HashMap<String, Object> paramKey = new HashMap<>();
                paramKey.put("biztype", mBizType);
                paramKey.put("type", "more");
                UBTLogUtil.logMetric("o_map_component_operation_click", 1, paramKey);
            }
        }
        else if(viewId == ViewIds.toolBarItem1
                || viewId == ViewIds.toolBarItem2 || viewId == ViewIds.toolBarItem3
                || viewId == ViewIds.moreItem1 || viewId == ViewIds.moreItem2 || viewId == ViewIds.moreItem3){
            // Maps the item type to the metric's "type" value. A null itemType, or one with no
            // branch here, logs an empty string.
            if(tag instanceof ToolBarItem){
                ToolBarItem toolBarItem = (ToolBarItem) tag;
                String type = "";
                if(toolBarItem.itemType == ToolBarItemType.INQUIRE_CARD){
                    type = "card";
                }else if(toolBarItem.itemType == ToolBarItemType.OTHER_MAP){
                    type = "othermap";
                }else if(toolBarItem.itemType == ToolBarItemType.SEARCH_AREA){
                    type = "search";
                }else if(toolBarItem.itemType == ToolBarItemType.NAVIGATION){
                    type = "navi";
                }else if(toolBarItem.itemType == ToolBarItemType.CUSTOM_TYPE){
                    type = "custom_type";
                }
                HashMap<String, Object> paramKey = new HashMap<>();
                paramKey.put("biztype", mBizType);
                paramKey.put("type", type);
                UBTLogUtil.logMetric("o_map_component_operation_click", 1, paramKey);
            }
            // Dialog entries close the dialog after logging. Inline items leave it alone.
            if(viewId == ViewIds.moreItem1 || viewId == ViewIds.moreItem2 || viewId == ViewIds.moreItem3){
                if(moreDialog != null){
                    try {
                        moreDialog.dismiss();
                    } catch (Throwable e) {
                    }
                }
            }
        }
        else if(viewId == ViewIds.cancelButton){
            // Anything thrown while dismissing is swallowed, including when moreDialog was never
            // created.
            try {
                moreDialog.dismiss();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The Dialog is created once and reused, but its content is inflated again on every call. Only
     * the first three entries get a button and later ones are ignored. For example, a five-item
     * list shows items 1–3 and drops 4 and 5.
     */
    public final void showMoreDialog(List<ToolBarItem> arr){
        if(arr == null || arr.isEmpty()){
            return;
        }
        if(moreDialog == null ){
            moreDialog = new Dialog(getContext(), MapStyleIds.MoreToolBarItemDialog);
        }
        View dialogContent = View.inflate(getContext(), MapLayoutIds.cmap_toolbar_item_view, null);
        dialogContent.setMinimumWidth(2000);
        Button moreItem1 = dialogContent.findViewById(ViewIds.moreItem1);
        View itemLine1 =  dialogContent.findViewById(ViewIds.itemLine1);
        Button moreItem2 = dialogContent.findViewById(ViewIds.moreItem2);
        View itemLine2 =  dialogContent.findViewById(ViewIds.itemLine2);
        Button moreItem3 = dialogContent.findViewById(ViewIds.moreItem3);
        Button cancelButton =  dialogContent.findViewById(ViewIds.cancelButton);
        cancelButton.setOnClickListener(this);
        if(arr.size() > 0){
            ToolBarItem toolBarItem = arr.get(0);
            moreItem1.setVisibility(View.VISIBLE);
            moreItem1.setTag(toolBarItem);
            // Dialog labels prefer the type's title and fall back to displayText. This is the
            // reverse of the inline items in setToolBarDateList, so a CUSTOM_TYPE item, whose
            // title is empty, shows its displayText.
            moreItem1.setText(toolBarItem.itemType != null && !TextUtils.isEmpty(toolBarItem.itemType.title)? toolBarItem.itemType.title : toolBarItem.displayText);
            moreItem1.setOnClickListener(this);
        }else{
            moreItem1.setVisibility(View.GONE);
        }

        // The divider above an entry is shown or hidden together with that entry, so no stray line
        // is left when there are fewer than three.
        if(arr.size() > 1){
            ToolBarItem toolBarItem = arr.get(1);
            itemLine1.setVisibility(View.VISIBLE);
            moreItem2.setVisibility(View.VISIBLE);
            moreItem2.setTag(toolBarItem);
            moreItem2.setText(toolBarItem.itemType != null && !TextUtils.isEmpty(toolBarItem.itemType.title)? toolBarItem.itemType.title : toolBarItem.displayText);
            moreItem2.setOnClickListener(this);
        }else{
            itemLine1.setVisibility(View.GONE);
            moreItem2.setVisibility(View.GONE);
        }

        if(arr.size() > 2){
            ToolBarItem item = arr.get(2);
            itemLine2.setVisibility(View.VISIBLE);
            moreItem3.setVisibility(View.VISIBLE);
            moreItem3.setTag(item);
            moreItem3.setText(item.itemType != null && !TextUtils.isEmpty(item.itemType.title)? item.itemType.title : item.displayText);
            moreItem3.setOnClickListener(this);
        }else {
            itemLine2.setVisibility(View.GONE);
            moreItem3.setVisibility(View.GONE);
        }

        // Places the dialog at the bottom gravity with the given offset. onWindowAttributesChanged
        // applies the changed attributes.
        Window dialogWindow = moreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        moreDialog.onWindowAttributesChanged(lp);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.setCancelable(true);
        // Errors from setting content or showing are swallowed, so a failed show leaves the
        // toolbar working and raises nothing to the click handler.
        try{
            moreDialog.setContentView(dialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            moreDialog.show();
        }catch (Throwable e){
        }
    }

    /**
     * Fills the three inline slots from positions 0–2 and hands any further items to the more
     * button. A null or empty list hides every slot and the more button. A null entry hides its
     * own slot without shifting later items forward. Text is set only when itemType is non-null,
     * preferring displayText over the type's title.
     */
    public void setToolBarDateList(List<ToolBarItem> arr){
        if(arr == null || arr.isEmpty()){
            toolBarItem1View.setVisibility(View.GONE);
            toolBarItem2View.setVisibility(View.GONE);
            toolBarItem3View.setVisibility(View.GONE);
            moreBtn.setVisibility(View.GONE);
            return;
        }
        if(arr.size() >= 1 && arr.get(0) != null){
            ToolBarItem toolBarItem = arr.get(0);
            toolBarItem1View.setVisibility(View.VISIBLE);
            toolBarItem1View.setTag(toolBarItem);
            if(toolBarItem.itemType != null){
                toolBarItem1View.setText(!TextUtils.isEmpty(toolBarItem.displayText) ? toolBarItem.displayText : toolBarItem.itemType.title);
            }
        }else {
            toolBarItem1View.setVisibility(View.GONE);
        }
        if(arr.size() >= 2 && arr.get(1) != null){
            ToolBarItem toolBarItem = arr.get(1);
            toolBarItem2View.setVisibility(View.VISIBLE);
            toolBarItem2View.setTag(toolBarItem);
            if(toolBarItem.itemType != null){
                toolBarItem2View.setText(!TextUtils.isEmpty(toolBarItem.displayText) ? toolBarItem.displayText : toolBarItem.itemType.title);
            }
        }else {
            toolBarItem2View.setVisibility(View.GONE);
        }
        if(arr.size() >= 3 && arr.get(2) != null){
            ToolBarItem toolBarItem = arr.get(2);
            toolBarItem3View.setVisibility(View.VISIBLE);
            toolBarItem3View.setTag(toolBarItem);
            if(toolBarItem.itemType != null){
                toolBarItem3View.setText(!TextUtils.isEmpty(toolBarItem.displayText)? toolBarItem.displayText : toolBarItem.itemType.title);
            }
        }else {
            toolBarItem3View.setVisibility(View.GONE);
        }
        // For example, six items put 0–2 inline and tag moreBtn with subList(3, 6). A subList is a
        // view backed by arr, so changes made to arr later show up when the dialog opens.
        if(arr.size() >= 4){
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setTag(arr.subList(3, arr.size()));
        }else {
            moreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Greys out and disables whichever change layout is active. Calling enableReviewBtn first
     * changes which one this affects.
     */
    @Override
    public void disableChangeBtn() {

        if (isPrimaryChangeLayout) {
            changeBtn.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_change_disable));
            changeDesContainer.setClickable(false);
            changeDesView.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            changeBtnTemp.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_change_disable));
            changeDesContainerTemp.setClickable(false);
            changeDesViewTemp.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * Hides the custom section if it is showing. Unlike the remove methods, this does not call
     * updateGapView.
     */
    public void disableCustomBtn(){
        if (customContainer.getVisibility() == VISIBLE) {
            customContainer.setVisibility(GONE);
        }
    }


    /**
     * Greys out the review button and makes its container unclickable. The container stays
     * visible.
     */
    @Override
    public void disableReviewBtn() {
        reviewBtn.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_last_disable));
        lastDesContainer.setClickable(false);
        lastDesView.setTextColor(Color.parseColor("#CCCCCC"));
    }

    /**
     * In temp mode the listener is also set on the primary container. A later enableReviewBtn,
     * which switches to the primary layout, then already has the same handler without another
     * call. A null listener keeps the existing handlers.
     */
    @Override
    public void enableChangeBtn(OnClickListener onClickListener) {
        if (isPrimaryChangeLayout) {
            actionContainer.setVisibility(View.VISIBLE);
            changeDesContainer.setVisibility(View.VISIBLE);
            changeBtn.setVisibility(View.VISIBLE);
            changeDesView.setVisibility(View.VISIBLE);
            changeBtn.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_change));
            changeDesView.setTextColor(Color.parseColor("#666666"));
            if (onClickListener != null) {
                changeDesContainer.setOnClickListener(onClickListener);
            }
        } else {
            actionContainerTemp.setVisibility(View.VISIBLE);
            changeDesContainerTemp.setVisibility(View.VISIBLE);
            changeBtnTemp.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_change));
            changeDesViewTemp.setTextColor(Color.parseColor("#666666"));
            if (onClickListener != null) {
                changeDesContainerTemp.setOnClickListener(onClickListener);
                changeDesContainer.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Shows the custom section. The icon and title are replaced only when the provider gives a
     * non-null icon or non-empty title; otherwise the current content stays. The click goes
     * through CustomClickListener with the given callback.
     */
    public void enableCustomBtn(final MarkerInfoProvider markerInfoProvider,final ClickCallback listener){
        customContainer.setVisibility(VISIBLE);
        if(markerInfoProvider != null){
            if(markerInfoProvider.getIcon() != null){
                customIcon.setImageBitmap(markerInfoProvider.getIcon());
            }
            if(!TextUtils.isEmpty(markerInfoProvider.getTitle())){
                customDesView.setText(markerInfoProvider.getTitle());
            }
        }
        customContainer.setOnClickListener(new CustomClickListener(listener));

    }

    /**
     * Hides the temp action layout, shows the primary one with the change and review entries and
     * the parting line, then sets isPrimaryChangeLayout. From then on the change enable and
     * disable calls style the primary change views.
     */
    @Override
    public void enableReviewBtn(OnClickListener onClickListener) {
        if (actionContainerTemp.getVisibility() == View.VISIBLE) {
            actionContainerTemp.setVisibility(View.GONE);
        }

        if (actionContainer.getVisibility() != View.VISIBLE) {
            actionContainer.setVisibility(View.VISIBLE);
        }

        if (changeDesContainer.getVisibility() != View.VISIBLE) {
            changeDesContainer.setVisibility(View.VISIBLE);
        }

        lastDesContainer.setVisibility(View.VISIBLE);
        reviewBtn.setVisibility(View.VISIBLE);
        reviewBtn.setBackground(getContext().getResources().getDrawable(DrawableResources.common_map_last));
        lastDesView.setVisibility(View.VISIBLE);
        lastDesView.setTextColor(Color.parseColor("#666666"));
        if (onClickListener != null) {
            lastDesContainer.setOnClickListener(onClickListener);
        }
        partingLine.setVisibility(View.VISIBLE);
        isPrimaryChangeLayout = true;
    }

    /**
     * Debounced by MapLocateUtil.isFastClick. performClick runs the same listener a real tap on
     * the location section would.
     */
    public void performMyLocation() {
        if (!MapLocateUtil.isFastClick()) {
            if (locationContainer != null) {
                locationContainer.performClick();
            }
        }
    }

    /**
     * Hides the location section, then recomputes the gap view.
     */
    public void removeLocateButton() {
        if (locationContainer != null) {
            locationContainer.setVisibility(GONE);
        }
        updateGapView();
    }

    /**
     * Removes the listeners as well as hiding, so neither the button nor its container reacts if
     * it is shown again later.
     */
    public void removeRefreshButton() {
        if (refreshContainer != null) {
            refreshContainer.setVisibility(View.GONE);
            refreshBtn.setOnClickListener(null);
            refreshContainer.setOnClickListener(null);
        }
        updateGapView();
    }


    /**
     * A posted relayout follows every layout request only when isFromCRN is set. Before
     * setFromCRN(true) is called, this behaves like a plain FrameLayout.
     */
    @Override
    public void requestLayout(){
        super.requestLayout();
        if(isFromCRN){
            post(relayoutRunnable);
        }
    }

    public interface ToolBarSelectListener {

    }

    public void setToolBarSelectListener(CtripMapToolBarView.ToolBarSelectListener variable) {

    }

    public interface  ToolBarSelectListenerForCRN{

    }

    public void setToolBarSelectListenerForCRN(CtripMapToolBarView.ToolBarSelectListenerForCRN variable) {

    }


    public interface ActionItemClickListener {
    }

    /**
     * Wires refresh and location only when a listener is given. Both handlers call
     * getActionListener with this view.
     */
    public void setActionItemClickListener(@Nullable ActionItemClickListener listener) {
        if (listener != null) {
            setRefreshButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActionListener(CtripMapToolBarView.this);
                }
            });
            setLocationButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActionListener(CtripMapToolBarView.this);
                }
            });
        }
    }

    public static ActionItemClickListener getActionListener(CtripMapToolBarView view) {
        ActionItemClickListener temp = null;

        return temp;
    }

    /**
     * Wraps the listener so each refresh tap also logs a "refresh" metric after the listener runs.
     * Each call replaces the container's previous listener, and null keeps the current one.
     */
    public void setRefreshButton(final OnClickListener listener) {
        if (listener != null) {
            refreshContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("biztype", mBizType);
                    map.put("type", "refresh");
                    UBTLogUtil.logMetric("o_map_component_operation_click", 1, map);
                }
            });
        }
    }

    /**
     * Sets the listener directly, with no metric. Null keeps the current listener.
     */
    public void setLocationButton(OnClickListener listener) {
        if (listener != null) {
            locationContainer.setOnClickListener(listener);
        }
    }

    public void destoryView(){
    }

    public void setFromCRN(boolean isFromCRN){
        this.isFromCRN = isFromCRN;
    }

    /**
     * The gap is recomputed only on hide, because updateGapView can only turn the gap on.
     */
    public void setLocationVisibility(boolean isVisibility) {
        if (locationContainer != null) {
            locationContainer.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        if (!isVisibility) {
            updateGapView();
        }
    }

    /**
     * Reads refreshBtn's own visibility, not refreshContainer's. setRefreshVisibility and
     * removeRefreshButton change the container's.
     */
    public boolean isRefreshBtnVisible() {
        return refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE;
    }

    public void setRefreshVisibility(boolean isVisibility) {
        if (refreshContainer != null) {
            refreshContainer.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        updateGapView();
    }

    /**
     * Forwards to invokeClick, which ignores the view and does nothing for a null callback.
     */
    public static void dispatchClick(ClickCallback clickCallback, View view) {
        invokeClick(clickCallback, view);
    }

    public static void invokeClick(ClickCallback clickCallback, View view) {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    /**
     * One toolbar action. itemType drives the metric type and the fallback label, and displayText
     * is the caller's label.
     */
    public static class ToolBarItem{
        public ToolBarItemType itemType;
        public String           displayText;
    }
    /**
     * Each constant pairs a type key with a default title. CUSTOM_TYPE's title is empty, so its
     * label always comes from displayText.
     */
    public enum ToolBarItemType{
        NAVIGATION("navigate", "导航"),
        INQUIRE_CARD("direction", "问路卡"),
        OTHER_MAP("otherMap","其他地图"),
        SEARCH_AREA("search","搜索该区域"),
        CUSTOM_TYPE("custom","");
        public String type;
        public String title;

        ToolBarItemType(String type, String title){
            this.title = title;
            this.type = type;
        }

    }
}
