/*
 * Serializable holder for watermark text and icon strings. Unlike the step configs, it does not
 * extend CTMulImageEditBaseConfig and has no mode.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import java.io.Serializable;

/**
 * 水印配置
 */

public class CTImageEditWatermarkConfig implements Serializable {
  /**
   * Both fields are null until their setters are called.
   */
  private String watermarkText;
  private String watermarkIcon;

  public String getWatermarkIcon() {
    return watermarkIcon;
  }

  public String getWatermarkText() {
    return watermarkText;
  }

  public void setWatermarkIcon(String watermarkIcon) {
    this.watermarkIcon = watermarkIcon;
  }

  public void setWatermarkText(String watermarkText) {
    this.watermarkText = watermarkText;
  }
}
