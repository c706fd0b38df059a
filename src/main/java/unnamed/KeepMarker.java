/*
 * An empty class that carries the ProguardKeep annotation and has no members.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class KeepMarker {

}
