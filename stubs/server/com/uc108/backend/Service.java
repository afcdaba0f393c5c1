package com.uc108.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One backend service: the host names (with their ports) it answers for and the paths it
 * serves. Paths match without case and without leading or doubled slashes, as the app builds
 * them in several spellings (e.g. "api/Version/CheckUpdate" and "api/version/Checkupdate").
 * A subclass registers its routes in its constructor with {@link #on}.
 */
abstract class Service {

    interface Route {
        /** Returns a Map or List (sent as JSON), a String (text), byte[] (raw) or a Req.Reply. */
        Object handle(Req req) throws Exception;
    }

    final State state;
    private final List<String> hosts = new ArrayList<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    Service(State state) {
        this.state = state;
    }

    /** "name" is port 80; "name:port" names another port. */
    final void host(String... names) {
        Collections.addAll(hosts, names);
    }

    final List<String> hosts() {
        return hosts;
    }

    final void on(String path, Route route) {
        routes.put(key(path), route);
    }

    /** Serves every path under the prefix (files by name). */
    final void under(String prefix, Route route) {
        String key = key(prefix);
        prefixes.add(key);
        prefixRoutes.put(key, route);
    }

    final Route route(String path) {
        String key = key(path);
        Route route = routes.get(key);
        if (route != null) {
            return route;
        }
        for (String prefix : prefixes) {
            if (key.startsWith(prefix)) {
                return prefixRoutes.get(prefix);
            }
        }
        return null;
    }

    static String key(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    /** The hall services' answer: {"Code":0,"Message":"","Data":...}, also flagged Successed. */
    static Map<String, Object> ok(Object data) {
        return Json.object("Code", 0, "Successed", true, "Message", "", "Data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return Json.object("Code", code, "Successed", false, "Message", message, "Data", null);
    }

    /** StatusCode of an SDK-style call made without a valid session. */
    static final int NOT_SIGNED_IN = 20107;

    /** The SDK-style answer: {"StatusCode":0,"Message":"","Data":...}. */
    static Map<String, Object> status(Object data) {
        return Json.object("StatusCode", 0, "Message", "", "Data", data);
    }

    /** A refused SDK-style call: any StatusCode but 0, with the Message the app shows. */
    static Map<String, Object> statusFail(int code, String message) {
        return Json.object("StatusCode", code, "Message", message, "Data", null);
    }

    /**
     * The signed-in user: the access token from the AccessToken header (hall requests), the
     * "Authorization: CtUserAuth UserID=..&AppID=..&AccessToken=.." header (friend, portrait and
     * LBS services; the file upload sends the same pairs Base64-encoded, the token as userToken),
     * the UC108_AccessToken cookie, or an AccessToken/LoginToken/Token parameter; null when none
     * names a session.
     */
    final Map<String, Object> signedInUser(Req req) {
        Map<String, String> auth = authorization(req);
        String[] tokens = {req.header("AccessToken"), auth.getOrDefault("AccessToken", auth.get("userToken")),
                req.cookies().get("UC108_AccessToken"), req.param("AccessToken", "LoginToken", "Token")};
        for (String token : tokens) {
            Map<String, Object> user = state.userByToken(token);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    /** The pairs of a "CtUserAuth ..." Authorization header (plain or Base64), names without case. */
    static Map<String, String> authorization(Req req) {
        String header = req.header("Authorization");
        if (header == null || !header.startsWith("CtUserAuth ")) {
            return Req.parseForm(null);
        }
        String pairs = header.substring("CtUserAuth ".length()).trim();
        if (!pairs.contains("&")) {
            try {
                pairs = new String(java.util.Base64.getDecoder().decode(pairs), java.nio.charset.StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return Req.parseForm(null);
            }
        }
        return Req.parseForm(pairs);
    }

    static int toInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? fallback : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
