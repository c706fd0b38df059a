package ctrip.voip.uikit.plugin;

    /**
     * Unlike sibling enums this carries no code string, so only name() identifies a constant.
     */
    public enum VoipCallStatus$ASRStatus {
        NONE, LOADING, LOADED, LOAD_FAILD, FINISHED;

        VoipCallStatus$ASRStatus() {
        }
    }
