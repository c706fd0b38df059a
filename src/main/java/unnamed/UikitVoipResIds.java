package unnamed;

public final class UikitVoipResIds {
    /**
     * A static final int is inlined into callers at compile time, so changing it requires
     * recompiling them.
     */
    public static final int uikit_voip_voice_calling = 2131689484;
}
