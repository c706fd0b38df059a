/*
 * A router handler that takes any URL the CRN check accepts and passes it over the bus to start a
 * container, returning true. It returns false for every other URL, leaving them unhandled here.
 */
package unnamed;

import androidx.annotation.NonNull;

import ctrip.android.bus.Bus;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;

public class CrnUriHandler extends CtripUriHandler {
    @Override
    public boolean handleUri(@NonNull CTUriRequest request) {

        if (CtripURLUtil.isCRNURL(request.getUrl())) {
            LogUtil.d("CRNRouter", "CRNRouter handle Uri");
            Bus.callData(request.getContext(), "reactnative/START_CRN_CONTAINER", request.getUrl());
            return true;
        }

        return false;
    }
}
