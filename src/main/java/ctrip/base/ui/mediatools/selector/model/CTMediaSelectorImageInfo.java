/*
 * Adds no fields; the adapter routes items to the image page by this type.
 */
package ctrip.base.ui.mediatools.selector.model;

public class CTMediaSelectorImageInfo extends CTMediaSelectorMediaInfo {

}
