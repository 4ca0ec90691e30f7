/*
 * Locates and manages the per-account database files and the account settings of the ebook app.
 * Every path is built under getAppDir, which picks external or internal app storage by device
 * model. getAvailablePath resolves the current account's database, renaming an older ebook.db or
 * login-named file to the member-id name, and getDatabasePath seeds a missing file from the
 * bundled asset. Credentials are AES-encrypted with a key derived from a per-device UUID and kept
 * as hex strings in ProviderPreferences; an encrypted XML .prop file is read as a fallback and its
 * values copied forward. Account property reads and writes serialize on ACCOUNT_PROP_SEMAPHORE,
 * and the member and login file lookups decrypt the stored credentials through getLoginInformation
 * on each call.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.util.FileUtils;
import jp.co.sydatra.base.ebook.EbookApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class DBUtil {

    /**
     * Subdirectory of the app dir whose entries moveBackupToContents moves up into the database
     * directory.
     */
    private static final String BACKUP_DIR = "backup";
    /**
     * Lock for account property access; being a string literal it is interned, so any code
     * synchronizing on the same literal text shares this lock.
     */
    public static final String ACCOUNT_PROP_SEMAPHORE = "account prop semaphore";

    /**
     * Resolves the account's database through getAvailablePath and, when that file is not on disk
     * yet, creates it from the bundled asset, so callers get a path to an existing file unless the
     * copy failed.
     */
    public static String getDatabasePath() {
        File f = getAvailablePath();
        if (!f.exists()) {
            copyBundledDatabase(f);
        }
        return f.getPath();
    }

    /**
     * Uses the account database path with "_sample" appended, e.g. dir/12345 becomes
     * dir/12345_sample, seeded from the same bundled asset when absent.
     */
    public static String getSampleDatabasePath() {
        File path = getAvailablePath();
        String subsync = path.toString()+"_sample";
        File f = new File(subsync);
        if (!f.exists()) {
            copyBundledDatabase(f);
        }
        return f.getPath();
    }

    /** The database bundled as the asset ebook.db, copied to f; a failed copy leaves no file. */
    static void copyBundledDatabase(File f) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Copies in 1024-byte chunks until read returns -1; the target is created or truncated
            // by FileOutputStream.
            Resources res = EbookApplication.getAppContext().getResources();
            is = res.getAssets().open("ebook.db");

            fos = new FileOutputStream(f.getPath());
            byte[] buffer = new byte[1024];
            while (true) {
                int n = is.read(buffer);
                if (-1 == n) break;
                fos.write(buffer, 0, n);
            }
            // Streams are closed here on success and again in finally; closing an already closed
            // stream has no effect, so the second close is harmless.
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial output so that the exists check in the getters retries the copy
            // on the next call instead of using a truncated database.
            f.delete();
        } finally {
            try {
                if (is != null) is.close();
            }
            catch (IOException e) {}
            try {
                if (fos != null) fos.close();
            }
            catch (IOException e) {}
        }
    }

    /**
     * Names the sync backup as the member database path plus "_bk"; it depends on a member id
     * being present, since getMemberDBFile returns null without one.
     */
    public static File getSyncBKPath() {
        File path = getMemberDBFile();
        String subpath = path.getAbsolutePath()+"_bk";
        File f = new File(subpath);
        return f;
    }

    public static File getDBDir() {
        return getAppDir();
    }

    public static File getBackupDir() {
        return new File(getAppDir(), BACKUP_DIR);
    }

    public static File getEbookDBFile() {
        return new File(getDBDir(), "ebook.db");
    }

    public static File getLoginDBFile() {
        HashMap<String, String> acc = getLoginInformation();
        String loginId = acc.get("loginId");
        return new File(getDBDir(), loginId);
    }

    public static File getMemberDBFile() {
        String memberId = getMemberId();
        if (memberId == null || memberId.length() == 0)
            return null;
        return new File(getDBDir(), memberId);
    }

    // Picks the database file for the current account, migrating older file names when found.
    public static File getAvailablePath() {

        // Without a login the guest.db file is used; an existing ebook.db is renamed to it once,
        // and guest.db is returned even if that rename fails or nothing existed.
        if (LoginInfo.isLoginMissing()) {
            File epubPath = getEbookDBFile();
            File f = getGuestDBFile();
            if (f.exists()) {
                return f;
            }
            if (epubPath.exists()) {
                epubPath.renameTo(f);
            }
            return f;
        }

        File memberFile = getMemberDBFile();
        // A member file counts as present only when it is non-empty; a zero-length file falls
        // through to the migration steps below.
        if (memberFile != null && memberFile.length() > 0 && memberFile.exists()) {
            return memberFile;
        }

        String memberId = getMemberId();

        File loginFile = getLoginDBFile();
        // When a member id is known the login-named file is renamed to the member name; if that
        // rename fails the code goes on to try ebook.db. Without a member id the login-named file
        // itself is used.
        if (!loginFile.isDirectory() && loginFile.exists()) {
            if (memberId != null && memberId.length() > 0) {
                boolean result = renameLoginDBToMemberDB();
                if (result) {
                    return memberFile;
                }
            }
            else {
                return loginFile;
            }
        }

        // Last migration source: ebook.db is renamed to the member name, or to the login name when
        // no member id exists yet.
        File epubPath = getEbookDBFile();
        if (epubPath.exists()) {
            if (memberId != null && memberId.length() > 0) {
                boolean result = renameEbookDBToMemberDB();
                if (result) {
                    return memberFile;
                }
            }
            else {
                boolean result = renameEbookDBToLoginDB();
                if (result) {
                    return loginFile;
                }
            }
        }

        // With no member id and nothing migrated, the login-named path is returned even though it
        // may not exist, leaving creation to the caller.
        if (memberFile == null) {
            return loginFile;
        }

        return memberFile;
    }

    public static File getGuestDBFile() {
        return new File(getDBDir(), "guest.db");
    }

    /**
     * Returns true both after a successful rename and when there is no login file to move; false
     * only when that name is a directory or the rename fails.
     */
    public static boolean renameLoginDBToMemberDB() {
        File loginFile = getLoginDBFile();
        File memberFile = getMemberDBFile();
        if (loginFile.isDirectory()) {
            return false;
        }
        if (loginFile.exists()) {
            boolean result = loginFile.renameTo(memberFile);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same success rule as renameLoginDBToMemberDB: a missing ebook.db counts as success, a
     * directory at the login path or a failed rename as failure.
     */
    public static boolean renameEbookDBToLoginDB() {
        File epubPath = getEbookDBFile();
        File loginFile = getLoginDBFile();
        if (loginFile.isDirectory()) {
            return false;
        }
        if (epubPath.exists()) {
            boolean ret = epubPath.renameTo(loginFile);
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the other renames this one does not check for a directory at the target; a missing
     * ebook.db again counts as success.
     */
    public static boolean renameEbookDBToMemberDB() {
        File epubPath = getEbookDBFile();
        File memberFile = getMemberDBFile();
        if (epubPath.exists()) {
            boolean ret = epubPath.renameTo(memberFile);
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the guest database into the member database after login: the login-named file is moved
     * first if present, otherwise guest.db and the guest annotation directory are carried over to
     * the member names.
     */
    public static boolean convertGuestToUser() {
        File memberFile = getMemberDBFile();
        boolean db_exists = memberFile.exists();
        File f = getLoginDBFile();
        if (!f.isDirectory() && f.exists()) {
            if (!renameLoginDBToMemberDB()) {
                return false;
            }
            db_exists = true;
        }

        // nativeMethodFINL(false) is called before guest.db is renamed, and
        // nativeMethodInitWithDBPath with the member path is called afterwards on every path that
        // reaches it, including the annotation-copy failure.
        NativeMethodBase.instance.nativeMethodFINL(false);

        // Guest data is carried over only when no member database existed and no login file was
        // moved; an existing member database is kept as is.
        if (!db_exists) {
            File epubFile = DBUtil.getGuestDBFile();
            boolean flag = epubFile.renameTo(memberFile);
            if (!flag) {
                return false;
            }
            else {
                File srcDir = StoragePaths.getGuestAnnotationDir();
                File distDir = StoragePaths.getMemberAnnotationDir();
                try {
                    FileUtils.copyRecursively(srcDir, distDir);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    // The member database has already replaced guest.db at this point, so the
                    // native side is pointed at it before reporting the failed annotation copy.
                    NativeMethodBase.instance.nativeMethodInitWithDBPath(memberFile.getAbsolutePath(), false);
                    return false;
                }
            }
        }
        NativeMethodBase.instance.nativeMethodInitWithDBPath(memberFile.getAbsolutePath(), false);

        return true;
    }

    public static boolean hasMoveFile() {
        File backupDir = getBackupDir();
        if (!backupDir.exists()) {
            return false;
        }
        String[] files = backupDir.list();
        if (files == null || files.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Moves each entry of the backup directory into the database directory by rename; failed
     * renames are ignored and the method returns true in every case.
     */
    public static boolean moveBackupToContents() {

        if (!hasMoveFile()) {
            return true;
        }

        File backupDir = getBackupDir();
        File contents = getDBDir();
        File[] files = backupDir.listFiles();
        if (files == null) {
            return true;
        }
        for (int i = 0; i < files.length; i++) {
            // The target keeps the entry's own name, so a same-named file already in the database
            // directory is the rename target.
            files[i].renameTo(new File(contents, files[i].getName()));
        }
        return true;
    }

    private static final String PROP_KEY_DEVICE = "device";

    /**
     * Stores a fresh random UUID under the "device" key; calling it again replaces the id, which
     * changes the key createCipher derives and makes values encrypted earlier undecryptable.
     */
    public static void generateDeviceId() {
        ProviderPreferences prefs = new ProviderPreferences(PROP_KEY_DEVICE, EbookApplication.getAppContext());
        prefs.putString(PROP_KEY_DEVICE, UUID.randomUUID().toString());
    }

    public static String getDeviceId() {
        ProviderPreferences prefs = new ProviderPreferences(PROP_KEY_DEVICE, EbookApplication.getAppContext());
        String deviceId = prefs.getString(PROP_KEY_DEVICE, "");
        return deviceId;
    }

    // Writes the property file through a temp file, replacing the key's value or appending the key.
    public static boolean writeXmlProperty(String fn, String key, String value, boolean isCrypto) {
        FilterInputStream fis = null;
        FilterOutputStream fos  = null;
        try {
            // The value lives in fn.prop and is rebuilt in fn.temp, which then takes the .prop
            // name once fully written.
            File file = new File(getAppDir(), fn + ".prop");
            File tmp = new File(getAppDir(), fn + ".temp");
            XmlSerializer serial = Xml.newSerializer();
            // With isCrypto the whole XML document is AES-encrypted as one stream; readXmlProperty
            // must be called with the same flag to read it back.
            if (isCrypto) {
                fos = new CipherOutputStream(
                        new BufferedOutputStream(
                                new FileOutputStream(tmp)), createCipher(Cipher.ENCRYPT_MODE));
            }
            else {
                fos = new BufferedOutputStream(new FileOutputStream(tmp));
            }
            serial.setOutput(fos, "UTF-8");
            // A missing file yields a new document holding only the property root and this one
            // key.
            if (!file.exists()) {
                serial.startDocument("UTF-8", Boolean.valueOf(true));
                serial.startTag(null, "property");
                serial.startTag(null, key);
                serial.text(value);
                serial.endTag(null, key);
                serial.endTag(null, "property");
                serial.endDocument();
                serial.flush();
            }
            else {
                XmlPullParser parser = Xml.newPullParser();
                if (isCrypto) {
                    fis = new CipherInputStream(new BufferedInputStream(
                            new FileInputStream(file)), createCipher(Cipher.DECRYPT_MODE));
                }
                else {
                    fis = new BufferedInputStream(new FileInputStream(file));
                }
                parser.setInput(fis, "UTF-8");
                int eventType = parser.getEventType();
                // newFlag stays true until the key's start tag is seen; findFlag marks being
                // inside that element; textFlag records whether the value still has to be written
                // because the element had no text.
                boolean textFlag = true;
                boolean newFlag = true;
                boolean findFlag = false;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            serial.startDocument(parser.getInputEncoding(), Boolean.valueOf(true));
                            break;
                        case XmlPullParser.END_DOCUMENT:
                            serial.endDocument();
                            break;
                        case XmlPullParser.START_TAG:
                            // Example: for key "a" and input <property><a>x</a></property>, the
                            // text x is replaced by the new value; for key "b" the closing
                            // property tag triggers the append branch, giving
                            // <property><a>x</a><b>value</b></property>.
                            if (name.equals(key)) {
                                findFlag = true;
                                textFlag = true;
                                newFlag = false;
                            }
                            serial.startTag(null, name);
                            break;
                        case XmlPullParser.END_TAG:
                            // Covers an empty element such as <a/>, which produces no TEXT event:
                            // the value is written just before the element closes.
                            if (findFlag) {
                                findFlag = false;
                                if (textFlag) {
                                    serial.text(value);
                                }
                            }
                            // Appending only at the closing root tag keeps the new key inside the
                            // property element.
                            if (name.equals("property")) {
                                if (newFlag) {
                                    serial.startTag(null, key);
                                    serial.text(value);
                                    serial.endTag(null, key);
                                }
                            }
                            serial.endTag(null, name);
                            break;
                        // Text of every other element is copied through unchanged, so only the
                        // matched key's value differs in the output.
                        case XmlPullParser.TEXT:
                            if (findFlag) {
                                textFlag = false;
                                serial.text(value);
                            }
                            else {
                                serial.text(parser.getText());
                            }
                            break;
                    }
                    eventType = parser.next();
                }
                serial.flush();
                // The reader is closed and the old file deleted before the temp file is renamed
                // over its name.
                fis.close();
                file.delete();
            }
            // Closing the output first is needed so that, when encrypting, the cipher's final
            // padded block is written before the temp file replaces the original.
            fos.close();
            tmp.renameTo(file);

            return true;
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (Exception e) {}
            }
            try {
                if (fos != null) fos.close();
            }
            catch (Exception e) {}
        }
        return false;
    }

    /**
     * Returns an empty string when the file is missing, the key is absent or an error occurs; with
     * duplicate keys the last one read wins.
     */
    public static String readXmlProperty(String fn, String key, boolean isCrypto) {
        String returnValue = "";
        File file = null;
        FilterInputStream fis = null;
        try {
            file = new File(getAppDir(), fn + ".prop");
            if (!file.exists()) {
                return returnValue;
            }
            XmlPullParser parser = Xml.newPullParser();
            if (isCrypto) {
                fis = new CipherInputStream(new BufferedInputStream(
                        new FileInputStream(file)), createCipher(Cipher.DECRYPT_MODE));
            }
            else {
                fis = new BufferedInputStream(new FileInputStream(file));
            }
            parser.setInput(fis, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if (name.equals(key)) {
                        // nextText moves the parser to the element's end tag, and the following
                        // next() continues after it.
                        returnValue = parser.nextText();
                    }
                }
                eventType = parser.next();
            }
            fis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any read or decrypt failure deletes the property file, so a file that cannot be read
            // is dropped rather than retried.
            file.delete();
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (Exception e) {}
            }
        }
        return returnValue;
    }

    /**
     * Encrypted values go to the account .prop file; others to the "account" ProviderPreferences.
     * Errors are swallowed, so a failed write is silent.
     */
    public static void setAccountProperty(String key, String value, boolean isCrypto) {
        synchronized (ACCOUNT_PROP_SEMAPHORE) {
            try {
                // A null value is stored as an empty string, which the readers treat the same as
                // an unset key.
                if (value == null) value = "";
                if (isCrypto) {
                    writeXmlProperty("account", key, value, true);
                }
                else {
                    ProviderPreferences prefs = new ProviderPreferences("account", EbookApplication.getAppContext());
                    prefs.putString(key, value);
                }
            }
            catch (Exception e) {}
        }
    }

    /**
     * Reads from the same store setAccountProperty writes for the given flag; on any failure the
     * result is an empty string, never null.
     */
    public static String getAccountProperty(String key, boolean isCrypto) {
        String ret = "";
        synchronized (ACCOUNT_PROP_SEMAPHORE) {
            try {
                if (isCrypto) {
                    ret = readXmlProperty("account", key, true);
                }
                else {
                    ProviderPreferences prefs = new ProviderPreferences("account", EbookApplication.getAppContext());
                    ret = prefs.getString(key, "");
                }
            }
            catch (Exception e) {}
        }
        return ret;
    }

    public static File getInternalFilesDir() {
        Context context = EbookApplication.getAppContext();
        return context.getFilesDir();
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when external
     * storage is unavailable and the call returns null.
     */
    public static File getStorageBaseDir() {
        Context context = EbookApplication.getAppContext();
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getFilesDir();
        }
        return file;
    }

    public static ArrayList<String> getNonDefaultModels() {
        ArrayList<String> models = new ArrayList<String>(1);
        models.add("Panasonic UT-PB1");
        return models;
    }

    /**
     * Returns false only when Build.MODEL matches, ignoring case, an entry from
     * getNonDefaultModels; such devices keep their data in internal storage.
     */
    public static boolean isDefaultDir() {
        ArrayList<String> list = getNonDefaultModels();
            for (String string : list) {
                if (string.equalsIgnoreCase(Build.MODEL)) {
                    return false;
                }
        }
        return true;
    }

    public static File getAppDir() {
        return isDefaultDir() ? getStorageBaseDir() : getInternalFilesDir();
    }

    /**
     * Encodes bytes as lowercase hex, two digits each: {0x0a, (byte)0xff} gives "0aff"; a null
     * array returns null.
     */
    public static String toString(byte[] bytes) {
        if (bytes == null)
            return null;

        StringBuilder buffer = new StringBuilder();
        for (byte one : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255 so %02x prints two digits,
            // e.g. -1 becomes "ff".
            buffer.append(String.format("%02x", 0xff & one));
        }
        return buffer.toString();
    }

    /**
     * Reverses toString: "0aff" gives 2 bytes, 10 and (byte)255 which is -1. An odd-length string
     * drops its last character, and non-hex text makes parseInt throw.
     */
    public static byte[] fromString(final String str) {
        final int length = str.length() / 2;
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = (byte)(0xff & Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16));
        }
        return bytes;
    }

    /**
     * Builds a new AES cipher per call; the key depends on the stored device id, which is created
     * first when still empty, so encryption and decryption agree only on the same device with the
     * same id.
     */
    public static Cipher createCipher(int mode) throws Exception {
        if (getDeviceId().length() == 0) {
            generateDeviceId();
        }
        String uuid = getDeviceId();

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The key material is the device UUID between two fixed strings, encoded with the platform
        // default charset and hashed with SHA-256; all 32 digest bytes form an AES-256 key.
        byte[] bytes = ("EBOOK" + uuid + "EXAMPLECORP").getBytes();
        byte[] bytes2 = digest.digest(bytes);
        SecretKeySpec key = new SecretKeySpec(bytes2, 0, 32, "AES");

        // ECB with PKCS5 padding needs no IV, so every call with the same mode and device id
        // produces an equivalent cipher.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher;
    }

    /**
     * Returns the map keys loginId, memberId and password. Values come from hex-encoded ciphertext
     * in preferences and are decrypted each call; a value that is missing or fails to decrypt
     * stays null.
     */
    public static synchronized HashMap<String, String> getLoginInformation() {
        HashMap<String, String>account = new HashMap<String, String>();
        String mail_address = null;
        String bookwebid = null;
        String password = null;
        String _mail_address = getAccountProperty("mail", false);
        String _bookwebid = getAccountProperty("bookwebid", false);
        String _password = getAccountProperty("password", false);
        try {
            // Decryption stops at the first failure, so fields after a bad one remain null and
            // trigger the fallback below.
            if (_mail_address != null && _mail_address.length() > 0) {
                mail_address = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(_mail_address)));
            }
            if (_bookwebid != null && _bookwebid.length() > 0) {
                bookwebid = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(_bookwebid)));
            }
            if (_password != null && _password.length() > 0) {
                password = new String(createCipher(Cipher.DECRYPT_MODE).doFinal(fromString(_password)));
            }
        } catch (Exception e) {
            Log.d("prop", "account decrypto error.");
        }
        // When mail or password is still empty, the encrypted .prop file is read and its values
        // re-saved into preferences, so later calls find them there; readXmlProperty returns empty
        // strings, not nulls.
        if (mail_address == null || mail_address.length() == 0||password == null || password.length() == 0) {
            mail_address = getAccountProperty("mail", true);
            bookwebid = getAccountProperty("bookwebid", true);
            password = getAccountProperty("password", true);
            saveLoginInformation(mail_address, bookwebid, password);
        }
        account.put("loginId", mail_address);
        account.put("memberId", bookwebid);
        account.put("password", password);
        return account;
    }

    /**
     * Encrypts each value and stores it as hex; a null argument throws inside the try, which logs
     * and returns false before anything is written.
     */
    public static synchronized boolean saveLoginInformation(String loginId, String memberId, String password) {
        String crypt_loginId = "";
        String crypt_memberId = "";
        String crypt_password = "";
        try {
            crypt_loginId = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(loginId.getBytes()));
            crypt_memberId = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(memberId.getBytes()));
            crypt_password = toString(createCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes()));
        }
        catch (Exception e) {
            Log.d("prop", "account crypto error.");
            return false;
        }
        setAccountProperty("mail", crypt_loginId, false);
        setAccountProperty("bookwebid", crypt_memberId, false);
        setAccountProperty("password", crypt_password, false);
        return true;
    }

    /**
     * Prefers the member id from the stored account data and copies it into LoginInfo only when
     * LoginInfo has none; otherwise returns whatever LoginInfo holds.
     */
    public static String getMemberId() {
        HashMap<String, String>account = getLoginInformation();
        String memberId = account.get("memberId");
        if (memberId != null && memberId.length() > 0) {
            String org_memberId = LoginInfo.getMemberId();
            if (org_memberId == null || org_memberId.length() == 0) {
                LoginInfo.setMemberId(memberId);
            }
            return memberId;
        }
        return LoginInfo.getMemberId();
    }

}
