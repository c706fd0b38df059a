/*
 * Groups an edit mode with a view position and size, all mutable and reachable both directly and
 * through getters and setters.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;

public class CTImagesEditTabMeta {

  public CTMulImageEditMode mode;

  public ViewPoint point;

  public ViewSize size;

  /**
   * Stores the given references as they are; none is checked for null.
   */
  public CTImagesEditTabMeta(CTMulImageEditMode mode, ViewPoint point, ViewSize size) {
    this.mode = mode;
    this.point = point;
    this.size = size;
  }

  public CTMulImageEditMode getMode() {
    return mode;
  }

  public ViewPoint getPoint() {
    return point;
  }

  public ViewSize getSize() {
    return size;
  }

  public void setMode(CTMulImageEditMode mode) {
    this.mode = mode;
  }

  public void setPoint(ViewPoint point) {
    this.point = point;
  }

  public void setSize(ViewSize size) {
    this.size = size;
  }
}
