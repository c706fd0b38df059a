/*
 * Declares no methods; it serves as the second bound on U in
 * AdapterMapMarkersContainerManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface AdapterMapMarkersContainerManagerInterface<T extends View> {
}
