// Stand-in for the translation web service that MainActivity's traducir task calls
// (GET /api/v1.5/tr.json/translate?key=...&text=...&lang=src-tgt). It serves HTTPS on
// 127.0.0.1:443 with keystore.jks and translates word by word from glossary.csv beside it.
package translation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TranslationService {

    private static final String DIR = "stubs/translation-service/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    private final List<String> languages;
    private final List<String[]> rows;
    private final HttpsServer server;

    private TranslationService() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(DIR + "glossary.csv"));
        languages = Arrays.asList(lines.get(0).split(","));
        rows = lines.stream().skip(1).map(line -> line.split(",")).toList();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(DIR + "keystore.jks")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/v1.5/tr.json/translate", this::translate);
        server.start();
    }

    public static TranslationService start() throws Exception {
        return new TranslationService();
    }

    public void stop() {
        server.stop(0);
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        // The key parameter is parsed but never checked, so any key gets a translation, unlike a
        // real keyed API, which rejects an unknown key.
        String lang = query.getOrDefault("lang", "");
        String[] pair = lang.split("-");
        if (pair.length != 2 || !languages.contains(pair[0]) || !languages.contains(pair[1])) {
            reply(exchange, 501, "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}");
            return;
        }
        String text = words(query.getOrDefault("text", ""), languages.indexOf(pair[0]), languages.indexOf(pair[1]));
        text = text.replace("\\", "\\\\").replace("\"", "\\\"");
        reply(exchange, 200, "{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\"" + text + "\"]}");
    }

    /** Each word found in the source column becomes the target column's word; others stay. */
    private String words(String text, int source, int target) {
        Matcher word = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (word.find()) {
            String found = word.group();
            for (String[] row : rows) {
                if (row[source].equals(found.toLowerCase(Locale.ROOT))) {
                    found = row[target];
                    break;
                }
            }
            word.appendReplacement(out, Matcher.quoteReplacement(found));
        }
        return word.appendTail(out).toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
