package unnamed;

import androidx.annotation.NonNull;

/**
 * An identifier standing for one value; subclasses compare and hash by that value.
 */
public abstract class BaseIdentifier {

    /**
     * Never null; subclasses' equals and hashCode rest on this value.
     */
    @NonNull
    public abstract Object getValue();
}
