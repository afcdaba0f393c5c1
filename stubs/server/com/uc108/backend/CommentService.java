package com.uc108.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Comments on games and news (RequestUtils.getCommentUrl, http://comment.example), as
 * HallRequestManager calls them. api/pl/GetDefaultComment: {"Comment": the seed's
 * "defaultComment"}. api/pl/getlist?type&subjectID&page&pageSize: {"Data":[Comment...],
 * "Count":n}, the subject's comments newest first, each with its replies (ListReply).
 * api/pl/comment?hardID&userID&userName&type&subjectID&content&timestamp&md5key&headImg: kept
 * when md5key is the md5 of "hardID|userID|userName|type|subjectID|timestamp|COMMENT_SIGN_SALT"
 * and the user is known; type 3 is a reply to the comment whose ID is subjectID. Answers
 * {"Status":1,"ID","Time" (ms),"Area" (the user's city)}, or Status 10 for a refused one.
 */
final class CommentService extends Service {

    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    CommentService(State state) {
        super(state);
        host("comment.example");
        on("api/pl/GetDefaultComment", req -> Json.object("Comment", String.valueOf(state.seed.getOrDefault("defaultComment", ""))));
        on("api/pl/getlist", this::list);
        on("api/pl/comment", this::comment);
    }

    private synchronized Object list(Req req) {
        int page = Math.max(1, toInt(req.param("page"), 1));
        int size = Math.max(1, toInt(req.param("pageSize"), 10));
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (String.valueOf(c.get("Type")).equals(req.param("type")) && String.valueOf(c.get("SubjectID")).equals(req.param("subjectID"))) {
                found.add(c);
            }
        }
        int from = Math.min(found.size(), (page - 1) * size);
        return Json.object("Data", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))), "Count", found.size());
    }

    @SuppressWarnings("unchecked")
    private synchronized Object comment(Req req) {
        String type = req.param("type");
        String subject = req.param("subjectID");
        String sign = req.param("hardID") + "|" + req.param("userID") + "|" + req.param("userName") + "|" + type + "|"
                + subject + "|" + req.param("timestamp") + "|COMMENT_SIGN_SALT";
        Map<String, Object> user = state.userById(toInt(req.param("userID"), 0));
        String content = req.param("content");
        if (user == null || content == null || !State.md5(sign.getBytes(StandardCharsets.UTF_8)).equals(req.param("md5key"))) {
            return Json.object("Status", 10);
        }
        Map<String, Object> target = null;
        if ("3".equals(type)) {
            for (Map<String, Object> c : comments) {
                if (String.valueOf(c.get("ID")).equals(subject)) {
                    target = c;
                }
            }
            if (target == null) {
                return Json.object("Status", 10);
            }
        }
        long id = ids.incrementAndGet();
        long time = System.currentTimeMillis();
        String area = String.valueOf(user.getOrDefault("City", ""));
        Map<String, Object> c = Json.object("ID", String.valueOf(id), "UserID", user.get("UserID"),
                "UserName", req.param("userName"), "Content", content, "Time", time, "Area", area,
                "HeadImg", req.param("headImg"), "ListReply", new ArrayList<>(), "Type", type, "SubjectID", subject);
        if (target != null) {
            ((List<Object>) target.get("ListReply")).add(c);
        } else {
            comments.add(c);
        }
        return Json.object("Status", 1, "ID", String.valueOf(id), "Time", time, "Area", area);
    }
}
