package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

/**
 * Turns a LocalizedText into the text to show: the translation of its key in its app when Shark
 * has one, else its default text.
 */
public class MessageBuilder {

    public static String getText(LocalizedText text) {
        if (text == null) {
            return "";
        }
        // Without a key, an app id or a loaded Shark, the default text is returned as it is.
        if (TextUtils.isEmpty(text.key) || TextUtils.isEmpty(text.appId) || !Shark.isSharkInit()) {
            return text.defaultText;
        }
        try {
            String value = Shark.getStringWithAppid(text.appId, text.key);
            // An empty value, or one equal to the key, counts as no translation.
            if (TextUtils.isEmpty(value) || value.equals(text.key)) {
                return text.defaultText;
            }
            return value;
        } catch (RuntimeException e) {
            return text.defaultText;
        }
    }
}
