package unnamed;

/**
 * The SOA gateway settings of the HTTP client: the test sub-environment requests go to.
 */
public interface ClientConfig {
    /**
     * Gives the name of the test sub-environment that the HTTP client sends requests to.
     */
    String getSubEnv();
}
