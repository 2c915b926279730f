/*
 * Holds one home page grid entry: a name resource ID, an icon resource ID and whether the item can
 * be tapped. All three stay at 0 or false until they are set.
 */
package com.SelvoTro.HomePage;

/**
 * Describe：各个Item数据的bean文件
 */

public class HomeItemBean {
  
  private int nameID;//名称图片ID
  private int resourceID;//资源图片ID
  private boolean isEnable;//是否可以点击
  public int getNameID() {
    return nameID;
  }
  public void setNameID(int nameID) {
    this.nameID = nameID;
  }
  public int getResourceID() {
    return resourceID;
  }
  public void setResourceID(int resourceID) {
    this.resourceID = resourceID;
  }
  public boolean isEnable() {
    return isEnable;
  }
  public void setEnable(boolean isEnable) {
    this.isEnable = isEnable;
  }  
}
