/*
 * Shows the user's push messages on two tabs, notifications and activities, loads them from a
 * server endpoint one page at a time, and lets the user mark them read or delete them. A single
 * row can be handled by swipe menu or tap, and many rows at once in edit mode. onCreate wires the
 * views and sends a first request for all types. requestMessages merges each returned page into a
 * per-tab LinkedHashMap keyed by message id, and reloadList rebuilds the adapter from the current
 * tab's map, newest first. Unread counters come from each successful server response, are lowered
 * locally after successful mark-read or delete calls, and updateBadgeCounts pushes them to the two
 * tab badges. Every mark-read or delete call posts to the same updateMessageInfo endpoint with
 * markAsRead/markAsDeleted flags, and only a body that parses to true counts as success.
 */
package com.norvavio.activity.message;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvavio.business.request.BaseRequest;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.request.message.MessageBadgeCountRequest;
import com.norvavio.business.response.ErrorCodeExtend;
import com.norvavio.business.response.IResponseListener;
import com.norvavio.business.response.message.MessageInfo;
import com.norvavio.business.response.message.MessagesInfo;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.component.swipelistview.SwipeMenuListView;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.BadgeView;
import com.norvavio.view.component.PullPushSwipeListView;
import com.norvavio.view.component.RedTipImageView;
import com.norvavio.view.component.SwitchView;
import com.norvavio.view.component.WTNavigationBarNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import unnamed.DensityUtil;
import unnamed.HotelStaticTypes;
import unnamed.ItemViewCreator;
import unnamed.AlertDialog;
import unnamed.ConfigPreferences;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;
import unnamed.SwipeMenuItem;

/**
 * Acts as its own listener for three sources: clicks on the edit-mode bottom buttons,
 * pull-to-refresh and load-more from the list, and tab changes from the switch.
 */
public class MessageListActivity extends Activity implements View.OnClickListener,
        PullPushSwipeListView.OnRefreshListener, SwitchView.OnCheckedChangeListener {

    /**
     * Holds this so anonymous listeners, where this means the listener, can still start activities
     * and build menu items.
     */
    private MessageListActivity activity = this;
    private WTNavigationBarNew navigationBar ;
    private BadgeView leftBadge;
    private BadgeView rightBadge;
    private LinearLayout bottomBar;
    private LinearLayout emptyView;
    private PullPushSwipeListView listView;
    private LinearLayout loadingView;
    /**
     * Shared by every path that touches the list. Its items are the objects from the current tab's
     * map, so flags set on them (selected, hasRead) also change the cached copies.
     */
    private ItemViewCreator<MessageInfo> adapter;
    /**
     * Current tab. It picks the map reloadList shows, the page counter a request sends, and the
     * unread counter that local mark-read and delete handlers lower. It starts on Notification and
     * may switch to Activity after the first response.
     */
    private HotelStaticTypes.MessageType messageType = HotelStaticTypes.MessageType.Notification;
    /**
     * When true, row taps toggle selection and the bottom buttons act. When false, taps open the
     * detail screen and onClick ignores the bottom buttons.
     */
    private boolean editMode = false;
    private SwitchView switchView;
    /**
     * Each successful messages response overwrites both counters with the server totals. Between
     * responses the mark-read and delete handlers lower them locally. onCheckedChange reads them
     * to decide whether a tab must be fetched.
     */
    private long unreadNotificationCount = 2;
    private long unreadActivityCount = 3;
    private FrameLayout messageContainer;
    private TextView markReadButton;
    private TextView deleteButton;
    /**
     * Ids of every selected row in the current tab, in tap order. The ids of rows that were unread
     * when selected also go into selectedUnreadIds, which is declared further down.
     */
    private List<Long> selectedIds = new ArrayList<>();

    /**
     * Keyed by message id, so a page fetched twice cannot add a message twice. Insertion order is
     * kept, but reloadList sorts by sent time anyway.
     */
    private Map<Long, MessageInfo> notificationMessages = new LinkedHashMap<>();     //通知Message
    private Map<Long, MessageInfo> activityMessages = new LinkedHashMap<>();         //活動Message

    /**
     * Next page to request for each tab, starting at 1. It goes up only when a response brings a
     * non-empty list for that tab, and after deletions it is recomputed from the adapter count.
     */
    private int notificationPage = 1;
    private int activityPage = 1;

    // true until the first onResume after onCreate
    private boolean justCreated = false;

    /**
     * Returns null for a missing target view. Otherwise it builds a white 12sp badge centred on
     * the target and pulls it 35dp left and 5dp up with negative margins.
     */
    private BadgeView createBadge(View target) {

        if (target == null) {
            return null;
        }

        BadgeView badge = new BadgeView(MessageListActivity.this, target);
        badge.setTextSize(12.0f);
        badge.setTextColor(Color.WHITE);
        badge.setBadgePosition(BadgeView.POSITION_CENTER);
        int badgeLeftMargin = 0;
        int badgeTopMargin = 0;
        badgeLeftMargin -= DensityUtil.dp2px(35.0f);
        badgeTopMargin -= DensityUtil.dp2px(5.0f);
        badge.setBadgeMargin(badgeLeftMargin, badgeTopMargin);
        return badge;
    }

    /**
     * Returns "month-day" for a time in the current year and "year-month-day" for any other year.
     * Fields have no zero padding, so the fifth of March this year shows as "3-5". A null time
     * gives an empty string.
     */
    private String formatSentTime(DateTime sentTime) {
        String dateTimeStr = "";
        if (sentTime != null) {
            DateTime currentTime = new DateTime();
            // Compares against the device's current time, so a message from last year gains a year
            // prefix as soon as the year rolls over.
            if (sentTime.getYear() == currentTime.getYear()) {
                dateTimeStr = sentTime.getMonthOfYear() + "-" + sentTime.getDayOfMonth();
            } else {
                dateTimeStr = sentTime.getYear() + "-" + sentTime.getMonthOfYear() + "-" + sentTime.getDayOfMonth();
            }
        }
        return dateTimeStr;
    }

    /**
     * For each tab, shows the badge with the counter as text when the counter is positive, and
     * hides it with text "0" otherwise.
     */
    private void updateBadgeCounts() {
        if (unreadNotificationCount > 0) {
            if (leftBadge == null) {
                return;
            }
            leftBadge.setText(String.valueOf(unreadNotificationCount));
            leftBadge.show();
        } else {
            leftBadge.setText(String.valueOf(0));
            leftBadge.hide();
        }

        if (unreadActivityCount > 0) {
            if (rightBadge == null) {
                return;
            }
            rightBadge.setText(String.valueOf(unreadActivityCount));
            rightBadge.show();
        } else {
            rightBadge.setText(String.valueOf(0));
            rightBadge.hide();
        }
    }

    /**
     * Builds a Yes/No confirmation that cannot be dismissed by back or an outside tap, so the user
     * must answer. The caller's listener runs on Yes and dismisses the dialog itself.
     */
    private void confirmDelete(DialogInterface.OnClickListener onConfirmClick) {
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(this);
        builder.setTitle("提示信息");
        builder.setMessage("是否刪除？");
        // No only closes the dialog, so nothing is sent to the server.
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", onConfirmClick);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity's window is skipped, so a late tap during
        // shutdown does nothing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Sorts the list in place, newest first. Does nothing on a null or empty list.
     */
    private void sortByTime(List<MessageInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        final Comparator comparator = new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo lfs, MessageInfo rhs) {
                int result = 0;
                DateTime lfsTime = lfs.getSentTime();
                DateTime rhsTime = rhs.getSentTime();
                if (lfsTime != null && rhsTime != null) {
                    // Negating Joda's compareTo reverses the order. A message sent at 11:00 sorts
                    // before one sent at 10:00. If either time is null, the pair compares as
                    // equal.
                    result = -lfsTime.compareTo(rhsTime);
                }
                return result;
            }
        };

        Collections.sort(infoList, comparator);
    }

    /**
     * Rebuilds the adapter from the current tab's cache in this order: reset the highlight, clear,
     * optionally reset selection, sort, add, set empty-view visibility, notify. The flag is read
     * inverted: false runs clearSelection, true skips it. handleSuccess passes true so a load-more
     * keeps selections.
     */
    private void reloadList(boolean clearSelection) {

        if (adapter != null) {

            // set selected item index back
            adapter.setSelectedIndex(-1);

            // The adapter is cleared before clearSelection runs, so clearSelection's loop sees no
            // items and only empties the id lists and updates the buttons.
            adapter.clear();

            if (!clearSelection) {
                clearSelection();
            }

            // Only the two real tabs are handled. Any other messageType leaves the adapter empty
            // and the empty view as it was.
            switch (messageType) {
                case Notification:
                    if (notificationMessages != null && notificationMessages.size() > 0) {
                        // Copies the map values into a new list so sorting does not touch the
                        // map's insertion order.
                        List<MessageInfo> infoList = new ArrayList<>(notificationMessages.values());
                        sortByTime(infoList);
                        adapter.addAll(infoList);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    break;
                case Activity:
                    if (activityMessages != null && activityMessages.size() > 0) {
                        List<MessageInfo> infoList = new ArrayList<>(activityMessages.values());
                        sortByTime(infoList);
                        adapter.addAll(infoList);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    break;
            }

            // A single notify after all changes, so the list redraws once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts one page request for messages. initMessageType asks for every type, so both maps fill
     * in one call and a tab can be chosen automatically. pullRefresh restarts the current tab at
     * page 1 and, on success, replaces its cache. Otherwise the next page is appended.
     */
    private void requestMessages(final boolean initMessageType, final boolean pullRefresh) {

        // reset all pages to 1
        if (pullRefresh) {
            // Only the current tab's counter is reset here, so the other tab's paging is kept.
            if (HotelStaticTypes.MessageType.Activity.getValue() == messageType.getValue()) {
                activityPage = 1;
            }
            if (HotelStaticTypes.MessageType.Notification.getValue() == messageType.getValue()) {
                notificationPage = 1;
            }
        }

        // Same server base URL as the update calls, with the getMessagesInfo path.
        String url = ServerConfig.getServerUrl() + "getMessagesInfo";
        final Map<String, String> params = new HashMap<>();
        // Every call to this server sends the device token stored in preferences under this key.
        params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
        // The type parameter is All for the initial fetch and the current tab's value otherwise.
        if (initMessageType) {
            params.put("type", String.valueOf(HotelStaticTypes.MessageType.All.getValue()));
        } else {
            params.put("type", String.valueOf(messageType.getValue()));
        }
        // At most one of these two branches matches, so "page" always carries the current tab's
        // counter, even when the type sent is All.
        if (HotelStaticTypes.MessageType.Activity.getValue() == messageType.getValue()) {
            params.put("page", String.valueOf(activityPage));
        }
        if (HotelStaticTypes.MessageType.Notification.getValue() == messageType.getValue()) {
            params.put("page", String.valueOf(notificationPage));
        }

        // Fixed page size of 15. The count/15+1 page recomputation after deletes uses the same
        // number.
        params.put("pageSize", String.valueOf(15));

        // The request name mentions badge counts, but its response carries both message lists and
        // both unread totals.
        MessageBadgeCountRequest request = new MessageBadgeCountRequest(
                Request.Method.POST,
                url,
                params);

        // Start time taken before sending, so the metric covers the whole round trip.
        final long startTime = System.currentTimeMillis();
        // The handler is split into helper methods that the listener's onSuccess and onFail call.
        request.setResponseHandler(new IResponseListener<MessagesInfo>() {

            public void handleSuccess(BaseRequest<MessagesInfo> baseRequest, MessagesInfo response) {
                MetricUtil.pushMetricData(
                        "App_Service_Call",
                        startTime,
                        "type", "MessageCenter.requestMessageList",
                        "status", "1");

                // Both indicators are stopped on every reply, whichever gesture started the call.
                listView.finishRefresh();
                listView.finishLoadMore();
                // Hides the full-screen loading view shown by onCreate.
                loadingView.setVisibility(View.GONE);

                if (listView != null) {
                    listView.setRefreshing(false);
                }

                List<MessageInfo> activityInfoList = null;
                List<MessageInfo> notificationInfoList = null;

                // A null response still ends loading and reaches reloadList, but it leaves the
                // maps, pages and counters unchanged.
                if (response != null) {

                    // reset all pages to 1
                    if (pullRefresh) {
                        // The page is reset again and the cache wiped only after a response
                        // arrives, so a refresh that fails keeps the old list on screen.
                        if (HotelStaticTypes.MessageType.Activity.getValue() == messageType.getValue()) {
                            activityPage = 1;
                        }
                        if (HotelStaticTypes.MessageType.Notification.getValue() == messageType.getValue()) {
                            notificationPage = 1;
                        }

                        // clear adapter
                        adapter.clear();
                        // Selection is dropped because the rows it refers to are about to be
                        // replaced.
                        clearSelection();
                        // Clears only the current tab's map, so a refresh of one tab keeps the
                        // other tab's cache.
                        clearMessageCache();
                    }

                    // Both totals are taken from every response, whichever tab was asked for, so
                    // both badges stay in step with the server.
                    unreadNotificationCount = response.getTotalUnReadNotification();
                    unreadActivityCount = response.getTotalUnReadActivity();
                    // Activity messages are merged on the initial fetch, which asks for all types,
                    // or when the Activity tab is current.
                    if (initMessageType || HotelStaticTypes.MessageType.Activity.getValue() == messageType.getValue()) {
                        activityInfoList = response.getActivityMessages();
                        // An empty or missing list leaves activityPage as it was, so the next
                        // load-more asks for the same page again.
                        if (activityInfoList != null && activityInfoList.size() > 0) {
                            for (MessageInfo info : activityInfoList) {
                                long activityNotificationId = info.getId();
                                // An id already in the cache keeps its existing object. A page
                                // fetched again therefore does not undo local changes such as the
                                // read flag or the selection.
                                if (!activityMessages.containsKey(activityNotificationId)) {
                                    activityMessages.put(activityNotificationId, info);
                                }
                            }
                            // if result list is not empty, we update expected next page to increase 1
                            activityPage++;
                        }
                    }
                    // Same merge for notifications: new ids only, and notificationPage goes up
                    // only when the page brought messages.
                    if (initMessageType || HotelStaticTypes.MessageType.Notification.getValue() == messageType.getValue()) {
                        notificationInfoList = response.getNotificationMessages();
                        if (notificationInfoList != null && notificationInfoList.size() > 0) {
                            for (MessageInfo info : notificationInfoList) {
                                long notificationId = info.getId();
                                // A duplicate notification id is skipped rather than replaced, the
                                // same as for activities.
                                if (!notificationMessages.containsKey(notificationId)) {
                                    notificationMessages.put(notificationId, info);
                                }
                            }
                            // if result list is not empty, we update expected next page to increase 1
                            notificationPage++;
                        }
                    }
                }

                // Chooses the starting tab after the initial fetch. It switches to Activity if
                // only activity messages are cached, or if both tabs have messages and the first
                // activity in the response was sent later than the first notification. For
                // example, with a notification at 10:00 and an activity at 11:00, the Activity tab
                // opens.
                if (initMessageType) {

                    // Notification stays selected when both maps are empty or only notifications
                    // exist.
                    if (notificationMessages.size() == 0 && activityMessages.size() != 0) {
                        messageType = HotelStaticTypes.MessageType.Activity;
                        // The switch is moved to the right side so the control matches the
                        // messageType just set.
                        switchView.setRightSelected();
                    }

                    if (notificationMessages.size() > 0 && activityMessages.size() > 0) {
                        // Compares the first element of each list in the order the server returned
                        // it, not the locally sorted order.
                        if (response != null
                                && response.getNotificationMessages() != null
                                && response.getActivityMessages() != null
                                && response.getNotificationMessages().size() > 0
                                && response.getActivityMessages().size() > 0) {
                            MessageInfo notificationInfo = response.getNotificationMessages().get(0);
                            MessageInfo activityInfo = response.getActivityMessages().get(0);
                            DateTime notificationSentTime = notificationInfo.getSentTime();
                            DateTime activitySentTime = activityInfo.getSentTime();
                            if (notificationSentTime != null && activitySentTime != null) {
                                // The comparison is strict, so equal sent times leave the
                                // Notification tab selected.
                                if (activitySentTime.toDate().after(notificationSentTime.toDate())) {
                                    messageType = HotelStaticTypes.MessageType.Activity;
                                    switchView.setRightSelected();
                                }
                            }
                        }
                    }
                }

                // true skips clearSelection inside reloadList. A load-more page therefore keeps
                // earlier selections, whose selected flags live on the cached objects that are
                // added back.
                reloadList(true);
                updateBadgeCounts();

                // when pulling up to load more message, need prompt no more message toast
                if ((activityInfoList == null || activityInfoList.size() == 0)
                        && (notificationInfoList == null || notificationInfoList.size() == 0)
                        && !initMessageType
                        && adapter.getCount() != 0) {

                    // Shown only for a page request other than the initial fetch, when neither
                    // list brought anything (or the response was null) while the list still shows
                    // rows. That is the end-of-data case for load-more.
                    TipsUtil.showTips(Gravity.BOTTOM, 0, DensityUtil.dp2px(100.0f), WingonApplication.getInstance(), "沒有更多了！");
                }
            }

            // A failure leaves the maps, pages, counters and selection untouched. It only records
            // a failed metric and stops every loading indicator, so the user can pull again.
            public void handleFailure(BaseRequest<MessagesInfo> baseRequest, MessagesInfo response, ErrorCodeExtend error) {
                MetricUtil.pushMetricData(
                        "App_Service_Call",
                        startTime,
                        "type", "MessageCenter.requestBadgeCount",
                        "status", "0");

                // Hiding the loading view here keeps a failed first load from leaving the
                // full-screen spinner up.
                loadingView.setVisibility(View.GONE);

                if (listView != null) {
                    listView.setRefreshing(false);
                }

                listView.finishRefresh();
                listView.finishLoadMore();
            }

            // Both callbacks go to the helper methods above, so success and failure each run one
            // code path.
            @Override
            public void onFail(BaseRequest<MessagesInfo> baseRequest, MessagesInfo response, ErrorCodeExtend error) {
                this.handleFailure(baseRequest, response, error);
            }

            // Success runs handleSuccess whatever the body holds. A null response is handled
            // there.
            @Override
            public void onSuccess(BaseRequest<MessagesInfo> baseRequest, MessagesInfo response) {
                this.handleSuccess(baseRequest, response);
            }
        });

        // Sent through the project's request manager. The mark-read and delete calls below go
        // straight onto the Volley queue as StringRequests.
        BusinessManagerWithVolley.instance().request(request);
    }

    /**
     * Sets each bottom button's label and colour from its list's size and enables the button only
     * when that size is positive. With three rows selected, one of them unread, mark-read reads "…
     * ( 1 )" and delete reads "… ( 3 )".
     */
    private void updateActionButtons() {

        // Mark-read counts only unread selections, so selecting only read rows leaves it disabled
        // while delete is enabled.
        if (selectedUnreadIds != null && selectedUnreadIds.size() > 0) {
            String markRead = getString(R.string.mark_as_read);
            markReadButton.setText(markRead + " ( " + selectedUnreadIds.size() + " )");
            markReadButton.setTextColor(getResources().getColor(R.color.color_17a2dd));
            markReadButton.setEnabled(true);
        } else {
            markReadButton.setText(R.string.mark_as_read);
            markReadButton.setTextColor(getResources().getColor(R.color.color_8d8d8d));
            markReadButton.setEnabled(false);
        }

        // Delete counts every selection, read or unread.
        if (selectedIds != null && selectedIds.size() > 0) {
            String delete = getString(R.string.delete);
            deleteButton.setText(delete + " ( " + selectedIds.size() + " )");
            deleteButton.setTextColor(getResources().getColor(R.color.color_f14320));
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setText(R.string.delete);
            deleteButton.setTextColor(getResources().getColor(R.color.color_8d8d8d));
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Runs when edit mode ends. Animates the switch, bottom bar and message container back to
     * translation 0 together over 350ms.
     */
    private void showBottomBar() {
        if (switchView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Animating to 0 undoes the negative offset applied by hideBottomBar.
            ObjectAnimator moveUpSwitchButtons = ObjectAnimator.ofFloat(switchView, "TranslationY", 0);
            ObjectAnimator moveUpActionButtons = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0);
            ObjectAnimator moveDown = ObjectAnimator.ofFloat(messageContainer, "TranslationY", 0);

            animatorSet.playTogether(moveUpSwitchButtons, moveUpActionButtons, moveDown);
            animatorSet.setDuration(350).start();
        }
    }

    /**
     * Runs when edit mode starts. Moves the switch, bottom bar and container up by the bar's
     * measured height, all together over 350ms.
     */
    private void hideBottomBar() {
        if (switchView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // getHeight is 0 until the bar has been laid out, and then nothing moves.
            int height = bottomBar.getHeight();
            ObjectAnimator moveUpSwitchButtons = ObjectAnimator.ofFloat(switchView, "TranslationY", -height);
            ObjectAnimator moveUpActionButtons = ObjectAnimator.ofFloat(bottomBar, "TranslationY", -height);
            ObjectAnimator moveDown = ObjectAnimator.ofFloat(messageContainer, "TranslationY", -height);

            // The order of the animators has no effect, since playTogether starts all three at
            // once.
            animatorSet.playTogether(moveDown, moveUpActionButtons, moveUpSwitchButtons);
            animatorSet.setDuration(350).start();
        }
    }

    /**
     * Empties both id lists and clears the selected flag on every item in the adapter, then
     * updates the button labels. It does not notify the adapter, so callers that need checkboxes
     * redrawn call notifyDataSetChanged afterwards.
     */
    private void clearSelection() {
        selectedUnreadIds.clear();
        selectedIds.clear();
        // Only items in the adapter are unflagged. Cached objects not on screen keep whatever flag
        // they have.
        List<MessageInfo> messageInfoList = adapter.getAllItem();
        if (messageInfoList != null && messageInfoList.size() > 0) {
            for (MessageInfo messageInfo : messageInfoList) {
                if (messageInfo.isSelected()) {
                    messageInfo.setSelected(false);
                }
            }
        }
        updateActionButtons();
    }

    /**
     * Wipes the current tab's cache, or both caches when messageType is All. Used only before
     * merging a pull-refresh response.
     */
    private void clearMessageCache() {
        if (messageType == HotelStaticTypes.MessageType.All || messageType == HotelStaticTypes.MessageType.Activity) {
            activityMessages.clear();
        }
        if (messageType == HotelStaticTypes.MessageType.All || messageType == HotelStaticTypes.MessageType.Notification) {
            notificationMessages.clear();
        }
    }

    /**
     * Pull-to-refresh reloads the current tab from page 1.
     */
    @Override
    public void onRefresh() {
        // Drops the highlight on the last opened row before the list is replaced.
        adapter.setSelectedIndex(-1);
        // Row animation is turned back on for the refreshed content. Any touch on the list turns
        // it off again.
        adapter.enableListAnimation();
        // Not an initial fetch, so the tab is not chosen again automatically and the type sent is
        // the current tab's.
        requestMessages(false, true);

        //GA add event
        TagManagerUtil.pushScreenNameEvent("下拉刷新數據_Message", "MessageCenter_Screen", "Message");
        //UBT add event
        UBTUtil.pushUBTEventData("下拉刷新數據_Message", "MessageCenter_Screen", "app-home");
    }

    /**
     * Pull-up appends the current tab's next page, using the counter as it stands.
     */
    @Override
    public void onLoadMore() {
        // pullRefresh false keeps the cache, so the new page merges with the rows already shown.
        requestMessages(false, false);

        //GA add event
        TagManagerUtil.pushScreenNameEvent("上拉讀取數據_Message", "MessageCenter_Screen", "Message");
        //UBT add event
        UBTUtil.pushUBTEventData("上拉讀取數據_Message", "MessageCenter_Screen", "app-home");
    }

    /**
     * Runs when the user changes tab. If either tab has unread messages by the counters but
     * nothing cached, all types are fetched again. Otherwise the view is rebuilt from the cache.
     */
    @Override
    public void onCheckedChange(boolean isLeft, boolean isLeftSelected, boolean isRightSelected) {
        if (isLeftSelected) {
            messageType = HotelStaticTypes.MessageType.Notification;
            //GA add event
            TagManagerUtil.pushScreenNameEvent("Click_通知_Message", "MessageCenter_Screen", "Message");
            //UBT add event
            UBTUtil.pushUBTEventData("Click_通知_Message", "MessageCenter_Screen", "app-home");
        } else if (isRightSelected) {
            messageType = HotelStaticTypes.MessageType.Activity;
            //GA add event
            TagManagerUtil.pushScreenNameEvent("Click_活動_Message", "MessageCenter_Screen", "Message");
            //UBT add event
            UBTUtil.pushUBTEventData("Click_活動_Message", "MessageCenter_Screen", "app-home");
        }

        // Looks at both tabs, not only the one just chosen. An unread tab with an empty cache
        // therefore refetches whichever tab was tapped.
        if ((unreadNotificationCount > 0 && notificationMessages.size() == 0)
                || (unreadActivityCount > 0 && activityMessages.size() == 0)) {
            // initMessageType true sends type All and can switch the tab automatically when the
            // response arrives.
            requestMessages(true, false);
        } else {
            // false makes reloadList clear the selection, so selections never carry across tabs.
            reloadList(false);
        }
    }

    /**
     * Handles the three bottom-bar buttons. Every click is ignored outside edit mode.
     */
    @Override
    public void onClick(View v) {
        // The buttons stay clickable while the bar is hidden, so this check keeps them inert.
        if (editMode) {

            switch (v.getId()) {
                case R.id.tv_choose_all:

                    // Works as a toggle. When every row is already selected it clears them all;
                    // otherwise it selects every row. With 5 rows and 2 selected, one tap selects
                    // all 5 and a second tap clears them.
                    if (adapter.getCount() == selectedIds.size()) {
                        clearSelection();
                    } else {
                        // Both lists are rebuilt from scratch so rows selected before are not
                        // added twice.
                        selectedIds.clear();
                        selectedUnreadIds.clear();
                        // Walks the adapter, so select-all covers only rows loaded so far, not
                        // later pages.
                        List<MessageInfo> messageInfoList = adapter.getAllItem();
                        for (MessageInfo info : messageInfoList) {
                            info.setSelected(true);
                            selectedIds.add(info.getId());
                            if (!info.isHasRead()) {
                                selectedUnreadIds.add(info.getId());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateActionButtons();

                    //GA add event
                    TagManagerUtil.pushScreenNameEvent("Click_全選/反選_Message", "MessageCenter_Screen", "Message");
                    //UBT add event
                    UBTUtil.pushUBTEventData("Click_全選/反選_Message", "MessageCenter_Screen", "app-home");
                    break;
                case R.id.tv_read:
                    // Sends one request for every selected unread id. With nothing unread
                    // selected, only the tracking events fire.
                    if (selectedUnreadIds.size() > 0) {

                        // The same endpoint as single mark-read and delete. The flags in getParams
                        // decide the action.
                        String url = ServerConfig.getServerUrl() + "updateMessageInfo";
                        RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
                        final long startTime = System.currentTimeMillis();
                        // A plain Volley StringRequest whose whole body is read as a boolean.
                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        MetricUtil.pushMetricData(
                                                "App_Service_Call",
                                                startTime,
                                                "type", "MessageCenter.updateMarkAsRead",
                                                "status", "1");

                                        // An empty body counts as failure and changes nothing.
                                        if (!StringUtil.isEmpty(response)) {
                                            try {
                                                // parseBoolean gives true only for "true" in any
                                                // case. Any other body changes nothing locally.
                                                boolean success = Boolean.parseBoolean(response);
                                                if (success) {
                                                    List<MessageInfo> infoList = adapter.getAllItem();
                                                    for (MessageInfo info : infoList) {
                                                        long notificationId = info.getId();
                                                        // Only rows whose ids were selected as unread are
                                                        // flagged read. Selected rows that were already read
                                                        // are left as they are.
                                                        if (selectedUnreadIds.contains(notificationId)) {
                                                            info.setHasRead(true);
                                                        }
                                                    }
                                                    adapter.notifyDataSetChanged();

                                                    // The current tab's counter drops by the number of
                                                    // unread rows selected. With 7 unread and 3
                                                    // selected, the badge goes to 4.
                                                    if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                        unreadActivityCount = unreadActivityCount - selectedUnreadIds.size();
                                                    }

                                                    if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                        unreadNotificationCount = unreadNotificationCount - selectedUnreadIds.size();
                                                    }

                                                    // Badges are refreshed before clearSelection empties
                                                    // selectedUnreadIds, which the counts above depend
                                                    // on.
                                                    updateBadgeCounts();
                                                    // Clears the list and the flags and turns the
                                                    // mark-read button grey. It runs after the counts
                                                    // because they read selectedUnreadIds.
                                                    clearSelection();
                                                }
                                            } catch (Exception e) {
                                                Log.e("parse error", "parse error");
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        MetricUtil.pushMetricData(
                                                "App_Service_Call",
                                                startTime,
                                                "type", "MessageCenter.updateMarkAsRead",
                                                "status", "0");

                                        if (error != null) {
                                            Log.e("Request Error", "request push restful service updateMessageInfo  failed!");
                                        }
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Volley calls getParams when it builds the body, so the ids are
                                // read from selectedUnreadIds at send time.
                                Map<String, String> params = new HashMap<>();
                                params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
                                StringBuilder sb = new StringBuilder();
                                // Ids are joined with a trailing comma, so ids 12 and 15 are sent
                                // as "12,15,".
                                for (long id : selectedUnreadIds) {
                                    sb.append(id);
                                    sb.append(",");
                                }
                                // One field carries the whole batch, so the server receives one
                                // request for any number of ids.
                                params.put("notificationIds", sb.toString());
                                params.put("markAsRead", String.valueOf(true));
                                params.put("markAsDeleted", String.valueOf(false));
                                return params;
                            }
                        };

                        // Initial timeout 0 with zero retries and backoff multiplier 1, so a
                        // failed attempt is not sent again.
                        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
                        mQueue.add(mStringRequest);
                    }

                    //GA add event
                    TagManagerUtil.pushScreenNameEvent("Click_標為已讀_Message", "MessageCenter_Screen", "Message");
                    //UBT add event
                    UBTUtil.pushUBTEventData("Click_標為已讀_Message", "MessageCenter_Screen", "app-home");
                    break;
                case R.id.tv_delete:
                    // Bulk delete asks for confirmation first, and nothing is sent if the user
                    // picks No.
                    if (selectedIds.size() > 0) {

                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The confirm dialog is not cancelable, so it is dismissed here
                                // before the request goes out.
                                dialog.dismiss();

                                String url = ServerConfig.getServerUrl() + "updateMessageInfo";
                                RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
                                final long startTime = System.currentTimeMillis();
                                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                MetricUtil.pushMetricData(
                                                        "App_Service_Call",
                                                        startTime,
                                                        "type", "MessageCenter.updateMarkAsDeleted",
                                                        "status", "1");
                                                if (!StringUtil.isEmpty(response)) {
                                                    try {
                                                        boolean success = Boolean.parseBoolean(response);
                                                        if (success) {
                                                            // Each selected id is removed from the adapter and
                                                            // from the current tab's map. Cache and list
                                                            // therefore stay in step, and a later reloadList
                                                            // will not bring the row back.
                                                            for (long id : selectedIds) {
                                                                adapter.removeItemByNotificationId(id);
                                                                if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                    activityMessages.remove(id);
                                                                }
                                                                if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                    notificationMessages.remove(id);
                                                                }
                                                            }
                                                            // The unread counter drops by the unread rows
                                                            // deleted, and the page counter is reset from the
                                                            // rows left.
                                                            if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                unreadActivityCount = unreadActivityCount - selectedUnreadIds.size();
                                                                // Integer division: with 32 rows left, 32/15+1 = 3,
                                                                // so the next load-more asks for page 3 and any row
                                                                // that moved onto earlier pages is skipped by the
                                                                // duplicate check.
                                                                activityPage = adapter.getCount() / 15 + 1;
                                                            }

                                                            if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                unreadNotificationCount = unreadNotificationCount - selectedUnreadIds.size();
                                                                notificationPage = adapter.getCount() / 15 + 1;
                                                            }

                                                            // Badges are updated while selectedUnreadIds still
                                                            // holds the deleted unread ids.
                                                            updateBadgeCounts();
                                                            // Clears both lists and updates the buttons after
                                                            // the counts above have read them.
                                                            clearSelection();
                                                            adapter.notifyDataSetChanged();
                                                            // after deleted judge whether to load more messages
                                                            if (adapter.getCount() < 10) {
                                                                // When fewer than 10 rows remain, the next page is
                                                                // fetched automatically so the screen does not stay
                                                                // half empty.
                                                                requestMessages(false, false);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        Log.e("parse error", "parse error");
                                                    }
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                MetricUtil.pushMetricData(
                                                        "App_Service_Call",
                                                        startTime,
                                                        "type", "MessageCenter.updateMarkAsDeleted",
                                                        "status", "0");
                                                if (error != null) {
                                                    Log.e("Request Error", "request push restful service updateMessageInfo  failed!");
                                                }
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
                                        StringBuilder sb = new StringBuilder();
                                        for (long id : selectedIds) {
                                            sb.append(id);
                                            sb.append(",");
                                        }
                                        params.put("notificationIds", sb.toString());
                                        params.put("markAsDeleted", String.valueOf(true));
                                        params.put("markAsRead", String.valueOf(false));
                                        return params;
                                    }
                                };

                                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
                                mQueue.add(mStringRequest);
                            }
                        };

                        // The delete request is built inside the listener, so it runs only when
                        // the user confirms.
                        confirmDelete(onClickListener);
                        //GA add event
                        TagManagerUtil.pushScreenNameEvent("Click_刪除_Message", "MessageCenter_Screen", "Message");
                        //UBT add event
                        UBTUtil.pushUBTEventData("Click_刪除_Message", "MessageCenter_Screen", "app-home");
                    }
                    break;
                default: {
                }
            }
        }
    }

    /**
     * Binds MessageInfo rows for the adapter. createView inflates a row and bindItem fills it and
     * attaches its tap behaviour.
     */
    class MessageItemCallback implements ItemViewCreator.ItemBinder {

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.view_message_list, viewGroup, false);
        }

        /**
         * Sets the icon by type, the unread marker, the checkbox from the selected flag, the
         * title, time and content. It then installs a tap listener that toggles selection in edit
         * mode, or otherwise sends mark-read and opens the detail screen.
         */
        public void bindItem(View itemView, final MessageInfo message, final int position) {
            if (message != null) {

                // Boxed as Long so selectedIds.remove(itemId) below calls List.remove(Object) and
                // removes by value, not by index.
                final Long itemId = message.getId();
                RedTipImageView messageIcon = (RedTipImageView) itemView.findViewById(R.id.message_icon);
                // Types not listed here leave the icon as it was.
                switch (message.getType()) {
                    case FLIGHT_STATUS:
                        messageIcon.setImageResource(R.drawable.icon_msg_flight_status);
                        break;
                    case UPDATE:
                        messageIcon.setImageResource(R.drawable.icon_update);
                        break;
                    case ORDER:
                        messageIcon.setImageResource(R.drawable.icon_order);
                        break;
                    case ACTIVITY:
                    case DEEP_LINK:
                        messageIcon.setImageResource(R.drawable.icon_activity);
                        break;
                }

                // The red marker follows the message's read flag, which successful mark-read
                // handlers set and then redraw with notifyDataSetChanged.
                if (!message.isHasRead()) {
                    messageIcon.setRedTipVisibility(1);
                } else {
                    messageIcon.setRedTipVisibility(0);
                }

                final CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.check);
                // The checkbox is not clickable, so the tap reaches the row listener, which is the
                // only place the checkbox state and id lists change.
                checkBox.setClickable(false);
                // The checkbox is set from the model's selected flag, so rebinding after a
                // select-all or clearSelection shows the right state.
                if (message.isSelected()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                TextView messageTitle = (TextView) itemView.findViewById(R.id.message_title);
                messageTitle.setText(message.getTitle());

                TextView messageTime = (TextView) itemView.findViewById(R.id.message_time);
                messageTime.setText(formatSentTime(message.getSentTime()));

                TextView messageContent = (TextView) itemView.findViewById(R.id.message_content);
                messageContent.setText(message.getContent());

                // The listener closes over this row's message and position, and is installed again
                // on every bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap toggles selection and keeps the checkbox, the model
                        // flag and both id lists in step.
                        if (editMode) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                                message.setSelected(false);
                                // A read row was never added to selectedUnreadIds, so only an
                                // unread row is removed from it.
                                selectedIds.remove(itemId);
                                if (!message.isHasRead()) {
                                    selectedUnreadIds.remove(itemId);
                                }
                            } else {
                                checkBox.setChecked(true);
                                message.setSelected(true);
                                // Adds the id to both lists when the row is unread, which feeds
                                // the counts on both buttons.
                                selectedIds.add(itemId);
                                if (!message.isHasRead()) {
                                    selectedUnreadIds.add(itemId);
                                }
                            }

                            updateActionButtons();

                        } else {

                            // Outside edit mode, a background thread queues a mark-read request
                            // for an unread message. Meanwhile, on the UI thread, a transition
                            // animation starts and opens the detail screen when it ends.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // send message read request
                                    if (message != null && !message.isHasRead()) {

                                        // The id is captured so getParams sends it whenever Volley
                                        // builds the body.
                                        final long currentNotificationId = message.getId();

                                        String url = ServerConfig.getServerUrl() + "updateMessageInfo";
                                        RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
                                        final long startTime = System.currentTimeMillis();
                                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        MetricUtil.pushMetricData(
                                                                "App_Service_Call",
                                                                startTime,
                                                                "type", "MessageCenter.updateMarkAsRead",
                                                                "status", "1");

                                                        // Only a body that parses to true marks the row read
                                                        // locally. A failure leaves the unread marker.
                                                        if (!StringUtil.isEmpty(response)) {
                                                            try {
                                                                boolean success = Boolean.parseBoolean(response);
                                                                if (success) {
                                                                    listView.resetItemState();

                                                                    // Sets the flag on the shared object, which the
                                                                    // cache holds too, so later reloads show it read.
                                                                    message.setHasRead(true);
                                                                    adapter.notifyDataSetChanged();

                                                                    // One unread message read lowers the current tab's
                                                                    // counter by one.
                                                                    if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                        unreadActivityCount--;
                                                                    }

                                                                    if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                        unreadNotificationCount--;
                                                                    }

                                                                    updateBadgeCounts();
                                                                }
                                                            } catch (Exception e) {
                                                                Log.e("parse error", e.getMessage());
                                                            }
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        MetricUtil.pushMetricData(
                                                                "App_Service_Call",
                                                                startTime,
                                                                "type", "MessageCenter.updateMarkAsRead",
                                                                "status", "0");

                                                        if (error != null) {
                                                            Log.e("Request Error", "request push restful service updateMessageInfo  failed!");
                                                        }
                                                    }
                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
                                                params.put("notificationIds", String.valueOf(currentNotificationId));
                                                params.put("markAsRead", String.valueOf(true));
                                                params.put("markAsDeleted", String.valueOf(false));
                                                return params;
                                            }
                                        };

                                        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
                                        mQueue.add(mStringRequest);
                                    }
                                }
                            }).start();

                            // When the transition ends, the tapped row is opened in the detail
                            // screen.
                            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Bounds are checked again because the list may have changed
                                    // while the animation ran.
                                    if (position >= 0
                                            && adapter != null
                                            && position < adapter.getCount()
                                            && adapter.getItem(position) != null) {

                                        // mark the tapped item as the selected one
                                        adapter.setSelectedIndex(position);

                                        // The detail screen is started from the activity reference
                                        // captured above, not from the row view.
                                        Intent i = new Intent();
                                        i.setClass(activity, MessageDetailActivity.class);
                                        // pass parameter
                                        i.putExtra("K_Content", (Serializable) adapter.getItem(position));
                                        i.putExtra("K_Flag", messageType.getValue());
                                        activity.startActivity(i);
                                        // no enter animation, fade out on exit
                                        activity.overridePendingTransition(0, R.anim.fade_out);
                                    }
                                }
                            };
                            // animatingViews is handed over here. onResume later clears the
                            // animations of whatever views that list holds.
                            WingonAnimationUtil.performTransitionAnimation(listView, switchView, navigationBar.getRightView(), position + 1, 400, animationListener, animatingViews, true);
                        }
                    }
                });

                // Checkbox visibility follows editMode on every bind. Toggling edit mode calls
                // notifyDataSetChanged so all rows rebind.
                if (editMode) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Entry point the adapter calls for each row. Casts the item and hands it to bindItem.
         */
        @Override
        public void bindDataToView(View view, Object item, int position) {
            MessageInfo info = (MessageInfo) item;
            bindItem(view, info, position);
        }
    }

    /**
     * The selected rows that were unread when selected. Their count is the mark-read button's
     * number and the amount the bulk handlers subtract from the unread counter.
     */
    private List<Long> selectedUnreadIds = new ArrayList<>();

    /**
     * Views from the row transition. onResume clears their animations and empties the list.
     */
    private final List<View> animatingViews = new ArrayList<>();

    /**
     * Builds the screen in this order: navigation bar, bottom buttons, badges, switch, list and
     * adapter, swipe menu, remaining views, then the first request. The response handler uses
     * listView, loadingView, emptyView and adapter, so these are all assigned before
     * requestMessages runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the first onResume skip a redundant notifyDataSetChanged.
        justCreated = true;

        setContentView(R.layout.activity_message_list);

        navigationBar = (WTNavigationBarNew)findViewById(R.id.message_list_navigation);
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.message_center_text);
        navigationBar.setTitleView(titleView);
        // The back item goes to the main screen when this activity is the task root, and otherwise
        // performs a normal back press.
        WTNavigationBarNew.NavigationItem leftItem = WTNavigationBarNew.NavigationItem.fromIcon(R.drawable.selector_icon_back_new);
        leftItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity below this one in the task, a back press would leave the app,
                // so the main activity is started instead.
                if (activity.isTaskRoot()) {
                    Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                    startActivity(intent);
                    MessageListActivity.this.finish();
                } else {
                    MessageListActivity.this.onBackPressed();
                }
            }
        });
        navigationBar.addLeftItemAndRemoveOther(leftItem);
        // The right item toggles edit mode. Its label switches between Edit and Done.
        WTNavigationBarNew.NavigationItem rightItem = WTNavigationBarNew.NavigationItem.fromText(getString(R.string.edit));
        rightItem.setTextColor(getResources().getColor(R.color.common_text_222222));
        rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disable animation list
                adapter.disableListAnimation();

                // Entering edit mode redraws rows with checkboxes and slides the bars. Animation
                // is disabled first so the rebind does not animate the rows.
                if (!editMode) {
                    editMode = true;
                    navigationBar.setRightTextViewText(getString(R.string.done));
                    listView.setEditMode(true);
                    adapter.notifyDataSetChanged();
                    // On entering edit mode, all three views move up by the bottom bar's height.
                    hideBottomBar();
                    //GA add event
                    TagManagerUtil.pushScreenNameEvent("Click_編輯_Message", "MessageCenter_Screen", "Message");
                    //UBT add event
                    UBTUtil.pushUBTEventData("Click_編輯_Message", "MessageCenter_Screen", "app-home");
                } else {
                    // On leaving edit mode, the selection is dropped before rows are redrawn
                    // without checkboxes.
                    editMode = false;
                    // Runs before notifyDataSetChanged below, so rebinding shows every checkbox
                    // unchecked.
                    clearSelection();
                    navigationBar.setRightTextViewText(getString(R.string.edit));
                    listView.setEditMode(false);
                    adapter.notifyDataSetChanged();
                    // Puts the switch, bar and container back where they were.
                    showBottomBar();
                    //GA add event
                    TagManagerUtil.pushScreenNameEvent("Click_完成_Message", "MessageCenter_Screen", "Message");
                    //UBT add event
                    UBTUtil.pushUBTEventData("Click_完成_Message", "MessageCenter_Screen", "app-home");
                }
            }
        });
        navigationBar.addRightItem(rightItem);

        // The left and right buttons only serve as anchors for the badges. The centre button is
        // hidden.
        Button btn_left = (Button) findViewById(R.id.btn_left);
        Button btn_right = (Button) findViewById(R.id.btn_right);
        Button btn_center = (Button) findViewById(R.id.btn_center);
        btn_center.setVisibility(View.GONE);

        TextView chooseAllTV = (TextView) findViewById(R.id.tv_choose_all);
        chooseAllTV.setOnClickListener(MessageListActivity.this);

        markReadButton = (TextView) findViewById(R.id.tv_read);
        markReadButton.setOnClickListener(MessageListActivity.this);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(MessageListActivity.this);

        // One badge per tab button. Their text and visibility come only from updateBadgeCounts.
        leftBadge = createBadge(btn_left);
        rightBadge = createBadge(btn_right);

        switchView = (SwitchView) findViewById(R.id.sv_message_type);
        // The listener is set before initView, so any change raised while the switch sets itself
        // up already reaches this activity.
        switchView.setCheckedChangeListener(this);
        switchView.initView();

        listView = (PullPushSwipeListView) findViewById(R.id.message_list_view);
        listView.setClickable(true);
        // The adapter needs the row binder, and every list operation below goes through it.
        adapter = new ItemViewCreator<>(this, new MessageItemCallback());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Left swipes reveal the menu built by the creator below.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Runs for each row. Hides the child tagged 0 for a message already read and shows it
            // otherwise, so read rows show no mark-read action.
            @Override
            public void onBindItem(int position, View convertView) {
                MessageInfo item = adapter.getItem(position);
                if (item != null && item.isHasRead()) {
                    // findViewWithTag compares with equals, so the Integer 0 tag on the menu view
                    // matches.
                    View markAsReadView = convertView.findViewWithTag(0);
                    if (markAsReadView != null) {
                        markAsReadView.setVisibility(View.GONE);
                    }
                } else {
                    View markAsReadView = convertView.findViewWithTag(0);
                    if (markAsReadView != null) {
                        markAsReadView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Builds three entries in a fixed order: mark-read (80dp), a 1dp white divider, delete
            // (80dp). Their indexes 0, 1 and 2 match the switch in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu, int position) {
                // -------------------- create menu (1) mark as read ----------------------------------------------
                SwipeMenuItem markAsReadItem = new SwipeMenuItem(activity);
                markAsReadItem.setBackground(R.color.color_17a2dd);
                markAsReadItem.setTitle(R.string.mark_as_read);
                markAsReadItem.setWidth(DensityUtil.dp2px(80.0f));
                markAsReadItem.setTitleSize(14);
                markAsReadItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(markAsReadItem);

                // -------------------- create menu (2) split line -----------------------------------------------
                SwipeMenuItem line = new SwipeMenuItem(activity);
                // The divider has no title, and clicking it hits the empty case 1.
                line.setBackground(R.color.color_ffffff);
                line.setWidth(DensityUtil.dp2px(1.0f));
                menu.addMenuItem(line);

                // -------------------- create menu (3) delete ---------------------------------------------------
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(R.color.color_ff3a32);
                deleteItem.setTitle(R.string.delete);
                deleteItem.setWidth(DensityUtil.dp2px(80.0f));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        // Any touch disables row animation so rows that scroll into view are not animated.
        // Returning false lets the list handle the touch as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                adapter.disableListAnimation();

                return false;
            }
        });

        // The menu creator is attached before the click listener that depends on its item order.
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // with only two items the mark-as-read entry is absent, so any click means delete
                if (menu != null && menu.getMenuItems() != null && menu.getMenuItems().size() == 2) {
                    // The value is forced to 2, which the delete case below handles.
                    index = 2;
                }
                // Index 0 marks read, 1 is the divider and does nothing, 2 deletes after
                // confirmation.
                switch (index) {
                    case 0:
                        // The swiped position is checked against the current count before the item
                        // is read.
                        if (adapter != null && adapter.getCount() > position) {
                            final MessageInfo message = adapter.getItem(position);
                            if (message != null) {
                                final long id = message.getId();
                                String url = ServerConfig.getServerUrl() + "updateMessageInfo";
                                RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
                                final long startTime = System.currentTimeMillis();
                                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                MetricUtil.pushMetricData(
                                                        "App_Service_Call",
                                                        startTime,
                                                        "type", "MessageCenter.updateMarkAsRead",
                                                        "status", "1");

                                                if (!StringUtil.isEmpty(response)) {
                                                    try {
                                                        boolean success = Boolean.parseBoolean(response);
                                                        if (success) {

                                                            listView.resetItemState();

                                                            // Flags the shared object, so both the list and the
                                                            // cache show it read.
                                                            message.setHasRead(true);
                                                            adapter.notifyDataSetChanged();

                                                            // A single mark-read lowers the current tab's
                                                            // counter by one.
                                                            if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                unreadActivityCount--;
                                                            }

                                                            if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                unreadNotificationCount--;
                                                            }

                                                            updateBadgeCounts();
                                                        }
                                                    } catch (Exception e) {
                                                        Log.e("parse error", e.getMessage());
                                                    }
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                MetricUtil.pushMetricData(
                                                        "App_Service_Call",
                                                        startTime,
                                                        "type", "MessageCenter.updateMarkAsRead",
                                                        "status", "0");
                                                if (error != null) {
                                                    Log.e("Request Error", "request push restful service updateMessageInfo  failed!");
                                                }
                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
                                        params.put("notificationIds", String.valueOf(id));
                                        params.put("markAsRead", String.valueOf(true));
                                        params.put("markAsDeleted", String.valueOf(false));
                                        return params;
                                    }
                                };

                                // Same zero-retry policy as the other update calls.
                                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
                                mQueue.add(mStringRequest);
                            }
                        }
                        break;
                    // The divider item.
                    case 1:
                        break;
                    case 2:
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                // Bounds are checked again when the user confirms, since the list
                                // may have changed while the dialog was open.
                                if (adapter != null && adapter.getCount() > position) {
                                    final MessageInfo message = adapter.getItem(position);
                                    if (message != null) {
                                        final long id = message.getId();
                                        String url = ServerConfig.getServerUrl() + "updateMessageInfo";
                                        RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();
                                        final long startTime = System.currentTimeMillis();
                                        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                                                new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        MetricUtil.pushMetricData(
                                                                "App_Service_Call",
                                                                startTime,
                                                                "type", "MessageCenter.updateMarkAsDeleted",
                                                                "status", "1");
                                                        if (!StringUtil.isEmpty(response)) {
                                                            try {
                                                                boolean success = Boolean.parseBoolean(response);
                                                                if (success) {
                                                                    // Resets the list's row state before the swiped row
                                                                    // is removed.
                                                                    listView.resetItemState();
                                                                    // The row is removed by position from the adapter
                                                                    // and by id from the cache.
                                                                    adapter.remove(position);
                                                                    if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                        activityMessages.remove(id);
                                                                        // The page is recomputed from the rows left, for
                                                                        // example 29 rows gives 29/15+1 = 2.
                                                                        activityPage = adapter.getCount() / 15 + 1;
                                                                    }

                                                                    if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                        notificationMessages.remove(id);
                                                                        notificationPage = adapter.getCount() / 15 + 1;
                                                                    }

                                                                    // update badge counts
                                                                    if (!message.isHasRead()) {
                                                                        // Only deleting an unread message lowers a counter.
                                                                        // Deleting a read one leaves both badges as they
                                                                        // were.
                                                                        if (messageType == HotelStaticTypes.MessageType.Activity) {
                                                                            unreadActivityCount--;
                                                                        }

                                                                        if (messageType == HotelStaticTypes.MessageType.Notification) {
                                                                            unreadNotificationCount--;
                                                                        }
                                                                        updateBadgeCounts();
                                                                    }

                                                                    // Redraws after the row removal and counter changes.
                                                                    adapter.notifyDataSetChanged();

                                                                    // after deleted judge whether to load more messages
                                                                    if (adapter.getCount() < 10) {
                                                                        // Fewer than 10 rows left triggers an automatic
                                                                        // load-more with the recomputed page.
                                                                        requestMessages(false, false);
                                                                    }

                                                                }
                                                            } catch (Exception e) {
                                                                Log.e("parse error", "request push restful service updateMessageInfo  failed!");
                                                            }
                                                        }
                                                    }
                                                },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        MetricUtil.pushMetricData(
                                                                "App_Service_Call",
                                                                startTime,
                                                                "type", "MessageCenter.updateMarkAsDeleted",
                                                                "status", "0");

                                                        if (error != null) {
                                                            Log.e("Request Error", "request push restful service updateMessageInfo  failed!");
                                                        }
                                                    }
                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("deviceToken", ConfigPreferences.getString("norvaVio_google_token_key"));
                                                params.put("notificationIds", String.valueOf(id));
                                                params.put("markAsDeleted", String.valueOf(true));
                                                params.put("markAsRead", String.valueOf(false));
                                                return params;
                                            }
                                        };

                                        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
                                        mQueue.add(mStringRequest);
                                    }

                                }
                            }
                        };
                        // Nothing is sent until the user confirms.
                        confirmDelete(onClickListener);
                        break;
                }
                // Reports every menu click as handled, including the divider.
                return true;
            }
        });

        // These views are looked up before the first request because its handlers change their
        // visibility.
        bottomBar = (LinearLayout) findViewById(R.id.message_bottom_bar);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_message);
        messageContainer = (FrameLayout) findViewById(R.id.fl_message_container);
        loadingView = (LinearLayout) findViewById(R.id.message_loading);
        // The loading view and refresh indicator stay up until the first response or failure.
        loadingView.setVisibility(View.VISIBLE);
        if (null != listView) {
            listView.setRefreshing(true);
        }
        // The empty view stays hidden during the first load so it does not flash before data
        // arrives.
        emptyView.setVisibility(View.GONE);

        // Must to call remote service
        requestMessages(true, false);

        // Row animation is turned on for the first list fill, which happens in the response after
        // onCreate returns.
        adapter.enableListAnimation();

        // GA add event
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "MessageCenter_Screen", "Message");
        // UBT add event
        UBTUtil.pushUBTPageData("MessageCenter_Screen", "讯息中心", "app-home");
    }

    /**
     * Runs on every return to this screen. Clears leftover transition animations, rebinds rows
     * after the first resume, and sets the same transition pair used when opening detail.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Splash.showUpdateDialog(this);

        // Clearing these animations puts back any list, switch or navigation views the transition
        // left changed.
        for (View animatingView : animatingViews) {
            if (animatingView != null) {
                animatingView.clearAnimation();
            }
        }
        animatingViews.clear();

        // The first resume follows onCreate, when the adapter is still empty, so the notify is
        // skipped.
        if (!justCreated) {
            adapter.notifyDataSetChanged();
        }
        // Cleared after every resume, so all later resumes rebind rows and show changes such as
        // read flags set while the detail screen was open.
        justCreated = false;

        // No enter animation and a fade-out exit, the same pair used when opening the detail
        // screen.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
