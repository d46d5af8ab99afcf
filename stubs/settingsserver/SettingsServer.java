/*
 * Stand-in for the app's settings server, for tests and the start command: a small HTTP server on
 * 127.0.0.1 in the same JVM. It learns its paths from the app's own DataUrls at run time and
 * answers from the files in stubs/settingsserver/data/:
 *   settings/<package>.json  the settings of the start request, per package
 *   privacy.html             the privacy page the settings link to
 *   ideas/*.png              the Ideas list (ImageListResponse)
 *   draw/<name>/             a How to draw entry: drawing.png and step*.png
 *   packs/<category>/        a sticker pack, zipped on request as "PGstudio/Data/<category>.zip"
 * "{server}" in the settings stands for url().
 */
package settingsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.Algorithm;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.healper.DataUrls;

public class SettingsServer {

    private static final String PACKS = "/PGstudio/Data/";

    private final File data = new File("stubs/settingsserver/data").getAbsoluteFile();
    private final Map<String, Integer> refused = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final Set<String> forgotten = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Starts a server on a free port of 127.0.0.1. */
    public static SettingsServer start() throws IOException {
        SettingsServer settingsServer = new SettingsServer();
        settingsServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        settingsServer.server.createContext("/", settingsServer::handle);
        settingsServer.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "settings-server");
            thread.setDaemon(true);
            return thread;
        }));
        settingsServer.server.start();
        return settingsServer;
    }

    /**
     * The base to store with AdUtils.set_main_data_url. It ends with "/", because the app appends
     * "PGstudio/Data/" and relative picture paths to it. The end paths begin with "/": loopj's
     * http client drops the empty segment of the double slash, and the server folds any left.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on the path (an app end path or one relative to url()) answers with this status. */
    public void refuse(String path, int status) {
        refused.put(normalize(path), status);
    }

    /** From now on the server holds no settings for this package (the start request gets statuscode 0). */
    public void forget(String packageName) {
        forgotten.add(packageName);
    }

    /** How many requests the path has seen. */
    public int requests(String path) {
        return requests.getOrDefault(normalize(path), 0);
    }

    private static String normalize(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return ("/" + path).replaceAll("/{2,}", "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.merge(path, 1, Integer::sum);
            Integer status = refused.get(path);
            if (status != null) {
                send(exchange, status, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(normalize(DataUrls.getUrlCallAppsData()))) {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(body, StandardCharsets.UTF_8)));
                sendJson(exchange, startAnswer(params.get(new Algorithm().data_key_package_name())));
            } else if (path.equals(normalize(DataUrls.getUrlStatusImagesList()))) {
                sendJson(exchange, ideas());
            } else if (path.equals(normalize(DataUrls.getUrlStatusVideosList()))) {
                sendJson(exchange, drawings());
            } else if (path.startsWith(PACKS) && path.endsWith(".zip")) {
                File pack = new File(data, "packs/" + path.substring(PACKS.length(), path.length() - 4));
                if (inData(pack) && pack.isDirectory()) {
                    send(exchange, 200, "application/zip", zip(pack));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                File file = new File(data, path.substring(1));
                if (inData(file) && file.isFile()) {
                    send(exchange, 200, type(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    private JsonObject startAnswer(String packageName) throws IOException {
        JsonObject answer = new JsonObject();
        File settings = new File(data, "settings/" + packageName + ".json");
        if (packageName != null && !forgotten.contains(packageName) && inData(settings) && settings.isFile()) {
            String text = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
            answer.addProperty("statuscode", 1);
            answer.addProperty("msg", "success");
            answer.add("data", new Gson().fromJson(text.replace("{server}", url()), JsonElement.class));
        } else {
            answer.addProperty("statuscode", 0);
            answer.addProperty("msg", "unknown package");
        }
        return answer;
    }

    private JsonObject ideas() {
        JsonArray photos = new JsonArray();
        String[] names = list(new File(data, "ideas"));
        for (int i = 0; i < names.length; i++) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", String.valueOf(i + 1));
            photo.addProperty("title", names[i]);
            photo.addProperty("url_m", url() + "ideas/" + names[i]);
            photo.addProperty("url_o", url() + "ideas/" + names[i]);
            photos.add(photo);
        }
        JsonObject photoset = new JsonObject();
        photoset.addProperty("id", "1");
        photoset.addProperty("title", "Ideas");
        photoset.add("photo", photos);
        photoset.addProperty("page", "1");
        photoset.addProperty("pages", "1");
        photoset.addProperty("perpage", String.valueOf(names.length));
        photoset.addProperty("total", names.length);
        JsonObject answer = new JsonObject();
        answer.add("photoset", photoset);
        answer.addProperty("stat", "ok");
        return answer;
    }

    private JsonObject drawings() {
        JsonArray list = new JsonArray();
        String[] names = list(new File(data, "draw"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int i = 0; i < names.length; i++) {
            File folder = new File(data, "draw/" + names[i]);
            StringBuilder steps = new StringBuilder();
            for (String step : list(folder)) {
                if (step.startsWith("step")) {
                    steps.append(steps.length() > 0 ? "," : "").append("draw/").append(names[i]).append('/').append(step);
                }
            }
            JsonObject drawing = new JsonObject();
            drawing.addProperty("srno", String.valueOf(i + 1));
            drawing.addProperty("drawname", names[i]);
            drawing.addProperty("drawimage", "draw/" + names[i] + "/drawing.png");
            drawing.addProperty("created_at", format.format(new Date(folder.lastModified())));
            drawing.addProperty("steps", steps.toString());
            list.add(drawing);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("statuscode", 1);
        answer.addProperty("msg", "success");
        answer.add("data", list);
        return answer;
    }

    /** The pack folder's files under "<category>/", as the app unpacks into its sticker set. */
    private static byte[] zip(File pack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : list(pack)) {
                zip.putNextEntry(new ZipEntry(pack.getName() + "/" + name));
                zip.write(Files.readAllBytes(new File(pack, name).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String[] list(File folder) {
        String[] names = folder.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    private boolean inData(File file) throws IOException {
        return file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator);
    }

    private static Map<String, String> params(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    private void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
