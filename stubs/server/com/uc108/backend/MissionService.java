package com.uc108.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Weal tasks (GameAggregationRequestManager on RequestUtils.getMissionapiUrl,
 * http://mission.example/): the seed's "missions" (NeedShowUserMissionList and the tasks, with
 * the keys WealTask.WealTaskData reads) for the signed-in user, answered as
 * {"Code":0,"Message":"","Data":...}.
 *
 * <ul>
 * <li>api/usermission/getpage: {NeedShowUserMissionList, Items}. A task's UserMissionStatus is 0
 * until the user starts it, then 2 once its CompletedNum reaches RequiredNum (else 1), and 3 once
 * its award is taken. CompletedNum of the bind-phone task (MissionKind 5) is 1 when the user has
 * a bound phone; of a game's task, the game's StartNum the hall last reported
 * (api/MyAPP/SetMyApp).</li>
 * <li>api/usermission/get (MissionIdList, empty for every task): starts the tasks.</li>
 * <li>api/usermission/doaward (MissionId): takes the award of a completed task (Data: its
 * PrizeItems); one already taken is refused with Code 103 (WealTask.CODE_AWARD_GOT), a task not
 * completed with Code 1.</li>
 * </ul>
 */
final class MissionService extends Service {

    static final int AWARD_TAKEN = 103;

    MissionService(State state) {
        super(state);
        host("mission.example");
        on("api/usermission/getpage", this::page);
        on("api/usermission/get", this::start);
        on("api/usermission/doaward", this::award);
    }

    @SuppressWarnings("unchecked")
    private Object page(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> task : tasks()) {
            Map<String, Object> item = new LinkedHashMap<>(task);
            item.put("CompletedNum", completed(me, task));
            item.put("UserMissionStatus", status(me, task));
            items.add(item);
        }
        Map<String, Object> missions = (Map<String, Object>) state.seed.get("missions");
        return ok(Json.object("NeedShowUserMissionList", missions.get("NeedShowUserMissionList"), "Items", items));
    }

    @SuppressWarnings("unchecked")
    private Object start(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        Object asked = Req.jsonValue(req.json(), "MissionIdList");
        List<Object> ids = asked instanceof List ? (List<Object>) asked : List.of();
        for (Map<String, Object> task : tasks()) {
            String id = String.valueOf(task.get("MissionId"));
            if (ids.isEmpty() || ids.contains(id)) {
                taken(me).putIfAbsent(id, 1);
            }
        }
        return ok(null);
    }

    private Object award(Req req) {
        Map<String, Object> me = signedInUser(req);
        if (me == null) {
            return fail(NOT_SIGNED_IN, "Not signed in");
        }
        for (Map<String, Object> task : tasks()) {
            String id = String.valueOf(task.get("MissionId"));
            if (id.equals(req.param("MissionId"))) {
                int status = status(me, task);
                if (status == 3) {
                    return fail(AWARD_TAKEN, "The award is taken");
                }
                if (status != 2) {
                    return fail(1, "The task is not completed");
                }
                taken(me).put(id, 3);
                return ok(task.get("PrizeItems"));
            }
        }
        return fail(1, "No such task");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tasks() {
        return (List<Map<String, Object>>) ((Map<String, Object>) state.seed.get("missions")).get("Items");
    }

    /** MissionId -> 1 started or 3 awarded, kept on the user. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> taken(Map<String, Object> user) {
        synchronized (state) {
            return (Map<String, Object>) user.computeIfAbsent("Missions", k -> new ConcurrentHashMap<>());
        }
    }

    private int status(Map<String, Object> user, Map<String, Object> task) {
        int kept = toInt(taken(user).get(String.valueOf(task.get("MissionId"))), 0);
        return kept == 1 && completed(user, task) >= toInt(task.get("RequiredNum"), 1) ? 2 : kept;
    }

    @SuppressWarnings("unchecked")
    private int completed(Map<String, Object> user, Map<String, Object> task) {
        if (toInt(task.get("MissionKind"), 0) == 5) {
            return String.valueOf(user.get("HandPhone")).isEmpty() ? 0 : 1;
        }
        Object apps = user.get("MyApps");
        for (Object app : apps instanceof List ? (List<Object>) apps : List.of()) {
            Map<String, Object> a = (Map<String, Object>) app;
            if (String.valueOf(task.get("AppCode")).equalsIgnoreCase(String.valueOf(a.get("gameAbbreviation")))) {
                return toInt(a.get("StartNum"), 0);
            }
        }
        return 0;
    }
}
