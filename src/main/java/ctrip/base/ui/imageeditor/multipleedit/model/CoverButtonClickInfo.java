/*
 * Carries a single page identity string, set through the constructor or the setter and also
 * readable through the public field.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

public class CoverButtonClickInfo {
  public String pageIdentity;

  public CoverButtonClickInfo(String pageIdentity) {
    this.pageIdentity = pageIdentity;
  }

  public String getPageIdentity() {
    return pageIdentity;
  }

  public void setPageIdentity(String pageIdentity) {
    this.pageIdentity = pageIdentity;
  }
}
