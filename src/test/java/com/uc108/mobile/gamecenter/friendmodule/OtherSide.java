package com.uc108.mobile.gamecenter.friendmodule;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Another user's client, as the server sees it, over plain HTTP: a seeded user (player02 unless
 * named) signs in at the SDK service, answers friend invitations on the friend service and reports
 * the phone's place on the LBS service; another device registers an account.
 */
public final class OtherSide {

    /**
     * Taken from the SDK login and sent on each later call as "CtUserAuth
     * UserID=...&AccessToken=...".
     */
    private final int userId;
    private final String accessToken;

    private OtherSide(int userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public static OtherSide signIn() throws Exception {
        return signIn("player02", "Second#2024");
    }

    public static OtherSide signIn(String user, String password) throws Exception {
        JSONObject body = new JSONObject().put("UserName", user).put("Password", password);
        // The reply's "Data" must hold UserID and AccessToken; a missing key throws JSONException.
        JSONObject data = new JSONObject(post("http://sdk.platform.example/login/authorizeandcurrentuser",
                "application/json", body.toString(), null)).getJSONObject("Data");
        return new OtherSide(data.getInt("UserID"), data.getString("AccessToken"));
    }

    /** The phone reports where it is (geo/updateposition). */
    public void reportPosition(double latitude, double longitude) throws Exception {
        post("http://lbsapi.primary.example/geo/updateposition", "application/json",
                new JSONObject().put("Latitude", latitude).put("Longitude", longitude).toString(),
                "CtUserAuth UserID=" + userId + "&AccessToken=" + accessToken);
    }

    /**
     * Another device registers a new account with this phone number (the SMS code the server sent
     * it, then Register/Register type 2); returns its UserID.
     */
    public static int registerByPhone(String phone, String password) throws Exception {
        // The code must be sent first so the backend holds one for this number when it is read
        // below.
        post("http://sdk.platform.example/Register/SendSmsCode", "application/json",
                new JSONObject().put("Mobile", phone).toString(), null);
        // Type 2 registers by Mobile, with the code sent to it.
        JSONObject body = new JSONObject().put("RegisterType", 2).put("Mobile", phone).put("Password", password)
                .put("SmsCode", com.uc108.backend.BackendServer.smsCode(phone));
        JSONObject reply = new JSONObject(post("http://sdk.platform.example/Register/Register",
                "application/json", body.toString(), null));
        return reply.getJSONObject("Data").getInt("UserID");
    }

    /** Another device registers a new account with this login name (Register/Register type 1). */
    public static void registerByName(String name, String password) throws Exception {
        // Type 1 registers by UserName. The reply is not read.
        post("http://sdk.platform.example/Register/Register", "application/json",
                new JSONObject().put("RegisterType", 1).put("UserName", name).put("Password", password).toString(), null);
    }

    /** invite/excute State 1: accepts the open invitation of the user; returns the StatusCode. */
    public int acceptInvitationFrom(int userId) throws Exception {
        // The form's field names receviceid and State go as they stand; State 1 accepts.
        // AddFriendTest expects StatusCode 0.
        JSONObject reply = new JSONObject(post("http://friendapi.prodhost.example/invite/excute",
                "application/x-www-form-urlencoded", "receviceid=" + userId + "&State=1",
                "CtUserAuth UserID=" + this.userId + "&AccessToken=" + accessToken));
        return reply.getInt("StatusCode");
    }

    /**
     * An error status makes getInputStream throw, so a failed call fails the test with an
     * IOException.
     */
    private static String post(String url, String type, String body, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        // The body is written and closed before reading, which is when the request goes out.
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
