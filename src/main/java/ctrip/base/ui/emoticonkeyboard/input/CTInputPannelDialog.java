/*
 * Bottom input panel shown as a dialog that fills the window: a weighted spacer above the input
 * widget dismisses the dialog when tapped. The Config builder supplies the activity and options;
 * the constructor wraps the activity in an EmojiContextWrapper, builds the layout and observes the
 * activity's lifecycle. Panel height is computed by getInputPanelHeight and reported by
 * updatePanelHeight, which only passes on non-zero heights once the layout is marked consistent.
 * isResume turns true 400 ms after the activity resumes and false on pause; several decisions
 * depend on it. dismiss cancels pending keyboard and guide tasks and notifies the cancel listener
 * unless a send closed the dialog.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonMcdConfig;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiContextWrapper;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.InputConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.TipText;
import ctrip.base.ui.emoticonkeyboard.kpswitch.KPSwitchFrameLayout;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.StyleIds;

public class CTInputPannelDialog extends Dialog implements LifecycleEventObserver {

    /**
     * Source-only marker annotation, used on setShowType's parameter for the SHOW_TYPE_* values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    public static final int SHOW_TYPE_KEYBOARD = 0;
    public static final int SHOW_TYPE_EMOTICON = 1;
    /**
     * Read in show(): SHOW_TYPE_KEYBOARD focuses the input and schedules the soft keyboard,
     * SHOW_TYPE_EMOTICON opens the emoticon panel, and any other value does neither.
     */
    public int showType = SHOW_TYPE_KEYBOARD;

    public OnPanelHeightChangeListener panelHeightChangeListener;
    public OnPannelCancelListener cancelListener;
    public OnSendClickListener sendClickListener;

    public final EmoticonKeyboardTraceManager traceManager;

    public CTInputPannelWidget inputPannelWidget;
    /**
     * Static, so it is read once when the class loads and shared by every dialog; its
     * enableInputAutoHide flag affects both getInputPanelHeight and updatePanelHeight.
     */
    public static EmoticonMcdConfig.Config mcdConfig = EmoticonMcdConfig.getConfig();


    /**
     * Set by setImagePickGuideText and removed from the queue on dismiss.
     */
    public Runnable guideRunnable;


    public CTInputPannelDialog(Config config) {
        // The dialog's context becomes an EmojiContextWrapper around the activity; initLayout
        // finds it again to attach the window.
        super(new EmojiContextWrapper(config.activity), StyleIds.CTEmoticonKeyboardDialog);
        traceManager = new EmoticonKeyboardTraceManager(config.bizType, config.pageId, config.tag);
        initLayout(config);
    }

    /**
     * Gate for non-zero heights in updatePanelHeight; it is cleared on each fresh show and on
     * dismiss, and set by the widget's consistency callback or by consistentRunnable.
     */
    public boolean isConsistent;
    /**
     * Runs 300 ms after the widget reports an inconsistent layout. It forces the flag true and
     * reports the height that was held back.
     */
    public Runnable consistentRunnable = new Runnable() {
        @Override
        public void run() {
            isConsistent = true;
            updatePanelHeight();
        }
    };

    /**
     * Last height given to the listener; because it starts at 0, an initial height of 0 is never
     * reported.
     */
    public int lastPanelHeight = 0;
    /**
     * Set when a send closes the dialog, so dismiss skips the cancel listener; show resets it.
     */
    public boolean isSent = false;

    public Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            isResume = true;
        }
    };
    public boolean isResume;

    @Override
    public void dismiss() {
        // An early return makes repeated dismiss calls harmless. This also covers the call from
        // updatePanelHeight: after super.dismiss, isShowing is false, so the height is 0 and no
        // second auto-dismiss happens.
        if (!isShowing()) {
            return;
        }

        // A keyboard request still waiting on the widget's queue is removed, so it cannot fire
        // after the dialog has closed.
        if (showKeyboardRunnable != null) {
            inputPannelWidget.removeCallbacks(showKeyboardRunnable);
            showKeyboardRunnable = null;
        }
        inputPannelWidget.getKPSwitchFrameLayout().hideKeyboard();

        // Any exception from super.dismiss is swallowed, so the height report and listener calls
        // below still run.
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignore
        }
        // With the dialog no longer showing, the height is 0. If the last reported height was
        // non-zero, the listener hears 0 here; zero bypasses the consistency gate.
        updatePanelHeight();
        isConsistent = false;
        if (guideRunnable != null) {
            ThreadUtils.removeCallback(guideRunnable);
            guideRunnable = null;
        }
        // The cancel listener receives the widget's current text, image and mentioned users.
        if (cancelListener != null && !isSent) {
            cancelListener.onCancel(inputPannelWidget.getInputPannelResult());
        }
    }

    public List<AtUserInfo> getAtUserList() {
        return inputPannelWidget.getAtUserList();
    }

    /**
     * Returns 0 when the dialog is hidden. With the keyboard open it adds the stored keyboard
     * height to the widget's height; for example, 800 + 120 gives 920. Otherwise it returns the
     * widget height alone if the panel is open, auto-hide is off, the activity is not yet counted
     * as resumed, or the keyboard is forced. In every other case it returns 0, which lets
     * updatePanelHeight auto-dismiss.
     */
    public int getInputPanelHeight() {
        if (isShowing()) {
            if (inputPannelWidget.getKPSwitchFrameLayout().isShowKeyboard()) {
                return KPSwitchConfig.getKeyboardHeight() + inputPannelWidget.getHeight();
            } else if (inputPannelWidget.isShowPannel() || !mcdConfig.enableInputAutoHide || !isResume || inputPannelWidget.isForceShowKeyboard()) {
                return inputPannelWidget.getHeight();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public boolean isResume() {
        return isResume;
    }

    /**
     * Builds a vertical layout: a spacer with weight 1 takes up all the height above the widget
     * and dismisses the dialog on tap, and the input widget sits below it. It wires the widget's
     * send, layout, consistency and configuration callbacks to this dialog, sets up the window for
     * resizing with the soft keyboard at full size, and attaches the emoji wrapper to the window.
     */
    public final void initLayout(Config config) {
        setOwnerActivity(config.activity);
        CTInputLinearLayout parentLayout = new CTInputLinearLayout(getContext(),this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        View view = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        parentLayout.addView(view, params);

        inputPannelWidget = new CTInputPannelWidget(getContext(), this);
        inputPannelWidget.setTraceManager(traceManager);

        inputPannelWidget.applyConfig(config);

        inputPannelWidget.setOnSendClickListener(new CTInputPannelWidget.OnSendClickListener() {
            @Override
            public void onClick(InputPannelResult result) {
                // A listener returning false means it did not intercept, so the dialog marks
                // itself sent and closes. Returning true keeps it open, and with no listener set
                // nothing happens.
                if (sendClickListener != null && !sendClickListener.onClick(result)) {
                    isSent = true;
                    dismiss();
                }
            }
        });
        inputPannelWidget.setOnLayoutListener(new CTInputPannelWidget.OnHeightChangeListener() {
            @Override
            public void onLayout(int height) {
                // The height update is posted so it runs after the current layout callback has
                // returned.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePanelHeight();
                    }
                });
            }
        });
        inputPannelWidget.setOnPannelConsistentListener(new CTInputPannelWidget.OnPannelConsistentListener() {
            @Override
            public void onConsistentChange(boolean isConsistent) {
                // Repeated reports of the same value are ignored. Any new report cancels a pending
                // forced-consistent task. A report of true just sets the flag, while false sets it
                // and starts the 300 ms fallback.
                if (CTInputPannelDialog.this.isConsistent == isConsistent) {
                    return;
                }
                ThreadUtils.removeCallback(consistentRunnable);
                CTInputPannelDialog.this.isConsistent = isConsistent;
                if (CTInputPannelDialog.this.isConsistent) {
                    return;
                }
                ThreadUtils.postDelayed(consistentRunnable, 300);
            }
        });

        inputPannelWidget.setOnConfigurationChangedListener(new CTInputPannelWidget.onConfigurationChangedListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // A configuration change while the keyboard is up closes the dialog.
                if (inputPannelWidget.getKPSwitchFrameLayout().isShowKeyboard()) {
                    dismiss();
                }
            }
        });

        Window window = getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard appears, which changes the height
        // spec that CTInputLinearLayout reacts to; STATE_VISIBLE asks for the keyboard when the
        // window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KPSwitchFrameLayout kpsl = inputPannelWidget.getKPSwitchFrameLayout();
        kpsl.setWindow(window);
        // Binding the container lets the root layout relayout it whenever the height spec changes.
        parentLayout.bindKPSContainer(kpsl);
        // The dialog starts with the emoticon panel hidden.
        kpsl.hidePanel();
        parentLayout.addView(inputPannelWidget);
        setContentView(parentLayout);
        window.setWindowAnimations(StyleIds.EmoticonKeyboard_InputDialog);
        WindowManager.LayoutParams params1 = window.getAttributes();
        // The dim amount is only overridden when the Config set one; null keeps the theme's value.
        if (config.windowDimAmount != null) {
            params1.dimAmount = config.windowDimAmount;
        }
        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
        params1.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params1);


        // the dialog context may itself be wrapped in another ContextWrapper
        EmojiContextWrapper contextWrapper = null;
        // The context is checked directly and then one wrapping level down; if neither is an
        // EmojiContextWrapper, no window is attached.
        if (getContext() instanceof EmojiContextWrapper) {
            contextWrapper = (EmojiContextWrapper) getContext();
        } else {
            if (getContext() instanceof ContextWrapper) {
                Context context = ((ContextWrapper) getContext()).getBaseContext();
                if (context instanceof EmojiContextWrapper) {
                    contextWrapper = (EmojiContextWrapper) context;
                }
            }
        }
        if (contextWrapper != null) {
            contextWrapper.attach(window);
        }
        // 监听activity的生命周期事件
        config.activity.getLifecycle().addObserver(this);

    }

    /**
     * show() does nothing when the owner activity is missing, finishing or destroyed.
     */
    public final boolean isOwnerFinished() {
        Activity activity = getOwnerActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public Runnable showKeyboardRunnable = null;

    /**
     * A new task is built only if none is pending. The task clears the field after running, so the
     * next call builds a fresh one. It opens the keyboard only if the dialog is still showing and
     * the keyboard is not already open.
     */
    public final void prepareShowKeyboard() {
        if (showKeyboardRunnable == null) {
            showKeyboardRunnable = new Runnable() {
                @Override
                public void run() {
                    if (CTInputPannelDialog.this.isShowing() && !inputPannelWidget.getKPSwitchFrameLayout().isShowKeyboard()) {
                        inputPannelWidget.showKeyboard();
                    }
                    showKeyboardRunnable = null;
                }
            };
        }
    }

    /**
     * A height equal to the last one is ignored. A non-zero height is held back until
     * isConsistent, while 0 always goes through. Example: last 0, new 920, not consistent gives an
     * early return without storing; 300 ms later consistentRunnable sets the flag, calls again,
     * and 920 is stored and reported. With auto-hide on, a 0 while resumed, showing and with no
     * other dialog open closes the dialog; dismiss's nested call then sees no change, so the
     * listener hears 0 only once.
     */
    public final void updatePanelHeight() {
        int height = getInputPanelHeight();
        if (lastPanelHeight == height) {
            return;
        }
        if (height != 0 && !isConsistent) {
            return;
        }
        lastPanelHeight = height;
        if (mcdConfig.enableInputAutoHide && height == 0 && isResume && isShowing() && !inputPannelWidget.isOtherDialogShow()) {
            dismiss();
        }
        if (panelHeightChangeListener != null) {
            panelHeightChangeListener.onPannelHeightChange(lastPanelHeight);
        }
    }

    @Override
    public void show() {
        if (isOwnerFinished()) {
            return;
        }
        // Each show starts as not sent, so a later dismiss notifies the cancel listener unless the
        // next send closes it.
        isSent = false;
        // First-show setup (resetting consistency, tracing and the widget's show hook) runs only
        // when the dialog is not already visible; calling show again only repeats the showType
        // branch.
        if (!isShowing()) {
            isConsistent = false;

            traceManager.traceInputPannelCall();

            inputPannelWidget.onDialogShow();
        }

        switch (showType) {
            case SHOW_TYPE_KEYBOARD:
                showWithFocus();
                break;
            case SHOW_TYPE_EMOTICON:
                // Turning off focus-in-touch-mode stops a tap on the input from raising the
                // keyboard over the emoticon panel.
                inputPannelWidget.getEtInput().setFocusableInTouchMode(false);
                inputPannelWidget.showPanel();
                break;
            default:
                break;
        }

        // The base show runs last, after focus and the panel or keyboard requests have been set
        // up.
        super.show();
    }

    public void showAtList() {
        // If the user list page opens, the panel and keyboard are hidden instead of showing the
        // dialog; otherwise the dialog is shown.
        if (inputPannelWidget.getAtTextHandler().openUserListPage(1, true)) {
            inputPannelWidget.getKPSwitchFrameLayout().hidePanelAndKeyboard();
        } else {
            show();
        }
    }

    public void showWithFocus() {
        inputPannelWidget.requestInputFocus();
        prepareShowKeyboard();
        // The keyboard is requested 150 ms after focus, through the widget's queue, so dismiss and
        // ON_PAUSE can remove it from the same place.
        inputPannelWidget.postDelayed(showKeyboardRunnable, 150);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        // ON_RESUME either reopens the dialog or refocuses it when the panel is not open, or else
        // lets the widget restore the keyboard. isResume turns true only 400 ms later. Other
        // events are ignored.
        switch (event) {
            case ON_RESUME:
                if (inputPannelWidget.isResumeDialog()) {
                    if (!isShowing()) {
                        show();
                    } else if (!inputPannelWidget.getKPSwitchFrameLayout().isShowPanel()) {
                        showWithFocus();
                        }
                } else if(isShowing()) {
                    inputPannelWidget.showShowKeyboardIfNeed();
                }
                ThreadUtils.postDelayed(resumeRunnable, 400);
                break;
            case ON_PAUSE:
                /**
                 * 切app后台时，onPause会触发，resumeRunnable未执行前需要移除
                 */
                ThreadUtils.removeCallback(resumeRunnable);
                // Clearing isResume stops the Back handling in CTInputLinearLayout and the
                // auto-dismiss in updatePanelHeight until the next resume settles. The pending
                // keyboard task is removed but kept in the field, so the next prepareShowKeyboard
                // reuses it.
                isResume = false;
                if (showKeyboardRunnable != null) {
                    inputPannelWidget.removeCallbacks(showKeyboardRunnable);
                }
                break;
        }

    }


    public void setBizType(String bizType) {
        traceManager.setBizType(bizType);
    }

    public void setInputHint(CharSequence hint) {
        inputPannelWidget.getEtInput().setHint(hint);
    }

    public void setCustomView(View view) {
        inputPannelWidget.setCustomView(view);
    }

    public void setImagePickGuideText(final String guideText) {
        // Only the latest runnable is kept in the field; it runs after 600 ms, and dismiss removes
        // that one.
        guideRunnable = new Runnable() {
            @Override
            public void run() {
                inputPannelWidget.setImagePickGuideText(guideText);
            }
        };
        ThreadUtils.postDelayed(guideRunnable, 600);
    }

    public void setImageUrl(String imageUrl) {
        // The widget is told whether the dialog is currently visible along with the URL.
        inputPannelWidget.setImageUrl(imageUrl, isShowing());
    }

    public void setInputConfig(InputConfig inputConfig) {
        inputPannelWidget.setInputConfig(inputConfig);
    }

    public void setInputText(String inputText) {
        inputPannelWidget.getEtInput().setText(inputText);
        // For non-empty text the cursor moves to the end.
        if (inputText != null && inputText.length() != 0) {
            inputPannelWidget.getEtInput().setSelection(inputPannelWidget.getEtInput().length());
        }
    }

    public void setInputText(String text, List<AtUserInfo> atList) {
        inputPannelWidget.getEtInput().setText(text);
        // The mention list is applied only when the text is non-empty; with empty or null text,
        // atList is ignored.
        if (text != null && text.length() != 0) {
            inputPannelWidget.getAtTextHandler().setAtUserList(atList);
            inputPannelWidget.getEtInput().setSelection(inputPannelWidget.getEtInput().length());
        }
    }

    public void setOnPanelCancelListener(OnPannelCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnPannelHeightChangeListener(OnPanelHeightChangeListener listener) {
        this.panelHeightChangeListener = listener;
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendClickListener = listener;
    }

    public void setPageId(String pageId) {
        traceManager.setPageId(pageId);
    }

    public void setShowType(@ShowType int showType) {
        this.showType = showType;
    }

    public void setTag(String tag) {
        traceManager.setTag(tag);
    }

    public void setTipList(List<TipText> tipList) {
        inputPannelWidget.setTipsConfig(tipList);
    }


    /**
     * Chained builder for the dialog: the activity is required and fixed, the other options keep
     * the defaults below unless set, and build() creates the dialog.
     */
    public static class Config {

        public String bizType;
        public String pageId;
        public String tag;

        public Config bizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Config pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Config tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Config windowDimAmount(float dimAmount) {
            this.windowDimAmount = dimAmount;
            return this;
        }

        /**
         * A boxed Float, so null means "not set" and initLayout leaves the window's dim amount
         * alone.
         */
        public Float windowDimAmount;


        public Config isLoadExtraEmoticon(boolean isLoadExtraEmoticon) {
            this.isLoadExtraEmoticon = isLoadExtraEmoticon;
            return this;
        }



        public Config isShowImagePick(boolean isShowImagePick) {
            this.isShowImagePick = isShowImagePick;
            return this;
        }

        public Config isShowOutEmoji(boolean isShowOutEmoji) {
            this.isShowOutEmoji = isShowOutEmoji;
            return this;
        }

        public Config atConfig(AtConfig atConfig) {
            this.atConfig = atConfig;
            return this;
        }

        public Config quickReplyConfig(QuickReplyConfig quickReplyConfig) {
            this.quickReplyConfig = quickReplyConfig;
            return this;
        }

        public Config outEmoticonCodeList(List<String> outEmoticonCodeList) {
            this.outEmoticonCodeList = outEmoticonCodeList;
            return this;
        }

        public Config tipList(List<TipText> tipList) {
            this.tipList = tipList;
            return this;
        }


        public final ComponentActivity activity;
        public boolean isLoadExtraEmoticon = true;
        public boolean isShowOutEmoji = false;
        public boolean isShowImagePick = false;
        public AtConfig atConfig;
        public QuickReplyConfig quickReplyConfig;
        public List<String> outEmoticonCodeList;
        public List<TipText> tipList;

        public Config(@NonNull ComponentActivity activity) {
            this.activity = activity;
        }

        public CTInputPannelDialog build() {
            return new CTInputPannelDialog(this);
        }
    }

    /**
     * Returning true keeps the dialog open. Returning false marks it sent and dismisses it, so the
     * cancel listener is skipped.
     */
    public interface OnSendClickListener {

        /**
         * @return 是否拦截
         */
        boolean onClick(InputPannelResult result);
    }

    public interface OnPannelCancelListener {

        void onCancel(InputPannelResult result);
    }

    public interface OnPanelHeightChangeListener {

        void onPannelHeightChange(int height);
    }

    /**
     * Shortcut for new Config(activity).
     */
    public static Config newConfig(@NonNull ComponentActivity activity) {
        return new Config(activity);
    }

}
