/*
 * Decorates an existing KeyListener so that emoji-aware handling runs before normal key-down
 * processing. Every other KeyListener call is forwarded unchanged to the wrapped listener. The
 * emoji step sits in EmojiDelegate, which calls EmojiCompat.handleOnKeyDown, and the two-argument
 * constructor lets a different delegate be supplied in its place.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.emoji2.text.EmojiCompat;

@RequiresApi(19)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EmojiKeyListener implements KeyListener {
    public final EmojiDelegate emojiHandler;
    public final KeyListener keyListener;

    public EmojiKeyListener(KeyListener keyListener) {
        this(keyListener, new EmojiDelegate());
    }

    public EmojiKeyListener(KeyListener listener, EmojiDelegate emojiDelegate) {
        this.keyListener = listener;
        this.emojiHandler = emojiDelegate;
    }

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        this.keyListener.clearMetaKeyState(view, editable, states);
    }

    @Override
    public int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // Short-circuits: when the delegate reports the key as handled, the wrapped listener never
        // sees this key-down. Otherwise the wrapped listener's result is returned, so false means
        // neither one consumed the key.
        return this.emojiHandler.handleEmojiKey(editable, keyCode, keyEvent) || this.keyListener.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.keyListener.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        return this.keyListener.onKeyUp(view, editable, keyCode, keyEvent);
    }

    public static class EmojiDelegate {
        public EmojiDelegate() {
        }

        /**
         * Returns EmojiCompat's verdict on whether it consumed the key-down for the given editable
         * text.
         */
        public boolean handleEmojiKey(@NonNull Editable editable, int keyCode, @NonNull KeyEvent keyEvent) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, keyEvent);
        }
    }
}
