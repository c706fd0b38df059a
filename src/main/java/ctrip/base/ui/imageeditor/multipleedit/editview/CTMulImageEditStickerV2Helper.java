/*
 * Creates, tracks and tears down sticker overlay views for one image edit view, keeping each
 * sticker made by addStickerV2 in the list returned by imageEditView.getAllStickersV2() and adding
 * it to the given container. addStickerV2 wraps a template view in an anonymous
 * CTImageEditEditStickerV2View and places it either centred or from a saved property model. It
 * then registers a StickerV2ViewCallback and a template listener, shows the sticker when that
 * applies, and switches the edit view into sticker mode. The show, dismiss, lookup and property
 * methods walk that shared list, so they only see stickers registered there. The top menu is
 * toggled only when the container's context is the multiple-images edit activity.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2PoiModifyHelper;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerImageTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerPoisTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerText17TemplateView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

/**
 * 贴纸相关操作集中管理封装
 */
public class CTMulImageEditStickerV2Helper {
    /**
     * Parent that each added sticker view is placed into; removeAllStickerV2View clears all of its
     * children.
     */
    public FrameLayout container;
    /**
     * Taken from the container in the constructor; showTopMenu and hideTopMenu act only when it is
     * a CTMultipleImagesEditActivity.
     */
    public Context context;
    /**
     * Owner of the shared sticker list and the image frame; each sticker reads the frame on every
     * getImageFrame call, and addStickerV2 sets its mode to STICKER.
     */
    public ICTMulImageEditView imageEditView;

    public CTMulImageEditStickerV2Helper(ICTMulImageEditView imageEditView, FrameLayout container) {
        this.imageEditView = imageEditView;
        this.container = container;
        this.context = container.getContext();
    }

    /**
     * 创建一个特定类型的窗贴纸
     */
    public CTImageEditEditStickerV2View addStickerV2(final StickerTemplateBaseView templateView, final StickerItemModel stickerItemModel, final StickerItemPropertyModel propertyModel, final ICTImageEditStickerV2EventProvider eventProvider) {
        if (stickerItemModel == null || templateView == null) {
            return null;
        }
        // Text17, image and POI templates get the model's fixed size; any other template type is
        // laid out as wrap-content.
        final boolean isWrapContent = isWrapContentTemplate(templateView);
        final boolean canRotation = isRotatable(stickerItemModel);
        final int width = MultipleImagesEditUtil.toPX(stickerItemModel.getWidth());
        final int height = MultipleImagesEditUtil.toPX(stickerItemModel.getHeight());
        // A non-positive converted size falls back to WRAP_CONTENT, e.g. a model width of 0 gives
        // WRAP_CONTENT, while a positive width keeps its pixel value from toPX.
        int realWidth = width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        int realHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;

        templateView.initConfig(eventProvider == null ? null : eventProvider.getImageEditConfig());
        // Saved text values from the property model are copied into the item model before the
        // template binds it.
        templateView.setData(applyTextProperties(stickerItemModel, propertyModel));
        // Each override returns the final locals captured above, so the view reports this
        // sticker's model, provider, size and rotation setting without fields of its own.
        CTImageEditEditStickerV2View stickerView = new CTImageEditEditStickerV2View(templateView.getContext()) {
            @Override
            public ViewGroup.LayoutParams getContentLayoutParams() {
                if (isWrapContent) {
                    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return new ViewGroup.LayoutParams(realWidth, realHeight);
            }

            @Override
            public ICTImageEditStickerV2EventProvider getStickerV2DataProvider() {
                return eventProvider;
            }

            @Override
            public View onCreateContentView(Context context) {
                return templateView;
            }

            @Override
            public StickerItemModel getStickerItemModel() {
                return stickerItemModel;
            }

            @Override
            public boolean canRotation() {
                return canRotation;
            }

            @Override
            public RectF getImageFrame() {
                return imageEditView.getFrame();
            }
        };

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no saved position the sticker is centred; a percentX of -1 then overrides this with
        // horizontal centring only, e.g. percentX -1 with percentY null ends as CENTER_HORIZONTAL.
        if (propertyModel == null || propertyModel.getPercentX() == null || propertyModel.getPercentY() == null) {
            layoutParams.gravity = Gravity.CENTER;
        }
        if (propertyModel != null && propertyModel.getPercentX() != null && propertyModel.getPercentX() == -1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        stickerView.setLayoutParams(layoutParams);

        long delay = 0;
        boolean delayShow = false;
        // A property model means a sticker is being restored from saved data; a null one means a
        // freshly picked sticker.
        if (propertyModel != null) {
            // When restoring, the method returns null without adding anything unless every
            // resource of the sticker is already downloaded.
            if (!ResourcesDownLoadManager.checkIsAllDownLoad(StickerListAdapter.getResourceSet(stickerItemModel))) {
                return null;
            }
            // Kept invisible until its first layout pass, when the listener removes itself, makes
            // the view visible and applies the saved property, so it is not seen at the default
            // gravity position.
            stickerView.setAlpha(0);
            this.container.addView(stickerView);
            // A restored sticker with an empty POI, on the provider's current edit view, is shown
            // after 200 ms; other restored stickers are not shown here.
            if (eventProvider != null && eventProvider.getCurrentImageEditView() == imageEditView && CTImageEditStickerV2PoiModifyHelper.hasEmptyPoiSticker(stickerItemModel)) {
                delay = 200;
                delayShow = true;
            }
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerView.setAlpha(1);
                    stickerView.setPropertyShow(propertyModel); // 注意这里要用propertyModel
                }
            });
        } else {
            // A new sticker becomes the only one showing: all others are dismissed before it is
            // added and shown at once.
            setAllStickersV2Dismiss();
            this.container.addView(stickerView);
            delayShow = true;
        }
        // Both branches register the sticker in the shared list, which is what lets the later
        // lookup and dismiss methods find it.
        imageEditView.getAllStickersV2().add(stickerView);
        stickerView.registerCallback(new StickerV2ViewCallback(this, templateView, eventProvider, stickerView));

        // While the template's edit dialog is open the top menu is hidden and the sticker
        // dismissed; closing the dialog shows the menu again.
        templateView.setOnStickerTemplateViewListener(new StickerTemplateBaseView.onStickerTemplateViewListener() {
            @Override
            public void onEditDialogShow() {
                hideTopMenuFor(CTMulImageEditStickerV2Helper.this);
                stickerView.dismiss();
            }

            @Override
            public void onEditDialogDismiss() {
                showTopMenuFor(CTMulImageEditStickerV2Helper.this);
            }

            @Override
            public void onEditInnerContent() {
                if (getImageEditView(CTMulImageEditStickerV2Helper.this) != null) {
                    getImageEditView(CTMulImageEditStickerV2Helper.this).onEdit();
                    if (eventProvider != null) {
                        eventProvider.onMoveStop();
                    }
                }
            }
        });
        // delayShow with a positive delay posts the show through ThreadUtils, delayShow alone
        // shows at once, and otherwise show() is not called here.
        if (delayShow && delay > 0) {
            final long finalDelay = delay;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerView.show();
                }
            }, finalDelay);
        } else if (delayShow) {
            stickerView.show();
        }
        imageEditView.setMode(CTMulImageEditMode.STICKER);
        return stickerView;
    }

    /**
     * Returns true for every template type except the three fixed-size ones checked here.
     */
    public final boolean isWrapContentTemplate(StickerTemplateBaseView baseView) {
        if (baseView instanceof StickerText17TemplateView) {
            return false;
        }
        if (baseView instanceof StickerImageTemplateView) {
            return false;
        }
        if (baseView instanceof StickerPoisTemplateView) {
            return false;
        }
        return true;
    }

    /**
     * Always returns true, so each sticker created by addStickerV2 can rotate.
     */
    public final boolean isRotatable(StickerItemModel stickerItemModel) {
        return true;
    }

    /**
     * Dismisses each showing sticker other than the given one, compared by reference; ShowRunnable
     * uses it to keep a single sticker showing.
     */
    public void setOtherStickersV2Dismiss(View view) {
        for (CTImageEditEditStickerV2View stickerView : imageEditView.getAllStickersV2()) {
            if (view != stickerView && stickerView.isShowing()) {
                stickerView.dismiss();
            }
        }
    }

    /**
     * Drops the view from the shared list first, then detaches it from its parent; a view with no
     * parent is only dropped from the list.
     */
    public final void removeStickerV2View(View view) {
        imageEditView.getAllStickersV2().remove(view);
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
    }

    /**
     * These static accessors let the anonymous listener and StickerV2ViewCallback reach this
     * helper's edit view, removal and menu methods.
     */
    public static ICTMulImageEditView getImageEditView(CTMulImageEditStickerV2Helper stickerV2EditHelper) {
        return stickerV2EditHelper.imageEditView;
    }

    public static void removeStickerView(CTMulImageEditStickerV2Helper stickerV2EditHelper, View v) {
        stickerV2EditHelper.removeStickerV2View(v);
    }

    public static void showTopMenuFor(CTMulImageEditStickerV2Helper stickerV2EditHelper) {
        stickerV2EditHelper.showTopMenu();
    }

    public static void hideTopMenuFor(CTMulImageEditStickerV2Helper stickerV2EditHelper) {
        stickerV2EditHelper.hideTopMenu();
    }

    /**
     * 如果有，找到贴纸View
     */
    public CTImageEditEditStickerV2View findStickerV2ViewByStickerItemModel(StickerItemModel stickerItemModel) {
        // Matches by reference, not equality, and returns the first sticker holding that exact
        // model, or null.
        for (CTImageEditEditStickerV2View imageEditEditStickerV2View : imageEditView.getAllStickersV2()) {
            if (imageEditEditStickerV2View.getStickerItemModel() == stickerItemModel) {
                return imageEditEditStickerV2View;
            }
        }
        return null;
    }

    /**
     * Copies text i of the property model onto text i of the item model in place and returns the
     * same item model. A null property leaves it unchanged; an exception on one entry, such as the
     * property having fewer texts, is printed and the loop moves on, so that item text keeps its
     * old value.
     */
    public final StickerItemModel applyTextProperties(StickerItemModel stickerItemModel, StickerItemPropertyModel propertyModel) {
        if (stickerItemModel!=null && stickerItemModel.getTexts()!=null){
            for (int i = 0; i < stickerItemModel.getTexts().size(); i++) {
                try {
                    if (propertyModel!=null){
                        StickerItemPropertyTextModel textPropertyModel = propertyModel.getTexts().get(i);
                        if (textPropertyModel!=null){
                            stickerItemModel.getTexts().get(i).setText(textPropertyModel.getText());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return stickerItemModel;
    }

    /**
     * 得到所有贴纸类型数据
     */
    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        ArrayList<StickerItemPropertyModel> propertyModels = new ArrayList<>();
        // Collects in list order and skips stickers whose property is null, so the result can be
        // shorter than the sticker list.
        for (CTImageEditEditStickerV2View sticker : imageEditView.getAllStickersV2()) {
            StickerItemPropertyModel propertyModel = sticker.getStickerItemProperty();
            if (propertyModel != null) {
                propertyModels.add(propertyModel);
            }
        }
        return propertyModels;
    }

    public final void showTopMenu() {
        if (context instanceof CTMultipleImagesEditActivity) {
            ((CTMultipleImagesEditActivity) context).setTopMenuViewVisibility(true);
        }
    }

    public final void hideTopMenu() {
        if (context instanceof CTMultipleImagesEditActivity) {
            ((CTMultipleImagesEditActivity) context).setTopMenuViewVisibility(false);
        }
    }

    public void removeAllStickerV2View() {
        // Removes every child of the container, not only stickers, then empties the shared list.
        container.removeAllViews();
        imageEditView.getAllStickersV2().clear();
    }

    // dismiss all stickers
    public boolean setAllStickersV2Dismiss() {
        // Returns true when at least one sticker was showing and got dismissed.
        boolean dismiss = false;
        for (CTImageEditEditStickerV2View stickerView : imageEditView.getAllStickersV2()) {

            if (stickerView.isShowing()) {
                stickerView.dismiss();
                dismiss = true;
            }
        }
        return dismiss;
    }

    public void showStickerItemView(StickerItemModel stickerItemModel) {
        // Shows the sticker holding this exact model and dismisses the rest; if none holds it,
        // every sticker is dismissed.
        for (CTImageEditEditStickerV2View stickerView : imageEditView.getAllStickersV2()) {
            if (stickerView.getStickerItemModel() == stickerItemModel) {
                stickerView.show();
            } else {
                stickerView.dismiss();
            }
        }
    }
}
