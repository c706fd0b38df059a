/*
 * An empty interface that a manager must implement to satisfy the matching delegate's type bound.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface TGCRNContainerFrameManagerInterface<T extends View> {

}
