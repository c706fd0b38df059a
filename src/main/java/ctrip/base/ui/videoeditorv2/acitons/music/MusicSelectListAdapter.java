/*
 * Backs the music picker's RecyclerView, where setDataList puts a synthetic "no music" entry at
 * position 0 ahead of the real tracks. Each bind compares the row's id with the dialog's currently
 * playing track to show the selected mask and playing icon, and with selectedMusicId to show a
 * loading spinner. A tap either reports the choice at once (the no-music row, or a track whose
 * file is already complete) or records selectedMusicId and starts a download. The download result
 * is applied only if that same id is still pending when it reaches the UI thread. Every path ends
 * in notifyDataSetChanged, so all rows rebind from this shared state.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadManager;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ToastUtil;

public class MusicSelectListAdapter extends RecyclerView.Adapter<MusicSelectListAdapter.MusicSelectItemViewHolder> {

    public MusicSelectDialog dialog;
    /**
     * Id of the track whose download is pending, or null when none is. Only one can be pending: a
     * newer tap overwrites it, so the older download's result later fails the id check and is
     * dropped.
     */
    public String selectedMusicId;

    public List<MusicItemModel> dataList = new ArrayList<>();

    public MusicSelectListEventListener eventListener;

    /**
     * Scales the model duration by 1000 before MultipleVideoEditorUtil.formatTime formats it, so a
     * duration of 90 is passed on as 90000.
     */
    public static String formatDuration(long duration) {
        return MultipleVideoEditorUtil.formatTime(duration * 1000);
    }

    /**
     * The three boolean queries decide whether a finished download is still applied. onItemClick
     * fires on every accepted tap. OnMusicSelectedSuccess carries the local file path, which is
     * null for the no-music entry.
     */
    public interface MusicSelectListEventListener {
        boolean isDialogShowing();

        boolean isMainViewForeground();

        boolean isGenerateVideoing();

        void onItemClick(MusicItemModel musicItemModel, int index);

        void OnMusicSelectedSuccess(MusicItemModel musicItemModel, String downLoadFileFullPath);
    }

    public MusicSelectListAdapter(MusicSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Rebuilds the list in place with the synthetic entry (fixed id "id_innerIsNoMusic") at index
     * 0, so a null or empty input still leaves one row. The method does not notify the adapter
     * itself.
     */
    public void setDataList(List<MusicItemModel> musicItemModels) {
        dataList.clear();

        MusicItemModel innerIsNoMusicItem = new MusicItemModel();
        innerIsNoMusicItem.setId("id_innerIsNoMusic");
        innerIsNoMusicItem.setInnerIsNoMusic(true);

        dataList.add(innerIsNoMusicItem);

        if (musicItemModels != null) {
            dataList.addAll(musicItemModels);
        }
    }

    /**
     * Returns the live backing list, so changes made through it change what the adapter shows.
     */
    public List<MusicItemModel> getDataList() {
        return dataList;
    }

    public void setMusicSelectListEventListener(MusicSelectListEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    @NonNull
    public MusicSelectItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicSelectItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_select_music_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicSelectItemViewHolder holder, final int position) {

        // Selection is matched by id, not by reference, so a different model object with the same
        // id still counts as playing.
        MusicItemModel currentPlayMusic = dialog.getCurrentMusicItemModel();

        final MusicItemModel musicItemModel = dataList.get(position);
        // A playing track with a null id never marks any row selected. showLoading depends only on
        // the pending download id, so a row can be both loading and not selected.
        final boolean selected = currentPlayMusic != null && currentPlayMusic.getId() != null && currentPlayMusic.getId().equals(musicItemModel.getId());
        boolean showLoading = selectedMusicId != null && selectedMusicId.equals(musicItemModel.getId());


        // Holders are recycled, so every branch below sets each view's visibility explicitly;
        // otherwise a reused holder would keep the previous row's state.
        if (musicItemModel.isInnerIsNoMusic()) {
            holder.musicNameLayout.setVisibility(View.GONE);
            holder.noMusicLayout.setVisibility(View.VISIBLE);
        } else {
            holder.musicNameLayout.setVisibility(View.VISIBLE);
            holder.noMusicLayout.setVisibility(View.GONE);
            holder.nameText.setText(musicItemModel.getName());
            holder.timeText.setText(formatDuration(musicItemModel.getDuration()));
        }


        // The selected background is built fresh on each bind, and the duration text is hidden
        // while the mask covers the row.
        if (selected) {
            holder.selectedMask.setBackground(createSelectedBackground());
            holder.selectedMask.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.selectedMask.setVisibility(View.GONE);
        }

        if (selected) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        if (showLoading) {
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // The listener captures selected and position as they were at bind time. This stays
        // correct because every selection change calls notifyDataSetChanged, which rebinds.
        // Tapping the already-playing row does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selected) {
                    return;
                }

                onClickItem(musicItemModel, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Handles three cases: the no-music entry, a track whose file is already fully downloaded, and
     * a track that still has to be downloaded.
     */
    public void onClickItem(final MusicItemModel musicItemModel, int index) {

        // Clearing selectedMusicId here makes any download still in flight fail the id check, so
        // it cannot override the no-music choice.
        if (musicItemModel.isInnerIsNoMusic()) {
            selectedMusicId = null;
            if (eventListener != null) {
                eventListener.onItemClick(musicItemModel, index);
                eventListener.OnMusicSelectedSuccess(musicItemModel, null);
            }
            notifyDataSetChanged();
        } else {
            // A non-empty result is the full path of a completed download. TextUtils.isEmpty
            // treats null and "" alike as not downloaded.
            String fileFullPath = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(musicItemModel.fetchDownLoadDirPath(), musicItemModel.fetchDownLoadUrl());
            if (!TextUtils.isEmpty(fileFullPath)) {//已经下载好了，直接使用
                selectedMusicId = null;
                if (eventListener != null) {
                    eventListener.onItemClick(musicItemModel, index);
                    eventListener.OnMusicSelectedSuccess(musicItemModel, fileFullPath);
                }
                notifyDataSetChanged();
            } else {
                // 下载音乐，然后更新
                selectedMusicId = musicItemModel.getId();
                if (eventListener != null) {
                    eventListener.onItemClick(musicItemModel, index);
                }

                // Notifying before the download starts lets the tapped row show its loading
                // spinner right away.
                notifyDataSetChanged();
                // The download result may arrive off the main thread, so it is moved to the UI
                // thread before touching selectedMusicId or the adapter.
                CTVideoEditorFileDownLoadManager.getInstance().addDownLoadTask(musicItemModel, new CTVideoEditorFileDownLoadManager.OnFileDownLoadListener<MusicItemModel>() {
                    @Override
                    public void onResult(final MusicItemModel downLoadTaskModel, final String downLoadFileFullPath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (eventListener == null) {
                                    return;
                                }

                                // Drops stale results. For example, tap A then B: selectedMusicId
                                // is B, so A's result is ignored, and B's result then clears the
                                // marker and is applied.
                                if (selectedMusicId != null && selectedMusicId.equals(downLoadTaskModel.getId())) {
                                    selectedMusicId = null;
                                    // The pending marker is cleared whenever the ids match.
                                    // Success is delivered only if the dialog is showing, the main
                                    // view is in the foreground and no video is being generated;
                                    // otherwise the result is dropped without a message. An empty
                                    // path means the download failed and shows a toast.
                                    if (eventListener.isDialogShowing()) {
                                        if (eventListener.isMainViewForeground()) {
                                            if (!eventListener.isGenerateVideoing()) {
                                                if (TextUtils.isEmpty(downLoadFileFullPath)) {
                                                    ToastUtil.show("下载失败了，请选择其他音乐");
                                                } else {
                                                    eventListener.OnMusicSelectedSuccess(musicItemModel, downLoadFileFullPath);
                                                }
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Builds a rounded outline with 7.3dp corners and a 2dp white stroke. No fill colour is set.
     */
    private GradientDrawable createSelectedBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2), Color.WHITE);
        return gradientDrawable;
    }


    /**
     * Looks up the row's child views once per holder so that binds only toggle and fill them.
     */
    public class MusicSelectItemViewHolder extends RecyclerView.ViewHolder {

        public View noMusicLayout;
        public View musicNameLayout;
        public TextView nameText;
        public TextView timeText;

        public View loadingView;

        public View selectedMask;

        public View playingIcon;

        public MusicSelectItemViewHolder(@NonNull View itemView) {
            super(itemView);
            noMusicLayout = itemView.findViewById(ResourceIds.select_music_item_no_music_layout);
            musicNameLayout = itemView.findViewById(ResourceIds.select_music_item_music_name_layout);
            nameText = itemView.findViewById(ResourceIds.select_music_item_music_name_tv);
            timeText = itemView.findViewById(ResourceIds.select_music_item_music_time_tv);
            loadingView = itemView.findViewById(ResourceIds.select_music_item_loading);


            selectedMask = itemView.findViewById(ResourceIds.select_music_item_selected_mask);
            playingIcon = itemView.findViewById(ResourceIds.select_music_playing_icon);
        }
    }
}
