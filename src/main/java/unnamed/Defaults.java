/*
 * Holds a mutable, process-wide default scale that starts at 1.
 */
package unnamed;

public class Defaults {

    public static int DEFAULT_SCALE = 1;
}
