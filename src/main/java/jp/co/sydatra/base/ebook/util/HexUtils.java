/*
 * Converts between byte arrays and lowercase hex strings of two digits per byte.
 */
package jp.co.sydatra.base.ebook.util;

public class HexUtils
{
    /**
     * バイト列を16進文字列のして表現する。
     */
    public static String toHexString(byte[] bytes)
    {
        if (bytes == null)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // Masking to 0..255 avoids sign extension, so the byte -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }

        return sb.toString();
    }

    /**
     * 16進文字列をバイト列に変換する。
     */
    public static byte[] fromHexString(String str)
    {
        // Reads one pair of characters per byte; an odd trailing character is ignored, a null
        // string throws, and a non-hex pair throws NumberFormatException.
        byte[] result= new byte[str.length() / 2];
        for (int i = 0; i < result.length; i++)
        {
            result[i] =
            (byte) (Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16) & 0xff);
        }
        return result;
    }
}
