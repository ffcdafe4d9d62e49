/*
 * Stand-in for the app's chat server, written for this project (the real server can't be had here).
 * Plain JDK HttpServer + gson, everything in memory, bound to 127.0.0.1.
 *
 *   API          /api/...      every endpoint of ChattingServerApi; the user is the USER-UNIQUE-KEY header
 *   push channel GET /fcm/poll?token=T  -> JSON array of the FCM data maps queued for T (removed when returned)
 *   files        GET /files/NAME         uploaded images, videos, thumbnails and voice, at the *FullUrl of a push
 *   admin        POST /admin/notice      form fields countryCode, message: a NOTICE for every token that connected
 *
 * Started by the launcher and the tests. System properties (read when constructed):
 * chatserver.country (KR) and chatserver.language (ko) for v2/country/me and every user's country,
 * chatserver.languages (ko,en,ja) for v2/enable-languages, chatserver.board.countries (KR,US,JP)
 * for v2/boards/country-codes, chatserver.admins (user keys whose boards and replies carry the
 * admin star; none by default).
 *
 * A nickname can be set once (changeable turns false). Board lists: the items below the boardId
 * cursor, newest first, 20 a page; hasMore and not last while more are left below it. Replies: the 20
 * just below the boardReplyId cursor, oldest first; hasMore when older ones remain.
 */
package kr.pelvara.drugchat.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ChatServer {

    private static final int PAGE = 20;
    private static final Pattern DETAIL = Pattern.compile("/api/v2/boards/([^/]+)/detail");

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").disableHtmlEscaping().create();
    private final String country = System.getProperty("chatserver.country", "KR");
    private final String language = System.getProperty("chatserver.language", "ko");
    private final List<String> languages = list("chatserver.languages", "ko,en,ja");
    private final List<String> boardCountries = list("chatserver.board.countries", "KR,US,JP");
    private final List<String> admins = list("chatserver.admins", "");

    private final Map<String, List<Map<String, String>>> queues = new HashMap<>();
    private final Map<String, String> clientTypes = new HashMap<>(); // fcm token -> myClientType
    private final List<String> waiting = new ArrayList<>();
    private final Map<String, String> pairs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, String> nickNames = new HashMap<>();
    private final TreeMap<Long, Board> boards = new TreeMap<>();
    private long nextId = 1;

    private HttpServer server;
    private ExecutorService executor;

    static class Board {
        long id;
        String title, message, country, writer;
        int views;
        Date at = new Date();
        Set<String> likes = new HashSet<>();
        TreeMap<Long, Reply> replies = new TreeMap<>();
    }

    static class Reply {
        long id;
        String writer, country, message;
        Date at = new Date();
    }

    /** A request that ends with this status and text body. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out = new byte[0];
        String type = "text/plain; charset=utf-8";
        try {
            byte[] body = readAll(ex.getRequestBody());
            Object res;
            synchronized (this) {
                res = route(ex, body);
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                String guess = URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
                type = guess != null ? guess : "application/octet-stream";
            } else if (res != null) {
                out = gson.toJson(res).getBytes(UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (Fail f) {
            code = f.code;
            out = f.getMessage().getBytes(UTF_8);
        } catch (JsonParseException | IllegalArgumentException e) {
            code = 400;
            out = ("bad request: " + e.getMessage()).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getPath();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String user = ex.getRequestHeaders().getFirst("USER-UNIQUE-KEY");
        String fileUrl = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) f.putAll(form(new String(body, UTF_8)));
        JsonObject j;
        Map<String, Object[]> mp;
        Board b;
        switch (ex.getRequestMethod() + " " + path) {
            // Real FCM sends data messages to the device through Google's servers. Here they wait
            // in memory for each token until the app polls, and one poll returns and removes them
            // all, so a second poll at once gives an empty array.
            case "GET /fcm/poll":
                List<Map<String, String>> queued = queues.remove(f.get("token"));
                return queued != null ? queued : new ArrayList<>();
            case "POST /admin/notice":
                for (String token : clientTypes.keySet()) {
                    push(token, "NOTICE", null, "countryCode", f.get("countryCode"), "message", f.get("message"));
                }
                return null;
            case "POST /api/v3/connect":
                j = json(body);
                connect(need(str(j, "fcmToken"), "fcmToken"), str(j, "myClientType"));
                return null;
            case "POST /api/v2/disconnect":
                disconnect(str(json(body), "meToken"));
                return null;
            case "POST /api/v2/report":
                reports.add(key(user) + ": " + need(f.get("reportedMessage"), "reportedMessage"));
                return null;
            case "POST /api/v1/location/send":
                push(f.get("fcmOtherToken"), "LOCATION", f.get("fcmMeToken"), "latitude", f.get("latitude"), "longitude", f.get("longitude"));
                return null;
            case "POST /api/v2/typing":
                push(f.get("fcmOtherToken"), "TYPING", f.get("fcmMeToken"));
                return null;
            case "POST /api/v3/text-message/send":
                j = json(body);
                push(str(j, "fcmOtherToken"), "MESSAGE", str(j, "fcmMeToken"), "message", need(str(j, "message"), "message"));
                return null;
            case "POST /api/v3/image-message/send":
                mp = multipart(ct, body);
                push(text(mp, "fcmOtherToken"), "IMAGE_MESSAGE", text(mp, "fcmMeToken"), "imageFullUrl", save(mp, "image", fileUrl),
                        "width", text(mp, "width"), "height", text(mp, "height"));
                return null;
            case "POST /api/v2/image-timeout-message/send":
                mp = multipart(ct, body);
                push(text(mp, "fcmOtherToken"), "IMAGE_TIMEOUT_MESSAGE", text(mp, "fcmMeToken"), "imageFullUrl", save(mp, "image", fileUrl),
                        "timeout", text(mp, "timeout"), "width", text(mp, "width"), "height", text(mp, "height"));
                return null;
            case "POST /api/v2/video-message/send":
                mp = multipart(ct, body);
                push(text(mp, "fcmOtherToken"), "VIDEO_MESSAGE", text(mp, "fcmMeToken"), "videoFullUrl", save(mp, "video", fileUrl),
                        "videoThumbFullUrl", save(mp, "thumbImage", fileUrl), "width", text(mp, "thumbWidth"), "height", text(mp, "thumbHeight"));
                return null;
            case "POST /api/v3/audio-message/send":
                mp = multipart(ct, body);
                push(text(mp, "fcmOtherToken"), "AUDIO_MESSAGE", text(mp, "fcmMeToken"), "audioFullUrl", save(mp, "audio", fileUrl));
                return null;
            case "GET /api/v2/country/me":
                return map("countryCode", country, "languageCode", language);
            case "GET /api/v2/enable-languages":
                return languages;
            case "GET /api/v2/boards/country-codes":
                return boardCountries;
            case "GET /api/v1/users":
                return userDto(key(user));
            case "PUT /api/v1/users/nickname":
                String nickName = need(f.get("nickName"), "nickName");
                if (nickNames.containsKey(key(user))) throw new Fail(400, "the nickname can't be changed again");
                nickNames.put(user, nickName);
                return userDto(user);
            case "POST /api/v2/boards":
                j = json(body);
                b = new Board();
                b.id = nextId++;
                b.writer = key(user);
                b.title = need(str(j, "title"), "title");
                b.message = need(str(j, "message"), "message");
                b.country = str(j, "boardCountryCode") != null ? str(j, "boardCountryCode") : country;
                boards.put(b.id, b);
                return null;
            case "GET /api/v2/boards":
                return boards(key(user), f.get("boardId"), x -> x.country.equals(f.get("countryCode")));
            case "GET /api/v1/boards/me":
                return boards(key(user), f.get("boardId"), x -> x.writer.equals(user));
            case "GET /api/v1/boards/like":
                return boards(key(user), f.get("boardId"), x -> x.likes.contains(user));
            case "PUT /api/v1/boards/like":
                b = board(f.get("boardId"));
                if (!b.likes.remove(key(user))) b.likes.add(user);
                return null;
            case "DELETE /api/v2/boards":
                b = board(f.get("boardId"));
                if (!b.writer.equals(key(user))) throw new Fail(400, "only the writer can delete this board");
                boards.remove(b.id);
                return null;
            case "GET /api/v3/boards/reply":
                return replies(board(f.get("boardId")), cursor(f.get("boardReplyId")), key(user));
            case "POST /api/v3/boards/reply":
                j = json(body);
                b = board(str(j, "boardId"));
                Reply r = new Reply();
                r.id = nextId++;
                r.writer = key(user);
                r.country = country;
                r.message = need(str(j, "message"), "message");
                b.replies.put(r.id, r);
                return replies(b, Long.MAX_VALUE, user);
            case "DELETE /api/v2/boards/reply":
                long id = cursor(f.get("boardReplyId"));
                for (Board x : boards.values()) {
                    Reply old = x.replies.get(id);
                    if (old != null) {
                        if (!old.writer.equals(key(user))) throw new Fail(400, "only the writer can delete this reply");
                        x.replies.remove(id);
                        return null;
                    }
                }
                throw new Fail(404, "no such reply: " + id);
        }
        Matcher detail = DETAIL.matcher(path);
        if (ex.getRequestMethod().equals("GET") && detail.matches()) {
            b = board(detail.group(1));
            b.views++;
            return boardDto(b, key(user));
        }
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return files.get(path.substring(7));
        }
        throw new Fail(404, "not found: " + ex.getRequestMethod() + " " + path);
    }

    /** Pairs the token with the first one waiting (CONNECT to both), else it waits. An old pair ends first. */
    private void connect(String token, String clientType) {
        disconnect(token);
        clientTypes.put(token, clientType);
        if (waiting.isEmpty()) {
            waiting.add(token);
            return;
        }
        String other = waiting.remove(0);
        pairs.put(token, other);
        pairs.put(other, token);
        push(token, "CONNECT", other, "clientType", clientTypes.get(other), "countryCode", country);
        push(other, "CONNECT", token, "clientType", clientType, "countryCode", country);
    }

    /** Leaves the waiting line or the pair; the partner gets DISCONNECT. */
    private void disconnect(String token) {
        waiting.remove(token);
        String other = pairs.remove(token);
        if (other != null) {
            pairs.remove(other);
            push(other, "DISCONNECT", token);
        }
    }

    /** Queues an FCM data map (string values; null ones left out) for the token, if there is one. */
    private void push(String token, String type, String fromToken, String... keyValues) {
        // Unlike FCM, which rejects a token it does not know, any non-empty string gets a queue
        // here. A null or empty token is dropped without an error.
        if (token == null || token.isEmpty()) return;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        if (fromToken != null) data.put("fromToken", fromToken);
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) data.put(keyValues[i], keyValues[i + 1]);
        }
        // Queued maps never expire here. Unlike FCM, whose messages keep a time to live of four
        // weeks by default, an unpolled token's list only grows.
        queues.computeIfAbsent(token, t -> new ArrayList<>()).add(data);
    }

    private Map<String, Object> userDto(String user) {
        return map("nickName", nickNames.get(user), "changeable", !nickNames.containsKey(user));
    }

    private Map<String, Object> boardDto(Board b, String user) {
        return map("boardId", b.id, "title", b.title, "countryCode", b.country, "writerUniqueKey", b.writer,
                "message", b.message, "nickName", nickNames.get(b.writer), "viewCount", b.views,
                "replyCount", b.replies.size(), "likeCount", b.likes.size(), "myBoard", b.writer.equals(user),
                "liked", b.likes.contains(user), "admin", admins.contains(b.writer), "createdAt", b.at);
    }

    private Map<String, Object> boards(String user, String boardId, Predicate<Board> filter) {
        List<Object> content = new ArrayList<>();
        boolean last = true;
        for (Board b : boards.headMap(cursor(boardId), false).descendingMap().values()) {
            if (!filter.test(b)) continue;
            if (content.size() == PAGE) {
                last = false;
                break;
            }
            content.add(boardDto(b, user));
        }
        return map("content", content, "hasMore", !last, "last", last);
    }

    private Map<String, Object> replies(Board b, long cursor, String user) {
        List<Reply> below = new ArrayList<>(b.replies.headMap(cursor, false).values());
        int from = Math.max(0, below.size() - PAGE);
        List<Object> content = new ArrayList<>();
        for (Reply r : below.subList(from, below.size())) {
            content.add(map("boardReplyId", r.id, "writerCountryCode", r.country, "writerUniqueKey", r.writer,
                    "nickName", nickNames.get(r.writer), "myReply", r.writer.equals(user),
                    "admin", admins.contains(r.writer), "message", r.message, "createdAt", r.at));
        }
        return map("content", content, "hasMore", from > 0, "last", from == 0);
    }

    private Board board(String id) {
        Board b = boards.get(Long.parseLong(need(id, "boardId")));
        if (b == null) throw new Fail(404, "no such board: " + id);
        return b;
    }

    private static long cursor(String id) {
        return id == null ? Long.MAX_VALUE : Long.parseLong(id);
    }

    private static String key(String user) {
        return need(user, "USER-UNIQUE-KEY header");
    }

    private static String need(String value, String name) {
        if (value == null || value.trim().isEmpty()) throw new Fail(400, name + " is missing");
        return value;
    }

    private JsonObject json(byte[] body) {
        JsonObject j = gson.fromJson(new String(body, UTF_8), JsonObject.class);
        if (j == null) throw new Fail(400, "a JSON body is expected");
        return j;
    }

    private static String str(JsonObject j, String name) {
        JsonElement e = j.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String save(Map<String, Object[]> parts, String name, String fileUrl) {
        Object[] part = parts.get(name);
        if (part == null || part[0] == null) throw new Fail(400, "file part " + name + " is missing");
        String fileName = files.size() + 1 + "-" + ((String) part[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(fileName, (byte[]) part[1]);
        return fileUrl + fileName;
    }

    private static String text(Map<String, Object[]> parts, String name) {
        Object[] part = parts.get(name);
        return part == null ? null : new String((byte[]) part[1], UTF_8);
    }

    /** multipart/form-data: part name -> {file name or null, bytes}. */
    private static Map<String, Object[]> multipart(String ct, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (!m.find()) throw new Fail(400, "a multipart body is expected");
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        Map<String, Object[]> parts = new HashMap<>();
        int i = indexOf(b, delimiter, 0);
        while (i >= 0 && i + delimiter.length + 1 < b.length && b[i + delimiter.length] != '-') {
            int start = indexOf(b, "\r\n".getBytes(ISO_8859_1), i + delimiter.length) + 2;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = indexOf(b, delimiter, headEnd);
            if (headEnd < 0 || next < 0) throw new Fail(400, "a broken multipart body");
            String headers = new String(b, start, headEnd - start, UTF_8);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), new Object[]{file.find() ? file.group(1) : null, Arrays.copyOfRange(b, headEnd + 4, next)});
            }
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i >= 0 && i <= b.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) {
                if (b[i + k] != what[k]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static List<String> list(String property, String defaults) {
        List<String> l = new ArrayList<>();
        for (String s : System.getProperty(property, defaults).split(",")) {
            if (!s.trim().isEmpty()) l.add(s.trim());
        }
        return l;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
