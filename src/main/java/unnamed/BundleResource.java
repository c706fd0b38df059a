package unnamed;

import ctrip.android.bundle.framework.BundleException;

import java.io.InputStream;

/**
 * A bundle resource with a location that loads its content from a stream.
 */
public interface BundleResource {

    /**
     * Get the resource location
     *
     * @return the resource location
     */
    public String getLocation();

    /**
     * @param in input stream of the bundle resource
     * @throws ctrip.android.bundle.framework.BundleException throws it if error happened.
     */
    public void loadFrom(InputStream in) throws BundleException;
}
