/*
 * Joins a device row and a remote-device row that share one devId into a single composite bean
 * used for remote LAN logins. The lookups fetch one part and then use its devId to fetch the
 * other. The save writes the device row first and then copies its devId onto the remote row. The
 * delete removes both rows by devId. The lookups and the delete lock on this instance, while the
 * save locks on the application's SQLite object, so these two kinds of call do not block each
 * other.
 */
package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 远程登陆时，将用到一种复合数据表结构，表示远程局域网设备的登陆数据
 * 这类数据保存在DeviceInfo和RemoteDeviceInfo两个表结构中
 * 远程局域网设备登陆信息类
 */
public class RemoteLANDeviceInfoDataOpt {
    /**
     * Helper objects for the two tables, created with the instance and replaceable through the
     * setters at the end; every method goes through them.
     */
    private RemoteDeviceInfoDataOpt remDevInfoDataOpt = new RemoteDeviceInfoDataOpt();
    private DeviceInfoDataOpt devInfoDataopt = new DeviceInfoDataOpt();

    /**
     * 通过传入的devId来获取局域网登陆复合数据
     */
    public RemoteLANDeviceInfoBean acceptRemoteLANDevInfofromDevId(int devId) {
        LogWD.writeMsg(this,512,"acceptRemoteLANDevInfofromDevId() devId = "+devId);

        // Serialises the two lookups so that calls through this instance do not interleave.
        synchronized (this){
            RemoteLANDeviceInfoBean remLanDevInfoBean = new RemoteLANDeviceInfoBean();
            // Both parts are fetched with the same devId and neither result is checked, so the
            // composite holds exactly what each lookup returned.
            remLanDevInfoBean.setDeviceInfoBean(devInfoDataopt.acceptDeviceInfoFromDevID(devId));
            remLanDevInfoBean.setRemDevInfoBean(remDevInfoDataOpt.acceptRemoteDeviceInfoFromDevID(devId));

            return remLanDevInfoBean;
        }
    }

    /**
     * 通过设备SN号来获取局域网登陆复合数据
     */
    public RemoteLANDeviceInfoBean acceptRemoteLANDevInfoFromDevSN(String deviceSN) {
        LogWD.writeMsg(this,512,"acceptRemoteLANDevInfoFromDevSN() deviceSN = "+deviceSN);

        synchronized (this){
            RemoteLANDeviceInfoBean remLanDevInfoBean = new RemoteLANDeviceInfoBean();

            DeviceInfoBean devInfoBean = new DeviceInfoBean();

            devInfoBean=devInfoDataopt.acceptDeviceInfoFromDeviseSN(deviceSN);
            // When no device matches the SN, the method returns an empty composite with neither
            // part set instead of null, so callers must check the parts.
            if(devInfoBean!=null)
            {
                remLanDevInfoBean.setDeviceInfoBean(devInfoBean);

                // The devId read from the device row is the key that links it to the remote row.
                int devId=remLanDevInfoBean.getDeviceInfoBean().getDevID();

                remLanDevInfoBean.setRemDevInfoBean(remDevInfoDataOpt.acceptRemoteDeviceInfoFromDevID(devId));
            }

            return remLanDevInfoBean;
        }
    }

    /**
     * 获取RemoteDeviceInfo表结构中所有没有解绑的数据
     * 接着以其中的devId来反查出局域网设备信息
     */
    public List<RemoteLANDeviceInfoBean> acceptAllRecordRemoteLANDevInfo() {
        LogWD.writeMsg(this, 512, "acceptAllRecordRemoteLANDevInfo()");

        synchronized (this) {

            List<RemoteLANDeviceInfoBean> beans=new ArrayList<RemoteLANDeviceInfoBean>();

            List<RemoteDeviceInfoBean> rembeans=remDevInfoDataOpt.acceptRemoteDeviceInfoWihtUnBind(0);//获取没有解绑的远程设备

            // Each unbound remote row leads to one device lookup, so the result holds one
            // composite per unbound remote row, in the order the rows came back.
            for(RemoteDeviceInfoBean bean:rembeans)
            {
                int devId=bean.getDevId();

                DeviceInfoBean devBean=devInfoDataopt.acceptDeviceInfoFromDevID(devId);

                RemoteLANDeviceInfoBean remLanDevBean=new RemoteLANDeviceInfoBean(devBean,bean);

                beans.add(remLanDevBean);

            }

            return beans;
        }
    }

    /**
     * Fills the caller's list in place and returns that same list. Its previous contents are
     * discarded, and a null argument throws a NullPointerException at the log call before the lock
     * is taken.
     */
    public List<RemoteLANDeviceInfoBean> acceptAllRecordRemoteLANDevInfo(List<RemoteLANDeviceInfoBean> beans) {
        LogWD.writeMsg(this, 512, "acceptAllRecordRemoteLANDevInfo() remoteDeviceCount = " + beans.size());

        synchronized (this) {

            if(beans.size()!=0)
            {
                beans.clear();
            }

            List<RemoteDeviceInfoBean> rembeans=remDevInfoDataOpt.acceptRemoteDeviceInfoWihtUnBind(0);//获取没有解绑的远程设备

            for(RemoteDeviceInfoBean bean:rembeans)
            {
                int devId=bean.getDevId();

                DeviceInfoBean devBean=devInfoDataopt.acceptDeviceInfoFromDevID(devId);

                RemoteLANDeviceInfoBean remLanDevBean=new RemoteLANDeviceInfoBean(devBean,bean);

                beans.add(remLanDevBean);

            }

            return beans;
        }
    }


    /**
     * 写入局域网登陆复合数据
     * 写入数据的顺序，一定是先写入DeviceInfoBean，然后将其返回的DevId作为RemoteDeviceInfo的DevId一并写入
     */
    public boolean saveRemLanDeviceInfo(RemoteLANDeviceInfoBean bean) {
        LogWD.writeMsg(this, 512, "saveRemLanDeviceInfo()");

        // Locks on the database object shared through WDApplication rather than on this instance,
        // so a save can run while a lookup on this instance holds its own lock.
        synchronized (WDApplication.getInstance().getWdSQLite()) {
            boolean isDevSuccess=devInfoDataopt.saveDeviceInfo(bean.getDeviceInfoBean());

            if(isDevSuccess)
            {
                // Order matters here. The remote row only gets the new devId after the device row
                // has been saved. If that save fails, the remote row is not saved.
                bean.getRemDevInfoBean().setDevId(bean.getDeviceInfoBean().getDevID());
            }

            // This runs only when the device save succeeded.
            boolean isRemDevSuccess=isDevSuccess && remDevInfoDataOpt.saveRemoteDeviceInfo(bean.getRemDevInfoBean());


            // Example: the device save returns true and the remote save returns false. The result
            // is false, but nothing here removes the device row that was already written.
            boolean isSuccess = isDevSuccess && isRemDevSuccess;
            LogWD.writeMsg(this, 512, "saveRemLanDeviceInfo() isSuccess = " + isSuccess);
            return isSuccess;
        }
    }

    /**
     * 根据DevID删除一条RemoteLAN设备数据
     */
    public boolean deleteRemoteLANDevInfoByDevId(int devId) {
        LogWD.writeMsg(this, 512, "deleteRemoteLANDevInfoByDevId() devId = " + devId);

        synchronized (this) {
            // Both deletes always run, even when the first one fails. Example: the device row is
            // removed but the remote delete reports false, so the result is false although one row
            // is gone.
            boolean isDelDeviceSuccess=devInfoDataopt.deleteDeviceInfoRecordFromdevId(devId);
            boolean isDelRemoteDeviceSuccess=remDevInfoDataOpt.deleteRemoteDeviceInfoRecord(devId);

            // Plain &&, after both calls have run, so the second delete is never skipped by
            // short-circuiting.
            boolean isSuccess=isDelDeviceSuccess&&isDelRemoteDeviceSuccess;
            LogWD.writeMsg(this, 512, "deleteRemoteLANDevInfoByDevId() isDelSuccess = " + isSuccess);
            return isSuccess;
        }
    }

    /**
     * Dumps every row of both tables to the log at level 16, with no lock; the server license and
     * the device PIN are printed as *** instead of their values.
     */
    public void acceptAllSqlData()
    {
        LogWD.writeMsg(this, 16, "acceptAllSqlData()");

        List<RemoteDeviceInfoBean> allRemotedata=remDevInfoDataOpt.acceptAllRemoteDeviceInfo();

        LogWD.writeMsg(this, 16, "acceptAllSqlData() remoteDataSize = " + allRemotedata.size());

        // The index i in each message is zero-based, so the first remote row is logged as 第_0_.
        for(int i=0;i<allRemotedata.size();i++)
        {
            RemoteDeviceInfoBean showBean=allRemotedata.get(i);
            LogWD.writeMsg(this, 16, "acceptAllSqlData() 第_"+i+"_个远程设备数据 DeviceIP = " + showBean.getRemoteIp()
                    +" DeviceSN = "+showBean.getDeviceSN()
                    +" ServerDevId = "+showBean.getServerDevId()
                    +" ServerLicense = ***"
                    +" ServerUID = "+showBean.getServerUID()
                    +" DevId = "+showBean.getDevId()
                    +" IsFail = "+showBean.getIsFail()
                    +" IsUnBinding = "+showBean.getIsUnBinding()
                    +" LoginTime = "+showBean.getLoginTime()
                    +" RemoteDevId = "+showBean.getRemoteDevId()
                    +" RemotePort = "+showBean.getRemotePort()
            );
        }

        // The device table is read after all remote rows have been logged, so the two sections
        // appear one after the other in the log.
        List<DeviceInfoBean> alldata=devInfoDataopt.getAllData();

        LogWD.writeMsg(this, 16, "acceptAllSqlData() localDataSize = " + alldata.size());

        for(int i=0;i<alldata.size();i++)
        {
            DeviceInfoBean showBean=alldata.get(i);
            LogWD.writeMsg(this, 16, "acceptAllSqlData() 第_"+i+"_个本地设备数据 DeviceIP = " + showBean.getDeviceIP()
                    +" DeviceSN = "+showBean.getDeviceSN()
                    +" DeviceCompatibility = "+showBean.getDeviceCompatibility()
                    +" DeviceGLID = "+showBean.getDeviceGLID()
                    +" DeviceIMEI = "+showBean.getDeviceIMEI()
                    +" DeviceMac0 = "+showBean.getDeviceMac0()
                    +" DeviceMac1 = "+showBean.getDeviceMac1()
                    +" DeviceModules = "+showBean.getDeviceModules()
                    +" DeviceName = "+showBean.getDeviceName()
                    +" DevicePin = ***"
                    +" DeviceSSID = "+showBean.getDeviceSSID()
                    +" DeviceTypeLine = "+showBean.getDeviceTypeLine()
                    +" DeviceVendor = "+showBean.getDeviceVendor()
                    +" DeviceVersion = "+showBean.getDeviceVersion()
                    +" DeviceXLSN = "+showBean.getDeviceXLSN()
                    +" DevServerUID = "+showBean.getServerUID()
                    +" DevCurOpt = "+showBean.getCurOpt()
                    +" DevicePort = "+showBean.getDevicePort()
                    +" DevID = "+showBean.getDevID()
                    +" DevPort = "+showBean.getPort()
            );
        }

    }
    public RemoteDeviceInfoDataOpt getRemDevInfoDataOpt() {
        return remDevInfoDataOpt;
    }

    /**
     * Replacing a helper affects every later call on this instance; the assignment takes no lock,
     * so a method already running may keep using the old helper.
     */
    public void setRemDevInfoDataOpt(RemoteDeviceInfoDataOpt remDevInfoDataOpt) {
        this.remDevInfoDataOpt = remDevInfoDataOpt;
    }

    public DeviceInfoDataOpt getDevInfoDataopt() {
        return devInfoDataopt;
    }

    /**
     * Same as the remote setter: later lookups, saves and deletes go through the new device
     * helper.
     */
    public void setDevInfoDataopt(DeviceInfoDataOpt devInfoDataopt) {
        this.devInfoDataopt = devInfoDataopt;
    }
}
