package unnamed;

/**
 * A dialog button's click.
 */
public interface DialogClickListener {
    void onClick();
}
