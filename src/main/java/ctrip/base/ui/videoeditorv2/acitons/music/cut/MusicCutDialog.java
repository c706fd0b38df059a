/*
 * A bottom dialog lets the user pick a slice of a music track, connecting a MusicCutRangeView to
 * the editor player and to a MusicCutListener. setData passes the track, the longest allowed
 * selection and any earlier start and end to the range view, which reports scrolling back through
 * this dialog. When a drag stops, the player gets the new background-music bounds and replays.
 * Confirm reads the range view's selection and hands it to the listener, while every other way of
 * closing reports a cancel from onDismiss. setData only has an effect after onCreate has found the
 * views, so it must be called after the dialog is shown.
 */
package ctrip.base.ui.videoeditorv2.acitons.music.cut;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.acitons.music.MusicItemModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;

import unnamed.R;

/**
 * Bottom sheet for choosing which slice of a music track to use. It registers with the player on
 * construction and again on each attach, and unregisters when detached, so progress updates only
 * reach it while it is attached.
 */
public class MusicCutDialog extends Dialog implements CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener, DialogInterface.OnDismissListener, EditorPlayerCallback, MusicCutRangeView.OnMusicCutRangeViewListener {

    public EditorPlayerController playerController;
    public CTMultipleVideoEditorBottomConfirmView bottomConfirmView;
    public MusicCutListener cutListener;
    public TextView titleTv;
    public TextView durationTv;
    public TextView startTimeTv;
    public TextView endTimeTv;
    public TextView musicNameTv;
    /**
     * Start and end of the selection as passed to setData, overwritten from the range view on
     * confirm when a listener is set.
     */
    public long selectedStartTime = 0L;
    public long selectedEndTime = 0L;
    public MusicCutRangeView rangeView;
    /**
     * True tells onDismiss to skip the cancel callback. onDismiss resets it to false, so the next
     * showing reports cancels again.
     */
    public boolean cancelNotified;

    public MusicCutDialog(@NonNull Context context, EditorPlayerController playerController) {
        super(context, R.style.CTMultipleVideosEditDialogStyle);
        this.playerController = playerController;
        this.playerController.addEditorPlayerCallback(this);
    }

    /**
     * Must run after setContentView, since every lookup here searches the inflated layout.
     */
    public final void initViews() {
        bottomConfirmView = findViewById(R.id.music_cut_bottom_confirmview);
        bottomConfirmView.setBottomMenuClickListener(this);

        titleTv = (TextView) findViewById(R.id.music_cut_title_tv);
        durationTv = (TextView) findViewById(R.id.music_cut_title_duration_tv);
        startTimeTv = (TextView) findViewById(R.id.music_cut_start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.music_cut_end_time_tv);
        musicNameTv = (TextView) findViewById(R.id.music_cut_music_name_tv);
        rangeView = findViewById(R.id.music_cut_music_range_view);
        rangeView.setOnMusicCutRangeViewListener(this);
    }

    /**
     * Guarded because scroll callbacks and setData can reach it before or without onCreate having
     * found the view.
     */
    public final void updateStartTimeText(long startTime) {
        if (startTimeTv == null) return;
        startTimeTv.setText(MultipleVideoEditorUtil.formatTime(startTime));
    }

    @Override
    public void dismiss() {
        // Any exception from closing the window is swallowed, so callers never see a failed
        // dismiss.
        try {
            super.dismiss();
        } catch (Exception e) {
            // do nothing
        }

    }

    @Override
    public void onBottomCloseBtnClick() {
        //取消
        dismiss();
    }

    @Override
    public void onBottomConfirmBtnClick() {
        //确认
        if (cutListener != null) {
            // The range view's values are read only when a listener exists; otherwise the fields
            // keep what setData stored.
            selectedStartTime = rangeView.getSelectedMusicStartTime();
            selectedEndTime = rangeView.getSelectedMusicEndTime();
            cutListener.onMusicCutConfirm(selectedStartTime, selectedEndTime);
        }
        // Set before dismiss, so onDismiss sees a confirm and does not report a cancel.
        cancelNotified = true;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_multiple_video_editor_select_music_cut_layout);
        initViews();
        // Tapping outside or pressing back closes the dialog, and onDismiss reports that as a
        // cancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CTMultipleVideosEditDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playerController != null) {
            playerController.addEditorPlayerCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerController != null) {
            playerController.removeEditorPlayerCallback(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!cancelNotified) {
            if (cutListener != null) {
                cutListener.onMusicCutCancel();
            }
        }
        cancelNotified = false;
    }

    @Override
    public void onPlayProgressChanged(long totalDuration, long currentTime, long playStartTime) {
        // Forwards player progress so the range view can highlight the bars already played.
        rangeView.onPlayProgressChanged(totalDuration, currentTime, playStartTime);
    }

    @Override
    public void onScrollChange(long startTime) {
        updateStartTimeText(startTime);
    }

    @Override
    public void onScrollStateChanged(boolean stopScroll, long startTime, long endTime) {
        // Only a stopped scroll updates the player, so playback restarts once per drag rather than
        // on every scroll step.
        if (playerController != null && stopScroll) {
            playerController.setBGMStartEndTime(startTime, endTime);
            playerController.rePlay();
        }
    }

    public void setData(MusicItemModel musicItemModel, long maxDuration, long musicStartTime, long musicEndTime) {
        if (musicNameTv != null && musicItemModel != null) {
            selectedStartTime = musicStartTime;
            selectedEndTime = musicEndTime;

            musicNameTv.setText(musicItemModel.getName());
            // Scaled by 1000 so it can be compared with maxDuration and with the start and end
            // times.
            long musicDuration = musicItemModel.getDuration() * 1000L;
            long endTime = musicEndTime;
            // An end of 0 means no earlier selection, so the end becomes the shorter of track and
            // limit; e.g. track 60000 and limit 15000 give 15000.
            if (musicEndTime == 0) {
                if (musicDuration > maxDuration) {
                    endTime = maxDuration;
                } else {
                    endTime = musicDuration;
                }
            }
            String title;
            String subTitle = "";
            // Longer track: a title plus a subtitle with the limit in seconds. Shorter: one title
            // with the seconds. Equal: a plain title with an empty subtitle. The seconds are
            // rounded, so 15400 shows 15 and 15500 shows 16.
            if (musicDuration > maxDuration) {
                title = musicNameTv.getResources().getString(R.string.mul_video_editor_music_player_widget_music_selected_title);
                int seconds = Math.round(maxDuration / 1000.0f);
                subTitle = String.format(musicNameTv.getResources().getString(R.string.mul_video_editor_music_player_widget_music_selected_title_duration), String.valueOf(seconds));
            } else if (musicDuration < maxDuration) {
                int seconds = Math.round(maxDuration / 1000.0f);
                title = String.format(musicNameTv.getResources().getString(R.string.mul_video_editor_music_player_widget_music_selected_title2), String.valueOf(seconds));
            } else {
                title = musicNameTv.getResources().getString(R.string.mul_video_editor_music_player_widget_music_selected_title_equals);
            }

            titleTv.setText(title);
            durationTv.setText(subTitle);
            // The end label shows the whole track length, not the end of the selection.
            endTimeTv.setText(MultipleVideoEditorUtil.formatTime(musicDuration));
            updateStartTimeText(musicStartTime);

            // The dialog's maxDuration becomes the range view's selectionLength, and the track
            // length becomes its maxDuration.
            rangeView.setSpectrumData(musicItemModel.getInnerMusicPath(), musicStartTime, endTime, maxDuration, musicDuration);
        }
    }

    public void setMusicCutListener(MusicCutListener musicCutListener) {
        this.cutListener = musicCutListener;
    }

    /**
     * onMusicCutConfirm fires for the confirm button, and onMusicCutCancel fires for every other
     * dismissal.
     */
    public interface MusicCutListener {
        void onMusicCutCancel();

        void onMusicCutConfirm(long startTime, long endTime);
    }

    @Override
    public void show() {
        // Exceptions while showing are swallowed, as in dismiss.
        try {
            super.show();
        } catch (Exception e) {
            // do nothing
        }
    }
}
