/*
 * Restores contacts from a migration backup onto this phone. It finds the backup's phone folder,
 * downloads that folder's contacts vCard file into a temporary app folder, parses every vCard
 * entry into a ContactData in mContactList, and later writes each entry into the system contacts
 * provider. Finding and downloading either run directly over the storage device API or, when the
 * transfer way is 1, run as asynchronous WebDAV tasks whose results arrive in recallHandleSuccess
 * and recallHandleError. mContactList must be filled before beginTransferFileHandleProcess
 * restores it, and the temporary file is deleted after the restore, which is reported as
 * SCT_CONTACTS.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.PropertyNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VDataBuilder;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardException;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardParser;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.TransferFileUtils;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.TransferParserContactBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 迁移联系人到手机的解析处理类
 */
public class MigToPhoneParserContactsSDKHandler extends TransferParserContactBasicHandler implements IRecallHandle{

	/**
	 * Command id handed to the WebDAV download command sent by downloadContact.
	 */
	private static final int TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID = 111;
	/**
	 * Callback stored by setIRecallHandle; downloadContact passes it, not this handler, as the
	 * receiver of the download results.
	 */
	private IRecallHandle iRecallHandle;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl=new WifiDiskWebDavJNIDaoImpl();
	
	/**
	 * Folder holding the contacts file: mGetMigrationPhoneDir plus "Contacts", set by
	 * accpetFilesByDir.
	 */
	protected String mGetMigrationContactDir;
	/**
	 * Source phone folder under the migration root: the last folder of the listing on the direct
	 * path, the first folder of the WebDAV listing on the WiFi path.
	 */
	protected String mGetMigrationPhoneDir;
	protected String mGetMigrationRootDir;
	/**
	 * Temporary local folder and file the vCard is downloaded to; restoreContacts deletes both
	 * once tempBackupFile is set.
	 */
	File tempBackupDir;
	
	String tempBackupFile;
	
	TransferFileUtils transferFileUtils;
	/**
	 * Result of the last download; parserContact overwrites it with its argument, so a parse after
	 * a failed WebDAV task leaves it false.
	 */
	boolean isDownloadSuccess;
	/**
	 * 构造方法
	 * @param context  上下文
	 * @param fileType  文件类型
	 * @param backupPath  备份信息保存的本地路径地址
	 * @param backupSdcardPath  备份信息保存的SD卡路径
	 * @param userID	用户ID信息
	 * @param iBackupContentFinished 文件回调
	 * @param transType 传送类型
	 */
	public MigToPhoneParserContactsSDKHandler(Context context,int fileType, String backupPath, 
			String backupSdcardPath,int userID,IBackupContentFinished iBackupContentFinished,TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID,iBackupContentFinished,transType);
		// The migration root is fixed here, and both lookup paths start from it.
		this.mGetMigrationRootDir = TransferPathInfo.getAppMigrationDir();
		
		mSendProgress = 5;
		this.transferFileUtils = new TransferFileUtils(null);
		isDownloadSuccess = false;
	}
	@Override
	protected void initNotifyParamInfo() {
		mCommandFinishNotify = "MigToPhoneTaskCommandFinishNotification";
		mHandlerStatusNotify = "MigToPhoneTaskHandleStatusNotification";
		mCheckTaskNotify = "MigToPhoneTaskCheckTaskNotification";
	}
	/**
	 * Clears earlier results and then fills mContactList. On the WiFi path (transfer way 1) it
	 * only sends the folder listing request and returns at once, and listing, download and parsing
	 * follow in the callbacks. On the other path every step runs synchronously here, so
	 * mContactList is ready when the method returns.
	 */
	@Override
	public void getContactInfo() {
		//当前备份的手机联系人信息list集合
		mContactList.clear();
		if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
			accpetMigartionFileForWiFi(mGetMigrationRootDir);
		}else {
			//获取该目录下面的子目录
			accpetMigartionFile(mGetMigrationRootDir);
			//拼接联系人所在目录
			accpetFilesByDir();
			String downfile=mGetMigrationContactDir+File.separator+TransferFolder.CONTACT_FILE_NAME;
			//将获取到的路径加到应用路径下
			tempBackupDir=new File(TransferPathInfo.getAppTempBackupDir());
			// mkdirs returns false and changes nothing when the folder already exists, so repeated
			// runs reuse the folder.
			tempBackupDir.mkdirs();
			tempBackupFile=tempBackupDir+File.separator+TransferFolder.CONTACT_FILE_NAME;
			//进行下载
			isDownloadSuccess = transferFileUtils.downloadFile(downfile, tempBackupDir.toString(), TransferFolder.CONTACT_FILE_NAME, 7, 0);
			//根据下载结果解析联系人
			parserContact(isDownloadSuccess);
		}
	}
	/**
	 * Reads the downloaded file at tempBackupFile into one string and turns each vCard entry into
	 * a ContactData. After a failed download it sets mCurrBackupCount to 0 and adds nothing. Any
	 * exception, including a parse failure, is only printed: mContactList keeps the entries added
	 * so far and mCurrBackupCount keeps its earlier value.
	 */
	@Override
	public void parserContact(boolean isDownloadSucc) {
		try {
			this.isDownloadSuccess = isDownloadSucc;
			if (isDownloadSuccess) {
				VCardParser parse=new VCardParser();
				VDataBuilder builder=new VDataBuilder();
		        BufferedReader reader;
				reader = new BufferedReader(new InputStreamReader(
				        new FileInputStream(tempBackupFile),"UTF-8"));
				String vcardString = "";
				String line;
				// Lines are joined with "\n", so the parser sees one kind of line ending whatever
				// the file used.
				while ((line = reader.readLine()) != null) {
					vcardString += line + "\n";
				}
				reader.close();
				// A false result from the parser is turned into an exception, so the outer catch
				// ends the whole parse.
				if (!parse.parse(vcardString,"UTF-8",builder))
				{
					throw new VCardException("Could not parse vCard file: " + tempBackupDir);
				}
			    List<VNode> pimContacts = builder.vNodeList;
			    //将联系人信息添加到mContactList联系人集合里面
			    for(VNode node : pimContacts){
			    	ContactData info=new ContactData();
					ContactStruct contactStruct=ContactStruct.constructContactFromVNode(node, 1);
					//保存联系人多个手机号信息
					List<ContactStruct.PhoneData> phoneDataList=contactStruct.phoneList;
					ArrayList<ContactData.NumberDetail> numbers=new ArrayList<ContactData.NumberDetail>();
					// A contact without phones still gets an empty number list here.
					if (null!=phoneDataList) {
						for (ContactStruct.PhoneData phoneData : phoneDataList) {
							ContactData.NumberDetail phoneInfo = info.new NumberDetail(phoneData.type, phoneData.data);
							numbers.add(phoneInfo);
						}
					}
					info.setNumber(numbers);
					//保存联系人邮件信息
					List<ContactStruct.ContactMethod> emailList=contactStruct.contactmethodList;
					ArrayList<ContactData.EmailDetail> emails=new ArrayList<ContactData.EmailDetail>();
					if (null!=emailList) {
						for (ContactStruct.ContactMethod contactMethod : emailList) {
							// Only contact methods of kind 1 are kept as emails; every other kind
							// is dropped.
							if (1 == contactMethod.kind) {
								ContactData.EmailDetail emailInfo = info.new EmailDetail(contactMethod.type, contactMethod.data);
								emails.add(emailInfo);
							}
						}
					}
					info.setEmail(emails);
					//保存联系人公司信息
					if (null!=contactStruct.organizationList) {
						for (ContactStruct.OrganizationData organizationData : contactStruct.organizationList) {
							info.addOrganisation(info.new OrganisationDetail(organizationData.companyName, organizationData.positionName));
						}
					}
					//设置联系人姓名
					info.setName(contactStruct.name);
					//设置联系人姓名音标
					info.setPicName(contactStruct.phoneticName);
					//保存备注信息
					info.setNotes((ArrayList) contactStruct.notes);
					
					//解析头像信息
					byte[] contactPhoto = contactStruct.photoBytes;
					// Only the first LOGO or PHOTO property is examined, because the break ends
					// the scan after it whatever its value. A URL-valued photo yields no bytes,
					// and an empty value leaves contactPhoto null.
					for (PropertyNode propertyNode : node.propList) {
						String name = propertyNode.propName;
						if (name.equals("LOGO") ||
								name.equals("PHOTO")) {
							String valueType = propertyNode.paramMap.getAsString("VALUE");
							if (valueType == null || 
									!valueType.equals("URL")) {
								// The photo is decoded here only when ContactStruct did not
								// already fill photoBytes. When it did, those bytes are the photo.
								if (contactStruct.photoBytes == null) {
									// The character set for BASE64 is ASCII
									String value = propertyNode.propValue;
									if (value.length() > 0) {
										// Malformed Base64 makes decode throw
										// IllegalArgumentException, which the outer catch prints,
										// ending the parse of this and all later entries.
										contactPhoto=Base64.decode(propertyNode.propValue, Base64.DEFAULT);
									}
									
									// A property with no TYPE parameter gives null.
									String type = propertyNode.paramMap_TYPE.isEmpty() ? null : propertyNode.paramMap_TYPE.iterator().next();
									if ( type != null ) {
										contactStruct.photoType = type;
									}
								}
							}
							break;
						}
					}
					if(contactPhoto!=null){
						info.setPhoto(contactPhoto);
					}
					mContactList.add(info);
			    }
			    //设置当前备份的总个数
			    mCurrBackupCount=mContactList.size();	
			}else {
				mCurrBackupCount = 0;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lists the migration root on the storage device and keeps the path of the last folder entry
	 * as the phone folder, ignoring files. If the root is missing or holds no folder,
	 * mGetMigrationPhoneDir keeps its previous value.
	 */
	protected void accpetMigartionFile(String dir){
		boolean isExsit= UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(dir);
		if (isExsit) {
			List<FileInfo> fileInfos = UStorageDeviceCommandAPI.getInstance().getFileListForPath(dir, 0, -1, 0, false);
			for (FileInfo fileinfo : fileInfos) {
				if (fileinfo.isFolder()) {
					mGetMigrationPhoneDir = fileinfo.getFilePath();
				}
			}
		}
	}
	
	/**
	 * Sends a WebDAV PROPFIND (task type 2101) for the URL-encoded root to the registered device's
	 * IP and port, with this handler as receiver, so the reply lands in recallHandleSuccess or
	 * recallHandleError.
	 */
	protected void accpetMigartionFileForWiFi(String dir){
		String urlCodeInfoFromUTF8 = UtilTools.getURLCodeInfoFromUTF8(dir);
		DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		PropFindPageFile propFindPageFile = new PropFindPageFile( urlCodeInfoFromUTF8, deviceInfoBean.getDeviceIP() , 0, 10000, 0, 203, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 1, propFindPageFile);
	}
	
	
	/**
	 * Starts an asynchronous download of strFilePath to strSavePath; its results go to
	 * iRecallHandle.
	 */
	private void downloadContact(String strFilePath,String strSavePath){
		wifiDJniDaoImpl.sendDownloadCommand(iRecallHandle,  strFilePath, strSavePath, TRANSFER_TASK_DOWNLOAD_TASK_COMMANDID);
	}
	
	//拼接联系人所在目录
	private void accpetFilesByDir(){
		// Both lookup paths derive the contacts folder the same way, from mGetMigrationPhoneDir.
		mGetMigrationContactDir=mGetMigrationPhoneDir+File.separator+"Contacts";
	}
	/**
	 * The restore uses whatever mContactList holds at the time of this call.
	 */
	@Override
	public void beginTransferFileHandleProcess() {
		restoreContacts();
	}	
	/**
	 * Writes each parsed contact in order and sends a progress notification before each insert.
	 * The finished count rises before addContacts runs, so it includes contacts skipped as
	 * duplicates or whose insert failed, and mErrorCount only counts contacts never reached after
	 * a cancel. Example: with 10 contacts and a cancel seen on the fourth pass, 3 are finished and
	 * mErrorCount is 7.
	 */
	private void restoreContacts(){
		//对完成的数量清零 
		mBackupFinishedCount = 0;		
		//get all the backup contact infos to restore them to this new device
		for (ContactData info : mContactList) {
			// The cancel flag is reset when it is seen, so one cancel stops one restore run and
			// the next run starts without it.
			if (isCancelHandler) {
				isCancelHandler = false;
				break;
			}else {
				//完成的数量+1
				mBackupFinishedCount ++;
				mCurrContactInfo = info;
				//发送通知，更新界面
				sendProgressNotity(mBackupFinishedCount);
				addContacts(info);
			}
		}
		// tempBackupDir is set together with tempBackupFile. File.delete removes the folder only
		// if it is empty, so the folder stays when it holds other files.
		if (tempBackupFile != null) {
			File file=new File(tempBackupFile);
			file.delete();
			tempBackupDir.delete();
		}
		//计算出错误的数量
		mErrorCount = mCurrBackupCount -mBackupFinishedCount;
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
	}
	/**
	 * Inserts one contact into the system contacts provider unless it looks like a duplicate. A
	 * contact with a name and no numbers is skipped when that name exists. A contact with numbers
	 * is skipped when the name exists and any of its numbers exists on any contact. A contact
	 * without a name is always inserted. Example: "Ann" with numbers A and B is skipped if some
	 * contact is named Ann and some contact has B.
	 */
	private void addContacts(ContactData info){
		try{
			if (info.getName() != null) {
				if (info.getNumbers() == null) {
					if (getExistByName(info.getName())) {
						return;
					}
				}else{
					if (info.getNumbers().size() == 0) {
						if (getExistByName(info.getName())) {
							return;
						}
					}else{
						if (info.getNumbers().size() > 0) {
							/**
							 * 若其中一个号码重复则不存
							 */
							for (int i = 0; i < info.getNumbers().size() ; i++) {
								String number = info.getNumbers().get(i).getNumber();
								// The name check does not depend on i, so it gives the same answer
								// on every pass and only the number changes.
								if (getExistByName(info.getName())) {
									if (getExistByPhone(number)) {
										return;
									}
								}
							}
						}
					}
				}
			}

			ContentValues values = new ContentValues();
			//首先向raw_contacts.db新建一条空记录，获取其后自动分配raw_contact_id,再根据raw_contact_id向其它表插入相关联系人信息
			Uri rawContactUri = mSystemContext.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			//得到raw_contact_id
			long rawContactId = ContentUris.parseId(rawContactUri);

			//向姓名表插入数据
			if (info.getName() != null) {
				// values is reused, so it is cleared before every row to drop the previous row's
				// columns.
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, rawContactId);			//raw_contact_id为之前获取的raw_contact_id
				values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				// The whole name goes into the given-name column, and the provider builds the
				// display name from it.
				values.put(StructuredName.DATA2, info.getName());		//data2为联系人姓名
				values.put(StructuredName.PHONETIC_FAMILY_NAME, info.getPicName());
				mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			
			//向姓名音标表中插入
			if (info.getName() == null && info.getPicName() != null) {
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, rawContactId);			//raw_contact_id为之前获取的raw_contact_id
				values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				// The phonetic name goes into the name row above; a name row of its own is
				// inserted only for a contact without a name.
				values.put(StructuredName.PHONETIC_FAMILY_NAME, info.getPicName());		//联系人姓名音标
				mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			
			//向头像表插入数据
			if (info.getPhoto() != null && info.getPhoto().length > 0) {
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
				values.put(StructuredName.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				values.put(Photo.PHOTO, info.getPhoto());								//photo为联系人头像
				mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			
			//向号码表插入数据，注意该表中一个raw_contact_id是可以插入多条号码即多条记录的，所以放在for循环中循环完成
			if (info.getNumbers() != null) {
				List<ContactData.NumberDetail> phoneList = info.getNumbers();
				for (ContactData.NumberDetail phoneInfo : phoneList) {
					values.clear();
					values.put(Phone.RAW_CONTACT_ID, rawContactId);
					values.put(StructuredName.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.NUMBER, phoneInfo.getNumber());				//phone为联系人号码
					// The vCard phone type is stored unchanged as the provider's type value.
					values.put(Phone.TYPE, phoneInfo.getType());					//type为该号码的类型,如1为住宅号码，2为移动号码等
					mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			//向邮件地址表插入数据，注意该表中一个raw_contact_id是可以插入多条邮件即多条记录的，所以放在for循环中循环完成
			if (info.getEmails() != null) {
				List<ContactData.EmailDetail> emailList = info.getEmails();
				for (ContactData.EmailDetail email : emailList) {
					values.clear();
					values.put(Email.RAW_CONTACT_ID, rawContactId);
					values.put(StructuredName.MIMETYPE, Email.CONTENT_ITEM_TYPE);
					// Email.DATA is the address column, data1.
					values.put(Email.DATA, email.getEmail());				//email为该联系人电子邮件地址
					values.put(Email.TYPE, email.getType());				//type为该电子邮件的类型,如2为单位邮件，1为个人邮件等类型
					mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			//向note中插入数据，注意该表中一个raw_contact_id是可以插入多条note记录的，所以放在for循环中循环完成
			if (info.getNotes() != null) {
				List<String> noteList = info.getNotes();
				for (String note : noteList) {
					values.clear();
					values.put(Note.RAW_CONTACT_ID, rawContactId);
					values.put(StructuredName.MIMETYPE, Note.CONTENT_ITEM_TYPE);
					values.put(Note.NOTE, note);				//note为该联系人的备注信息
					mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
			
			//向organization表中插入数据,注意该表中可以有多条公司记录即一个raw_contact_id可以有多条公司记录，所以放在for循环中循环完成
			if (info.getOrganisations() != null) {
				List<ContactData.OrganisationDetail> organisationsList = info.getOrganisations();
				for (ContactData.OrganisationDetail organisation : organisationsList) {
					values.clear();
					values.put(Organization.RAW_CONTACT_ID, rawContactId);
					values.put(StructuredName.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
					// Organization.DATA is the company column, data1.
					values.put(Organization.DATA, organisation.getOrganisation());		//company为所在公司名称
					values.put(Organization.TITLE, organisation.getTitle());			//title为该联系人在该公司的职位
					mSystemContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns true when any phone row in the provider has exactly this number as data1. Matching
	 * is plain string equality, so "123 456" and "123456" differ. A null number or a failed query
	 * gives false.
	 */
	public boolean getExistByPhone(String phone){
		boolean isExist = false;
		ContentResolver cResolver = mSystemContext.getContentResolver();
		String[] projection = new String[] { "data1", "contact_id" };
		String selection = "mimetype = ? AND data1 = ?";
		Cursor people = null;
		if (phone != null) {
			try {
				String[] selParams = new String[] {
						"vnd.android.cursor.item/phone_v2", phone };
				people = cResolver.query(ContactsContract.Data.CONTENT_URI,
						projection, selection, selParams, null);
				if (people != null) {
					if (people.moveToFirst()) {
						isExist = true;
					}else {
						isExist = false;
					}
				}
			} catch (Exception e) {
			} finally {
				if (people != null && !people.isClosed()) {
					people.close();
				}
			}
		}else {
			if (people != null && !people.isClosed()) {
				people.close();
			}
		}
		return isExist;
	}	
	
	/**
	 * Returns true when any name row's data1, the display name, equals the given name exactly. A
	 * null name or a failed query gives false.
	 */
	public boolean getExistByName(String name) {
		boolean isExist = false;
		ContentResolver cResolver = mSystemContext.getContentResolver();
		String[] projection = new String[] { "data1", "contact_id" };
		String selection = "mimetype = ? AND data1 = ?";
		Cursor people = null;
		if (name != null) {
			try {
				String[] selParams = new String[] {
						"vnd.android.cursor.item/name", name };
				people = cResolver.query(ContactsContract.Data.CONTENT_URI,
						projection, selection, selParams, null);
				if (people != null) {
					if (people.moveToFirst()) {
						isExist = true;
					}else {
						isExist = false;
					}
				}
			} catch (Exception e) {
			} finally {
				if (people != null && !people.isClosed()) {
					people.close();
				}
			}
		} else {
			if (people != null && !people.isClosed()) {
				people.close();
			}
		}
		return isExist;

	}
	/**
	 * Reports the last download result as stored by getContactInfo or parserContact.
	 */
	public boolean downloadFileStatus(){
		return isDownloadSuccess;
	}
	@Override
	public void setIRecallHandle(IRecallHandle iRecallHandle) {
		this.iRecallHandle=iRecallHandle;
	}
	/**
	 * Task type 2101 is the reply to the listing sent by accpetMigartionFileForWiFi. Type 2111
	 * marks a finished download, after which the file at tempBackupFile is parsed. Other types are
	 * ignored.
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID=tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 2101:
			ReceiveWebdavProfindFileList rwpf=(ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
			List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
			// An empty listing ends here: nothing is downloaded or parsed, and mCurrBackupCount
			// keeps its value.
			if (listFolderInfo.size() > 0) {
				ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo = listFolderInfo.get(0);
				mGetMigrationPhoneDir = receiveWebdavProfindFileInfo.getFilePath();
				//只保留从"/data/"开始的路径部分
				int indexOf = mGetMigrationPhoneDir.indexOf("/data/");
				if (indexOf > -1) {
					mGetMigrationPhoneDir = mGetMigrationPhoneDir.substring(indexOf);
				}
				//拼接联系人所在目录
				accpetFilesByDir();
				String downfile=mGetMigrationContactDir+File.separator+TransferFolder.CONTACT_FILE_NAME;
				//将获取到的路径加到应用路径下
				tempBackupDir=new File(TransferPathInfo.getAppTempBackupDir());
				if (!tempBackupDir.exists()) {
					tempBackupDir.mkdirs();
				}
				// Unlike the direct path, the save argument here is the full file path, not the
				// folder.
				tempBackupFile=tempBackupDir.getPath()+File.separator+TransferFolder.CONTACT_FILE_NAME;
				//进行下载
				downloadContact(downfile, tempBackupFile);
			}
			
			break;

		case 2111:
			parserContact(true);
			break;
			
		default:
			break;
		}
	}
	/**
	 * A failed listing or a failed download both end in parserContact(false), which sets the
	 * backup count to 0.
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int successTypeID=tasksend.getTaskSendInfo().getTaskTypeID();
		switch (successTypeID) {
		case 2101:
		case 2111:
			parserContact(false);
			break;
			
		default:
			break;
		}
	}
	/**
	 * The progress and exception callbacks do nothing for this handler.
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {}
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {}
}
