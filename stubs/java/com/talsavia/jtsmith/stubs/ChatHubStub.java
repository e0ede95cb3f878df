/*
 * Stand-in for the app's SignalR chat hub, which can't be had here: a small HTTP server (JDK
 * HttpServer + Gson) speaking what the signalr 3.x Java client needs over long polling: negotiate
 * (versions 0 and 1), the JSON hub protocol handshake, invocations with and without an id,
 * completions with a result or an error, pings both ways, the client's close, and the end of a
 * connection by a 204 to its poll. Hub methods: InitiateChat, SendChatInvitation, SendMessage and
 * GetChatHistory. History is kept in memory per conversation
 * (vendor id + the buyer's uniqueId) and messages are relayed between the buyer and the vendor's
 * connections to the same hub ("sendToUser"). connectVendor opens such a vendor connection with
 * the real signalr client, so a run can answer the buyer.
 */
package com.talsavia.jtsmith.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.TransportEnum;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The hub lives at {@link #hubUrl()} = {@link #url()} + "/NotificationUserHub", because the app's
 * ChatHelper turns the back-end's chatUrl X into X + "/NotificationUserHub?buyerName=" and
 * ChatFragment appends "name@store&chatId=vendorId&storeNo=..&uniqueId=..&showId=..".
 * <p>
 * A buyer connection (the app) calls InitiateChat() (takes buyerName, chatId, storeNo, uniqueId,
 * showId from its URL), SendChatInvitation(vendorId, showCode), SendMessage(vendorId, message,
 * senderName, uniqueId) and GetChatHistory(vendorId, uniqueId) -> [{senderName, message,
 * createdDate}]; it receives sendToUser(message, vendorName). A vendor connection (URL with
 * vendorId and vendorName) calls SendMessage(uniqueId, message) and GetChatHistory(vendorId,
 * uniqueId); it receives sendToUser(message, senderName, uniqueId) and chatInvitation(uniqueId,
 * buyerName, showCode). Each instance has its own state.
 */
public final class ChatHubStub {

    public static final String HUB_PATH = "/NotificationUserHub";
    private static final String RS = "\u001e";
    private static final String END = "\u0000end";
    private static final long POLL_HOLD_MS = 10_000;
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    private final Map<String, List<ChatEntry>> history = new LinkedHashMap<>();
    private final List<Invitation> invitations = new ArrayList<>();

    /** One message of a conversation, serialised with the keys of the app's ChatRecord. */
    public static final class ChatEntry {
        private String senderName;
        private String message;
        private String createdDate;

        ChatEntry(String senderName, String message, String createdDate) {
            this.senderName = senderName;
            this.message = message;
            this.createdDate = createdDate;
        }

        public String senderName() { return senderName; }
        public String message() { return message; }
        /** Local time, "yyyy-MM-dd'T'HH:mm:ss". */
        public String createdDate() { return createdDate; }
        @Override public String toString() { return senderName + ": " + message + " @" + createdDate; }
    }

    /** A SendChatInvitation call, with the buyer's values from InitiateChat. */
    public static final class Invitation {
        public final String vendorId, showCode, buyerName, uniqueId, storeNo, showId;

        Invitation(String vendorId, String showCode, Conn c) {
            this.vendorId = vendorId;
            this.showCode = showCode;
            this.buyerName = c.buyerName;
            this.uniqueId = c.uniqueId;
            this.storeNo = c.storeNo;
            this.showId = c.showId;
        }
        @Override public String toString() { return buyerName + " (" + uniqueId + ") -> " + vendorId + " [" + showCode + "]"; }
    }

    /** One connection: its URL query, its role and what waits to be polled. */
    private static final class Conn {
        final String id = UUID.randomUUID().toString(), token = UUID.randomUUID().toString();
        final Map<String, String> query;
        final String vendorId, vendorName;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
        volatile boolean polled, handshaken, closed;
        String buyerName, chatId, storeNo, uniqueId, showId;

        Conn(Map<String, String> query) {
            this.query = query;
            vendorId = query.get("vendorId");
            vendorName = query.getOrDefault("vendorName", vendorId);
        }

        void send(JsonObject message) {
            if (!closed) {
                out.add(message + RS);
            }
        }

        void close() {
            closed = true;
            out.add(END);
        }
    }

    private static final class HubError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        HubError(String message) { super(message); }
    }

    private ChatHubStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-hub-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a fresh hub on the given port (0 = any free port). */
    public static ChatHubStub start(int port) {
        try {
            return new ChatHubStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** The back-end's chatUrl, e.g. "http://localhost:8086" (no trailing slash). */
    public String url() { return url; }

    /** The hub itself, url() + "/NotificationUserHub". */
    public String hubUrl() { return url + HUB_PATH; }

    /** What ChatHelper hands ChatFragment as its chatUrl: hubUrl() + "?buyerName=". */
    public String buyerUrlPrefix() { return hubUrl() + "?buyerName="; }

    /**
     * Ends every connection with a 204 to its poll and waits (up to 2 s) for the clients' DELETE,
     * then stops the server. No close message (type 7) is sent: signalr 3.1.0 over long polling
     * handles one by building a stop it never subscribes to, so it would stay "connected"; the bare
     * 204 makes it stop and report the close.
     */
    public void stop() {
        for (Conn c : conns.values()) {
            c.close();
        }
        long deadline = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < deadline && conns.values().stream().anyMatch(c -> c.handshaken)) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ChatHubStub hub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println(hub.hubUrl());
    }

    /** The stored messages of one conversation, oldest first. */
    public synchronized List<ChatEntry> history(String vendorId, String uniqueId) {
        return new ArrayList<>(history.getOrDefault(vendorId + "\n" + uniqueId, Collections.emptyList()));
    }

    public synchronized List<Invitation> invitations() { return new ArrayList<>(invitations); }

    /** Opens a vendor connection to this hub with the real signalr client; name = vendor id. */
    public VendorSession connectVendor(String vendorId) { return connectVendor(vendorId, vendorId); }

    /** vendorName is the sender name the buyer sees; the app takes it from the vendor list. */
    public VendorSession connectVendor(String vendorId, String vendorName) {
        return new VendorSession(hubUrl(), vendorId, vendorName);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI(); // "//NotificationUserHub" (a chatUrl ending in "/") parses as an authority
            String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getRawPath()).replaceAll("/+", "/");
            Map<String, String> q = query(uri.getRawQuery());
            String method = ex.getRequestMethod();
            boolean negotiate = path.toLowerCase().endsWith("/negotiate");
            String hub = negotiate ? path.substring(0, path.length() - "/negotiate".length()) : path;
            if (!hub.equalsIgnoreCase(HUB_PATH)) {
                reply(ex, 404, "Not Found");
            } else if (negotiate) {
                if ("POST".equals(method)) {
                    reply(ex, 200, negotiate(q));
                } else {
                    reply(ex, 405, "Method Not Allowed");
                }
            } else {
                Conn c = q.containsKey("id") ? conns.get(q.get("id")) : null;
                if (c == null) {
                    reply(ex, 404, "No Connection with that ID");
                } else if ("GET".equals(method)) {
                    poll(ex, c);
                } else if ("POST".equals(method)) {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    for (String record : body.split(RS)) {
                        if (!record.trim().isEmpty()) {
                            receive(c, record);
                        }
                    }
                    reply(ex, 200, "");
                } else if ("DELETE".equals(method)) {
                    conns.remove(q.get("id"));
                    c.out.clear();
                    c.close();
                    reply(ex, 202, "");
                } else {
                    reply(ex, 405, "Method Not Allowed");
                }
            }
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private String negotiate(Map<String, String> q) {
        Conn c = new Conn(q);
        int version = q.containsKey("negotiateVersion") ? 1 : 0; // 3.1.0 sends negotiateVersion=1
        conns.put(version > 0 ? c.token : c.id, c); // the client polls with ?id=token (v1) or ?id=connectionId (v0)
        JsonObject lp = new JsonObject();
        lp.addProperty("transport", "LongPolling");
        lp.add("transferFormats", GSON.toJsonTree(Arrays.asList("Text", "Binary")));
        JsonArray transports = new JsonArray();
        transports.add(lp);
        JsonObject r = new JsonObject();
        r.addProperty("connectionId", c.id);
        if (version > 0) {
            r.addProperty("negotiateVersion", version);
            r.addProperty("connectionToken", c.token);
        }
        r.add("availableTransports", transports);
        return r.toString();
    }

    /** The first poll answers at once; later ones wait up to 10 s and then carry a ping. */
    private void poll(HttpExchange ex, Conn c) throws IOException {
        if (!c.polled && !c.closed) {
            c.polled = true;
            reply(ex, 200, "");
            return;
        }
        String first;
        try {
            first = c.out.poll(POLL_HOLD_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            first = END;
        }
        if (first == null) {
            first = c.handshaken && !c.closed ? ping() + RS : "";
        }
        if (END.equals(first)) {
            c.out.add(END); // every later poll ends too; the client's DELETE forgets the connection
            reply(ex, 204, "");
            return;
        }
        StringBuilder body = new StringBuilder(first);
        for (String next; (next = c.out.peek()) != null && !END.equals(next); ) {
            body.append(c.out.poll());
        }
        reply(ex, 200, body.toString());
    }

    private void receive(Conn c, String record) {
        JsonObject m = JsonParser.parseString(record).getAsJsonObject();
        if (!c.handshaken) {
            JsonObject answer = new JsonObject();
            String protocol = m.has("protocol") ? m.get("protocol").getAsString() : "";
            if (!"json".equals(protocol) || !m.has("version") || m.get("version").getAsInt() != 1) {
                answer.addProperty("error", "The protocol '" + protocol + "' is not supported.");
                c.out.add(answer + RS);
                c.close();
                return;
            }
            c.out.add(answer + RS);
            c.handshaken = true;
            return;
        }
        switch (m.get("type").getAsInt()) {
            case 1:
                invocation(c, m);
                break;
            case 4:
                complete(c, str(m, "invocationId"), null, "Streaming is not supported by this hub.");
                break;
            case 7:
                c.close();
                break;
            default:
                break; // pings (6), cancels (5) and anything else need no answer
        }
    }

    private void invocation(Conn c, JsonObject m) {
        String target = str(m, "target");
        JsonArray args = m.has("arguments") ? m.getAsJsonArray("arguments") : new JsonArray();
        JsonElement result = null;
        String error = null;
        try {
            result = dispatch(c, target, args);
        } catch (HubError e) {
            error = "Failed to invoke '" + target + "': " + e.getMessage();
        } catch (RuntimeException e) {
            error = "An unexpected error occurred invoking '" + target + "' on the server. " + e;
        }
        complete(c, str(m, "invocationId"), result, error);
    }

    private static void complete(Conn c, String invocationId, JsonElement result, String error) {
        if (invocationId == null) {
            return; // a non-blocking send(): no completion
        }
        JsonObject done = new JsonObject();
        done.addProperty("type", 3);
        done.addProperty("invocationId", invocationId);
        if (error != null) {
            done.addProperty("error", error);
        } else if (result != null) {
            done.add("result", result);
        }
        c.send(done);
    }

    // ---------------------------------------------------------------- hub methods

    private synchronized JsonElement dispatch(Conn c, String target, JsonArray args) {
        boolean vendor = c.vendorId != null;
        if ("InitiateChat".equals(target) && !vendor) {
            arity(args, 0);
            if (empty(c.query.get("buyerName")) || empty(c.query.get("chatId"))) {
                throw new HubError("the hub URL needs buyerName and chatId");
            }
            c.buyerName = c.query.get("buyerName");
            c.chatId = c.query.get("chatId");
            c.storeNo = c.query.get("storeNo");
            c.uniqueId = c.query.getOrDefault("uniqueId", c.buyerName);
            c.showId = c.query.get("showId");
            return null;
        } else if ("SendChatInvitation".equals(target) && !vendor) {
            arity(args, 2);
            Invitation inv = new Invitation(arg(args, 0), arg(args, 1), c);
            invitations.add(inv);
            toVendors(inv.vendorId, "chatInvitation", inv.uniqueId, inv.buyerName, inv.showCode);
            return null;
        } else if ("SendMessage".equals(target)) {
            arity(args, vendor ? 2 : 4);
            String vendorId = vendor ? c.vendorId : arg(args, 0);
            String uniqueId = vendor ? arg(args, 0) : arg(args, 3);
            String message = arg(args, 1);
            String sender = vendor ? c.vendorName : arg(args, 2);
            if (empty(vendorId) || empty(uniqueId) || message == null) {
                throw new HubError("vendor, buyer and message are required");
            }
            history.computeIfAbsent(vendorId + "\n" + uniqueId, k -> new ArrayList<>())
                    .add(new ChatEntry(sender, message, LocalDateTime.now().format(DATE)));
            if (vendor) {
                for (Conn b : conns.values()) {
                    if (b.vendorId == null && uniqueId.equals(b.uniqueId) && vendorId.equals(b.chatId)) {
                        b.send(invocationOf("sendToUser", message, sender));
                    }
                }
            } else {
                toVendors(vendorId, "sendToUser", message, sender, uniqueId);
            }
            return null;
        } else if ("GetChatHistory".equals(target)) {
            arity(args, 2);
            return GSON.toJsonTree(history(arg(args, 0), arg(args, 1)));
        }
        throw new HubError("Method does not exist.");
    }

    private void toVendors(String vendorId, String target, String... args) {
        for (Conn v : conns.values()) {
            if (v.handshaken && vendorId != null && vendorId.equals(v.vendorId)) {
                v.send(invocationOf(target, args));
            }
        }
    }

    private static JsonObject invocationOf(String target, String... args) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("target", target);
        m.add("arguments", GSON.toJsonTree(args));
        return m;
    }

    private static String ping() {
        JsonObject m = new JsonObject();
        m.addProperty("type", 6);
        return m.toString();
    }

    private static void arity(JsonArray args, int n) {
        if (args.size() != n) {
            throw new HubError("Invocation provides " + args.size() + " argument(s) but target expects " + n + ".");
        }
    }

    private static String arg(JsonArray args, int i) {
        JsonElement e = args.get(i);
        if (e instanceof JsonNull) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new HubError("argument " + i + " is not a string: " + e);
        }
        return e.getAsString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && status != 204) {
            ex.getResponseBody().write(bytes);
        }
    }

    // ---------------------------------------------------------------- the vendor's side

    /** A message a vendor connection received: the buyer's uniqueId, sender name and text. */
    public static final class Received {
        public final String uniqueId, senderName, message;

        Received(String uniqueId, String senderName, String message) {
            this.uniqueId = uniqueId;
            this.senderName = senderName;
            this.message = message;
        }
        @Override public String toString() { return senderName + " (" + uniqueId + "): " + message; }
    }

    /** Another connection to the same hub, as the vendor, over long polling like the app. */
    public static final class VendorSession implements AutoCloseable {
        private final HubConnection connection;
        private final String vendorId;
        private final BlockingQueue<Received> inbox = new LinkedBlockingQueue<>();
        private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
        private final List<String[]> invitations = Collections.synchronizedList(new ArrayList<>());

        VendorSession(String hubUrl, String vendorId, String vendorName) {
            this.vendorId = vendorId;
            connection = HubConnectionBuilder.create(hubUrl + "?vendorId=" + enc(vendorId) + "&vendorName=" + enc(vendorName))
                    .withTransport(TransportEnum.LONG_POLLING).build();
            connection.on("sendToUser", (message, sender, uniqueId) -> {
                Received r = new Received(uniqueId, sender, message);
                received.add(r);
                inbox.add(r);
            }, String.class, String.class, String.class);
            connection.on("chatInvitation", (uniqueId, buyerName, showCode) ->
                    invitations.add(new String[]{uniqueId, buyerName, showCode}), String.class, String.class, String.class);
            if (!connection.start().blockingAwait(15, TimeUnit.SECONDS)) {
                throw new IllegalStateException("vendor connection did not start");
            }
        }

        private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

        /** Sends a message to the buyer with this uniqueId; it arrives there as sendToUser. */
        public void send(String uniqueId, String message) {
            if (!connection.invoke("SendMessage", uniqueId, message).blockingAwait(15, TimeUnit.SECONDS)) {
                throw new IllegalStateException("SendMessage got no completion");
            }
        }

        /** The next message from a buyer not yet taken, or null after the timeout. */
        public Received awaitMessage(long timeout, TimeUnit unit) throws InterruptedException {
            return inbox.poll(timeout, unit);
        }

        /** Every message received so far, oldest first. */
        public List<Received> received() { return new ArrayList<>(received); }

        /** Invitations seen: {uniqueId, buyerName, showCode}. */
        public List<String[]> invitations() { return new ArrayList<>(invitations); }

        /** The conversation with one buyer, as the hub stores it. */
        public List<ChatEntry> history(String uniqueId) {
            return Arrays.asList(connection.invoke(ChatEntry[].class, "GetChatHistory", vendorId, uniqueId)
                    .timeout(15, TimeUnit.SECONDS).blockingGet());
        }

        @Override
        public void close() { connection.stop().blockingAwait(5, TimeUnit.SECONDS); }
    }
}
