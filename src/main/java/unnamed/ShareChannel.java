package unnamed;

/**
 * One channel of the share sheet: its id (a ConstantValue.ShareType value), icon, label and whether
 * it shows a "new" badge.
 */
public final class ShareChannel {
    private final int id;
    private final int iconRes;
    private final String name;
    private final boolean badge;

    public ShareChannel(int id, int iconRes, String name, boolean badge) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.badge = badge;
    }

    /**
     * Same value as getChannelId: both return the ConstantValue.ShareType id given at
     * construction.
     */
    public int getId() {
        return id;
    }

    /** The id reported when the channel is tapped. */
    public int getChannelId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public boolean hasBadge() {
        return badge;
    }
}
