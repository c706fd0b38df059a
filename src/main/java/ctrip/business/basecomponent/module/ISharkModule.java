/*
 * Looks up a string by identifier and app id, with extra arguments; the default returns null.
 */
package ctrip.business.basecomponent.module;

public interface ISharkModule {
    String getStringWithAppid(String identifier, String appId, Object... args);
}
