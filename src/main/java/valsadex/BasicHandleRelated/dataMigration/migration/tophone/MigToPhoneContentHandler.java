/*
 * Handles the migration-to-phone content step by building a parser handler for each category
 * (contacts, photos, videos, music, documents), each rooted in a subfolder of the migration
 * directory, and requesting the content of every selected category. When
 * FunctionSwitch.TRANSFER_CURRENT_WAY is 1, the categories are chained so that only one request is
 * pending at a time. This object is passed as the callback, and recallHandleSuccess or
 * recallHandleError starts the next selected category in that fixed order, ending with
 * startTransferContact. In the other mode, every selected category is requested in a single pass.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferContentHandle;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.parserhandler.MigToPhoneParserContactsHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserDocumentSDKHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserMusicSDKHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserPhotosSDKHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserVideosSDKHandler;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * Implements IRecallHandle so that it can pass itself as the callback of the asynchronous contact
 * and file-list tasks. The callbacks read the task type id to tell which kind of task finished.
 */
public class MigToPhoneContentHandler extends TransferContentHandle implements IRecallHandle{

    //用于区分接收的数据类型
    public static int curTestPath = -1;    //当前测试的文件路径
    /**
     * It is static and starts at -1. Each chain step writes it just before it issues the listing
     * request, so the reply of that request can be routed to the matching handler in the
     * callbacks.
     */
    public static int curTestType = -1;    //当前测试的文件类型，照片0，视频1，音乐2，文档3

    public MigToPhoneContentHandler(Context context) {
        super(context);
    }

    /**
     * 不同的业务消息，不同的接收广播
     */
    @Override
    protected void initNotifyParamInfo() {
        // Action name used for the status broadcasts of this handler, such as the one sent at the
        // start of accpetTransferContent.
        mHandlerStatusNotify = "MigToPhoneTaskHandleStatusNotification";
    }

    @Override
    protected void initTransferDir() {
        // Each category gets a fixed subfolder of the migration directory, joined with the
        // platform separator. For example, a directory D yields D/Photos for pictures and
        // D/Contacts for contacts.
        String migDir = TransferPathInfo.getMigToPhoneDir();
        mContactDir = migDir + File.separator + "Contacts";
        mPicturesDir = migDir + File.separator + "Photos";
        mMusicDir = migDir + File.separator + "Musics";
        mVideoDir = migDir + File.separator + "Videos";
        mDocumentDir = migDir + File.separator + "Documents";
    }

    @Override
    protected void accpetTransferContent() {
        ///////////////////////发送通知，进度正在统计中
        NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 0, 18, -1);

        // Sequential mode starts here only the first selected category in the order contacts,
        // photos, videos, music, documents. Every later category is started from a callback, and
        // if nothing is selected the method goes straight to startTransferContact.
        if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
            //每次只处理一个类别，其余类别在recallHandleSuccess回调中依次处理
            SelectContent bsc = acceptBSC(SelectContentType.SCT_CONTACTS);
            if (bsc != null) {
                acceptContactContent();
                // The callback is registered on the freshly built contact handler before the
                // request, so the 2111 result can reach this object.
                mTransferParserContactHandler.setIRecallHandle(this);
                //执行结果在recallHandleSuccess/recallHandleError中回调
                mTransferParserContactHandler.getContactInfo();
            } else {
                // Clearing the field of an unselected category means no handler from an earlier
                // call stays in it.
                mTransferParserContactHandler = null;
                if (acceptBSC(SelectContentType.SCT_PHOTO) != null) {
                    acceptPicturesContent();
                    // This is set before the request, so the reply, handled as task 2101, is
                    // delivered to the photo handler.
                    curTestType = 0;
                    accpetTransferFileListForWiFi(isNew, mTransferParserPicturesHandler, this);
                } else {
                    mTransferParserPicturesHandler = null;
                    if (acceptBSC(SelectContentType.SCT_VIDEO) != null) {
                        acceptVideosContent();
                        curTestType = 1;
                        accpetTransferFileListForWiFi(isNew, mTransferParserVideosHandler, this);
                    } else {
                        mTransferParserVideosHandler = null;
                        curTestType = 2;
                        if (acceptBSC(SelectContentType.SCT_MUSIC) != null) {
                            acceptMusicContent();
                            accpetTransferFileListForWiFi(isNew, mTransferParserMusicHandler, this);
                        } else {
                            mTransferParserMusicHandler = null;
                            if (acceptBSC(SelectContentType.SCT_DOCUMENT) != null) {
                                acceptDocumentContent();
                                curTestType = 3;
                                accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                            } else {
                                mTransferParserDocumentsHandler = null;
                                // No category is selected at all, so the method moves directly to
                                // the final step.
                                startTransferContact();
                            }
                        }
                    }
                }
            }

        } else {
            // In parallel mode, every selected category is requested one after another without
            // waiting for replies and without passing this object as the callback. As a result,
            // curTestType is not updated on this path.
            SelectContent bsc = acceptBSC(SelectContentType.SCT_CONTACTS);
            if (bsc != null) {
                acceptContactContent();
                mTransferParserContactHandler.getContactInfo();
            } else
                mTransferParserContactHandler = null;

            bsc = acceptBSC(SelectContentType.SCT_PHOTO);
            if (bsc != null) {
                acceptPicturesContent();
                accpetTransferFileList(isNew, mTransferParserPicturesHandler);
            } else
                mTransferParserPicturesHandler = null;

            bsc = acceptBSC(SelectContentType.SCT_VIDEO);
            if (bsc != null) {
                acceptVideosContent();
                accpetTransferFileList(isNew, mTransferParserVideosHandler);
            } else
                mTransferParserVideosHandler = null;

            bsc = acceptBSC(SelectContentType.SCT_MUSIC);
            if (bsc != null) {
                acceptMusicContent();
                accpetTransferFileList(isNew, mTransferParserMusicHandler);
            } else
                mTransferParserMusicHandler = null;

            bsc = acceptBSC(SelectContentType.SCT_DOCUMENT);
            if (bsc != null) {
                acceptDocumentContent();
                accpetTransferFileList(isNew, mTransferParserDocumentsHandler);
            } else
                mTransferParserDocumentsHandler = null;
        }
    }

    @Override
    protected void acceptContactContent() {
        // All five builders follow one pattern: a new parser handler for the category's directory,
        // the current user id, the shared completion listener iBackupContentFinished and
        // TransType.BackupFile. Any previous handler in the field is replaced.
        mTransferParserContactHandler = new MigToPhoneParserContactsHandler(
                mContext, 19, mContactDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }

    @Override
    protected void acceptPicturesContent() {
        mTransferParserPicturesHandler = new MigToPhoneParserPhotosSDKHandler(
                mContext, 2, mPicturesDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }

    @Override
    protected void acceptVideosContent() {
        mTransferParserVideosHandler = new MigToPhoneParserVideosSDKHandler(
                mContext, 6, mVideoDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }

    @Override
    protected void acceptMusicContent() {
        mTransferParserMusicHandler = new MigToPhoneParserMusicSDKHandler(
                mContext, 4, mMusicDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }

    @Override
    protected void acceptDocumentContent() {
        mTransferParserDocumentsHandler = new MigToPhoneParserDocumentSDKHandler(
                mContext, 12, mDocumentDir, "",
                mUserID, iBackupContentFinished, TransType.BackupFile);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The task type id of the finished request picks the branch. 2101 carries a WebDAV
        // PROPFIND file list, 2111 is treated as the contact result, and other ids are ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101: {
                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                // With curTestPath at 0, the listing is only delivered to the current category's
                // handler, and no next category is started from here.
                if (curTestPath == 0) {
                    if (curTestType == 0)
                        mTransferParserPicturesHandler.acceptReadyBackupFileListBack(rwpf, this);
                    else if (curTestType == 1)
                        mTransferParserVideosHandler.acceptReadyBackupFileListBack(rwpf, this);
                    else if (curTestType == 2)
                        mTransferParserMusicHandler.acceptReadyBackupFileListBack(rwpf, this);
                    else if (curTestType == 3)
                        mTransferParserDocumentsHandler.acceptReadyBackupFileListBack(rwpf, this);
                } else {
                    // Otherwise, the listing is delivered and then the next selected category
                    // after the current one is requested, in the same order that
                    // startNextFileCategory uses. For example, after photos (0) with videos
                    // unselected and music selected, the video field is cleared, curTestType
                    // becomes 2 and music is listed.
                    if (curTestType == 0) {
                        mTransferParserPicturesHandler.acceptReadyBackupFileListBack(rwpf, this);

                        //开始准备搜索下一个已选类别的文件
                        SelectContent bsc = acceptBSC(SelectContentType.SCT_VIDEO);
                        if (bsc != null) {
                            acceptVideosContent();
                            curTestType = 1;
                            accpetTransferFileListForWiFi(isNew, mTransferParserVideosHandler, this);
                        } else {
                            mTransferParserVideosHandler = null;
                            if (acceptBSC(SelectContentType.SCT_MUSIC) != null) {
                                acceptMusicContent();
                                curTestType = 2;
                                accpetTransferFileListForWiFi(isNew, mTransferParserMusicHandler, this);
                            } else {
                                mTransferParserMusicHandler = null;
                                if (acceptBSC(SelectContentType.SCT_DOCUMENT) != null) {
                                    acceptDocumentContent();
                                    curTestType = 3;
                                    accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                                } else {
                                    mTransferParserDocumentsHandler = null;
                                    startTransferContact();
                                }
                            }
                        }
                    } else if (curTestType == 1) {
                        mTransferParserVideosHandler.acceptReadyBackupFileListBack(rwpf, this);

                        SelectContent bsc = acceptBSC(SelectContentType.SCT_MUSIC);
                        if (bsc != null) {
                            acceptMusicContent();
                            curTestType = 2;
                            accpetTransferFileListForWiFi(isNew, mTransferParserMusicHandler, this);
                        } else {
                            mTransferParserMusicHandler = null;
                            if (acceptBSC(SelectContentType.SCT_DOCUMENT) != null) {
                                acceptDocumentContent();
                                curTestType = 3;
                                accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                            } else {
                                mTransferParserDocumentsHandler = null;
                                startTransferContact();
                            }
                        }
                    } else if (curTestType == 2) {
                        mTransferParserMusicHandler.acceptReadyBackupFileListBack(rwpf, this);

                        SelectContent bsc = acceptBSC(SelectContentType.SCT_DOCUMENT);
                        if (bsc != null) {
                            acceptDocumentContent();
                            curTestType = 3;
                            accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                        } else {
                            mTransferParserDocumentsHandler = null;
                            startTransferContact();
                        }
                    } else if (curTestType == 3) {
                        // Documents are the last category, so after their list is delivered the
                        // chain moves on to startTransferContact.
                        mTransferParserDocumentsHandler.acceptReadyBackupFileListBack(rwpf, this);

                        startTransferContact();
                    }
                }
                break;
            }
            case 2111: {
                // Success of the contact task is passed on as true before any file category
                // starts. This uses the contact handler that was created and registered in
                // accpetTransferContent.
                mTransferParserContactHandler.parserContact(true);

                //联系人处理完后，开始处理第一个已选的文件类别
                SelectContent bsc = acceptBSC(SelectContentType.SCT_PHOTO);
                // From here the chain matches startNextFileCategory(-1): photos, then videos,
                // music and documents, whichever is selected first.
                if (bsc != null) {
                    acceptPicturesContent();
                    curTestType = 0;
                    accpetTransferFileListForWiFi(isNew, mTransferParserPicturesHandler, this);
                } else {
                    mTransferParserPicturesHandler = null;
                    if (acceptBSC(SelectContentType.SCT_VIDEO) != null) {
                        acceptVideosContent();
                        curTestType = 1;
                        accpetTransferFileListForWiFi(isNew, mTransferParserVideosHandler, this);
                    } else {
                        mTransferParserVideosHandler = null;
                        if (acceptBSC(SelectContentType.SCT_MUSIC) != null) {
                            acceptMusicContent();
                            curTestType = 2;
                            accpetTransferFileListForWiFi(isNew, mTransferParserMusicHandler, this);
                        } else {
                            mTransferParserMusicHandler = null;
                            if (acceptBSC(SelectContentType.SCT_DOCUMENT) != null) {
                                acceptDocumentContent();
                                curTestType = 3;
                                accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                            } else {
                                mTransferParserDocumentsHandler = null;
                                startTransferContact();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Progress reports take no action here. In sequential mode, the chain only moves on a success
     * or an error.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                // A failed listing, at either stage, moves on to the next selected category.
                startNextFileCategory(curTestType);
                break;
            case 2111:
                // A failed contact task is reported to the parser with false. The file categories
                // are then chained starting from photos.
                mTransferParserContactHandler.parserContact(false);
                startNextFileCategory(-1);
                break;
        }
    }

    //开始处理fromType之后下一个已选的文件类别，没有则开始传输
    private void startNextFileCategory(int fromType) {
        // Each threshold admits a category only if it comes after fromType, so the blocks run in
        // order, and the first selected category returns after issuing its request. For example,
        // fromType 1 (videos) skips photos and videos, clears the music field if music is
        // unselected, and tries documents next. A category skipped because it is not after
        // fromType keeps its handler field.
        if (fromType < 0) {
            if (acceptBSC(SelectContentType.SCT_PHOTO) != null) {
                acceptPicturesContent();
                curTestType = 0;
                accpetTransferFileListForWiFi(isNew, mTransferParserPicturesHandler, this);
                return;
            }
            mTransferParserPicturesHandler = null;
        }
        // With fromType 0, photos are passed over and the search resumes at videos.
        if (fromType < 1) {
            if (acceptBSC(SelectContentType.SCT_VIDEO) != null) {
                acceptVideosContent();
                curTestType = 1;
                accpetTransferFileListForWiFi(isNew, mTransferParserVideosHandler, this);
                return;
            }
            mTransferParserVideosHandler = null;
        }
        if (fromType < 2) {
            if (acceptBSC(SelectContentType.SCT_MUSIC) != null) {
                acceptMusicContent();
                curTestType = 2;
                accpetTransferFileListForWiFi(isNew, mTransferParserMusicHandler, this);
                return;
            }
            mTransferParserMusicHandler = null;
        }
        // With fromType 3, every block is skipped and the method goes straight to
        // startTransferContact.
        if (fromType < 3) {
            if (acceptBSC(SelectContentType.SCT_DOCUMENT) != null) {
                acceptDocumentContent();
                curTestType = 3;
                accpetTransferFileListForWiFi(isNew, mTransferParserDocumentsHandler, this);
                return;
            }
            mTransferParserDocumentsHandler = null;
        }
        // This is reached only when no later category is selected, and it ends the chain.
        startTransferContact();
    }

    /**
     * Exception reports take no action here, so they do not start another category.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
