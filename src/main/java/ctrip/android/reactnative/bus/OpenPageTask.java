/*
 * Opens a React Native page activity for a URL as a cancellable load task. On run it chooses a
 * launching context and an activity class based on the fold flags and the URL's transparency. It
 * packs timing, preload and page data into the intent and starts it with the animation the URL
 * asks for. It then finishes the calling activity if the URL asks to close the current page.
 */
package ctrip.android.reactnative.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2ForFold;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2ForFoldFullScreen;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2ForFoldTrans;
import ctrip.android.reactnative.preloadv2.CRNTransparentActivityV2;
import ctrip.android.reactnative.preloadv2.CRNTransparentActivityV2ForFold;
import ctrip.android.reactnative.preloadv2.CRNTransparentActivityV2ForFoldFullScreen;
import ctrip.android.reactnative.preloadv2.CRNTransparentActivityV2ForFoldTrans;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;

import unnamed.ActivityOptionsBuilder;
import unnamed.AnimResources;
import unnamed.CRNIntentUtil;
import unnamed.PermissionChecker;

public class OpenPageTask extends CRNBusObject.LoadTask {
    public final CRNBusObject owner;
    public final Context context;
    public final CRNURL url;
    public final long startTime;
    public final long configTime;
    public final String pageInfo;
    public final int statusbarColor;

    public OpenPageTask(CRNBusObject owner, Context context, CRNURL url, long startTime, long configTime, String pageInfo, int statusbarColor) {
        // LoadTask is an inner class of CRNBusObject, so its constructor needs owner as the
        // enclosing instance.
        owner.super();
        this.owner = owner;
        this.context = context;
        this.url = url;
        this.startTime = startTime;
        this.configTime = configTime;
        this.pageInfo = pageInfo;
        this.statusbarColor = statusbarColor;
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }

        // cancel() is called right after the check, so a later run of the same task object stops
        // at the isCancelled() test and the page does not open twice.
        cancel();

        Context ctx = context;
        // A non-activity context is swapped for the current foreground activity when there is one;
        // otherwise it is kept, and the NEW_TASK flag is added further down.
        if (!(ctx instanceof Activity) && FoundationContextHolder.getCurrentActivity() != null) {
            ctx = FoundationContextHolder.getCurrentActivity();
        }

        Intent intent = null;
        // The fold checks run in a fixed priority order: full screen, then fold-trans, then plain
        // fold support. Only the plain fold case sets crnIsFoldEmbedding. If fold is disabled or
        // no check matches, intent stays null and the default classes below are used.
        boolean enableFoldActivity = FoundationLibConfig.getBaseInfoProvider().enableFoldActivity();
        if (enableFoldActivity) {
            if (CRNBusObject.checkFullScreen(owner, url)) {
                if (url.needTransparentBackground()) {
                    intent = new Intent(ctx, CRNTransparentActivityV2ForFoldFullScreen.class);
                } else {
                    intent = new Intent(ctx, CRNBaseActivityV2ForFoldFullScreen.class);
                }
            } else if (CRNBusObject.checkFoldTrans(owner, url)) {
                if (url.needTransparentBackground()) {
                    intent = new Intent(ctx, CRNTransparentActivityV2ForFoldTrans.class);
                } else {
                    intent = new Intent(ctx, CRNBaseActivityV2ForFoldTrans.class);
                }
            } else if (CRNBusObject.checkSupportFold(owner, url)) {
                if (url.needTransparentBackground()) {
                    intent = new Intent(ctx, CRNTransparentActivityV2ForFold.class);
                } else {
                    intent = new Intent(ctx, CRNBaseActivityV2ForFold.class);
                }

                intent.putExtra("crnIsFoldEmbedding", true);
            }
        }

        // This is the default choice when no fold variant was picked. The transparent activity is
        // used only when the URL needs a transparent background.
        if (intent == null) {
            if (url.needTransparentBackground()) {
                intent = new Intent(ctx, CRNTransparentActivityV2.class);
            } else {
                intent = new Intent(ctx, CRNBaseActivityV2.class);
            }
        }

        CRNIntentUtil.putURLExtras(intent, this.url);
        intent.putExtra("CRNPreloadType", getPreloadType().toString());
        intent.putExtra("CRNHadPreloaded", isPreloaded());
        intent.putExtra("CRNCallbackKey", getTaskKey());
        // The delay is measured in milliseconds from the task's creation time to now. For example,
        // a startTime 300 ms before run gives 300.
        intent.putExtra("CRNDelayOpenTime", System.currentTimeMillis() - startTime);
        intent.putExtra("CRNDelayOpenConfigTime", configTime);
        intent.putExtra("CRNPageInfoKey", this.pageInfo);
        intent.putExtra("CRNFromLaunch", isFromIntentHandler());
        intent.putExtra("whiteStatusbarTextColorStatus", this.statusbarColor);
        boolean isActivityContext = ctx instanceof Activity;
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an activity.
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The bottom slide uses a custom animation bundle and starts through PermissionChecker.
        // Unlike the default branch, this path has no try/catch.
        if (url.isSlidingFromBottom()) {
            Bundle options = ActivityOptionsBuilder.makeCustomAnimation(ctx, AnimResources.common_push_up_in, AnimResources.common_anim_splash_out);
            PermissionChecker.startActivity(ctx, intent, options);
        } else if (url.disableAnimation()) {
            ctx.startActivity(intent);
            if (ctx instanceof Activity) {
                ((Activity) ctx).overridePendingTransition(0, 0);
            }
        } else {
            // If the start throws from a non-activity context, the current activity retries it and
            // any error from that retry is swallowed. If the context was already an activity, the
            // failure is ignored.
            try {
                ctx.startActivity(intent);
            } catch (Throwable ex) {
                if (!isActivityContext) {
                    try {
                        FoundationContextHolder.getCurrentActivity().startActivity(intent);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Only an activity context can be finished. With animations disabled, the close transition
        // is suppressed as well.
        if (isActivityContext && url.closeCurrentPage()) {
            Activity activity = (Activity) ctx;
            activity.finish();
            if (url.disableAnimation()) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

}
