/*
 * Wraps a TXEditorPlayerView and exposes its playback, seeking, trimming, filter, paster and
 * export operations, most by forwarding each call unchanged. setVideoParam is the entry point: it
 * loads the media list, shows the seek bar, turns on looping, starts playback and builds the video
 * info provider from the view's editor. Until it runs, getVideoInfoProvider returns null. Two
 * methods add logic of their own: a progress ratio and sticker visibility driven by the play time.
 * onDestroy releases both the view and the provider.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.graphics.Bitmap;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.tx.IVideoGenerateListener;
import ctrip.base.ui.videoeditorv2.player.tx.Paster;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;

import java.util.List;

public class EditorPlayerController {

    public TXEditorPlayerView playerView;

    /**
     * Null until setVideoParam runs; onDestroy checks for that before releasing it.
     */
    public TXVideoInfoProvider videoInfoProvider;

    public EditorPlayerController(TXEditorPlayerView playerView) {
        this.playerView = playerView;
    }

    public void addEditorPlayerCallback(EditorPlayerCallback callback) {
        playerView.addEditorPlayerCallback(callback);
    }

    public void addOnPlayerStateCallback(TXEditorPlayerView.OnPlayerStateCallback callback) {
        playerView.addOnPlayerStateCallback(callback);
    }

    public void cancelGenerate() {
        playerView.cancelGenerate();
    }

    public boolean generateVideo(long startTime, long endTime, int width, int height, String outPutPath, IVideoGenerateListener videoGenerateListener) {
        return playerView.generateVideo(startTime, endTime, width, height, outPutPath, videoGenerateListener);
    }

    public PlayerState getCurrentState() {
        return playerView.getCurrentState();
    }

    public long getCurrentTime() {
        return playerView.getCurrentTime();
    }

    public long getEndTime() {
        return playerView.getEndTime();
    }

    /**
     * Divides the current time by total time minus start time. With total 10000, start 2000 and
     * current 4000 the result is 4000/8000 = 0.5. When the difference is zero or negative it
     * returns 0 instead of dividing.
     */
    public float getPlayProgressAfterCut() {
        long totalTime = playerView.getTotalTime();
        long currentTime = playerView.getCurrentTime();
        long startTime = playerView.getStartTime();
        long stagePlayDuration = totalTime - startTime;
        if (stagePlayDuration > 0) {
            return (float) currentTime / (float) (stagePlayDuration);
        } else {
            return 0;
        }
    }

    public TXEditorPlayerView getPlayerView(){
        return playerView;
    }

    /**
     * Returns the total time at index 0 and the current time at index 1.
     */
    public long[] getProgressTimes() {
        return new long[]{
                playerView.getTotalTime(), playerView.getCurrentTime()
        };
    }

    public long getStartTime() {
        return playerView.getStartTime();
    }

    public long getTotalTime() {
        return playerView.getTotalTime();
    }

    public long getVideoDurationAfterCut() {
        return playerView.getVideoDurationAfterCut();
    }

    public VideoEditView getVideoEditView() {
        return playerView.getVideoEditView();
    }

    public TXVideoInfoProvider getVideoInfoProvider() {
        return videoInfoProvider;
    }

    public boolean isGenerateVideoing() {
        return playerView.isGenerateVideoing();
    }

    public void lazySeek(long time){
        playerView.seekLazy(time);
    }

    /**
     * Unlike release, this also frees the info provider.
     */
    public void onDestroy(){
        playerView.release();
        if (videoInfoProvider != null){
            videoInfoProvider.release();
        }
    }

    public void onPause(){
        playerView.pause();
    }

    public void pause(){
        playerView.pause();
    }

    public void play(){
        playerView.play();
    }

    public void rePlay() {
        playerView.rePlay();
    }

    public void refreshCurrentFrame(){
        playerView.refreshCurrentFrame();
    }

    /**
     * Shows or hides each sticker for a play time. A value of -1 means the current time, and the
     * time is first clamped into the start..end range. A sticker with start and end both 0 is
     * visible at any time. Otherwise it is visible when the time lies inside its inclusive range,
     * so a time of 3000 still shows a 1000..3000 sticker. Each sticker's selected flag is passed
     * along unchanged.
     */
    public void refreshStickerVisibilityStateByPlayProgress(long updatePlayTime) {
        if (updatePlayTime == -1) {
            updatePlayTime = getCurrentTime();
        }
        //小于裁剪start的那部分不做播放内容的逻辑 这里手动修改成开始时间
        if (updatePlayTime < getStartTime()) {
            updatePlayTime = getStartTime();
        }
        //大于裁剪end的那部分不做播放内容的逻辑 这里手动修改成结束时间
        if (updatePlayTime > getEndTime()) {
            updatePlayTime = getEndTime();
        }
        List<CTImageEditEditStickerV2View> stickerList = getVideoEditView().getAllStickersV2();
        for (CTImageEditEditStickerV2View stickerView : stickerList) {
            boolean isSelected = stickerView.getStickerItemModel().innerGetAttribute().isSelected();
            boolean update = false;
            // Start and end both zero is treated as no time limit, not as a zero-length window.
            if(stickerView.getStartTime() == 0 && stickerView.getEndTime() == 0){
                update = true;
            }else {
                if (updatePlayTime >= stickerView.getStartTime() && updatePlayTime <= stickerView.getEndTime()) {
                    update = true;
                }
            }
            stickerView.setSelfVisibility(update, isSelected);
        }
    }

    public void release(){
        playerView.release();
    }

    public void removeEditorPlayerCallback(EditorPlayerCallback callback){
        playerView.removeEditorPlayerCallback(callback);
    }

    public void removePlayerStateCallback(TXEditorPlayerView.OnPlayerStateCallback callback){
        playerView.removePlayerStateCallback(callback);
    }

    public void seek(long time){
        playerView.seek(time);
    }

    public void setBGMStartEndTime(long start, long end) {
        playerView.setBGMStartEndTime(start, end);
    }

    public void setFilter(Bitmap bitmap) {
        playerView.setFilter(bitmap);
    }

    public void setFilterStrength(float filterStrength) {
        playerView.setFilterStrength(filterStrength);
    }

    public void setLooping(boolean looping){
        playerView.setLooping(looping);
    }

    public void setPasterList(List<Paster> mPasterList) {
        playerView.setPasterList(mPasterList);
    }

    public void setPlayRange(long startTime, long endTime, boolean needPlay){
        playerView.setPlayRange(startTime, endTime, needPlay);
    }

    public void setPlayerViewSeekBarVisible(boolean visible){
        playerView.setSeekBarVisible(visible);
    }

    /**
     * The params are set on the view first, and only then is the provider built from the view's
     * editor and the same list, so it sees the newly loaded media.
     */
    public void setVideoParam(List<CTMultipleVideoEditorAssetItem> mediaList){
        playerView.setVideoPlayerParams(mediaList, true);
        playerView.setSeekBarVisible(true);
        playerView.setLooping(true);
        playerView.play();
        videoInfoProvider = new TXVideoInfoProvider(playerView.getTXVideoEditer(), mediaList);
    }

    public void setVideoVolume(float volume) {
        playerView.setVolume(volume);
    }
}
