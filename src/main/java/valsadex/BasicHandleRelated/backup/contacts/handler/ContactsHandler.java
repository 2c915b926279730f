/*
 * Base reply handler for contacts tasks. It receives device replies through the IRecallHandle
 * callbacks, dispatches them by task type ID, and offers empty hooks that subclasses override to
 * pick a path, react to the remote listing, show progress and finish. It also exports every phone
 * contact into one local vCard file on an AsyncTask, decoding quoted-printable values and
 * relabelling their charset as UTF-8 before appending each card. Shared state is the device path
 * pair and the latest listing, which endQueryContactsList fills before handlerContactsList reads
 * it.
 */
package valsadex.BasicHandleRelated.backup.contacts.handler;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.backup.contacts.CB_QuotedPrintable;
import valsadex.BasicHandleRelated.backup.contacts.ContactsParserHandler;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ContactsHandler implements IRecallHandle {

    /**
     * Sends every device request; each call passes this object so the reply returns to the recall
     * methods below.
     */
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * Entries of the most recent folder listing; null until a listing reply arrives.
     */
    protected List<ReceiveWebdavProfindFileInfo> devicefileList = null;
    public String deviceRootPath;
    public String deviceDefaultPath;

    /**
     * Starts a task chain by asking the device for its partition list; the reply arrives through
     * recallHandleSuccess.
     */
    public void getRootDir() {
        wifiDJniDaoImpl.getUdirList(this);
    }

    protected void getDeviceDefaultPath(TaskReceive taskreceive) {

    }

    protected void startContactsHandler() {

    }

    /**
     * The old file at BACKUP_PATH is deleted first because the export appends to its output, so
     * otherwise a new export would follow the previous one; the delete uses BACKUP_PATH while
     * writing uses savePath, so both must name the same file.
     */
    protected void getVCF(String savePath) {
        // 创建文件夹
        makeDirectory(AppPathInfo.getContactsBackupSavePath());
        // 删除旧的VCF文件
        File file = new File(ContactsParserHandler.BACKUP_PATH);
        if (file.exists()) {
            file.delete();
        }

        ContactToVcf ctv = new ContactToVcf();
        ctv.execute(savePath);
    }

    protected void makeDirectory(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    protected void setProgress(int progressValue) {

    }

    /**
     * Lists deviceDefaultPath on the device; the reply comes back through the recall methods.
     */
    protected void queryFileList() {
        wifiDJniDaoImpl.queryFileList(deviceDefaultPath, this, 0);
    }

    protected void startQueryContactsListAfterDomVCF() {

    }

    /**
     * The listing is stored in devicefileList before handlerContactsList runs, because that hook
     * reads the field.
     */
    protected void endQueryContactsList(TaskReceive taskreceive) {

        ReceiveWebdavProfindFileList rwpf = new ReceiveWebdavProfindFileList();
        rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
        devicefileList = rwpf.getListAppInfo();
        handlerContactsList();

    }

    protected void handlerContactsList() {

    }

    protected void handlerContactsTaskFinish(String result) {

    }

    /**
     * Only types 410 and 2102 act here. For 410, getDeviceDefaultPath must set the paths before
     * startContactsHandler, which uses them; 2102 passes the listing on, and the remaining
     * branches are left to subclasses.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

        if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
            getDeviceDefaultPath(taskreceive);
            startContactsHandler();
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 619) {

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2112) {

            
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
            

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2102) { //获取联系人列表
            endQueryContactsList(taskreceive);

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2114) {
            //删除联系人文件


        }
    }

    /**
     * Maps the failed task type to a message code (410→9, 619→10, 2112→7, 2111→6, 2102→14,
     * 2114→8). The status is set to 1 for every type but 2102, including unlisted types that show
     * no message.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {

        if (tasksend.getTaskSendInfo().getTaskTypeID() == 410) {
            ContactsParserHandler.getInstance().showErrorMsg(9);

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 619) {
            ContactsParserHandler.getInstance().showErrorMsg(10);

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2112) {
            ContactsParserHandler.getInstance().showErrorMsg(7);

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2111) {
            ContactsParserHandler.getInstance().showErrorMsg(6);

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2102) {
            ContactsParserHandler.getInstance().showErrorMsg(14);
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2114) {
            ContactsParserHandler.getInstance().showErrorMsg(8);

        }
        if(tasksend.getTaskSendInfo().getTaskTypeID() != 2102) {
            ContactsParserHandler.getInstance().setBackupRestoreStatus(1);
        }

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

     protected void startRestoreShowProgress() {

    }

    /**
     * True for lines starting with N;, FN;, ADR;, ORG;, SOUND;, TITLE;, NOTE; or X-, the only
     * properties inspected for a charset or decoded; a "TEL;" line gives false.
     */
    private boolean judgeIsNeedChangeEncode(String name) {
        if (name.startsWith("N;") || name.startsWith("FN;") || name.startsWith("ADR;") || name.startsWith("ORG;") || name.startsWith("SOUND;")
                || name.startsWith("TITLE;") || name.startsWith("NOTE;") || name.startsWith("X-")) {
            return true;
        } else {
            return false;
        }
    }

    private String charsetIsUtf8Coding(String vcardStr) {

        String[] splitStrs = vcardStr.split("\r\n");
        String endCharSet = "UTF-8";
        for (int i = 0; i < splitStrs.length; i++) {
            if (i <= 1) {
                continue;
            }
            String indexNameStr = splitStrs[i - 1];
            if (judgeIsNeedChangeEncode(indexNameStr)) {
                if (indexNameStr.contains(";CHARSET=")) {
                    if (indexNameStr.contains(";CHARSET=SHIFT_JIS")) { //标题解码为shift-jis
                        endCharSet = "SHIFT_JIS";
                    }
                }
            }
        }
        return endCharSet;
    }

    /**
     * onPreExecute and onProgressUpdate run on the UI thread and call the progress hooks, and
     * onPostExecute continues the chain through startQueryContactsListAfterDomVCF after every
     * contact has been appended.
     */
    private class ContactToVcf extends AsyncTask<String, Integer, Integer> {
        /**
         * Text of the card being processed; decodeQPContent rewrites it in place.
         */
        private String result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            startRestoreShowProgress();
        }

        @SuppressLint("NewApi")
        @Override
        protected Integer doInBackground(String... params) {

            Cursor phones = null;
            ContentResolver mContentResolver = WDApplication.getInstance().getContentResolver();

            phones = mContentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            int maxSize = 0;

            // If the query returns null, getCount throws, the exception is logged and phones
            // becomes null, so nothing is exported but onPostExecute still continues the chain.
            try {
                maxSize = phones.getCount();
            } catch (Exception e) {
                LogWD.writeMsg(e);
                phones = null;
                maxSize = 0;
            }

            if(phones != null) {
                int curno = 0; // current Number
                int proValue; // progress Value

                // A successful moveToFirst means at least one row, so maxSize is at least 1 and
                // the progress division cannot be by zero.
                if (phones.moveToFirst()) {
                    try {
                        do {
                            String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)); // 获取lookup_key
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                                AssetFileDescriptor fd = null;
                            FileInputStream fis = null;
                                FileOutputStream mFileOutputStream = null;
                            // A failure for one contact is printed and that contact skipped; the
                            // loop continues with the next.
                            try {
                                fd = WDApplication.getInstance().getContentResolver().openAssetFileDescriptor(uri, "r");
                                FileDescriptor fdd = fd.getFileDescriptor();
                                
                                fis = new FileInputStream(fdd);
                                // The stream is read until its end, whatever length the
                                // descriptor declares.
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                byte[] chunk = new byte[4096];
                                int len;
                                while ((len = fis.read(chunk)) != -1) {
                                    bos.write(chunk, 0, len);
                                }
                                byte[] buf = bos.toByteArray();

                                // 按检测到的字符集解码VCard，将QP编码内容解码后统一标记为UTF-8写入文件
                                String VCard = new String(buf);
                                String charSetSwitch = charsetIsUtf8Coding(VCard);
                                
                                // result must be set before decodeQPContent, which replaces text
                                // inside it. For SHIFT_JIS the bytes are decoded again in that
                                // charset, while the scan still reads VCard, which was built with
                                // the platform default charset.
                                if (charSetSwitch.equals("UTF-8")) {
                                        result = VCard;
                                        decodeQPContent(VCard, charSetSwitch);
                                }else {
                                        result = new String(buf, charSetSwitch);
                                        decodeQPContent(VCard, charSetSwitch);
                                }
                                    
                                // After decoding, the charset label becomes UTF-8 and the
                                // quoted-printable marker is dropped, matching getBytes() with the
                                // platform default charset, UTF-8 on Android; e.g.
                                // "FN;CHARSET=SHIFT_JIS;ENCODING=QUOTED-PRINTABLE:..." becomes
                                // "FN;CHARSET=UTF-8:...".
                                String lastResult = result.replaceAll(";CHARSET=" + charSetSwitch, ";CHARSET=UTF-8").replaceAll(";ENCODING=QUOTED-PRINTABLE", "");
                                    // The file is reopened in append mode for each contact, so
                                    // cards accumulate in cursor order.
                                    mFileOutputStream = new FileOutputStream(params[0], true);
                                    mFileOutputStream.write(lastResult.toString().getBytes());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                    try {
                                        if(fis != null) {
                                            fis.close();
                                        }
                                        if(mFileOutputStream != null) {
                                            mFileOutputStream.close();
                                        }
                                    } catch (IOException e) {
                                        LogWD.writeMsg(e);
                                    }
                                    try {
                                        if(fd != null) {
                                            fd.close();
                                        }
                                    } catch (IOException e) {
                                        LogWD.writeMsg(e);
                                    }
                                }
                            // 判断当前循环的进度
                            curno++;
                            // 计算当前进度
                            proValue = curno * 98 / maxSize;
                            // Progress tops out at 98; with 3 contacts it reports 32, 65 and 98
                            // (98, 196 and 294 divided by 3).
                            publishProgress(proValue);
                        } while (phones.moveToNext()); //用于判断查询到结果集末端，如果移动失败，moveToNext()返回值为false
                    }finally {
                        phones.close();
                    }
                }
            }

            return null;
        }

        /**
         * Walks adjacent line pairs (previous, current), skipping pairs whose previous line starts
         * with "PHOTO" or a space. A line starting with "=" counts as a continuation: a property
         * line followed by one opens a run, continuation lines are appended without their "=", and
         * the last one closes the run and triggers decoding. A property line with
         * ENCODING=QUOTED-PRINTABLE and no continuation is decoded alone.
         */
        public void decodeQPContent(String vCardContent, String changeCharSet) {
            String[] splitStrs = vCardContent.split("\r\n");
            StringBuffer needReplaceOrgContent = new StringBuffer();
            StringBuffer needChangEncodeContent = new StringBuffer();
            for (int i = 0; i < splitStrs.length; i++) {
                if (i < 1) {
                    continue;
                }
                String indexNameStr = splitStrs[i - 1];
                String indexContentStr = splitStrs[i];
                if (indexNameStr.startsWith("PHOTO") || indexNameStr.startsWith(" ")) { //图片则跳过
                    continue;
                }
                if (indexNameStr.startsWith("=") || indexContentStr.startsWith("=")) {

                    // Opens a run: the raw line is kept for matching and the text between its
                    // first and second ':' starts the encoded value; a line with nothing there is
                    // skipped.
                    if (!indexNameStr.startsWith("=") && indexContentStr.startsWith("=")) {
                        String encodeContentStr = indexNameStr.split(":", -1)[1];
                        if (encodeContentStr == null || encodeContentStr.equals("")) {
                            continue;
                        }

                        if (needReplaceOrgContent == null) {
                            needReplaceOrgContent = new StringBuffer();
                            needReplaceOrgContent.append(indexNameStr);
                        } else {
                            needReplaceOrgContent.append(indexNameStr);
                        }
                        if (needChangEncodeContent == null) {
                            needChangEncodeContent = new StringBuffer();
                            needChangEncodeContent.append(encodeContentStr);
                        } else {
                            needChangEncodeContent.append(encodeContentStr);
                        }
                    } else if (indexNameStr.startsWith("=") && indexContentStr.startsWith("=")) { //合并到待解码的内容中

                        needReplaceOrgContent.append("\r\n" + indexNameStr);
                        String addListStr = indexNameStr.substring(1, indexNameStr.length());
                        needChangEncodeContent.append(addListStr);
                    } else if (indexNameStr.startsWith("=") && !indexContentStr.startsWith("=")) {
                        needReplaceOrgContent.append("\r\n" + indexNameStr);
                        String addListStr = indexNameStr.substring(1, indexNameStr.length());
                        needChangEncodeContent.append(addListStr);
                        
                        String allContentStr = needReplaceOrgContent.toString();
                        if (judgeIsNeedChangeEncode(allContentStr)) {
                            if (allContentStr.contains("ENCODING=QUOTED-PRINTABLE")) {
                                String[] allTitleAndContent = allContentStr.split(":");
                                String allContents = allTitleAndContent[1];
                                String nameContentDetilDecodeStr = CB_QuotedPrintable.decode(needChangEncodeContent.toString().getBytes(), changeCharSet);
                                Log.i("****联系人解码****", "地址或组织信息_解码_为： " + nameContentDetilDecodeStr);

                                result = result.replace(allContents, nameContentDetilDecodeStr);
                            }

                        }
                        // The buffers are cleared whenever a run ends, so the next run starts
                        // empty.
                        needReplaceOrgContent.setLength(0);
                        needChangEncodeContent.setLength(0);
                    }

                } else if (judgeIsNeedChangeEncode(indexNameStr) && indexNameStr.contains("ENCODING=QUOTED-PRINTABLE")) {
                    String[] indexTitleAndContent = indexNameStr.split(":");
                    String indexContent = indexTitleAndContent[1];
                    if (indexContent == null || indexContent.equals("")) {
                        continue;
                    }
                    String decodeTitle = indexTitleAndContent[0];
                    changeEncodeAndReplaceContent(decodeTitle, changeCharSet, indexContent);
                }
            }
        }

        /**
         * Replaces every occurrence of the exact text "title:value" in result with "title:" plus
         * the value decoded in the given charset.
         */
        private void changeEncodeAndReplaceContent(String decodeTitle, String changeCharSet, String indexContent) {
            StringBuffer changeEncdingStr = new StringBuffer();
            String nameContentDetilDecodeStr = CB_QuotedPrintable.decode(indexContent.getBytes(), changeCharSet);
            Log.i("****联系人解码****", "地址或组织信息_解码_为： " + nameContentDetilDecodeStr);
            changeEncdingStr.append(decodeTitle + ":" + indexContent);

            result = result.replace(changeEncdingStr.toString(), decodeTitle + ":" + nameContentDetilDecodeStr);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            startQueryContactsListAfterDomVCF();
        }
    }
}
