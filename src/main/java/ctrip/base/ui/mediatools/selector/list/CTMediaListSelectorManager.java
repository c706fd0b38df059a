/*
 * Holds selector params in a process-wide static map so a fragment can reach them through a string
 * id in its arguments instead of storing the objects in its Bundle. createFragment stores the
 * params under a fresh random UUID; the fragment reads them back in onCreateView and removes them
 * once its activity finishes.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.os.Bundle;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CTMediaListSelectorManager {

    public static final Map<String, CTMediaSelectorParams> paramsMap = new HashMap<>();

    public static CTMediaSelectorParams getParams(String paramsId) {
        return paramsId == null ? null : paramsMap.get(paramsId);
    }

    public static void removeParams(String paramsId) {
        if (paramsId != null) {
            paramsMap.remove(paramsId);
        }
    }

    public static void putParams(String paramsId, CTMediaSelectorParams params) {
        paramsMap.put(paramsId, params);
    }

    public static CTMediaListSelectorFragment createFragment(CTMediaSelectorParams params) {
        CTMediaListSelectorFragment fragment = new CTMediaListSelectorFragment();
        String paramsId = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        bundle.putString("selector_params_id", paramsId);
        fragment.setArguments(bundle);
        putParams(paramsId, params);
        return fragment;
    }
}
