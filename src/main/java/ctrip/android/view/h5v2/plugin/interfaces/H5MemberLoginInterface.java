/*
 * Callback that reports, through one boolean, whether a member login succeeded.
 */
package ctrip.android.view.h5v2.plugin.interfaces;

public interface H5MemberLoginInterface {

    public void finishedMemberLogin(boolean success);
}
