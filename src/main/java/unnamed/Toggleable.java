/*
 * Reports whether an element is shown and whether it can be used.
 */
package unnamed;

public interface Toggleable {
    //是否显示
    boolean isVisible();

    //是否可用
    boolean isEnabled();
}
