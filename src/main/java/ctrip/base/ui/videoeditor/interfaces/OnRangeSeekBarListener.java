/*
 * Callback contract for a ShootRangeSeekBarView, where each of its four methods receives the view,
 * an integer index and a float value, at creation and at the start, during and end of a seek.
 */
package ctrip.base.ui.videoeditor.interfaces;

import ctrip.base.ui.videoeditor.view.ShootRangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(ShootRangeSeekBarView rangeSeekBarView, int index, float value);
    void onSeek(ShootRangeSeekBarView rangeSeekBarView, int index, float value);
    void onSeekStart(ShootRangeSeekBarView rangeSeekBarView, int index, float value);
    void onSeekStop(ShootRangeSeekBarView rangeSeekBarView, int index, float value);
}
