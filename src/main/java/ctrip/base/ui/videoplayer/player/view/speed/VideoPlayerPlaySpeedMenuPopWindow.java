/*
 * Builds and shows the playback speed menu as a popup window. The static showSpeedPopWindow parses
 * the host's speed strings into at most four positive SpeedItem values and wraps them in a window
 * around a VideoPlayerPlaySpeedMenuView. It shows that window at the bottom or end edge of the
 * parent, according to the menu style. A pick inside the menu first dismisses the popup, then
 * hands the speed to the caller's listener.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.StyleRes;

public class VideoPlayerPlaySpeedMenuPopWindow extends PopupWindow {


    public static VideoPlayerPlaySpeedMenuPopWindow showSpeedPopWindow(Context context, // Context
                                                                       View parentView,
                                                                       boolean offsetStatusBarInFullScreen,
                                                                       List<String> speedList,  //播放速度列表
                                                                       float defaultSpeed,
                                                                       SpeedMenuStyle menuStyle, // 菜单样式
                                                                       OnSpeedItemSelectedListener selectedListener) {

        //速度数据组装
        List<SpeedItem> speedDataList = new ArrayList<>();
        for (String speed : speedList) {
            // Caps the menu at four rows, and the check runs before parsing. With 1.0, abc, -1,
            // 2.0, 3.0, 4.0, 5.0, the kept values are 1.0, 2.0, 3.0 and 4.0, and 5.0 is never
            // read.
            if (speedDataList.size() >= 4) {
                break;
            }
            try {
                // Unparsable strings throw and are skipped by the catch; zero and negative values
                // are skipped by the check below.
                float speedData = Float.parseFloat(speed);
                if (speedData > 0) {
                    speedDataList.add(new SpeedItem(speedData));
                }
            } catch (Exception e) {
                continue;
            }
        }

        //拼装
        VideoPlayerPlaySpeedMenuPopWindow popWindow = new VideoPlayerPlaySpeedMenuPopWindow(
                context,
                offsetStatusBarInFullScreen, speedDataList, defaultSpeed,
                menuStyle,
                selectedListener);
        //展示
        final int gravity = menuStyle == SpeedMenuStyle.BOTTOM_ENTER ? Gravity.BOTTOM : Gravity.END;
        // Zero offsets place the popup flush on the chosen edge of the window that contains
        // parentView.
        popWindow.showAtLocation(parentView, gravity, 0, 0);

        return popWindow;
    }

    public VideoPlayerPlaySpeedMenuPopWindow(Context context,
                                             boolean offsetStatusBarInFullScreen,//是否偏移statusBar
                                             List<SpeedItem> speedDataList,
                                             float defaultSpeed, //设置默认播放速度
                                             SpeedMenuStyle menuStyle,
                                             OnSpeedItemSelectedListener itemSelectedListener
    ) {
        // The settings that follow make the popup focusable and outside-touchable with an empty
        // transparent background, so a touch outside it can close the menu.
        super(context);
        //视图
        VideoPlayerPlaySpeedMenuView menuView = new VideoPlayerPlaySpeedMenuView(context, menuStyle, defaultSpeed);
        //数据
        menuView.setData(speedDataList);
        //监听
        menuView.setOnSpeedItemSelectedListener(new OnSpeedItemSelectedListener() {
            @Override
            public void onItemSelected(float speed) {
                // Closing first means the popup is already gone when the caller's handler runs.
                dismiss();
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(speed);
                }
            }
        });
        //添加View
        setContentView(menuView);
        //背景
        setBackgroundDrawable(new ColorDrawable());
        //设置外部可触摸
        setOutsideTouchable(true);
        //设置可获取焦点
        setFocusable(true);

        // The bottom style spans the full width and wraps its height; the right style wraps its
        // width and fills the height, matching the edge gravity used in showSpeedPopWindow.
        if (menuStyle == SpeedMenuStyle.BOTTOM_ENTER) {
            //竖屏播放
            setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
            //动画
            setAnimationStyle(StyleRes.anim_videoplayer_speed_menu_bottom_enter);
        } else {
            //设置非全内容穿透
            if (offsetStatusBarInFullScreen) {
                // Disabling clipping lets the panel extend past the screen bounds, over the
                // status-bar area in full screen; this applies only when the host asks for that
                // offset.
                setClippingEnabled(false);
            }
            //横屏播放
            setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
            setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
            //动画
            setAnimationStyle(StyleRes.anim_videoplayer_speed_menu_right_enter);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only delegates to the platform; showSpeedPopWindow itself uses showAtLocation.
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismissal are caught and dropped, so callers such as
        // closeSpeedPopWindow and the item-click path never see them.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
