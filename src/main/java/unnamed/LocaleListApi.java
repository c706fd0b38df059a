/*
 * An interface for a list of locales: its size, index access, language tags and the wrapped
 * object.
 */
package unnamed;

import androidx.annotation.IntRange;

import java.util.Locale;

public interface LocaleListApi {

    @IntRange(from = 0)
    int size();
    boolean isEmpty();
    Locale get(int index);
    String toLanguageTags();
    Object getWrappedObject();

}
