/*
 * Holds the options for one location request as an immutable value that is filled in through the
 * nested Builder. A caller creates a Builder, which starts from fixed defaults, changes only the
 * options it needs through chained setters, and calls build(); the constructor then copies every
 * builder field into the final fields. Builder(CTLocationParams) runs the copy the other way, so
 * an existing request can become the starting point for a changed one without altering the
 * original. The static read* methods on both classes return the same fields as the getters, and
 * the two constructors use them to copy values between the classes.
 */
package ctrip.android.location;

public class CTLocationParams {
    private final String bizType;
    private final int timeout;
    private final boolean canUseCache;
    private final boolean needCtripCity;
    private final boolean needSequenceLocating;
    private final CTLocationType locationType;
    private final String customerAlertMessage;
    private final boolean enableOnRoad;

    /**
     * Copies the builder's values as they are at this moment, so later setter calls on the same
     * builder do not change this instance, and one builder can produce several differing params
     * objects.
     */
    public CTLocationParams(Builder builder) {
        bizType = Builder.readBizType(builder);
        timeout = Builder.readTimeout(builder);
        canUseCache = Builder.readCanUseCache(builder);
        needCtripCity = Builder.readNeedCtripCity(builder);
        needSequenceLocating = Builder.readNeedSequenceLocating(builder);
        locationType = Builder.readLocationType(builder);
        customerAlertMessage = Builder.readCustomerAlertMessage(builder);
        enableOnRoad = Builder.readEnableOnRoad(builder);
    }

    /**
     * These static accessors return the same final fields as the instance getters below; the
     * Builder copy constructor reads through them.
     */
    public static String readBizType(CTLocationParams params) {
        return params.bizType;
    }

    public static boolean readCanUseCache(CTLocationParams params) {
        return params.canUseCache;
    }

    public static String readCustomerAlertMessage(CTLocationParams params) {
        return params.customerAlertMessage;
    }

    public static boolean readEnableOnRoad(CTLocationParams params) {
        return params.enableOnRoad;
    }

    public static CTLocationType readLocationType(CTLocationParams params) {
        return params.locationType;
    }

    public static boolean readNeedCtripCity(CTLocationParams params) {
        return params.needCtripCity;
    }

    public static boolean readNeedSequenceLocating(CTLocationParams params) {
        return params.needSequenceLocating;
    }

    public static int readTimeout(CTLocationParams params) {
        return params.timeout;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean getCanUseCache() {
        return canUseCache;
    }

    public String getCustomerAlertMessage() {
        return customerAlertMessage;
    }

    public boolean getEnableOnRoad() {
        return enableOnRoad;
    }

    public CTLocationType getLocationType() {
        return locationType;
    }

    public boolean getNeedCtripCity() {
        return needCtripCity;
    }

    public boolean getNeedSequenceLocating() {
        return needSequenceLocating;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Mutable collector of options. Each setter stores its argument without checks and returns
     * this so calls can be chained, e.g. new Builder().bizType("x").timeout(5000).build().
     */
    public static class Builder {
        private String bizType;
        private int timeout;
        private boolean canUseCache;
        private boolean needCtripCity;
        private boolean needSequenceLocating;
        private CTLocationType locationType;
        private String customerAlertMessage;
        private boolean enableOnRoad;

        public static String readBizType(Builder builder) {
            return builder.bizType;
        }

        public static boolean readCanUseCache(Builder builder) {
            return builder.canUseCache;
        }

        public static String readCustomerAlertMessage(Builder builder) {
            return builder.customerAlertMessage;
        }

        public static boolean readEnableOnRoad(Builder builder) {
            return builder.enableOnRoad;
        }

        public static CTLocationType readLocationType(Builder builder) {
            return builder.locationType;
        }

        public static boolean readNeedCtripCity(Builder builder) {
            return builder.needCtripCity;
        }

        public static boolean readNeedSequenceLocating(Builder builder) {
            return builder.needSequenceLocating;
        }

        public static int readTimeout(Builder builder) {
            return builder.timeout;
        }

        /**
         * Defaults that apply when a setter is not called: empty biz type and alert message,
         * timeout 15000, cache use allowed, locationType Unsetted, and every other flag off.
         */
        public Builder() {
            bizType = "";
            timeout = 15000;
            canUseCache = true;
            needCtripCity = false;
            needSequenceLocating = false;
            locationType = CTLocationType.Unsetted;
            customerAlertMessage = "";
            enableOnRoad = false;
        }

        /**
         * Starts from an existing params object instead of the defaults, so afterwards only the
         * options that are set again differ from it.
         */
        public Builder(CTLocationParams ctLocationParams) {
            bizType = CTLocationParams.readBizType(ctLocationParams);
            timeout = CTLocationParams.readTimeout(ctLocationParams);
            canUseCache = CTLocationParams.readCanUseCache(ctLocationParams);
            needCtripCity = CTLocationParams.readNeedCtripCity(ctLocationParams);
            needSequenceLocating = CTLocationParams.readNeedSequenceLocating(ctLocationParams);
            locationType = CTLocationParams.readLocationType(ctLocationParams);
            customerAlertMessage = CTLocationParams.readCustomerAlertMessage(ctLocationParams);
            enableOnRoad = CTLocationParams.readEnableOnRoad(ctLocationParams);
        }

        /**
         * Null is stored as given; nothing here replaces it with the empty default.
         */
        public Builder bizType(String s) {
            bizType = s;
            return this;
        }

        /**
         * Each call creates a new params object, so one builder can be built, changed and built
         * again.
         */
        public CTLocationParams build() {
            return new CTLocationParams(this);
        }

        public Builder canUseCache(boolean flag) {
            canUseCache = flag;
            return this;
        }

        public Builder customerAlertMessage(String s) {
            customerAlertMessage = s;
            return this;
        }

        public Builder enableOnRoad(boolean flag) {
            enableOnRoad = flag;
            return this;
        }

        public Builder locationType(CTLocationType ctlocationtype) {
            locationType = ctlocationtype;
            return this;
        }

        public Builder needCtripCity(boolean flag) {
            needCtripCity = flag;
            return this;
        }

        public Builder needSequenceLocating(boolean flag) {
            needSequenceLocating = flag;
            return this;
        }

        /**
         * The value is stored unchecked, so zero or negative numbers are kept as they are.
         */
        public Builder timeout(int i) {
            timeout = i;
            return this;
        }
    }
}
