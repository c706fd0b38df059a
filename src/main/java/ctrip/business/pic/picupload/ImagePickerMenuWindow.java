/*
 * Shows a bottom menu with camera, album and cancel buttons and reports taps to an OnMenuListener
 * as ids 0, 1 and 2. The constructor inflates the menu view once. Each showPopupWindow call dims
 * the activity window and shows that view in a new inner PopupWindow, whose dismiss listener
 * restores full opacity. The menu closes through dismissPopupWindow, which is also called when a
 * touch is released above the button area.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.LayoutRes;
import unnamed.ViewIds11;

public class ImagePickerMenuWindow extends PopupWindow implements
        View.OnClickListener {

    private Activity mActivity;
    /**
     * Inflated once in the constructor and reused by every popup that showPopupWindow creates.
     */
    private View mMenuView;
    private TextView takePhotoBtn, pickPictureBtn, cancelBtn;

    private OnMenuListener menuListener;

    /**
     * The window that is actually displayed; the methods here never show this instance itself.
     */
    private PopupWindow popupWindow;

    public interface OnMenuListener {
        void selected(View view, int buttonid);
    }

    /**
     * Sets the alpha of the given activity's window: showPopupWindow dims it to 0.5 while the menu
     * is up, and the dismiss listener restores it to 1.0.
     */
    public void backgroundAlpha(float bgAlpha, Activity mAcitivity) {

        WindowManager.LayoutParams lp = mAcitivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mAcitivity.getWindow()
                .setAttributes(lp);
    }

    public ImagePickerMenuWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(
                LayoutRes.common_image_list_menu, null);
        takePhotoBtn = (TextView) mMenuView
                .findViewById(ViewIds11.btn_pop_camera);
        pickPictureBtn = (TextView) mMenuView
                .findViewById(ViewIds11.btn_pop_album);
        cancelBtn = (TextView) mMenuView
                .findViewById(ViewIds11.btn_pop_cancel);
        // 设置按钮监听
        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on views with other ids, or clicks while no listener is set, are ignored.
        if (id == ViewIds11.btn_pop_camera) {
            if (menuListener != null) {
                menuListener.selected(v, 0);
            }
        } else if (id == ViewIds11.btn_pop_album) {
            if (menuListener != null) {
                menuListener.selected(v, 1);
            }
        } else if (id == ViewIds11.btn_pop_cancel) {
            if (menuListener != null) {
                menuListener.selected(v, 2);
            }
        }
    }

    public void setOnMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void showPopupWindow() {
        // Closes a menu that is already showing first; its dismiss listener restores the alpha
        // before the window is dimmed again below.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        backgroundAlpha(0.5f, mActivity);
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 设置弹出窗口的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.update();
        // 显示窗口
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);

        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f, mActivity);
            }
        });
        // 设置PopupWindow的View点击事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // y is measured within mMenuView, and a release above the top of the button
                // container dismisses. For example, with the container top at 200, a release at
                // y=120 dismisses and one at 260 does not; returning true consumes every touch
                // that reaches this listener.
                int height = mMenuView.findViewById(ViewIds11.btn_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismissPopupWindow();
                    }
                }
                return true;
            }
        });
    }


    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Clearing the field means the next showPopupWindow builds a fresh window and a
            // repeated dismiss call does nothing.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
