package com.uc108.mobile.gamecenter.friendmodule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The other user's client, as the server sees it: seeded player02 signs in at the SDK service and
 * answers friend invitations on the friend service, over plain HTTP.
 */
public final class OtherSide {

    public static final int USER_ID = 10002;
    private final String accessToken;

    private OtherSide(String accessToken) {
        this.accessToken = accessToken;
    }

    public static OtherSide signIn() throws Exception {
        JSONObject body = new JSONObject().put("UserName", "player02").put("Password", "Second#2024");
        JSONObject reply = new JSONObject(post("http://sdk.platform.example/login/authorizeandcurrentuser",
                "application/json", body.toString(), null));
        return new OtherSide(reply.getJSONObject("Data").getString("AccessToken"));
    }

    /** invite/excute State 1: accepts the open invitation of the user; returns the StatusCode. */
    public int acceptInvitationFrom(int userId) throws Exception {
        JSONObject reply = new JSONObject(post("http://friendapi.prodhost.example/invite/excute",
                "application/x-www-form-urlencoded", "receviceid=" + userId + "&State=1",
                "CtUserAuth UserID=" + USER_ID + "&AccessToken=" + accessToken));
        return reply.getInt("StatusCode");
    }

    private static String post(String url, String type, String body, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
