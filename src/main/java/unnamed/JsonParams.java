package unnamed;

import org.json.JSONObject;

/**
 * The same page call as BridgeMessage (the page's JSON and its "callback_tagname"), under the
 * name and getters the older plugins use.
 */
public class JsonParams extends BridgeMessage {

    public JsonParams(String json) {
        // All parsing is done by BridgeMessage; these are only other names for its getters.
        super(json);
    }

    /** The page callback's name. */
    public String getTagName() {
        return getCallbackTagName();
    }

    /** The call's arguments (the page's JSON). */
    public JSONObject getJson() {
        return getArgumentsDict();
    }
}
