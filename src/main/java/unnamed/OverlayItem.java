/*
 * Exposes the adapter overlay held by OverlayWrapper through getItem, typed by the generic
 * parameter T.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.COverlayOptions;

public class OverlayItem<T> extends OverlayWrapper<T> {
	public OverlayItem(){}
	public OverlayItem(T adapterOverlay, COverlayOptions overlayOptions) {
		super(adapterOverlay, overlayOptions);
	}

	public T getItem(){
		return getAdapterOverlay();
	}

}
