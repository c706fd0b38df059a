package unnamed;

/**
 * Every hook receives the same ProviderLink and answers with a boolean.
 */
public interface RequestHandler {

    boolean onPreRequest(ProviderLink ProviderLink);

    boolean onPostRequest(ProviderLink ProviderLink);

    boolean onCancel(ProviderLink ProviderLink);
}
