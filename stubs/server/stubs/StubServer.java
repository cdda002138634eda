// Stand-in for the app's servers (cities, streets, reports, uploads, alerts and the reverse
// geocoder): one HTTPS server on 127.0.0.1:443 that tells them apart by host name. Its places come
// from stubs/data.json, the secrets it expects from the app's strings.xml; what it is sent is kept
// under target/stubs. The JVM reaches it through stubs/hosts and trusts the certificate made here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    public static final File DIR = new File("target/stubs");
    private static final String PASSWORD = "stubpass";
    private static final String[] HOSTS = {"www.city-portal.example", "service.example", "reports-api.example",
            "uploads.example", "www.city.example", "geocoder.example"};

    private final JSONObject data;
    private final Map<String, String> strings = new HashMap<>();

    private StubServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string name=\"([^\"]+)\">([^<]*)</string>").matcher(xml);
        while (m.find()) {
            strings.put(m.group(1), m.group(2));
        }
    }

    /**
     * Starts the server once per JVM (the tests' sandboxes share one), making its key and the
     * trust store that -Djavax.net.ssl.trustStore names first.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.running") != null) {
            return;
        }
        DIR.mkdirs();
        File key = new File(DIR, "key.p12");
        File cert = new File(DIR, "stub.crt");
        File trust = new File(DIR, "tls.p12");
        key.delete();
        trust.delete();
        StringBuilder names = new StringBuilder();
        for (String host : HOSTS) {
            names.append(names.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stub", "-ext", names.toString(), "-keystore", key.getPath(), "-storetype", "PKCS12");
        keytool("-exportcert", "-alias", "stub", "-keystore", key.getPath(), "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-keystore", trust.getPath(), "-storetype", "PKCS12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(key.toPath())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        StubServer stub = new StubServer();
        server.createContext("/", exchange -> {
            try {
                stub.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("stubs.running", "true");
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/keytool");
        command.addAll(List.of(args));
        command.addAll(List.of("-storepass", PASSWORD));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    /**
     * The secret the server expects: the app's string, unless a test has set -Dstubs.NAME.
     */
    private String secret(String name) {
        return System.getProperty("stubs." + name, strings.get(name));
    }

    /**
     * What the server has kept of one kind ("reports", "alerts"), oldest first.
     */
    public static List<JSONObject> kept(String kind) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        File file = new File(DIR, kind + ".jsonl");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                list.add(new JSONObject(line));
            }
        }
        return list;
    }

    public static File upload(String fileName) {
        return new File(new File(DIR, "uploads"), fileName);
    }

    private synchronized void keep(String kind, JSONObject record) throws Exception {
        Files.write(new File(DIR, kind + ".jsonl").toPath(), (record + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String route = host + exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        switch (route) {
            case "www.city-portal.example/app/get.cities.php": {
                Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
                if (params.getOrDefault("username", "").isEmpty() || params.getOrDefault("userpass", "").isEmpty()) {
                    answer(exchange, 403, new JSONObject().put("error", "username and userpass are required"));
                } else {
                    answer(exchange, 200, new JSONObject().put("items", data.getJSONArray("cities")));
                }
                return;
            }
            case "service.example/api/get_streets.php": {
                Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
                if (!secret("get_streets_secret").equals(params.get("secret"))) {
                    answer(exchange, 200, new JSONObject().put("error", "wrong secret"));
                } else {
                    JSONArray streets = data.getJSONObject("streets").optJSONArray(query.getOrDefault("cityId", ""));
                    answer(exchange, 200, new JSONObject().put("streets", streets == null ? new JSONArray() : streets));
                }
                return;
            }
            case "reports-api.example/api/external_call.php": {
                JSONObject report = new JSONObject(new String(body, StandardCharsets.UTF_8));
                if (!secret("residentialSecret").equals(report.optString("secret"))) {
                    answer(exchange, 403, new JSONObject().put("status", 0).put("error", "wrong secret"));
                    return;
                }
                int callNumber;
                synchronized (this) {
                    callNumber = 1001 + kept("reports").size();
                    keep("reports", report.put("call_number", callNumber));
                }
                answer(exchange, 200, new JSONObject().put("status", 1).put("call_number", callNumber));
                return;
            }
            case "uploads.example/upload.php": {
                String fileName = new File(query.getOrDefault("file_name", "")).getName();
                byte[] part = part(exchange.getRequestHeaders().getFirst("Content-Type"), body, "imageToAttach");
                if (fileName.isEmpty() || part == null) {
                    answer(exchange, 400, new JSONObject().put("error", "file_name and imageToAttach are required"));
                    return;
                }
                upload(fileName).getParentFile().mkdirs();
                Files.write(upload(fileName).toPath(), part);
                answer(exchange, 200, new JSONObject().put("status", 1).put("file_name", fileName));
                return;
            }
            case "www.city.example/app/alert.php": {
                JSONObject alert = new JSONObject();
                for (String key : new String[]{"name", "phone", "location", "lat", "lon"}) {
                    if (!query.containsKey(key)) {
                        answer(exchange, 400, new JSONObject().put("error", key + " is required"));
                        return;
                    }
                    alert.put(key, query.get(key));
                }
                keep("alerts", alert);
                answer(exchange, 200, new JSONObject().put("status", 1));
                return;
            }
            case "geocoder.example/reverse": {
                double lat = Double.parseDouble(query.get("lat"));
                double lon = Double.parseDouble(query.get("lon"));
                JSONArray addresses = data.getJSONArray("addresses");
                JSONObject nearest = null;
                double best = Double.MAX_VALUE;
                for (int i = 0; i < addresses.length(); i++) {
                    JSONObject a = addresses.getJSONObject(i);
                    double d = Math.pow(a.getDouble("lat") - lat, 2) + Math.pow(a.getDouble("lon") - lon, 2);
                    if (d < best) {
                        best = d;
                        nearest = a;
                    }
                }
                JSONObject address = new JSONObject().put("road", nearest.getString("road"))
                        .put("house_number", nearest.getString("house_number")).put("town", nearest.getString("town"));
                answer(exchange, 200, new JSONObject()
                        .put("display_name", nearest.getString("road") + " " + nearest.getString("house_number") + ", " + nearest.getString("town"))
                        .put("address", address).put("extratags", new JSONObject()));
                return;
            }
            default:
                answer(exchange, 404, new JSONObject().put("error", "no such page: " + route));
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /**
     * The bytes of the multipart part with the given name, or null.
     */
    private static byte[] part(String contentType, byte[] body, String name) {
        Matcher m = Pattern.compile("boundary=(.+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return null;
        }
        // ISO-8859-1 maps every byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        for (String section : text.split(Pattern.quote(delimiter))) {
            int headersEnd = section.indexOf("\r\n\r\n");
            if (headersEnd > 0 && section.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = section.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
