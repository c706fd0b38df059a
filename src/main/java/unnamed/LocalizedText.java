package unnamed;

/**
 * A text shown to the user: a localisation key of an app (looked up in Shark) with the text to
 * show when there is no translation, or a plain text alone (no app id, no key).
 */
public class LocalizedText {
    public final String appId;
    public final String key;
    public final String defaultText;

    public LocalizedText(String appId, String key, String defaultText) {
        this.appId = appId;
        this.key = key;
        this.defaultText = defaultText;
    }

    /**
     * The second argument is the text itself, not a key, and key stays null.
     */
    public LocalizedText(String appId, String text) {
        this(appId, null, text);
    }
}
