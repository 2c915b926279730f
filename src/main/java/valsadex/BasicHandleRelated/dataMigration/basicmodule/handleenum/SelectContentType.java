package valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum;

/**
 * The kinds of content a migration or backup moves.
 */
public enum SelectContentType {
    SCT_CONTACTS, SCT_PHOTO, SCT_VIDEO, SCT_MUSIC, SCT_DOCUMENT
}
