/*
 * Checks a device's firmware license. A lazily created shared instance reads the firmware info and
 * splits the license bytes into a stored checksum, a license value, a magic field and a flag. It
 * then recomputes the checksum from the lowercased serial and the license value, and reports
 * whether the two match. startLicenseCheck is the only entry point; it calls the private split,
 * check and derive steps in that order.
 */
package com.SelvoTro.HomePage.LicenseCheck;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LicenseCheckInstance {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LicenseCheckInstance instance = null;

    private static Lock reentantLock = new ReentrantLock();

    /**
     * The unlocked null test skips the lock once the instance exists. The second test, under the
     * lock, stops two racing threads from each creating an instance.
     */
    public static LicenseCheckInstance getInstance() {
        if (instance == null) {
            try {
                reentantLock.lock();
                if (instance == null) {
                    instance = new LicenseCheckInstance();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return instance;
    }

    public boolean startLicenseCheck() {
        boolean isSuccful;
        AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
        // A nonzero code means the firmware read failed, so the license is reported invalid
        // without being parsed.
        int errCode = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
        LogWD.writeMsg(this, 2, "getAOADeviceFirmInfo errCode = " + errCode);
        if (errCode == 0) {
            isSuccful = splitFirmLicenseAndCheck(aoaDeviceFirmInfo);
        } else {
            isSuccful = false;
        }
        return isSuccful;
    }
    /*
    * key = m2 = MD5(MD5(SSN + VendorN1) + License)
    * IV = m1 = MD5(SSN + VendorN1):first 16 chars
    * Plain Text = MD5(SSN + VendorN1):last 16 chars + MD5(MD5(SSN + VendorN1) + License):last 16 chars
    * */

    private boolean splitFirmLicenseAndCheck(AOADeviceFirmInfo aoaDeviceFirmInfo) {
        // Expects at least 81 license bytes: bytes 0-63 are the checksum, 64-79 the license value,
        // 80 up to the next-to-last the magic field, and the last byte the flag. With fewer than
        // 81 bytes the magic copy throws.
        boolean result = false;
        String sn = aoaDeviceFirmInfo.getSn().toLowerCase();
        LogWD.writeMsg(this, 2, "split sn = " + sn);
        byte[] license = aoaDeviceFirmInfo.getLicense();
        LogWD.writeMsg(this, 2, "split license = " + new String(license));
        byte[] sumBytes = Arrays.copyOfRange(license, 0, 64);
        String sum = new String(sumBytes).toLowerCase();//64byte
        LogWD.writeMsg(this, 2, "split sum = " + sum);
        byte[] licBytes = Arrays.copyOfRange(license, 64, 80);
        String lic = new String(licBytes).toLowerCase();//16byte
        LogWD.writeMsg(this, 2, "split lic = " + lic);
        // The magic bytes are only hex-formatted for the log and take no part in the check.
        byte[] magicBytes = Arrays.copyOfRange(license, 80, license.length - 1);
        String magic = UtilTools.bytes2hex02(magicBytes);
        LogWD.writeMsg(this, 2, "split magic = " + magic);
        // The flag is the final byte read as a single character.
        String flag = (char) license[license.length - 1] + "";
        LogWD.writeMsg(this, 2, "split flag = " + flag);
        result = startCheck(flag, sn, lic, sum);
        return result;
    }

    private boolean startCheck(String flag, String sn, String lic, String sum) {
        String newSum = "";
        // Flag 0 derives the checksum from the serial alone, and flag 1 from the serial joined to
        // itself. Any other flag leaves newSum empty.
        if ("0".equals(flag)) {
            newSum = getNewSum("", sn, lic);
        } else if ("1".equals(flag)) {
            newSum = getNewSum(sn, sn, lic);
        }
        return sum.equals(newSum);
    }

    private String getNewSum(String tfSsn, String vendorn1, String lic) {
        String m1 = UtilTools.cachePathMD5ValueForKey(tfSsn + vendorn1);
        LogWD.writeMsg(this, 2, "split m1 = " + m1);
        String m2 = UtilTools.cachePathMD5ValueForKey(m1 + lic);
        LogWD.writeMsg(this, 2, "split m2 = " + m2);
        String key = m2;
        // substring(0, 16) and substring(16) need each digest to be at least 16 characters long.
        // With 32-character digests, the IV and both halves of the data are 16 characters each,
        // giving 32 characters of data.
        String iv = m1.substring(0, 16);
        String data = m1.substring(16) + m2.substring(16);
        LogWD.writeMsg(this, 2, "split iv = " + iv + "--------data : " + data);
        String newSum = UtilTools.encrypt(key, data, iv);
        LogWD.writeMsg(this, 2, "split newSum = " + newSum);
        return newSum;
    }
}
