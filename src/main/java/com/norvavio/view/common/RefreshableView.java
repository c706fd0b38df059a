/*
 * Turns a ListView into a pull-to-refresh list. A header is inflated and added above the list,
 * then hidden with a negative top margin equal to its own height. Touches on the list move that
 * margin while the list sits at its top, and the pull state picks the header's text, arrow turn
 * and "last updated" label. On release the code starts one of two tasks, depending on whether the
 * header was pulled past fully shown. The last update time is kept in default SharedPreferences
 * under UPDATED_AT plus a numeric suffix, and static accessors expose private fields to code
 * outside the class.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavio.m.R;

import unnamed.RefreshTask;
import unnamed.OnRefreshListener;
import unnamed.ReleaseRefreshTask;

/**
 * Expects exactly one child from the layout, a ListView, which becomes child 1 once the
 * constructor inserts the header at index 0.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

    /**
     * 下拉状态
     */
    public static final int STATUS_PULL_TO_REFRESH = 0;

    /**
     * 释放立即刷新状态
     */
    public static final int STATUS_RELEASE_TO_REFRESH = 1;

    /**
     * 正在刷新状态
     */
    public static final int STATUS_REFRESHING = 2;

    /**
     * 刷新完成或未刷新状态
     */
    public static final int STATUS_REFRESH_FINISHED = 3;

    /**
     * Key prefix for the stored update time; with suffix 3 the key is "updated_at3", and with the
     * default suffix -1 it is "updated_at-1".
     */
    public static final String UPDATED_AT = "updated_at";

    /**
     * 一分钟的毫秒值，用于判断上次的更新时间
     */
    public static final long ONE_MINUTE = 60 * 1000;

    /**
     * 一小时的毫秒值，用于判断上次的更新时间
     */
    public static final long ONE_HOUR = 60 * ONE_MINUTE;

    /**
     * 一天的毫秒值，用于判断上次的更新时间
     */
    public static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * 一月的毫秒值，用于判断上次的更新时间
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;

    /**
     * 一年的毫秒值，用于判断上次的更新时间
     */
    public static final long ONE_YEAR = 12 * ONE_MONTH;
    /**
     * 用于存储上次更新时间
     */
    private SharedPreferences preferences;
    /**
     * 下拉头部布局
     */
    private View headerView;
    /**
     * 下拉头的进度条
     */
    private ProgressBar progressBar;
    /**
     * 下拉头的方向箭头
     */
    private ImageView arrowImage;
    /**
     * 下拉刷新的描述文字
     */
    private TextView descriptionText;
    /**
     * 上次更新时间的文字
     */
    private TextView updatedAtText;
    /**
     * 下拉刷新的布局参数对象
     */
    private MarginLayoutParams headerParams;
    /**
     * Stored by setOnRefreshListener and read here only through getRefreshListener.
     */
    private OnRefreshListener refreshListener;
    /**
     * Stays -1 until setOnRefreshListener runs, so earlier label updates read the key
     * "updated_at-1".
     */
    private int updatedKeySuffix = -1;
    /**
     * Makes the setup in onLayout run once, even if later layout passes report a change.
     */
    private boolean headerInitialized;
    /**
     * 当前下拉状态
     */
    private int pullState;
    /**
     * 上一次的下拉状态
     */
    private int previousState;
    /**
     * 下拉头部隐藏时的上边距
     */
    private int hiddenMargin;
    /**
     * 下拉时手指按下的y坐标
     */
    private float startY;
    /**
     * 当前是否可以下拉
     */
    private boolean ableToScroll;
    /**
     * 允许下拉的最小距离
     */
    private int touchSlop;
    /**
     * 上次更新时间的毫秒值
     */
    private long lastUpdatedTime;
    /**
     * Assigned in the first changed layout pass; before that it is null.
     */
    private ListView listView;

    /**
     * The state starts as finished with previousState equal to it, so the first change of state
     * redraws the header.
     */
    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullState = STATUS_REFRESH_FINISHED;
        previousState = pullState;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The root is null, so the header gets no parent layout params here; addView below
        // supplies LinearLayout params, which are MarginLayoutParams and allow the cast in
        // onLayout.
        headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        descriptionText = (TextView) headerView.findViewById(R.id.description);
        updatedAtText = (TextView) headerView.findViewById(R.id.updated_at);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs before any suffix can be set, so the first label is read from "updated_at-1".
        updateLastUpdatedText();
        setOrientation(VERTICAL);
        // Index 0 puts the header above the child declared in XML, which therefore moves to index
        // 1.
        addView(headerView, 0);
    }

    /**
     * 进行一些关键性的初始化操作，比如：将下拉头向上偏移进行隐藏，给ListView注册touch事件。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the header has a real height before it is read below.
        super.onLayout(changed, l, t, r, b);
        // The header height is only known after layout; for example, a 120 px header gives
        // hiddenMargin -120, which pushes it fully above the view's top.
        if (changed && !headerInitialized) {
            hiddenMargin = -headerView.getHeight();
            headerParams = (MarginLayoutParams) headerView.getLayoutParams();
            headerParams.topMargin = hiddenMargin;
            // The cast fails with ClassCastException if the second child is not a ListView.
            listView = (ListView) getChildAt(1);
            listView.setOnTouchListener(this);
            headerInitialized = true;
        }
    }

    /**
     * 当ListView被触摸时调用，其中处理了各种逻辑
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event, so the list neither scrolls nor reacts while the
        // header is being pulled.
        boolean isOntouch = false;
        // Runs on every event before the switch; it may reset startY when the list first reaches
        // its top.
        setIsAbleToPull(event);// 是否可以下拉？
        if (ableToScroll) {// 可以下拉
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();// 记录手指按下时的y坐标
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yOffset = (int) (event.getRawY() - startY);
                    // A move counts only once the finger is at least touchSlop below startY;
                    // smaller or upward moves fall to the else branch.
                    if ((yOffset > 0 || headerParams.topMargin > hiddenMargin) && yOffset >= touchSlop) {
                        if (pullState != STATUS_REFRESHING) {
                            // The state comes from the margin set by the previous move, so the
                            // switch to release shows up one move after the header passes fully
                            // shown.
                            if (headerParams.topMargin > 0) {
                                pullState = STATUS_RELEASE_TO_REFRESH;
                            } else {
                                pullState = STATUS_PULL_TO_REFRESH;
                            }
                            // Halving the drag gives resistance: with hiddenMargin -120, a 240 px
                            // drag gives margin 0 (still pull) and a 260 px drag gives 10, so the
                            // next move becomes release.
                            int topMargin = yOffset / 2 + hiddenMargin;// 按照一定的阻尼系数下拉
                            headerParams.topMargin = topMargin;
                            headerView.setLayoutParams(headerParams);
                        }
                    } else {
                        // Returns false so the list handles this move itself, for example
                        // scrolling back up.
                        return isOntouch;
                    }
                    break;
                // Covers ACTION_UP, ACTION_CANCEL and every other action. pullState is not changed
                // here, so the block below still runs once for this event.
                default:
                    if (pullState == STATUS_RELEASE_TO_REFRESH) {
                        new ReleaseRefreshTask(this).execute();
                    } else if (pullState == STATUS_PULL_TO_REFRESH) {
                        new RefreshTask(this).execute();
                    }
                    break;
            }
            // While pulling, the list is unpressed and made unfocusable so rows don't stay
            // highlighted under the finger.
            if (pullState == STATUS_PULL_TO_REFRESH || pullState == STATUS_RELEASE_TO_REFRESH) {
                updateHeaderState();
                isOntouch = true;// 让ListView失去反应
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                // Recording the state here lets updateHeaderState skip redraws until the state
                // changes again.
                previousState = pullState;
            }
        }
        return isOntouch;
    }

    /**
     * 设置下拉刷新的监听器。
     *
     * @param listener      监听器
     * @param updatedAtKeySuffix 上次更新时间key
     */
    public void setOnRefreshListener(OnRefreshListener listener, int updatedAtKeySuffix) {
        // The new suffix takes effect at the next label update, not right away.
        refreshListener = listener;
        this.updatedKeySuffix = updatedAtKeySuffix;
    }

    /**
     * 根据当前的状态来更新和刷新下拉头的相关内容。
     */
    private void updateHeaderState() {
        // Acts only on a change against previousState. For STATUS_REFRESH_FINISHED only the time
        // label is refreshed.
        if (previousState != pullState) {
            if (pullState == STATUS_PULL_TO_REFRESH) {
                descriptionText.setText(getResources().getString(R.string.pull_to_refresh));
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // rotateArrow reads pullState, so the state must be set before this call.
                rotateArrow();
            } else if (pullState == STATUS_RELEASE_TO_REFRESH) {
                descriptionText.setText(getResources().getString(R.string.release_to_refresh));
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (pullState == STATUS_REFRESHING) {
                descriptionText.setText(getResources().getString(R.string.refreshing));
                progressBar.setVisibility(View.VISIBLE);
                // Clears the kept rotation before the arrow is hidden in favour of the progress
                // bar.
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
            }
            updateLastUpdatedText();
        }
    }

    /**
     * 刷新上次更新时间的文字，使用UPDATED_AT加上updatedKeySuffix作为更新时间的key
     */
    private void updateLastUpdatedText() {
        // -1 is the default for a missing key and marks "never updated".
        lastUpdatedTime = preferences.getLong(UPDATED_AT + updatedKeySuffix, -1);
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - lastUpdatedTime;
        long timeIntoFormat;
        String updateAtValue;
        if (lastUpdatedTime == -1) {
            updateAtValue = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updateAtValue = getResources().getString(R.string.time_error);
        } else if (timePassed < ONE_MINUTE) {
            updateAtValue = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < ONE_HOUR) {
            // Integer division truncates: 150000 ms passed gives 2 minutes.
            timeIntoFormat = timePassed / ONE_MINUTE;
            String value = timeIntoFormat + "分鐘";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_DAY) {
            timeIntoFormat = timePassed / ONE_HOUR;
            String value = timeIntoFormat + "小時";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_MONTH) {
            timeIntoFormat = timePassed / ONE_DAY;
            String value = timeIntoFormat + "天";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_YEAR) {
            // Months count as 30 days and a year as 12 of those (360 days), so 200 days shows 6
            // months and 365 days shows 1 year.
            timeIntoFormat = timePassed / ONE_MONTH;
            String value = timeIntoFormat + "個月";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else {
            timeIntoFormat = timePassed / ONE_YEAR;
            String value = timeIntoFormat + "年";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        }
        updatedAtText.setText(updateAtValue);
    }

    /**
     * 判断ListView是否已滚动到顶部，从而可以下拉
     */
    private void setIsAbleToPull(MotionEvent event) {
        // Child 0 is the first row on screen, which may not be adapter position 0, hence the extra
        // position check.
        View firstChild = listView.getChildAt(0);
        if (firstChild != null) {
            if (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
                // On becoming pullable, startY moves to the current finger position, so the drag
                // is measured from where the list reached its top and not from the original touch.
                if (!ableToScroll) {
                    startY = event.getRawY();
                }
                ableToScroll = true;
            } else {
                // Once the list has scrolled away from its top, a shown header is collapsed back
                // to hidden.
                if (headerParams.topMargin != hiddenMargin) {
                    headerParams.topMargin = hiddenMargin;
                    headerView.setLayoutParams(headerParams);
                }
                ableToScroll = false;
            }
        } else {
            // A list with no row views is always treated as at its top.
            ableToScroll = true;
        }
    }

    /**
     * 主动触发刷新，并记录本次更新时间
     */
    public void startRefresh() {
        // Saves the current time as the last update before the task starts; previousState is left
        // unchanged.
        pullState = STATUS_REFRESH_FINISHED;
        // commit writes synchronously on the calling thread.
        preferences.edit().putLong(UPDATED_AT + updatedKeySuffix, System.currentTimeMillis()).commit();
        new RefreshTask(this).execute();
    }

    /**
     * 根据当前的下拉状态来旋转箭头
     */
    private void rotateArrow() {
        // The rotation pivots on the arrow's centre; its size is 0 until it has been laid out.
        float pivotX = arrowImage.getWidth() / 2F;
        float pivotY = arrowImage.getHeight() / 2F;
        float fromDegrees = 0F;
        float toDegrees = 0F;
        // Pull turns the arrow from 180 to 360 degrees and release from 0 to 180; any other state
        // gives a 0 to 0 animation.
        if (pullState == STATUS_PULL_TO_REFRESH) {
            fromDegrees = 180F;
            toDegrees = 360F;
        } else if (pullState == STATUS_RELEASE_TO_REFRESH) {
            fromDegrees = 0F;
            toDegrees = 180F;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(100);
        // Fill-after keeps the final angle after the 100 ms animation ends.
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }

    // 供后台刷新任务访问内部状态的辅助方法

    public static int setPullState(RefreshableView view, int state) {
        // Sets the state without touching the header views; call refreshHeaderState to redraw
        // them. Returns the state it was given.
        view.pullState = state;
        return state;
    }

    /**
     * Returns the live params object, null before the first layout; changes apply once they are
     * set back on the header, as onTouch does.
     */
    public static MarginLayoutParams getHeaderParams(RefreshableView view) {
        return view.headerParams;
    }

    public static OnRefreshListener getRefreshListener(RefreshableView view) {
        return view.refreshListener;
    }

    /**
     * Redraws only if the state differs from previousState, which only onTouch updates.
     */
    public static void refreshHeaderState(RefreshableView view) {
        view.updateHeaderState();
    }

    public static View getHeaderView(RefreshableView view) {
        return view.headerView;
    }

    /**
     * Negative header height once laid out, and 0 before that.
     */
    public static int getHiddenMargin(RefreshableView view) {
        return view.hiddenMargin;
    }

}
