/*
 * Public string fields passed as a single object to native setUserInfo.
 */
package com.ctrip.serverpush;

import androidx.annotation.Keep;

@Keep
public class UserInfo {

  public String acid;
  public String resource;
  public String type;
}
