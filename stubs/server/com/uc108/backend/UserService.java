package com.uc108.backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User pages (ProfileRequestManager on RequestUtils.getUserUrl, http://user.example), for the
 * user of the AccessToken header. Answers are {"Code":0,"Successed":true,"Message":"","Data":...}.
 *
 * <ul>
 * <li>api/friend/GetInfo?userID=&friendID=: the page of user friendID as the viewer sees it:
 * UserID, UserName (the nickname), Sex, Age (from Birthday), Charm, PortraitUrl, PortraitStatus,
 * UserPortraitClients (the extra portraits api/user/setuserinfo keeps), IsFriend, AreaName
 * (province and city names of the user's area code), LBSAddress, Latitude, Longitude (the last
 * position the LBS service took), AppShowList (PackageName, APPType of the games the user played
 * recently), VisitCount and VisitInfoList (latest first). A viewer other than the user leaves a
 * visit.</li>
 * <li>api/User/GetBasicInfo: the signed-in user's PortraitUrl, PortraitStatus, HeadFrameUrl (of the
 * frame worn, HeadFrames), UserPortraitClients, Age and Sex.</li>
 * <li>api/friend/GetVisitList?userID=&friendid=[&top=]: the visits to friendid, latest first,
 * at most top.</li>
 * <li>api/user/setuserinfo (JSON Sex, Birthday, Area, UserPortrait{UserId, PortraitList}): keeps
 * the extra portraits of the signed-in user.</li>
 * <li>api/friend/AddUser: a friend invitation (FriendService.hallAddUser).</li>
 * <li>api/PeopleNearby/GetPeopleNearby: people nearby (PeopleNearby).</li>
 * <li>api/user/getinfo2: the user's goods (UserGoodsInfo).</li>
 * <li>api/usergift/gettopmy, gettopother: gifts (UserGifts); api/UserHeadFrame/GetList, Wearing:
 * head frames (HeadFrames).</li>
 * </ul>
 */
final class UserService extends Service {

    /** UserID -> visits to that user (VisitId, VisitDate: seconds since 1970 as text), oldest first */
    private final Map<Long, List<Map<String, Object>>> visits = new ConcurrentHashMap<>();
    /** UserID -> the extra portrait URLs the user set */
    private final Map<Long, List<String>> portraits = new ConcurrentHashMap<>();
    private final AreaNames areaNames;

    UserService(State state) {
        super(state);
        this.areaNames = new AreaNames();
        host("user.example");
        on("api/friend/GetInfo", this::info);
        on("api/User/GetBasicInfo", this::basicInfo);
        on("api/friend/GetVisitList", this::visitList);
        on("api/user/setuserinfo", this::setUserInfo);
        on("api/friend/AddUser", req -> FriendService.hallAddUser(state, req, signedInUser(req)));
        on("api/PeopleNearby/GetPeopleNearby", req -> PeopleNearby.search(state, req, signedInUser(req)));
        on("api/user/getinfo2", req -> UserGoodsInfo.goods(state, signedInUser(req)));
        UserGifts.serve(this);
        HeadFrames.serve(this);
    }

    private Object info(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> user = state.userById(toInt(req.param("friendID"), -1));
        if (user == null) {
            return fail(1, "No such user");
        }
        long id = State.userId(user);
        if (id != State.userId(me)) {
            visitsOf(id).add(Json.object("VisitId", State.userId(me),
                    "VisitDate", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        List<Object> portraitList = new ArrayList<>();
        for (String url : portraits.getOrDefault(id, Collections.emptyList())) {
            portraitList.add(Json.object("PortraitUrl", url, "PortraitStatus", 0));
        }
        List<Object> apps = new ArrayList<>();
        Object recent = user.get("RecentGames");
        if (recent instanceof List) {
            for (Object played : (List<?>) recent) {
                Map<String, Object> game = state.gameByCode(String.valueOf(((Map<?, ?>) played).get("APPCode")));
                if (game != null) {
                    apps.add(Json.object("PackageName", game.get("PackageName"), "APPType", game.get("APPType")));
                }
            }
        }
        Map<String, Object> position = state.positions.get(id);
        Map<String, Object> data = Json.object(
                "UserID", id,
                "UserName", user.get("NickName"),
                "Sex", user.get("Sex"),
                "Age", age(String.valueOf(user.get("Birthday"))),
                "Charm", UserGifts.charm(state, id),
                "PortraitUrl", user.get("PortraitUrl"),
                "PortraitStatus", user.get("PortraitStatus"),
                "UserPortraitClients", portraitList,
                "IsFriend", state.friendsOf(State.userId(me)).containsKey(id),
                "AreaName", areaNames.name(String.valueOf(user.get("Province")), String.valueOf(user.get("City"))),
                "AppShowList", apps,
                "VisitCount", visitsOf(id).size(),
                "VisitInfoList", visitJson(id, 5),
                "GiftTop", UserGifts.top(state, id));
        if (position != null) {
            synchronized (position) {
                data.put("LBSAddress", String.valueOf(position.getOrDefault("CityName", "")) + position.getOrDefault("DistrictName", ""));
                data.put("Latitude", position.get("Latitude"));
                data.put("Longitude", position.get("Longitude"));
            }
        }
        return ok(data);
    }

    private Object basicInfo(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        List<Object> portraitList = new ArrayList<>();
        for (String url : portraits.getOrDefault(State.userId(me), Collections.emptyList())) {
            portraitList.add(Json.object("PortraitUrl", url, "PortraitStatus", 0));
        }
        return ok(Json.object(
                "PortraitUrl", me.get("PortraitUrl"),
                "PortraitStatus", me.get("PortraitStatus"),
                "HeadFrameUrl", HeadFrames.wornUrl(state, me),
                "UserPortraitClients", portraitList,
                "Age", age(String.valueOf(me.get("Birthday"))),
                "Sex", me.get("Sex")));
    }

    private Object visitList(Req req) {
        if (signedInUser(req) == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Map<String, Object> user = state.userById(toInt(req.param("friendid"), -1));
        if (user == null) {
            return fail(1, "No such user");
        }
        return ok(visitJson(State.userId(user), toInt(req.param("top"), Integer.MAX_VALUE)));
    }

    @SuppressWarnings("unchecked")
    private Object setUserInfo(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Object portrait = Req.jsonValue(req.json(), "UserPortrait");
        if (!(portrait instanceof Map) || toInt(Req.jsonValue((Map<String, Object>) portrait, "UserId"), -1) != State.userId(me)) {
            return fail(1, "No portraits for this user");
        }
        List<String> urls = new ArrayList<>();
        Object list = Req.jsonValue((Map<String, Object>) portrait, "PortraitList");
        if (list instanceof List) {
            for (Object url : (List<?>) list) {
                urls.add(String.valueOf(url));
            }
        }
        portraits.put(State.userId(me), urls);
        return ok(null);
    }

    private List<Map<String, Object>> visitsOf(long userId) {
        return visits.computeIfAbsent(userId, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The latest visits first, at most max, with the visitor's name, sex and portrait. */
    private List<Object> visitJson(long userId, int max) {
        List<Map<String, Object>> all;
        List<Map<String, Object>> list = visitsOf(userId);
        synchronized (list) {
            all = new ArrayList<>(list);
        }
        Collections.reverse(all);
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> visit : all) {
            if (result.size() >= max) {
                break;
            }
            Map<String, Object> visitor = state.userById(((Number) visit.get("VisitId")).longValue());
            if (visitor == null) {
                continue;
            }
            result.add(Json.object("VisitId", String.valueOf(visit.get("VisitId")), "VisitName", visitor.get("NickName"),
                    "VisitDate", visit.get("VisitDate"), "Sex", String.valueOf(visitor.get("Sex")),
                    "Age", String.valueOf(age(String.valueOf(visitor.get("Birthday")))),
                    "PortraitUrl", visitor.get("PortraitUrl")));
        }
        return result;
    }

    /** Whole years since a "yyyy-MM-dd" or "yyyyMMdd" birthday; 0 when there is none. */
    static int age(String birthday) {
        try {
            LocalDate born = LocalDate.parse(birthday.trim().replace("-", ""), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Province and city names by area code, from the region list the app ships
     * (src/main/res/raw/provinces.json of the project the seed file is in: provinceID "32",
     * cityID "3201", names).
     */
    static final class AreaNames {
        private final Map<String, String> names = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        AreaNames() {
            java.nio.file.Path file = BackendServer.seedFile().toAbsolutePath().getParent().resolve("../../src/main/res/raw/provinces.json").normalize();
            try {
                for (Object province : (List<Object>) Json.parse(new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8))) {
                    Map<String, Object> p = (Map<String, Object>) province;
                    names.put(String.valueOf(p.get("provinceID")), String.valueOf(p.get("provinceName")));
                    for (Object city : (List<Object>) p.getOrDefault("cityList", Collections.emptyList())) {
                        Map<String, Object> c = (Map<String, Object>) city;
                        names.put(String.valueOf(c.get("cityID")), String.valueOf(c.get("cityName")));
                    }
                }
            } catch (java.io.IOException | RuntimeException e) {
                System.err.println("backend stand-in: no region names (" + e + ")");
            }
        }

        /** "Province City" for codes like "320000", "320100"; "" when the codes name no region. */
        String name(String province, String city) {
            String p = province.length() >= 2 ? names.get(province.substring(0, 2)) : null;
            String c = city.length() >= 4 ? names.get(city.substring(0, 4)) : null;
            if (p == null) {
                return "";
            }
            return c == null || c.equals(p) ? p : p + " " + c;
        }
    }
}
