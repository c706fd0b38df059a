/*
 * Handles a swipe-to-delete on the message list. Inside the view model's runAction, it removes a
 * message from the selected tab's list, recomputes that tab's page index, lowers the tab's unread
 * count when the message's status is 0, and refreshes. Exceptions raised while choosing the
 * message are recorded to Crashlytics rather than propagated.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.m.model.InternalMessageModel;

import java.util.List;

/**
 * 站内信左滑删除
 */
public class InternalMessageSwipeDelete extends BaseMessageAction {

    public InternalMessageSwipeDelete(InternalMessageModel messageModel, LetterListViewModel messageConstantViewModel) {
        super(messageModel, messageConstantViewModel);
    }

    @Override
    public void onSwipeToDelete() {
        if (viewModel == null || messageModels == null) {
            return;
        }

        try {
            int tabIndex = viewModel.getSelectedTab();
            // Takes the last entry of messageModels, so an empty list throws here and ends in the
            // catch.
            InternalMessageModel message = messageModels.get(messageModels.size() - 1);
            if (null != message) {
                viewModel.runAction(() -> removeMessageAt(tabIndex, message));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("站内信左滑删除单条信息 Exception : " + e));
        }
    }

    public final void removeMessageAt(int tabIndex, InternalMessageModel message) {

        List<InternalMessageModel> messages = viewModel.getState().getValue().getMessageLists().get(tabIndex);
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId().equals(message.getMessageId())) {
                messages.remove(i);
                break;
            }
        }

        // The integer division runs before Math.ceil, so 45 remaining messages give 45/20 + 1 = 3.
        viewModel.getState().getValue().getPageIndexes().set(tabIndex, (int) Math.ceil(messages.size() / 20 + 1));

        List<Integer> unreadCounts = viewModel.getState().getValue().getUnreadCounts();
        if (message.getStatus() == 0) {
            unreadCounts.set(tabIndex, unreadCounts.get(tabIndex) - 1);
        }

        refresh();
    }
}
