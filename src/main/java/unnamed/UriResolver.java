/*
 * Declares one callback that maps a resource Uri to another Uri, given a Context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public interface UriResolver {
    Uri resolveResource(Context context, Uri uri);
}
