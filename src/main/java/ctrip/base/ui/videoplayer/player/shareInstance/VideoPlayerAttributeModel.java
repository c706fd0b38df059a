/*
 * Pairs one player with a bitmap slot and a random UUID string that the instance manager uses as
 * its map key.
 */
package ctrip.base.ui.videoplayer.player.shareInstance;

import android.graphics.Bitmap;

import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;

import java.util.UUID;

public class VideoPlayerAttributeModel {

    public AbstractPlayer mediaPlayer;

    public Bitmap bitmap;

    public String playerId;

    /**
     * Each model gets its own fresh random ID here, even when two models wrap the same player.
     */
    public VideoPlayerAttributeModel(AbstractPlayer mediaPlayer) {
        this.playerId = UUID.randomUUID().toString();
        this.mediaPlayer = mediaPlayer;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public AbstractPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getPlayerID() {
        return playerId;
    }
}
