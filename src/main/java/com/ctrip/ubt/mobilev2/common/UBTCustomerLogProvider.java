/*
 * Base for a customer log sink whose info, warning and error calls do nothing unless a subclass
 * overrides them.
 */
package com.ctrip.ubt.mobilev2.common;

import java.util.Map;

public abstract class UBTCustomerLogProvider {

    public void logInfo(String label, String content, Map<String, String> params){}

    public void logWarning(String label, String content, Map<String, String> params){}

    public void logError(String label, String content, Map<String, String> params){}

}
