package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's content server (the hosts behind ConfigServer), for this machine only.
 * Plain Java, no libraries: listens on 127.0.0.1 at the port given, reads its data folder
 * (materials/&lt;type&gt;/&lt;id&gt;/ with material.properties and the files of the material's zip;
 * settings.properties), decrypts the app's 3DES request bodies with the app's key derivation and
 * answers from the request and the data:
 * <pre>
 *   POST /1.0.1/shuffleClient/getCountryCode.htm      country code (setting "country")
 *   POST /1.0.1/shuffleClient/getShuffleInfo.htm      ad channels of each requested slot
 *   POST /1.0.1/collageClient/getCollages.htm         templates (materialType 19) / picture-in-picture (20), paged by startId
 *   GET  /material?method=getMaterialList&amp;...         stickers (materialType 1), paged by page/item
 *   POST /1.0.1/cache/getMemcCode.htm                 cache codes of the ad config and of each material list
 *   POST /1.0.1/materialClient/getMaterialVer.htm     material update info (stickers)
 *   POST /1.0.1/materialOperationClient/getOperationPageMaterialData.htm   recommended templates and PIPs
 *   POST /1.0.1/themeClient/downMaterialReport.htm    download report (kept in the log)
 *   POST /statistics/...                              statistics events (kept in the log)
 *   GET  /zip/&lt;type&gt;/&lt;id&gt;.zip                         a material's zip (Range: bytes=a-b gives 206)
 *   GET  /res/icon/&lt;type&gt;/&lt;id&gt;.png                    a material's icon
 * </pre>
 * Start: java stubs/server/standin/ContentServer.java PORT [DATA_DIR] [COUNTRY]
 */
public class ContentServer {

    /** The key strings of the app's senders (community thread, Retrofit, statistics, generic post). */
    private static final String[] KEYS = {"REQUEST_KEY_PLACEHOLDER", "532311sdf", "YOUR_PUBLIC_KEY", "ENCRYPTION_KEY_PLACEHOLDER"};

    private final File data;
    /** settings.properties of the data folder; a test may change a value while the server runs. */
    public final Properties settings = new Properties();
    private final Map<Integer, TreeMap<Integer, Properties>> materials = new TreeMap<>();
    private final Map<String, byte[]> zips = new LinkedHashMap<>();
    /** Decrypted bodies of the reports and statistics received, newest last. */
    public final List<String> received = new ArrayList<>();
    private HttpServer server;
    /** Its address, http://127.0.0.1:port, once started. */
    public String base;

    public ContentServer(File data, String country) throws IOException {
        this.data = data;
        try (Reader r = new InputStreamReader(new FileInputStream(new File(data, "settings.properties")), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        if (country != null) {
            settings.setProperty("country", country);
        }
        File[] types = new File(data, "materials").listFiles();
        for (File type : types == null ? new File[0] : types) {
            TreeMap<Integer, Properties> byId = new TreeMap<>();
            for (File dir : type.listFiles(File::isDirectory)) {
                Properties p = new Properties();
                try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "material.properties")), StandardCharsets.UTF_8)) {
                    p.load(r);
                }
                p.setProperty("dir", dir.getPath());
                byId.put(Integer.parseInt(dir.getName()), p);
                zips.put(type.getName() + "/" + dir.getName(), zip(dir));
            }
            materials.put(Integer.parseInt(type.getName()), byId);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ContentServer s = new ContentServer(dataDir, args.length > 2 ? args[2] : null);
        s.start(port);
        System.out.println("content server stand-in on " + s.base);
    }

    public void start(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/zip/")) {
                sendZip(ex, path.substring(5).replace(".zip", ""));
            } else if (path.startsWith("/res/icon/")) {
                String[] p = path.substring(10).replace(".png", "").split("/");
                Properties m = material(p[0], p[1]);
                send(ex, 200, m == null ? null : Files.readAllBytes(new File(m.getProperty("dir"), "icon.png").toPath()), "image/png");
            } else if (path.equals("/material")) {
                sendJson(ex, materialList(query(ex.getRequestURI().getRawQuery())));
            } else {
                String body = decrypt(readAll(ex.getRequestBody()));
                Map<String, String> req = fields(body);
                String reply;
                if (path.endsWith("/shuffleClient/getCountryCode.htm")) {
                    reply = head(req, 1) + ",\"countryCode\":" + str(settings.getProperty("country")) + "}";
                } else if (path.endsWith("/shuffleClient/getShuffleInfo.htm")) {
                    reply = shuffleInfo(req);
                } else if (path.endsWith("/collageClient/getCollages.htm")) {
                    reply = collages(req);
                } else if (path.endsWith("/cache/getMemcCode.htm")) {
                    reply = head(req, 1) + ",\"adCacheCode\":" + code(settings.getProperty("ad_config_version"))
                            + ",\"advertCacheCode\":" + code(settings.getProperty("ad_config_version"))
                            + ",\"materialCollageCacheCode\":" + (cacheCode(19) + cacheCode(20))
                            + ",\"stickerCacheCode\":" + cacheCode(1) + "}";
                } else if (path.endsWith("/materialClient/getMaterialVer.htm")) {
                    reply = materialVer(req);
                } else if (path.endsWith("/materialOperationClient/getOperationPageMaterialData.htm")) {
                    reply = head(req, 1) + ",\"collageTemplateRecommendList\":" + page(19, 0, recommendCount()).json
                            + ",\"collagePipRecommendList\":" + page(20, 0, recommendCount()).json + "}";
                } else if (path.endsWith("/themeClient/downMaterialReport.htm") || path.startsWith("/statistics")) {
                    if (body == null) {
                        send(ex, 400, null, null);
                        return;
                    }
                    synchronized (received) {
                        received.add(body);
                    }
                    System.out.println("received " + path + " " + body);
                    reply = "{\"retCode\":1,\"retMsg\":\"ok\"}";
                } else {
                    send(ex, 404, null, null);
                    return;
                }
                if (body == null) {
                    send(ex, 400, null, null);
                    return;
                }
                sendJson(ex, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        }
    }

    // ---- replies ----

    private String head(Map<String, String> req, int retCode) {
        String actionId = req.containsKey("actionId") ? req.get("actionId") : "";
        return "{\"actionId\":" + str(actionId) + ",\"retCode\":" + retCode + ",\"retMsg\":\"ok\"";
    }

    /** For each slot the request names, the requested channels that have a placement id here, in the request's order. */
    private String shuffleInfo(Map<String, String> req) {
        StringBuilder sb = new StringBuilder(head(req, 1));
        sb.append(",\"materialpro_status\":").append(settings.getProperty("materialpro_status"));
        sb.append(",\"app_featured_status\":").append(settings.getProperty("app_featured_status"));
        sb.append(",\"stickerClickSuportAdChannelsFlowVal\":").append(settings.getProperty("sticker_click_flow_val"));
        for (String slot : settings.stringPropertyNames()) {
            if (!slot.startsWith("slot.") || !req.containsKey(slot.substring(5))) {
                continue;
            }
            sb.append(",\"").append(settings.getProperty(slot)).append("\":[");
            String sep = "";
            for (String channel : req.get(slot.substring(5)).split(",")) {
                String id = settings.getProperty("channel." + channel.trim());
                if (id != null) {
                    sb.append(sep).append("{\"name\":").append(str(channel.trim())).append(",\"ad_id\":").append(str(id)).append('}');
                    sep = ",";
                }
            }
            sb.append(']');
        }
        return sb.append('}').toString();
    }

    private String collages(Map<String, String> req) {
        int type = num(req.get("materialType"), 19);
        int startId = num(req.get("startId"), 0);
        Page p = page(type, startId, num(settings.getProperty("page_size"), 10));
        return head(req, 1) + ",\"resource_url\":" + str(base + "/res/") + ",\"nextStartId\":" + p.lastId
                + ",\"materiallist\":" + p.json + "}";
    }

    private String materialList(Map<String, String> q) {
        int type = num(q.get("materialType"), 1);
        int size = Math.max(1, num(q.get("item"), 50));
        int pageNo = Math.max(1, num(q.get("page"), 1));
        List<Integer> ids = new ArrayList<>(materials.getOrDefault(type, new TreeMap<>()).keySet());
        int from = Math.min(ids.size(), (pageNo - 1) * size);
        int startId = from == 0 ? 0 : ids.get(from - 1);
        Page p = page(type, startId, size);
        return "{\"ret\":1,\"retCode\":1,\"page\":" + pageNo + ",\"nextStartId\":" + p.lastId
                + ",\"resource_url\":" + str(base + "/res/") + ",\"materiallist\":" + p.json + "}";
    }

    private String materialVer(Map<String, String> req) {
        TreeMap<Integer, Properties> stickers = materials.getOrDefault(1, new TreeMap<>());
        return head(req, 1) + ",\"material_type\":1,\"ver_code\":" + cacheCode(1) + ",\"stickerCount\":" + stickers.size()
                + ",\"resource_url\":" + str(base + "/res/") + ",\"materialRecommendlist\":" + page(1, 0, recommendCount()).json + "}";
    }

    private static class Page {
        String json;
        int lastId;
    }

    /** The materials of a type after startId, at most size of them. */
    private Page page(int type, int startId, int size) {
        Page p = new Page();
        p.lastId = startId;
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<Integer, Properties> e : materials.getOrDefault(type, new TreeMap<>()).tailMap(startId, false).entrySet()) {
            if (size-- <= 0) {
                break;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(materialJson(type, e.getKey(), e.getValue()));
            p.lastId = e.getKey();
        }
        p.json = sb.append(']').toString();
        return p;
    }

    private String materialJson(int type, int id, Properties m) {
        StringBuilder sb = new StringBuilder("{\"id\":").append(id).append(",\"material_type\":").append(type);
        sb.append(",\"material_name\":").append(str(m.getProperty("name")));
        sb.append(",\"material_icon\":").append(str("icon/" + type + "/" + id + ".png"));
        sb.append(",\"material_pic\":").append(str("icon/" + type + "/" + id + ".png"));
        sb.append(",\"down_zip_url\":").append(str(base + "/zip/" + type + "/" + id + ".zip"));
        sb.append(",\"file_size\":").append(zips.get(type + "/" + id).length);
        for (String k : new String[]{"ver_code", "is_pro", "is_free", "is_new", "is_hot", "picture_number"}) {
            sb.append(",\"").append(k).append("\":").append(num(m.getProperty(k), 0));
        }
        sb.append(",\"pub_time\":").append(str(m.getProperty("pub_time", "")));
        sb.append(",\"ver_update_lmt\":").append(str(m.getProperty("ver_update_lmt", "")));
        if (type == 1) {
            sb.append(",\"itemlist\":[");
            String sep = "";
            for (String f : pictures(new File(m.getProperty("dir")))) {
                sb.append(sep).append("{\"item_url\":").append(str(f)).append('}');
                sep = ",";
            }
            sb.append(']');
        }
        return sb.append('}').toString();
    }

    /** Changes whenever a material of the type is added, removed or given a new version. */
    private int cacheCode(int type) {
        int code = 0;
        for (Map.Entry<Integer, Properties> e : materials.getOrDefault(type, new TreeMap<>()).entrySet()) {
            code += e.getKey() * num(e.getValue().getProperty("ver_code"), 1);
        }
        return code;
    }

    private int recommendCount() {
        return num(settings.getProperty("recommend_count"), 2);
    }

    private Properties material(String type, String id) {
        TreeMap<Integer, Properties> byId = materials.get(num(type, -1));
        return byId == null ? null : byId.get(num(id, -1));
    }

    // ---- zips and downloads ----

    private static List<String> pictures(File dir) {
        List<String> names = new ArrayList<>();
        for (String n : dir.list()) {
            if (n.endsWith(".png") && !n.equals("icon.png")) {
                names.add(n);
            }
        }
        names.sort(null);
        return names;
    }

    /** The material's files (all but material.properties), in name order, with fixed times so the size is stable. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            String[] names = dir.list();
            Arrays.sort(names);
            for (String n : names) {
                if (n.equals("material.properties")) {
                    continue;
                }
                ZipEntry e = new ZipEntry(n);
                e.setTime(0);
                zos.putNextEntry(e);
                zos.write(Files.readAllBytes(new File(dir, n).toPath()));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** Whole zip, or "Range: bytes=a-b" (b past the end is cut to the end) as 206 Partial Content. */
    private void sendZip(HttpExchange ex, String key) throws IOException {
        byte[] zip = zips.get(key);
        if (zip == null) {
            send(ex, 404, null, null);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, zip, "application/zip");
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(m.group(2)), zip.length - 1);
        if (from >= zip.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + zip.length);
            send(ex, 416, null, null);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
        send(ex, 206, Arrays.copyOfRange(zip, from, to + 1), "application/zip");
    }

    // ---- wire ----

    /** The body decrypted with the first of the app's keys that gives a JSON text; null when none does. */
    static String decrypt(byte[] body) {
        if (body.length == 0) {
            return null;
        }
        for (String key : KEYS) {
            try {
                Cipher c = Cipher.getInstance("DESede");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveKey(key).getBytes(StandardCharsets.UTF_8), "DESede"));
                String text = new String(c.doFinal(body), StandardCharsets.UTF_8);
                if (text.startsWith("{") || text.startsWith("[")) {
                    return text;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }

    /** The app's key derivation: Base64 of the key, padded with 'X' or cut to its first and last 12 characters. */
    static String deriveKey(String key) {
        String k = Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
        if (k.length() < 24) {
            StringBuilder sb = new StringBuilder(k);
            while (sb.length() < 24) {
                sb.append('X');
            }
            return sb.toString();
        }
        return k.length() > 24 ? k.substring(0, 12) + k.substring(k.length() - 12) : k;
    }

    private static final Pattern FIELD = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[0-9.]+|true|false)");

    /** The top-level string, number and boolean fields of a flat JSON object. */
    static Map<String, String> fields(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json != null) {
            Matcher m = FIELD.matcher(json);
            while (m.find()) {
                map.putIfAbsent(m.group(1), m.group(3) != null ? m.group(3).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(2));
            }
        }
        return map;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } else {
                map.put("method", pair);
            }
        }
        return map;
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String code(String s) {
        return String.valueOf(num(s, 0));
    }

    private static String str(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
