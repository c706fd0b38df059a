/*
 * A BaseView built with a null argument whose getLayoutFlags throws a NullPointerException on
 * every call.
 */
package unnamed;

public class NullStub extends BaseView {

    @Override
    public int getLayoutFlags() {
        throw null;
    }

    protected NullStub() {
        super(null);
    }
}
