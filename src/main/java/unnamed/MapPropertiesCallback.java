/*
 * Lets a map view deliver its MapProperties later, rather than returning them.
 */
package unnamed;

/**
 * Receives a map view's current properties.
 */
public interface MapPropertiesCallback {
    void onMapPropertiesGet(MapProperties status);
}
