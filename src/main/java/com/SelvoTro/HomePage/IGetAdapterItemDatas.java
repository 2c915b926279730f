/*
 * Declares four builders that turn parallel resource-ID and ID arrays into HomeItemBean lists, in
 * online, offline and NoDlna variants.
 */
package com.SelvoTro.HomePage;

import java.util.ArrayList;

public interface IGetAdapterItemDatas 
{
	public ArrayList<HomeItemBean> getOnlineItemDatas(final int[] resIds, final int[] id);
	
	public ArrayList<HomeItemBean> getNoDlnaOnlineItemDats(final int[] resIds, final int[] id, final boolean hasLedState);
	
	public ArrayList<HomeItemBean> getOfflineItemDatas(final int[] resIds, final int[] id);
	
	public ArrayList<HomeItemBean> getNoDlnaOfflineItemDatas(final int[] resIds, final int[] id);
}
