/*
 * Pastes clipboard or drag content into a TextView's editable text and consumes the whole payload.
 * Content coming from the input method is handed back untouched. Each clip item is converted to
 * plain or styled text, depending on the payload flags. The first non-null item replaces the
 * current selection, and each later one is inserted after a newline at the selection end, so items
 * end up one per line in order.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class TextViewContentReceiver implements OnReceiveContentListener {

    @Override
    @Nullable
    public ContentInfoCompat onReceiveContent(@NonNull View view, @NonNull ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        // Payloads from the input method are passed back unhandled
        if (payload.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            // Returning the payload means none of it was consumed, so the caller's default
            // handling applies.
            return payload;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        // The view must be a TextView whose text is Editable, or these casts throw
        // ClassCastException.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = getTextFromItem(context, clip.getItemAt(i), flags);
            if (text != null) {
                // Only the first item replaces the selection. Later ones rely on the cursor left
                // after that replacement.
                if (!didFirst) {
                    replaceSelection(editable, text);
                    didFirst = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        // Null tells the caller that everything was consumed, including items that produced no
        // text.
        return null;
    }

    @Nullable
    public static CharSequence getTextFromItem(@NonNull Context context, @NonNull ClipData.Item item,
            int flags) {
        if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
            CharSequence itemText = item.coerceToText(context);
            // toString() drops all spans, so styled clip text becomes plain when conversion is
            // requested.
            return (itemText instanceof Spanned)
                    ? itemText.toString()
                    : itemText;
        } else {
            return item.coerceToStyledText(context);
        }
    }

    public static void replaceSelection(@NonNull Editable editable, @NonNull CharSequence replacement) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        // Selection ends may be reversed or negative when there is no selection. Selection (5, 2)
        // gives range 2 to 5, and (-1, -1) gives 0 to 0, inserting at the start.
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        // Collapsing the selection to its end before replacing makes later inserts at the
        // selection end follow the new text.
        Selection.setSelection(editable, end);
        editable.replace(start, end, replacement);
    }
}
