/*
 * Single-method callback receiving an integer time, a maximum and a float scale.
 */
package ctrip.base.ui.videoeditor.interfaces;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
