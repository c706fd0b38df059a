/*
 * Generic single-method callback passing a data item, an extra value and an integer position.
 */
package ctrip.base.ui.videoeditor.interfaces;

public interface ShootVideoCallback<T, V> {
    void onSingleCallback(final T data, V extra, int position);
}
