/*
 * Works out the next save name for the current transfer entry when a name must change. It either
 * adds "(1)" before the extension or increments a bracketed number that is already there. The
 * transfer handles in this package extend this class.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle;

import com.SelvoTro.dataMigration.util.PathTransTool;

import valsadex.BasicHandleRelated.dataMigration.StringUtils;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.CopyTaskTransferHandle;

import java.math.BigInteger;

public class FileCopyTaskTransferHandle extends CopyTaskTransferHandle {
    @Override
    public void updateCopyTaskInfoName() {
        if (mCurTransferFile != null) {
            // The last dot marks the extension, so "a.b.txt" keeps ".txt" and becomes
            // "a.b(1).txt".
            int lastIndex = mCurTransferFile.getSaveName().lastIndexOf(".");
            if (lastIndex == -1) {
                // no extension: number the whole name
                lastIndex = mCurTransferFile.getSaveName().length();
            }
            //3dqq12.3gp -> 3dqq12(1).3gp
            //system.png -> system(1).png
            //3dqq12(1).3gp -> 3dqq12(2).3gp
            //1(1)(1).mt4 -> 1(1)(2).mt4
            String newFileName;
            String name = mCurTransferFile.getSaveName().substring(0, lastIndex);
            int rightbarcketIndex = name.lastIndexOf(")");
            int leftbracketIndex = name.lastIndexOf("(");
            // The bracket counts as a counter only when ")" ends the base name. For "a(3).txt":
            // lastIndex is 4, right is 3, left is 1, the text "3" is numeric, and the result is
            // "a(4).txt". "a(x).txt" becomes "a(x)(1).txt" instead.
            if ((rightbarcketIndex + 1 == lastIndex) && (rightbarcketIndex != -1) && (leftbracketIndex != -1)) {
                String numberName = name.substring(leftbracketIndex + 1, rightbarcketIndex);
                if (StringUtils.isNumeric(numberName)) {
                    // BigInteger lets a counter of any number of digits be incremented without
                    // overflow.
                    String newNumberName = new BigInteger(numberName).add(BigInteger.ONE).toString();
                    // Only the added bracket text passes through
                    // PathTransTool.getURLCodeInfoFromUTF8; the kept prefix and extension are
                    // copied unchanged.
                    newFileName = mCurTransferFile.getSaveName().substring(0, leftbracketIndex) + PathTransTool.getURLCodeInfoFromUTF8("(" + newNumberName + ")") + mCurTransferFile.getSaveName().substring(lastIndex);
                } else {
                    newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurTransferFile.getSaveName().substring(lastIndex);
                }
            } else {
                newFileName = name + PathTransTool.getURLCodeInfoFromUTF8("(1)") + mCurTransferFile.getSaveName().substring(lastIndex);
            }
            mCurTransferFile.setSaveName(newFileName);
        }

    }
}
