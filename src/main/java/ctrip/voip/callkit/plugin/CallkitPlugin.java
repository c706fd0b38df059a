/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package ctrip.voip.callkit.plugin;

public interface CallkitPlugin {
}
