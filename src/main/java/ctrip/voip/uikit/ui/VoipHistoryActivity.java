/*
 * Shows a user's VoIP call history as a paged list and lets the user call back, delete one record
 * or clear all records. Records come from the session service as JSON with "datas" and "total";
 * parseCallHistory turns each entry into a CallHistory row in historyList, which the adapter
 * renders. The first page loads on every onResume, and older pages load when the list is scrolled
 * to its last row. A month divider row is merged in and the list is sorted after each load. The
 * fields minTime, maxTime, totalCount, hasMore and loadingMore are shared across these loads and
 * decide what is requested and kept next.
 */
package ctrip.voip.uikit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.uikit.bean.CallHistory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DrawableResourceIds;
import unnamed.StringLookup;
import unnamed.OverlayPermissionDialog;
import unnamed.ViewClickListener;
import unnamed.VoipCallEngine;
import unnamed.ActivityRegistry;
import unnamed.DeviceInfo;
import unnamed.StringRes;
import unnamed.CallHistoryAdapter;
import unnamed.MainHandler;
import unnamed.AnalyticsBridge;
import unnamed.SessionFactory;
import unnamed.ColorRes3;
import unnamed.LayoutRes;
import unnamed.IdRes;
import unnamed.ToastHelper;
import unnamed.StatusViewFactory;
import unnamed.FloatPermissionChecker;

/**
 * Voip通话记录页
 */
public class VoipHistoryActivity extends VoipBaseActivity implements View.OnClickListener {
    /**
     * The failed, empty and loading containers start empty and get their child view from
     * StatusViewFactory in initView; if the factory returns null, the container is still shown and
     * hidden but stays blank.
     */
    public RelativeLayout failedView;//基础错误view
    public RelativeLayout emptyView;//基础空页面view
    public RelativeLayout loadingView;//基础loading
    public RecyclerView recyclerView;
    /**
     * Built over the same historyList instance in initView, and handed that list again through
     * setRecords after each change before notifyDataSetChanged.
     */
    public CallHistoryAdapter adapter;
    public ImageView backButton, clearIcon;
    public TextView clearButton;
    public String uid;
    public String auth;
    public String uiStyle;
    /**
     * Holds the record rows plus at most one month divider row; every load checks contains before
     * inserting the divider, so it is not added a second time.
     */
    public List<CallHistory> historyList = new ArrayList<>();
    /**
     * Created once and reused; its timeIn places it among the records when the list is sorted.
     */
    public CallHistory monthDivider;
    /**
     * Only loadNewestRecords writes this, from the response's "total"; loadOlderRecords reuses the
     * stored value when it recomputes hasMore.
     */
    public int totalCount = 0;
    /**
     * True while totalCount is larger than the number of record rows held, not counting the
     * divider; the scroll listener loads older pages only while this holds.
     */
    public boolean hasMore = false;
    /**
     * Oldest timeIn loaded so far, or 0 before any row; loadOlderRecords sends it as the time
     * argument to fetch the next older page.
     */
    public long minTime = 0;
    /**
     * Newest timeIn loaded so far; loadNewestRecords drops rows at or before it, so reloading on
     * each resume adds only newer rows.
     */
    public long maxTime = 0;
    /**
     * Set when an older-page request starts and cleared in both its success and failure callbacks,
     * so scrolling cannot start a second request at the same time.
     */
    public boolean loadingMore = false;
    public View permissionBarView;
    /**
     * Keeps "other" unless the launching intent carries a non-empty "extra_from"; it is reported
     * as "from" when the page view starts.
     */
    public String fromSource = "other";

    /**
     * The content description is set inside onInitializeAccessibilityNodeInfo, right before super,
     * so the node built by the default delegate picks up the text; the role description is set on
     * the node after super.
     */
    private void initAccessibility() {
        ViewCompat.setAccessibilityDelegate(backButton, new AccessibilityDelegateCompat() {
            @Override public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                view.setContentDescription(StringLookup.getString(StringRes.uikit_key_voip_eaa_voice_back, VoipHistoryActivity.this.getString(StringRes.uikit_voip_eaa_voice_back)));
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setRoleDescription(StringLookup.getString(StringRes.uikit_key_voip_eaa_voice_button_operation, VoipHistoryActivity.this.getString(StringRes.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(this.clearIcon, new AccessibilityDelegateCompat() {
            @Override public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                view.setContentDescription(StringLookup.getString(StringRes.uikit_key_voip_eaa_voice_callrecord_delete, VoipHistoryActivity.this.getString(StringRes.uikit_voip_eaa_voice_callrecord_delete)));
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setRoleDescription(StringLookup.getString(StringRes.uikit_key_voip_eaa_voice_button_operation, VoipHistoryActivity.this.getString(StringRes.uikit_voip_eaa_voice_button_operation)));
            }
        });
    }

    /**
     * The extra keys here must match the ones onCreate reads; passing a null or empty from leaves
     * fromSource as "other".
     */
    public static Intent getIntent(Context context, String uid, String auth, String uiStyle, String from) {
        Intent intent = new Intent(context, VoipHistoryActivity.class);
        intent.putExtra("extra_uid", uid);
        intent.putExtra("extra_auth", auth);
        intent.putExtra("extra_ui_style", uiStyle);
        intent.putExtra("extra_from", from);
        return intent;
    }

    /**
     * Looks up and styles the views, then wires the status views, the list and the permission bar;
     * initMonthDivider and showLoadingView run before the adapter exists, so the loading view
     * covers the list until the first response arrives.
     */
    private void initView() {
        RelativeLayout headerContainer = (RelativeLayout) findViewById(IdRes.voip_page_header_container);
        RelativeLayout pageContainer = (RelativeLayout) findViewById(IdRes.rl_history_page_container);
        backButton = (ImageView) findViewById(IdRes.voip_page_back);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        clearButton = (TextView) findViewById(IdRes.voip_page_history_clear);
        clearButton.setOnClickListener(this);
        clearButton.setText(StringLookup.getString(StringRes.uikit_key_voip_record_clear, getString(StringRes.uikit_voip_record_clear)));
        clearIcon = (ImageView) findViewById(IdRes.iv_voip_page_history_clear);
        clearIcon.setOnClickListener(this);
        // The trip business type shows the clear action as an icon and hides the text button;
        // otherwise the text button shows and the icon is hidden, and both route to onClick.
        if (FloatPermissionChecker.isTripBizType()) {
            clearIcon.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
        // 从右到左布局时镜像返回按钮
        if (FloatPermissionChecker.isRtlLayout()) {
            backButton.setScaleX(-1.0F);
        }
        failedView = (RelativeLayout) findViewById(IdRes.history_loading_failed_view);
        // Retry from the failed view shows the loading view again and repeats the first-page
        // request.
        View failedErrorView = StatusViewFactory.createFailedView(this, new StatusViewFactory.OnRetryListener() {
            @Override public void onRetry() {
                showLoadingView();
                loadNewestRecords();
            }
        });
        if (failedErrorView != null) {
            failedView.addView(failedErrorView);
        }
        emptyView = (RelativeLayout) findViewById(IdRes.history_emtpy_view);
        View emptyErrorView = StatusViewFactory.createEmptyView(this);
        if (emptyErrorView != null) {
            emptyView.addView(emptyErrorView);
        }
        loadingView = (RelativeLayout) findViewById(IdRes.history_loading_view);
        View loadingErrorView = StatusViewFactory.createLoadingView(this);
        if (loadingErrorView != null) {
            if (FloatPermissionChecker.isTripBizType()) {
                loadingErrorView.setBackgroundColor(getColor(ColorRes3.uikit_trip_call_history_default_background));
            }
            loadingView.addView(loadingErrorView);
        }
        initMonthDivider();
        showLoadingView();

        recyclerView = (RecyclerView) findViewById(IdRes.rcv_history);
        // Loads the next older page once scrolling stops with the last adapter row visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int total = layoutManager.getItemCount();
                    //到底部了，loadMore
                    if (layoutManager.findLastVisibleItemPosition() == total - 1 && !VoipHistoryActivity.this.loadingMore && VoipHistoryActivity.this.hasMore) {
                        // Set before the request so a second idle event at the bottom cannot start
                        // a parallel load.
                        VoipHistoryActivity.this.loadingMore = true;
                        loadOlderRecords();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tap on a row calls that record back, the delete control removes it, and a long press
        // opens the popup with both actions.
        adapter = new CallHistoryAdapter(this, historyList, new CallHistoryAdapter.OnCallHistoryActionListener() {
            @Override public void onItemClick(CallHistory item, int pos) {
                sendMessage(item, pos);
            }

            @Override public void onDeleteClick(CallHistory item, int pos) {
                deleteRecord(item, pos);
            }

            @Override public void onItemLongClick(View anchor, final CallHistory item, final int pos) {
                showOperationWindow(anchor, item, pos);
            }
        });
        recyclerView.setAdapter(adapter);

        RelativeLayout notificationPermissionContainer = (RelativeLayout) findViewById(IdRes.notification_permission_bar_container);
        // The permission bar view is optional: it is added only when the service exists and
        // returns a view; onResume attaches it again.
        if (SessionFactory.getInstance().getService() != null) {
            permissionBarView = SessionFactory.getInstance().getService().createView(this, "IM_messagelist");
            if (permissionBarView != null && notificationPermissionContainer != null) {
                notificationPermissionContainer.addView(permissionBarView);
            }
        }
        TextView pageTitle = (TextView) findViewById(IdRes.voip_page_title);
        if (pageTitle != null) {
            pageTitle.setText(StringLookup.getString(StringRes.uikit_key_voip_record_title, getString(StringRes.uikit_voip_record_title)));
        }
        // Trip styling overrides the header, page and loading backgrounds, the title color and the
        // back icon after the default views are set up.
        if (FloatPermissionChecker.isTripBizType()) {
            headerContainer.setBackground(getDrawable(DrawableResourceIds.uikit_page_header_trip_bg));
            pageContainer.setBackgroundColor(getColor(ColorRes3.uikit_trip_call_history_default_background));
            if (loadingView != null) {
                loadingView.setBackgroundColor(getColor(ColorRes3.uikit_trip_call_history_default_background));
            }
            if (pageTitle != null) {
                pageTitle.setTextColor(getColor(ColorRes3.uikit_trip_call_history_page_title));
            }
            if (backButton != null) {
                backButton.setImageDrawable(getDrawable(DrawableResourceIds.uikit_back_icon_trip));
            }
        }
        initAccessibility();
    }

    /**
     * A null object yields a blank CallHistory whose itemType is left unset; missing keys fall
     * back to the opt defaults, 0 for numbers and an empty string for text.
     */
    public final CallHistory parseCallHistory(JSONObject object) {
        CallHistory callHistory = new CallHistory();
        if (object != null) {
            callHistory.id = object.optInt("id");
            callHistory.callId = object.optString("callId");
            callHistory.uid = object.optString("uid");
            callHistory.sipId = object.optString("sipId");
            callHistory.aniNo = object.optString("aniNo");
            callHistory.dnisNo = object.optString("dnisNo");
            callHistory.channelNumber = object.optString("channelNumber");
            callHistory.callDirect = object.optString("callDirect");
            callHistory.timeIn = object.optLong("timeIn");
            callHistory.timeAnswer = object.optInt("timeAnswer");
            callHistory.title = object.optString("title");
            callHistory.subTitle = object.optString("subTitle");
            callHistory.iconUrl = object.optString("iconUrl");
            callHistory.srcName = object.optString("srcName");
            callHistory.srcIconUrl = object.optString("srcIconUrl");
            callHistory.bridgeStatus = object.optInt("bridgeStatus");
            callHistory.extData = object.optString("extData");
            // The read and delete status keys are all lowercase in the response, unlike the other
            // camel-case keys.
            callHistory.readStatus = object.optInt("readstatus");
            callHistory.delStatus = object.optInt("delstatus");
            callHistory.uui = object.optString("uui");
            // Every parsed row is marked as content, which keeps it apart from the month divider
            // when the last row is checked after sorting.
            callHistory.itemType = CallHistory.ItemType.ITEM_TYPE_CONTENT;
        }
        return callHistory;
    }

    /**
     * Asks the service to clear all records for uid and auth; only when that succeeds is the local
     * list emptied, so a failure keeps the rows on screen and shows the error text as a toast.
     */
    public final void clearHistory() {
        if (SessionFactory.getInstance().getService() != null) {
            SessionFactory.getInstance().getService().sendEvent(uid, auth, new AnalyticsBridge.ResponseCallback() {
                @Override public void onSuccess(JSONObject jsonObject) {
                    // List and view changes are posted through MainHandler instead of running
                    // inside the callback.
                    MainHandler.post(new Runnable() {
                        @Override public void run() {
                            if (historyList != null) {
                                historyList.clear();
                                if (adapter != null) {
                                    adapter.setRecords(historyList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // With the list now empty, false makes this show the empty page and
                            // switch the clear controls to their disabled look.
                            refreshEmptyState(false);
                        }
                    });
                }

                @Override public void onFailed(final int code, String errMsg) {
                    ToastHelper.showToastWithContext(VoipHistoryActivity.this, errMsg);
                }
            });
        }
    }

    /**
     * Removes one record through the service by its id; a null item or a missing service does
     * nothing, and RemoveCallback receives the row position.
     */
    public final void deleteRecord(CallHistory item, int pos) {
        if (item != null && SessionFactory.getInstance().getService() != null) {
            SessionFactory.getInstance().getService().sendIntEvent(uid, auth, item.id, new RemoveCallback(this, pos));
        }
    }

    /**
     * Requests the newest page with a time argument of 0, merges only rows newer than maxTime,
     * re-adds the divider if needed, sorts and refreshes the views.
     */
    public final void loadNewestRecords() {
        if (SessionFactory.getInstance().getService() != null) {
            SessionFactory.getInstance().getService().sendTimedEvent(0, uid, auth, new AnalyticsBridge.ResponseCallback() {
                @Override public void onSuccess(final JSONObject jsonObject) {
                    MainHandler.post(new Runnable() {
                        @Override public void run() {
                            // The loading view hides first, so the list or a status page replaces
                            // it whatever the response holds.
                            hideLoadingView();
                            try {
                                JSONArray datasArray = jsonObject.optJSONArray("datas");
                                // Stored before the rows are parsed, so hasMore below compares
                                // against this response's total.
                                totalCount = jsonObject.optInt("total");
                                if (datasArray != null && datasArray.length() > 0) {
                                    long defaultMinTime = 0;
                                    for (int i = 0; i < datasArray.length(); i++) {
                                        JSONObject callObject = datasArray.optJSONObject(i);
                                        if (callObject != null) {
                                            CallHistory callHistory = parseCallHistory(callObject);
                                            //避免记录加载重复，只添加比已加载记录更新的数据
                                            if (maxTime != 0 && callHistory.timeIn <= maxTime) {
                                                continue;
                                            }
                                            historyList.add(callHistory);
                                            // minTime only moves toward older times, so older-page
                                            // requests continue from the oldest row ever loaded,
                                            // not from this batch.
                                            if (minTime == 0) {
                                                minTime = callHistory.timeIn;
                                            } else {
                                                minTime = Math.min(minTime, callHistory.timeIn);
                                            }
                                            // Despite its name this keeps the largest timeIn added
                                            // in this batch; it stays 0 when every row was
                                            // skipped.
                                            if (defaultMinTime == 0) {
                                                defaultMinTime = callHistory.timeIn;
                                            } else {
                                                defaultMinTime = Math.max(defaultMinTime, callHistory.timeIn);
                                            }

                                        }
                                    }
                                    //同上  避免加载重复
                                    maxTime = Math.max(maxTime, defaultMinTime);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!historyList.contains(monthDivider)) {
                                // Example: total 30 with 20 record rows and no divider yet gives
                                // hasMore true; the divider is inserted only after the count.
                                hasMore = (totalCount > historyList.size());
                                historyList.add(0, monthDivider);
                            } else {
                                hasMore = (totalCount > (historyList.size() - 1)); //需要减去monthDivider所占位置 否则计算不准，最后加载不到数据
                            }
                            //根据数据中自带时间戳排序
                            Collections.sort(historyList);
                            //月分割线排在末尾时不显示
                            if (historyList.get(historyList.size() - 1).itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
                                historyList.remove(historyList.size() - 1);
                            }
                            if (adapter != null) {
                                adapter.setRecords(historyList);
                                adapter.notifyDataSetChanged();
                            }
                            // Passing false here means a successful but empty response shows the
                            // empty page, not the failed page.
                            refreshEmptyState(false);
                            logListTrace();
                        }
                    });
                }

                // refreshEmptyState(true) shows the failed page only when the list is empty; when
                // rows from earlier loads are held, they stay on screen.
                @Override public void onFailed(int code, String errMsg) {
                    MainHandler.post(new Runnable() {
                        @Override public void run() {
                            hideLoadingView();
                            refreshEmptyState(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests the page older than minTime and appends every parsed row, then applies the same
     * divider, sort and trailing-divider steps as loadNewestRecords.
     */
    public final void loadOlderRecords() {
        if (SessionFactory.getInstance().getService() != null) {
            SessionFactory.getInstance().getService().sendTimedEvent(minTime, uid, auth, new AnalyticsBridge.ResponseCallback() {
                @Override public void onSuccess(final JSONObject jsonObject) {
                    MainHandler.post(new Runnable() {
                        @Override public void run() {
                            hideLoadingView();
                            try {
                                JSONArray datasArray = jsonObject.optJSONArray("datas");
                                jsonObject.optInt("total");
                                if (datasArray != null && datasArray.length() > 0) {
                                    for (int i = 0; i < datasArray.length(); i++) {
                                        JSONObject callObject = datasArray.optJSONObject(i);
                                        if (callObject != null) {
                                            CallHistory callHistory = parseCallHistory(callObject);
                                            if (minTime == 0) {
                                                minTime = callHistory.timeIn;
                                            } else {
                                                minTime = Math.min(minTime, callHistory.timeIn);
                                            }
                                            // Rows are appended without the maxTime check that
                                            // loadNewestRecords applies.
                                            historyList.add(callHistory);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // hasMore uses the totalCount kept from the last newest-page load,
                            // because this response's total is not stored.
                            if (!historyList.contains(monthDivider)) {
                                hasMore = (totalCount > historyList.size());
                                historyList.add(0, monthDivider);
                                Collections.sort(historyList);
                            } else {
                                hasMore = (totalCount > (historyList.size() - 1));
                            }
                            //根据数据中自带时间戳排序
                            Collections.sort(historyList);
                            //月分割线排在末尾时不显示
                            if (historyList.get(historyList.size() - 1).itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
                                historyList.remove(historyList.size() - 1);
                            }
                            if (adapter != null) {
                                adapter.setRecords(historyList);
                                adapter.notifyDataSetChanged();
                            }
                            // Cleared only after the list is updated, so the scroll listener can
                            // request the next page once this one is shown.
                            loadingMore = false;
                            refreshEmptyState(false);
                            logListTrace();
                        }
                    });
                }

                // A failed older-page request only clears the flag; the list and the status views
                // stay as they were, and the next idle scroll at the bottom retries.
                @Override public void onFailed(int code, String errMsg) {
                    loadingMore = false;
                }
            });
        }
    }

    /**
     * Builds the call-back parameters from the record and the session values, asks the service for
     * consent, and logs the tap with the same trace id.
     */
    public final void sendMessage(CallHistory item, int index) {
        Map<String, String> params = new HashMap<String, String>();
        // Example: an outgoing record, callDirect "O" or "o", dials dnisNo, while any other
        // direction dials aniNo.
        String toPhoneNumber = "O".equalsIgnoreCase(item.callDirect) ? item.dnisNo : item.aniNo;
        // Example: title "A" and subTitle "" gives "A"; when subTitle is non-empty it wins.
        String toUserName = TextUtils.isEmpty(item.subTitle) ? item.title : item.subTitle;
        params.put("userId", this.uid);
        params.put("auth", this.auth);
        params.put("destinationNumber", toPhoneNumber);
        params.put("channelNumber", item.channelNumber);
        params.put("toUserAvatar", item.iconUrl);
        params.put("toUserName", toUserName);
        params.put("sendUserInfo", "1");
        params.put("uiStyle", uiStyle);
        // The same page id is passed to startPageView in onResume.
        params.put("pageId", "10650132178");
        params.put("content", item.uui);
        // A fresh UUID per tap links the request parameters to the click trace sent by
        // logCallTrace.
        String traceId = UUID.randomUUID().toString();
        params.put("traceId", traceId);
        params.put("extData", item.extData);
        if (SessionFactory.getInstance().getService() != null) {
            // The dialog is shown only when consent is granted; otherwise nothing further happens
            // for this tap.
            SessionFactory.getInstance().getService().fetchConsentStatus(params, new AnalyticsBridge.ConsentCallback() {
                @Override public void onConsentResult(boolean isGranted, boolean isDirectConnect) {
                    if (isGranted) {
                        if (isDirectConnect) {
                            // Added to the shared map before the map is passed to
                            // showConsentDialog, so the dialog receives this flag only in the
                            // direct-connect case.
                            params.put("sendChannelNumberDirectly", "1");
                        }
                        SessionFactory.getInstance().getService().showConsentDialog(VoipHistoryActivity.this, params, new AnalyticsBridge.MessageCallback() {
                            @Override public void onMessage(String scheme) {
                            }
                        });
                    }
                }
            });
        }
        // Runs after fetchConsentStatus returns, whatever the consent result.
        logCallTrace(item, index, traceId);
    }

    /**
     * 初始化月分割线数据
     */
    public final void initMonthDivider() {
        // Reusing one instance keeps the contains checks in the loaders matching the row already
        // in the list.
        if (monthDivider == null) {
            monthDivider = new CallHistory();
            monthDivider.itemType = CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER;
        }
        // Example: called at any moment, the divider gets a time one calendar month before that
        // moment; initView calls this once, so the time stays fixed for the life of the activity.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        monthDivider.timeIn = calendar.getTimeInMillis();
    }

    public final void hideFailedView() {
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }

    public final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the clear controls between enabled and disabled looks and picks the status page
     * from whether the list holds any row.
     */
    public final void refreshEmptyState(boolean isError) {
        // Because a lone trailing divider is removed after sorting, a load that returns no records
        // leaves this list empty.
        if (historyList == null || historyList.size() <= 0) {
            clearIcon.setImageDrawable(getDrawable(DrawableResourceIds.uikit_trip_clear_disable));
            clearButton.setTextColor(getColor(ColorRes3.uikit_call_history_page_clear_disable));
            hideLoadingView();
            // isError picks the failed page over the empty page; a non-empty list hides both,
            // whatever isError says.
            if (isError) {
                showFailedView();
            } else {
                showEmptyView();
            }
        } else {
            clearIcon.setImageDrawable(getDrawable(DrawableResourceIds.uikit_trip_clear));
            clearButton.setTextColor(getColor(ColorRes3.uikit_call_history_info));
            hideEmptyView();
            hideFailedView();
        }
    }

    /**
     * Hides the empty page but leaves the failed page's visibility unchanged; a later
     * refreshEmptyState hides it once rows are held.
     */
    private void showLoadingView() {
        hideEmptyView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void showFailedView() {
        if (failedView != null) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is the adapter position passed by the click, sent as text in "idx" along with the
     * trace id used in the call-back request.
     */
    public final void logCallTrace(CallHistory item, int index, String traceId) {
        if (SessionFactory.getInstance().getService() != null) {
            Map<String, String> statParams = new HashMap<String, String>();
            statParams.put("idx", index + "");
            statParams.put("traceId", traceId);
            SessionFactory.getInstance().getService().logTrace("c_callcenterlist_detail", statParams);
        }
    }

    /**
     * The count is the whole list size, so it includes the month divider row whenever that row is
     * present.
     */
    public final void logListTrace() {
        if (SessionFactory.getInstance().getService() != null) {
            Map<String, String> statParams = new HashMap<String, String>();
            statParams.put("callnum", historyList.size() + "");
            SessionFactory.getInstance().getService().logTrace("o_callcenterlist_detail", statParams);
        }
    }

    /**
     * Back finishes the page; either clear control asks for confirmation before clearing.
     */
    @Override public void onClick(View v) {
        if (v.getId() == IdRes.voip_page_back) {
            finish();
        } else if (v.getId() == IdRes.voip_page_history_clear || v.getId() == IdRes.iv_voip_page_history_clear) {
            // Sent on every tap of a clear control, even when there is nothing to clear.
            VoipCallEngine.getInstance().sendCallEvent("callHistory", "clear_callHistory", "");
            // The exposure event and the dialog need at least one row; with an empty list the tap
            // does nothing further.
            if (historyList != null && historyList.size() > 0) {
                VoipCallEngine.getInstance().sendCallEvent("callHistory", "clear_callHistory_exposure", "");
                OverlayPermissionDialog.showConfirmDialog(this, "", StringLookup.getString(StringRes.uikit_key_voip_record_notes_title, getString(StringRes.uikit_voip_record_notes_title)), StringLookup.getString(StringRes.uikit_key_voip_record_notes_delete, getString(StringRes.uikit_voip_record_notes_delete)), StringLookup.getString(StringRes.uikit_key_voip_record_notes_decline, getString(StringRes.uikit_voip_record_notes_decline)), new OverlayPermissionDialog.DialogCallback() {
                            @Override public void onPositiveClick() {
                                // Clearing starts only on the positive button, and the local list
                                // empties only after the service reports success.
                                clearHistory();
                                VoipCallEngine.getInstance().sendCallEvent("callHistory", "clear_callHistory_dlg_ok", "");
                            }


                            @Override public void onNegativeClick() {
                                VoipCallEngine.getInstance().sendCallEvent("callHistory", "clear_callHistory_dlg_notyet", "");
                            }
                        }
                );
            }
        }
    }

    /**
     * Registers the activity, sets the status and navigation bar colors for the business type,
     * reads the intent extras and then builds the views.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate.
        ActivityRegistry.register(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.uikit_activity_history);
        if (FloatPermissionChecker.isTripBizType()) {
            FloatPermissionChecker.setStatusAndNavigationBarColor(this, getColor(ColorRes3.uikit_trip_call_history_background));
        } else {
            FloatPermissionChecker.setStatusAndNavigationBarColor(this, getColor(ColorRes3.uikit_ctrip_main_background_color));
        }

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("extra_uid");
            auth = intent.getStringExtra("extra_auth");
            uiStyle = intent.getStringExtra("extra_ui_style");
            // An empty or missing extra keeps the default "other".
            if (!TextUtils.isEmpty(intent.getStringExtra("extra_from"))) {
                fromSource = intent.getStringExtra("extra_from");
            }
        }
        // Zero resources for both transitions turn off the open animation.
        overridePendingTransition(0, 0);
        initView();
    }

    /**
     * Re-attaches the permission bar, starts the page view with the launch source and reloads the
     * newest records each time the page returns to the foreground.
     */
    @Override public void onResume() {
        super.onResume();
        if (SessionFactory.getInstance().getService() != null) {
            if (permissionBarView != null) {
                SessionFactory.getInstance().getService().attachView(permissionBarView);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("from", fromSource);
            SessionFactory.getInstance().getService().startPageView("10650132178", params);
        }
        // Thanks to the maxTime filter, repeated resumes add only records newer than those already
        // shown.
        loadNewestRecords();
    }

    /**
     * Ends the page view that onResume started, so each visible period is reported as one view.
     */
    @Override public void onStop() {
        super.onStop();
        if (SessionFactory.getInstance().getService() != null) {
            SessionFactory.getInstance().getService().endPageView();
        }
    }

    /**
     * Shows a small popup next to a long-pressed row with delete and call actions; a null anchor,
     * anchor context or item shows nothing.
     */
    public void showOperationWindow(View anchor, final CallHistory item, final int pos) {
        if (anchor == null || anchor.getContext() == null) {
            return;
        }
        if (item == null) {
            return;
        }
        Context context = anchor.getContext();
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.uikit_history_operation, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        // Measuring with 0 for both specs is UNSPECIFIED, so the popup is sized to its wrapped
        // content.
        contentView.measure(0, 0);

        final PopupWindow popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // Example: an anchor 1080 px wide and a popup 300 px wide give xOff 390, centering the
        // popup across a span as wide as the anchor starting at the window's left edge.
        int xOff = (anchor.getWidth() - popupWindow.getWidth()) / 2;
        // The popup's top starts at the vertical middle of the anchor on screen.
        int yOff = anchorLocation[1] + anchor.getHeight() / 2;

        int bottomY = DeviceInfo.getScreenHeight(context);
        // Example: screen height 2000, popup height 200 and 50 dp equal to 150 px give a limit of
        // 1650; an anchor top of 1700 with height 120 gives 1760, which is past the limit, so yOff
        // becomes 1560 and the popup opens above the middle.
        if (yOff > bottomY - popupWindow.getHeight() - DeviceInfo.dp2px(getResources().getDisplayMetrics(), 50.0F)) {
            yOff = yOff - popupWindow.getHeight();
        }

        TextView tvDelete = contentView.findViewById(IdRes.tv_opt_delete);
        tvDelete.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The row is deleted through the same path as the adapter's delete control, then
                // the popup closes.
                deleteRecord(item, pos);
                VoipCallEngine.getInstance().sendCallEvent("callHistory", "single_delete_callHistory", "");
                popupWindow.dismiss();
            }
        });
        tvDelete.setText(StringLookup.getString(StringRes.uikit_key_voip_record_notes_delete, getString(StringRes.uikit_voip_record_notes_delete)));
        TextView tvCall = contentView.findViewById(IdRes.tv_opt_call);
        tvCall.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                sendMessage(item, pos);
                popupWindow.dismiss();
            }
        });
        tvCall.setText(StringLookup.getString(StringRes.uikit_key_voip_record_notes_call, getString(StringRes.uikit_voip_record_notes_call)));

        // Logged each time the popup opens, before the user picks an action.
        VoipCallEngine.getInstance().sendCallEvent("callHistory", "single_delete_callHistory_exposure", "");
        // Gravity 0 means xOff and yOff are taken from the window's top-left corner.
        popupWindow.showAtLocation(anchor, 0, xOff, yOff);
    }

    /**
     * These static helpers let code that holds only an activity reference reach the list, the
     * adapter and the empty-state refresh.
     */
    public static List<CallHistory> getHistoryList(VoipHistoryActivity activity) {
        return activity.historyList;
    }

    public static CallHistoryAdapter getAdapter(VoipHistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * Refreshes the empty state after a row was removed; isError false shows the empty page when
     * no record is left.
     */
    public static void setEmptyStateFlag(VoipHistoryActivity activity, boolean isError) {
        // Example: with isError true and no row left, this shows the failed page instead of the
        // empty page.
        activity.refreshEmptyState(isError);
    }
}
