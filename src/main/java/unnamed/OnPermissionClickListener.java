package unnamed;

/** A click on a button (allow / deny) of a permission dialog. */
public interface OnPermissionClickListener {
    /**
     * Called when the button this listener was set on is tapped.
     */
    void onClick();
}
