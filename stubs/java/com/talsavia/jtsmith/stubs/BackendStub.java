/*
 * Stand-in for the app's AppMgrAPI back-end, which can't be had here: a small HTTP server (JDK
 * HttpServer + Gson) answering every path of data/network/JTService from the seed data in
 * stubs/data/backend-seed.json. It does the work the app relies on: shows per client, login by show
 * code or confirmation number, lists filtered by show (and category), product paging and search,
 * alert listing and deletion, device tokens and session attendance. It also serves /img/* (tiny
 * generated PNGs), /web/* (small HTML pages) and /files/* (placeholder files) for the seed's URLs.
 */
package com.talsavia.jtsmith.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory back-end: each instance loads the seed afresh at start, so tests get independent state.
 * Answers are wrapped as {"status":..,"message":..,"data":..}; application errors (wrong show code,
 * unknown ids) keep HTTP 200 with the status in the body, as the app expects. Malformed requests get
 * HTTP 400, unknown paths HTTP 404, a known path with the wrong method HTTP 405.
 */
public final class BackendStub {

    /** System property overriding the chat URL handed out by Vendor/GetAllVendorist. */
    public static final String CHAT_URL_PROPERTY = "jtsmith.chatUrl";
    private static final String API = "/AppMgrAPI/api/";
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    static {
        for (String get : new String[]{"Exhibitors/GetExhibitorsListByCategory", "Exhibitors/GetExhibitorsCategoryListByShowId",
                "Products/GetProductCategoryListByShowId", "Presenter/GetPresenterList", "Presenter/GetPresenterDetails",
                "Vendor/GetAllVendorist", "Shows/GetShowAttendees", "Deals/GetDealsList", "Shows/GetShowClientInfo", "Shows/GetShows",
                "Products/GetProductsList", "Shows/GetShowMaps", "Schedule/RegisterSessionAttendence", "Schedule/GetScheduleEventDetails"}) {
            ROUTES.put(get, "GET");
        }
        for (String post : new String[]{"Alert/AlertList", "Schedule/ShowScheduleList", "Shows/ShowLogin",
                "Device/SaveNotificationToken", "Alert/DeleteAlert"}) {
            ROUTES.put(post, "POST");
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    private final JsonObject seed;
    private final Map<String, JsonObject> tokens = new LinkedHashMap<>();
    private final Map<String, String> attendance = new LinkedHashMap<>();
    private volatile String chatUrl;

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        seed = JsonParser.parseString(readSeed().replace("{base}", baseUrl)).getAsJsonObject();
        chatUrl = System.getProperty(CHAT_URL_PROPERTY, baseUrl.substring(0, baseUrl.length() - 1)).replace("{base}", baseUrl);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a fresh instance on the given port (0 = any free port). */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** For example "http://localhost:8085/"; the app's Retrofit base URL. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * The chat hub's base URL; the app's ChatHelper appends "/NotificationUserHub?buyerName=" and
     * ChatFragment then "name@store&chatId=...". Default: this server's base without the trailing
     * slash (no hub there), or the system property jtsmith.chatUrl ("{base}" allowed); tests set
     * it to ChatHubStub.url(), and main starts a ChatHubStub and points it there.
     */
    public String chatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    /** Device registrations by deviceId: {deviceId, notificationToken, deviceType, showId}. */
    public synchronized Map<String, JsonObject> tokens() {
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        tokens.forEach((k, v) -> copy.put(k, v.deepCopy()));
        return copy;
    }

    /** Registered attendance, "eventId/confirmationNo" -> RegisteredBy. */
    public synchronized Map<String, String> attendance() {
        return new LinkedHashMap<>(attendance);
    }

    /** Args: [port (8085)] [chat hub port (8086)]; starts a ChatHubStub too unless jtsmith.chatUrl is set. */
    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        if (System.getProperty(CHAT_URL_PROPERTY) == null) {
            ChatHubStub hub = ChatHubStub.start(args.length > 1 ? Integer.parseInt(args[1]) : 8086);
            stub.setChatUrl(hub.url());
            System.out.println(hub.hubUrl());
        }
        System.out.println(stub.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static String readSeed() throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/data/backend-seed.json"));
        }
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode() & 0xFFFFFF));
            } else if (path.startsWith("/web/")) {
                String q = ex.getRequestURI().getQuery();
                String html = "<html><head><title>" + esc(path) + "</title></head><body><h1>" + esc(path) + "</h1><p>"
                        + esc(q == null ? "" : q) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, ("stub file " + path).getBytes(StandardCharsets.UTF_8));
            } else if (!path.startsWith(API) || !ROUTES.containsKey(path.substring(API.length()))) {
                sendJson(ex, 404, wrap(404, "No such path: " + path, JsonNull.INSTANCE));
            } else if (!ROUTES.get(path.substring(API.length())).equals(ex.getRequestMethod())) {
                sendJson(ex, 405, wrap(405, "Method not allowed", JsonNull.INSTANCE));
            } else {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                JsonObject body = null;
                if ("POST".equals(ex.getRequestMethod())) {
                    try {
                        body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new BadRequest("Malformed JSON body");
                    }
                }
                JsonElement answer;
                synchronized (this) {
                    answer = api(path.substring(API.length()), q, body);
                }
                sendJson(ex, 200, answer);
            }
        } catch (BadRequest e) {
            sendJson(ex, 400, wrap(400, e.getMessage(), JsonNull.INSTANCE));
        } catch (RuntimeException e) {
            sendJson(ex, 500, wrap(500, String.valueOf(e), JsonNull.INSTANCE));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An 8x8 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 8; y++) {
                z.write(0);
                for (int x = 0; x < 8; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- the API

    private JsonElement api(String route, Map<String, String> q, JsonObject body) {
        switch (route) {
            case "Shows/GetShows": {
                String clientId = required(q, "clientId");
                return ok(select("shows", o -> clientId.equals(str(o, "clientId"))));
            }
            case "Shows/ShowLogin":
                return login(body);
            case "Exhibitors/GetExhibitorsListByCategory": {
                int showId = intParam(q, "showId");
                String cat = q.getOrDefault("categoryID", "").trim();
                return ok(select("exhibitors", o -> showOf(o) == showId && (cat.isEmpty() || "0".equals(cat)
                        || o.getAsJsonArray("category").contains(new JsonPrimitive(cat)))));
            }
            case "Exhibitors/GetExhibitorsCategoryListByShowId":
                return ok(ofShow("exhibitorCategories", intParam(q, "showId")));
            case "Products/GetProductCategoryListByShowId":
                return ok(ofShow("productCategories", intParam(q, "showId")));
            case "Presenter/GetPresenterList": {
                JsonArray list = ofShow("presenters", intParam(q, "showId"));
                list.forEach(p -> withEvent(p.getAsJsonObject()));
                return ok(list);
            }
            case "Presenter/GetPresenterDetails": {
                String id = required(q, "presenterId");
                JsonArray list = select("presenters", o -> id.equals(str(o, "speakerId")));
                list.forEach(p -> withEvent(p.getAsJsonObject()));
                return list.size() == 0 ? wrap(404, "Presenter not found", list) : ok(list);
            }
            case "Shows/GetShowAttendees": {
                JsonArray out = new JsonArray();
                for (JsonElement e : ofShow("users", intParam(q, "showId"))) {
                    JsonObject u = e.getAsJsonObject(), a = new JsonObject();
                    a.add("attendeeId", u.get("userId"));
                    for (String k : new String[]{"firstName", "lastName", "company", "email", "city", "state", "country"}) {
                        a.add(k, u.get(k));
                    }
                    out.add(a);
                }
                return ok(out);
            }
            case "Deals/GetDealsList":
                return ok(ofShow("deals", intParam(q, "showId")));
            case "Shows/GetShowClientInfo": {
                JsonObject show = show(intParam(q, "showId"));
                if (show == null) {
                    return wrap(404, "Show not found", JsonNull.INSTANCE);
                }
                JsonObject info = pub(show);
                info.add("aboutClient", seed.getAsJsonObject("clients").get(str(show, "clientId")).deepCopy());
                return ok(info);
            }
            case "Shows/GetShowMaps":
                return ok(ofShow("maps", intParam(q, "showId")));
            case "Schedule/ShowScheduleList": {
                JsonArray list = ofShow("schedules", intOf(body, "showId"));
                list.forEach(s -> withSpeaker(s.getAsJsonObject()));
                return ok(list);
            }
            case "Schedule/GetScheduleEventDetails": {
                String id = required(q, "EventId");
                JsonArray list = select("schedules", o -> id.equals(str(o, "eventId")));
                list.forEach(s -> withSpeaker(s.getAsJsonObject()));
                return list.size() == 0 ? wrap(404, "Event not found", list) : ok(list);
            }
            case "Products/GetProductsList":
                return products(q);
            case "Vendor/GetAllVendorist":
                return vendors(q);
            case "Schedule/RegisterSessionAttendence":
                return registerAttendance(q);
            case "Alert/AlertList":
                return ok(ofShow("alerts", intOf(body, "showId")));
            case "Alert/DeleteAlert":
                return deleteAlerts(body);
            case "Device/SaveNotificationToken":
                return saveToken(body);
            default:
                throw new IllegalStateException("unrouted " + route);
        }
    }

    private JsonObject login(JsonObject body) {
        JsonObject show = show(intOf(body, "showId"));
        if (show == null) {
            return wrap(404, "Show not found", new JsonPrimitive(false));
        }
        JsonObject user = null;
        if (body.has("showCode") && !body.get("showCode").isJsonNull()) {
            if (!body.get("showCode").getAsString().trim().equalsIgnoreCase(str(show, "_showCode"))) {
                return wrap(401, "Invalid show code", new JsonPrimitive(false));
            }
        } else if (body.has("userConfirmationId") && !body.get("userConfirmationId").isJsonNull()) {
            String conf = body.get("userConfirmationId").getAsString().trim();
            user = user(showOf(show), conf);
            if (user == null) {
                return wrap(401, "Invalid confirmation number", new JsonPrimitive(false));
            }
        } else {
            throw new BadRequest("showCode or userConfirmationId is required");
        }
        JsonObject r = wrap(200, "Login successful", new JsonPrimitive(true));
        r.addProperty("showId", showOf(show));
        if (user != null) {
            r.add("userInfo", pub(user));
        }
        show.getAsJsonObject("_login").deepCopy().entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private JsonObject products(Map<String, String> q) {
        int showId = intParam(q, "showId");
        int pageSize = q.containsKey("pageSize") ? intParam(q, "pageSize") : 10;
        int pageNo = q.containsKey("pageNo") ? intParam(q, "pageNo") : 1;
        int category = q.containsKey("category") ? intParam(q, "category") : 0;
        String text = q.getOrDefault("searchtext", "").trim().toLowerCase(Locale.ROOT);
        if (pageSize < 1 || pageNo < 1) {
            throw new BadRequest("pageSize and pageNo start at 1");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray cats = p.getAsJsonArray("_categoryIds");
            if (showOf(p) != showId || (category > 0 && !cats.contains(new JsonPrimitive(category)))
                    || (!text.isEmpty() && !(str(p, "productTitle") + "\n" + str(p, "productDescription")).toLowerCase(Locale.ROOT).contains(text))) {
                continue;
            }
            JsonObject out = pub(p);
            JsonArray names = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("productCategories")) {
                if (cats.contains(c.getAsJsonObject().get("productCategoryID"))) {
                    names.add(c.getAsJsonObject().get("productCategoryName"));
                }
            }
            out.add("category", names);
            all.add(out);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            page.add(all.get(i));
        }
        return ok(page);
    }

    private JsonObject vendors(Map<String, String> q) {
        String code = q.getOrDefault("showCode", "").trim();
        JsonObject show = null;
        for (JsonElement e : seed.getAsJsonArray("shows")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(str(e.getAsJsonObject(), "_showCode"))) {
                show = e.getAsJsonObject();
            }
        }
        if (show == null) {
            return wrap(404, "Unknown show code", JsonNull.INSTANCE);
        }
        JsonObject data = show.getAsJsonObject("_vendorChat").deepCopy();
        data.add("vendorList", ofShow("vendors", showOf(show)));
        data.addProperty("chatUrl", chatUrl);
        return ok(data);
    }

    private JsonObject registerAttendance(Map<String, String> q) {
        String conf = q.getOrDefault("BuyerConfirmationNo", "").trim();
        JsonObject event = event(q.getOrDefault("EventId", "").trim());
        JsonObject r = new JsonObject();
        if (event == null) {
            return attendanceAnswer(r, 0, "Invalid event", 404);
        }
        if (!event.get("isQrCodeEnabled").getAsBoolean()) {
            return attendanceAnswer(r, 0, "Invalid event: no attendance is taken for this session", 403);
        }
        JsonObject user = conf.isEmpty() ? null : user(showOf(event), conf);
        if (user == null) {
            return attendanceAnswer(r, 0, "Invalid attendee", 404);
        }
        String key = str(event, "eventId") + "/" + str(user, "confirmationNo");
        boolean again = attendance.containsKey(key);
        if (!again) {
            attendance.put(key, q.getOrDefault("RegisteredBy", ""));
        }
        int id = new ArrayList<>(attendance.keySet()).indexOf(key) + 1;
        return attendanceAnswer(r, id, again ? "Already registered" : "Attendance registered", 200);
    }

    private static JsonObject attendanceAnswer(JsonObject r, int id, String description, int code) {
        r.addProperty("responceID", id);
        r.addProperty("responceDescription", description);
        r.addProperty("statusCode", code);
        return r;
    }

    private JsonObject deleteAlerts(JsonObject body) {
        JsonElement ids = body.get("alertId");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new BadRequest("alertId must be a non-empty array");
        }
        JsonArray alerts = seed.getAsJsonArray("alerts");
        int removed = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            for (int i = alerts.size() - 1; i >= 0; i--) {
                if (alerts.get(i).getAsJsonObject().get("alertId").getAsInt() == id.getAsInt()) {
                    alerts.remove(i);
                    removed++;
                }
            }
        }
        return removed == 0 ? wrap(404, "Alert not found", new JsonPrimitive(false)) : wrap(200, "Alert deleted", new JsonPrimitive(true));
    }

    private JsonObject saveToken(JsonObject body) {
        String deviceId = body.has("deviceId") && !body.get("deviceId").isJsonNull() ? body.get("deviceId").getAsString() : "";
        String token = body.has("notificationToken") && !body.get("notificationToken").isJsonNull() ? body.get("notificationToken").getAsString() : "";
        if (deviceId.isEmpty() || token.isEmpty() || "null".equals(token)) {
            return wrap(400, "deviceId and notificationToken are required", new JsonPrimitive(false));
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("deviceId", deviceId);
        rec.addProperty("notificationToken", token);
        rec.add("deviceType", body.has("deviceType") ? body.get("deviceType") : new JsonPrimitive(0));
        rec.addProperty("showId", intOf(body, "showId"));
        tokens.put(deviceId, rec);
        return wrap(200, "Token saved", new JsonPrimitive(true));
    }

    // ---------------------------------------------------------------- data helpers

    private static JsonObject wrap(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return wrap(200, "Success", data);
    }

    private static String required(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new BadRequest(name + " is required");
        }
        return v.trim();
    }

    private static int intParam(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(required(q, name));
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " must be a number");
        }
    }

    private static int intOf(JsonObject body, String name) {
        try {
            return body.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new BadRequest(name + " must be a number");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The show an entity belongs to: "_showId", else its "showId" or (products) "eventId". */
    private static int showOf(JsonObject o) {
        for (String k : new String[]{"_showId", "showId", "eventId"}) {
            if (o.has(k)) {
                return o.get(k).getAsInt();
            }
        }
        return -1;
    }

    /** A copy without the stub's own "_" keys. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
        return c;
    }

    private JsonArray select(String collection, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(collection)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(pub(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonArray ofShow(String collection, int showId) {
        return select(collection, o -> showOf(o) == showId);
    }

    private JsonObject show(int showId) {
        for (JsonElement e : seed.getAsJsonArray("shows")) {
            if (showOf(e.getAsJsonObject()) == showId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(int showId, String confirmationNo) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (showOf(u) == showId && confirmationNo.equalsIgnoreCase(str(u, "confirmationNo"))) {
                return u;
            }
        }
        return null;
    }

    /** The seed's own session object (not a copy), or null. */
    private JsonObject event(String eventId) {
        for (JsonElement e : seed.getAsJsonArray("schedules")) {
            if (!eventId.isEmpty() && eventId.equals(str(e.getAsJsonObject(), "eventId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fills a presenter's eventName and eventLocation from its session. */
    private void withEvent(JsonObject presenter) {
        JsonObject event = event(str(presenter, "eventId"));
        if (event != null) {
            presenter.add("eventName", event.get("eventName"));
            presenter.add("eventLocation", event.get("eventLocation"));
        }
    }

    /** Fills a session's speakerName from the presenter named in "speakers". */
    private void withSpeaker(JsonObject event) {
        String id = str(event, "speakers");
        JsonArray p = id.isEmpty() ? new JsonArray() : select("presenters", o -> id.equals(str(o, "speakerId")));
        event.addProperty("speakerName", p.size() == 0 ? "" : str(p.get(0).getAsJsonObject(), "speakerName"));
    }
}
