/*
 * A FrameLayout that builds a clip widget or a sticker range widget for a chosen tab on first use,
 * then slides it open or closed by animating its height over 300 ms. startViewPopAnimal gets the
 * widget from resolveWidget, which creates each widget once, binds it to the player controller and
 * adds it as a full-size child at the top. The widgets' close, confirm and show callbacks call
 * back into startViewPopAnimal, and they read the displayed and preDisplayed flags through the
 * static helpers. setData must run before a widget is first created, because creation reads config
 * and playerController.
 */
package ctrip.base.ui.videoeditorv2.acitons;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorConfig;
import ctrip.base.ui.videoeditorv2.acitons.clip.CTMultipleVideoEditorClipWidget;
import ctrip.base.ui.videoeditorv2.acitons.clip.OnClipBottomMenuClickListener;
import ctrip.base.ui.videoeditorv2.acitons.sticker.CTMultipleVideoEditorStickerRangeWidget;
import ctrip.base.ui.videoeditorv2.acitons.sticker.OnStickerRangeEventListener;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;

/**
 * 动态功能容器（持有动态功能部件）
 */
public class CTMultipleVideoEditorDynamicActionsContainer extends FrameLayout {

    public CTMultipleVideoEditorConfig config;
    public EditorPlayerController playerController;
    public CTMultipleVideoEditorClipWidget clipWidget;
    public CTMultipleVideoEditorStickerRangeWidget stickerRangeWidget;
    /**
     * Set to true just before an animation starts and back to false only in onAnimationEnd; while
     * it is true, every new open or close request is dropped.
     */
    public boolean animating = false;
    /**
     * Holds the state after the last finished animation.
     */
    public boolean displayed = false;
    /**
     * Set as soon as an animation begins, so during an opening animation preDisplayed is already
     * true while displayed is still false.
     */
    public boolean preDisplayed = false;
    public OnActionViewListener actionViewListener;
    /**
     * Holds the widget from the last resolveWidget call; resetContainer sets it back to null.
     */
    public IDynamicHeightWidget heightWidget;

    public interface OnActionViewListener {
        void onActionViewOpenStart();

        void onActionViewCloseEnd();

        void onActionViewOpenEnd();
    }

    public CTMultipleVideoEditorDynamicActionsContainer(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorDynamicActionsContainer(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorDynamicActionsContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts with no children and no current widget; setting the view clickable makes the
        // container itself consume touches that land on it.
        resetContainer();
    }

    /**
     * 设置数据
     *
     * @param config           其他配置
     * @param playerController 播放器控制
     */
    public void setData(CTMultipleVideoEditorConfig config, EditorPlayerController playerController) {
        this.config = config;
        this.playerController = playerController;
    }

    public void setOnActionViewListener(OnActionViewListener actionViewListener) {
        this.actionViewListener = actionViewListener;
    }

    /**
     * 开始栏目展示或收回动画
     *
     * @param nextTab 动态功能id
     * @param show    是否是展示，false回收
     * @return 获取到顶动态功能部件
     */
    public IDynamicHeightWidget startViewPopAnimal(final CTMultipleVideoEditorTabModel nextTab, final boolean show) {
        // A close request while already hidden is not blocked here and runs a full 1-to-0
        // animation again.
        if (animating) return null;
        if (show && displayed) return null;
        final IDynamicHeightWidget widget = resolveWidget(nextTab, show);
        if (widget == null) return null;
        if (show) {
            if (actionViewListener != null) {
                actionViewListener.onActionViewOpenStart();
            }
            widget.onOpenStart();
        }
        // The target height is read once, before the animation starts, so later changes to the
        // widget's height do not affect this animation.
        final int height = widget.getViewHeight();
        preDisplayed = show;
        // When showing, the ratio runs from 0 to 1; when hiding, from 1 to 0. With a height of
        // 600, a ratio of 0.5 gives (int) 300 px.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(show ? 0 : 1, show ? 1 : 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                int useHeight = (int) (height * ratio);
                widget.setLayoutParamsHeight(useHeight);
            }
        });
        // The widget is told its new visibility before any height change, on both open and close.
        widget.setShowing(show);
        animating = true;
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                displayed = show;
                // Sets the exact end height (full height or 0), whatever the last update frame
                // produced through int truncation.
                widget.setLayoutParamsHeight(show ? height : 0);
                if (actionViewListener != null) {
                    // The widget's onOpenEnd runs only after a close, and only when a listener is
                    // set.
                    if (!show) {
                        actionViewListener.onActionViewCloseEnd();
                        widget.onOpenEnd();
                    } else {
                        actionViewListener.onActionViewOpenEnd();
                    }
                }
                // The force flag is always true here, because this call marks the final state and
                // not an intermediate frame.
                widget.whenAnimationUpdate(show, true);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        return widget;
    }

    /**
     * 创建栏目部件
     *
     * @param tabModel 栏目功能id
     * @return 栏目部件
     */
    public CTMultipleVideoEditorStickerRangeWidget createStickerRangeWidget(final CTMultipleVideoEditorTabModel tabModel) {
        // The widget is built once. Its listener keeps the tabModel passed on that first call, and
        // later calls return the same instance.
        if (stickerRangeWidget == null) {
            stickerRangeWidget = new CTMultipleVideoEditorStickerRangeWidget(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.TOP;
            this.addView(stickerRangeWidget, layoutParams);
            stickerRangeWidget.bindPlayer(playerController);
            stickerRangeWidget.setOnStickerRangeBottomMenuClickListener(new OnStickerRangeEventListener() {
                @Override
                public void doShow() {
                    // A show request from the widget is ignored while an animation runs or while
                    // the container is already displayed.
                    startViewPopAnimal(tabModel, true);
                }

                @Override
                public void onBottomCloseBtnClick() {
                    startViewPopAnimal(tabModel, false);
                }

                @Override
                public void onBottomConfirmBtnClick() {
                    startViewPopAnimal(tabModel, false);
                }

                @Override
                public boolean isDynamicActionsDisplay() {
                    return isDisplayed(CTMultipleVideoEditorDynamicActionsContainer.this);
                }

                @Override
                public boolean isDynamicActionsPreDisplay() {
                    return isPreDisplayed(CTMultipleVideoEditorDynamicActionsContainer.this);
                }
            });
        }
        return stickerRangeWidget;
    }

    //确保剪辑功能部件初始化
    public final CTMultipleVideoEditorClipWidget ensureClipWidget(final CTMultipleVideoEditorTabModel tabModel) {
        // Unlike the sticker widget, this one also receives config and is bound to the player
        // before it is added as a child.
        if (clipWidget == null) {
            clipWidget = new CTMultipleVideoEditorClipWidget(getContext());
            clipWidget.bindPlayer(playerController);
            clipWidget.setData(config);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.TOP;
            this.addView(clipWidget, layoutParams);
            clipWidget.setBottomMenuClickListener(new OnClipBottomMenuClickListener() {
                @Override
                public void onBottomCloseBtnClick() {
                    startViewPopAnimal(tabModel, false);
                }

                @Override
                public void onBottomConfirmBtnClick() {
                    startViewPopAnimal(tabModel, false);
                }

                @Override
                public boolean isDynamicActionsDisplay() {
                    return isDisplayed(CTMultipleVideoEditorDynamicActionsContainer.this);
                }
            });
        }
        return clipWidget;
    }

    /**
     * 筛选出要使用的部件
     *
     * @param nextTab 栏目功能id
     * @param show    是否是展示
     * @return 返回动态栏目部件
     */
    public final IDynamicHeightWidget resolveWidget(CTMultipleVideoEditorTabModel nextTab, boolean show) {
        // For any other tab, neither branch runs and the previous heightWidget is returned. That
        // value is null after a reset, and startViewPopAnimal then does nothing.
        if (nextTab == CTMultipleVideoEditorTabModel.CLIP) {
            ensureClipWidget(nextTab);
            heightWidget = clipWidget;
        } else if (nextTab == CTMultipleVideoEditorTabModel.STICKER) {
            createStickerRangeWidget(nextTab);
            heightWidget = stickerRangeWidget;
        }
        return heightWidget;
    }

    public final void resetContainer() {
        // Clears the child views and the current widget reference.
        removeAllViews();
        heightWidget = null;
        setClickable(true);
    }

    public static boolean isDisplayed(CTMultipleVideoEditorDynamicActionsContainer container) {
        return container.displayed;
    }

    public static boolean isPreDisplayed(CTMultipleVideoEditorDynamicActionsContainer container) {
        return container.preDisplayed;
    }

    public static OnActionViewListener getActionViewListener(CTMultipleVideoEditorDynamicActionsContainer container) {
        return container.actionViewListener;
    }

    /**
     * These static setters let outside code set the animating and displayed flags directly,
     * without going through startViewPopAnimal.
     */
    public static void setAnimating(CTMultipleVideoEditorDynamicActionsContainer container, boolean animating) {
        container.animating = animating;
    }

    public static void setDisplayed(CTMultipleVideoEditorDynamicActionsContainer container, boolean displayed) {
        container.displayed = displayed;
    }
}
