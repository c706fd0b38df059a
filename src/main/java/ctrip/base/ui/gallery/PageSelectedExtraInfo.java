/*
 * Carries a bottom padding value that goes with a selected page.
 */
package ctrip.base.ui.gallery;

public class PageSelectedExtraInfo {
    public int paddingBottom;
}
