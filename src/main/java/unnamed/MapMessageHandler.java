package unnamed;

import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.model.InternalMessageModel;

import java.util.Map;

/**
 * A letter-list message that arrives as a plain map (the JSON fields of an internal message:
 * messageId, title, content, status, ...): read into an InternalMessageModel and handled like a
 * swiped message. A map that is no internal message (no messageId) fails in the constructor, and
 * LetterListViewModel.dispatchMessage then drops it.
 */
public class MapMessageHandler extends InternalMessageSwipeDelete {

    public MapMessageHandler(Map message, LetterListViewModel viewModel) {
        super(toMessageModel(message), viewModel);
    }

    public static InternalMessageModel toMessageModel(Map message) {
        // Round-trips through JSON so the map's keys fill the model's fields by name.
        InternalMessageModel model = JsonHelper.fromJson(JsonHelper.toJson(message), InternalMessageModel.class);
        // Throwing here stops a map without messageId from ever becoming a handler.
        if (model == null || model.getMessageId() == null) {
            throw new IllegalArgumentException("not an internal message: " + message);
        }
        return model;
    }
}
