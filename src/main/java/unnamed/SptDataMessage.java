/*
 * Carries the global id, content, description and app id of one push message as settable fields,
 * and reports a fixed message type from getMessageType.
 */
package unnamed;

public class SptDataMessage extends OppoPushMessage {

    public String globalId;

    public String content;

    public String description;

    public String appId;

    @Override
    public int getMessageType() {
        return 0x1007;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    @Override
    public String toString() {
        // The printed labels use m-prefixed names that differ from the field names, so log output
        // shows mGlobalID for globalId, mContent for content and so on.
        return "SptDataMessage{" +
                "mGlobalID='" + globalId + '\'' +
                ", mContent='" + content + '\'' +
                ", mDescription='" + description + '\'' +
                ", mAppID='" + appId + '\'' +
                '}';
    }
}
