/*
 * Backs up the device's contacts into one UTF-8 vCard file. getContactInfo reads every contact's
 * display name plus its phone, email, postal, organization, note, birthday and photo rows into
 * ContactData entries in the inherited mContactList, and records their number in mCurrBackupCount.
 * beginTransferFileHandleProcess then walks that list, so getContactInfo has to run first. Each
 * entry is copied into a ContactStruct, composed into a vCard and appended to the file, with a
 * progress notice per contact and a cancel check before each one. Whether the loop ends normally,
 * is cancelled or fails, the error count is set and the finish callback reports the contacts type.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardException;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 联系人备份实现类
 */
public class TransferParserContactHandler extends TransferParserContactBasicHandler {

    /**
     * Adds no state of its own: every argument goes unchanged to the base handler, which holds the
     * context, paths and finish callback used below.
     */
    public TransferParserContactHandler(Context context, int nType, String backupPhonePath,
            String backupSdcardPath, int nIdListID, IBackupContentFinished iBackupContentFinished,
            TransType transType) {
        super(context, nType, backupPhonePath, backupSdcardPath, nIdListID,
                iBackupContentFinished, transType);
    }

    @Override
    public void getContactInfo() {
        // Clearing first makes a repeated call rebuild the list instead of appending duplicates of
        // contacts already read.
        mContactList.clear();
        // A null projection returns every column of each contact row; only _ID and DISPLAY_NAME
        // are read.
        Cursor cursor = queryContact(null);
        // On an empty result the total count is still updated and the cursor is still closed.
        if (cursor.moveToFirst()) {
            do {
                String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                ContactData contactInfo = new ContactData();
                contactInfo.setName(name);
                ContentResolver cr = mSystemContext.getContentResolver();
                // One extra Data query per contact. Seven placeholders take the contact id plus
                // six MIME types, so only those kinds of rows come back. Super-primary rows sort
                // first, then rows are grouped by raw contact, primary first within each group, so
                // list entries keep that order.
                Cursor phones = cr
                        .query(ContactsContract.Data.CONTENT_URI,
                                new String[] { ContactsContract.Data.MIMETYPE,
                                        ContactsContract.Data.IS_PRIMARY,
                                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                                        ContactsContract.CommonDataKinds.Phone.TYPE,
                                        ContactsContract.CommonDataKinds.Organization.TITLE,
                                        ContactsContract.CommonDataKinds.Photo.PHOTO },
                                ContactsContract.Data.CONTACT_ID + " = ?" + " AND "
                                        + ContactsContract.Data.MIMETYPE + " IN " + "( ?, ?, ?, ?, ?, ? ,?) ",
                                new String[] {
                                        String.valueOf(contactID),
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                                        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
                                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,//生日
                                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE },
                                ContactsContract.Data.IS_SUPER_PRIMARY + " DESC, "
                                        + ContactsContract.Data.RAW_CONTACT_ID + ", "
                                        + ContactsContract.Data.IS_PRIMARY + " DESC");

                // The phones cursor is closed after its rows are read, one per contact.
                while (phones.moveToNext()) {
                    // The projection names only a few columns, but the ContactsContract constants
                    // read below (Email.ADDRESS, Organization.COMPANY, Note.NOTE, Event.START_DATE
                    // and so on) share the generic data column names already projected, so
                    // getColumnIndex resolves them.
                    String mimeType = phones.getString(phones.getColumnIndex(ContactsContract.Data.MIMETYPE));
                    if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        contactInfo.addNumber(contactInfo.new NumberDetail(
                                phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
                                phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        contactInfo.addEmail(contactInfo.new EmailDetail(
                                phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)),
                                phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))));
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                        contactInfo.addAddress(contactInfo.new AddressDetail(
                                phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)),
                                phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS))));
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                        contactInfo.addOrganisation(contactInfo.new OrganisationDetail(
                                phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)),
                                phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE))));
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        contactInfo.addNote(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                        // Event rows of any type other than birthday are dropped. When a contact
                        // has several birthday rows, each later row overwrites the earlier value.
                        if (phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE)) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            contactInfo.setBirthday(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE)));
                        }
                    }
                    else if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                        // setPhoto replaces any earlier photo, so with several photo rows the last
                        // one in sort order is kept.
                        contactInfo.setPhoto(phones.getBlob(phones.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO)));
                    }
                }
                phones.close();
                mContactList.add(contactInfo);
            } while (cursor.moveToNext());
        }
        // mCurrBackupCount is the total later used to work out how many contacts were not written.
        mCurrBackupCount = mContactList.size();
        cursor.close();
    }

    /**
     * 手机联系人类型转换
     */
    private int convertBackendTypeToType(Class<?> model, int type) {

        // Unlisted types and unlisted model classes keep this 0. For example, Phone type 3 returns
        // 1, Phone type 7 returns 0, and Email type 2 returns 1.
        int data = 0;
        if (ContactsContract.CommonDataKinds.Phone.class == model) {

            switch (type) {
                case 2:
                    data = 2;
                    break;
                case 3:
                    data = 1;
                    break;
                case 4:
                    data = 4;
                    break;
                case 5:
                    data = 3;
                    break;
                case 6:
                    data = 5;
                    break;

                default:
                    break;
            }
        }
        else if (ContactsContract.CommonDataKinds.Email.class == model) {

            // Only type 2 is remapped for email. Every other email type falls through to 0.
            switch (type) {
                case 2:
                    data = 1;
                    break;
                default:
                    break;
            }
        }
        else if (ContactsContract.CommonDataKinds.StructuredPostal.class == model) {

            // Postal types map the same way as email: 2 becomes 1 and the rest become 0.
            switch (type) {
                case 2:
                    data = 1;
                    break;
                default:
                    break;
            }
        }
        return data;
    }

    /**
     * Queries the Contacts table with no selection, arguments or sort order, so it returns all
     * visible contacts in the provider's default order.
     */
    private Cursor queryContact(String[] projection) {
        Cursor cur = mSystemContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                null, null, null);
        return cur;
    }

    /**
     * Writes each entry of mContactList as a vCard into one file under mBackupPath, then reports
     * completion through the finally block.
     */
    private void backupContacts() {

        OutputStreamWriter outputWriter = null;
        try {
            // Reset so the error count in the finally block reflects only this run.
            mBackupFinishedCount = 0;
            File file = new File(mBackupPath);
            // mkdirs creates any missing parent folders. Its result is ignored, so an unusable
            // path surfaces as FileNotFoundException when the stream is opened.
            file.mkdirs();
            String fileName = mBackupPath + File.separator + TransferFolder.CONTACT_FILE_NAME;
            // FileOutputStream is opened without append mode, so each run replaces the earlier
            // contact file.
            outputWriter = new OutputStreamWriter(new FileOutputStream(fileName),
                    "UTF-8");
            VCardComposer vCardComposer = new VCardComposer();

            for (ContactData info : mContactList) {

                if (isCancelHandler) {
                    // The flag is cleared when it is honoured, so the next backup does not stop at
                    // once. Contacts after the break count as errors.
                    isCancelHandler = false;
                    break;
                }

                // The count goes up before the vCard is built. The progress number is therefore
                // 1-based: it is 1 while the first contact is written.
                mBackupFinishedCount++;
                mCurrContactInfo = info;
                sendProgressNotity(mBackupFinishedCount);

                ContactStruct contact = new ContactStruct();
                if (info.getName() != null) {
                    contact.name = info.getName();
                }
                if (info.getPhoto() != null) {
                    // Photos are labelled as jpg whatever bytes the provider stored.
                    contact.photoType = "jpg";
                    contact.photoBytes = info.getPhoto();
                }
                if (info.getNumbers() != null) {
                    for (ContactData.NumberDetail phoneInfo : info.getNumbers()) {

                        // Phone entries pass the provider's own type value straight through; no
                        // conversion is applied here.
                        contact.addPhone(phoneInfo.getType(), phoneInfo.getNumber(), null, true);
                    }
                }
                if (info.getEmails() != null) {
                    for (ContactData.EmailDetail emailInfo : info.getEmails()) {

                        contact.addContactmethod(1, emailInfo.getType(), emailInfo.getEmail(), null,
                                true);
                    }
                }
                if (info.getAddresses() != null) {
                    for (ContactData.AddressDetail addressInfo : info.getAddresses()) {

                        contact.addContactmethod(2, addressInfo.getType(), addressInfo.getAddress(), null,
                                true);
                    }
                }
                if (info.getNotes() != null) {
                    ArrayList<String> notes = info.getNotes();
                    if (notes != null) {
                        // The notes list is assigned as a whole rather than copied entry by entry.
                        contact.notes = notes;
                    }
                }
                if (info.getOrganisations() != null) {
                    for (ContactData.OrganisationDetail organisationDetail : info.getOrganisations()) {

                        // Each organization pairs the company with its title, both read from the
                        // same Data row.
                        contact.addOrganization(4, organisationDetail.getOrganisation(),
                                organisationDetail.getTitle(), true);
                    }
                }

                // Each vCard is composed and written on its own, so the file holds the cards back
                // to back in list order.
                final String vCard = vCardComposer.createVCard(contact, 2);
                outputWriter.write(vCard);
                // Flushing after every card keeps the cards already written in the file if a later
                // card throws.
                outputWriter.flush();
            }
            // On an exception the writer is closed in the finally block instead.
            outputWriter.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (VCardException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputWriter != null) {
                try {
                    outputWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Worked example: with 10 contacts loaded and a cancel seen before the 8th,
            // mBackupFinishedCount is 7 and mErrorCount becomes 3. If the file cannot be opened,
            // mBackupFinishedCount stays 0, so every contact counts as an error.
            mErrorCount = mCurrBackupCount - mBackupFinishedCount;
            // Sits in finally, so the caller hears about completion even after a caught exception
            // or a cancel.
            mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
        }
    }

    @Override
    public void beginTransferFileHandleProcess() {
        // All work happens in backupContacts, which reads the list that getContactInfo must
        // already have filled.
        backupContacts();
    }
}
