/*
 * Keeps the player view clear of the system bars in edge-to-edge layouts by setting its bottom
 * padding from the window's system bar insets. Two entry points feed the same padding routine. A
 * listener on the player's content view reacts to each insets dispatch. A container size change
 * re-reads the root insets on a posted task. Both return early when the player, the target view or
 * the content view is null, and the top padding is always reset to zero.
 */
package ctrip.base.ui.videoplayer.player;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import unnamed.WindowInsetsListener;

/**
 * edge to edge适配类
 */
public class CTVideoPlayerEdgeToEdgeAdapter {
    /**
     * 根据window insets修改播放器view的padding
     *
     * @param insets        window insets
     * @param targetView    要修改padding的view
     */
    public static void adaptWindowInsets(WindowInsetsCompat insets, CTVideoPlayer player, View targetView) {
        applyInsetsPadding(insets, player, targetView);
    }

    /**
     * 沉浸或横屏时按系统栏底部insets设置底部padding，否则底部padding清零
     */
    public static void applyInsetsPadding(WindowInsetsCompat insets, CTVideoPlayer player, View targetView) {
        try {
            // The bottom inset is used only in immersive or landscape windows. For example, a 48
            // px navigation bar inset gives padding (left, 0, right, 48), while an embedded
            // portrait window gets bottom 0, which clears any padding applied earlier; left and
            // right padding are kept as they are.
            if (player.isImmersionWindow() || player.isHorizontalWindow()) {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                targetView.setPadding(targetView.getPaddingLeft(), 0,
                        targetView.getPaddingRight(), systemBarsInsets.bottom);
            } else {
                targetView.setPadding(targetView.getPaddingLeft(), 0,
                        targetView.getPaddingRight(), 0);
            }
        } catch (Exception e) {
            // getRootWindowInsets returns null for a detached view, which makes getInsets throw in
            // the immersive or landscape branch; that exception is only printed, and the padding
            // is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 当containerSize改变时，调用root的window insets的适配方法
     */
    public static void onContainerSizeChangedAdaptWindowInsets(CTVideoPlayer player, View targetView) {
        if (player != null && targetView != null) {
            final View contentView = player.getContentView();
            if (contentView == null) return;
            // Posting runs the update on a later main-thread pass rather than inside the size
            // change callback, and it reads the insets again from the content view at that time.
            targetView.post(() -> adaptWindowInsets(ViewCompat.getRootWindowInsets(contentView), player, targetView));
        }
    }

    /**
     * 设置播放器根view的OnApplyWindowInsets监听器
     */
    public static void setOnApplyWindowInsetsListener(CTVideoPlayer player, View targetView) {
        if (player != null && targetView != null) {
            final ViewGroup contentView = player.getContentView();
            if (contentView == null) return;

            // Setting a listener replaces any listener already on the content view, so calling
            // this again binds the insets updates to the new targetView.
            ViewCompat.setOnApplyWindowInsetsListener(contentView, new WindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    adaptWindowInsets(insets, player, targetView);
                    // 继续下发insets
                    return insets;
                }
            });
        }
    }
}
