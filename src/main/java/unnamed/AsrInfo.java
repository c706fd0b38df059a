package unnamed;

/**
 * One ASR (visual speech menu) entry of a call, as the ASR info list holds it; entries are matched
 * by id.
 */
public class AsrInfo {
    /**
     * The key entries are matched by; compare this, not the objects.
     */
    public String id;
}
