/*
 * Holds a show flag and two integer counters, left and right, with no logic.
 */
package ctrip.base.ui.videoplayer.player.model;

public class PageNumInfo {
    public boolean isShow;
    public int leftNum;
    public int rightNum;
}
