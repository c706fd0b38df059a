package unnamed;

import javax.net.ssl.SSLContext;

/**
 * One business (IM, server push) using the shared socket layer: its id (the business type its
 * sockets are opened for) and the SSL context its secure connections use.
 */
public class BusinessConfig {

    private final String id;
    private final SSLContext sslContext;

    /**
     * Private, so instances come only from Builder.build().
     */
    private BusinessConfig(Builder builder) {
        this.id = builder.id;
        // Either field is null when the builder never set it; for a null context BusinessManager
        // uses the default SSL factory.
        this.sslContext = builder.sslContext;
    }

    public String getId() {
        return id;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    public static class Builder {
        private String id;
        private SSLContext sslContext;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setSslContext(SSLContext sslContext) {
            this.sslContext = sslContext;
            return this;
        }

        public BusinessConfig build() {
            return new BusinessConfig(this);
        }
    }
}
