package com.uc108.backend;

import java.util.Map;

/**
 * File upload (com.ct108.ctfile.CTAliOSSCloudFds, https://upload.example, port 443): GET
 * api/CloudFds/GenerateUploadInfo?folder=&suffix=&userid= with the Base64 "CtUserAuth" header
 * of the signed-in user answers {"StateCode":0,"Message":"","Data":{"SignUrl","Key"}}; the
 * client then PUTs the file to SignUrl (this host, the key's path and a one-time sign) and
 * keeps the Key. The file is then served by FileService at http://img.example/KEY and
 * http://images.example/KEY (keys start with "fds/").
 */
final class UploadService extends Service {

    static final String UPLOAD_HOST = "https://upload.example/";

    UploadService(State state) {
        super(state);
        host("upload.example:443");
        on("api/CloudFds/GenerateUploadInfo", this::uploadInfo);
        under("fds/", this::put);
    }

    private Object uploadInfo(Req req) {
        Map<String, Object> user = signedInUser(req);
        if (user == null || State.userId(user) != toInt(req.param("userid"), -1)) {
            return Json.object("StateCode", 1, "Message", "Not signed in", "Data", null);
        }
        String folder = String.valueOf(req.param("folder"));
        String suffix = String.valueOf(req.param("suffix"));
        if (folder.isEmpty() || suffix.isEmpty() || !suffix.matches("[A-Za-z0-9]+")) {
            return Json.object("StateCode", 2, "Message", "Folder and suffix are needed", "Data", null);
        }
        String key = "fds/" + (folder.endsWith("/") ? folder : folder + "/")
                + State.userId(user) + "_" + state.newCode(8) + "." + suffix;
        String sign = state.newToken();
        state.uploads.put(sign, key);
        return Json.object("StateCode", 0, "Message", "", "Data",
                Json.object("SignUrl", UPLOAD_HOST + key + "?sign=" + sign, "Key", key));
    }

    private Object put(Req req) {
        String sign = req.param("sign");
        String key = sign == null ? null : state.uploads.get(sign);
        if (!"PUT".equals(req.method) || key == null || !key.equals(req.path)) {
            return new Req.Reply(403, "text/plain; charset=utf-8", "not a signed upload URL".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        state.uploads.remove(sign);
        state.files.put(key.toLowerCase(), req.rawBody);
        return "";
    }
}
