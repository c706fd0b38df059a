/*
 * Hosts the panel's parent view and picks a keyboard delegate when that view attaches to an
 * Activity window, then forwards panel and keyboard commands to it. The attach listener calls
 * init, which resolves the window and lets setWindow choose between the visibility-based and the
 * layout-based delegate. Until then most commands return early and the queries report false. The
 * delegates read the shared listener list to broadcast keyboard show and height changes, and edit
 * texts bound here open the keyboard on click or on gaining focus.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.KPSwitchDelegate;
import unnamed.KPSwitchWindowUtils;

public class KPSwitchContainer {
    /**
     * View whose attach state drives delegate creation; its context must be an Activity for init
     * to pick a delegate.
     */
    public final ViewGroup parentView;
    /**
     * Null until setWindow runs, normally through init on the first attach.
     */
    public KPSwitchDelegate keyboardDelegate;
    /**
     * Observers of keyboard show/hide and height changes; the delegates iterate this list
     * directly, so a listener added twice is notified twice.
     */
    public List<OnSoftInputChangedListener> softInputChangedListeners = new ArrayList<>();

    public KPSwitchContainer(final ViewGroup viewGroup) {
        parentView = viewGroup;
        parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // On the first attach the delegate is still null, so onAttached is skipped and
                // init creates it; later re-attaches reuse the existing delegate and notify it.
                if (keyboardDelegate != null) {
                    keyboardDelegate.onAttached();
                }
                init();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (keyboardDelegate != null) {
                    keyboardDelegate.onDetached();
                }
            }
        });
    }

    public void init() {
        // Creates the delegate only once; later calls, including those on re-attach, return here.
        if (keyboardDelegate != null) {
            return;
        }
        Activity activity = null;
        Context context = parentView.getContext();
        // Only an Activity context gives a window here; a context wrapper around an Activity fails
        // this check and leaves the delegate null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        setWindow(window);
    }

    public void setWindow(@NonNull Window window) {
        if (window == null) {
            return;
        }
        // Full-screen windows, and translucent-status windows whose navigation bar is not on top,
        // toggle the panel's visibility; every other window sizes the panel through its measure
        // specs.
        if (KPSwitchWindowUtils.isFullScreenWindow(window) ||
                (KPSwitchWindowUtils.hasTranslucentStatus(window) && !KPSwitchWindowUtils.hasNavigationOnTop(window))) { // 存在 navigation bar ，且内容区域延伸到 statue bar 下
            keyboardDelegate = new KPSwitchVisibilityDelegate(this, window);
        } else { // 其他情况全部统一
            keyboardDelegate = new KPSwitchLayoutDelegate(this, window);
        }
    }

    public void bindEditText(EditText editText) {
        // Replaces any click and focus listeners already set on the edit text.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);

            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus opens the keyboard; losing focus does nothing here.
                if (hasFocus) {
                    showKeyboard(v);
                }
            }
        });
    }

    public void addSoftInputChangedListener(OnSoftInputChangedListener softInputChangedListener) {
        softInputChangedListeners.add(softInputChangedListener);
    }

    public void removeSoftInputChangedListener(OnSoftInputChangedListener softInputChangedListener) {
        softInputChangedListeners.remove(softInputChangedListener);
    }

    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called from the panel's onMeasure; returns the delegate's width and height specs in a
        // two-element array that the delegate reuses between calls.
        return keyboardDelegate.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void hidePanel() {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.hidePanel();
    }

    public void showPanel() {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.showPanel();
    }

    public void showKeyboard(View editText) {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.showKeyboard(editText);
    }

    public void showKeyboard(Activity activity) {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.showKeyboard(activity);
    }

    public void hideKeyboard() {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.hideKeyboard();
    }

    /**
     * The delegate closes the keyboard if it is shown, otherwise the panel if it is shown, never
     * both in one call.
     */
    public void hidePanelAndKeyboard() {
        if (keyboardDelegate == null){
            return;
        }
        keyboardDelegate.hidePanelAndKeyboard();
    }

    public boolean isShowKeyboard() {
        if (keyboardDelegate == null){
            return false;
        }
        return keyboardDelegate.isKeyboardShowing();
    }

    public boolean isShowPanel() {
        if (keyboardDelegate == null){
            return false;
        }
        return keyboardDelegate.isPanelShowing();
    }

    /**
     * Notified by the delegates after their own state is updated: height changes carry the new
     * height, show changes carry the new keyboard visibility.
     */
    public interface OnSoftInputChangedListener {
        void onKeyboardHeightChange(int height);

        void onSoftInputShowChanged(boolean shown);
    }
}
