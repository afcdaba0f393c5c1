package com.uc108.backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * One request as the services see it: host, normalised path, query, body (un-gzipped when it
 * starts with the gzip magic; the app's client labels every body "Content-Encoding: UTF-8"),
 * and case-insensitive lookups of parameters, headers and cookies.
 */
final class Req {

    final Map<String, List<String>> headers;
    final String host;
    final int port;
    final String method;
    /** Path without leading slash, doubled slashes folded, e.g. "api/AppV2/GetGameLibraryV2". */
    final String path;
    final Map<String, String> query;
    final byte[] rawBody;
    final byte[] body;
    final boolean gzipped;
    private Map<String, Object> json;
    private Map<String, String> form;

    /**
     * @param target the request target as sent, e.g. "//api/Advert/CommonAdvert?x=1" (the app's
     *               Uri.Builder makes a leading "//" for paths given with a leading slash)
     * @param headers request headers, names without case
     */
    Req(String method, String target, Map<String, List<String>> headers, byte[] body, String host, int port)
            throws IOException {
        this.headers = headers;
        this.host = host;
        this.port = port;
        this.method = method;
        int q = target.indexOf('?');
        String rawPath = q < 0 ? target : target.substring(0, q);
        this.path = decode(rawPath.replaceAll("/+", "/").replaceAll("^/", ""));
        this.query = parseForm(q < 0 ? null : target.substring(q + 1));
        this.rawBody = body;
        this.gzipped = rawBody.length > 2 && (rawBody[0] & 0xff) == 0x1f && (rawBody[1] & 0xff) == 0x8b;
        this.body = gzipped ? gunzip(rawBody) : rawBody;
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or an empty map when it is not one. */
    Map<String, Object> json() {
        if (json == null) {
            json = new LinkedHashMap<>();
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                try {
                    json = Json.parseObject(text);
                } catch (IllegalArgumentException ignored) {
                    // not JSON: the form view may still read it
                }
            }
        }
        return json;
    }

    /** The body as application/x-www-form-urlencoded pairs (empty when it is JSON or binary). */
    Map<String, String> form() {
        if (form == null) {
            String text = bodyText().trim();
            form = text.startsWith("{") || text.isEmpty() || gzipped ? new TreeMap<>(String.CASE_INSENSITIVE_ORDER)
                    : parseForm(text);
        }
        return form;
    }

    /** A parameter from the query, the form body or the top level of a JSON body, any case. */
    String param(String... names) {
        for (String name : names) {
            String value = query.get(name);
            if (value == null) {
                value = form().get(name);
            }
            if (value == null) {
                Object v = jsonValue(json(), name);
                value = v == null ? null : String.valueOf(v);
            }
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static Object jsonValue(Map<String, Object> map, String name) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    String header(String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Cookies from every Cookie header, later names winning. */
    Map<String, String> cookies() {
        Map<String, String> cookies = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        List<String> values = headers.get("Cookie");
        if (values == null) {
            return cookies;
        }
        for (String header : values) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), decode(part.substring(eq + 1).trim()));
                }
            }
        }
        return cookies;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** An answer with its own status, type or headers; routes may also return Map/List/String/byte[]. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }

        Reply cookie(String name, String value) {
            headers.computeIfAbsent("Set-Cookie", k -> new java.util.ArrayList<>()).add(name + "=" + value + "; path=/");
            return this;
        }

        Map<String, List<String>> headers() {
            return Collections.unmodifiableMap(headers);
        }
    }
}
