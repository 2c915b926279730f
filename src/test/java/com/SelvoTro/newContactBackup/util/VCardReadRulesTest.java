/*
 * Writes a vCard text to the fixed download path and parses it back with
 * VCardHelper.readVCardFile, then checks the beans the reader builds. The helper read writes and
 * reads one shared file, so each test overwrites the previous test's input. The last test checks
 * that writing an empty list reports failure.
 */
package com.SelvoTro.newContactBackup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading a contacts backup made by another phone: vCard 2.1 quoted-printable names, phone
 * types, folded photo lines; a broken file and an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardReadRulesTest {

	private static List<UserBean> read(String text) throws Exception {
		// The folder call runs before the stream is opened, because FileOutputStream throws
		// FileNotFoundException when the target's parent folder does not exist.
		FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA);
		FileOutputStream out = new FileOutputStream(VCardHelper.V_CARD_FILE_DW_PATH);
		// The charset is given explicitly so the bytes do not depend on the platform default.
		out.write(text.getBytes("UTF-8"));
		out.close();
		return VCardHelper.readVCardFile();
	}

	@Test
	public void aVersion21CardFromAnotherPhoneIsRead() throws Exception {
		List<UserBean> list = read("BEGIN:VCARD\r\n"
				+ "VERSION:2.1\r\n"
				+ "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=C3=89mile =\r\n"
				+ "Zola\r\n"
				+ "TEL;WORK:111\r\n"
				+ "TEL;CELL;PREF:222\r\n"
				+ "TEL:333\r\n"
				+ "EMAIL;INTERNET;WORK:e@z.fr\r\n"
				+ "PHOTO;ENCODING=BASE64;TYPE=JPEG:AAEC\r\n"
				+ " AwQ=\r\n"
				+ "END:VCARD\r\n");
		assertEquals(1, list.size());
		UserBean bean = list.get(0);
		// The quoted-printable name ends in a soft break, "=" before CRLF, so the reader must join
		// "Zola" from the next line into one name.
		assertEquals("\u00c9mile Zola", bean.getUserName());
		// Numbers come back last first: 333 has no type (home), 222 mobile, 111 work.
		assertEquals("333", bean.getPhoneList().get(0).number);
		assertEquals(1, bean.getPhoneList().get(0).type);
		assertEquals(2, bean.getPhoneList().get(1).type);
		assertEquals(3, bean.getPhoneList().get(2).type);
		// An email marked WORK is expected as type 2, while a phone marked WORK is type 3.
		assertEquals(2, bean.getEmailList().get(0).type);
		// The photo is folded: the continuation line starts with a space, and unfolding joins
		// "AAEC" and "AwQ=" into "AAECAwQ=".
		assertEquals("AAECAwQ=", bean.getAvatarDatas());
	}

	@Test
	public void aCardThatNeverEndsGivesNoContacts() throws Exception {
		// BEGIN without END:VCARD must give an empty list, not a half-built contact.
		assertTrue(read("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Half\r\n").isEmpty());
	}

	@Test
	public void anEmptyListWritesNothing() {
		assertFalse(VCardHelper.writeVCardFile(new ArrayList<UserBean>()));
	}
}
