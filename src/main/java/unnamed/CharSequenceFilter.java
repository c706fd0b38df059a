/*
 * Declares a single boolean test over a character sequence and two int arguments.
 */
package unnamed;

public interface CharSequenceFilter {
    boolean matches(CharSequence charSequence, int i2, int i3);
}
