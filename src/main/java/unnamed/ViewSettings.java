package unnamed;

/**
 * Settings holder of an ExtendedView engine; the engine runs with its defaults.
 */
public class ViewSettings {
}
