package ctrip.voip.uikit.plugin;

    public enum VoipCallStatus$CallStatus {

        /**
         * desc holds the Chinese label and is package-private, unlike the public fields of sibling
         * enums.
         */
        NONE("初始状态"), CALLING("拨打中"), CONNECTING("连接中"), COMING_PUSH("来电推送"), COMMING("来电中"), TALKING("正在通话中"), FINISHED("通话结束");

        String desc;

        VoipCallStatus$CallStatus(String desc) {
            this.desc = desc;
        }
    }
