package com.uc108.backend;

/**
 * Image and file hosts: game icons (icon/CODE.png on images.example; Logo/PACKAGE_102.png on
 * images.example:5004 as com.uc108.mobile.gamecenter.util.Utils builds them; Logo/CODE_80.png
 * on img.example as RecentlyGameData builds them), the home's menu and bar icons (icon/menu/CODE.png,
 * files kept beside the seed, see State), game package files
 * (game/PACKAGE/VERSION.zip|.apk on files.example, the release file host), the hall's own
 * releases (app/CODE/VERSION.apk, made by HallBaseService) and hot patches (patch/..., the same), uploaded files
 * (fds/... on img.example and images.example, see UploadService) and the engine library package
 * (so/VERSION.zip on engine.example, RequestUtils.getEngineUrl, made for the version asked for)
 * and the seed's web pages (page/NAME.html, State).
 * An image asked for in a size (PATH@!SIZE, as CtImageLoader asks) is served as it is. A
 * "Range: bytes=N-" request gets 206 with the rest of the file, or 416 past its end, as the
 * download engine expects. While a test holds downloads, a game package answers only once they
 * are let through again, as over a slow network.
 */
final class FileService extends Service {

    static final String ICON_HOST = "http://images.example/";
    static final String FILE_HOST = "http://files.example/";
    static final String IMG_HOST = "http://img.example/";

    FileService(State state) {
        super(state);
        host("images.example", "images.example:5004", "img.example", "files.example", "engine.example");
        under("icon/", this::file);
        under("Logo/", this::file);
        under("game/", req -> {
            state.awaitDownloads();
            return file(req);
        });
        under("app/", this::file);
        under("patch/", this::file);
        under("fds/", this::file);
        under("page/", this::file);
        under("so/", req -> {
            if (!req.path.endsWith(".zip")) {
                return Req.Reply.notFound(req.path);
            }
            state.engineZip(req.path.substring(3, req.path.length() - 4));
            return file(req);
        });
    }

    static String iconUrl(String appCode) {
        return ICON_HOST + "icon/" + appCode + ".png";
    }

    static String fileUrl(String path) {
        return FILE_HOST + path;
    }

    private Object file(Req req) {
        String path = req.path.replaceFirst("@!.*$", "");
        byte[] data = state.files.get(path.toLowerCase());
        if (data == null) {
            return Req.Reply.notFound(req.path);
        }
        String type = path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        String range = req.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6);
            int dash = spec.indexOf('-');
            long from = Long.parseLong(spec.substring(0, dash).trim());
            if (from >= data.length) {
                Req.Reply reply = new Req.Reply(416, type, new byte[0]);
                reply.headers.put("Content-Range", java.util.List.of("bytes */" + data.length));
                return reply;
            }
            byte[] rest = java.util.Arrays.copyOfRange(data, (int) from, data.length);
            Req.Reply reply = new Req.Reply(206, type, rest);
            reply.headers.put("Content-Range", java.util.List.of("bytes " + from + "-" + (data.length - 1) + "/" + data.length));
            return reply;
        }
        return new Req.Reply(200, type, data);
    }
}
