package unnamed;

/**
 * The Baidu map adapter's name for MapFeatureGate: init, getCuid and isSupported are its
 * members.
 */
public class CuidProvider extends MapFeatureGate {
}
