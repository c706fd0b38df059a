package ctrip.voip.uikit.plugin;

    public enum VoipCallStatus$CallType {
        /**
         * value and desc are identical for both constants.
         */
        VOIP("VOIP", "VOIP"),

        PSTN("PSTN", "PSTN");

        public String value;
        public String desc;

        VoipCallStatus$CallType(String value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }
