/*
 * Declares a distinct subclass that adds nothing, so every behavior comes unchanged from
 * H5Container.
 */
package com.norvavio.h5.activity;

public class H5Container3 extends H5Container {

}
