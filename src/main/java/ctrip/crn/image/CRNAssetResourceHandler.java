/*
 * Contract that maps an asset resource Uri to a resolved Uri using a Context.
 */
package ctrip.crn.image;

import android.content.Context;
import android.net.Uri;

public interface CRNAssetResourceHandler {
    Uri resolveResource(Context context, Uri uri);
}
