/*
 * A bottom bar with close and confirm buttons. It inflates its layout into itself and forwards
 * each button's click to one optional listener.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class CTMultipleVideoEditorBottomConfirmView extends FrameLayout implements View.OnClickListener {

    /**
     * Implemented by the hosting screen to react to the two bottom buttons.
     */
    public interface OnBottomMenuClickListener {
        void onBottomCloseBtnClick();

        void onBottomConfirmBtnClick();
    }

    public View closeBtn;
    public View confirmBtn;
    /**
     * May be null, in which case clicks are ignored.
     */
    public OnBottomMenuClickListener bottomMenuClickListener;

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so the views are built once whichever one is used.
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on this view finds them.
        inflater.inflate(LayoutIds.common_multiple_video_editor_bottom_confirm_view, this, true);
        closeBtn = findViewById(ResourceIds.video_content_editor_bottom_close_btn);
        confirmBtn = findViewById(ResourceIds.video_content_editor_bottom_confirm_btn);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by identity against the stored views. Clicks from any
        // other view do nothing.
        if (v == closeBtn) {
            if (bottomMenuClickListener != null) {
                bottomMenuClickListener.onBottomCloseBtnClick();
            }
        } else if (v == confirmBtn) {
            if (bottomMenuClickListener != null) {
                bottomMenuClickListener.onBottomConfirmBtnClick();
            }
        }
    }

    /**
     * Replaces any earlier listener, and null turns the forwarding off.
     */
    public void setBottomMenuClickListener(OnBottomMenuClickListener listener) {
        this.bottomMenuClickListener = listener;
    }
}
