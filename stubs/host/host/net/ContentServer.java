package host.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.net.NetConfig;

/**
 * Stand-in for the store and library content server that hbnet talks to. It listens on 127.0.0.1
 * at the port of NetConfig.host (netconfig.xml) and serves a folder: the system property
 * "content.root", by default target/content-server/PID (a folder for each process).
 * <ul>
 * <li>GET /files/NAME: a file of files/ (books, covers, samples), with Range for resumed downloads.</li>
 * <li>GET /store/api?method=DownloadService.getContent&amp;contentId=ITEM&amp;assertionId=...: the book file of
 * that item, for the signed-in member only (Range as above).</li>
 * <li>GET /store/api?method=...&amp;keyword=...&amp;programId=...: lines of catalogue.tsv
 * (programId, itemId, title, author, book file, sample file, cover file[, series title id, volume
 * number, "store" or "preorder", genre code, rating, release date yyyy-MM-dd]), filtered by keyword
 * (title or author), programId, a series' titleId, author and genre (genreId or category), in the
 * order asked (order: title, author, rating or new; else as the file lists them).</li>
 * <li>GET /library/api?method=NotificationService.getNotificationBookList: lines of
 * notifications.tsv (bookId, programId, title, date).</li>
 * </ul>
 * The answers are tab-separated lines; the hbnet stand-ins (Shadow*Service) read them.
 */
public final class ContentServer {
    public static final int DEFAULT_PORT = 18480;
    private static ContentServer running;

    public final File root;
    public final int port;
    private final HttpServer server;

    private ContentServer(File root, int port) throws IOException {
        this.root = root;
        this.port = port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/files/", this::serveFile);
        server.createContext("/store/api", exchange -> serveLines(exchange, "catalogue.tsv"));
        server.createContext("/library/api", exchange -> serveLines(exchange, "notifications.tsv"));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** The server of this process, started on first use. */
    public static synchronized ContentServer get() {
        if (running == null) {
            // each process (each test class) serves a folder of its own unless one is named
            if (System.getProperty("content.root") == null) {
                System.setProperty("content.root", "target/content-server/" + ProcessHandle.current().pid());
            }
            File root = new File(System.getProperty("content.root"));
            root.mkdirs();
            new File(root, "files").mkdirs();
            int port = DEFAULT_PORT;
            String host = NetConfig.host;
            if (host != null && host.lastIndexOf(':') > 0) {
                port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            }
            // another test run on this machine may hold the port for a while: wait for it
            for (long end = System.currentTimeMillis() + 300_000; running == null; ) {
                try {
                    running = new ContentServer(root, port);
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) throw new IllegalStateException("content server: port " + port, e);
                    try { Thread.sleep(200); } catch (InterruptedException ie) { throw new IllegalStateException(ie); }
                }
            }
        }
        return running;
    }

    private boolean held;

    /** While held, each file goes on at a byte a second after its first 16 KB: a slow network, with downloads still running. */
    public synchronized void hold(boolean on) {
        held = on;
        notifyAll();
    }

    /** What is sent so far goes out; while held, a second passes. Whether the transfer is still held. */
    private boolean slowedDown(OutputStream out) throws IOException {
        out.flush();
        synchronized (this) {
            try {
                if (held) wait(1000);
            } catch (InterruptedException e) {
                throw new java.io.InterruptedIOException();
            }
            return held;
        }
    }

    /** http://127.0.0.1:PORT/files/NAME */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    /** The lines the server answers for a call (path is /store/api or /library/api). */
    public List<String[]> query(String path, String method, Map<String, String> params) {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + port + path + "?method=" + method);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            url.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        List<String[]> rows = new ArrayList<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() > 0) rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return rows;
    }

    /** Rows of a tab-separated file of the folder; none when it is missing. */
    public List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        File f = new File(root, name);
        if (!f.exists()) return rows;
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.length() > 0 && !line.startsWith("#")) rows.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private void serveLines(HttpExchange exchange, String table) throws IOException {
        Map<String, String> params = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) params.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        if ("DownloadService.getContent".equals(params.get("method"))) {
            // A book of the signed-in member's list (the catalogue), by item id.
            String file = null;
            for (String[] row : rows("catalogue.tsv")) {
                if (row.length > 4 && row[1].equals(params.get("contentId"))) file = row[4];
            }
            String assertion = params.get("assertionId");
            if (file == null || assertion == null || assertion.length() == 0 || !assertion.equals(ShadowLoginService.assertionId)) {
                exchange.sendResponseHeaders(file == null ? 404 : 403, -1);
                exchange.close();
                return;
            }
            sendFile(exchange, new File(new File(root, "files"), file));
            return;
        }
        String keyword = params.get("keyword");
        String programId = params.get("programId");
        String titleId = params.get("titleId");
        String author = params.get("author");
        String genre = params.containsKey("genreId") ? params.get("genreId") : params.get("category");
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows(table)) {
            if (programId != null && programId.length() > 0 && !programId.equals(row[table.equals("catalogue.tsv") ? 0 : 1])) continue;
            if (keyword != null && keyword.length() > 0 && !String.join("\t", row).contains(keyword)) continue;
            if (titleId != null && !titleId.equals(NetAnswers.titleId(row))) continue;
            if (author != null && !(row.length > 3 && author.equals(row[3]))) continue;
            if (genre != null && !(row.length > 10 && genre.equals(row[10]))) continue;
            found.add(row);
        }
        // the store's sort orders: by title or author, the best rated or the newest first
        int column = Map.of("title", 2, "author", 3, "rating", 11, "new", 12).getOrDefault(String.valueOf(params.get("order")), -1);
        if (column > 0) {
            Comparator<String[]> by = Comparator.comparing(row -> row.length > column ? row[column] : "");
            found.sort(column > 10 ? by.reversed() : by);
        }
        StringBuilder body = new StringBuilder();
        for (String[] row : found) {
            body.append(String.join("\t", row)).append('\n');
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/tab-separated-values; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        sendFile(exchange, new File(new File(root, "files"), name.contains("..") ? "" : name));
    }

    /** The file, or the part of it that a Range header asks for (206). */
    private void sendFile(HttpExchange exchange, File f) throws IOException {
        if (!f.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = f.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Long.parseLong(fromTo[0]);
            if (fromTo.length > 1 && fromTo[1].length() > 0) to = Math.min(Long.parseLong(fromTo[1]), length - 1);
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        exchange.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            long sent = 0;
            while (count > 0) {
                boolean slow = sent >= 16384 && slowedDown(out);
                int n = in.read(buf, 0, (int) Math.min(slow ? 1 : buf.length, count));
                if (n < 0) break;
                out.write(buf, 0, n);
                count -= n;
                sent += n;
            }
        }
    }
}
