/*
 * Contract that maps an image Uri to a resolved Uri, without a Context.
 */
package ctrip.crn.image;

import android.net.Uri;

public interface CRNImageResourceHandler {
    Uri resolveUri(Uri uri);
}
