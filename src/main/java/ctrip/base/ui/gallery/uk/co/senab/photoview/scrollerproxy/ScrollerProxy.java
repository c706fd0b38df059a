package ctrip.base.ui.gallery.uk.co.senab.photoview.scrollerproxy;

/**
 * The fling scroller the photo view drives, behind one interface whatever scroller implements it.
 */
public abstract class ScrollerProxy {

    /**
     * True while a fling is still moving; callers then read getCurrX and getCurrY for the new
     * position.
     */
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
