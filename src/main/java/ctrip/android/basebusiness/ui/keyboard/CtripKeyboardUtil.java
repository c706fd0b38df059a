/*
 * Binds a CtripKeyboardView inside a content view to an EditText and turns key presses into edits
 * of that field's text. Each constructor builds a Keyboard from an xml resource, attaches it to
 * the view and installs one shared action listener. In that listener, onKey deletes, forwards the
 * done key, ignores disabled keys, or inserts the key's code as an uppercase character at the
 * selection. For the identity layout the second constructor also calls initDeleteKey, which sets
 * CtripKeyboardView's drawing mode; other types use the v2 view without it.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceIds5;

/**
 * keyboard Util
 *
 */
public class CtripKeyboardUtil {
    private CtripKeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    private EditText mEditText;
    /**
     * Key code that, besides being inserted, triggers an extra dev trace with the current text.
     */
    private static final int KEYBOARD_SYMBOL_X = 120;
    /**
     * Called for the done key; only the second constructor sets it, so the first leaves done
     * presses without effect.
     */
    private IKeyDownListener mKeyDownListener;

    public interface IKeyDownListener {
        public void keyDown();
    }

    /**
     * Binds the keyboard view found in contentView to editText.
     *
     * @param context     context
     * @param contentView view containing the keyboard view
     * @param editText    target of the typed keys
     * @param keyboardRes keyboard xml resource
     */
    public CtripKeyboardUtil(Context context, View contentView, EditText editText, int keyboardRes) {
        mEditText = editText;
        //init keyboard
        mKeyboardView = (CtripKeyboardView) contentView.findViewById(ResourceIds5.keyboard_view);
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboard = new Keyboard(context, keyboardRes);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setOnKeyboardActionListener(listener);
        // Records the delete key so CtripKeyboardView redraws it with its own drawable.
        mKeyboardView.initDeleteKey();
    }

    public CtripKeyboardUtil(Context context, View contentView, EditText editText, int keyboardRes,
                             CtripKeyboardType ctripKeyboardType, IKeyDownListener keyDownListener) {
        mEditText = editText;
        //init keyboard
        mKeyboard = new Keyboard(context, keyboardRes);
        // A null type or SOFT_KEYBOARD_IDENTITY uses keyboard_view with the delete key recorded;
        // every other type uses keyboard_view_v2 without it, so that view draws its disabled keys
        // and labels itself.
        if (ctripKeyboardType != null && ctripKeyboardType != CtripKeyboardType.SOFT_KEYBOARD_IDENTITY) {
            mKeyboardView = (CtripKeyboardView) contentView.findViewById(ResourceIds5.keyboard_view_v2);
            mKeyboardView.setKeyboard(mKeyboard);
        } else {
            mKeyboardView = (CtripKeyboardView) contentView.findViewById(ResourceIds5.keyboard_view);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.initDeleteKey();
        }
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setOnKeyboardActionListener(listener);
        mKeyDownListener = keyDownListener;
        // One trace is logged each time this constructor runs.
        logKeyboardShow(ctripKeyboardType);
    }

    public void logKeyboardShow(CtripKeyboardType ctripKeyboardType) {
        Map map = new HashMap();
        // NUMBER_ABC is reported as "flight_number"; every other type, including null, as
        // "figure".
        map.put("mode", ctripKeyboardType == CtripKeyboardType.NUMBER_ABC ? "flight_number" : "figure");
        UBTLogUtil.logTrace("o_platform_keyboard_call", map);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEditText.getText();
            // Selection bounds are read fresh on each key press, so edits follow the caret as it
            // is now.
            int start = mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // On an empty field delete does nothing.
                    if (editable != null && editable.length() > 0) {
                        // Removes the one character before the selection start, for example "ab|c"
                        // becomes "a|c". When the cursor is at 0, only a selected range is
                        // removed.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        } else if (end > start) {
                            editable.delete(start, end);
                        }
                    }
                    break;
                case -4://done key
                    if (mKeyDownListener != null) {
                        mKeyDownListener.keyDown();
                    }
                    break;
                case -99://disabled key
                    break;
                default:
                    // Every other code is treated as a character code, uppercased and inserted, so
                    // a key whose code is the character k produces K.
                    insertKey(editable, primaryCode, start, end);
                    if (primaryCode == KEYBOARD_SYMBOL_X) {
                        Map map = new HashMap();
                        map.put("X_value", Character.toString((char) primaryCode).toUpperCase());
                        // Logged after insertion, so the value already holds the new character.
                        map.put("editable_value", editable.toString());
                        UBTLogUtil.logDevTrace("o_ctrip_keyboard_X", map);
                    }
            }
        }
    };

    private void insertKey(Editable editable, int primaryCode, int start, int end) {
        try {
            // With a selection, the range is replaced and the caret put just after the new
            // character; for example "abcd" with b..c selected and k pressed gives "aKd" with the
            // caret at 2.
            if (mEditText != null && mEditText.hasSelection()) {
                editable.replace(start, end, Character.toString((char)primaryCode).toUpperCase());
                mEditText.setSelection(start + 1);
            } else {
                // Without a selection the character is inserted at the caret position.
                editable.insert(start, Character.toString((char)primaryCode).toUpperCase());
            }
        } catch (Exception e) {
            // An exception here is logged and dropped, leaving the text as the failing call left
            // it.
            LogUtil.e("CtripKeyboardUtil", "insertKey exception.");
            e.printStackTrace();
        }
    }
}
