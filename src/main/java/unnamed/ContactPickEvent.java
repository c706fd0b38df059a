package unnamed;

import android.net.Uri;

/**
 * Posted on the event bus when the contact picker returns: the picked contact's uri, whether a
 * contact was picked, and the tag (the JS callback id) the pick was requested with.
 */
public class ContactPickEvent {
    public Uri data;
    /**
     * False when the picker returned without a contact.
     */
    public boolean success;
    public String tag;
}
