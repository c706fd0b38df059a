/*
 * Fixed integer resource ids, read through these constant fields.
 */
package unnamed;

/**
 * Resource ids
 */
public final class UikitResourceIds {

    public static final int uikit_asr = 2131951616;
    public static final int uikit_recieve_float = 2131951617;
}
