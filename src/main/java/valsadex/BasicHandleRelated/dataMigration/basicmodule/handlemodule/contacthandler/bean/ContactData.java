/*
 * Holds one contact in memory: single values (name, picture name, birthday, photo bytes) and lists
 * of numbers, e-mails, addresses, organisations and notes. Each list starts empty, so the add
 * methods work at once. The number, e-mail and note lists can also be swapped whole through their
 * setters. The detail types are inner, not static, classes, so each one is created through an
 * existing contact, as in contact.new NumberDetail(type, number).
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean;

import java.util.ArrayList;

/**
 * One phone contact as the migration reads it from the phone book or from a vCard file.
 */
public class ContactData {

	private String name;
	private String picName;
	private String birthday;
	/**
	 * The getter and setter hand over this same array without copying it.
	 */
	private byte[] photo;
	/**
	 * Lists start empty rather than null, so a getter returns null only after a setter was given
	 * null.
	 */
	private ArrayList<NumberDetail> numbers = new ArrayList<NumberDetail>();
	private ArrayList<EmailDetail> emails = new ArrayList<EmailDetail>();
	private ArrayList<AddressDetail> addresses = new ArrayList<AddressDetail>();
	private ArrayList<OrganisationDetail> organisations = new ArrayList<OrganisationDetail>();
	private ArrayList<String> notes = new ArrayList<String>();

	public class NumberDetail {
		/**
		 * The type code is kept exactly as given, and no range is checked.
		 */
		private int type;
		private String number;

		public NumberDetail(int type, String number) {
			this.type = type;
			this.number = number;
		}

		public int getType() {
			return type;
		}

		public String getNumber() {
			return number;
		}
	}

	public class EmailDetail {
		private int type;
		private String email;

		public EmailDetail(int type, String email) {
			this.type = type;
			this.email = email;
		}

		public int getType() {
			return type;
		}

		public String getEmail() {
			return email;
		}
	}

	public class AddressDetail {
		private int type;
		private String address;

		public AddressDetail(int type, String address) {
			this.type = type;
			this.address = address;
		}

		public int getType() {
			return type;
		}

		public String getAddress() {
			return address;
		}
	}

	/**
	 * Unlike the other details, an organisation has no type code, only a name and a title.
	 */
	public class OrganisationDetail {
		private String organisation;
		private String title;

		public OrganisationDetail(String organisation, String title) {
			this.organisation = organisation;
			this.title = title;
		}

		public String getOrganisation() {
			return organisation;
		}

		public String getTitle() {
			return title;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	/**
	 * Returns the live list, so a change made through it changes this contact.
	 */
	public ArrayList<NumberDetail> getNumbers() {
		return numbers;
	}

	/**
	 * Replaces the whole list rather than adding to it; after a null is set here, addNumber throws
	 * NullPointerException.
	 */
	public void setNumber(ArrayList<NumberDetail> numbers) {
		this.numbers = numbers;
	}

	public void addNumber(NumberDetail number) {
		numbers.add(number);
	}

	public ArrayList<EmailDetail> getEmails() {
		return emails;
	}

	public void setEmail(ArrayList<EmailDetail> emails) {
		this.emails = emails;
	}

	public void addEmail(EmailDetail email) {
		emails.add(email);
	}

	public ArrayList<AddressDetail> getAddresses() {
		return addresses;
	}

	public void addAddress(AddressDetail address) {
		addresses.add(address);
	}

	public ArrayList<OrganisationDetail> getOrganisations() {
		return organisations;
	}

	public void addOrganisation(OrganisationDetail organisation) {
		organisations.add(organisation);
	}

	public ArrayList<String> getNotes() {
		return notes;
	}

	/**
	 * As with numbers, this replaces the list that addNote appends to.
	 */
	public void setNotes(ArrayList<String> notes) {
		this.notes = notes;
	}

	public void addNote(String note) {
		notes.add(note);
	}
}
