/*
 * Shows a bottom-sheet dialog with two 0–100 seek bars, one for the original video volume and one
 * for the background music volume. Dragging either bar sends a 0.0–1.0 fraction to the listener
 * for live preview. Confirm sends both fractions through onConfirm and sets confirmed, so the
 * dismiss handler skips onCancel. Every other dismissal, such as the close button, an outside tap
 * or back, reports onCancel. show and dismiss swallow exceptions.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;

import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.StyleIds;

/**
 * 音量调节dialog界面
 */
public class MusicVolumeDialog extends Dialog implements CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener,
        DialogInterface.OnDismissListener {

    public CTMultipleVideoEditorBottomConfirmView bottomConfirmView;
    public SeekBar videoVolumeSeekBar;
    public SeekBar musicVolumeSeekBar;
    public TextView videoVolumeText;
    public TextView musicVolumeText;
    /**
     * Progress is a percentage: a bar at 35 stands for a volume of 0.35.
     */
    public final int maxProgress = 100;

    public MusicVolumeListener listener;
    /**
     * Set only by the confirm button and reset in onDismiss, so each showing of the dialog starts
     * unconfirmed.
     */
    public boolean confirmed;

    public interface MusicVolumeListener {
        void onPlayMusicVolumeChange(float volume);

        void onPlayVideoVolumeChange(float volume);

        void onCancel();

        void onConfirm(float videoVolume, float musicVolume);
    }

    public MusicVolumeDialog(@NonNull Context context) {
        super(context, StyleIds.CTMultipleVideosEditDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.common_multiple_video_editor_select_music_volume_layout);
        bottomConfirmView = findViewById(ResourceIds.music_volume_bottom_confirmview);
        videoVolumeSeekBar = findViewById(ResourceIds.music_volume_video_volume_seekbar);
        musicVolumeSeekBar = findViewById(ResourceIds.music_volume_bgm_volume_seekbar);
        videoVolumeSeekBar.setMax(maxProgress);
        musicVolumeSeekBar.setMax(maxProgress);
        videoVolumeText = findViewById(ResourceIds.music_volume_video_volume_progress_tv);
        musicVolumeText = findViewById(ResourceIds.music_volume_bgm_volume_progress_tv);
        bottomConfirmView.setBottomMenuClickListener(this);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(this);

        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(StyleIds.CTMultipleVideosEditDialogAnimation);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Listeners are bound after the view lookups because their callbacks write to the progress
        // text views.
        bindSeekBarListeners();
    }

    public final void bindSeekBarListeners() {
        videoVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                videoVolumeText.setText(String.valueOf(progress));

                if (listener != null) {
                    // fromUser is ignored, so a setProgress call from setVolume also reaches the
                    // listener whenever the value changes.
                    listener.onPlayVideoVolumeChange(progress / (float) maxProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        musicVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                musicVolumeText.setText(String.valueOf(progress));

                if (listener != null) {
                    listener.onPlayMusicVolumeChange(progress / (float) maxProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBottomCloseBtnClick() {
        dismiss();
    }

    @Override
    public void onBottomConfirmBtnClick() {
        // Reads the bars directly rather than the last values sent to the listener, so the
        // confirmed volumes match what is on screen.
        float videoVolume = videoVolumeSeekBar.getProgress() / (float) maxProgress;
        float musicVolume = musicVolumeSeekBar.getProgress() / (float) maxProgress;

        if (listener != null) {
            listener.onConfirm(videoVolume, musicVolume);
        }

        // Must be set before dismiss(); onDismiss uses it to skip onCancel.
        confirmed = true;
        dismiss();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            // empty
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // empty
        }
    }

    /**
     * The views exist only after onCreate, so call this after the dialog has been shown. The cast
     * truncates: 0.456 becomes progress 45, and a value above 1.0 is clamped by the SeekBar to its
     * max of 100.
     */
    public void setVolume(float videoVolume, float musicVolume) {
        int videoProgress = (int) (videoVolume * maxProgress);
        int musicProgress = (int) (musicVolume * maxProgress);
        videoVolumeSeekBar.setProgress(videoProgress);
        musicVolumeSeekBar.setProgress(musicProgress);
        videoVolumeText.setText(String.valueOf(videoProgress));
        musicVolumeText.setText(String.valueOf(musicProgress));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports onCancel only for dismissals that did not come through confirm, then resets the
        // flag for the next showing.
        if (!confirmed) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        confirmed = false;
    }

    public void setMusicVolumeListener(MusicVolumeListener listener) {
        this.listener = listener;
    }
}
