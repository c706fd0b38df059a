/*
 * Mutable width and height pair, readable through public fields or getters; values are stored as
 * given, with no check against negatives.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

public class ViewSize {
  public int width;

  public int height;

  public ViewSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
