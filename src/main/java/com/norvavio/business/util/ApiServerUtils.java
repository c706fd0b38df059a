/*
 * Supplies API server settings through one shared Server object. getServer creates that object on
 * first use and, on each call, sets its type to Product, whose constants give the base URL and the
 * bastion flag that Server reads back.
 */
package com.norvavio.business.util;

public class ApiServerUtils {

    public static Server server;

    public static Server getServer() {
        if (null == server) {
            server = new Server();
        }

        // Runs on each call, so any type set earlier through setServerType is replaced by Product
        // again.
        EServerType serverType = EServerType.Product;

        server.setServerType(serverType);
        return server;
    }

    public static class Server {
        private EServerType serverType;

        public String getServerBase() {
            // Needs setServerType to have been called first; while serverType is null this throws
            // a NullPointerException.
            return serverType.server;
        }

        public boolean isBastion() {
            return serverType.isBastion;
        }

        public void setServerType(EServerType serverType) {
            this.serverType = serverType;
        }
    }

    public enum EServerType {
        Product(0, "https://api.travel.example/restapi/soa2/10160/json", "ctripstatic_pro", "YOUR_API_KEY", false);


        private int value;

        private String server;

        private String secretKeyFileName;

        private final String apiKey;

        private final boolean isBastion;

        private EServerType(int value, String server, String key, String apiKey, boolean isBastion) {
            this.value = value;
            this.server = server;
            this.secretKeyFileName = key;
            this.apiKey = apiKey;
            this.isBastion = isBastion;
        }

        /**
         * Both branches return Product, so every input value maps to it.
         */
        public static EServerType create(int value) {
            switch (value) {
                case 0:
                    return Product;
                default:
                    return Product;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
