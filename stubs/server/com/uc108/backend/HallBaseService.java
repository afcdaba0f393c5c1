package com.uc108.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Hall base service (RequestUtils.getBaseUrl, http://base.example): the game library, game
 * information and the hall notices, all computed from the seeded games and notices.
 *
 * <p>A game goes out with the keys AppBean.getAppBean reads (ID, APPCode, APPName, PackageName,
 * APPType, VersionNo, VersionCode, APPSize (megabytes with an "M", as the list shows it), Md5,
 * Download, GamePlay, upDateTime(V2), ..., ClassicInfo.IconList/IconListV2/TcyTagList/
 * AppNameArea (a list of Area and AppName)/Description/ImgList); its icon and
 * package file are served by FileService. api/Version/CheckUpdate gives a game's download address
 * and, when the seed holds a newer version, the update; on the update host
 * (RequestUtils.getUpdateUrl, http://update.example) it answers the hall's own update check from
 * the seed's "apps" (the hall's newest release by APPCode, whose package is made here); on the
 * hot patch host (RequestUtils.getTinkerUrl, http://tinker.example) api/patch/get answers from the
 * seed's "patches" and the patch a test offers (offerPatch), and the hall's patch download and result reports are counted
 * ("patchDownload", "patchResult", BackendServer.logCount). Topic pages (api/special/getinfo)
 * come from the seed's "specials".
 * The user's games the hall reports (api/MyAPP/SetMyApp, SetMyDownloadApp) are kept by MyApps.
 */
final class HallBaseService extends Service {

    /** The seed's "apps" by APPCode (the hall's own releases), with their FilePath. */
    private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    HallBaseService(State state) {
        super(state);
        host("base.example", "update.example", "tinker.example");
        Object seeded = state.seed.get("apps");
        for (Object item : seeded instanceof List ? (List<Object>) seeded : new ArrayList<>()) {
            Map<String, Object> app = new LinkedHashMap<>((Map<String, Object>) item);
            String path = "app/" + app.get("APPCode") + "/" + app.get("VersionNo") + ".apk";
            state.files.put(path.toLowerCase(Locale.ROOT), appPackage(app));
            app.put("FilePath", path);
            apps.put(String.valueOf(app.get("APPCode")).toLowerCase(Locale.ROOT), app);
        }
        on("api/AppV2/GetGameLibraryV2", this::gameLibrary);
        on("api/APP/IsGameLibraryUpdatev2", this::isLibraryUpdated);
        on("api/AppV2/GetGameInfov2", this::gameInfoV2);
        on("api/AppV2/GetGameInfo", this::gameDetail);
        on("api/news/GetTcyAppNotice", req -> ok(state.seed.get("notices")));
        on("api/Version/CheckUpdate", this::checkUpdate);
        on("api/patch/get", this::patch);
        on("api/patch/reportDownload", req -> patchReport(req, "patchDownload"));
        on("api/patch/reportPatchResult", req -> patchReport(req, "patchResult"));
        on("api/special/getinfo", this::special);
        on("api/MyAPP/SetMyApp", req -> MyApps.setMyApp(state, req, signedInUser(req)));
        on("api/MyAPP/SetMyDownloadApp", req -> MyApps.setMyDownloadApp(state, req, signedInUser(req)));
        on("api/FindModular/GetClientMenuV2", req -> ClientMenus.menus(state, req));
    }

    /** The game as the game list sends it. */
    static Map<String, Object> gameJson(State state, Map<String, Object> game) {
        String code = String.valueOf(game.get("APPCode"));
        String icon = FileService.iconUrl(code);
        return Json.object(
                "ID", game.get("ID"),
                "APPCode", code,
                "APPName", game.get("APPName"),
                "PackageName", game.get("PackageName"),
                "APPType", game.get("APPType"),
                "VersionNo", game.get("VersionNo"),
                "VersionCode", String.valueOf(game.get("VersionCode")),
                "APPSize", String.format(Locale.ROOT, "%.2fM", Long.parseLong(String.valueOf(game.get("APPSize"))) / 1048576.0),
                "Md5", game.get("Md5"),
                "Download", FileService.fileUrl(String.valueOf(game.get("FilePath"))),
                "GamePlay", game.get("GamePlay"),
                "GameType", game.get("GameType"),
                "AppCategory", game.get("AppCategory"),
                "Keyword", game.get("Keyword"),
                "Sort", game.get("Sort"),
                "StartNum", 0,
                "Overlook", 0,
                "IsOnlyApp", 0,
                "upDateTime", String.valueOf(state.libraryUpdateTime),
                "upDateTimeV2", state.libraryUpdateTime,
                "ClassicInfo", Json.object(
                        "TcyTagList", game.get("TcyTagList"),
                        "AppNameArea", List.of(Json.object("Area", "", "AppName", game.get("APPName"))),
                        "IconList", icon,
                        "IconListV2", icon,
                        "Description", game.get("Description"),
                        "ImgList", ""));
    }

    /**
     * Full list when UpDateV2 is empty, else only games changed after that time (none after the
     * seed load). AppList (the client's games) needs no answer of its own.
     */
    private Object gameLibrary(Req req) {
        long since = parseLong(req.param("UpDateV2"));
        List<Object> data = new ArrayList<>();
        if (since < state.libraryUpdateTime) {
            for (Map<String, Object> game : state.games) {
                data.add(gameJson(state, game));
            }
        }
        return Json.object(
                "Code", 0,
                "Message", "",
                "UpDate", String.valueOf(state.libraryUpdateTime),
                "Data", data,
                "DelList", new ArrayList<>(),
                "AppBlack", Json.object("StartTime", String.valueOf(state.libraryUpdateTime), "AppIdBlackVal", ""),
                "MyAppBlack", new ArrayList<>(),
                "AppStartNumList", "",
                "AppSwitchList", "",
                "ClassicTcyTagList", new ArrayList<>(),
                "OpenRoomTcyTagList", new ArrayList<>());
    }

    private Object isLibraryUpdated(Req req) {
        boolean changed = parseLong(req.param("upDate")) < state.libraryUpdateTime;
        boolean openRoom = false;
        for (Map<String, Object> game : state.games) {
            openRoom |= String.valueOf(game.get("GamePlay")).contains("2");
        }
        return ok(Json.object("IsClassicGame", changed ? 1 : 0, "IsOpenRoomGame", changed && openRoom ? 1 : 0));
    }

    private Object gameInfoV2(Req req) {
        Map<String, Object> game = find(req);
        if (game == null) {
            return fail(1, "No such game");
        }
        return ok(gameJson(state, game));
    }

    /** Game detail: the game plus the other games of its type as FellowPlay. */
    private Object gameDetail(Req req) {
        Map<String, Object> game = find(req);
        if (game == null) {
            return fail(1, "No such game");
        }
        List<Object> fellows = new ArrayList<>();
        for (Map<String, Object> other : state.games) {
            if (other != game && String.valueOf(other.get("APPType")).equals(String.valueOf(game.get("APPType")))) {
                fellows.add(Json.object("PackageName", other.get("PackageName"), "APPType", other.get("APPType")));
            }
        }
        Map<String, Object> detail = gameJson(state, game);
        detail.put("H5AppDetialPageUrl", "");
        Map<String, Object> other = Json.object(
                "AppNewsArea", Json.object(),
                "AppNotice", new ArrayList<>(),
                "PlListData", Json.object("Data", "[]", "Count", 0),
                "Share", Json.object(),
                "FellowPlay", fellows,
                "AppNewsList", new ArrayList<>(),
                "GiftPackageListData", Json.object("GiftPackageList", new ArrayList<>(), "GiftPackageListUrl", ""));
        return ok(Json.object("AppDetail", detail, "AppOther", other));
    }

    /**
     * The flat answer TcyUpdateUtil.parseCheckResponse and GameDownloadExtraTask read for a game
     * (gamecode, else AppID) at the caller's version: the newest package (the seed's Update of
     * the game if it has one, else the seeded version) as Version and downloadUrl, and, when the
     * seed gives an Update newer than the caller's version, its State (2 forced, 3 optional),
     * Description, UpdateWay and UpdateTip; otherwise State 0. For the hall itself (gamecode of
     * a seeded app) the newest release is the app entry, newer when above the caller's version,
     * with its PackageSource; a caller below the app's MinVersion must update (State 2).
     */
    @SuppressWarnings("unchecked")
    private Object checkUpdate(Req req) {
        Map<String, Object> game = state.gameByCode(req.param("gamecode"));
        if (game == null) {
            game = state.gameById(req.param("AppID"));
        }
        Map<String, Object> app = game == null && req.param("gamecode") != null
                ? apps.get(req.param("gamecode").toLowerCase(Locale.ROOT)) : null;
        if (game == null && app == null) {
            return Json.object("State", 0, "Version", "", "downloadUrl", "", "Description", "No such game");
        }
        Map<String, Object> newest = app != null ? app
                : game.get("Update") instanceof Map ? (Map<String, Object>) game.get("Update") : game;
        Map<String, Object> newer = newest != game
                && isNewer(String.valueOf(newest.get("VersionNo")), req.param("version")) ? newest : null;
        Object updateState = newer == null ? 0 : newer.get("State");
        if (newer != null && app != null && app.get("MinVersion") != null
                && isNewer(String.valueOf(app.get("MinVersion")), req.param("version"))) {
            updateState = 2;
        }
        return Json.object(
                "State", updateState,
                "Version", newest.get("VersionNo"),
                "downloadUrl", FileService.fileUrl(String.valueOf(newest.get("FilePath"))),
                "Description", newer != null ? newer.get("Description") : "",
                "UpdateWay", newer != null ? newer.get("UpdateWay") : 0,
                "UpdateTip", newer != null && Boolean.TRUE.equals(newer.get("UpdateTip")),
                "Jump", false,
                "Link", "",
                "PackageSource", app != null ? app.get("PackageSource") : "",
                "ChannelName", "");
    }

    /**
     * A topic page (id) from the seed's "specials": its header and its games (by APPCode) as
     * SpecialAppInfoList entries (AppID, APPType, PackageName), the picture being the first
     * game's icon; an unknown id is refused with the Message the page shows.
     */
    @SuppressWarnings("unchecked")
    private Object special(Req req) {
        Object seeded = state.seed.get("specials");
        for (Object item : seeded instanceof List ? (List<Object>) seeded : new ArrayList<>()) {
            Map<String, Object> special = (Map<String, Object>) item;
            if (!String.valueOf(special.get("ID")).equals(req.param("id"))) {
                continue;
            }
            List<Object> games = new ArrayList<>();
            String picture = "";
            for (Object code : (List<Object>) special.get("Games")) {
                Map<String, Object> game = state.gameByCode(String.valueOf(code));
                if (game != null) {
                    picture = picture.isEmpty() ? FileService.iconUrl(String.valueOf(game.get("APPCode"))) : picture;
                    games.add(Json.object("AppID", game.get("ID"), "APPType", game.get("APPType"),
                            "PackageName", game.get("PackageName")));
                }
            }
            return ok(Json.object("Title", special.get("Title"), "SubTitle", special.get("SubTitle"),
                    "CreateDate", special.get("CreateDate"), "ImgUrl", picture, "SpecialAppInfoList", games));
        }
        return fail(1, "This topic is no longer available");
    }

    /**
     * The hot patch for the caller's hall version (header tcyVersion) other than the one it has
     * applied (header patchVersion), from the seed's "patches" and the offered ones (TcyVersion,
     * PatchVersion, PatchType, PatchUrl, PatchFileMd5): {Status:true, Data: the patch, or null for no patch}.
     */
    @SuppressWarnings("unchecked")
    private Object patch(Req req) {
        Object seeded = state.seed.get("patches");
        List<Object> patches = new ArrayList<>(seeded instanceof List ? (List<Object>) seeded : new ArrayList<>());
        patches.addAll(state.patches.values());
        for (Object item : patches) {
            Map<String, Object> patch = (Map<String, Object>) item;
            if (String.valueOf(patch.get("TcyVersion")).equals(req.header("tcyVersion"))
                    && !String.valueOf(patch.get("PatchVersion")).equals(req.header("patchVersion"))) {
                return Json.object("Status", true, "Message", "", "Data", Json.object(
                        "PatchType", patch.get("PatchType"),
                        "PatchVersion", patch.get("PatchVersion"),
                        "PatchUrl", patch.get("PatchUrl"),
                        "PatchFileMd5", patch.get("PatchFileMd5")));
            }
        }
        return Json.object("Status", true, "Message", "No patch", "Data", null);
    }

    /** A patch report (PatchVersion, and Code/Message of a result), counted as the log services count. */
    private Object patchReport(Req req, String service) {
        state.log(service, req.body);
        return Json.object("Status", true, "Message", "", "Data", null);
    }

    /**
     * The patch a test offers to a hall version: a zip (as Tinker's patch is) holding Tinker's
     * package meta with its version and a changed hall icon, unsigned, served with its MD5; an
     * empty version withdraws it.
     */
    static void offerPatch(State state, String tcyVersion, String patchVersion) {
        if (patchVersion.isEmpty()) {
            state.patches.remove(tcyVersion);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            zip.write(("patchVersion=" + patchVersion + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("res/icon.png"));
            zip.write(State.png(0x00897B, 192));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String path = "patch/" + tcyVersion + "/" + patchVersion + ".apk";
        state.files.put(path.toLowerCase(Locale.ROOT), bytes.toByteArray());
        state.patches.put(tcyVersion, Json.object("TcyVersion", tcyVersion, "PatchVersion", patchVersion, "PatchType", 1,
                "PatchUrl", FileService.fileUrl(path), "PatchFileMd5", State.md5(bytes.toByteArray())));
    }

    /** A release of the hall: a zip (as an apk is) holding its icon, in the app's colour. */
    private static byte[] appPackage(Map<String, Object> app) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/icon.png"));
            zip.write(State.png(Integer.parseInt(String.valueOf(app.get("Color")), 16), 192));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** True when dotted version a is above b (an empty or missing b is below every version). */
    static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parseLong(x[i]) : 0;
            long q = i < y.length ? parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private Map<String, Object> find(Req req) {
        Map<String, Object> game = state.gameByPackage(req.param("gamePackageName"));
        if (game == null) {
            game = state.gameByCode(req.param("gameAbbreviation"));
        }
        if (game == null) {
            game = state.gameById(req.param("appId"));
        }
        return game;
    }

    private static long parseLong(String value) {
        try {
            return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
