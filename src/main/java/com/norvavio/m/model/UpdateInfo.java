/*
 * Holds the update details Gson reads from JSON: a version string, a title and message, three link
 * fields and a flag from the "isForce" key. Keys absent from the JSON leave the strings null and
 * the flag false.
 */
package com.norvavio.m.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

  @Expose
  @SerializedName("version")
  private String version;

  @Expose
  @SerializedName("message")
  private String message;

  @Expose
  @SerializedName("updateUrl")
  private String updateUrl;

  @Expose
  @SerializedName("fileDownloadUrl")
  private String fileDownloadUrl;

  @Expose
  @SerializedName("appStoreUrl")
  private String appStoreUrl;

  @Expose
  @SerializedName("title")
  private String title;

  /**
   * Read through isForce() but written through setIsForce, so bean tools that derive names from
   * accessors see force for the getter and isForce for the setter.
   */
  @Expose
  @SerializedName("isForce")
  private boolean isForce;

  /**
   * Returns the stored string as is; nothing here chooses among appStoreUrl, fileDownloadUrl and
   * updateUrl.
   */
  public String getAppStoreUrl() {
    return appStoreUrl;
  }

  public String getFileDownloadUrl() {
    return fileDownloadUrl;
  }

  /**
   * @return The message
   */
  public String getMessage() {
    return message;
  }

  /**
   * @return The title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @return The updateUrl
   */
  public String getUpdateUrl() {
    return updateUrl;
  }

  /**
   * @return The version
   */
  public String getVersion() {
    return version;
  }

  /**
   * @return The isForce
   */
  public boolean isForce() {
    return isForce;
  }

  public void setAppStoreUrl(String appStoreUrl) {
    this.appStoreUrl = appStoreUrl;
  }

  public void setFileDownloadUrl(String fileDownloadUrl) {
    this.fileDownloadUrl = fileDownloadUrl;
  }

  public void setIsForce(boolean isForce) {
    this.isForce = isForce;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdateUrl(String updateUrl) {
    this.updateUrl = updateUrl;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
