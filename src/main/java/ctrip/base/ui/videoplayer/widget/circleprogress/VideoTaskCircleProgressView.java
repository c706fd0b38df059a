/*
 * A compound view that forms the progress dialog's content: a CircleProgress, a title text and a
 * cancel button, inflated from one layout. Each constructor calls initView, so the child fields
 * are set before any setter runs. Each setter then goes straight to its child view.
 */
package ctrip.base.ui.videoplayer.widget.circleprogress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class VideoTaskCircleProgressView extends FrameLayout {

    public CircleProgress circleProgress;
    public TextView titleView;
    public View cancelButton;

    public VideoTaskCircleProgressView(@NonNull Context context) {
        super(context);

        initView();
    }

    public VideoTaskCircleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public VideoTaskCircleProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        // Inflating with attachToRoot true returns this FrameLayout itself, so the background set
        // below applies to the whole view.
        View contentView = LayoutInflater.from(getContext()).inflate( LayoutRes.common_video_task_circle_progress_layout, this, true);
        circleProgress = (CircleProgress)contentView.findViewById(ViewIds3.circleprogress_view);
        titleView = (TextView)contentView.findViewById(ViewIds3.circleprogress_title_tv);
        cancelButton = contentView.findViewById(ViewIds3.circleprogress_close_btn);

        GradientDrawable bg = new GradientDrawable();
        bg.setGradientType(GradientDrawable.RECTANGLE);
        // A rounded rectangle with a 7.3dp corner radius, built in code rather than from a
        // drawable resource.
        bg.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        bg.setColor(Color.parseColor("#BF000000"));

        contentView.setBackground(bg);
    }

    public void setProgress(int progress){
        // CircleProgress ignores values outside 0..100.
        this.circleProgress.setProgress(progress);
    }

    public void setTitle(String title){
        this.titleView.setText(title);
    }

    public void setOnCancelBtnClickListener(View.OnClickListener listener){
        this.cancelButton.setOnClickListener(listener);
    }

    public void setShowCancelBtn(boolean isShow) {
        // INVISIBLE rather than GONE keeps the button's space, so the title and ring do not shift
        // when it is hidden.
        this.cancelButton.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }
}
