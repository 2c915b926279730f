/*
 * Restores contacts from a vCard file in the migration folder into the Android contacts provider.
 * getContactInfo must run first. It finds the Contacts folder, parses the file into VNodes, turns
 * each one into a ContactData in mContactList and records the count.
 * beginTransferFileHandleProcess then walks that list, sends progress and inserts a raw contact
 * with name, photo, phone, email, note and organisation rows. Entries that seem to exist already
 * are skipped. getExistByName and getExistByPhone query the provider's Data table for these
 * duplicate checks. The finished callback is called at the end.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone.parserhandler;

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
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Base64;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.PropertyNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VDataBuilder;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct.ContactMethod;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct.OrganizationData;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct.PhoneData;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardException;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardParser;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.TransferParserContactBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData.EmailDetail;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData.NumberDetail;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData.OrganisationDetail;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads Contacts.vcf from the migration folder and writes each entry into the system contacts
 * provider.
 */
public class MigToPhoneParserContactsHandler extends TransferParserContactBasicHandler {
	/**
	 * Root folder, read from TransferPathInfo when the handler is constructed.
	 */
	protected String mGetMigrationRootDir = TransferPathInfo.getAppMigrationDir();
	/**
	 * Last subdirectory found under the root. It is not reset between calls.
	 */
	protected String mGetMigrationPhoneDir;
	/**
	 * Built as the phone folder plus "Contacts", e.g. "/m/dev1" gives "/m/dev1/Contacts".
	 */
	protected String mGetMigrationContactDir;

	/**
	 * 电话传送到手机的联系人任务处理类。
	 * @param context 上下文
	 * @param type 类型
	 * @param path 系统转移路径
	 * @param topath SD卡备份路径
	 * @param userid 用户ID
	 * @param backtest 完成处理类
	 * @param ttype 处理类型
	 */
	public MigToPhoneParserContactsHandler(Context context, int type, String path, String topath, int userid, IBackupContentFinished backtest, TransType ttype) {
		super(context, type, path, topath, userid, backtest, ttype);
		mSendProgress = 5;
	}
	
	@Override
	protected void initNotifyParamInfo() {
		mCommandFinishNotify = "MigToPhoneTaskCommandFinishNotification";
		mHandlerStatusNotify = "MigToPhoneTaskHandleStatusNotification";
		mCheckTaskNotify = "MigToPhoneTaskCheckTaskNotification";
	}

	@Override
	public void getContactInfo() {
		try {
			// Cleared so that calling this again does not duplicate entries.
			mContactList.clear();

			VCardParser parse = new VCardParser();
			VDataBuilder builder = new VDataBuilder();
			
			// Sets mGetMigrationContactDir, which the file path below depends on.
			accpetMigartionFile(new File(mGetMigrationRootDir));
			String file = mGetMigrationContactDir + File.separator
					+ TransferFolder.CONTACT_FILE_NAME;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			// The whole file is joined in memory because the parser takes a String. readLine drops
			// the original line endings, so every line is rejoined with "\n".
			String vcardString = "";
			String line;
			while ((line = reader.readLine()) != null) {
				vcardString += line + "\n";
			}

			reader.close();
			// 如果不能解析，抛出异常
			if (!parse.parse(vcardString, "UTF-8", builder)) {
				// Lands in the catch below, so mContactList stays empty and mCurrBackupCount keeps
				// its earlier value.
				throw new VCardException("Could not parse vCard file: " + file);
			}

			// 获得VNode集合
			List<VNode> pimContacts = builder.vNodeList;

			for (VNode contact : pimContacts) {
				ContactData contactData = new ContactData();
				ContactStruct toct = ContactStruct
						.constructContactFromVNode(contact, 1);

				// 获取电话号码
				List<ContactStruct.PhoneData> phoneData = toct.phoneList;
				ArrayList<ContactData.NumberDetail> numlist = new ArrayList<ContactData.NumberDetail>();
				// Without phone data the contact still gets an empty list, not null.
				if (phoneData != null && phoneData.size() > 0) {
					for (PhoneData phone : phoneData) {
						NumberDetail nd = contactData.new NumberDetail(
								phone.type, phone.data);
						numlist.add(nd);
					}
				}
				contactData.setNumber(numlist);
				// 获取EMail
				List<ContactMethod> contactMethod = toct.contactmethodList;
				ArrayList<EmailDetail> emaillist = new ArrayList<EmailDetail>();
				if (contactMethod != null && contactMethod.size() > 0) {
					for (ContactMethod cm : contactMethod) {
						// kind 1 为 EMail
						if (1 == cm.kind) {
							EmailDetail ed = contactData.new EmailDetail(
									cm.type, cm.data);
							emaillist.add(ed);
						}
					}
				}

				// 获取Organization
				List<OrganizationData> organizationList = toct.organizationList;
				ArrayList<OrganisationDetail> orglist = new ArrayList<OrganisationDetail>();
				if (organizationList != null && organizationList.size() > 0) {
					for (OrganizationData od : organizationList) {
						OrganisationDetail odl = contactData.new OrganisationDetail(
								od.companyName, od.positionName);
						orglist.add(odl);
					}
				}

				contactData.setEmail(emaillist);
				// Organisations are appended to the list that ContactData already holds, not set.
				contactData.getOrganisations().addAll(orglist);
				contactData.setName(toct.name);
				// The phonetic name is kept as picName and later written as PHONETIC_FAMILY_NAME.
				contactData.setPicName(toct.phoneticName);
				contactData.setNotes((ArrayList) toct.notes); // 获取备注信息
				// Starts with the photo the parser decoded; the loop below can fill it in only
				// when that is null.
				byte[] bytePhoto = toct.photoBytes;
				// Only the first LOGO or PHOTO property is looked at, since every branch below
				// ends in break. A photo given by URL is skipped, and one that the parser already
				// filled into photoBytes is taken as it is.
				for (PropertyNode ppropList : contact.propList) {
					String name = ppropList.propName;
					if (!name.equals("LOGO")
							&& !name.equals("PHOTO")) {

						continue;
					}
					String valueType = ppropList.paramMap
								.getAsString("VALUE");
					if (valueType == null
								|| !valueType
										.equals("URL")) {
						if (toct.photoBytes == null) {
							byte[] rawbyteArray = null;
							String rawString = ppropList.propValue;
							// An empty value leaves the array null, so no photo is set for this
							// contact.
							if (rawString.length() > 0) {
								rawbyteArray = Base64.decode(rawString,
										Base64.DEFAULT);
							}
							bytePhoto = rawbyteArray;

							// This takes the first TYPE parameter, or null when there is none.
							String type = ppropList.paramMap_TYPE.isEmpty() ? null
									: ppropList.paramMap_TYPE.iterator().next();
							if (type != null) {
								toct.photoType = type;
							}

							break;
						}
						break;
					}
					break;
				}
				// setPhoto is called only for a non-null array, so ContactData keeps its own
				// default otherwise.
				if(bytePhoto != null){
					contactData.setPhoto(bytePhoto);
				}
				mContactList.add(contactData);
			}
			// Used by restoreContacts to work out mErrorCount.
			mCurrBackupCount = mContactList.size();
		} catch (Exception e) {
			// A missing file, an I/O error or a parse error is printed and swallowed. Contacts
			// added before the failure stay in the list.
			e.printStackTrace();
		}
	}
	/**
	 * Unlike the base handler's scan, this one does not reset mGetMigrationPhoneDir and calls the
	 * hook whenever the root exists.
	 */
	private void accpetMigartionFile(File dir){
		if(dir.exists()){
			File[] files = dir.listFiles();
			for(File file : files){
				if(file.isDirectory()){
					mGetMigrationPhoneDir = file.getAbsolutePath();
				}
			}
			accpetFilesByDir();
		}
	}
	
	protected void accpetFilesByDir(){
		mGetMigrationContactDir = mGetMigrationPhoneDir + File.separator + "Contacts";
	};

	@Override
	public void beginTransferFileHandleProcess() {
		restoreContacts();
	}
	
	private void restoreContacts() {
		// Reset for each run; progress and the error count are derived from it.
		mBackupFinishedCount = 0;
		for (ContactData contactInfo : mContactList) {

			// The cancel flag is consumed and cleared, so the next run starts uncancelled. The
			// current contact is not inserted.
			if (isCancelHandler) {
				isCancelHandler = false;
				break;
			}
			// Counted before insertion, so a contact skipped as a duplicate or whose insert fails
			// still counts as finished.
			mBackupFinishedCount++;

			mCurrContactInfo = contactInfo;

			// Progress is sent with the 1-based count before the insert, e.g. 1 for the first
			// contact.
			sendProgressNotity(mBackupFinishedCount);
			addContacts(contactInfo);
		}

		// Counts only contacts never reached. E.g. 10 parsed and a cancel seen at the 4th gives 3
		// finished and 7 errors.
		mErrorCount = mCurrBackupCount - mBackupFinishedCount;
		// Called on every path, including cancel and an empty list.
		mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
	}
	

	/**
	 * 传联系人
	 * 
	 * @param contactInfo
	 */

	private void addContacts(ContactData contactInfo) {
		try {
			// Duplicate check by case. With a name and no number list, the name alone decides.
			// With an empty list, the name and an empty-number lookup decide. Otherwise the name
			// and only the first number decide. A contact without a name is always inserted.
			if (contactInfo.getName() != null
					&& contactInfo.getNumbers() == null) {
				if (getExistByName(contactInfo.getName()))
					// 名字已存在则不重复添加
					return;
			} else if (contactInfo.getName() != null
					&& (contactInfo.getNumbers() != null && contactInfo
							.getNumbers().size() == 0)) {

				if (getExistByName(contactInfo.getName())
						&& getExistByPhone("")) {
					// 名字和电话都已存在则跳过
					return;
				}
			} else if (contactInfo.getName() != null
					&& (contactInfo.getNumbers() != null && contactInfo
							.getNumbers().size() > 0)) {
				if (getExistByName(contactInfo.getName())
						&& getExistByPhone(contactInfo.getNumbers().get(0)
								.getNumber())) {
					return;
				}
			}
			// An empty ContentValues inserts a bare raw contact, and its id links every data row
			// below. If the insert returns null, parseId throws and the catch ends this contact.
			ContentValues values = new ContentValues();
			Uri rawContactUri = mSystemContext
					.getContentResolver().insert(RawContacts.CONTENT_URI,
							values);
			long rawContactId = ContentUris.parseId(rawContactUri);

			// 添加一个联系人的名字
			if (contactInfo.getName() != null) {
				// values is reused for every row and cleared first, so keys from the previous row
				// do not leak in.
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
				values.put(StructuredName.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE);
				// The full name goes into GIVEN_NAME as one string.
				values.put(StructuredName.GIVEN_NAME,
						contactInfo.getName());
				values.put(StructuredName.PHONETIC_FAMILY_NAME,
						contactInfo.getPicName());
				mSystemContext.getContentResolver().insert(
						ContactsContract.Data.CONTENT_URI, values);
			}
			// 添加联系人的名字的拼音
			if (contactInfo.getName() == null && contactInfo.getPicName() != null) {
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
				values.put(StructuredName.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE);
				// The phonetic name goes into the name row above; a StructuredName row of its
				// own is inserted only for a contact without a name.
				values.put(StructuredName.PHONETIC_FAMILY_NAME,
						contactInfo.getPicName());
				mSystemContext.getContentResolver().insert(
						ContactsContract.Data.CONTENT_URI, values);

			}

			// 添加一个联系人的头像
			if (contactInfo.getPhoto() != null
					&& contactInfo.getPhoto().length > 0) {
				values.clear();
				values.put(Photo.RAW_CONTACT_ID, rawContactId);
				values.put(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				values.put(Photo.PHOTO, contactInfo.getPhoto());
				mSystemContext.getContentResolver().insert(
						ContactsContract.Data.CONTENT_URI, values);

			}

			// 添加一个联系人的电话号码
			if (contactInfo.getNumbers() != null) {
				List<NumberDetail> phoneList = contactInfo.getNumbers();
				for (NumberDetail pd : phoneList) {
					values.clear();
					values.put(Phone.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.NUMBER, pd.getNumber());
					// The type code from the vCard PhoneData is passed straight through as
					// Phone.TYPE.
					values.put(Phone.TYPE, pd.getType());
					mSystemContext.getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, values);
				}
			}
			// 添加一个联系人的Email
			if (contactInfo.getEmails() != null) {

				List<EmailDetail> e_mailList = contactInfo.getEmails();
				for (EmailDetail ed : e_mailList) {
					values.clear();
					values.put(Email.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
					// The address goes into Email.DATA, with the vCard type code as Email.TYPE.
					values.put(Email.DATA, ed.getEmail());
					values.put(Email.TYPE, ed.getType());
					mSystemContext.getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, values);
				}
			}
			// 添加一个联系人的备注
			if (contactInfo.getNotes() != null) {
				List<String> noteList = contactInfo.getNotes();
				for (String note : noteList) {
					values.clear();
					values.put(Note.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
					values.put(Note.NOTE, note);
					mSystemContext.getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, values);
				}
			}
			// 添加一个联系人的Org
			if (contactInfo.getOrganisations() != null) {
				List<OrganisationDetail> oridlist = contactInfo
						.getOrganisations();
				for (OrganisationDetail od : oridlist) {
					values.clear();
					values.put(Organization.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
					// Company and position from the vCard become COMPANY and TITLE.
					values.put(Organization.COMPANY, od.getOrganisation());
					values.put(Organization.TITLE, od.getTitle());
					mSystemContext.getContentResolver().insert(
							ContactsContract.Data.CONTENT_URI, values);
				}
			}
		} catch (Exception e) {
			// A failure partway leaves the raw contact with the rows inserted so far. Nothing is
			// rolled back.
			e.printStackTrace();
		}
	}

	/**
	 * 根据电话号码判断联系人是否存在
	 * 
	 * @param phoneNum
	 * @return
	 */
	public boolean getExistByPhone(String phoneNum) {
		// Returns true if any phone row has DATA1 exactly equal to phoneNum, so "138 0000" and
		// "1380000" do not match. A null argument returns false without a query.
		boolean flag = false;
		ContentResolver cResolver = mSystemContext.getContentResolver();
		String[] PROJECTION = new String[] { Data.DATA1,
				Data.CONTACT_ID };
		String contactNameSelect = Data.MIMETYPE + " = ? AND " + Data.DATA1
				+ " = ?";
		Cursor people = null;
		try {
			if (phoneNum != null) {
				String[] contactNameSelectionArgs = new String[] { Phone.CONTENT_ITEM_TYPE,
						phoneNum };
				people = cResolver.query(Data.CONTENT_URI,
						PROJECTION, contactNameSelect,
						contactNameSelectionArgs, null);
				if (people != null && people.moveToFirst()) {
					flag = true;
				}
			}

		} catch (Exception e) {

		} finally {
			if (people != null && !people.isClosed())
				people.close();
		}
		return flag;
	}

	/**
	 * 根据名字判断联系人是否存在
	 * 
	 * @param name
	 * @return
	 */
	public boolean getExistByName(String name) {
		// Returns true if any StructuredName row has DATA1 exactly equal to the name. A null name
		// returns false without a query.
		boolean flag = false;
		ContentResolver cResolver = mSystemContext.getContentResolver();
		Cursor people = null;
		String[] PROJECTION = new String[] { Data.DATA1,
				Data.CONTACT_ID };
		String contactNameSelect = Data.MIMETYPE + " = ? AND " + Data.DATA1
				+ " = ?";
		try {
			if (name != null) {
				String[] contactNameSelectionArgs = new String[] { StructuredName.CONTENT_ITEM_TYPE,
						name };
				people = cResolver.query(Data.CONTENT_URI,
						PROJECTION, contactNameSelect,
						contactNameSelectionArgs, null);

				if (people != null && people.moveToFirst()) {
					flag = true;
				}
			}
		} catch (Exception e) {
			// Errors are logged through LogWD and the method returns false.
			LogWD.writeMsg(e);
		} finally {
			if (people != null && !people.isClosed())
				people.close();
		}

		return flag;

	}

}
