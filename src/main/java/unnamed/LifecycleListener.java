/*
 * Combines BaseContract and ExtraContract into one interface type, adding no members.
 */
package unnamed;

public interface LifecycleListener extends BaseContract, ExtraContract {
}
