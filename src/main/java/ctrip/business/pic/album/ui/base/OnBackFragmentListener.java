/*
 * Lets a fragment claim the back press; true stops further fragments.
 */
package ctrip.business.pic.album.ui.base;

public interface OnBackFragmentListener {
    boolean onBack();
}
