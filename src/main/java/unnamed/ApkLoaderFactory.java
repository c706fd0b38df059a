/*
 * Builds a CompositeLoader from a fixed array of eight loaders on each get() call. The two APK
 * loaders share one ApkPathHolder, which the constructor creates with argument 5 and seeds with
 * the app's own APK path (sourceDir).
 */
package unnamed;

import android.content.Context;

public class ApkLoaderFactory implements LoaderFactory {
    public final Context context;
    public final ApkPathHolder apkSourceDirs;
    public final int flavor;

    public ApkLoaderFactory(Context context, int flavor) {
        this.context = context;
        this.flavor = flavor;
        // Created once per factory, so every composite returned by get() hands the same holder
        // instance to its APK loaders.
        this.apkSourceDirs = new ApkPathHolder(5);
        apkSourceDirs.add(context.getApplicationInfo().sourceDir);
    }

    @Override
    public LogEntry get() {
        return new CompositeLoader(new LogEntry[] {
                new ApkResourceLoader(context, apkSourceDirs),
                new ApkIconLoader(context, apkSourceDirs),
                new ResourceLoader(),
                new AssetLoader(context),
                new FixedSizeLoader(flavor),
                new LazyLoader(),
                new DefaultLoader(),
                new ResourceLoader()});
    }
}
