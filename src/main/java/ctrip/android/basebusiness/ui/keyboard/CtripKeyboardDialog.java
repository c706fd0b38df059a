/*
 * Shows a bottom keyboard dialog for one edit text and keeps that edit text above it by shifting
 * the page's root view. onCreate inflates the layout, connects CtripKeyboardUtil to the edit text
 * and relabels keys for NUMBER_ABC. The show and dismiss listeners then lift and restore the root
 * view and notify the edit text and the listener. Lifting and restoring share rootTranslationY, so
 * each lift is undone by the next dismiss.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.List;

/**
 * The app's own keyboard, shown as a dialog at the bottom of the screen over the page. Keys go to
 * the edit text through CtripKeyboardUtil. While it is open the page's root view is moved up so
 * the edit text stays above the keyboard.
 */
public class CtripKeyboardDialog extends Dialog {

    public interface OnVisiableListener {
        void onShow();

        void onDismiss();

        /**
         * The keyboard's done key was pressed.
         */
        void onInputFinish();
    }

    private final int layoutRes;
    private final EditText editText;
    private final View rootView;
    private final int keyboardRes;
    private final CtripKeyboardType keyboardType;
    private final List<String> customTexts;
    private OnVisiableListener onVisiableListener;
    /**
     * Holds the root view's translation from before the last lift. restoreRootView writes it back
     * even when no lift took place, and it is 0 until one does.
     */
    private float rootTranslationY;

    public CtripKeyboardDialog(Context context, int themeResId, int layoutRes, EditText editText, View rootView,
                               int keyboardRes, CtripKeyboardType keyboardType, List<String> customTexts) {
        super(context, themeResId);
        this.layoutRes = layoutRes;
        this.editText = editText;
        this.rootView = rootView;
        this.keyboardRes = keyboardRes;
        // A null type falls back to the identity keyboard.
        this.keyboardType = keyboardType == null ? CtripKeyboardType.SOFT_KEYBOARD_IDENTITY : keyboardType;
        this.customTexts = customTexts;
    }

    public void setOnVisiableListener(OnVisiableListener listener) {
        this.onVisiableListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which the platform enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View contentView = getLayoutInflater().inflate(layoutRes, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The page behind is not dimmed while the keyboard is open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The util's key-down callback (the done key) is passed on as onInputFinish.
        CtripKeyboardUtil keyboardUtil = new CtripKeyboardUtil(getContext(), contentView, editText, keyboardRes, keyboardType, new CtripKeyboardUtil.IKeyDownListener() {
            @Override
            public void keyDown() {
                if (onVisiableListener != null) {
                    onVisiableListener.onInputFinish();
                }
            }
        });
        // Runs after the util has been built. If the keyboard view has no keyboard yet, nothing is
        // relabelled.
        applyCustomTexts(contentView);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posted so the height is read after layout. A height of 0 makes liftRootView do
                // nothing.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        liftRootView(contentView.getHeight());
                    }
                });
                if (editText instanceof CtripKeyboardEditText) {
                    ((CtripKeyboardEditText) editText).onShowNotify();
                }
                if (onVisiableListener != null) {
                    onVisiableListener.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restoreRootView();
                if (editText instanceof CtripKeyboardEditText) {
                    ((CtripKeyboardEditText) editText).onDismissNotify();
                }
                if (onVisiableListener != null) {
                    onVisiableListener.onDismiss();
                }
            }
        });
    }

    /**
     * For the NUMBER_ABC keyboard, the letter keys take the given texts in order.
     */
    private void applyCustomTexts(View contentView) {
        if (keyboardType != CtripKeyboardType.NUMBER_ABC || customTexts == null || customTexts.isEmpty()) {
            return;
        }
        View view = contentView.findViewById(unnamed.ViewIds4.keyboard_view_v2);
        if (!(view instanceof CtripKeyboardView) || ((CtripKeyboardView) view).getKeyboard() == null) {
            return;
        }
        int index = 0;
        for (Keyboard.Key key : ((CtripKeyboardView) view).getKeyboard().getKeys()) {
            // Stops once every custom text has been used, and the remaining letter keys keep their
            // labels.
            if (index >= customTexts.size()) {
                break;
            }
            // Only single-letter keys are relabelled, in key order; e.g. texts ["K", "M"] go to
            // the first two letter keys. A null or empty text still uses up its place and leaves
            // that key as it was.
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                String text = customTexts.get(index++);
                if (text != null && text.length() > 0) {
                    key.label = text;
                    // A key sends the first character of its new label, so the label "AB" types
                    // "A".
                    key.codes = new int[]{text.charAt(0)};
                }
            }
        }
        ((CtripKeyboardView) view).invalidateAllKeys();
    }

    private void liftRootView(int keyboardHeight) {
        if (rootView == null || editText == null || keyboardHeight <= 0) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        int editBottom = location[1] + editText.getHeight();
        // With a visible bottom of 1920 and a keyboard 600 high, keyboardTop is 1320. An edit text
        // ending at 1400 then moves the root up by 80, e.g. from 0 to -80, and one ending at or
        // above 1320 leaves it still.
        int keyboardTop = visible.bottom - keyboardHeight;
        if (editBottom > keyboardTop) {
            // Saved only when the root view actually moves.
            rootTranslationY = rootView.getTranslationY();
            rootView.setTranslationY(rootTranslationY - (editBottom - keyboardTop));
        }
    }

    private void restoreRootView() {
        if (rootView != null) {
            // Puts back the translation saved by the last lift.
            rootView.setTranslationY(rootTranslationY);
        }
    }
}
