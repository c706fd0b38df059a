package unnamed;

import android.icu.text.Transliterator;

/**
 * Turns address text from the location service (simplified Chinese) into traditional Chinese for the
 * app's pages, through ICU's Hans-Hant transliterator.
 */
public class AddressFormatter {

    private static volatile AddressFormatter instance;

    /**
     * Created on the first non-empty text, then reused.
     */
    private Transliterator transliterator;

    public static AddressFormatter getInstance() {
        if (instance == null) {
            synchronized (AddressFormatter.class) {
                if (instance == null) {
                    instance = new AddressFormatter();
                }
            }
        }
        return instance;
    }

    /** The text in traditional characters; null stays null. */
    public synchronized String convert(String text) {
        // Empty text returns as is, without creating the transliterator.
        if (text == null || text.length() == 0) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Hans-Hant");
        }
        return transliterator.transliterate(text);
    }

    /** An address for display: trimmed and in traditional characters. */
    public String format(String address) {
        // Trims before converting. Whitespace-only input becomes "", and null stays null.
        return address == null ? null : convert(address.trim());
    }
}
