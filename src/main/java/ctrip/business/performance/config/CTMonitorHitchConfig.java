/*
 * Holds UI hitch-detection settings: thresholds for touch delay, click, frame and scroll events,
 * flags for screenshots and jank detection, and an optional callback. Values are gathered on the
 * Builder and copied by the private constructor through the Builder's static accessors when
 * build() is called. The callback takes an Activity and returns a boolean, named as a per-page
 * enable check.
 */
package ctrip.business.performance.config;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * 卡顿配置项
 */
public class CTMonitorHitchConfig {
    private final HitchCallback mHitchCallback;
    /**
     * 触摸落点延迟触发卡顿阈值
     */
    private final long mTouchBlockTime;
    /**
     * Click 卡顿阈值
     */
    private final long mClickBlockTime;
    /**
     * 帧卡顿阈值
     */
    private final long mFrameBlockTime;

    /**
     * 滑动掉帧阈值
     */
    private final long mScrollDropTime;
    /**
     * 滑动卡顿阈值
     */
    private final long mScrollBlockTime;
    /**
     * 滑动冻结阈值
     */
    private final long mScrollFrozenTime;
    /**
     * 是否开启截屏
     */
    private final boolean mOpenScreenShot;
    /**
     * 是否开启 Jank 检测
     */
    private final boolean mEnableJankDetect;

    public long getClickBlockTime() {
        return mClickBlockTime;
    }

    public long getFrameBlockTime() {
        return mFrameBlockTime;
    }

    @Nullable
    public HitchCallback getHitchCallback() {
        return mHitchCallback;
    }

    public long getScrollBlockTime() {
        return mScrollBlockTime;
    }

    public long getScrollDropTime() {
        return mScrollDropTime;
    }

    public long getScrollFrozenTime() {
        return mScrollFrozenTime;
    }

    public long getTouchBlockTime() {
        return mTouchBlockTime;
    }

    public boolean isEnableJankDetect() {
        return mEnableJankDetect;
    }

    public boolean isOpenScreenShot() {
        return mOpenScreenShot;
    }

    /**
     * Each field comes straight from the builder, with no validation and no defaults filled in,
     * unlike CTMonitorConfig.Builder.build().
     */
    private CTMonitorHitchConfig(Builder builder) {
        this.mHitchCallback = Builder.getHitchCallback2(builder);
        this.mTouchBlockTime = Builder.getTouchBlockTime2(builder);
        this.mClickBlockTime = Builder.getClickBlockTime2(builder);
        this.mFrameBlockTime = Builder.getFrameBlockTime2(builder);
        this.mScrollDropTime = Builder.getScrollDropTime2(builder);
        this.mScrollBlockTime = Builder.getScrollBlockTime2(builder);
        this.mScrollFrozenTime = Builder.getScrollFrozenTime2(builder);
        this.mOpenScreenShot = Builder.isOpenScreenShot2(builder);
        this.mEnableJankDetect = Builder.isEnableJankDetect2(builder);
    }


    /**
     * 卡顿配置构建器
     */
    public static class Builder {
        /**
         * All builder fields default to zero, false or null, so an untouched builder yields a
         * config with every threshold at 0, both flags off and no callback.
         */
        private HitchCallback mHitchCallback;
        private long mTouchBlockTime;
        private long mClickBlockTime;
        private long mFrameBlockTime;
        private long mScrollDropTime;
        private long mScrollBlockTime;
        private long mScrollFrozenTime;
        private boolean mOpenScreenShot;
        private boolean mEnableJankDetect;

        public static long getClickBlockTime2(Builder builder) {
            return builder.mClickBlockTime;
        }

        public static boolean isEnableJankDetect2(Builder builder) {
            return builder.mEnableJankDetect;
        }

        public static long getFrameBlockTime2(Builder builder) {
            return builder.mFrameBlockTime;
        }

        /**
         * These public static accessors expose builder state to the outer constructor and to any
         * caller holding a builder.
         */
        public static HitchCallback getHitchCallback2(Builder builder) {
            return builder.mHitchCallback;
        }

        public static boolean isOpenScreenShot2(Builder builder) {
            return builder.mOpenScreenShot;
        }

        public static long getScrollBlockTime2(Builder builder) {
            return builder.mScrollBlockTime;
        }

        public static long getScrollDropTime2(Builder builder) {
            return builder.mScrollDropTime;
        }

        public static long getScrollFrozenTime2(Builder builder) {
            return builder.mScrollFrozenTime;
        }

        public static long getTouchBlockTime2(Builder builder) {
            return builder.mTouchBlockTime;
        }

        /**
         * Can be called more than once; each call makes a new config from the builder's current
         * values, so later setter calls do not alter configs built earlier.
         */
        public CTMonitorHitchConfig build() {
            return new CTMonitorHitchConfig(this);
        }

        public Builder setClickBlockTime(long clickBlockTime) {
            mClickBlockTime = clickBlockTime;
            return this;
        }

        public Builder setEnableJankDetect(boolean enable) {
            mEnableJankDetect = enable;
            return this;
        }

        /**
         * Deprecated, but the value is still copied into the config and returned by
         * getFrameBlockTime().
         */
        @Deprecated
        public Builder setFrameBlockTime(long frameBlockTime) {
            mFrameBlockTime = frameBlockTime;
            return this;
        }

        public Builder setHitchCallback(HitchCallback hitchCallback) {
            mHitchCallback = hitchCallback;
            return this;
        }

        public Builder setOpenScreenShot(boolean open) {
            mOpenScreenShot = open;
            return this;
        }

        /**
         * The scroll thresholds are stored independently; nothing checks the order of the drop,
         * block and frozen values relative to each other.
         */
        public Builder setScrollBlockTime(long scrollBlockTime) {
            mScrollBlockTime = scrollBlockTime;
            return this;
        }

        public Builder setScrollDropTime(long scrollDropTime) {
            mScrollDropTime = scrollDropTime;
            return this;
        }

        public Builder setScrollFrozenTime(long scrollFrozenTime) {
            mScrollFrozenTime = scrollFrozenTime;
            return this;
        }

        public Builder setTouchBlockTime(long touchBlockTime) {
            mTouchBlockTime = touchBlockTime;
            return this;
        }
    }

    /**
     * Implemented by the caller and passed in through setHitchCallback; it maps an Activity to a
     * boolean.
     */
    public interface HitchCallback {
        boolean isPageEnableDetect(Activity activity);
    }
}
