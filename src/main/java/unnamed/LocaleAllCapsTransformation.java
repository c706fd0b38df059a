/*
 * Shows text in upper case using the locale of the context's resource configuration, read once
 * when the transformation is created.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class LocaleAllCapsTransformation implements TransformationMethod {
    public Locale locale;

    public LocaleAllCapsTransformation(Context context) {
        // Later configuration changes do not update this locale unless the public field is
        // reassigned.
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        // The result is a plain String, so spans in styled source text are dropped; null text
        // stays null.
        if (charSequence != null) {
            return charSequence.toString().toUpperCase(this.locale);
        }
        return null;
    }

    // No action is needed on focus change because the output depends only on the text and the
    // locale.
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
