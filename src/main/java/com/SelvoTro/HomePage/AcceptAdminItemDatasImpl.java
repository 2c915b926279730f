/*
 * Builds the admin home page item lists from two parallel arrays of name and icon resource IDs,
 * with one HomeItemBean per index. The online and no-DLNA online variants add enabled placeholder
 * items with IDs of 0 and set static flags on HomePageSmartHDDActivity, so the flags hold whatever
 * the last getter wrote. The offline variants set no flags. Each loop runs over iconIDs, so
 * nameIDs must be at least as long.
 */
package com.SelvoTro.HomePage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;

/**
 * Describe：管理员的相关设置
 */

public class AcceptAdminItemDatasImpl implements IGetAdapterItemDatas {

  @Override
  public ArrayList<HomeItemBean> getOnlineItemDatas(int[] nameIDs, int[] iconIDs) {
    LogWD.writeMsg(this, 2, "getOnlineItemDatas()");
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    // With seven icons, this loop makes seven enabled items, and the two placeholders below bring
    // the list to nine.
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
        HomeItemBean bean = new HomeItemBean();
        bean.setNameID(nameIDs[i]);
        bean.setResourceID(iconIDs[i]);
        bean.setEnable(true);
        datas.add(bean);
    }    
    // The online admin list always clears the video flag, whatever the arrays hold.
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
	    // Every item in the offline list comes back disabled, whatever its index.
	    for (int i = 0; i < len; i++) {
	      HomeItemBean bean = new HomeItemBean();
	      bean.setNameID(nameIDs[i]);
	      bean.setResourceID(iconIDs[i]);
	      if(i==3||i==4||i==5||i==6){
	          bean.setEnable(false);
	      }else{
	          bean.setEnable(false);
	      }
	      
	      datas.add(bean);
	    }
	    return datas;
  }
  
  @Override
  public ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(int[] nameIDs, int[] iconIDs, boolean isEnable) {
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
      
        // isEnable applies to all real items alike; the three placeholders added after the loop
        // are enabled either way.
        if(isEnable){
            addEnableHomeItemBean(datas,nameIDs[i], iconIDs[i]);
        }else{
            addEnableHomeItemBeanFalse(datas,nameIDs[i], iconIDs[i]);
        }
        
    }
    //末尾补三个空的占位项
    addEnableHomeItemBean(datas, 0, 0);
    addEnableHomeItemBean(datas, 0, 0);
    addEnableHomeItemBean(datas, 0, 0);
    HomePageSmartHDDActivity.isNoDlnaDevice = true;
    return datas;
  }

  @Override
  public ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(int[] nameIDs, int[] iconIDs) {
    ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    int len = iconIDs.length;
    for (int i = 0; i < len; i++) {
      HomeItemBean bean = new HomeItemBean();
      bean.setNameID(nameIDs[i]);
      bean.setResourceID(iconIDs[i]);
      bean.setEnable(false);
      datas.add(bean);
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
  
  /**
   * Same as addEnableHomeItemBean, except that the item is marked as not clickable.
   */
  private void addEnableHomeItemBeanFalse(ArrayList<HomeItemBean> datas, int nameID, int iconID) {
	    LogWD.writeMsg(this, 2, "addEnableHomeItemBean()");
	    HomeItemBean bean = new HomeItemBean();
	    bean.setNameID(nameID);
	    bean.setResourceID(iconID);
	    bean.setEnable(false);
	    datas.add(bean);
	  }
}
