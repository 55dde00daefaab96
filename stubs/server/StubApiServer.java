// Stand-in for the ranking REST API that the app calls (Utilities.returnURLs: ranking-headers,
// ranking-download, ranking-stars, ranking-fact-files), which can't be had here. JDK only
// (com.sun.net.httpserver). It answers each GET from the JSON files in stubs/server/data/, read
// afresh on every request, and keeps the URI of every request it receives, which is how tests see
// what the app asked for.
//
//   /newRestAPI/ranking-headers                                     headers.json
//   /newRestAPI/ranking-download?id=<id>&queue=<n>&modified=<date>  ranking-<id>.json
//   /newRestAPI/ranking-stars                                       stars.json
//   /newRestAPI/ranking-fact-files?modified=<date>                  fact-files.json
//
// Each reply is {"result": [rows]}; anything else is 404, and a test can set other answers. Run
// alone from the project root with `java stubs/server/StubApiServer.java [port]` (default 8123),
// then point the app at it with the JVM system property qsrankings.api=http://127.0.0.1:<port>.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubApiServer {

    private static final String HOST = "127.0.0.1";
    private static final String API = "/newRestAPI/";

    // The subjects ranking, which the app asks for in 14 parts (queue=1..14). Its subject codes,
    // sorted, are dealt out over the parts in turn: the first to part 1, ..., the 15th to part 1
    // again. Every other ranking is one part, queue=1.
    private static final int SUBJECT_RANKING = 2;
    private static final int SUBJECT_PARTS = 14;

    private final HttpServer server;
    private final Path data = Paths.get("stubs", "server", "data");
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();

    private StubApiServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1 at the given port (0 picks a free one). The data files are
     * found under stubs/server/data from the working directory, the project root.
     */
    public static StubApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        final StubApiServer stub = new StubApiServer(http);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    /** "http://127.0.0.1:PORT", the value for the qsrankings.api property. */
    public String baseUrl() {
        return "http://" + HOST + ":" + server.getAddress().getPort();
    }

    /** The URI (path and raw query) of every request received so far, oldest first. */
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /**
     * From now on a request whose URI contains part gets this status and body instead, so that a
     * test can make one request fail (500) or answer badly (200 with a body lacking "result").
     */
    public void answer(String part, int status, String body) {
        answers.put(part, new Object[] {status, body});
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubApiServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        int status = 200;
        String body;
        try {
            List<Object> rows = "GET".equals(exchange.getRequestMethod())
                    ? answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()))
                    : null;
            if (rows == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("result", rows);
                body = Json.write(reply);
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "{\"error\":\"bad id or queue\"}";
        } catch (IOException | RuntimeException e) {
            status = 500;
            body = Json.write(Collections.singletonMap("error", String.valueOf(e)));
        }
        for (Map.Entry<String, Object[]> answer : answers.entrySet()) {
            if (!exchange.getRequestURI().toString().contains(answer.getKey())) continue;
            status = (Integer) answer.getValue()[0];
            body = (String) answer.getValue()[1];
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The rows that answer a request, or null when nothing here serves its path. */
    private List<Object> answer(String path, Map<String, String> query) throws IOException {
        String modified = query.get("modified");
        if (path.equals(API + "ranking-headers")) {
            return read("headers.json");
        } else if (path.equals(API + "ranking-stars")) {
            return read("stars.json");
        } else if (path.equals(API + "ranking-fact-files")) {
            return changedAfter(read("fact-files.json"), modified);
        } else if (path.equals(API + "ranking-download")) {
            int id = Integer.parseInt(query.get("id"));
            // Without a queue the whole ranking is sent; no caller in the app leaves it out.
            Integer queue = query.containsKey("queue") ? Integer.valueOf(query.get("queue")) : null;
            List<Object> rows = Files.exists(data.resolve("ranking-" + id + ".json"))
                    ? read("ranking-" + id + ".json") : new ArrayList<Object>();
            if (queue != null) rows = part(rows, id, queue);
            return changedAfter(rows, modified);
        }
        return null;
    }

    /** The rows of one part; parts are dealt from all of a ranking's rows, whatever their date. */
    private static List<Object> part(List<Object> rows, int id, int queue) {
        List<Object> part = new ArrayList<Object>();
        if (id != SUBJECT_RANKING) {
            if (queue == 1) part.addAll(rows);
            return part;
        }
        TreeSet<String> codes = new TreeSet<String>();
        for (Object row : rows) codes.add(String.valueOf(((Map<?, ?>) row).get("faculty_id")));
        List<String> order = new ArrayList<String>(codes);
        for (Object row : rows) {
            int index = order.indexOf(String.valueOf(((Map<?, ?>) row).get("faculty_id")));
            if (index % SUBJECT_PARTS == queue - 1) part.add(row);
        }
        return part;
    }

    /**
     * Keeps the rows whose date_modified is later than modified. Both are 'yyyy-MM-dd HH:mm:ss', so
     * text order is time order, and the app's "nothing stored yet", 0000-00-00 00:00:00, keeps all.
     */
    private static List<Object> changedAfter(List<Object> rows, String modified) {
        if (modified == null) return rows;
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            Object date = ((Map<?, ?>) it.next()).get("date_modified");
            if (date == null || date.toString().compareTo(modified) <= 0) it.remove();
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private List<Object> read(String file) throws IOException {
        String text = new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
        return (List<Object>) new Json(text).value();
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) query.put(URLDecoder.decode(pair, "UTF-8"), "");
            else query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    /** Just enough JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as BigDecimal. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skipSpace();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                i++;
                skipSpace();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw error();
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<Object>();
                i++;
                skipSpace();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    skipSpace();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw error();
                return list;
            } else if (c == '"') {
                return string();
            } else if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            } else if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            } else if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            try {
                return new BigDecimal(s.substring(start, i));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') { out.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: out.append(e);
                }
            }
            return out.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw error();
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON in a data file near character " + i);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(comma);
                    quote(entry.getKey().toString(), out);
                    out.append(':');
                    write(entry.getValue(), out);
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String comma = "";
                for (Object item : (List<?>) value) {
                    out.append(comma);
                    write(item, out);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                quote((String) value, out);
            } else {
                out.append(value);
            }
        }

        private static void quote(String text, StringBuilder out) {
            out.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }
}
