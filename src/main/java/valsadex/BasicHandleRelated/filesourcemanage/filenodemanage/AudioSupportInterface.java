package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

/**
 * A device variant's own map from an upper-case extension to a file type mark; an extension it
 * doesn't list keeps the mark it was given.
 */
public interface AudioSupportInterface
{
	int getSupportFormatMarked(int nFileNodeID, String sExtension);
}
