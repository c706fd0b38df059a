/*
 * Subclass with no members of its own, so it behaves exactly as H5Container.
 */
package ctrip.android.view.h5v2.view;

public class H5ContainerForFold extends H5Container {
}
