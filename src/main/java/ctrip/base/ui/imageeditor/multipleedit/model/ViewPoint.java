package ctrip.base.ui.imageeditor.multipleedit.model;

/**
 * Mutable x and y position of a view on screen, with no checks.
 */
public class ViewPoint {
  /**
   * The fields are public, so the setters are not the only way to change them.
   */
  public int x;

  public int y;

  public ViewPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }
}
