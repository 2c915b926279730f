/*
 * Names of the backup and migration folders and files; TransferContentHandle joins the TF_ names
 * under the backup dir, using TF_SDCARD as an extra level for sdcard copies.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule;

public class TransferFolder {
	public static final String app_tmp_backupdir = "/TransferCache/";
	
	public static final String app_transfer_backupdir = "Backup";
	public static final String app_transfer_migrationdir = "Migration";
	
	public static final String TF_CONTACTS = "Contacts";
	public static final String TF_PICTURES = "Photos";
	public static final String TF_MUSIC = "Musics";
	public static final String TF_VIDEOS = "Videos";
	public static final String TF_DOCUMENTS = "Documents";

	public static final String TF_SDCARD = "Sdcard";
	
	/**
	 * These two are not final, so they can be reassigned at runtime.
	 */
	public static String CONTACT_FILE_NAME = "Contacts.vcf";
	public static String CONTACT_FILE_BAK_NAME = "Contacts_bak.vcf";
	
}
