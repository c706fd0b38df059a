/*
 * Abstract OutputStream base with only a no-argument constructor; subclasses supply all of the
 * writing.
 */
package unnamed;

import java.io.OutputStream;

public abstract class ByteSink extends OutputStream
{
    public ByteSink ()
    {
    }
}
