/*
 * Subclass of H5Container that adds no members of its own.
 */
package com.norvavio.h5.activity;

public class H5StandardContainer extends H5Container {

}
