/*
 * Wraps an Activity in a context that also carries a Window and a one-shot guide-dismiss callback.
 * Views created with this context can retrieve both later through getEmojiContextWrapper.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

public class EmojiContextWrapper extends ContextWrapper {

    public Activity activity;
    public Window window;
    public Runnable guideDismissRunnable;

    public EmojiContextWrapper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Walks the base-context chain from the view's context until it finds an EmojiContextWrapper;
     * returns null when the chain ends without one.
     */
    public static EmojiContextWrapper getEmojiContextWrapper(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof EmojiContextWrapper) {
                return (EmojiContextWrapper) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void attach(Window window) {
        this.window = window;
    }

    public Activity getActivity() {
        return activity;
    }

    public Runnable getGuideDismissRunnable() {
        return guideDismissRunnable;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * Runs the callback at most once per setGuideDismissRunnable call; clearing it afterwards
     * turns later calls into no-ops.
     */
    public void runGuideDismissRunnable() {
        if (guideDismissRunnable != null) {
            guideDismissRunnable.run();
            guideDismissRunnable = null;
        }
    }

    public void setGuideDismissRunnable(Runnable guideDismissRunnable) {
        this.guideDismissRunnable = guideDismissRunnable;
    }
}
