package unnamed;

import java.util.List;

/**
 * The dev tools proxy rules that apply to requests whose url contains url.
 */
public class ProxyGroup {

    /**
     * A substring match, so a short url covers many requests.
     */
    public String url;

    public List<ProxyRule> rules;
}
