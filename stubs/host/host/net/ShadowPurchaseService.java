package host.net;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jp.co.sydatra.base.ebook.net.store.PurchaseService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's billing call PurchaseService.cancelPreorder: nothing is bought on this
 * machine; a pre-order that the content server's catalogue holds for the signed-in member (a row
 * whose state is "preorder") is cancelled there, and the book stays only on sale ("store").
 */
@Implements(PurchaseService.class)
public class ShadowPurchaseService {
    @Implementation
    protected boolean cancelPreorder(String itemId, String cancelReason) {
        if (!ShadowLoginService.signedIn()) return false;
        File table = new File(ContentServer.get().root, "catalogue.tsv");
        synchronized (ContentServer.class) {
            try {
                List<String> lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
                for (int i = 0; i < lines.size(); i++) {
                    String[] row = lines.get(i).split("\t", -1);
                    if (row.length > 9 && row[1].equals(itemId) && row[9].equals("preorder")) {
                        row[9] = "store";
                        lines.set(i, String.join("\t", row));
                        Files.write(table.toPath(), lines, StandardCharsets.UTF_8);
                        return true;
                    }
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }
}
