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
 * The stand-in's memory: users, sign-in tokens, SMS codes, collected games, orders and the log
 * sink's counts, seeded from one JSON file (stubs/server/seed.json). Game icons and package files
 * are made here from the seed: a PNG of the game's colour and a zip holding the game's manifest,
 * whose size and MD5 the game list reports.
 */
final class State {

    final Map<String, Object> seed;
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> games = new ArrayList<>();
    /** AccessToken -> UserID */
    final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    /** LoginToken -> UserID */
    final Map<String, Long> loginTokens = new ConcurrentHashMap<>();
    /** "purpose:phone" -> code */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** UserID -> APPCodes the user keeps on the home card */
    final Map<Long, List<String>> collections = new ConcurrentHashMap<>();
    /** order number -> order fields (Paid false until a test marks it) */
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    /** log service name -> payloads received (raw bytes as they came, after gzip) */
    final Map<String, List<byte[]>> logs = new ConcurrentHashMap<>();
    /** path of a served file, lower case -> bytes */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** the time the game library last changed (seed load), sent as UpDate */
    final long libraryUpdateTime;
    private final SecureRandom random = new SecureRandom();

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
        }
        libraryUpdateTime = System.currentTimeMillis();
        for (Object game : (List<Object>) seed.get("games")) {
            Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) game);
            makeGameFiles(g);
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

    String newSmsCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        return code;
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

    /** Icon PNGs (three names the app builds) and the package zip of one game. */
    private void makeGameFiles(Map<String, Object> game) throws IOException {
        String code = String.valueOf(game.get("APPCode"));
        String packageName = String.valueOf(game.get("PackageName"));
        byte[] icon = png(Integer.parseInt(String.valueOf(game.get("Color")), 16), 102);
        files.put(("icon/" + code + ".png").toLowerCase(), icon);
        files.put(("logo/" + packageName + "_102.png").toLowerCase(), icon);
        files.put(("logo/" + code + "_80.png").toLowerCase(), png(Integer.parseInt(String.valueOf(game.get("Color")), 16), 80));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("game.json"));
            zip.write(Json.write(Json.object("APPCode", code, "APPName", game.get("APPName"),
                    "PackageName", packageName, "VersionNo", game.get("VersionNo"),
                    "VersionCode", game.get("VersionCode"))).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("icon.png"));
            zip.write(png(Integer.parseInt(String.valueOf(game.get("Color")), 16), 192));
            zip.closeEntry();
        }
        byte[] zipBytes = bytes.toByteArray();
        String suffix = toInt(game.get("APPType")) == 1 ? ".apk" : ".zip";
        String file = "game/" + packageName + "/" + game.get("VersionNo") + suffix;
        files.put(file.toLowerCase(), zipBytes);
        game.put("FilePath", file);
        game.put("APPSize", String.valueOf(zipBytes.length));
        game.put("Md5", md5(zipBytes));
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
