/*
 * A plain mutable holder that CtripUIDialog reads when it builds. Several setters are aliases that
 * write the same field, so the last call of any of them wins. Listeners of either interface are
 * wrapped into a Runnable, so the dialog calls one type. The type is fixed at construction; the
 * other fields start null, and cancelable starts false.
 */
package ctrip.android.basecupui.dialog;

import unnamed.DialogClickListener;
import unnamed.OnPermissionClickListener;

/**
 * What a CtripUIDialog shows: its kind (two buttons side by side, or one), title, content, button
 * texts and the click actions. Clicking a button closes the dialog and then runs its action.
 */
public class CtripUIDialogConfig {

    public enum CtripUIDialogType {
        TITLE_TEXT_TWOCHOICE_HORIZONTAL,
        TITLE_TEXT_SINGLECHOICE_HORIZONTAL
    }

    private final CtripUIDialogType type;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * Read only by the single-choice layout; when it is empty, that layout shows positiveText
     * instead.
     */
    private CharSequence singleBtnText;
    /**
     * Default false: unless set, neither the back key nor a tap outside closes the dialog.
     */
    private boolean cancelable;
    /**
     * Each positive setter of either interface replaces this one action; only the last listener is
     * kept.
     */
    private Runnable positiveAction;
    private Runnable negativeAction;

    public CtripUIDialogConfig(CtripUIDialogType type) {
        // A null type falls back to the two-button layout.
        this.type = type == null ? CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL : type;
    }

    public CtripUIDialogType getType() {
        return type;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDialogTitle(CharSequence title) {
        setTitle(title);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public CharSequence getContent() {
        return content;
    }

    public void setPositiveText(CharSequence text) {
        this.positiveText = text;
    }

    public void setPositiveButtonText(CharSequence text) {
        setPositiveText(text);
    }

    public void setConfirmText(CharSequence text) {
        setPositiveText(text);
    }

    public CharSequence getPositiveText() {
        return positiveText;
    }

    public void setNegativeText(CharSequence text) {
        this.negativeText = text;
    }

    public void setNegativeButtonText(CharSequence text) {
        setNegativeText(text);
    }

    public void setCancelText(CharSequence text) {
        setNegativeText(text);
    }

    public CharSequence getNegativeText() {
        return negativeText;
    }

    public void setSingleBtnText(CharSequence text) {
        this.singleBtnText = text;
    }

    public CharSequence getSingleBtnText() {
        return singleBtnText;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setPositiveClickListener(final DialogClickListener listener) {
        // Null clears the action, so the button then only closes the dialog.
        positiveAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        };
    }

    /**
     * Because two overloads take a listener, a bare null literal is ambiguous at compile time;
     * callers must pass a typed reference.
     */
    public void setPositiveClickListener(final OnPermissionClickListener listener) {
        positiveAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        };
    }

    /**
     * Only the OnPermissionClickListener form has this alias.
     */
    public void setConfirmListener(OnPermissionClickListener listener) {
        setPositiveClickListener(listener);
    }

    public void setNegativeClickListener(final DialogClickListener listener) {
        negativeAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        };
    }

    public void setNegativeClickListener(final OnPermissionClickListener listener) {
        // Like the positive setters, null clears the action and a new call replaces the old one.
        negativeAction = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        };
    }

    /**
     * Only the OnPermissionClickListener form has this alias.
     */
    public void setCancelListener(OnPermissionClickListener listener) {
        setNegativeClickListener(listener);
    }

    /** The action of the positive button, also of the single button. */
    Runnable getPositiveAction() {
        return positiveAction;
    }

    /**
     * The negative button runs this after closing; the single-choice layout never reads it.
     */
    Runnable getNegativeAction() {
        return negativeAction;
    }
}
