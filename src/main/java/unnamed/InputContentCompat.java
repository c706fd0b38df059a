/*
 * Represents content an input method commits (a content URI, a clip description and an optional
 * link URI) behind the ContentInfo interface. On API 25 and later it delegates to the platform
 * InputContentInfo; below that it stores the three values itself. The outer class forwards each
 * getter and requestPermission to impl. wrap turns a platform object into this class, and
 * getNativeInfo hands it back.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class InputContentCompat {
    public final ContentInfo impl;

    /**
     * Picks the implementation from the running SDK level, so callers pass the same arguments on
     * any version.
     */
    public InputContentCompat(@NonNull Uri contentUri, @NonNull ClipDescription description, @Nullable Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new ApiLevel25ContentInfo(contentUri, description, linkUri);
        } else {
            this.impl = new LegacyContentInfo(contentUri, description, linkUri);
        }
    }

    public InputContentCompat(@NonNull ContentInfo impl) {
        this.impl = impl;
    }

    @Nullable
    public static InputContentCompat wrap(@Nullable Object inputContentInfo) {
        if (inputContentInfo == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 25) {
            return null;
        }
        return new InputContentCompat(new ApiLevel25ContentInfo(inputContentInfo));
    }

    @NonNull
    public Uri getContentUri() {
        return this.impl.getContentUri();
    }

    @NonNull
    public ClipDescription getDescription() {
        return this.impl.getDescription();
    }

    @Nullable
    public Uri getLinkUri() {
        return this.impl.getLinkUri();
    }

    public void requestPermission() {
        this.impl.requestPermission();
    }

    @Nullable
    public Object getNativeInfo() {
        // Null on the stored-values path; the platform object on API 25 and later.
        return this.impl.getInputContentInfo();
    }

    public static final class LegacyContentInfo implements ContentInfo {
        @NonNull
        public final Uri contentUri;
        @NonNull
        public final ClipDescription description;
        @Nullable
        public final Uri linkUri;

        public LegacyContentInfo(@NonNull Uri contentUri, @NonNull ClipDescription description, @Nullable Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return this.description;
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public void requestPermission() {
        }

        @Override
        @Nullable
        public Object getInputContentInfo() {
            return null;
        }
    }

    @RequiresApi(25)
    public static final class ApiLevel25ContentInfo implements ContentInfo {
        @NonNull
        public final InputContentInfo info;

        public ApiLevel25ContentInfo(@NonNull Uri contentUri, @NonNull ClipDescription description, @Nullable Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }

        /**
         * The cast happens here, for objects passed through wrap.
         */
        public ApiLevel25ContentInfo(@NonNull Object o) {
            this.info = (InputContentInfo) o;
        }

        @Override
        @NonNull
        public Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        @NonNull
        public ClipDescription getDescription() {
            return this.info.getDescription();
        }

        @Override
        @Nullable
        public Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public void requestPermission() {
            this.info.requestPermission();
        }

        @Override
        @NonNull
        public Object getInputContentInfo() {
            return this.info;
        }
    }

    /**
     * Shared surface for both paths. getInputContentInfo is nullable because the stored-values
     * path has no platform object.
     */
    public interface ContentInfo {
        @Nullable
        Object getInputContentInfo();

        @NonNull
        Uri getContentUri();

        void requestPermission();

        @Nullable
        Uri getLinkUri();

        @NonNull
        ClipDescription getDescription();
    }
}
