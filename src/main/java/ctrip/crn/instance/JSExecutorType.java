package ctrip.crn.instance;

/**
 * The JavaScript engine an instance runs: Hermes, JavaScriptCore, or Hermes for the common bundle
 * with plain JS business bundles.
 */
public enum JSExecutorType {
    /**
     * No default: CRNInstanceInfo.jsExecutorType is null until one is assigned.
     */
    HERMES,
    JSC,
    MIXED
}
