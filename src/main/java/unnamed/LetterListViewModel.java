package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.model.InternalMessageModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View-model state for four message tabs. Every per-tab list keeps the same index order: 0 order,
 * 1 customer service, 2 system, 3 activity.
 */
public class LetterListViewModel extends BaseLifecycleViewModel {

    /**
     * Static, so every instance shares one state holder. It is created lazily by getState.
     */
    public static MutableLiveData<LetterListState> stateLiveData;
    public CancelableTask pendingTask;

    public int requestType = 1;

    /**
     * Static and shared like stateLiveData. It indexes the four per-tab lists, so it must stay
     * within 0..3.
     */
    public static int selectedTab = 0;

    public PendingAction pendingAction;
    public interface PendingAction {
        void run();
    }
    /**
     * Keeps only the text before the first space and parses it as yyyy/MM/dd, so the time of day
     * is dropped. The input must contain a space; otherwise substring(0, -1) throws.
     */
    public static DateTime parseSentDate(String s) {
        String trimmed = s.trim();
        return DateTimeHelper.getDateTime(trimmed.substring(0, trimmed.indexOf(" ")), "yyyy/MM/dd");
    }

    /**
     * Status 0 means unread. markMessageRead sets status 1.
     */
    public static boolean isUnread(InternalMessageModel m) {
        return m.getStatus() == 0;
    }
    /**
     * Chooses a handler by runtime type. Null and any other type are ignored, and a Map whose
     * handler fails to construct is dropped silently.
     */
    public void dispatchMessage(Object message) {
        if (message == null) {
            return;
        }
        BaseMessageAction polAction = null;
        if (message instanceof InternalMessageModel) {
            polAction = new InternalMessageSwipeDelete((InternalMessageModel) message, this);
        } else if (message instanceof Map) {
            try {
                polAction = new MapMessageHandler((Map) message, this);
            } catch (Exception e) {
                polAction = null;
            }
        }
        if (polAction != null) {
            polAction.execute();
        }
    }
    public final List<InternalMessageModel> filterUnread(List<InternalMessageModel> list) {
        return list.stream().filter(message -> isUnread(message)).collect(Collectors.toList());
    }
    public int getRequestType() {
        return requestType;
    }
    public int getSelectedTab() {
        return selectedTab;
    }
    /**
     * The first call creates the holder and posts a default LetterListState, so getValue() callers
     * expect a non-null state.
     */
    public MutableLiveData<LetterListState> getState() {
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
            postState(new LetterListState());
        }
        return stateLiveData;
    }
    /**
     * Runs the stored action at most once and clears it afterwards.
     */
    public void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    /**
     * Runs a local change to the message lists now (a message action, such as a swipe delete,
     * that needs no server answer first); the change posts the state itself.
     */
    public void runAction(PendingAction action) {
        action.run();
    }
    public void cancelPendingTask() {
        if (this.pendingTask != null) {
            this.pendingTask.cancel();
            this.pendingTask = null;
        }
    }
    public void resetLoadingFlags() {
        LetterListState copy = getState().getValue();
        LetterListState.setLoading(copy, false);
        LetterListState.setPaging(copy, false);
        postState(copy);
    }
    /**
     * loadType 1 rebuilds all tabs. loadType 2 reloads only the selected tab. Any other value
     * appends a page to the selected tab. On JSONException nothing is posted, so loading flags
     * keep their previous values.
     */
    public void handleResponse(JSONObject response, int loadType) {
        try {
            // getValue() returns the posted instance itself, so the setters below mutate the live
            // state before it is posted again.
            LetterListState copy = getState().getValue();
            // After a full load each tab has received page 1, so the next page to request is 2.
            List<Integer> defaultPages = Arrays.asList(2, 2, 2, 2);
            List<Integer> pageIndexes = new ArrayList<>(defaultPages);
            List<List<InternalMessageModel>> messageLists = new ArrayList<>();
            JSONObject data = response.getJSONObject("data");
            List<Integer> unreadCounts = LetterListState.unreadCountsOf(getState().getValue());
            List<Integer> serverUnreadCounts = Arrays.asList(
                    data.getInt("unReadOrderNotification"),
                    data.getInt("unReadCustomerService"),
                    data.getInt("unReadSystemNotification"),
                    data.getInt("unReadActivityNotification"));
            List<Integer> serverCounts = new ArrayList<>(serverUnreadCounts);
            List<InternalMessageModel> order = JsonHelper.fromJson2List(
                    data.getJSONArray("orderNotificationMessages").toString(),
                    new TypeToken<List<InternalMessageModel>>(){}.getType());
            List<InternalMessageModel> customerService = JsonHelper.fromJson2List(
                    data.getJSONArray("customerServiceMessages").toString(),
                    new TypeToken<List<InternalMessageModel>>(){}.getType());
            List<InternalMessageModel> system = JsonHelper.fromJson2List(
                    data.getJSONArray("systemNotificationMessages").toString(),
                    new TypeToken<List<InternalMessageModel>>(){}.getType());
            List<InternalMessageModel> activity = JsonHelper.fromJson2List(
                    data.getJSONArray("activityNotificationMessages").toString(),
                    new TypeToken<List<InternalMessageModel>>(){}.getType());
            List<Boolean> hasMoreFlags = LetterListState.hasMoreFlagsOf(copy);
            // This is the state's own list. The loadType 2 branch changes it in place.
            List<Integer> updatedUnread = unreadCounts;
            if (loadType == 1) {
                // Full load: select the tab whose newest (preferably unread) message is the latest
                List<InternalMessageModel> orderUnread = filterUnread(order);
                List<InternalMessageModel> csUnread = filterUnread(customerService);
                List<InternalMessageModel> sysUnread = filterUnread(system);
                List<InternalMessageModel> actUnread = filterUnread(activity);
                // The first element of each list is treated as that tab's newest message.
                DateTime orderDate = orderUnread.size() > 0
                        ? parseSentDate(orderUnread.get(0).getSentTime()) : null;
                DateTime csDate = csUnread.size() > 0
                        ? parseSentDate(csUnread.get(0).getSentTime()) : null;
                DateTime sysDate = sysUnread.size() > 0
                        ? parseSentDate(sysUnread.get(0).getSentTime()) : null;
                DateTime actDate = actUnread.size() > 0
                        ? parseSentDate(actUnread.get(0).getSentTime()) : null;
                // Read messages are considered only when no tab has any unread message.
                if (orderDate == null && csDate == null && sysDate == null && actDate == null) {
                    orderDate = order.size() > 0
                            ? parseSentDate(order.get(0).getSentTime()) : null;
                    csDate = customerService.size() > 0
                            ? parseSentDate(customerService.get(0).getSentTime()) : null;
                    sysDate = system.size() > 0
                            ? parseSentDate(system.get(0).getSentTime()) : null;
                    actDate = activity.size() > 0
                            ? parseSentDate(activity.get(0).getSentTime()) : null;
                }
                List<DateTime> dates = new ArrayList<>(Arrays.asList(orderDate, csDate, sysDate, actDate));
                DateTime latest = null;
                // A result of 1 from compareWithField counts as candidate later than latest, so
                // ties keep the lower tab index. While latest is null every candidate replaces it.
                // If all four dates are null, selectedTab ends at 3.
                selectedTab = 0;
                for (int i = 0; i < dates.size(); ++i) {
                    DateTime candidate = dates.get(i);
                    if (latest == null || candidate != null && DateTimeHelper.compareWithField(candidate, latest, 5) == 1) {
                        selectedTab = i;
                        latest = candidate;
                    }
                }
                messageLists.add(0, order);
                messageLists.add(1, customerService);
                messageLists.add(2, system);
                messageLists.add(3, activity);
                // A full page of 20, matching pageSize in loadMessages, means more pages may
                // exist.
                hasMoreFlags = new ArrayList<>(Arrays.asList(
                        order.size() >= 20,
                        customerService.size() >= 20,
                        system.size() >= 20,
                        activity.size() >= 20));
                updatedUnread = serverCounts;
            } else {
                // These lists come from the current state and are modified in place.
                pageIndexes = LetterListState.pageIndexesOf(copy);
                messageLists = LetterListState.messageListsOf(copy);
                List<List<InternalMessageModel>> newMessages = new ArrayList<>(
                        Arrays.asList(order, customerService, system, activity));
                // Only the selected tab's messages from this response are used. The other three
                // arrays are ignored.
                List<InternalMessageModel> newMessagesForTab = newMessages.get(selectedTab);
                if (loadType == 2) {
                    // Reload the selected tab from its first page
                    int tabIdx = selectedTab;
                    updatedUnread.set(tabIdx, serverCounts.get(tabIdx));
                    pageIndexes.set(selectedTab, 2);
                    messageLists.set(selectedTab, newMessagesForTab);
                    hasMoreFlags.set(selectedTab, newMessagesForTab.size() >= 20);
                } else {
                    // Append the next page to the selected tab
                    int tabIdx = selectedTab;
                    // Append advances the page index, e.g. 2 becomes 3, and leaves hasMoreFlags
                    // unchanged.
                    pageIndexes.set(tabIdx, pageIndexes.get(tabIdx) + 1);
                    List<InternalMessageModel> existing = messageLists.get(selectedTab);
                    existing.addAll(newMessagesForTab);
                    messageLists.set(selectedTab, existing);
                }
            }
            LetterListState.setLoading(copy, false);
            LetterListState.setPaging(copy, false);
            LetterListState.setUnreadCounts(copy, updatedUnread);
            LetterListState.setMessageLists(copy, messageLists);
            LetterListState.setPageIndexes(copy, pageIndexes);
            LetterListState.setHasMoreFlags(copy, hasMoreFlags);

            postState(copy);
        } catch (JSONException e) {
        }
    }

    /**
     * Searches only the selected tab, and an id of "0" is never marked. The unread count drops by
     * one whether or not a match was found.
     */
    public final void markMessageRead(InternalMessageModel message) {
        LetterListState copy = this.getState().getValue();
        List<List<InternalMessageModel>> messages = this.getState().getValue().getMessageLists();
        List<InternalMessageModel> messageList = messages.get(selectedTab);
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getMessageId().equals(message.getMessageId())
                    && !message.getMessageId().equals("0")) {
                messageList.get(i).setStatus(1);
            }
        }
        List<Integer> counts = LetterListState.unreadCountsOf(this.getState().getValue());
        counts.set(selectedTab, (counts.get(selectedTab)) - 1);

        LetterListState.setMessageLists(copy, messages);
        LetterListState.setUnreadCounts(copy, counts);

        postState(copy);
    }

    /**
     * Only unread messages send a request. The local update is stored as pendingAction and runs
     * only when runPendingAction is called. An exception here skips both.
     */
    public void readMessage(@NonNull InternalMessageModel message) {
        requestType = 4;
        if (message.getStatus() == 0) {
            try {
                Map<String, List<String>> params = new HashMap<>();
                List<String> ids = new ArrayList<>();
                ids.add(message.getMessageId());
                int memberId = ConfigPreferences.getInt("crmMemberId");
                params.put("messageIds", ids);
                // The map becomes a JSON object whose messageIds value is an array holding one id.
                JSONObject object = new JSONObject(params);
                object.put("memberId", memberId);
                object.put("cid", ConfigPreferences.getStringOrDefault("clientIdKey", ""));
                RequestServer.requestInternalMessage(12, object, "POST", "readInternalMessage", requestType);
                pendingAction = () -> markMessageRead(message);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Requests page 1, except requestType 3 with a tab, which uses that tab's stored page index (2
     * after a full load). Only requestType 1 sets the loading flag.
     */
    public void loadMessages(int requestType, @Nullable Integer showTab) {
        this.requestType = requestType;
        if (showTab != null) {
            selectedTab = showTab;
        }
        int page = 1;
        if (requestType == 1) {
            LetterListState copy = getState().getValue();
            LetterListState.setLoading(copy, true);
            postState(copy);
        } else if (requestType == 3 && showTab != null) {
            page = LetterListState.pageIndexesOf(getState().getValue())
                    .get(showTab);

        }
        JSONObject object = new JSONObject();
        try {
            object.put("memberId", ConfigPreferences.getInt("crmMemberId"));
            object.put("cid",ConfigPreferences.getStringOrDefault("clientIdKey", ""));
            object.put("pageSize", 20);
            // org.json drops a key given a null value, so a null showTab leaves the key out.
            object.put("showTab", showTab);
            object.put("pageIndex", page);
        } catch (Exception ignored) {
        }
        RequestServer.requestInternalMessage(1, object, "POST", "searchInternalMessage", this.requestType);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }


    /**
     * Per-tab lists of four entries indexed like selectedTab. Getters and the static accessors
     * return the live lists, not copies.
     */
    public static class LetterListState {

        public boolean ready = false;

        public boolean isLoading() {
            return loading;
        }

        public boolean loading = false;

        public boolean paging = false;
        public List<List<InternalMessageModel>> messageLists =
                new ArrayList<>(Arrays.asList(
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>()));

        public List<List<InternalMessageModel>> getMessageLists() {
            return messageLists;
        }

        public List<Integer> getUnreadCounts() {
            return unreadCounts;
        }

        public List<Integer> unreadCounts =
                new ArrayList<>(Arrays.asList(0, 0, 0, 0));

        public List<Integer> getPageIndexes() {
            return pageIndexes;
        }

        /**
         * Default page index is 1 for every tab.
         */
        public List<Integer> pageIndexes =
                new ArrayList<>(Arrays.asList(
                        1, 1, 1, 1));
        public List<Boolean> hasMoreFlags =
                new ArrayList<>(Arrays.asList(
                        false, false, false, false));
        public List<Boolean> getHasMoreFlags() {
            return hasMoreFlags;
        }
        public LetterListState() {
        }
        public static List<Integer> unreadCountsOf(LetterListState state) {
            return state.unreadCounts;
        }

        public static void setUnreadCounts(LetterListState state, List<Integer> unreadCounts) {
            state.unreadCounts = unreadCounts;
        }

        public static List<List<InternalMessageModel>> messageListsOf(LetterListState state) {
            return state.messageLists;
        }

        public static void setMessageLists(LetterListState state, List<List<InternalMessageModel>> messageLists) {
            state.messageLists = messageLists;
        }

        public static List<Boolean> hasMoreFlagsOf(LetterListState state) {
            return state.hasMoreFlags;
        }

        public static void setHasMoreFlags(LetterListState state, List<Boolean> hasMoreFlags) {
            state.hasMoreFlags = hasMoreFlags;
        }

        public static List<Integer> pageIndexesOf(LetterListState state) {
            return state.pageIndexes;
        }

        public static void setPageIndexes(LetterListState state, List<Integer> pageIndexes) {
            state.pageIndexes = pageIndexes;
        }

        public static void setPaging(LetterListState state, boolean paging) {
            state.paging = paging;
        }

        public static void setLoading(LetterListState state, boolean loading) {
            state.loading = loading;
        }
    }
    public void postState(LetterListState m) {
        LiveDataPoster.setValue(getState(), m);
    }
    public void setPendingTask(CancelableTask task) {
        pendingTask = task;
    }

}
