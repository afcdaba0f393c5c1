package com.uc108.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Friends (com.ct108.tcysdk.http.Requests on http://friendapi.prodhost.example/): the caller is
 * the user of the "Authorization: CtUserAuth UserID=..&AppID=..&AccessToken=.." header. Friends
 * are made by an invitation (invite/add) that the invited user accepts with invite/excute
 * State 1 (2 refuses); both then list each other in friend/getallfriends. Answers are
 * {"StatusCode":0,"Message":"","Data":...} with the keys JsonParseUtils and
 * JSONObjectToDataStruct read: friends (FriendId, FriendName, Remark, PortraitUrl,
 * PortraitStatus, Sex, State 1 online / 0 offline, Source, SourceName, FromAppId, FromAppName,
 * OnAppName, GameCode, AddState, DeleteState), invitations (the inviter as FriendId ..., State
 * 0 open / 1 added / 2 refused, CreateTime, InviteInfo, ThroughData, TimeSpan) and search hits
 * (a user found by UserID, user name or nickname, with IsFriend and the Way it was found).
 */
final class FriendService extends Service {

    private static long lastTimeSpan;

    FriendService(State state) {
        super(state);
        host("friendapi.prodhost.example");
        on("user/getimtoken", this::imToken);
        on("friend/getallfriends", this::allFriends);
        on("friend/search", this::search);
        on("friend/deletefriend", this::deleteFriend);
        on("friend/excuteremark", this::remark);
        on("invite/GetInviteListByTime", this::invites);
        on("invite/add", this::invite);
        on("invite/excute", this::answerInvite);
        on("invite/delete", this::deleteInvites);
    }

    private Object imToken(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        return status(state.imTokens.computeIfAbsent(State.userId(me), id -> state.newToken()));
    }

    private Object allFriends(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> friend : state.friendsOf(State.userId(me)).entrySet()) {
            Map<String, Object> user = state.userById(friend.getKey());
            if (user != null) {
                list.add(friendJson(user, friend.getValue()));
            }
        }
        return status(Json.object("timespan", System.currentTimeMillis(), "list", list));
    }

    /** Users other than the caller whose UserID, user name or nickname is the key. */
    private Object search(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        String key = String.valueOf(req.param("key")).trim();
        Map<Long, Map<String, Object>> friends = state.friendsOf(State.userId(me));
        List<Object> found = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> user : state.users) {
                long id = State.userId(user);
                String way = key.equals(String.valueOf(id)) ? "UserID"
                        : key.equalsIgnoreCase(String.valueOf(user.get("UserName"))) ? "UserName"
                        : key.equalsIgnoreCase(String.valueOf(user.get("NickName"))) ? "NickName" : null;
                if (way == null || user == me) {
                    continue;
                }
                Map<String, Object> friend = friends.get(id);
                found.add(Json.object(
                        "FriendId", String.valueOf(id),
                        "FriendName", user.get("NickName"),
                        "Remark", friend == null ? "" : friend.get("Remark"),
                        "PortraitUrl", user.get("PortraitUrl"),
                        "PortraitStatus", user.get("PortraitStatus"),
                        "Sex", user.get("Sex"),
                        "State", state.isOnline(id) ? 1 : 0,
                        "OnAppName", onAppName(user),
                        "IsFriend", friend != null,
                        "Way", way));
            }
        }
        return status(found);
    }

    private Object deleteFriend(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        long friendId = toInt(req.param("FriendId"), -1);
        if (state.friendsOf(State.userId(me)).remove(friendId) == null) {
            return statusFail(1, "Not a friend");
        }
        state.friendsOf(friendId).remove(State.userId(me));
        return status(null);
    }

    private Object remark(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> friend = state.friendsOf(State.userId(me)).get((long) toInt(req.param("FriendId"), -1));
        if (friend == null) {
            return statusFail(1, "Not a friend");
        }
        String remark = req.param("Remark");
        friend.put("Remark", remark == null ? "" : remark);
        return status(true);
    }

    /** Invitations to the caller changed after the timespan of the last list (0: all). */
    private Object invites(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        long since = toLong(req.param("timespan"));
        long latest = since;
        List<Object> list = new ArrayList<>();
        synchronized (state.invites) {
            for (Map<String, Object> invite : state.invites) {
                long timeSpan = (Long) invite.get("TimeSpan");
                Map<String, Object> from = state.userById((Long) invite.get("From"));
                if ((Long) invite.get("To") != State.userId(me) || timeSpan <= since || from == null) {
                    continue;
                }
                latest = Math.max(latest, timeSpan);
                list.add(Json.object(
                        "FriendId", String.valueOf(State.userId(from)),
                        "FriendName", from.get("NickName"),
                        "PortraitUrl", from.get("PortraitUrl"),
                        "PortraitStatus", from.get("PortraitStatus"),
                        "Sex", from.get("Sex"),
                        "State", String.valueOf(invite.get("State")),
                        "Source", invite.get("Source"),
                        "SourceName", invite.get("Source"),
                        "FromAppId", invite.get("FromAppId"),
                        "FromAppName", appName(invite.get("FromAppId")),
                        "CreateTime", invite.get("CreateTime"),
                        "InviteInfo", invite.get("InviteInfo"),
                        "ThroughData", invite.get("ThroughData"),
                        "TimeSpan", String.valueOf(timeSpan)));
            }
        }
        return status(Json.object("timespan", latest, "list", list));
    }

    /** An open invitation from the caller to receviceid (replacing an older open one). */
    private Object invite(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> to = state.userById(toInt(req.param("receviceid"), -1));
        if (to == null || to == me) {
            return statusFail(1, "No such user");
        }
        long from = State.userId(me);
        if (state.friendsOf(from).containsKey(State.userId(to))) {
            return statusFail(2, "Already friends");
        }
        openInvite(state, from, State.userId(to), str(req.param("inviteinfo")), str(req.param("Source")),
                str(req.param("FromAppId")), str(req.param("Remark")), str(req.param("ThroughData")));
        return status(null);
    }

    private static void openInvite(State state, long from, long to, String info, String source, String fromAppId,
                                   String remark, String throughData) {
        synchronized (state.invites) {
            state.invites.removeIf(i -> (Long) i.get("From") == from && (Long) i.get("To") == to
                    && Integer.valueOf(0).equals(i.get("State")));
            state.invites.add(Json.object(
                    "From", from,
                    "To", to,
                    "State", 0,
                    "InviteInfo", info,
                    "Source", source,
                    "FromAppId", fromAppId,
                    "Remark", remark,
                    "ThroughData", throughData,
                    "CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "TimeSpan", nextTimeSpan()));
        }
    }

    /**
     * The hall's add-friend request (user.example api/friend/AddUser?accessToken=&addUserID=&flower=
     * &Message=&source=): an open invitation as invite/add makes, answered in the hall's shape
     * {"Successed":..,"Message":..,"Data":null}. The stand-in keeps no flowers, so an invitation
     * with flowers is refused.
     */
    static Object hallAddUser(State state, Req req, Map<String, Object> me) {
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        if (toInt(req.param("flower"), 0) > 0) {
            return fail(3, "Not enough flowers");
        }
        Map<String, Object> to = state.userById(toInt(req.param("addUserID"), -1));
        if (to == null || to == me) {
            return fail(1, "No such user");
        }
        long from = State.userId(me);
        if (state.friendsOf(from).containsKey(State.userId(to))) {
            return fail(2, "Already friends");
        }
        openInvite(state, from, State.userId(to), str(req.param("Message")), str(req.param("source")), "", "", "");
        return ok(null);
    }

    /** State 1 accepts the open invitation from receviceid (Data: the new friend), 2 refuses it. */
    private Object answerInvite(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        long inviter = toInt(req.param("receviceid"), -1);
        int answer = toInt(req.param("State"), -1);
        if (answer != 1 && answer != 2) {
            return statusFail(3, "Unknown answer");
        }
        Map<String, Object> invite = null;
        synchronized (state.invites) {
            for (Map<String, Object> i : state.invites) {
                if ((Long) i.get("From") == inviter && (Long) i.get("To") == State.userId(me) && Integer.valueOf(0).equals(i.get("State"))) {
                    invite = i;
                }
            }
            if (invite == null) {
                return statusFail(4, "No open invitation");
            }
            invite.put("State", answer);
            invite.put("TimeSpan", nextTimeSpan());
        }
        if (answer == 2) {
            return status(null);
        }
        String remark = req.param("Remark");
        Map<String, Object> mine = Json.object("Remark", remark == null ? "" : remark,
                "Source", invite.get("Source"), "FromAppId", invite.get("FromAppId"));
        state.friendsOf(State.userId(me)).put(inviter, mine);
        state.friendsOf(inviter).put(State.userId(me), Json.object("Remark", invite.get("Remark"),
                "Source", invite.get("Source"), "FromAppId", invite.get("FromAppId")));
        return status(friendJson(state.userById(inviter), mine));
    }

    private Object deleteInvites(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return statusFail(NOT_SIGNED_IN, "Not signed in");
        }
        long sender = toInt(req.param("SendId"), -1);
        state.invites.removeIf(i -> (Long) i.get("From") == sender && (Long) i.get("To") == State.userId(me));
        return status(null);
    }

    private Map<String, Object> friendJson(Map<String, Object> user, Map<String, Object> friend) {
        long id = State.userId(user);
        return Json.object(
                "FriendId", String.valueOf(id),
                "FriendName", user.get("NickName"),
                "Remark", friend.get("Remark"),
                "PortraitUrl", user.get("PortraitUrl"),
                "PortraitStatus", user.get("PortraitStatus"),
                "Sex", user.get("Sex"),
                "State", state.isOnline(id) ? 1 : 0,
                "Source", friend.get("Source"),
                "SourceName", friend.get("Source"),
                "FromAppId", friend.get("FromAppId"),
                "FromAppName", appName(friend.get("FromAppId")),
                "OnAppName", onAppName(user),
                "GameCode", "",
                "AddState", true,
                "DeleteState", false);
    }

    /** The app a signed-in user last signed in from (the seed's appNames), "" when offline. */
    private String onAppName(Map<String, Object> user) {
        return state.isOnline(State.userId(user)) ? appName(user.get("OnAppId")) : "";
    }

    @SuppressWarnings("unchecked")
    private String appName(Object appId) {
        Object name = ((Map<String, Object>) state.seed.get("appNames")).get(String.valueOf(appId));
        return name == null ? "" : String.valueOf(name);
    }

    /** Strictly rising times, so an invitation changed within one millisecond still lists. */
    private static synchronized long nextTimeSpan() {
        lastTimeSpan = Math.max(lastTimeSpan + 1, System.currentTimeMillis());
        return lastTimeSpan;
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
