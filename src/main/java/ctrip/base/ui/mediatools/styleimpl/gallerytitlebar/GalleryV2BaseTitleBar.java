/*
 * Abstract FrameLayout for a gallery title bar. Subclasses draw the bar and report taps through
 * two listener interfaces, one for the back button and one for two action buttons. Callers set the
 * title, its visibility, a custom title view and the button labels through the abstract setters.
 */
package ctrip.base.ui.mediatools.styleimpl.gallerytitlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class GalleryV2BaseTitleBar extends FrameLayout {

    /**
     * 标题栏事件监听
     */
    public interface OnTitleBarEvent {

        /**
         * 后退按钮点击监听
         */
        void onBackBtnClick();
    }

    /**
     * 标题栏条目按钮点击事件
     */
    public interface OnTitleButtonClick {

        /**
         * 标题栏第一按钮(例如"选择","编辑"等)
         */
        void onButton1Click();

        /**
         * 标题栏第二按钮(例如"完成")
         */
        void onButton2Click();
    }

    /**
     * Both shorter constructors chain down to the three-argument one, which alone calls the
     * FrameLayout constructor. The one-argument form ends up passing null attributes and a default
     * style of 0.
     */
    public GalleryV2BaseTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public GalleryV2BaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryV2BaseTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置标题栏事件监听
     */
    public abstract void setOnTitleBarEvent(OnTitleBarEvent event);

    /**
     * 获取按钮点击事件监听
     */
    public abstract void setOnTitleButtonClick(OnTitleButtonClick event);

    /**
     * 设置标题
     */
    public abstract void setTitle(String title);

    /**
     * 设置标题显示隐藏
     */
    public abstract void setTitleShow(boolean show);

    /**
     * 设置标题控件的样式
     */
    public abstract void setTitleRadioShow(boolean show);

    /**
     * 设置标题控件的内容
     */
    public abstract void setTitleBarTitleCustomview(View titleView);

    /**
     * 设置第一按钮的文案
     */
    public abstract void setButton1Text(String text);

    /**
     * 设置第二按钮的文案
     */
    public abstract void setButton2Text(String text);
}
