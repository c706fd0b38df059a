/*
 * Root view contract exposing its latest height measure spec to the keyboard delegates.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.view.View;

public interface IKPSRootViewGroup {

    int getLatestHeightMeasureSpec();

    default void bindKPSContainer(View keyboardContainer) {

    }

}
