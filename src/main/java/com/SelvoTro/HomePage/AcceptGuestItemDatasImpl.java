/*
 * Builds the ordinary user's home page item lists from parallel name and icon ID arrays, leaving
 * out the entries at indices 3, 4 and 5. The online list is fully enabled, gets two enabled
 * placeholders with IDs of 0, and clears two static flags on HomePageSmartHDDActivity. The offline
 * list disables index 6 instead. Each loop runs over iconIDs, so nameIDs must be at least as long.
 */
package com.SelvoTro.HomePage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

/**
 * Describe：普通用户相关设置
 */

public class AcceptGuestItemDatasImpl implements IGetAdapterItemDatas {

  @Override
  public ArrayList<HomeItemBean> getOnlineItemDatas(int[] nameIDs, int[] iconIDs) {
    LogWD.writeMsg(this, 2, "getOnlineItemDatas()");
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
      // Kept items keep their array order, so with seven icons, items 0, 1, 2 and 6 remain, and
      // the list has six entries once the placeholders are added.
      if(i!=3&&i!=4&&i!=5){
        HomeItemBean bean = new HomeItemBean();
        bean.setNameID(nameIDs[i]);
        bean.setResourceID(iconIDs[i]);
        bean.setEnable(true);
        datas.add(bean);
      }           
    }    
    HomePageSmartHDDActivity.isShowKuKeVideo = false;

    //末尾补两个空的占位项
    addEnableHomeItemBean(datas, 0, 0);
    addEnableHomeItemBean(datas, 0, 0);
    HomePageSmartHDDActivity.isNoDlnaDevice = false;
    return datas;
  }

  @Override
  public ArrayList<HomeItemBean> getOfflineItemDatas(int[] nameIDs, int[] iconIDs) {
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
      if(i!=3&&i!=4&&i!=5){
        HomeItemBean bean = new HomeItemBean();
        bean.setNameID(nameIDs[i]);
        bean.setResourceID(iconIDs[i]);
        // Index 6 is the only item shown as not clickable when offline.
        if(i==6){
            bean.setEnable(false);
        }else{
            bean.setEnable(true);
        }
        
        datas.add(bean);
      }
    }
    return datas;
  }
  
  @Override
  public ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(int[] nameIDs, int[] iconIDs, boolean isEnable) {
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
      
    }
   
    // This sets the same shared flag that getOnlineItemDatas clears, so whichever of the two runs
    // last decides its value.
    HomePageSmartHDDActivity.isNoDlnaDevice = true;
    return datas;
  }

  @Override
  public ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(int[] nameIDs, int[] iconIDs) {
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
    }
    return datas;
  }

  /**
   * Describe:添加一个可用的HomeItemBean
   */
  private void addEnableHomeItemBean(ArrayList<HomeItemBean> datas, int nameID, int iconID) {
    LogWD.writeMsg(this, 2, "addEnableHomeItemBean()");
    HomeItemBean bean = new HomeItemBean();
    bean.setNameID(nameID);
    bean.setResourceID(iconID);
    bean.setEnable(true);
    datas.add(bean);
  }
}
