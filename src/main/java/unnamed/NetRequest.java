package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor copies the builder's entries, so later builder calls don't reach a built
 * request. Byte arrays themselves are shared, not copied.
 */
public final class NetRequest implements HttpRequestInfo {
    public Bundle params = new Bundle();
    public Bundle headers = new Bundle();
    public Map extras = new HashMap();
    public Map<String, byte[]> bytesParams = new HashMap();
    public String url;
    public int connectTimeout;
    public int readTimeout;

    public NetRequest(Builder builder) {
        this.url = builder.url;
        this.params.putAll(builder.params);
        this.headers.putAll(builder.headers);
        this.extras.putAll(builder.extras);
        this.bytesParams.putAll(builder.bytesParams);
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    @Override
    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public final int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public final Bundle getParams() {
        return this.params;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final Bundle getHeaders() {
        return this.headers;
    }

    public static final class Builder {
        public String url;
        public Bundle params = new Bundle();
        public Bundle headers = new Bundle();
        public Map extras = new HashMap();
        public Map<String, byte[]> bytesParams = new HashMap();
        /**
         * These defaults apply unless the fields are changed before build().
         */
        public int connectTimeout = 30000;
        public int readTimeout = 60000;

        /** Byte arrays go to the separate bytes map; anything else must fit in a Bundle. */
        public final void putValue(Bundle bundle, String str, Object obj) {
            // Null values are skipped silently, leaving any earlier value for that key in place.
            if (obj != null) {
                if (obj instanceof String) {
                    bundle.putString(str, String.valueOf(obj));
                    return;
                }
                if (obj instanceof Integer) {
                    bundle.putInt(str, ((Integer) obj).intValue());
                    return;
                }
                if (obj instanceof Short) {
                    bundle.putShort(str, ((Short) obj).shortValue());
                    return;
                }
                if (obj instanceof Character) {
                    bundle.putChar(str, ((Character) obj).charValue());
                    return;
                }
                if (obj instanceof Byte) {
                    bundle.putByte(str, ((Byte) obj).byteValue());
                    return;
                }
                if (obj instanceof Long) {
                    bundle.putLong(str, ((Long) obj).longValue());
                    return;
                }
                if (obj instanceof Float) {
                    bundle.putFloat(str, ((Float) obj).floatValue());
                    return;
                }
                if (obj instanceof Double) {
                    bundle.putDouble(str, ((Double) obj).doubleValue());
                    return;
                }
                if (obj instanceof Boolean) {
                    bundle.putBoolean(str, ((Boolean) obj).booleanValue());
                    return;
                }
                // Checks run in order, so boxed primitives are stored with their typed setters
                // before the Serializable fallback. Byte arrays always go to bytesParams,
                // whichever bundle was passed, so a byte[] header ends up among the byte params.
                if (obj instanceof byte[]) {
                    this.bytesParams.put(str, (byte[]) obj);
                } else if (obj instanceof Serializable) {
                    bundle.putSerializable(str, (Serializable) obj);
                } else {
                    // Any other type makes addParam/addHeader throw.
                    throw new IllegalArgumentException("Unsupported params type!");
                }
            }
        }

        public final Builder addParam(String str, Object obj) {
            putValue(this.params, str, obj);
            return this;
        }

        public final Builder addHeader(String str, Object obj) {
            putValue(this.headers, str, obj);
            return this;
        }

        public final NetRequest build() {
            return new NetRequest(this);
        }
    }
}
