/*
 * Lets callers show, reposition, dismiss and query the sticker option popup and register its
 * listener without depending on the PopupWindow subclass.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop;

import android.view.View;

import java.util.List;

public interface IStickerV2PopupWindow {
    void setOnStickerV2PopupWindowListener(CTImageEditStickerV2PopupWindow.OnStickerV2PopupWindowListener listener);

    void showAsDropDownCenter(View anchor, List<StickerV2PopupWindowOptionsView.Option> options);

    void dismiss();

    void refreshPopupWindowPosition(View anchor, List<StickerV2PopupWindowOptionsView.Option> options);

    boolean isShowing();
}
