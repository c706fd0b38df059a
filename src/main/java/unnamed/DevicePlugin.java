package unnamed;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

/**
 * Bridge plugin "Device_a" of the app's H5 container (the device's information). The container
 * makes it, registers it under deviceTag and keeps it in its plugin list; the page-side calls it
 * answers are not in these files, so it offers none yet.
 */
public class DevicePlugin extends H5Plugin {

    public static String deviceTag = "Device_a";

    public DevicePlugin(H5Container container) {
        super(container);
    }
}
