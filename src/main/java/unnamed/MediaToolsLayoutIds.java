package unnamed;

/**
 * Layout resource ids of the media tools' camera, read from the generated R so each one is the id
 * the resource table gives that name.
 */
public final class MediaToolsLayoutIds {
    /**
     * Has the same value as the R field, so either can stand in for the other.
     */
    public static final int common_media_tools_camera_view = R.layout.common_media_tools_camera_view;

    private MediaToolsLayoutIds() {}
}
