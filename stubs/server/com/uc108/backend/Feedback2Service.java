package com.uc108.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Customer service of the feedback page (FriendRequestManager on RequestUtils.getFeedback2Url,
 * http://feedback2.example), answers {"Status":..,"Message":..,"Data":..}:
 * <ul>
 * <li>POST api/customerservicesys/urigetguestkeyid {HeaderFile, ParameterContent{UserId, SourceId,
 * ...}}: the user's guest key, made on first request (Data{GuestKeyId, SecurityCode}).</li>
 * <li>POST api/customerservicesys/urileavemessage {HeaderFile{UserId, SecurityCode},
 * ParameterContent{GuestKeyId, ContentType, SentTime, MessageContent{Text, ImageUrl}}}: keeps the
 * message when the guest key and security code are the ones issued to that user (Data: the
 * GuestKeyId); BackendServer.feedbackTexts reads the kept texts back.</li>
 * <li>GET api/questionandanswer/customerHome: the seed's "feedbackQuestions" (none: an empty list)
 * as Data{QuestionAndAnswer, CustomerBanner}.</li>
 * </ul>
 */
final class Feedback2Service extends Service {

    Feedback2Service(State state) {
        super(state);
        host("feedback2.example");
        on("api/customerservicesys/urigetguestkeyid", this::guestKey);
        on("api/customerservicesys/urileavemessage", this::leaveMessage);
        on("api/questionandanswer/customerHome", this::questions);
    }

    private Object guestKey(Req req) {
        Map<String, Object> user = state.userById(toInt(Req.jsonValue(parameters(req), "UserId"), -1));
        if (user == null) {
            return reply(false, "No such user", null);
        }
        Map<String, Object> key = state.feedbackKeys.computeIfAbsent(State.userId(user), id ->
                Json.object("GuestKeyId", 900000L + id, "SecurityCode", state.newToken()));
        return reply(true, "", key);
    }

    @SuppressWarnings("unchecked")
    private Object leaveMessage(Req req) {
        Map<String, Object> header = asMap(Req.jsonValue(req.json(), "HeaderFile"));
        Map<String, Object> content = parameters(req);
        long userId = toInt(Req.jsonValue(header, "UserId"), -1);
        Map<String, Object> key = state.feedbackKeys.get(userId);
        if (key == null || !String.valueOf(key.get("GuestKeyId")).equals(String.valueOf(Req.jsonValue(content, "GuestKeyId")))
                || !String.valueOf(key.get("SecurityCode")).equals(String.valueOf(Req.jsonValue(header, "SecurityCode")))) {
            return reply(false, "Unknown guest", null);
        }
        Map<String, Object> message = asMap(Req.jsonValue(content, "MessageContent"));
        Object text = Req.jsonValue(message, "Text");
        Object images = Req.jsonValue(message, "ImageUrl");
        if ((text == null || String.valueOf(text).isEmpty()) && !(images instanceof List && !((List<Object>) images).isEmpty())) {
            return reply(false, "Empty message", null);
        }
        state.feedback.add(Json.object("UserId", userId,
                "GuestKeyId", key.get("GuestKeyId"),
                "ContentType", Req.jsonValue(content, "ContentType"),
                "SentTime", Req.jsonValue(content, "SentTime"),
                "Text", text == null ? "" : String.valueOf(text),
                "ImageUrl", images instanceof List ? images : new ArrayList<>()));
        return reply(true, "", String.valueOf(key.get("GuestKeyId")));
    }

    private Object questions(Req req) {
        Object list = state.seed.get("feedbackQuestions");
        return reply(true, "", Json.object("QuestionAndAnswer", list instanceof List ? list : new ArrayList<>(),
                "CustomerBanner", null));
    }

    private static Map<String, Object> parameters(Req req) {
        return asMap(Req.jsonValue(req.json(), "ParameterContent"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Json.object();
    }

    private static Map<String, Object> reply(boolean status, String message, Object data) {
        return Json.object("Status", status, "Message", message, "Data", data);
    }
}
