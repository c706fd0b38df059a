/*
 * Ramps an activity's window brightness up to a fixed 0.6 and back down again.
 * setScreenBrightnessForCRN saves the system brightness as a tag on the content view and raises
 * the window level in 16 ms steps. resetScreenBrightness reads that tag, lowers the level from 0.6
 * down to it, then clears the tag and hands brightness back to the system.
 */
package ctrip.foundation.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import ctrip.foundation.R;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * 屏幕亮度、背光工具
 */
public class CTBrightnessUtil {

    /**
     * 获取系统当前亮度
     */
    public static float getScreenBrightness(Activity mActivity) {
        ContentResolver cr = mActivity.getContentResolver();
        int brightness = -1;
        try {
            brightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {

        }
        // Treats the setting as a 0–255 value and rounds the fraction to two decimals: 128 gives
        // 0.50196, then 50/100 = 0.5. A missing setting leaves -1, which also rounds to 0.
        float value = brightness / 255.0f;
        value = Math.round(value * 100) / (float) 100;
        return value;
    }

    private static final float rightBrightnessValue = 0.6f;

    /**
     * Mutable box, so the anonymous Runnable can change the level it carries between its reposted
     * runs.
     */
    public static class BrightnessHolder {
        public BrightnessHolder(float initialValue) {
            currentValue = initialValue;
        }

        public float currentValue;
    }

    public static void resetScreenBrightness(final Activity activity) {
        if (null == activity) {
            return;
        }
        final WindowManager.LayoutParams oldAttrs = activity.getWindow().getAttributes();
        Object lastBrightness = activity.findViewById(android.R.id.content).getTag(R.id.brightness_current_value);
        float lastBright = 0;
        if (null != lastBrightness) {
            lastBright = (float) lastBrightness;
        } else {
            lastBright = -1;
        }
        // Starts at 0.6 and drops 0.05 every 16 ms until the level is at or below the saved one,
        // so a saved 0.3 is reached after about six steps. A saved level of 0.6 or more ends on
        // the first step.
        if (lastBright != -1) {
            final BrightnessHolder holder = new BrightnessHolder(rightBrightnessValue);
            final float lastBrightTmp = lastBright;
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float value = holder.currentValue - 0.05f;
                    holder.currentValue = value;
                    if (value <= lastBrightTmp) {
                        // Clearing the tag makes a later reset skip the animation, and -1 lets the
                        // window follow the system brightness again.
                        activity.findViewById(android.R.id.content).setTag(R.id.brightness_current_value, null);
                        oldAttrs.screenBrightness = -1;
                        activity.getWindow().setAttributes(oldAttrs);
                        return;
                    }
                    oldAttrs.screenBrightness = value;
                    activity.getWindow().setAttributes(oldAttrs);
                    ThreadUtils.postDelayed(this, 16);
                }
            }, 16);
        } else {
            oldAttrs.screenBrightness = -1;
            activity.getWindow().setAttributes(oldAttrs);
        }
    }

    public static void setScreenBrightnessForCRN(Activity activity) {
        if (null == activity) {
            return;
        }
        UBTLogUtil.logTrace("o_illumination_call",null);
        final WindowManager.LayoutParams oldAttrs = activity.getWindow().getAttributes();
        if (null == oldAttrs) {
            return;
        }
        float currentLight = getScreenBrightness(activity);
        if (currentLight == -1) {
            currentLight = 0;
        }

        // Saved before the ramp so resetScreenBrightness can animate back down to it, even when no
        // ramp runs because the level is already 0.6 or more.
        activity.findViewById(android.R.id.content).setTag(R.id.brightness_current_value, currentLight);

        // Steps up 0.015 every 16 ms: from 0.3 it takes about 20 steps, roughly 320 ms, to reach
        // 0.6. The check at the top of each run stops the reposting.
        if (currentLight < rightBrightnessValue && currentLight >= 0) {
            final BrightnessHolder holder = new BrightnessHolder(currentLight);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.currentValue >= rightBrightnessValue) return;
                    holder.currentValue += 0.015f;
                    oldAttrs.screenBrightness = holder.currentValue;
                    activity.getWindow().setAttributes(oldAttrs);
                    ThreadUtils.postDelayed(this, 16);
                }
            }, 16);
        }
    }
}
