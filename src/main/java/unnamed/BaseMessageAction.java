package unnamed;

import com.norvavio.m.model.InternalMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An action on the messages of the letter list (站内信), run through
 * LetterListViewModel.dispatchMessage: it holds the view model and the messages it acts on, and
 * execute() performs it. refresh() posts the view model's state again once the lists are changed.
 */
public abstract class BaseMessageAction {

    public final LetterListViewModel viewModel;
    /** The messages this action acts on; the last one added is the current one. */
    public final List<InternalMessageModel> messageModels = new ArrayList<>();

    public BaseMessageAction(InternalMessageModel messageModel, LetterListViewModel viewModel) {
        this.viewModel = viewModel;
        // A null message leaves the list empty instead of holding a null entry.
        if (messageModel != null) {
            messageModels.add(messageModel);
        }
    }

    /** Performs the action: a dispatched message is swiped out of the list. */
    public void execute() {
        onSwipeToDelete();
    }

    public abstract void onSwipeToDelete();

    /** Posts the (changed) state again, so the observers redraw the lists and unread counts. */
    public void refresh() {
        // Without a view model there is nothing to redraw.
        if (viewModel != null) {
            // Posts back the current state object itself, so changes made to it in place reach the
            // observers.
            viewModel.postState(viewModel.getState().getValue());
        }
    }
}
