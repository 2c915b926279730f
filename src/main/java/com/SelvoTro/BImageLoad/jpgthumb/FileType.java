package com.SelvoTro.BImageLoad.jpgthumb;

/**
 * File formats told apart by the first bytes of the file (hex of the header).
 */
public enum FileType
{
	JPEG("FFD8FF"),
	PNG("89504E47"),
	GIF("47494638"),
	TIFF("49492A00"),
	BMP("424D"),
	ZIP("504B0304"),
	RAR("52617221");

	private final String value;

	FileType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
