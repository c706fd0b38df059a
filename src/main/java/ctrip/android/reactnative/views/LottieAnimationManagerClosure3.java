/*
 * Pairs a Lottie view with its view manager and forwards each loaded composition straight to that
 * view.
 */
package ctrip.android.reactnative.views;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import ctrip.business.crn.LottieAnimationViewManager;

public class LottieAnimationManagerClosure3 {
    public final LottieAnimationViewManager manager;
    public final LottieAnimationView view;

    public LottieAnimationManagerClosure3(LottieAnimationViewManager lottieAnimationManager, LottieAnimationView lottieAnimationView) {
        this.manager = lottieAnimationManager;
        this.view = lottieAnimationView;
    }

    /**
     * Passes the composition, which may be null, to the view as is, without checking it first.
     */
    public void onCompositionLoaded(@Nullable LottieComposition composition) {
        this.view.setComposition(composition);
    }
}
