package ctrip.base.ui.videoeditor.model;

/**
 * One thumb of the cut range bar: index 0 is the start, 1 the end; value and pos are x positions
 * in pixels within the bar.
 */
public class VideoThumbModel {

    public int index;
    public float value;
    public float pos;

    /**
     * value and pos stay 0 until set. index has no setter.
     */
    public VideoThumbModel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPos() {
        return pos;
    }

    public void setPos(float pos) {
        this.pos = pos;
    }
}
