/*
 * Holds a method name and its data string as one command.
 */
package ctrip.business.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CRNVideoPlayerFloatingCommandModel {

    public String data;
    public String methodName;
}
