package com.uc108.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The stand-in's memory: users, sign-in tokens, SMS codes, collected games, orders, coupons,
 * friends (the seed's "friends" pairs are friends both ways) and invites, positions, uploaded
 * files, the log sink's counts and the messages left for users until the IM peer takes them,
 * seeded from one JSON file (stubs/server/seed.json); the seed's "pages" (path -> HTML) and the
 * files under files/ beside it (PATH, e.g. the home's menu icons icon/menu/CODE.png) join the
 * served files. Game icons and package files are made here from the seed: a PNG
 * of the game's colour and a zip holding the game's AppConfig.json, whose size and MD5 the game
 * list reports (a game whose seed entry has an "Update" gets the newer version's zip too).
 */
final class State {

    final Map<String, Object> seed;
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> games = new ArrayList<>();
    /** AccessToken -> UserID */
    final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    /** LoginToken -> UserID */
    final Map<String, Long> loginTokens = new ConcurrentHashMap<>();
    /** phone (or mail address) -> the last code sent to it */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** SMS token of a verified bound phone -> UserID */
    final Map<String, Long> smsTokens = new ConcurrentHashMap<>();
    /** UserID -> the random key the secure password is hashed with */
    final Map<Long, String> randomKeys = new ConcurrentHashMap<>();
    /** CodeID / verify_code_key of a verify-code image -> the code it shows */
    final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** UserID -> the feedback service's guest key (GuestKeyId, SecurityCode) */
    final Map<Long, Map<String, Object>> feedbackKeys = new ConcurrentHashMap<>();
    /** feedback messages kept (UserId, GuestKeyId, ContentType, SentTime, Text, ImageUrl) */
    final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
    /** hall version -> the hot patch a test offers for it (BackendServer.offerPatch) */
    final Map<String, Map<String, Object>> patches = new ConcurrentHashMap<>();
    /** UserID -> IM token */
    final Map<Long, String> imTokens = new ConcurrentHashMap<>();
    /** UserID -> friend UserID -> how they became friends (Remark, Source, FromAppId) */
    final Map<Long, Map<Long, Map<String, Object>>> friends = new ConcurrentHashMap<>();
    /** friend invitations (From, To, State 0 open / 1 added / 2 refused, InviteInfo, ..., TimeSpan) */
    final List<Map<String, Object>> invites = Collections.synchronizedList(new ArrayList<>());
    /** UserID -> last reported position (UserPoiInfo fields) */
    final Map<Long, Map<String, Object>> positions = new ConcurrentHashMap<>();
    /** upload sign -> file key the PUT to the signed URL stores */
    final Map<String, String> uploads = new ConcurrentHashMap<>();
    /** coupons from the seed (UserID, CouponNo, ..., UsedBy: the order holding it) */
    final List<Map<String, Object>> coupons = new ArrayList<>();
    /** UserID -> APPCodes the user keeps on the home card */
    final Map<Long, List<String>> collections = new ConcurrentHashMap<>();
    /** order number -> order fields (Paid false until a test marks it) */
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** log service name -> payloads received (raw bytes as they came, after gzip) */
    final Map<String, List<byte[]>> logs = new ConcurrentHashMap<>();
    /** path of a served file, lower case -> bytes */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** messages the servers left for users (the seed's "imMessages": From, To [UserIDs], Text, Ex) until the IM peer takes them */
    final List<Map<String, Object>> imMessages = new ArrayList<>();
    /** the time the game library last changed (seed load), sent as UpDate */
    final long libraryUpdateTime;
    private final SecureRandom random = new SecureRandom();
    /** while true, game package downloads wait (BackendServer.holdDownloads) */
    private boolean downloadsHeld;
    private final Object downloadGate = new Object();

    @SuppressWarnings("unchecked")
    State(Path seedFile) throws IOException {
        seed = Json.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        for (Object user : (List<Object>) seed.get("users")) {
            users.add(new LinkedHashMap<>((Map<String, Object>) user));
        }
        for (Map<String, Object> user : users) {
            List<String> kept = new ArrayList<>();
            Object list = user.remove("Collection");
            if (list instanceof List) {
                for (Object code : (List<Object>) list) {
                    kept.add(String.valueOf(code));
                }
            }
            collections.put(userId(user), Collections.synchronizedList(kept));
            // a seeded portrait is a picture uploaded before (UploadService keeps it by its key)
            if (user.get("PortraitKey") instanceof String key && !key.isEmpty()) {
                files.put(key.toLowerCase(), png(0x8E24AA, 120));
            }
        }
        Object seededFriends = seed.get("friends");
        for (Object pair : seededFriends instanceof List ? (List<Object>) seededFriends : List.of()) {
            Map<String, Object> f = (Map<String, Object>) pair;
            long a = ((Number) f.get("UserID")).longValue();
            long b = ((Number) f.get("FriendID")).longValue();
            friendsOf(a).put(b, Json.object("Remark", "", "Source", f.get("Source"), "FromAppId", f.get("FromAppId")));
            friendsOf(b).put(a, Json.object("Remark", "", "Source", f.get("Source"), "FromAppId", f.get("FromAppId")));
        }
        for (Object coupon : (List<Object>) seed.get("coupons")) {
            coupons.add(new LinkedHashMap<>((Map<String, Object>) coupon));
        }
        for (Object message : (List<Object>) seed.get("imMessages")) {
            Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) message);
            m.put("To", new ArrayList<>((List<Object>) m.get("To")));
            imMessages.add(m);
        }
        for (Map.Entry<String, Object> page : ((Map<String, Object>) seed.get("pages")).entrySet()) {
            files.put(page.getKey().toLowerCase(), String.valueOf(page.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        Path kept = seedFile.resolveSibling("files");
        try (java.util.stream.Stream<Path> walk = Files.walk(kept)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(kept.relativize(file).toString().replace('\\', '/').toLowerCase(), Files.readAllBytes(file));
            }
        }
        libraryUpdateTime = System.currentTimeMillis();
        for (Object game : (List<Object>) seed.get("games")) {
            Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) game);
            Map<String, Object> files = gameFiles(g, String.valueOf(g.get("VersionNo")), g.get("VersionCode"));
            g.putAll(files);
            Object update = g.get("Update");
            if (update instanceof Map) {
                Map<String, Object> u = (Map<String, Object>) update;
                u.putAll(gameFiles(g, String.valueOf(u.get("VersionNo")), u.get("VersionCode")));
            }
            games.add(g);
        }
    }

    static long userId(Map<String, Object> user) {
        return ((Number) user.get("UserID")).longValue();
    }

    synchronized Map<String, Object> userByName(String name) {
        if (name == null) {
            return null;
        }
        for (Map<String, Object> user : users) {
            if (name.equalsIgnoreCase(String.valueOf(user.get("UserName")))
                    || name.equals(String.valueOf(user.get("HandPhone")))) {
                return user;
            }
        }
        return null;
    }

    synchronized Map<String, Object> userById(long id) {
        for (Map<String, Object> user : users) {
            if (userId(user) == id) {
                return user;
            }
        }
        return null;
    }

    /** The signed-in user named by an access token or a sign-in token, or null. */
    Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Long id = accessTokens.get(token);
        if (id == null) {
            id = loginTokens.get(token);
        }
        return id == null ? null : userById(id);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Sends (keeps) a new six-digit code for a phone number or mail address. */
    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** True when the code is the last one sent to the phone; a code is good for one use. */
    boolean takeSmsCode(String phone, String code) {
        return phone != null && code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    /** Sets a field of a user (users are read by several connections at once). */
    synchronized void set(Map<String, Object> user, String key, Object value) {
        user.put(key, value);
    }

    /** A new account with the next free UserID and the seed's newUser defaults for the rest. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> addUser(String userName, String password, String nickName, String phone) {
        long id = 0;
        for (Map<String, Object> user : users) {
            id = Math.max(id, userId(user));
        }
        Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) seed.get("newUser"));
        user.put("UserID", id + 1);
        user.put("UserName", userName == null ? "u" + (id + 1) : userName);
        user.put("Password", password);
        user.put("NickName", nickName == null || nickName.isEmpty() ? user.get("UserName") : nickName);
        user.put("HandPhone", phone == null ? "" : phone);
        user.put("IsOpenMobileLogon", phone != null && !phone.isEmpty());
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        user.put("CreateDay", now.toLocalDate().toString());
        user.put("CreateTime", " " + now.toLocalTime().withNano(0));
        users.add(user);
        collections.put(id + 1, Collections.synchronizedList(new ArrayList<>()));
        return user;
    }

    /**
     * Hands the IM peer the messages left for a user, once, as its messages travel: JSON of
     * [{"sd":"LOW_HIGH" (the two ids),"fd","td","ty":1 (text),"mg":Text,"ex":Ex as text}].
     */
    @SuppressWarnings("unchecked")
    synchronized String takeImMessages(long userId) {
        List<Object> taken = new ArrayList<>();
        for (Map<String, Object> message : imMessages) {
            long from = ((Number) message.get("From")).longValue();
            if (((List<Object>) message.get("To")).removeIf(to -> ((Number) to).longValue() == userId)) {
                taken.add(Json.object("sd", Math.min(from, userId) + "_" + Math.max(from, userId), "fd", from, "td", userId,
                        "ty", 1, "mg", message.get("Text"), "ex", Json.write(message.get("Ex"))));
            }
        }
        return Json.write(taken);
    }

    /** Friends of a user, made on first use: friend UserID -> Remark, Source, FromAppId. */
    Map<Long, Map<String, Object>> friendsOf(long userId) {
        return friends.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }

    /** A signed-in user has a live access token; the friend services show the others offline. */
    boolean isOnline(long userId) {
        return accessTokens.containsValue(userId);
    }

    String newCode(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(letters.charAt(random.nextInt(letters.length())));
        }
        return sb.toString();
    }

    synchronized Map<String, Object> gameByCode(String code) {
        for (Map<String, Object> game : games) {
            if (String.valueOf(game.get("APPCode")).equalsIgnoreCase(code)) {
                return game;
            }
        }
        return null;
    }

    synchronized Map<String, Object> gameByPackage(String packageName) {
        for (Map<String, Object> game : games) {
            if (String.valueOf(game.get("PackageName")).equals(packageName)) {
                return game;
            }
        }
        return null;
    }

    synchronized Map<String, Object> gameById(String id) {
        for (Map<String, Object> game : games) {
            if (String.valueOf(game.get("ID")).equals(id)) {
                return game;
            }
        }
        return null;
    }

    void log(String service, byte[] payload) {
        logs.computeIfAbsent(service, k -> Collections.synchronizedList(new ArrayList<>())).add(payload);
    }

    int logCount(String service) {
        List<byte[]> list = logs.get(service);
        return list == null ? 0 : list.size();
    }

    /**
     * Icon PNGs (three names the app builds) and the package of one version of a game, a zip
     * (an .apk for APPType 1) holding AppConfig.json (versionCode, packageName, version) as the
     * hall reads it after unpacking, and the game's icon. Returns FilePath, APPSize and Md5.
     */
    private Map<String, Object> gameFiles(Map<String, Object> game, String versionNo, Object versionCode) throws IOException {
        String code = String.valueOf(game.get("APPCode"));
        String packageName = String.valueOf(game.get("PackageName"));
        int color = Integer.parseInt(String.valueOf(game.get("Color")), 16);
        byte[] icon = png(color, 102);
        files.put(("icon/" + code + ".png").toLowerCase(), icon);
        files.put(("logo/" + packageName + "_102.png").toLowerCase(), icon);
        files.put(("logo/" + code + "_80.png").toLowerCase(), png(color, 80));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AppConfig.json"));
            zip.write(Json.write(Json.object("versionCode", String.valueOf(versionCode),
                    "packageName", packageName, "version", versionNo)).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("icon.png"));
            zip.write(png(color, 192));
            zip.closeEntry();
        }
        byte[] zipBytes = bytes.toByteArray();
        String suffix = toInt(game.get("APPType")) == 1 ? ".apk" : ".zip";
        String file = "game/" + packageName + "/" + versionNo + suffix;
        files.put(file.toLowerCase(), zipBytes);
        return Json.object("FilePath", file, "APPSize", String.valueOf(zipBytes.length), "Md5", md5(zipBytes));
    }

    /**
     * The engine library package of a version (so/VERSION.zip), made on first request: a zip
     * holding libcocos2dlua.so, the engine stand-in the build made (stubs/native/cocos2dlua.c, on
     * java.library.path), which the hall unpacks and the game activity loads.
     */
    synchronized byte[] engineZip(String version) throws IOException {
        String path = ("so/" + version + ".zip").toLowerCase();
        byte[] zip = files.get(path);
        if (zip == null) {
            byte[] library = null;
            for (String dir : System.getProperty("java.library.path").split(java.io.File.pathSeparator)) {
                Path built = Path.of(dir, "libcocos2dlua.so");
                if (library == null && Files.exists(built)) {
                    library = Files.readAllBytes(built);
                }
            }
            if (library == null) {
                throw new IOException("no libcocos2dlua.so on java.library.path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                out.putNextEntry(new ZipEntry("libcocos2dlua.so"));
                out.write(library);
                out.closeEntry();
            }
            zip = bytes.toByteArray();
            files.put(path, zip);
        }
        return zip;
    }

    void holdDownloads(boolean hold) {
        synchronized (downloadGate) {
            downloadsHeld = hold;
            downloadGate.notifyAll();
        }
    }

    void awaitDownloads() throws InterruptedException {
        synchronized (downloadGate) {
            while (downloadsHeld) {
                downloadGate.wait();
            }
        }
    }

    static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    static byte[] png(int rgb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The game's colour, shaded in a fine check so the launcher art and the package carry
        // some bytes (the download engine takes a total size only above 500 bytes).
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int shade = ((x * 7) ^ (y * 13)) & 0x1f;
                int r = Math.max(0, ((rgb >> 16) & 0xff) - shade);
                int g = Math.max(0, ((rgb >> 8) & 0xff) - shade);
                int b = Math.max(0, (rgb & 0xff) - shade);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
