/*
 * An EditText that, once the custom keyboard is enabled, turns off the system soft keyboard and
 * shows a CtripKeyboardDialog instead. setCtripKeyboard records the keyboard type, its xml layout
 * resource and a root view. The dialog is built from those values the first time the keyboard is
 * shown, either on a touch release or through showCtripKeyboard, and is then kept and reused, so a
 * later type change does not rebuild it. Losing focus, the back key and hideCtripKeyboard dismiss
 * the dialog. The keyboard height is measured once from the dialog's root view after its first
 * layout.
 */
package ctrip.android.basebusiness.ui.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.StyleRes;
import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;
import unnamed.ResourceIds9;

/**
 * EditText that can show the custom keyboard in a dialog instead of the system soft keyboard.
 */
public class CtripKeyboardEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Keyboard xml resource picked from the keyboard type, or 0 while the custom keyboard is off.
     */
    private int mKeyboardRes;
    private boolean mUseCtripKeyBoard = false;
    private View mRootView;
    private InputConnectionWrapper mInputConWrapper = null;//进行连接修饰

    private ICtripKeyboardStatusListener mICtripKeyboardStatusListener;

    /**
     * Zero or negative means not measured yet; initKeyboardHeight only measures while this is not
     * positive.
     */
    private int mKeyboardHeight = 0;

    private InputMethodManager mInputMethodManager;

    /**
     * Outside focus listener; the view keeps itself as the real focus listener and forwards each
     * change here.
     */
    private OnFocusChangeListener mFocusChangeListener;

    private OnInputFinishListener mFinishListener;

    private CtripKeyboardType ctripKeyboardType = CtripKeyboardType.SOFT_KEYBOARD_IDENTITY;

    private Dialog mDialog;

    /**
     * Key labels handed to the dialog when it is created, set only for the NUMBER_ABC type.
     */
    private List<String> ctripKeyboardTextList = null;

    public CtripKeyboardEditText(Context context) {
        this(context, null);
    }

    public CtripKeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CtripKeyboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing this keeps mFocusChangeListener null, because the override below stores only
        // listeners other than this view.
        setOnFocusChangeListener(this);
    }

    public static void setKeyboardHeight(CtripKeyboardEditText editText, int height) {
        editText.mKeyboardHeight = height;
    }

    public void setCtripKeyboard(boolean useCtripKeyBoard) {
        setCtripKeyboard(useCtripKeyBoard, CtripKeyboardType.SOFT_KEYBOARD_IDENTITY, null);
    }

    /**
     * Enables or disables the custom keyboard.
     *
     * @param useCtripKeyBoard whether use ctrip keyboard or not
     * @param rootView         root view passed on to the keyboard dialog
     */
    public void setCtripKeyboard(boolean useCtripKeyBoard, View rootView) {
        setCtripKeyboard(useCtripKeyBoard, CtripKeyboardType.SOFT_KEYBOARD_IDENTITY, rootView);
    }

    /**
     * Out-of-range keyboard type indexes fall back to the first keyboard type.
     */
    public void setCtripKeyboard(boolean useCtripKeyBoard, int keyboardType, View rootView) {
        // Any index outside the enum range, for example -1, becomes index 0.
        int index = keyboardType >= CtripKeyboardType.values().length || keyboardType < 0 ? 0 : keyboardType;
        setCtripKeyboard(useCtripKeyBoard, CtripKeyboardType.values()[index], rootView);
    }

    public void setCtripKeyboardStatusListener(ICtripKeyboardStatusListener listener) {
        mICtripKeyboardStatusListener = listener;
    }

    /**
     * Enables or disables the custom keyboard.
     *
     * @param useCtripKeyBoard whether use ctrip keyboard or not
     * @param keyboardType     layout type of the custom keyboard
     * @param rootView         root view passed on to the keyboard dialog
     */
    public void setCtripKeyboard(boolean useCtripKeyBoard, CtripKeyboardType keyboardType, View rootView) {
        // The type is stored even when disabling, so getViewType still reports the last requested
        // type.
        this.ctripKeyboardType = keyboardType;
        if (!useCtripKeyBoard) {
            // Dismiss before clearing mUseCtripKeyBoard, because hideCtripKeyboard only acts while
            // the flag is still true.
            hideCtripKeyboard();
            mUseCtripKeyBoard = useCtripKeyBoard;
            mKeyboardRes = 0;
            mRootView = null;
            enableSystemKeyboard(true);
        } else {
            UBTLogUtil.logDevTrace("dev_idcard_keyboard", null);
            mUseCtripKeyBoard = useCtripKeyBoard;
            enableSystemKeyboard(false);
            // Maps each type to its keyboard xml; SOFT_KEYBOARD_IDENTITY and any unlisted type
            // both use common_symbols.
            switch (keyboardType) {
                case NUMBER:
                    mKeyboardRes = ResourceIds9.common_keyboard_num;
                    break;
                case NUMBER_DOT:
                    mKeyboardRes = ResourceIds9.common_keyboard_num_dot;
                    break;
                case SOFT_KEYBOARD_IDENTITY:
                    mKeyboardRes = ResourceIds9.common_symbols;
                    break;
                case NUMBER_X:
                    mKeyboardRes = ResourceIds9.common_keyboard_num_x;
                    break;
                case NUMBER_ABC:
                    mKeyboardRes = ResourceIds9.common_keyboard_num_abc;
                    break;
                default:
                    mKeyboardRes = ResourceIds9.common_symbols;
            }

            mRootView = rootView;
        }
    }

    /**
     * Enable or disable the android native soft keyboard on focus
     *
     * @param enabled whether the native soft keyboard is shown on focus
     */
    public void enableSystemKeyboard(boolean enabled) {
        try {
            // Calls TextView.setShowSoftInputOnFocus by reflection; if the lookup or the call
            // throws, the exception is caught and the setting stays unchanged.
            Method method = TextView.class.getDeclaredMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(CtripKeyboardEditText.this, enabled);
        } catch (Exception e) {
        }
    }

    private void initKeyboardDialog() {
        // Created once and reused, so it keeps the resource, type and root view from the first
        // show.
        if (mDialog == null) {
            mDialog = initDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
            // Measured only after show(), so the dialog's content view exists to be found.
            initKeyboardHeight();
        }
    }

    private void initKeyboardHeight() {
        if (mDialog != null && mKeyboardHeight <= 0) {
            final View rootView = mDialog.findViewById(ResourceIds5.common_keyboard_rootview);
            if (rootView == null) {
                return;
            }
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            // The listener removes itself after the first layout, so the height is captured once
            // from the measured root view.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setKeyboardHeight(CtripKeyboardEditText.this, rootView.getMeasuredHeight());
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    public Dialog initDialog() {
        CtripKeyboardDialog dialog = new CtripKeyboardDialog(this.getContext(), StyleRes.CtripKeyboardDialog,
                TabLayoutIds.common_keyboardview_layout, CtripKeyboardEditText.this, mRootView, mKeyboardRes,
                ctripKeyboardType, ctripKeyboardTextList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        initKeyboardHeight();
        return dialog;
    }

    /**
     * hide Ctrip keyboard
     */
    public void hideCtripKeyboard() {
        // Does nothing when the custom keyboard is off or the dialog was never created or is
        // already hidden.
        if (mUseCtripKeyBoard && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showCtripKeyboard() {
        if (mUseCtripKeyBoard) {
            initKeyboardDialog();
        }
    }

    public boolean isUseCtripKeyBoard() {
        return mUseCtripKeyBoard;
    }

    /**
     * get Keyboard height
     *
     * @return height
     */
    public int getKeyboardHeight() {
        // Returns 0 while the custom keyboard is off or before the first measurement.
        if (mUseCtripKeyBoard) {
            return mKeyboardHeight;
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mUseCtripKeyBoard) {
            int keyCode = event.getKeyCode();
            // Back is consumed only while the dialog is showing; otherwise the event goes to the
            // normal handler.
            if (keyCode == KeyEvent.KEYCODE_BACK && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The view always stays registered as its own listener, so the dialog can be dismissed on
        // focus loss before the caller's listener runs.
        if (l != this) {
            mFocusChangeListener = l;
        }
        super.setOnFocusChangeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mUseCtripKeyBoard) {
            return super.onTouchEvent(event);
        }
        // Focus is requested on every touch event while the custom keyboard is on.
        requestFocus();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The system keyboard is hidden both before and after the base handler, which can
            // request the soft input on tap, and then the custom dialog is shown.
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            boolean result = super.onTouchEvent(event);
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            initKeyboardDialog();
            return result;
        }
        return super.onTouchEvent(event);
    }

    public void onShowNotify() {
        // Forwarded only while a listener is set and the custom keyboard is enabled; the same rule
        // applies to onDismissNotify and onInputFinish.
        if (mICtripKeyboardStatusListener != null && mUseCtripKeyBoard) {
            mICtripKeyboardStatusListener.onShow();
        }
    }

    public void onDismissNotify() {
        if (mICtripKeyboardStatusListener != null && mUseCtripKeyBoard) {
            mICtripKeyboardStatusListener.onDismiss();
        }
    }

    public int getViewType() {
        // Exposes the type as its enum ordinal, the same index space that
        // setCtripKeyboard(boolean, int, View) accepts.
        return ctripKeyboardType.ordinal();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && mUseCtripKeyBoard && mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mFocusChangeListener != null) {
            mFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Notifies the finish listener when the custom keyboard is in use.
     */
    public void onInputFinish() {
        if (mFinishListener != null && mUseCtripKeyBoard) {
            mFinishListener.onInputFinish();
        }
    }

    public void setOnInputFinishListener(OnInputFinishListener finishListener) {
        this.mFinishListener = finishListener;
    }

    public void setInputConnectionWrapper(InputConnectionWrapper connectionWrapper) {
        this.mInputConWrapper = connectionWrapper;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (mInputConWrapper != null) {
            try {
                // The wrapper is retargeted at the new base connection each time one is created;
                // if that throws, the base connection is returned unwrapped.
                mInputConWrapper.setTarget(target);
                target = mInputConWrapper;
            } catch (Exception e) {
                LogUtil.e(e.getStackTrace() + e.getMessage());
            }
        }
        return target;
    }

    public interface OnInputFinishListener {
        void onInputFinish();
    }

    /**
     * @param ctripKeyboardTextList only taken when ctripKeyboardType is NUMBER_ABC and the list is not empty
     */
    public void setCtripNumAbcKeyboardTextList(List<String> ctripKeyboardTextList) {
        // The list is kept only if the type is already NUMBER_ABC, so call this after
        // setCtripKeyboard and before the dialog is first shown; a null or empty list leaves the
        // old value.
        if (CtripKeyboardType.NUMBER_ABC == this.ctripKeyboardType
                && ctripKeyboardTextList != null && ctripKeyboardTextList.size() > 0)
            this.ctripKeyboardTextList = ctripKeyboardTextList;
    }
}
