/*
 * Holds two AnchorInfo slots in static fields that every caller shares. setAnchors replaces both
 * together, and each getter returns null until setAnchors has first run.
 */
package unnamed;

public class BottomSheetHolder {
    public static AnchorInfo primaryAnchor;

    public static AnchorInfo secondaryAnchor;

    public static AnchorInfo getPrimaryAnchor() {
        return primaryAnchor;
    }

    public static AnchorInfo getSecondaryAnchor() {
        return secondaryAnchor;
    }

    public static void setAnchors(AnchorInfo anchorInfo, AnchorInfo anchorInfo2) {
        primaryAnchor = anchorInfo;
        secondaryAnchor = anchorInfo2;
    }

    public interface AnchorInfo {
        float getAnchoredPoint();

        int getExpandedHeight();

        boolean ignoreAnchored();
    }
}
