package valsadex.BasicHandleRelated.backup.contacts;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Quoted-printable decoding (RFC 2045) of vCard values such as names and addresses.
 */
public class CB_QuotedPrintable {

    /**
     * Decodes "=XX" escapes and drops soft line breaks ("=" at a line end), then reads the bytes
     * in the given character set (the platform's default when that set is unknown).
     */
    public static String decode(byte[] bytes, String charset) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            if (b != '=') {
                out.write(b);
                continue;
            }
            if (i + 1 < bytes.length && (bytes[i + 1] == '\r' || bytes[i + 1] == '\n')) {
                i++;
                if (bytes[i] == '\r' && i + 1 < bytes.length && bytes[i + 1] == '\n') {
                    i++;
                }
                continue;
            }
            if (i + 2 < bytes.length) {
                int hi = Character.digit((char) bytes[i + 1], 16);
                int lo = Character.digit((char) bytes[i + 2], 16);
                if (hi >= 0 && lo >= 0) {
                    out.write((hi << 4) | lo);
                    i += 2;
                    continue;
                }
            }
            if (i + 1 < bytes.length) {
                out.write(b);
            }
        }
        byte[] decoded = out.toByteArray();
        try {
            return new String(decoded, charset == null ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException e) {
            return new String(decoded);
        }
    }
}
