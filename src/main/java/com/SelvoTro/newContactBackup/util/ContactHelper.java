/*
 * Reads the device's contacts from the Android contacts provider into UserBean objects, and writes
 * UserBean lists back as new contacts. getPhoneContacts1 walks the phone-number table and, for
 * each usable number, runs separate queries for that contact's emails, organization, note,
 * addresses, IM handles and website. getPhoneContacts instead reads the whole Data table in one
 * pass and sorts each row into a bean by its MIME type. saveContact takes such a list, inserts an
 * empty raw contact per bean and then one Data row per stored field. Avatars travel as strings
 * made by BackUpPhotoUtil.encodePic and turned back into bitmaps with decodePic.
 */
package com.SelvoTro.newContactBackup.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.SelvoTro.newContactBackup.entity.UserBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactHelper {
    private static final String TAG="ContactHelper";
    /**
     * Columns requested from the phone table; the index constants below read the cursor by
     * position, so reordering this array means updating them as well.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
			ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.LABEL};

	/**
	 * These indexes must match the position of each column in PHONES_PROJECTION. The order is name
	 * 0, number 1, type 2, contact id 3, photo id 4, label 5.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 4;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	private static final int PHONES_NUMBER_TYPE_INDEX = 2;
	/**
	 * Phone.LABEL holds the custom label text the provider keeps for a number whose type is the
	 * custom type.
	 */
	private static final int PHONES_PHONE_LABEL = 5;

	//获取联系人数据
	public static List<UserBean> getPhoneContacts1(Context context)   {
		// One bean is built per phone row, and beans that compare equal are merged, so the list
		// holds one entry per distinct bean in the order each was first seen.
		List<UserBean>strUserList=new ArrayList<>();
		// 得到ContentResolver对象
		ContentResolver resolver = context.getContentResolver();
		// 取得电话本中开始一项的光标
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		// A null cursor means no rows are read and the empty list is returned.
		if (cursor != null) {
			try {
			// The phone table yields one row per number, so a contact with two numbers is visited
			// twice and builds a second bean that is merged below.
			while (cursor.moveToNext()) {
				UserBean userBean=new UserBean();
				UserBean.PhoneInfo phoneInfo=new UserBean.PhoneInfo();
				//获取号码
				String number = cursor.getString(PHONES_NUMBER_INDEX);
				// Only the digits are logged; a null number is logged as an empty string.
				Log.d("phoneNumber", "phoneNumber: ********"+(number != null ? number.replaceAll("[^\\d]","") : ""));
				// Rows with a null or empty number are skipped entirely, so a contact reached only
				// through such rows is absent from the result.
				if (!TextUtils.isEmpty(number)) {
					int type=cursor.getInt(PHONES_NUMBER_TYPE_INDEX);
					String label=cursor.getString(PHONES_PHONE_LABEL);
					//格式化手机号
					if(number!=null) {
						// Every non-digit is stripped, e.g. "+1 (555) 010-2000" becomes
						// "15550102000", so plus signs, spaces and separators are not kept.
						phoneInfo.number = number.replaceAll("[^\\d]","");
					}else {
						phoneInfo.number = "";
					}

					phoneInfo.type = type;
					phoneInfo.label = label;
					// On a fresh bean this is the only phone entry; the prepend matters only when
					// numbers are merged into an existing bean.
					userBean.getPhoneList().add(0,phoneInfo);

					//获取联系人姓名
					String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
					//联系人Id
					Long rawContactsId = cursor.getLong(PHONES_CONTACT_ID_INDEX);
					//得到联系人头像ID
					Long photoid = cursor.getLong(PHONES_PHOTO_ID_INDEX);
					// Only rows with a positive photo id get avatar data; otherwise the avatar
					// stays unset, which saveContact treats as having no photo.
					if (photoid > 0) {
						// The photo is looked up through the Contacts URI built from the
						// CONTACT_ID value held in rawContactsId.
						Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactsId);
						// 得到联系人头像输入流
						InputStream photoInput = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
						// The decoded bitmap is turned into a string by encodePic so it can be
						// carried inside the bean.
						Bitmap bitmap = BitmapFactory.decodeStream(photoInput);
						//转化为字符串
						String avatarDatas=BackUpPhotoUtil.encodePic(bitmap);
						userBean.setAvatarDatas(avatarDatas);
					}
					//获取当前联系人的E-mail信息
					Cursor emailCur = resolver.query( ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + rawContactsId,
							null, null);
					// Emails are matched by the contact id concatenated into the selection, and
					// every email row of that contact is read, not just the first.
					if (emailCur != null) {
						try {
						while (emailCur.moveToNext()) {
							// Columns are found by name because the query passes a null
							// projection, so every column comes back and positions are not fixed.
							String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							int nameIndex=emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
							int emailType = emailCur.getInt(nameIndex);
							String emailLabel=emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
							UserBean.EmailInfo emailInfo=new UserBean.EmailInfo();
							Log.d(TAG, "email: --------"+email);
							// Null emails are dropped; the rest lose all spaces and are prepended,
							// so the list ends up in reverse cursor order.
							if (email!=null){
								emailInfo.email = email.replace(" ","");
								emailInfo.type = emailType;
								emailInfo.label = emailLabel;
								userBean.getEmailList().add(0,emailInfo);
							}

						}
						} finally {
							emailCur.close();
						}
					}
					//查询联系人公司
					String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
					// The organization, note, address, IM and website lookups all use this
					// CONTACT_ID plus MIMETYPE selection on the Data table, with both values
					// passed as bind arguments.
					String[] orgWhereParams = new String[]{String.valueOf(rawContactsId),
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
					Cursor orgCur = resolver.query(ContactsContract.Data.CONTENT_URI, null,
							orgWhere, orgWhereParams, null);
					if(orgCur!=null){
						try {
						// Only the first organization row is read, and its DATA column becomes the
						// bean's company.
						if (orgCur.moveToFirst()) {
							String company = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
							String position = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
							int companyType = orgCur.getInt(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
							userBean.setCompany(company);
						}
						} finally {
							orgCur.close();
						}
					}

					//备注
					String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
					String[] noteWhereParams = new String[]{String.valueOf(rawContactsId),
							ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE};
					Cursor noteCur = resolver.query(ContactsContract.Data.CONTENT_URI, null,
							noteWhere, noteWhereParams, null);
					if(noteCur!=null){
						try {
						// As with the organization, only the first note row is kept.
						if(noteCur.moveToFirst()) {
							String note = noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
							userBean.setNote(note);
						}
						} finally {
							noteCur.close();
						}
					}

					//获取MIMETYPE为StructuredPostal地址数据
					String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
							ContactsContract.Data.MIMETYPE + " = ?";
					String[] addrWhereParams =new String[]{String.valueOf(rawContactsId),
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
					Cursor addrCur = resolver.query(ContactsContract.Data.CONTENT_URI, null,
							addrWhere, addrWhereParams, null);
					if(addrCur!=null){
						try {
						// Every postal address row of the contact is read.
						while(addrCur.moveToNext()){
							String address= addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
							int addrType = addrCur.getInt(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
							String addrLabel=addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
							UserBean.AddressInfo addressInfo=new UserBean.AddressInfo();
							if (address!=null){
								// Spaces, newlines and commas are removed, e.g. "1 Main St,\nTown"
								// becomes "1MainStTown".
								addressInfo.address = address.replace(" ","").replace("\n","").replace(",","");
								addressInfo.type = addrType;
								addressInfo.label = addrLabel;
								userBean.getAddressList().add(0,addressInfo);
							}
						}
						} finally {
							addrCur.close();
						}
					}
					//获取Im
					String imWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " +
							ContactsContract.Data.MIMETYPE + " = ?";
					String[] imWhereParams =new String[]{String.valueOf(rawContactsId),
							ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE};
					Cursor imCur= resolver.query(ContactsContract.Data.CONTENT_URI, null,
							imWhere, imWhereParams, null);
					if(imCur!=null){
						try {
						// Every IM row is read; unlike the other lists these entries are appended,
						// so they keep cursor order.
						while(imCur.moveToNext()){
							String im=imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
							int imType = imCur.getInt(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
							UserBean.ImInfo imInfo=new UserBean.ImInfo();
							if (im!=null){
								// Spaces are removed from the handle, and null handles are
								// dropped.
								imInfo.im = im.replace(" ","");
								imInfo.type = imType;
								userBean.getImList().add(imInfo);
							}
						}
						} finally {
							imCur.close();
						}
					}

					//联系人网站
					String websiteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
					String[] websiteWhereParams = new String[]{String.valueOf(rawContactsId),
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
					Cursor websiteCur = resolver.query(ContactsContract.Data.CONTENT_URI, null, websiteWhere, websiteWhereParams, null);
					if (websiteCur != null) {
						try {
						// Only the first website row is kept, with both its URL and its type.
						if (websiteCur.moveToFirst()) {
							String website = websiteCur.getString(websiteCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
							int websiteType = websiteCur.getInt(websiteCur.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
							userBean.setWebsite(website);
							userBean.setWebsiteType(websiteType);
						}
						} finally {
							websiteCur.close();
						}
					}

					//设置用户Id
					userBean.setUserId(rawContactsId);
					//设置用户名字
					userBean.setUserName(name);


					// contains and indexOf rely on UserBean.equals; when an equal bean already
					// exists, only this row's phone is added to it (if not already present), and
					// the other fields gathered for the new bean are not copied over.
					if (!strUserList.contains(userBean)){
						strUserList.add(userBean);
					}else {
						UserBean bean=strUserList.get(strUserList.indexOf(userBean));
						if(!bean.getPhoneList().contains(phoneInfo)){
							bean.getPhoneList().add(0,phoneInfo);
						}
					}

					// Logs the bean built for this row, not the merged entry in the list.
					Log.d(TAG, "getPhoneContacts: ------"+userBean.getUserName()+userBean.getPhoneList()+userBean.getEmailList()+userBean.getAddressList()+userBean.getCompany()+userBean.getNote());
				}

			}

			} finally {
			// The outer cursor is closed after all rows are processed or when a row throws. The
			// inner cursors are each closed right after their own loop or when it throws.
			cursor.close();
			}
		}
		// Returned as is, even when the cursor was null or every row was skipped.
		return strUserList;
	}


	/**
	 * Writes each bean as a brand-new contact; the result is true only when every insert for every
	 * bean ran without throwing.
	 */
	public static boolean saveContact(Context context, List<UserBean> list,String type)   {
		boolean isSaveSuccess=false;
		// A null or empty list returns false without touching the provider.
		if (list==null || list.size()==0){
			return isSaveSuccess;
		}

			// One try wraps the whole loop, so an exception on any bean stops the remaining beans
			// and returns false, while rows already inserted for earlier beans stay in the
			// provider.
			try{
				for(UserBean userBean:list){
					ContentValues values=new ContentValues();
					// Inserting an empty raw contact yields its id from the returned URI; every
					// Data row below references that id, so this insert has to come first.
					Uri rawContactUri=context.getContentResolver().insert(RawContacts.CONTENT_URI,values);
					long rawContactId= ContentUris.parseId(rawContactUri);

					//保存姓名
					values.clear();
					// values is reused for every row and cleared before each one, so no column
					// from a previous row leaks into the next insert.
					values.put(Data.RAW_CONTACT_ID,rawContactId);
					values.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
					// The name is stored only as the display name of a StructuredName row.
					values.put(StructuredName.DISPLAY_NAME,userBean.getUserName());
					context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

					//保存电话
					for(UserBean.PhoneInfo phoneInfo:userBean.getPhoneList()){
						// One Data row per phone entry, holding its number and type.
						values.clear();
						values.put(Phone.RAW_CONTACT_ID,rawContactId);
						values.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
						values.put(Phone.NUMBER,phoneInfo.number);
						values.put(Phone.TYPE,phoneInfo.type);
						context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
					}
					//保存Email
                    if(userBean.getEmailList()!=null){
                        // An empty email list writes nothing.
                        if(userBean.getEmailList().size()>0){
                            for(UserBean.EmailInfo emailInfo:userBean.getEmailList()){
                                values.clear();
                                values.put(Email.RAW_CONTACT_ID,rawContactId);
                                values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                                values.put(Email.DATA, emailInfo.email);
                                values.put(Email.TYPE,emailInfo.type);
                                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            }
                        }
                    }

					//保存公司
                    if(userBean.getCompany()!=null){
                        // Any non-null company, including an empty string, produces an
                        // Organization row carrying the stored company type.
                        values.clear();
                        values.put(Data.RAW_CONTACT_ID,rawContactId);
                        values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, userBean.getCompany());
                        values.put(ContactsContract.CommonDataKinds.Organization.TYPE, userBean.getCompanyType());
                        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    }

					//保存备注
                    if(userBean.getNote()!=null){
                        // A note row is written only when the bean's note is not null.
                        values.clear();
                        values.put(Data.RAW_CONTACT_ID,rawContactId);
                        values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Note.NOTE,userBean.getNote());
                        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    }

					//保存地址
					if(userBean.getAddressList()!=null) {
                        // Each address goes in as the formatted-address field, holding the text
                        // exactly as it was read.
                        if (userBean.getAddressList().size() > 0) {
                            for (UserBean.AddressInfo addressInfo : userBean.getAddressList()) {
                                values.clear();
                                values.put(StructuredPostal.RAW_CONTACT_ID, rawContactId);
                                values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
                                values.put(StructuredPostal.FORMATTED_ADDRESS, addressInfo.address);
                                values.put(StructuredPostal.TYPE, addressInfo.type);
                                Uri insert = ContactsContract.Data.CONTENT_URI;
                                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            }
                        }
                    }

					//保存Im
                    if(userBean.getImList()!=null){
                        // One IM row per entry, holding the handle and its type.
                        if(userBean.getImList().size()>0){
                            for(UserBean.ImInfo imInfo: userBean.getImList()){
                                values.clear();
                                values.put(ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID,rawContactId);
                                values.put(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                                values.put(ContactsContract.CommonDataKinds.Im.DATA,imInfo.im);
                                values.put(ContactsContract.CommonDataKinds.Im.TYPE,imInfo.type);
                                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            }
                        }
                    }

					//保存联系人官网
                    if(userBean.getWebsite()!=null){
                        // A website row carries both the URL and its stored type.
                        values.clear();
                        values.put(Data.RAW_CONTACT_ID,rawContactId);
                        values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Website.URL, userBean.getWebsite());
                        values.put(ContactsContract.CommonDataKinds.Website.TYPE, userBean.getWebsiteType());
                        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    }

					//保存头像
					if(!TextUtils.isEmpty(userBean.getAvatarDatas())){
                        // The avatar string is decoded back to a bitmap and re-encoded as JPEG at
                        // quality 100; those bytes become the Photo row's PHOTO blob, and null or
                        // empty avatar data skips this step.
                        values.clear();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        Bitmap bitmap = BackUpPhotoUtil.decodePic(userBean.getAvatarDatas());
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        byte[] datas = out.toByteArray();
                        values.put(Data.RAW_CONTACT_ID,rawContactId);
                        values.put(Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO,datas);
                        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    }
				}
				// Reached only after every bean has been fully written.
				isSaveSuccess=true;
			}catch (Exception e){
				// Only the message is logged; the caller just sees false.
				Log.d(TAG, "saveContactFail: _______"+e.getMessage());
				isSaveSuccess=false;
			}
		return isSaveSuccess;

	}


	//  联系人(Contacts)----->原始联系人(Raw Contacts)------->数据(Data)
	public static List<UserBean> getPhoneContacts(Context context)   {
		// The Data table holds one row per stored item (a phone, an email, a name and so on), so
		// each cursor row adds one piece to its contact's bean.
		List<UserBean>strUserList=new ArrayList<>();
		// 得到ContentResolver对象
		ContentResolver cR = context.getContentResolver();
		//请求数据库的Data表
		Cursor cursor = cR.query(ContactsContract.Data.CONTENT_URI,null,null,null,"raw_contact_id");
		// With a null cursor nothing is read and an empty list is returned.
		if (cursor != null) {
			// Rows arrive sorted by raw_contact_id, but beans are matched through list equality,
			// so a contact's rows need not be adjacent.
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				// rawContactsId holds the CONTACT_ID column, read as an int and widened to long.
				long rawContactsId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
				UserBean userBean=new UserBean();
				userBean.setUserId(rawContactsId);
				userBean.setUserName(name);

				// A fresh bean is built per row only for the lookup; for two rows that yield equal
				// beans, the first adds a list entry and the second row's data lands on that same
				// entry.
				if (!strUserList.contains(userBean)){
					strUserList.add(userBean);
				}else {
					userBean=strUserList.get(strUserList.indexOf(userBean));
					Log.d(TAG, "存在------contactId:"+userBean.getUserId());
				}

				//按数据的mimetype区分信息类型
				String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				// The branches are separate if statements, but a row has one MIME type, so at most
				// one matches; rows of other types, such as the name row, only make sure the bean
				// exists.
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
					UserBean.PhoneInfo phoneInfo=new UserBean.PhoneInfo();
					phoneInfo.number = number;
					phoneInfo.label = label;
					phoneInfo.type = type;
					//查询联系人头像
					Long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.PHOTO_ID));

					// The photo is fetched once per bean, on the first phone row with a positive
					// photo id, so a contact without phone rows gets no avatar here.
					if (userBean.getAvatarDatas() == null) {
						if (photoId > 0){
							Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactsId);
							InputStream photoInput = ContactsContract.Contacts.openContactPhotoInputStream(cR, uri);
							Bitmap bitmap = BitmapFactory.decodeStream(photoInput);
							String avatarDatas=BackUpPhotoUtil.encodePic(bitmap);
							userBean.setAvatarDatas(avatarDatas);
						}

					}
					// Numbers are kept unformatted here, unlike getPhoneContacts1, and are
					// prepended so later rows come first.
					userBean.getPhoneList().add(0,phoneInfo);
				}


				if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)){
					String email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
					String label=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
					Log.d(TAG, "邮箱------type:"+type+"--id:"+userBean.getUserId());
					Log.d(TAG, "邮箱------type:"+type+"--id:"+userBean.getUserId());
					UserBean.EmailInfo emailInfo=new UserBean.EmailInfo();
					emailInfo.email = email;
					emailInfo.type = type;
					emailInfo.label = label;
					// Emails keep their raw text, type and label.
					userBean.getEmailList().add(0,emailInfo);
				}
				if(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)){
					String im = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
					String imLabel=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
					int imType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
					UserBean.ImInfo imInfo=new UserBean.ImInfo();
					imInfo.im = im;
					imInfo.type = imType;
					imInfo.label = imLabel;
					// IM entries here carry their label and are prepended like the other lists.
					userBean.getImList().add(0,imInfo);
				}
				if(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)){
					String address= cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
					String addrLabel=cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
					int addrType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
					UserBean.AddressInfo addressInfo=new UserBean.AddressInfo();
					addressInfo.address = address;
					addressInfo.type = addrType;
					addressInfo.label = addrLabel;
					// Addresses keep the provider's text unchanged, newlines and commas included.
					userBean.getAddressList().add(0,addressInfo);
				}
				if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)){
					// For website, company and note the first row seen wins, and later rows of the
					// same type are ignored.
					if (userBean.getWebsite() == null) {
						String website = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
						int websiteType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
						userBean.setWebsite(website);
						userBean.setWebsiteType(websiteType);
					}
				}
				if(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)){
					if (userBean.getCompany() == null) {
						// Both the company text and its type are kept.
						String company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
						int companyType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
						userBean.setCompany(company);
						userBean.setCompanyType(companyType);
					}
				}
				if(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)){
					if (userBean.getNote() == null) {
						String note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
						userBean.setNote(note);
					}
				}
			}
			// Debug output of the final count and each contact id in list order.
			Log.d(TAG, "联系人总数:"+strUserList.size());
			int i=0;
			for(UserBean userBean:strUserList){
				Log.d(TAG, (i++)+"**********联系人=id-->"+userBean.getUserId());
			}
			// The cursor is closed once the loop finishes.
			cursor.close();
		}
		return strUserList;
	}





}
