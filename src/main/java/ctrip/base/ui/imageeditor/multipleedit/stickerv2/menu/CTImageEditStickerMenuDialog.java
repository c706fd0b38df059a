/*
 * Wraps a CTImageEditStickerMenuView in a full-screen dialog anchored to the bottom of the window.
 * create builds both views, gives the menu its sticker data and click listener, and lets the
 * menu's close action dismiss the dialog. It also forwards show and dismiss to
 * OnDialogShowListener; on every dismissal the menu's red dots are cleared and its height reset.
 * The backPressed flag tells a back-key cancel from an outside tap, so only the outside tap is
 * logged. show, dismiss and cancel drop any exception from the framework call.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;

import unnamed.CTImageEditResourceStyles;

public class CTImageEditStickerMenuDialog extends Dialog {

  public interface OnDialogShowListener {
    void onDialogDismiss();
    void onDialogShow();
  }

  public OnDialogShowListener dialogShowListener;

  /**
   * It is not cleared again, so once it is set, no later cancel of this dialog is logged.
   */
  public boolean backPressed;

  public CTImageEditStickerMenuDialog(@NonNull Context context) {
    this(context, 0);
  }

  public CTImageEditStickerMenuDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  public static CTImageEditStickerMenuDialog create(Activity context,
                                                    StickerModel stickerModel,
                                                    OnDialogShowListener dialogShowListener,
                                                    StickerListAdapter.OnItemClickListener clickedListener) {
    final CTImageEditStickerMenuDialog dialog =
        new CTImageEditStickerMenuDialog(context,CTImageEditResourceStyles.CTImageEditDialogStyle);
    final CTImageEditStickerMenuView menuView = new CTImageEditStickerMenuView(context);
    // The show and dismiss callbacks read this field when they fire, so replacing it after create
    // still takes effect.
    dialog.dialogShowListener=dialogShowListener;
    menuView.setData(stickerModel, clickedListener);
    menuView.setMenuViewEvent(new CTImageEditStickerMenuView.MenuViewEvent() {
      @Override public void onCloseClick() {
        dialog.dismiss();
      }
    });
    dialog.setContentView(
        menuView,
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    // Runs for each way the dialog closes: the menu's close action, an outside tap, or back.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {
        menuView.clearAllRedDot();
        menuView.resetHeight();
        if (dialog.dialogShowListener!=null){
          dialog.dialogShowListener.onDialogDismiss();
        }
      }
    });
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialogInterface) {
        if (dialog.dialogShowListener!=null){
          dialog.dialogShowListener.onDialogShow();
        }
      }
    });
    // Window settings come after setContentView; bottom gravity combined with a MATCH_PARENT
    // layout makes the content fill the screen while the window animation plays from the bottom.
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(CTImageEditResourceStyles.CTMultipleImagesEditDialogAnimation);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return dialog;
  }

  @Override
  public void onBackPressed() {
    // The flag must be set before super, because Dialog.onBackPressed calls cancel() on a
    // cancelable dialog and cancel reads the flag.
    backPressed = true;
    super.onBackPressed();
  }

  @Override
  public void cancel() {
    // cancel is reached from an outside tap or the back key; only the outside tap is logged as a
    // blank-area close.
    if (!backPressed) {
      MultipleImagesEditLogUtil.logFloatingLayerBlankClose(CTMulImageEditMode.STICKER);
    }
    try{
      super.cancel();
    }catch (Exception e){

    }

  }

  @Override
  public void dismiss() {
    // Any exception from the framework dismissal is dropped so the caller keeps running.
    try{
      super.dismiss();
    }catch (Exception e){

    }

  }

  @Override
  public void show() {
    // Any exception from showing is dropped so the caller keeps running.
    try{
      super.show();
    }catch (Exception e){

    }

  }
}
