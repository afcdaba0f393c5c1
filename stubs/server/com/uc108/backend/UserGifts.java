package com.uc108.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts between users on the user pages host, from the seed's "gifts" ({From, To, Number}: what
 * user From gave user To). A user's charm is the number of gifts received; the givers of a user
 * rank by what each gave in all, most first (equal sums: the lower UserID first).
 *
 * <ul>
 * <li>api/usergift/gettopmy?userID=: the signed-in user's givers:
 * {"Code":0,"Successed":true,"Message":"","Data":{"ReceiveNumber":the charm,"GiftTop":[the first
 * 20 givers: UserID, UserName (the nickname), PortraitUrl, HeadFrameUrl, GiveNumber, Rank]}}.</li>
 * <li>api/usergift/gettopother?otherid=&userID=: the givers of user otherid, with what the
 * signed-in user gave that user (MyGiveNumber) and the signed-in user's place among the givers
 * (MyGiveRank, 0 when he gave nothing).</li>
 * <li>api/UserGoods/GiveGoods?receiveUserID=&goodsType=1&number=: the signed-in user gives user
 * receiveUserID that many of his flowers, which adds a gift: {"Successed":true,"Message":"",
 * "Data":{the flowers he has left as UserGoodsInfo gives them}}. Refused (Successed false, with his
 * flowers as Data) when he has fewer flowers than that or the number is not above 0; refused
 * without Data for another goods type or an unknown receiver.</li>
 * </ul>
 * UserService's api/friend/GetInfo gives the same Charm and GiftTop.
 */
final class UserGifts {

    static final int TOP = 20;

    private UserGifts() {
    }

    static void serve(Service service) {
        State state = service.state;
        service.on("api/usergift/gettopmy", req -> {
            Map<String, Object> me = service.signedInUser(req);
            if (me == null) {
                return Service.fail(Service.NOT_SIGNED_IN, "Not signed in");
            }
            long id = State.userId(me);
            return Service.ok(Json.object("ReceiveNumber", charm(state, id), "GiftTop", top(state, id)));
        });
        service.on("api/usergift/gettopother", req -> {
            Map<String, Object> me = service.signedInUser(req);
            if (me == null) {
                return Service.fail(Service.NOT_SIGNED_IN, "Not signed in");
            }
            Map<String, Object> other = state.userById(Service.toInt(req.param("otherid"), -1));
            if (other == null) {
                return Service.fail(1, "No such user");
            }
            long myId = State.userId(me);
            List<Map<String, Object>> givers = givers(state, State.userId(other));
            int number = 0;
            int rank = 0;
            for (Map<String, Object> giver : givers) {
                if (((Number) giver.get("UserID")).longValue() == myId) {
                    number = (Integer) giver.get("GiveNumber");
                    rank = (Integer) giver.get("Rank");
                }
            }
            return Service.ok(Json.object("MyGiveNumber", number, "MyGiveRank", rank,
                    "GiftTop", top(state, State.userId(other))));
        });
        service.on("api/UserGoods/GiveGoods", req -> {
            Map<String, Object> me = service.signedInUser(req);
            if (me == null) {
                return Service.fail(Service.NOT_SIGNED_IN, "Not signed in");
            }
            Map<String, Object> to = state.userById(Service.toInt(req.param("receiveUserID"), -1));
            if (to == null || !"1".equals(req.param("goodsType"))) {
                return Service.fail(1, to == null ? "No such user" : "Only flowers can be given");
            }
            int number = Service.toInt(req.param("number"), 0);
            synchronized (state) {
                int flowers = Service.toInt(me.get("Flowers"), 0);
                if (number <= 0 || number > flowers) {
                    Map<String, Object> refused = Service.fail(2, number <= 0 ? "Nothing to give" : "Not enough flowers");
                    refused.put("Data", UserGoodsInfo.flowers(me));
                    return refused;
                }
                me.put("Flowers", flowers - number);
                giftList(state).add(Json.object("From", State.userId(me), "To", State.userId(to), "Number", number));
                return Service.ok(UserGoodsInfo.flowers(me));
            }
        });
    }

    /** The number of gifts the user received. */
    static int charm(State state, long userId) {
        int sum = 0;
        for (Map<String, Object> gift : gifts(state)) {
            if (((Number) gift.get("To")).longValue() == userId) {
                sum += ((Number) gift.get("Number")).intValue();
            }
        }
        return sum;
    }

    /** The first TOP givers of the user as the app reads them. */
    static List<Object> top(State state, long userId) {
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> giver : givers(state, userId)) {
            if (top.size() >= TOP) {
                break;
            }
            Map<String, Object> user = state.userById(((Number) giver.get("UserID")).longValue());
            top.add(Json.object("UserID", String.valueOf(giver.get("UserID")), "UserName", user.get("NickName"),
                    "PortraitUrl", user.get("PortraitUrl"), "HeadFrameUrl", HeadFrames.wornUrl(state, user),
                    "GiveNumber", String.valueOf(giver.get("GiveNumber")), "Rank", String.valueOf(giver.get("Rank"))));
        }
        return top;
    }

    /** Every known giver of the user: UserID, GiveNumber (all he gave), Rank (from 1). */
    private static List<Map<String, Object>> givers(State state, long userId) {
        Map<Long, Integer> sums = new LinkedHashMap<>();
        for (Map<String, Object> gift : gifts(state)) {
            long from = ((Number) gift.get("From")).longValue();
            if (((Number) gift.get("To")).longValue() == userId && state.userById(from) != null) {
                sums.merge(from, ((Number) gift.get("Number")).intValue(), Integer::sum);
            }
        }
        List<Map<String, Object>> givers = new ArrayList<>();
        sums.forEach((from, number) -> givers.add(Json.object("UserID", from, "GiveNumber", number)));
        givers.sort(Comparator.comparing((Map<String, Object> g) -> -(Integer) g.get("GiveNumber"))
                .thenComparing(g -> (Long) g.get("UserID")));
        for (int i = 0; i < givers.size(); i++) {
            givers.get(i).put("Rank", i + 1);
        }
        return givers;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> gifts(State state) {
        synchronized (state) {
            Object gifts = state.seed.get("gifts");
            return gifts instanceof List ? new ArrayList<>((List<Map<String, Object>>) gifts) : List.of();
        }
    }

    /** The seed's gifts, to add to. */
    @SuppressWarnings("unchecked")
    private static List<Object> giftList(State state) {
        return (List<Object>) state.seed.computeIfAbsent("gifts", k -> new ArrayList<>());
    }
}
