package unnamed;

/**
 * The resolver FontRegistry.getDefaultResolver would give; none is set, so it gives null.
 */
public interface DefaultResolver {
}
