/*
 * Hosts a map card in a sliding-up panel over the map, with an optional top container, an arrow
 * icon and a resizable area. initViews inflates the layout, finds the child views, sets the
 * anchor, collapses the panel and attaches this view as its slide listener. The anchor point and
 * expanded height come from BottomSheetHolder's primary anchor when it exists, and from defaults
 * otherwise. Slide and state changes are passed to the registered slide listeners, shown in the
 * arrow icon and reported to the arrow listener as positions 0 (expanded), 1 (anchored) and 2
 * (collapsed). setMaxHeight measures and lays out the container and two children by hand, then
 * collapses the panel and reapplies the anchor.
 */
package ctrip.business.crn.newmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BottomSheetHolder;
import unnamed.LayoutRes;
import unnamed.ViewIds8;
import unnamed.MapLogUtil;
import unnamed.DrawableResources4;
import unnamed.DrawableIds7;

/**
 * CRN地图的封装容器
 */
public class CRNMapPopupView extends FrameLayout implements SlidingUpPanelLayout.PanelSlideListener {
    /**
     * 头部view高度，56dp
     */
    private static final int DEFAULT_HEAD_VIEW_HEIGHT = ResoucesUtils.getPixelFromDip(56.0f);
    /**
     * Anchor used when the primary anchor ignores anchoring. The 0.5 below is used when no valid
     * anchor value is given.
     */
    private static final float NO_ANCHOR_POINT = 1.0f;
    private static final float DEFAULT_ANCHOR_POINT = 0.5f;
    private static final int DEFAULT_TOP_SPACING_HEIGHT = 0;

    private SlidingUpPanelLayout mSlidingPanelView;
    private OnSlidingPanelArrowClickedListener mSlidingPanelArrowClickedListener;
    private RelativeLayout mapHeightChangeView;

    private View mMapCardHeadView;
    private LinearLayout mMapCardContentView, mMapCardContentContainer;
    private ImageView mMapCardArrowView;

    /**
     * mLastPanelHeight keeps the last positive height given to setPanelHeight, without the head
     * view's height.
     */
    private int mLastPanelHeight, mCollapsedHeight, mAnchoredHeight;
    private float mExpandedHeight;
    /**
     * The copy-on-write list lets the slide callbacks iterate over a stable snapshot while
     * listeners change. The loops also synchronize on it.
     */
    private List<SlidingUpPanelLayout.PanelSlideListener> mPanelSlideListeners = new CopyOnWriteArrayList<>();
    private boolean enableTopContainer;

    private FrameLayout fillContentView;

    public void setEnableTopContainer(boolean isEnable){
        enableTopContainer = isEnable;
    }

    private LinearLayout headContentView;

    public enum ArrowType {
        DOWN, LINE, UP
    }

    /**
     * Records the arrow state last shown. It stays null until updateArrowStatus sets it.
     */
    private volatile ArrowType isArrowDown = null;

    /**
     * onDidScrollToPosition receives 0 for expanded, 1 for anchored and 2 for collapsed, as sent
     * by onPanelStateChanged.
     */
    public interface OnSlidingPanelArrowClickedListener {
        void onTopButtonClickAtPosition();

        void onDidScrollToPosition(int index);
    }

    /**
     * 滑动区的初始高度，等于初始显示高度+卡片头的高度
     */
    private int getInitialPanelContentHeight() {
        // For example, a 200 px panel height with the head view visible gives 200 plus 56 dp in
        // pixels. A hidden or absent head view adds nothing.
        return mLastPanelHeight + (mMapCardHeadView != null && mMapCardHeadView.getVisibility() == View.VISIBLE ? DEFAULT_HEAD_VIEW_HEIGHT : 0);
    }

    public CRNMapPopupView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CRNMapPopupView(@NonNull Context context, OnSlidingPanelArrowClickedListener  listener) {
        // Runs the one-argument constructor first, so the views are built before the listener is
        // stored.
        this(context);
        this.mSlidingPanelArrowClickedListener = listener;
    }

    public CRNMapPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initSlidingPanelView() {
        if (mSlidingPanelView != null) {
            setupAnchorPoint();
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            //初始化时，悬浮卡片收起
            setPanelHeight(0);
            // Removing this view before adding it back keeps it from being registered twice as a
            // slide listener if this method runs again.
            mSlidingPanelView.removePanelSlideListener(this);
            mSlidingPanelView.addPanelSlideListener(this);
        }
    }

    private void initViews() {
        MapLogUtil.logComponentApiCall(true,CRNMapPopupView.class,"initViews");
        // Passing this view as the root attaches the inflated layout directly under this frame,
        // and the lookups below search that tree.
        View popupView = View.inflate(getContext(), LayoutRes.crn_map_popupview_layout, this);

        mSlidingPanelView = popupView.findViewById(ViewIds8.mapSlidingPanel);
        mapHeightChangeView = popupView.findViewById(ViewIds8.mapHeightChangeView);
        mMapCardHeadView = popupView.findViewById(ViewIds8.mapDragContentView);
        mMapCardArrowView = popupView.findViewById(ViewIds8.mapCardArrowView);
        mMapCardContentView = popupView.findViewById(ViewIds8.mapCustomContent);
        // Both content fields come from the same id, so setPanelContentView's removeAllViews also
        // removes views added by addToPanelContentView.
        mMapCardContentContainer = popupView.findViewById(ViewIds8.mapCustomContent);
        fillContentView = popupView.findViewById(ViewIds8.fillContentView);
        headContentView = popupView.findViewById(ViewIds8.headContentView);
        initSlidingPanelView();
    }

    /**
     * 获取锚点参数，设置滑动卡片的锚点
     */
    private void setupAnchorPoint() {
        // Uses 1.0 when the primary anchor ignores anchoring, and the anchor's own value only when
        // it is strictly between 0 and 1; otherwise it uses 0.5. For example, 0.3 is kept, while 0
        // or 1.2 become 0.5.
        BottomSheetHolder.AnchorInfo primaryAnchorInfo = BottomSheetHolder.getPrimaryAnchor();
        if (primaryAnchorInfo != null) {
            if (primaryAnchorInfo.ignoreAnchored()) {
                setPanelAnchorPoint(NO_ANCHOR_POINT);
            } else if (primaryAnchorInfo.getAnchoredPoint() > 0f && primaryAnchorInfo.getAnchoredPoint() < 1.0f) {
                setPanelAnchorPoint(primaryAnchorInfo.getAnchoredPoint());
            } else {
                setPanelAnchorPoint(DEFAULT_ANCHOR_POINT);
            }
        } else {
            setPanelAnchorPoint(DEFAULT_ANCHOR_POINT);
        }
    }

    /**
     * Chooses the anchor the same way as setupAnchorPoint but applies it through the after-layout
     * setter. setMaxHeight calls it once the views are laid out.
     */
    private void setupAnchorPointAfterLayout() {
        BottomSheetHolder.AnchorInfo primaryAnchorInfo = BottomSheetHolder.getPrimaryAnchor();
        if (primaryAnchorInfo != null) {
            if (primaryAnchorInfo.ignoreAnchored()) {
                setPanelAnchorPointAfterLayout(NO_ANCHOR_POINT);
            } else if (primaryAnchorInfo.getAnchoredPoint() > 0f && primaryAnchorInfo.getAnchoredPoint() < 1.0f) {
                setPanelAnchorPointAfterLayout(primaryAnchorInfo.getAnchoredPoint());
            } else {
                setPanelAnchorPointAfterLayout(DEFAULT_ANCHOR_POINT);
            }
        } else {
            setPanelAnchorPointAfterLayout(DEFAULT_ANCHOR_POINT);
        }
    }


    /**
     * 添加自定义的卡片视图的方法
     */
    public void addToPanelContentView(@NonNull View view, int index) {
        // With the top container enabled, index 0 goes to the head container at its natural size.
        // Any other index, or a disabled top container, appends the view to the card content at
        // full width. The index only picks the container and is not a position inside it.
        if(enableTopContainer && index==0){
            headContentView.setVisibility(VISIBLE);
            if(headContentView!=null){
                headContentView.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else{
            if (mMapCardContentView != null) {
                mMapCardContentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.e("SlidingPanelView onTouch event.getY() : " + ev.getY());
        LogUtil.e("SlidingPanelView onTouch mapHeightChangeView.getTop() : " + mapHeightChangeView.getTop());
        // Touches more than 24 dp above the top of the resizable area are not dispatched here, so
        // they can reach views underneath. For example, with the top at 600 px and 24 dp equal to
        // 72 px, y=500 is passed over and y=550 is handled.
        if (ev.getY() < mapHeightChangeView.getTop() - ResoucesUtils.getPixelFromDip(24.0f)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void updateArrowStatus(ArrowType status) {
        if (mMapCardArrowView != null) {
            // Each branch sets both the tracked state and the icon. A null status or a missing
            // arrow view changes nothing.
            if (status == ArrowType.DOWN) {
                isArrowDown = ArrowType.DOWN;
                mMapCardArrowView.setImageResource(DrawableResources4.cmap_arrow_down);
            } else if (status == ArrowType.UP) {
                isArrowDown = ArrowType.UP;
                mMapCardArrowView.setImageResource(DrawableResources4.cmap_arrow_up);
            } else if (status == ArrowType.LINE) {
                mMapCardArrowView.setImageResource(DrawableIds7.hotel_bg_map_drag_anchor);
                isArrowDown = ArrowType.LINE;
            }
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets outside 0..1 are dropped entirely, and the slide listeners are not called
        // either.
        if(slideOffset<0||slideOffset>1){
            return;
        }
        // While sliding, the arrow shows UP only at exactly 0 (fully collapsed) and DOWN at any
        // other offset. For example, 0.4 shows DOWN.
        ArrowType type = ArrowType.DOWN;
        if (slideOffset != 1) {
            if (slideOffset == 0) //完全缩回,则方向UP
            {
                type = ArrowType.UP;
            }
        }
        updateArrowStatus(type);
        synchronized (mPanelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : mPanelSlideListeners) {
                if (listener != null) {
                    listener.onPanelSlide(panel, slideOffset);
                }
            }
        }
    }


    public void setExpandedHeight() {
        float expandHeight;
        BottomSheetHolder.AnchorInfo primaryAnchorInfo = BottomSheetHolder.getPrimaryAnchor();
        if (primaryAnchorInfo != null) {
            // Without a primary anchor, the resizable area's current layout height is used as the
            // target.
            expandHeight = primaryAnchorInfo.getExpandedHeight();
        } else {
            expandHeight = getDefaultPanelContentHeight();
        }

        //展开高度不能低于滑动区的初始高度
        if (expandHeight < getInitialPanelContentHeight()) {
            return;
        }
        //地图展开后高度不能有遮盖压缩，以anchor为准
        if (mAnchoredHeight != 0 && expandHeight < mAnchoredHeight) {
            return;
        }
        mExpandedHeight = expandHeight;
        ViewGroup.LayoutParams layoutParams = mapHeightChangeView.getLayoutParams();
        int initHeight = 0;
        // The height is truncated to int, and initHeight adds nothing. For example, 812.7 becomes
        // 812.
        layoutParams.height = (int) (mExpandedHeight + initHeight);
        mapHeightChangeView.setLayoutParams(layoutParams);
        mapHeightChangeView.requestLayout();
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        LogUtil.d("onPanelStateChanged", "previousState="+previousState+"  newState="+newState);
        synchronized (mPanelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : mPanelSlideListeners) {
                if (listener != null) {
                    listener.onPanelStateChanged(panel, previousState, newState);
                }
            }
        }
        // Reaching ANCHORED also fires onTopButtonClickAtPosition before the position is reported
        // below.
        if (newState == SlidingUpPanelLayout.PanelState.ANCHORED && mSlidingPanelArrowClickedListener != null) {
            mSlidingPanelArrowClickedListener.onTopButtonClickAtPosition();
        }
        if (mSlidingPanelArrowClickedListener != null && newState != null) {
            // COLLAPSED reports 2 and shows UP, ANCHORED reports 1 and shows the line icon, and
            // EXPANDED reports 0 and shows DOWN. Any other state reports nothing.
            switch (newState) {
                case COLLAPSED:
                    mSlidingPanelArrowClickedListener.onDidScrollToPosition(2);
                    updateArrowStatus(ArrowType.UP);
                    break;
                case ANCHORED:
                    mSlidingPanelArrowClickedListener.onDidScrollToPosition(1);
                    updateArrowStatus(ArrowType.LINE);
                    break;
                case EXPANDED:
                    mSlidingPanelArrowClickedListener.onDidScrollToPosition(0);
                    updateArrowStatus(ArrowType.DOWN);
                    break;
            }
        }
    }

    public void setPanelAnchorPoint(float anchorPoint) {
        if (mSlidingPanelView != null) {
            // Values outside 0..1 are ignored, so the previous anchor stays in place.
            if (anchorPoint >= 0 && anchorPoint <= 1) {
                mSlidingPanelView.setAnchorPoint(anchorPoint);
            }
        }
    }

    public void setPanelAnchorPointAfterLayout(float anchorPoint) {
        if (mSlidingPanelView != null) {
            if (anchorPoint >= 0 && anchorPoint <= 1) {
                mSlidingPanelView.setAnchorPointAfterLayout(anchorPoint);
            }
        }
    }

    public void setPanelContentView(@NonNull View view) {
        if (mMapCardContentContainer != null) {
            // Replaces all existing content with a single view that fills the container.
            mMapCardContentContainer.removeAllViews();
            mMapCardContentContainer.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPanelHeight(int height) {
        // Heights that are not positive are ignored. The panel gets the stored height plus the
        // head view's height while that view is visible, for example 300 px plus 56 dp.
        if (mSlidingPanelView != null && height > 0) {
            mLastPanelHeight = height;
            int headViewHeight = mMapCardHeadView != null && mMapCardHeadView.getVisibility() == View.VISIBLE ? DEFAULT_HEAD_VIEW_HEIGHT : 0;
            mSlidingPanelView.setPanelHeight(mLastPanelHeight + headViewHeight);
        }
    }

    public void setPanelScrollableView(@NonNull View scrollableView) {
        if (mSlidingPanelView != null) {
            mSlidingPanelView.setScrollableView(scrollableView);
        }
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (mSlidingPanelView != null && state != null) {
            mSlidingPanelView.setPanelState(state);
        }
    }

    /**
     * Sets this view's layout height, then measures and lays it out by hand at screen width with
     * its bottom on the screen bottom, so the new size applies without waiting for a layout pass.
     */
    public void setMaxHeight(int panelHeight){
        if (null == mapHeightChangeView) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        }
        layoutParams.height = panelHeight;
        setLayoutParams(layoutParams);
        int measureWidth = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(),View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(layoutParams.height,View.MeasureSpec.EXACTLY);
        measure(measureWidth,measureHeight);
        int left = getLeft()+getPaddingLeft();
        // The top equals screen height minus top padding minus panelHeight. For example, 2400 - 0
        // - 900 = 1500, so the view fills the bottom 900 px.
        int top = DeviceUtil.getScreenHeight() - getPaddingTop() - layoutParams.height;
        int right = getRight();
        int bottom = DeviceUtil.getScreenHeight();
        layout(left,top,right,bottom);

        View detailMapPanelView = findViewById(ViewIds8.detail_map_panel_view);
        measureWidth = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(),View.MeasureSpec.EXACTLY);
        // The panel view is measured to this view's new height, but its bottom is taken from the
        // resizable area's measured height minus the panel's top.
        measureHeight = View.MeasureSpec.makeMeasureSpec(getHeight(),View.MeasureSpec.EXACTLY);
        detailMapPanelView.measure(measureWidth,measureHeight);
        int left1 = detailMapPanelView.getLeft();
        int top1 = detailMapPanelView.getTop();
        int right1 = detailMapPanelView.getRight();
        int bottom1 = mapHeightChangeView.getMeasuredHeight() - detailMapPanelView.getTop();
        detailMapPanelView.layout(left1,top1,right1,bottom1);
        // The custom content is measured at its layout-params width and this view's height, then
        // laid out from its current top down to its measured height.
        View mapCustomContent = findViewById(ViewIds8.mapCustomContent);
        measureWidth = View.MeasureSpec.makeMeasureSpec(mapCustomContent.getLayoutParams().width,View.MeasureSpec.EXACTLY);
        measureHeight = View.MeasureSpec.makeMeasureSpec(getHeight(),View.MeasureSpec.EXACTLY);
        mapCustomContent.measure(measureWidth,measureHeight);
        int left2 = mapCustomContent.getLeft();
        int top2 = mapCustomContent.getTop();
        int right2 = mapCustomContent.getRight();
        int bottom2 = mapCustomContent.getMeasuredHeight();
        mapCustomContent.layout(left2,top2,right2,bottom2);
        // The after-layout anchor setup runs last, once the manual layout has set the sizes.
        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        setupAnchorPointAfterLayout();
    }

    private int getDefaultPanelContentHeight() {
        // Returns the resizable area's layout height, which is either the value from the layout or
        // the one written by setExpandedHeight.
        return mapHeightChangeView.getLayoutParams().height;
    }
}
