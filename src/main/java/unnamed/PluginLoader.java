/*
 * Contract for a plugin loader: state queries, install and uninstall that may throw I/O or
 * reflection exceptions, parsing a file plus input stream into a LoadedPlugin, and reset.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public interface PluginLoader {

    boolean isEnabled();

    boolean isLoaded();

    File getFile();

    void install() throws IOException, IllegalAccessException,
        InstantiationException, NoSuchFieldException,
        NoSuchMethodException, InvocationTargetException;

    void uninstall() throws IOException, IllegalAccessException,
        InstantiationException, NoSuchFieldException,
        NoSuchMethodException, InvocationTargetException;

    LoadedPlugin parse(File zip, InputStream is) throws IOException;

    void reset();

    boolean isValid();

}
