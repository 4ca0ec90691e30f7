package host.net;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;

import jp.co.sydatra.base.ebook.net.meta.NetResult;

/**
 * Builds the answer objects that the hbnet stand-ins (Shadow*Service) return. The native library
 * fills their public fields without running a constructor; this does the same.
 */
final class NetAnswers {
    private NetAnswers() {
    }

    /** A new object of the class with its fields at their defaults, as the native side allocates it. */
    @SuppressWarnings("unchecked")
    static <T> T blank(Class<T> type) {
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field by name where the class has it. */
    static void set(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Sets an array field to an empty array of its own type. */
    static void empty(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                set(target, name, java.lang.reflect.Array.newInstance(f.getType().getComponentType(), 0));
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    /**
     * A program of the catalogue: a catalogue.tsv row (programId, itemId, title, author, book, sample, cover,
     * then optionally the series' title id, the volume number and the member's state: "store" for a book
     * on sale that the member has not bought, "preorder" for one the member reserved; then the genre code, the
     * rating and the release date, by which the content server picks and orders a store list).
     */
    static <T extends Program> T program(Class<T> type, String[] row) {
        ContentServer server = ContentServer.get();
        T p = blank(type);
        p.programId = row[0];
        p.title = row[2];
        p.programName = row[2];
        p.titleKana = "";
        p.titleId = titleId(row);
        p.titleNo = row.length > 8 && row[8].length() > 0 ? Integer.parseInt(row[8]) : 0;
        p.genreName = "";
        p.pubDateString = "";
        p.publisher = blank(jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher.class);
        p.publisher.name = "";
        p.publisher.nameKana = "";
        p.thumbnailUrl = row.length > 6 && row[6].length() > 0 ? server.fileUrl(row[6]) : "";
        Item item = type == ProgramDetail.class ? blank(ItemDetail.class) : blank(Item.class);
        item.itemId = row[1];
        item.releaseDate = "";
        item.fileCount = 1;
        item.sampleFlagEXS = row.length > 5 && row[5].length() > 0;
        item.priceList = new jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price[0];
        item.itemType = 100; // the store's e-book items (StoreItemType.STORE_ITEM_IPHONEIPAD)
        item.preorderStatus = row.length > 9 && row[9].equals("preorder");
        p.itemArray = new Item[] {item};
        if (p instanceof ProgramDetail) {
            ProgramDetail d = (ProgramDetail) p;
            ItemDetail detail = (ItemDetail) item;
            detail.coverUrl = p.thumbnailUrl;
            detail.thumbnailUrl = p.thumbnailUrl;
            detail.detailUrl = "";
            detail.fileList = new FileInformation[] {file(row.length > 4 ? row[4] : "")};
            detail.sampleFileList = item.sampleFlagEXS ? new FileInformation[] {file(row[5])} : new FileInformation[0];
            detail.downloadableFlag = true;
            d.itemDetailArray = new ItemDetail[] {detail};
            d.syncId = row[1];
            d.syncName = row[2];
            d.authorString = row.length > 3 ? row[3] : "";
            d.publisherString = "";
            d.description = "";
            d.series = "";
            d.shelfName = "";
            d.thumbnailPath = "";
        }
        return p;
    }

    /** The row's series title id, else its program id (a book of its own). */
    static String titleId(String[] row) {
        return row.length > 7 && row[7].length() > 0 ? row[7] : row[0];
    }

    /** Whether the row is one of the member's books (bought or reserved), not only on sale. */
    static boolean owned(String[] row) {
        return !(row.length > 9 && row[9].equals("store"));
    }

    /** A file of the content server's files/ folder, with its URL, size and format (EPUB by its name, else unknown). */
    static FileInformation file(String name) {
        ContentServer server = ContentServer.get();
        FileInformation f = blank(FileInformation.class);
        f.fileName = name;
        f.path = "";
        f.urlArray = new String[] {server.fileUrl(name)};
        f.urlList = new ArrayList<>(Arrays.asList(f.urlArray));
        f.fileSize = new File(new File(server.root, "files"), name).length();
        f.scale = 1.0;
        f.formatId = name.endsWith(".epub") ? 4 : 0;
        return f;
    }

    static NetResult result(boolean ok, int status, String message) {
        NetResult r = blank(NetResult.class);
        r.bResult = ok;
        r.nResult = ok ? 0 : -1;
        r.status = status;
        r.message = message;
        r.control = "";
        r.stringValue = "";
        return r;
    }

    /** What every refused call answers: status 1 with a message (a status of 900 and up means no network). */
    static NetResult refused(String message) {
        return result(false, 1, message);
    }
}
