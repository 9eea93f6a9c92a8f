/*
 * Stand-in for the app's backend, which can't be had: login, messages, pending approvals, the
 * push client id, the update check with its apk, attachments and the web pages (one placeholder).
 * Plain JDK in one source file, bound to 127.0.0.1:
 *     java stubs/server/com/fenlenix/pms/server/StubServer.java [port, 8089] [data folder, stubs/server]
 * The data is seeded from data.json in the data folder and kept in memory; files/ holds the
 * attachments and the apk. Answers use the app's ResponseBean shape.
 */
package com.fenlenix.pms.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final File dataDir;
    private final Map<String, Map> users = new LinkedHashMap<>();
    private final List<Map> messages = new ArrayList<>();
    private final List<Map> approvals;
    private final Map version;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> clientids = new HashMap<>();
    private HttpServer server;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        Map data = (Map) Json.parse(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8));
        for (Object user : (List) data.get("users")) {
            users.put((String) ((Map) user).get("loginname"), (Map) user);
        }
        messages.addAll((List) data.get("messages"));
        for (Object series : (List) data.get("messageSeries")) {
            addSeries((Map) series);
        }
        approvals = (List) data.get("approvals");
        version = (Map) data.get("version");
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(stubServer::stop));
        System.out.println("Stub server at " + stubServer.getBaseUrl() + " (Ctrl+C stops it)");
    }

    /** Starts on 127.0.0.1 at port, 0 for a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "pms.server" setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Sets the version the update check answers. */
    public synchronized void setVersion(int versionCode, String versionName) {
        version.put("versionCode", (long) versionCode);
        version.put("versionName", versionName);
    }

    public synchronized String getClientid(String loginname) {
        return clientids.get(loginname);
    }

    /** count messages from one template: ids from firstId, an hour apart, the newest unread ones unread. */
    private void addSeries(Map series) {
        LocalDateTime first = LocalDateTime.parse((String) series.get("createon"), TIME);
        long firstId = ((Number) series.get("firstId")).longValue();
        int count = ((Number) series.get("count")).intValue();
        int unread = ((Number) series.get("unread")).intValue();
        for (int n = 1; n <= count; n++) {
            Map message = new LinkedHashMap();
            message.put("id", firstId + n - 1);
            message.put("subject", String.format((String) series.get("subject"), n));
            message.put("content", String.format((String) series.get("content"), n));
            message.put("ishtm", 0L);
            message.put("state", n > count - unread ? 0L : 9L);
            message.put("createon", first.plusHours(n - 1).format(TIME));
            message.put("sourcetype", series.get("sourcetype"));
            message.put("sourceid", 0L);
            message.put("paramvalue", "");
            message.put("owner", series.get("owner"));
            messages.add(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange, exchange.getRequestURI().getPath(), params(exchange));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad_request", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> p) throws IOException {
        if (path.equals("/gateway/login")) {
            send(exchange, 200, login(p));
            return;
        }
        if (path.equals("/app/version")) {
            Map answer = new LinkedHashMap(version);
            answer.remove("apk");
            answer.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/app/" + version.get("apk"));
            send(exchange, 200, answer);
            return;
        }
        if (path.equals("/app/" + version.get("apk"))) {
            sendFile(exchange, new File(new File(dataDir, "files"), (String) version.get("apk")));
            return;
        }
        if (path.startsWith("/inspect/")) {
            sendFile(exchange, new File(dataDir, "inspect.html"));
            return;
        }
        String user = user(exchange);
        if (user == null) {
            send(exchange, 401, error("unauthorized", "登录已失效，请重新登录"));
            return;
        }
        switch (path) {
            case "/toaMobileLogin/updateClientid":
                send(exchange, 200, updateClientid(p));
                break;
            case "/toa/myApprovalNum":
                send(exchange, 200, approvalNum(user, p.get("qry_state")));
                break;
            case "/toa/toaMobileMessageApp/list":
                send(exchange, 200, messageList(user, p));
                break;
            case "/toa/toaMobileMessageApp/msgNum":
                send(exchange, 200, success("count", (long) messagesOf(user, p.get("qry_state"), null).size()));
                break;
            case "/toa/toaMobileMessageApp/loadJson":
                send(exchange, 200, readMessage(user, p.get("id")));
                break;
            case "/toa/toaMobileMessageApp/update":
                long read = 0;
                for (Map message : messagesOf(user, "0", null)) {
                    message.put("state", 9L);
                    read++;
                }
                send(exchange, 200, success("count", read));
                break;
            case "/toa/toaMobileMessageApp/delete":
                send(exchange, 200, deleteMessages(user, p.get("ids")));
                break;
            case "/file/download":
                String name = p.get("attachmentId");
                if (name == null || name.startsWith(".") || !new File(name).getName().equals(name)) {
                    send(exchange, 404, error("not_found", "附件不存在"));
                } else {
                    sendFile(exchange, new File(new File(dataDir, "files"), name));
                }
                break;
            default:
                send(exchange, 404, error("not_found", "接口不存在"));
        }
    }

    private Map login(Map<String, String> p) {
        String loginname = p.get("loginname");
        String password = p.get("password");
        if (loginname == null || loginname.isEmpty() || password == null || password.isEmpty()) {
            return error("login_failed", "用户名或密码不能为空");
        }
        Map user = users.get(loginname);
        if (user == null || !password.equals(user.get("password"))) {
            return error("login_failed", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, loginname);
        Map userInfo = new LinkedHashMap(user);
        userInfo.remove("password");
        userInfo.remove("buttonPermission");
        Map authenticationToken = new LinkedHashMap();
        authenticationToken.put("token", token);
        authenticationToken.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        Map answer = success("userInfo", userInfo);
        Map result = (Map) answer.get("result");
        result.put("authenticationToken", authenticationToken);
        result.put("buttonPermission", user.get("buttonPermission"));
        return answer;
    }

    /** The logged-in user of the Authorization header ("Bearer token" or the bare token), or null. */
    private String user(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return null;
        }
        return tokens.get(authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : authorization.trim());
    }

    private Map updateClientid(Map<String, String> p) {
        String loginname = p.get("loginname");
        if (!users.containsKey(loginname)) {
            return error("not_found", "用户不存在");
        }
        clientids.put(loginname, p.get("clientid"));
        return success("clientid", p.get("clientid"));
    }

    private Map approvalNum(String user, String state) {
        Map<Object, Long> counts = new LinkedHashMap<>();
        for (Map approval : approvals) {
            if (user.equals(approval.get("owner")) && (state == null || state.isEmpty() || state.equals(approval.get("state")))) {
                Long count = counts.get(approval.get("code"));
                counts.put(approval.get("code"), count == null ? 1L : count + 1);
            }
        }
        List dataList = new ArrayList();
        for (Map.Entry<Object, Long> entry : counts.entrySet()) {
            Map item = new LinkedHashMap();
            item.put("code", entry.getKey());
            item.put("count", entry.getValue());
            dataList.add(item);
        }
        return success("dataList", dataList);
    }

    /** The user's messages of state ("" or null for all) whose subject or content holds content. */
    private List<Map> messagesOf(String user, String state, String content) {
        List<Map> found = new ArrayList<>();
        for (Map message : messages) {
            if (user.equals(message.get("owner"))
                    && (state == null || state.isEmpty() || state.equals(String.valueOf(message.get("state"))))
                    && (content == null || ((String) message.get("subject")).contains(content) || ((String) message.get("content")).contains(content))) {
                found.add(message);
            }
        }
        return found;
    }

    /** Unread first, then newest; page currentPage (from 1) of pageSize rows. */
    private Map messageList(String user, Map<String, String> p) {
        List<Map> found = messagesOf(user, p.get("qry_state"), p.get("qry_content"));
        found.sort((a, b) -> {
            int byState = Long.compare(((Number) a.get("state")).longValue(), ((Number) b.get("state")).longValue());
            if (byState != 0) {
                return byState;
            }
            int byTime = ((String) b.get("createon")).compareTo((String) a.get("createon"));
            return byTime != 0 ? byTime : Long.compare(((Number) b.get("id")).longValue(), ((Number) a.get("id")).longValue());
        });
        int page = Math.max(1, number(p.get("currentPage"), 1));
        int size = Math.max(1, number(p.get("pageSize"), 30));
        int from = (int) Math.min((long) (page - 1) * size, found.size());
        return success("dataList", new ArrayList<>(found.subList(from, Math.min(from + size, found.size()))));
    }

    private Map readMessage(String user, String id) {
        Map message = messageById(user, id);
        if (message == null) {
            return error("not_found", "消息不存在");
        }
        message.put("state", 9L);
        return success("message", message);
    }

    private Map deleteMessages(String user, String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return error("bad_request", "缺少参数 ids");
        }
        Set<Long> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(new BigDecimal(id.trim()).longValue());
            }
        }
        long deleted = 0;
        for (Iterator<Map> it = messages.iterator(); it.hasNext(); ) {
            Map message = it.next();
            if (user.equals(message.get("owner")) && wanted.contains(((Number) message.get("id")).longValue())) {
                it.remove();
                deleted++;
            }
        }
        return success("count", deleted);
    }

    /** Ids come as the app prints them, e.g. "7" or "7.0". */
    private Map messageById(String user, String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        long wanted = new BigDecimal(id.trim()).longValue();
        for (Map message : messagesOf(user, null, null)) {
            if (((Number) message.get("id")).longValue() == wanted) {
                return message;
            }
        }
        return null;
    }

    private static int number(String value, int defaultValue) {
        return value == null || value.trim().isEmpty() ? defaultValue : new BigDecimal(value.trim()).intValue();
    }

    private static Map success(String key, Object value) {
        Map result = new LinkedHashMap();
        result.put(key, value);
        return bean("success", "", result, true);
    }

    private static Map error(String errorCode, String message) {
        return bean(errorCode, message, new LinkedHashMap(), false);
    }

    private static Map bean(String errorCode, String message, Map result, boolean ok) {
        Map actionResult = new LinkedHashMap();
        actionResult.put("success", ok);
        actionResult.put("message", message);
        Map bean = new LinkedHashMap();
        bean.put("errorCode", errorCode);
        bean.put("message", message);
        bean.put("result", result);
        bean.put("dataMap", new LinkedHashMap());
        bean.put("actionResult", actionResult);
        return bean;
    }

    /** Query parameters, plus the fields of a form or JSON body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !text.trim().isEmpty()) {
            for (Map.Entry entry : ((Map<?, ?>) Json.parse(text)).entrySet()) {
                p.put((String) entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        } else {
            form(text, p);
        }
        return p;
    }

    private static void form(String encoded, Map<String, String> p) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, error("not_found", "文件不存在"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream"
                : type.startsWith("text/") ? type + "; charset=utf-8" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** A small JSON reader and writer: objects are LinkedHashMaps, whole numbers Longs. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("JSON: text after the value at " + json.i);
            }
            return value;
        }

        private Object value() {
            if (eat('{')) {
                Map map = new LinkedHashMap();
                if (!eat('}')) {
                    do {
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (eat(','));
                    expect('}');
                }
                return map;
            }
            if (eat('[')) {
                List list = new ArrayList();
                if (!eat(']')) {
                    do {
                        list.add(value());
                    } while (eat(','));
                    expect(']');
                }
                return list;
            }
            if (s.charAt(i) == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: value expected at " + i);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
            return b.toString();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean eat(char c) {
            space();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) {
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
            }
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(value, b);
            return b.toString();
        }

        private static void write(Object value, StringBuilder b) {
            if (value instanceof Map) {
                b.append('{');
                String comma = "";
                for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                    b.append(comma);
                    write(String.valueOf(entry.getKey()), b);
                    b.append(':');
                    write(entry.getValue(), b);
                    comma = ",";
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                String comma = "";
                for (Object item : (List) value) {
                    b.append(comma);
                    write(item, b);
                    comma = ",";
                }
                b.append(']');
            } else if (value == null || value instanceof Number || value instanceof Boolean) {
                b.append(value);
            } else {
                b.append('"');
                for (char c : value.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
