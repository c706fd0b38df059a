/*
 * Lays out a chat-style input area of variable height and reports that height to a listener after
 * each layout pass. From top to bottom it stacks: a custom view container, a top row for tips and
 * quick replies, the text input row, a bottom row for the selected image and the out emoticons,
 * and a keyboard/panel switch area. The fields showType (0 keyboard, 1 panel) and
 * forceShowKeyboard are shared state. showKeyboard, showPanel and requestInputFocus write them.
 * The soft-input callback reads them to pick the toggle icon, to show or hide the out emoticons
 * and to tell a consistency listener whether the visible state matches showType. Text edits and
 * key events go through the registered text handlers, and the send button is enabled when there is
 * text or a visible selected image.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.InputFilterUtil;
import ctrip.android.basecupui.dialog.BaseDialog;
import ctrip.base.ui.base.widget.CustomLayout;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.OnEmoticonClickListener;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonConfigModel;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiContextWrapper;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiEmoticonWidget;
import ctrip.base.ui.emoticonkeyboard.emoticon.ui.EmoticonPackageWidget;
import ctrip.base.ui.emoticonkeyboard.input.at.AtTextHandler;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.AtUserText;
import ctrip.base.ui.emoticonkeyboard.input.config.InputConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.TipText;
import ctrip.base.ui.emoticonkeyboard.input.edittext.CTInputEditTextLayout;
import ctrip.base.ui.emoticonkeyboard.input.outemoji.CTInputOutEmojiWidget;
import ctrip.base.ui.emoticonkeyboard.input.pic.CTInputPicGuideWidget;
import ctrip.base.ui.emoticonkeyboard.input.pic.CTInputPicSelectedWidget;
import ctrip.base.ui.emoticonkeyboard.input.quickreply.CTInputQuickReplyWidget;
import ctrip.base.ui.emoticonkeyboard.input.quickreply.QuickReplyAdapter;
import ctrip.base.ui.emoticonkeyboard.input.tips.CTInputTipsWidget;
import ctrip.base.ui.emoticonkeyboard.kpswitch.KPSwitchFrameLayout;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DrawableResourceIds2;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

/**
 * 输入框  & 面板布局  总高度不固定
 */
public class CTInputPannelWidget extends CustomLayout implements View.OnClickListener {

    /**
     * Called from onLayout with getHeight() after every layout pass, with no null check there, so
     * it has to be set before the widget is first laid out.
     */
    public interface OnHeightChangeListener {
        void onLayout(int height);
    }
    /**
     * Receives the result that getInputPannelResult builds in sendInput, before the text and image
     * are cleared.
     */
    public interface OnSendClickListener {
        void onClick(InputPannelResult result);
    }

    /**
     * Receives true when the reported soft-input state agrees with showType: keyboard shown with
     * showType 0, or keyboard hidden with showType 1.
     */
    public interface OnPannelConsistentListener {
        void onConsistentChange(boolean consistent);
    }

    public OnHeightChangeListener onLayoutListener;
    public OnSendClickListener onSendClickListener;
    public KPSwitchFrameLayout kpSwitchFrameLayout;
    public FrameLayout customContainer;
    public LinearLayout inputLayout;
    public CTInputEditTextLayout editTextLayout;
    public EditText etInput;
    public ImageView ivMenuPicAt;
    public ImageView ivMenuAt;
    public TextView tvSend;
    public ImageView ivMenuKeyboardSwitch;
    public LinearLayout topFunctionLayout;
    public LinearLayout bottomFunctionLayout;
    /**
     * Lower bound, 50dp, for the AT_MOST height limit that onMeasure gives the input row.
     */
    public int minInputHeight;
    public Drawable emoticonIconDrawable;
    public Drawable keyboardIconDrawable;
    public CTInputPannelDialog dialog;
    /**
     * Set by enableForceShowKeyboard. Cleared by showPanel and by the first callback that reports
     * the keyboard shown. While it is true, a keyboard-hidden callback keeps the out-emoticon row
     * visible.
     */
    public boolean forceShowKeyboard;//是否强制显示键盘

    public OnPannelConsistentListener pannelConsistentListener;

    public EmoticonPackageWidget emoticonPackageWidget;
    /**
     * Consulted in list order for key and text-change events, and the first handler that returns
     * true ends the loop. The constructor adds only the at-handler.
     */
    public final List<BaseTextHandler> textHandlers = new ArrayList<>(1);
    public AtTextHandler atTextHandler;
    //添加图片  相关
    public EmojiContextWrapper emojiContextWrapper;
    public CTInputPicGuideWidget picGuideWidget;
    //添加图片  相关
    public CTInputPicSelectedWidget picSelectedWidget;
    public CTInputTipsWidget tipsWidget;
    public CTInputQuickReplyWidget quickReplyWidget;
    public CTInputOutEmojiWidget outEmoticonWidget;
    public onConfigurationChangedListener configurationChangedListener;
    //0：键盘，1：面板
    public int showType;
    public EmoticonKeyboardTraceManager traceManager;
    public Activity activity;

    public interface onConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * The at-handler is created and registered before initView, because initView binds it to
     * etInput.
     */
    public CTInputPannelWidget(Context context, CTInputPannelDialog dialog) {
        super(context);
        atTextHandler = new AtTextHandler();
        textHandlers.add(atTextHandler);
        minInputHeight = EmoticonKeyboardUtils.dp2px(getContext(), 50);
        showType = 0;
        forceShowKeyboard = false;
        this.dialog = dialog;
        initView();
    }

    /**
     * Forwards the activity to the at-handler, which uses it when it opens the user list.
     */
    private void setActivity(ComponentActivity activity) {
        this.activity = activity;
        atTextHandler.setActivity(activity);
    }

    /**
     * Reopens the dialog with focus only while needShowKeyboard holds, so a visible panel or an
     * open image-update dialog is left alone.
     */
    public void showShowKeyboardIfNeed() {
        if (needShowKeyboard()) {
            dialog.showWithFocus();
        }
    }

    /**
     * @return 可能为false的情况：
     *           1、当前展示类型不是键盘
     *           2、正在展示面板
     *           3、其他弹框正在展示
     */
    public boolean needShowKeyboard() {
        // Each check returns false early, and true is returned only when keyboard mode is chosen,
        // no panel is showing and no other dialog is open.
        if (showType != 0) return false;
        if (getKPSwitchFrameLayout().isShowPanel()) return false;
        if (isOtherDialogShow()) return false;
        return true;
    }

    /**
     * Focuses the input without calling kpSwitchFrameLayout.showKeyboard. The force flag keeps the
     * out emoticons visible if a keyboard-hidden callback arrives before the keyboard opens.
     */
    public void requestInputFocus() {
        enableForceShowKeyboard();
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();
        showType = 0;
    }

    /**
     * Sets the force flag and keyboard mode before asking the switch layout to open the keyboard
     * for etInput, so the callback that follows sees showType 0.
     */
    public void showKeyboard() {
        enableForceShowKeyboard();
        showType = 0;
        kpSwitchFrameLayout.showKeyboard(etInput);
    }

    /**
     * Clearing the force flag lets the next keyboard-hidden callback hide the out emoticons while
     * the panel is up.
     */
    public void showPanel() {
        forceShowKeyboard = false;
        showType = 1;
        kpSwitchFrameLayout.showPanel();
    }

    /**
     * The activity is set first, so that setAtConfig later works with a handler that already has
     * it. Out emoticons are configured only when isShowOutEmoji is set, and the image-pick button
     * is only ever made visible here, never hidden.
     */
    public void applyConfig(final CTInputPannelDialog.Config config) {
        setActivity(config.activity);
        getEmoticonPackageWidget().setLoadExtraEmoticon(config.isLoadExtraEmoticon);
        setTipsConfig(config.tipList);
        setQuickReplyConfig(config.quickReplyConfig);
        if (config.isShowOutEmoji) {
            setOutEmoticonCodeList(config.outEmoticonCodeList);
        }
        setAtConfig(config.atConfig);
        if (config.isShowImagePick) {
            ivMenuPicAt.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflates the layout and looks up the child views. It wires clicks, key events, text changes
     * and soft-input changes, and must run before any other method uses these views.
     */
    public final void initView() {
        inflate(getContext(), LayoutIds.emoticon_keyboard_widget_input_pannel, this);
        setBackgroundColor(Color.WHITE);

        // Light gray background with 8dp rounded corners for the edit-text container.
        GradientDrawable editTextDrawable = new GradientDrawable();
        editTextDrawable.setColor(Color.parseColor("#F5F5F5"));
        editTextDrawable.setCornerRadius(EmoticonKeyboardUtils.dp2px(getContext(), 8));

        editTextLayout = (CTInputEditTextLayout) findViewById(ResourceIds.edit_text_layout);
        editTextLayout.setBackground(editTextDrawable);
        customContainer = (FrameLayout) findViewById(ResourceIds.fl_custom_container);
        inputLayout = (LinearLayout) findViewById(ResourceIds.ll_input);
        etInput = (EditText) findViewById(ResourceIds.et_input);
        ivMenuPicAt = (ImageView) findViewById(ResourceIds.iv_menu_pic_at);
        ivMenuAt = (ImageView) findViewById(ResourceIds.iv_menu_at);
        ivMenuKeyboardSwitch = (ImageView) findViewById(ResourceIds.iv_menu_keyboard_switch);
        topFunctionLayout = (LinearLayout) findViewById(ResourceIds.ll_top_function);
        bottomFunctionLayout = (LinearLayout) findViewById(ResourceIds.ll_bottom_function);
        kpSwitchFrameLayout = (KPSwitchFrameLayout) findViewById(ResourceIds.kps);
        emoticonPackageWidget = (EmoticonPackageWidget) findViewById(ResourceIds.widget_emoticon_package);
        tvSend = (TextView) findViewById(ResourceIds.tv_send);

        ivMenuPicAt.setOnClickListener(this);
        ivMenuAt.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivMenuKeyboardSwitch.setOnClickListener(this);
        emoticonPackageWidget.bindEditText(etInput);
        // Key events on the bound edit text go to each text handler in turn, and the first handler
        // that consumes one stops the rest and the default handling.
        emoticonPackageWidget.addBindEditTextOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                for (final BaseTextHandler textHandler : textHandlers) {
                    if (textHandler.onKeyListener(etInput.getText(), keyCode, event)) {
                        return true;
                    }
                }
                return false;
            }
        });
        atTextHandler.bindEditText(etInput);

        // Tapping the text field always switches to keyboard mode, even while the panel is
        // showing.
        etInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        addTextWatcher();

        // The toggle button shows the emoticon icon while the keyboard is up and the keyboard icon
        // while the panel is up.
        emoticonIconDrawable = getResources().getDrawable(DrawableResourceIds2.emoticon_keyboard_input_emoticon_ic);
        keyboardIconDrawable = getResources().getDrawable(DrawableResourceIds2.emoticon_keyboard_input_keyboard_ic);

        kpSwitchFrameLayout.getKPSwitchContainer().addSoftInputChangedListener(new KPSwitchContainer.OnSoftInputChangedListener() {
            @Override
            public void onKeyboardHeightChange(int height) {
            }

            @Override
            public void onSoftInputShowChanged(boolean isShow) {
                // The icon follows the switch layout's panel state rather than isShow, so a hidden
                // keyboard with no panel open still shows the emoticon icon.
                if (getKPSwitchFrameLayout().isShowPanel()) {
                    ivMenuKeyboardSwitch.setImageDrawable(keyboardIconDrawable);
                } else {
                    ivMenuKeyboardSwitch.setImageDrawable(emoticonIconDrawable);
                }
                //软键盘收起且未强制显示键盘时隐藏外露表情，否则显示外露表情
                if (!isShow && !forceShowKeyboard) {
                    hideOutEmoticonWidget();
                } else {
                    if (isShow) {
                        forceShowKeyboard = false;
                    }
                    showOutEmoticonWidget();
                }

                // Example: if the keyboard appears while showType is 1, existShowType is false and
                // the listener learns that the visible state disagrees with the chosen mode.
                final boolean existShowType;
                if (isShow) {//键盘显示
                    existShowType = showType == 0;
                } else {//面板显示
                    existShowType = showType == 1;
                }
                if (pannelConsistentListener != null) {
                    pannelConsistentListener.onConsistentChange(existShowType);
                }
            }
        });
        // Provides the guide-dismiss runnable used by the text watcher and the activity used to
        // build the selected-image widget.
        emojiContextWrapper = EmojiContextWrapper.getEmojiContextWrapper(this);

    }

    /**
     * Registers the watcher that keeps the send button and the text handlers in step with each
     * edit.
     */
    public final void addTextWatcher() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is refreshed before the handlers run, so it reflects the new
                // text even when a handler stops the loop.
                refreshSendButtonState(s);
                for (final BaseTextHandler handler : textHandlers) {
                    if (handler.onTextChanged(etInput.getText(), start, before, count)) {
                        break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change dismisses the image-pick guide that setImagePickGuideText
                // installed, if one is pending.
                emojiContextWrapper.runGuideDismissRunnable();
            }
        });
    }

    /**
     * Enables send when there is any text or a visible selected image; empty text with no image
     * disables it.
     */
    public final void refreshSendButtonState(CharSequence input) {
        if (input != null && input.length() > 0) {
            tvSend.setEnabled(true);
        } else if (hasImageSelected()) {
            tvSend.setEnabled(true);
        } else {
            tvSend.setEnabled(false);
        }
    }

    /**
     * Decides from the panel state read before switching: if the panel was up, go to the keyboard,
     * otherwise open the panel. The trace records that earlier state.
     */
    public final void toggleKeyboardPanel() {
        boolean isShowPanelBefore = kpSwitchFrameLayout.isShowPanel();
        if (traceManager != null) {
            traceManager.traceKeyboardSwitch(isShowPanelBefore);
        }
        if (isShowPanelBefore) {
            showKeyboard();
            ivMenuKeyboardSwitch.setImageDrawable(emoticonIconDrawable);
        } else {
            ivMenuKeyboardSwitch.setImageDrawable(keyboardIconDrawable);
            showPanel();
            // The out emoticons are hidden as soon as the panel opens, without waiting for the
            // soft-input callback.
            if (outEmoticonWidget != null) {
                outEmoticonWidget.setVisibility(GONE);
            }
        }
    }

    /**
     * Marks the keyboard as wanted and shows the out emoticons at once, before the keyboard has
     * opened.
     */
    public final void enableForceShowKeyboard() {
        forceShowKeyboard = true;
        showOutEmoticonWidget();
    }

    public final void hideOutEmoticonWidget() {
        if (outEmoticonWidget != null) {
            outEmoticonWidget.setVisibility(GONE);
        }
    }

    /**
     * Each call while the widget exists also records an out-emoticon exposure through
     * traceManager.
     */
    public final void showOutEmoticonWidget() {
        if (outEmoticonWidget != null) {
            outEmoticonWidget.setVisibility(VISIBLE);
            traceManager.traceInputPannelOutEmoticonShow();
        }
    }

    /**
     * 面板状态
     *
     * @return
     */
    public boolean isShowPannel() {
        return kpSwitchFrameLayout.isShowPanel();
    }

    /**
     * The result is built before anything is cleared. Clearing the image refreshes the send
     * button, and setText("") fires the watcher, which then disables it.
     */
    public final void sendInput() {
        if (onSendClickListener != null) {
            onSendClickListener.onClick(getInputPannelResult());
        }
        setImageUrl(null, false);
        etInput.setText("");
        if (traceManager != null) {
            traceManager.traceSendClick();
        }
    }

    public boolean isShowPicPickBtn() {
        return ivMenuPicAt.getVisibility() == VISIBLE;
    }

    /**
     * Image selection is judged only by the visibility of the selected-image widget, which
     * setImageUrl switches.
     */
    public boolean hasImageSelected() {
        return picSelectedWidget != null && picSelectedWidget.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.iv_menu_keyboard_switch) {
            toggleKeyboardPanel();
        } else if (v.getId() == ResourceIds.tv_send) {
            sendInput();
        } else if (v.getId() == ResourceIds.iv_menu_at) {
            // Fast repeated taps are ignored before tracing and before the user list opens.
            if (EmoticonKeyboardUtils.isFastDoubleClick()) {
                return;
            }
            traceManager.traceInputPannelAtBtnClick();
            getAtTextHandler().openUserListPage(3, false);

        } else if (v.getId() == ResourceIds.iv_menu_pic_at) {
            if (EmoticonKeyboardUtils.isFastDoubleClick()) return;
            // The event carries the trace tag and page id. A JSONException is printed and the
            // event is still sent with whatever fields went in.
            JSONObject json = new JSONObject();
            try {
                json.put("tag", traceManager.getTag());//页面tag
                json.put("pageid", traceManager.getPageId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CtripEventCenter.getInstance().sendMessage("EmojiKeyboardImagePickEvent", json);
            traceManager.traceInputPannelPicPickBtnClick();
            // The soft keyboard is closed after the pick event is sent, and only when it is
            // currently showing.
            if (kpSwitchFrameLayout.isShowKeyboard()) {
                kpSwitchFrameLayout.hideKeyboard();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each text handler is told about the detach, in list order, after the view's own
        // handling.
        for (final BaseTextHandler textHandler : textHandlers) {
            textHandler.onDetachedFromWindow();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each text handler is told about the attach after the view's own handling.
        for (final BaseTextHandler textHandler : textHandlers) {
            textHandler.onAttachedToWindow();
        }
    }

    public void setCustomView(View customView) {
        // Any earlier custom view is removed first, so passing null just clears the container.
        customContainer.removeAllViews();
        if (customView != null) {
            customContainer.addView(customView);
        }
    }

    public void setOnLayoutListener(OnHeightChangeListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * 软键盘/面板的显示状态与当前展示类型是否一致的监听
     * @param pannelConsistentListener
     */
    public void setOnPannelConsistentListener(OnPannelConsistentListener pannelConsistentListener) {
        this.pannelConsistentListener = pannelConsistentListener;
    }

    /**
     * 设置@相关配置
     *
     * @param atConfig 配置
     */
    public void setAtConfig(final AtConfig atConfig) {
        // The at button is hidden when there is no config or the handler rejects it; otherwise its
        // visibility follows isShowAtBtn.
        if (atConfig == null || !atTextHandler.setAtConfig(atConfig)) {
            ivMenuAt.setVisibility(GONE);
            return;
        }
        if (atConfig.isShowAtBtn) {
            ivMenuAt.setVisibility(VISIBLE);
        } else {
            ivMenuAt.setVisibility(GONE);
        }
    }

    /**
     * A null or empty list falls back to the defaults. Codes are resolved through EmoticonManager,
     * unknown codes are skipped and collection stops at MIN_SPAN_COUNT.
     */
    public void setOutEmoticonCodeList(List<String> emoticonCodeList) {
        if (emoticonCodeList == null || emoticonCodeList.isEmpty()) {
            emoticonCodeList = getDefaultOutEmoticonCodeList();
        }

        final EmoticonManager emoticonManager = EmoticonManager.getInstance();
        final List<Emoticon> emoticonList = new ArrayList<>(EmojiEmoticonWidget.MIN_SPAN_COUNT);
        for (final String code : emoticonCodeList) {
            final Emoticon emoticon = emoticonManager.getEmoticon(code);
            if (emoticon != null) {
                emoticonList.add(emoticon);
            }
            if (emoticonList.size() == EmojiEmoticonWidget.MIN_SPAN_COUNT) {
                break;
            }
        }
        // If fewer than MIN_SPAN_COUNT emoticons resolve, the method returns before touching any
        // existing widget, so a partial row is never shown.
        if (emoticonList.size() != EmojiEmoticonWidget.MIN_SPAN_COUNT) {
            return;
        }

        // The widget is created only once and appended to the bottom row, after a selected-image
        // widget, which goes in at index 0.
        if (outEmoticonWidget == null) {
            outEmoticonWidget = new CTInputOutEmojiWidget(getContext());
            bottomFunctionLayout.addView(outEmoticonWidget);
        }

        outEmoticonWidget.setData(emoticonList);
        outEmoticonWidget.setOnEmoticonClickListener(new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(Emoticon emoticon) {
                // A tap is handled exactly like a tap in the emoticon package panel, so it inserts
                // into the same bound edit text.
                getEmoticonPackageWidget().onEmoticonClick(emoticon);
                if (traceManager != null) {
                    traceManager.traceInputPannelOutEmoticonClick(emoticon.code);
                }
            }
        });
    }

    /**
     * Uses the configured default codes when there are at least MIN_SPAN_COUNT of them, and
     * otherwise a built-in list of eight codes.
     */
    public static List<String> getDefaultOutEmoticonCodeList() {
        final EmoticonConfigModel config = EmoticonManager.getInstance().getConfig();
        if (config.defaultOutEmoticons == null ||
                config.defaultOutEmoticons.size() < EmojiEmoticonWidget.MIN_SPAN_COUNT) {
            final List<String> emoticonCodeList = new ArrayList<>(8);
            emoticonCodeList.add("[Happy]");
            emoticonCodeList.add("[Joyful]");
            emoticonCodeList.add("[Laugh]");
            emoticonCodeList.add("[Tongue]");
            emoticonCodeList.add("[Askance]");
            emoticonCodeList.add("[Grin]");
            emoticonCodeList.add("[Trick]");
            emoticonCodeList.add("[JoyTears]");
            return emoticonCodeList;
        }
        return config.defaultOutEmoticons;
    }

    /**
     * A null or empty list removes the tips widget. Otherwise the widget is created once at index
     * 0 of the top row, above the quick replies, and its tips are replaced.
     */
    public void setTipsConfig(List<TipText> tipList) {
        if (tipList == null || tipList.isEmpty()) {
            if (tipsWidget != null) {
                topFunctionLayout.removeView(tipsWidget);
                tipsWidget = null;
            }
        } else {
            if (tipsWidget == null) {
                tipsWidget = new CTInputTipsWidget(getContext());
                tipsWidget.setOnCloseClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against a second tap after the widget has already been removed
                        // and its field cleared.
                        if (tipsWidget == null) return;
                        if (traceManager != null) {
                            traceManager.traceInputPannelTipsCloseClick();
                        }
                        topFunctionLayout.removeView(tipsWidget);
                        tipsWidget = null;
                    }
                });
                topFunctionLayout.addView(tipsWidget, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            tipsWidget.setTips(tipList);
        }
    }

    /**
     * A null config, or one that ends up with an empty V2 list, returns without removing a
     * quick-reply widget that already exists.
     */
    public void setQuickReplyConfig(QuickReplyConfig quickReplyConfig) {
        if (quickReplyConfig == null) {
            return;
        }
        // The code after this line edits the object returned by copy(), not the object the caller
        // passed in.
        quickReplyConfig = quickReplyConfig.copy();
        // Plain reply strings are wrapped as AtUserText entries only when no V2 list is present.
        // When both are present, the V2 list wins.
        if (quickReplyConfig.quickReplyListV2 == null && quickReplyConfig.quickReplyList != null) {
            quickReplyConfig.quickReplyListV2 = new ArrayList<>();
            for (final String replyText : quickReplyConfig.quickReplyList) {
                quickReplyConfig.quickReplyListV2.add(new AtUserText(replyText));
            }
        }

        if (quickReplyConfig.quickReplyListV2 != null && !quickReplyConfig.quickReplyListV2.isEmpty()) {
            if (quickReplyWidget == null) {
                quickReplyWidget = new CTInputQuickReplyWidget(getContext());
                quickReplyWidget.setOnItemClickListener(new QuickReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View convertView, int position, AtUserText quickReply, CharSequence replyString) {
                        // The reply text is inserted at the selection start and the existing text
                        // is kept.
                        int selectionIndex = etInput.getSelectionStart();
                        etInput.getText().insert(selectionIndex, replyString);
                    }
                });
                // Appended after any tips widget, because tips are always inserted at index 0.
                topFunctionLayout.addView(quickReplyWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            quickReplyWidget.setTraceManager(traceManager);
            quickReplyWidget.setQuickReplyConfig(quickReplyConfig);
        }

    }

    public AtTextHandler getAtTextHandler() {
        return atTextHandler;
    }

    public EmoticonPackageWidget getEmoticonPackageWidget() {
        return emoticonPackageWidget;
    }

    public List<AtUserInfo> getAtUserList() {
        return atTextHandler.getAtUserList();
    }

    /**
     * Collects the current text and the at-users, and adds the image URL only when the
     * selected-image widget is visible.
     */
    public InputPannelResult getInputPannelResult() {
        InputPannelResult inputPannelResult = new InputPannelResult();
        inputPannelResult.text = etInput.getText().toString();
        inputPannelResult.atUsers = getAtUserList();
        if (hasImageSelected()) {
            inputPannelResult.imageUrl = picSelectedWidget.getCurrentImageUrl();
        }
        return inputPannelResult;
    }

    public KPSwitchFrameLayout getKPSwitchFrameLayout() {
        return kpSwitchFrameLayout;
    }

    public CTInputOutEmojiWidget getOutEmoticonWidget() {
        return outEmoticonWidget;
    }

    public CTInputQuickReplyWidget getQuickReplyWidget() {
        return quickReplyWidget;
    }

    public CTInputTipsWidget getTipsWidget() {
        return tipsWidget;
    }

    public void setOnConfigurationChangedListener(onConfigurationChangedListener listener) {
        this.configurationChangedListener = listener;
    }

    /**
     * On a configuration change, an open image-update confirm dialog is told whether the keyboard
     * is showing before the outside listener hears about it.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != picSelectedWidget) {
            BaseDialog dialog = picSelectedWidget.getUpdateConfirmDialog();
            if (dialog != null) {
                if (getKPSwitchFrameLayout().isShowKeyboard()) {
                    dialog.onKeyboardShow();
                } else {
                    dialog.onKeyboardHide();
                }
            }
        }
        if (configurationChangedListener != null) {
            configurationChangedListener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns true while the at-handler reports a jump to the user-selection page.
     */
    public boolean isResumeDialog() {
        return getAtTextHandler().isJumpSelectAtUser();
    }

    /**
     * Returns true only when the selected-image widget exists and its update confirm dialog exists
     * and is showing.
     */
    public boolean isOtherDialogShow() {
        if (picSelectedWidget == null)  return false;
        BaseDialog dialog = picSelectedWidget.getUpdateConfirmDialog();
        if (dialog == null)  return false;
        return  dialog.isShowing();
    }

    /**
     * 弹框出现后一些曝光detail
     */
    public void onDialogShow() {
        // Each trace runs only for a part that currently exists or is visible. The selected-image
        // exposure is nested under the pick-button exposure.
        if (getOutEmoticonWidget() != null) {
            traceManager.traceInputPannelOutEmoticonCall();
        }
        if (getQuickReplyWidget() != null) {
            traceManager.traceInputPannelQuickReplyCall();
        }
        if (getTipsWidget() != null) {
            traceManager.traceInputPannelTipsShow();
        }
        if (isShowPicPickBtn()) {
            traceManager.traceInputPannelPicPickBtnShow();
            if (hasImageSelected()) {
                traceManager.traceInputPannelPicSelectedShow();
            }
        }
    }

    /**
     * Passes the manager to every text handler, the emoticon package widget and any quick-reply or
     * selected-image widget that already exists. Widgets created later get it when they are built.
     */
    public void setTraceManager(EmoticonKeyboardTraceManager traceManager) {
        this.traceManager = traceManager;
        for (final BaseTextHandler handler : textHandlers) {
            handler.setTraceManager(traceManager);
        }
        emoticonPackageWidget.setTraceManager(this.traceManager, false);
        if (quickReplyWidget != null) {
            quickReplyWidget.setTraceManager(traceManager);
        }
        if (picSelectedWidget != null) {
            picSelectedWidget.setTraceManager(traceManager);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children top to bottom at x = 0, each starting where the one above ends.
        layout(customContainer, 0, 0);
        layout(topFunctionLayout, 0, topToBottom(topFunctionLayout, customContainer));
        layout(inputLayout, 0, topToBottom(inputLayout, topFunctionLayout));
        layout(bottomFunctionLayout, 0, topToBottom(bottomFunctionLayout, inputLayout));
        // The switch area alone is placed with topToBottomWithParams. onMeasure counts the bottom
        // row's bottom margin in the height, so the gap above the switch area depends on this
        // call.
        layout(kpSwitchFrameLayout, 0, topToBottomWithParams(kpSwitchFrameLayout, bottomFunctionLayout));
        onLayoutListener.onLayout(getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure fixes the available width and height, and every row is then
        // measured at exactly that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childMeasureSpecWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        measureWidth(customContainer, childMeasureSpecWidth);
        measureWidth(topFunctionLayout, childMeasureSpecWidth);
        measureWidth(bottomFunctionLayout, childMeasureSpecWidth);
        measureWidth(kpSwitchFrameLayout, childMeasureSpecWidth);
        if (bottomFunctionLayout.getMeasuredHeight() == 0) {//输入框和面板距离为12
            ((LayoutParams) bottomFunctionLayout.getLayoutParams()).bottomMargin = EmoticonKeyboardUtils.dp2px(getContext(), 12);
        } else {
            ((LayoutParams) bottomFunctionLayout.getLayoutParams()).bottomMargin = EmoticonKeyboardUtils.dp2px(getContext(), 8);
        }
        // Everything except the input row is summed, including the bottom row's margin (12dp when
        // the row is empty, 8dp otherwise).
        int heightExceptInput = customContainer.getMeasuredHeight()
                + topFunctionLayout.getMeasuredHeight()
                + getMeasureHeightWithMarginBottom(bottomFunctionLayout)
                + kpSwitchFrameLayout.getMeasuredHeight();
        // The input row gets whatever height is left after the other rows, but at least
        // minInputHeight, as an AT_MOST limit. For example, a parent height of 1000px with 600px
        // used elsewhere lets the input grow to at most 400px; with 950px used elsewhere the
        // limit is still minInputHeight, 150px (50dp at 3x density).
        // The floor at minInputHeight also keeps the spec from ever being negative.
        int inputHeight = Math.max(minInputHeight, getMeasuredHeight() - heightExceptInput);
        inputLayout.measure(childMeasureSpecWidth, MeasureSpec.makeMeasureSpec(inputHeight, MeasureSpec.AT_MOST));
        // The widget's own height is the sum of its rows rather than the parent's height, which is
        // why the total height changes as rows appear and the input grows.
        int selfHeight = heightExceptInput + inputLayout.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), selfHeight);
    }

    /**
     * Sets the mode directly, without opening the keyboard or the panel.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setImageUrl(String imageUrl, boolean animation) {
        // A null or empty URL clears and hides the selected-image widget if it exists, then
        // refreshes send from the text alone.
        if (TextUtils.isEmpty(imageUrl)) {
            if (picSelectedWidget != null) {
                picSelectedWidget.setImageUrl(null, animation, this);
                picSelectedWidget.setVisibility(GONE);
            }
            //图片没有，还应该检测文本输入框的内容，决定发送按钮是否可以点
            refreshSendButtonState(etInput.getText());
        } else {
            if (picSelectedWidget == null) {
                // Built from the activity that emojiContextWrapper supplies and inserted at index
                // 0 of the bottom row, ahead of the out emoticons.
                picSelectedWidget = new CTInputPicSelectedWidget(emojiContextWrapper.getActivity());
                picSelectedWidget.setTraceManager(traceManager);
                picSelectedWidget.getIvDelete().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete button clears the image with animation, using the same path
                        // as an external clear.
                        setImageUrl(null, true);
                        traceManager.traceInputPannelPicDeleteClick();
                    }
                });
                bottomFunctionLayout.addView(picSelectedWidget, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            picSelectedWidget.setImageUrl(imageUrl, animation, this);
            picSelectedWidget.setVisibility(VISIBLE);
            // An image is enough to enable send, even with empty text.
            tvSend.setEnabled(true);
        }
    }

    public void setImagePickGuideText(final String guideText) {
        // With no context wrapper the call does nothing, because the dismiss runnable lives there.
        if (emojiContextWrapper == null) {
            return;
        }
        // An empty text or a hidden pick button dismisses any pending guide instead of showing
        // one.
        if (TextUtils.isEmpty(guideText) || ivMenuPicAt.getVisibility() == GONE) {
            emojiContextWrapper.runGuideDismissRunnable();
            return;
        }
        if (picGuideWidget == null) {
            picGuideWidget = new CTInputPicGuideWidget(getContext());
        }
        picGuideWidget.show(ivMenuPicAt, guideText);
        // The installed runnable runs on the next text change or the next empty call, dismisses
        // the guide, clears the reference and traces the hide.
        emojiContextWrapper.setGuideDismissRunnable(new Runnable() {
            @Override
            public void run() {
                if (picGuideWidget != null) {
                    picGuideWidget.dismiss();
                    picGuideWidget = null;
                }
                if (traceManager != null) {
                    traceManager.traceInputPannelPicPickGuideHide();
                }
            }
        });
        if (traceManager != null) {
            traceManager.traceInputPannelPicPickGuideShow();
        }
    }

    /**
     * Applies the config to the layout, then resets the filters to only those InputFilterUtil
     * adds, so filters from an earlier call do not pile up. A null config stops there.
     */
    public void setInputConfig(InputConfig inputConfig) {
        editTextLayout.setInputConfig(inputConfig);
        etInput.setFilters(new InputFilter[0]);
        InputFilterUtil.addInputFilter(etInput);
        if (inputConfig == null) {
            return;
        }
        // A maxLength of zero still installs a filter, which then rejects every insertion.
        if (inputConfig.maxLength >= 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(inputConfig.maxLength) {
                //超出长度限制时给出提示
                @Override
                public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                    // LengthFilter returns null when the edit fits and the trimmed text otherwise.
                    // Example: with maxLength 10, 8 characters present and 5 pasted, it keeps 2
                    // and returns non-null, so a toast is posted.
                    CharSequence result = super.filter(src, start, end, dest, dstart, dend);
                    if (null != result && !TextUtils.isEmpty(inputConfig.exceedMaxLengthToast)) {
                        final String toast = inputConfig.exceedMaxLengthToast;
                        // The toast is posted to run later instead of being shown inside filter(),
                        // which runs while the edit is being applied.
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showToast(toast);
                            }
                        });
                    }
                    return result;
                }
            };
            InputFilterUtil.addInputFilterWithFilters(etInput, new InputFilter[]{lengthFilter});
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    public boolean isForceShowKeyboard() {
        return forceShowKeyboard;
    }
}
