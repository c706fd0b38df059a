package unnamed;

import org.json.JSONObject;

import com.norvavio.h5.plugin.H5URLCommand;

/**
 * A call from an H5 page to a bridge plugin of the app's H5 container: the page's JSON, whose
 * "callback_tagname" names the page callback that gets the result (see H5URLCommand).
 */
public class BridgeMessage extends H5URLCommand {

    public BridgeMessage(String json) {
        super(json);
    }

    /** The page callback's name. */
    public String getCallbackId() {
        // getCallbackId, getCallbackName, getCallback and getCallbackTag all return the same
        // callback_tagname value.
        return getCallbackTagName();
    }

    public String getCallbackName() {
        return getCallbackTagName();
    }

    public String getCallback() {
        return getCallbackTagName();
    }

    public String getCallbackTag() {
        return getCallbackTagName();
    }

    /** The call's arguments (the page's JSON). */
    public JSONObject getParams() {
        // getParams, getJsonObject, getData and toJsonObject all return the result of
        // getArgumentsDict().
        return getArgumentsDict();
    }

    public JSONObject getJsonObject() {
        return getArgumentsDict();
    }

    public JSONObject getData() {
        return getArgumentsDict();
    }

    public JSONObject toJsonObject() {
        return getArgumentsDict();
    }
}
