package ctrip.business.plugin;

/** The caller of a picture/video plugin: hybrid (H5), CRN, Flutter or native code. */
public enum InvokFromPlatform {
    HYBRID("hybrid"),
    CRN("crn"),
    FLUTTER("flutter"),
    NATIVE("native");

    /** Lowercase value used in the logs; not the constant's name(). */
    private final String name;

    InvokFromPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
