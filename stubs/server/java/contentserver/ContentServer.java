// Stand-in for the app's content servers (content.example, media.example, audio.example, cdn.example,
// files.example, words.example, versions.example), which can't be had here. It answers the version,
// word-lookup and articles services from its data folder and serves the files under data/files/<host>/.
// It listens on ports 80 and 443 of this machine's address contentserver.ip (127.0.0.1); the JVM's
// hosts file (stubs/server/hosts) points the hosts and localhost at it, its certificate is trusted
// through javax.net.ssl.trustStore, and pointApp() sets AppUtils' service URL fields to it.
package contentserver;

import app.ralrerel.AppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both servers share the static handler. The three static fields are read from system properties
 * once, when the class loads, so contentserver.dir and contentserver.ip must be set before the
 * class is first touched.
 */
public final class ContentServer {
    /**
     * A relative default resolves against the JVM's working directory, so keystore.p12 and data/
     * are found only when the JVM runs from the project root or contentserver.dir is set.
     */
    static final File base = new File(System.getProperty("contentserver.dir", "stubs/server"));
    static final File data = new File(base, "data");
    static final String ip = System.getProperty("contentserver.ip", "127.0.0.1");
    /**
     * This flag is only changed inside the synchronized start(), so a second call never rebinds
     * ports 80 and 443, where binding again would throw. That call still reruns pointApp(), which
     * resets any URL fields changed since.
     */
    private static boolean started;

    /** Starts the server once per JVM and points AppUtils' service URLs at it. */
    public static synchronized void start() throws Exception {
        if (!started) {
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            http.createContext("/", ContentServer::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", ContentServer::handle);
            https.start();
            started = true;
        }
        pointApp();
    }

    static void pointApp() {
        // Each URL points at localhost, which sendFile maps to the content.example folder.
        // handle() chooses a service by the last path segment only, so the folder parts of these
        // paths are never checked.
        AppUtils.wordLookupUrl = "https://localhost/americanenglish/getenword_v2.php";
        AppUtils.articlesUrl = "https://localhost/eenspeaking/service/getarticles.php";
        AppUtils.articleImageBaseUrl = "https://localhost/enarticles/images/";
        AppUtils.versionTrackingUrl = "https://localhost/americanenglish/spfversiontracking.php";
    }

    /**
     * One password opens both the PKCS12 store and its key. Passing null trust managers and a null
     * random source lets the JSSE defaults apply.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "contentserver".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(base, "keystore.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            // A path such as /a/b/getarticles.php and /getarticles.php reach the same service. A
            // path ending in '/' gives an empty name and falls through to sendFile.
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("spfversiontracking.php"))
                send(ex, 200, version());
            else if (name.equals("getenword_v2.php") || name.equals("getenword.php"))
                send(ex, 200, lookup(params.getOrDefault("w", "")));
            else if (name.equals("getarticles.php"))
                send(ex, 200, articles(Integer.parseInt(params.getOrDefault("minid", "0").trim())));
            else
                sendFile(ex, path);
        } catch (Exception e) {
            // Any exception becomes a 500 whose body is the exception's text. This includes a
            // malformed data line, a missing data file or a non-numeric minid.
            send(ex, 500, String.valueOf(e));
        }
    }

    /**
     * The query and the form body are merged into one map, and body pairs are put later. A query
     * of w=a with a body of w=b therefore yields w=b. Parts without '=' or with an empty name (eq
     * 0) are dropped.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static List<String> lines(String file) throws IOException {
        List<String> lines = new ArrayList<>();
        File f = new File(data, file);
        // For a folder, every .txt file in it is read, in the order listFiles returns. A plain
        // file is read only if its name ends in .txt. A missing file makes readAllLines throw.
        for (File part : f.isDirectory() ? f.listFiles() : new File[] {f})
            if (part.getName().endsWith(".txt"))
                lines.addAll(Files.readAllLines(part.toPath(), StandardCharsets.UTF_8));
        // The '#' test is on the untrimmed line, so an indented "  # note" line is kept.
        lines.removeIf(l -> l.trim().isEmpty() || l.startsWith("#"));
        return lines;
    }

    /** versions.txt lists the published versions, oldest first; the last is the latest. */
    static String version() throws Exception {
        List<String> versions = lines("versions.txt");
        // The Ver object is nested as a string. If the last line is 1.2, the result is
        // {"data":[{"row":"{\"Ver\":\"1.2\"}"}]}. An empty list makes get(-1) throw, which gives a
        // 500.
        JSONObject row = new JSONObject().put("row", new JSONObject().put("Ver", versions.get(versions.size() - 1).trim()).toString());
        return new JSONObject().put("data", new JSONArray().put(row)).toString();
    }

    /**
     * The files in dictionary/ hold one meaning a line: word|synsetid|pos|definition|samples (;)|synonyms (,).
     * Each array element's "row" is a JSON string, as the dialogs parse it.
     */
    static String lookup(String word) throws Exception {
        JSONArray meanings = new JSONArray(), samples = new JSONArray(), synonyms = new JSONArray();
        for (String line : lines("dictionary")) {
            // The -1 limit keeps trailing empty fields, so "x|1|n|def||" still has f[5] as "".
            // Only matching lines touch f[1] to f[5], so a short matching line throws.
            String[] f = line.split("\\|", -1);
            if (!f[0].trim().equalsIgnoreCase(word.trim()))
                continue;
            String synsetid = f[1].trim();
            meanings.put(row(new JSONObject().put("synsetid", synsetid).put("pos", f[2]).put("definition", f[3])));
            for (String sample : f[4].split(";"))
                if (!sample.trim().isEmpty())
                    samples.put(row(new JSONObject().put("synsetid", synsetid).put("sample", sample.trim())));
            // The headword is prepended, so it always appears among the synonyms. For "run|7|v|go
            // fast|a;  ;b|sprint, dash off", this yields samples a and b, and sensekeys run%1,
            // sprint%1 and dash_off%1.
            for (String syn : (f[0].trim() + "," + f[5]).split(","))
                if (!syn.trim().isEmpty())
                    synonyms.put(row(new JSONObject().put("synsetid", synsetid).put("sensekey", syn.trim().replace(' ', '_') + "%1")));
        }
        return new JSONObject().put("meanings", meanings).put("samples", samples).put("synonyms", synonyms).toString();
    }

    private static JSONObject row(JSONObject value) throws Exception {
        return new JSONObject().put("row", value.toString());
    }

    /** articles.txt holds one article a line: articleid|articletype|title|description|content. */
    static String articles(int minId) throws Exception {
        JSONArray result = new JSONArray();
        for (String line : lines("articles.txt")) {
            // A limit of 5 leaves any '|' inside the content intact. Articles are returned in file
            // order.
            String[] f = line.split("\\|", 5);
            int id = Integer.parseInt(f[0].trim());
            // The comparison is strict, so minid=3 returns articles with ids 4 and above. The
            // default of 0 returns every article with a positive id.
            if (id > minId)
                result.put(new JSONObject().put("articleid", id).put("articletype", Integer.parseInt(f[1].trim()))
                        .put("title", f[2]).put("description", f[3]).put("content", f[4]));
        }
        return result.toString();
    }

    /** A file is data/files/<host>/<path>; the service URLs' host, localhost, stands for content.example. */
    private static void sendFile(HttpExchange ex, String path) throws IOException {
        // A missing Host header becomes the folder files/null. A port suffix is removed, so
        // "cdn.example:443" maps to the cdn.example folder.
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        if (host.equals("127.0.0.1") || host.equals("localhost"))
            host = "content.example";
        File file = new File(new File(data, "files/" + host), URLDecoder.decode(path, "UTF-8"));
        // Any path containing "..", even a name like a..b, gets a 404.
        if (path.contains("..") || !file.isFile()) {
            send(ex, 404, "Not found");
            return;
        }
        // The Content-Length comes from the file size. With HttpServer, a length of 0 means
        // chunked encoding, so an empty file is sent chunked.
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, body.length);
        // Closing the response stream completes the exchange. send() with an empty text also
        // passes length 0, so that body is sent chunked too.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
