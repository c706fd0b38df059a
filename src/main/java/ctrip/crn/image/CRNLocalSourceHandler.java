package ctrip.crn.image;

import android.content.Context;

/**
 * Resolves the drawable a page's local image source names, for names the app's own resources do
 * not have.
 */
public interface CRNLocalSourceHandler {
    /** The drawable's resource id, 0 when none is found. */
    int resolveResourceId(Context context, String name);
}
