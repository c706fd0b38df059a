package ctrip.android.reactnative.views;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.ie;

/**
 * Holds the manager and view so a composition load callback can later apply its result to this
 * view.
 */
public class LottieAnimationManagerClosure3 {
    public final LottieAnimationManager manager;
    public final LottieAnimationView view;

    public LottieAnimationManagerClosure3(LottieAnimationManager lottieAnimationManager, LottieAnimationView lottieAnimationView) {
        this.manager = lottieAnimationManager;
        this.view = lottieAnimationView;
    }

    /**
     * The composition is passed straight to the view, including a null one.
     */
    public void onCompositionLoaded(@Nullable ie composition) {
        this.view.setComposition(composition);
    }
}
