/*
 * Declares an empty public class with no fields or methods of its own.
 */
package ctrip.business.pic.picupload.eventmodel;

public class DestMultiPicEventModel {}
