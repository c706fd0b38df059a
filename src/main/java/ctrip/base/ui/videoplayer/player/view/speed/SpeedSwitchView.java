/*
 * Button that shows the current playback speed and, when tapped, opens the speed menu popup, then
 * reflects the user's pick. The host supplies the parent view, rate list, orientation, status-bar
 * handling and log data through OnSpeedSwitchListener; without a listener a tap does nothing. A
 * selection flows from the menu back into the click handler, which logs it, stores it in speed,
 * rewrites the label and finally forwards it to the host.
 */
package ctrip.base.ui.videoplayer.player.view.speed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class SpeedSwitchView extends FrameLayout {


    public SpeedSwitchView(Context context) {
        this(context, null);
    }

    public SpeedSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the field initializers, so speed is already 1.0 and the label starts as 1.0x.
        initView();
    }


    public TextView speedText;

    /**
     * Holds the most recently opened popup so closeSpeedPopWindow can dismiss it; each tap
     * replaces it.
     */
    public VideoPlayerPlaySpeedMenuPopWindow menuPopWindow;

    public OnSpeedSwitchListener switchListener;

    public int markCurrentWindowMode = -1;

    //播放速度
    public float speed = 1.0f;

    private SpeedMenuStyle getMenuStyle() {
        // Portrait playback gets the sheet that rises from the bottom; landscape, or no listener,
        // gets the panel from the right edge.
        if (switchListener != null && switchListener.isVertical()) {
            return SpeedMenuStyle.BOTTOM_ENTER;
        }
        return SpeedMenuStyle.RIGHT_ENTER;
    }

    private List<String> getRateList() {
        // Falls back to the four default rates when there is no listener or it returns null or an
        // empty list. The menu later drops unparsable or non-positive entries and keeps at most
        // four.
        if (switchListener == null || switchListener.getRateList() == null || switchListener.getRateList().size() == 0) {
            return Arrays.asList("1.0", "1.25", "1.5", "2.0");
        }
        return switchListener.getRateList();
    }

    public void closeSpeedPopWindow() {
        if (menuPopWindow != null) {
            menuPopWindow.dismiss();
        }
    }


    public final Drawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setGradientType(GradientDrawable.RECTANGLE);

        // Translucent white fill with 3dp rounded corners behind the label.
        background.setColor(Color.parseColor("#33FFFFFF"));

        background.setCornerRadius(DeviceUtil.getPixelFromDip(3));
        return background;
    }

    public final void initView() {

        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.common_videoplayer_playspeed_switch_view, this, true);

        view.setBackground(createBackground());

        speedText = (TextView) view.findViewById(ViewIds3.switch_speed_tv);
        // Concatenating a float gives labels such as 1.0x or 1.25x.
        speedText.setText(speed + "x");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    CTVideoPlayerLogUtil.logClickFastSpeed(switchListener.getBaseLog());
                    // The current speed is passed as the menu's default, so the row that matches
                    // it exactly is highlighted.
                    menuPopWindow = VideoPlayerPlaySpeedMenuPopWindow.showSpeedPopWindow(getContext(),
                            switchListener.getParentView(),
                            switchListener.isOffsetStatusBarInFullScreen(),
                            getRateList(),
                            speed,
                            getMenuStyle(),
                            new OnSpeedItemSelectedListener() {
                                @Override
                                public void onItemSelected(float spe) {
                                    // Reached through the popup, which dismisses itself before
                                    // calling this.
                                    CTVideoPlayerLogUtil.logSelectedFastSpeed(spe, switchListener.getBaseLog());
                                    //用户选择速度
                                    speed = spe;
                                    //设置
                                    speedText.setText(speed + "x");

                                    //通知播放速度
                                    switchListener.onSpeedSelected(spe);
                                }
                            });
                }
            }
        });
    }

    public void setCurrentSpeed(float currentSpeed) {
        // Only stores the value highlighted the next time the menu opens; the label text changes
        // only when a menu item is selected.
        this.speed = currentSpeed;
    }

    public void setOnSpeedSwitchListener(OnSpeedSwitchListener listener) {
        this.switchListener = listener;
    }

    public interface OnSpeedSwitchListener {

        /**
         * 获取父视图
         *
         * @return
         */
        View getParentView();

        /**
         * 全屏时是否偏移statusBar
         *
         * @return
         */
        boolean isOffsetStatusBarInFullScreen();


        /**
         * 速度列表
         *
         * @return
         */
        List<String> getRateList();

        /**
         * 当前是否为竖屏播放
         *
         * @return true 竖屏播放
         */
        boolean isVertical();

        /**
         * 选择某个速度
         *
         * @param speed
         */
        void onSpeedSelected(float speed);

        //流程信息
        Map<String, Object> getBaseLog();
    }
}
