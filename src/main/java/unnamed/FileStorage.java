/*
 * Storage provider with a fixed name that keeps its entries in a plain in-memory HashMap. The map
 * is exposed as a public field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FileStorage implements StorageProvider {
    public final Map<String, Object> data = new HashMap<>();

    public FileStorage() {
    }

    @Override
    public String getName() {
        return "FILESTORAGE";
    }
}
