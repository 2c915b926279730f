package valsadex.BasicHandleRelated.dlna.paste;

/**
 * One folder in the paste folder picker: shown name, path and whether it is selected.
 */
public class DlnaPasteDirSelectBean {

	private String strName;
	private String strPath;
	private boolean isSelected = false;

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrPath() {
		return strPath;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
