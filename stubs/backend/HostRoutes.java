// A stand-in for the app's backend server: the other hosts (config centre, tracker, Tuia, task wall,
// DingTalk robot, AMap routes, H5 pages) and a small control surface for tests.
package stubs.backend;

import java.util.*;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/** Hosts besides the API: each is reached by pointing its setting at this server, keeping the path. */
final class HostRoutes {
  private HostRoutes() {
  }

  static final String GROUP = "com.obdatix.mobile.android";

  static void register(BackendServer b, State s) {
    MessageRoutes.register(b, s);
    Map<String, String> base = new LinkedHashMap<>();
    for (String k : new String[]{"ApiHost", "UserHost", "AuthCredit", "QTBao", "Statistics"}) base.put(k, "${base}");
    base.put("apiSign", "0");
    base.put("serviceUrl", "${base}h5/service");
    base.put("serviceCenterLink", "${base}h5/service");
    base.put("distanceValue", "10");
    s.configs.put(GROUP + "/default", base);
    Map<String, String> qq = new LinkedHashMap<>();
    qq.put("open", "0");
    qq.put("jobIds", "");
    s.configs.put("QQ_CONFIG/default", qq);
    Map<String, String> signin = new LinkedHashMap<>();
    signin.put("downLoadUrlQTS", "${base}download/com.example.qts.apk");
    signin.put("downLoadUrlZQT", "${base}download/com.example.zqt.apk");
    signin.put("packageNameQTS", "com.example.qts");
    signin.put("packageNameZQT", "com.example.zqt");
    s.configs.put(GROUP + "/galrarel_signin", signin);

    // Placeholder pictures (img/<any>.png, and any other picture path no route serves): a small grey PNG, so image URLs never leave this server.
    b.under("img/", r -> new Raw("image/png", AccountRoutes.png("0"), 200));

    // App downloads (download/<package>.apk): an APK-shaped zip naming its package.
    b.under("download/", r -> {
      String name = r.path.substring("download/".length());
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
        zip.putNextEntry(new java.util.zip.ZipEntry("package"));
        zip.write(name.replace(".apk", "").getBytes("UTF-8"));
      }
      return new Raw("application/vnd.android.package-archive", bytes.toByteArray(), 200);
    });

    // Config centre: data = the content of one (group, dataId), a JSON object of key -> value.
    b.on("acm/config|diamond-server/config.co|acm/getConfig", r -> {
      String group = r.or(GROUP, "group"), dataId = r.or("default", "dataId");
      Map<String, String> c = s.configs.get(group + "/" + dataId);
      if (c == null) c = s.configs.get(group + "/default");
      Map<String, String> out = new LinkedHashMap<>();
      if (c == null) throw new ApiError(4001, "no config " + group + "/" + dataId);
      for (Map.Entry<String, String> e : c.entrySet()) out.put(e.getKey(), e.getValue().replace("${base}", r.base()));
      return out;
    });

    // Tracker / statistics: every event is recorded in State.events.
    BackendServer.Handler track = r -> {
      User u = r.user();
      int n = 0;
      for (Object e : events(r)) {
        Map<String, Object> ev = new LinkedHashMap<>();
        if (e instanceof Map) for (Map.Entry<?, ?> x : ((Map<?, ?>) e).entrySet()) ev.put(String.valueOf(x.getKey()), x.getValue());
        else ev.put("value", e);
        ev.put("_path", r.path);
        ev.put("_userId", u == null ? 0 : u.id);
        s.events.add(ev);
        n++;
      }
      return m("count", n);
    };
    b.under("tracker/", track);
    b.under("statistics/", track);

    // Tuia game centre and third-party jump links.
    b.on("index/serving", r -> {
      String url = r.base() + "h5/tuia?appKey=" + r.or("", "appKey") + "&slot=" + r.or("", "adslotId");
      return "GET".equals(r.method) ? m("activityUrl", url, "title", "游戏中心") : url;
    });
    b.on("taskThird/taskList/get/jumpUrl", r -> r.base() + "h5/third/tasklist?userId=" + (r.user() == null ? 0 : r.user().id));
    b.on("taskThird/tuia/get/jumpUrl", r -> r.base() + "h5/tuia?userId=" + (r.user() == null ? 0 : r.user().id));

    // Task wall (playmy): its own envelope {status, msg, data}.
    b.on("Controller/Wall_AdList.ashx|View/Wall_AdList_Custor.aspx", r -> {
      List<Object> data = new ArrayList<>();
      if (String.valueOf(r.params).toLowerCase().contains("type")) {
        for (int c = 0; c < TaskRoutes.CATEGORY.length; c++) data.add(m("typeid", c, "typename", TaskRoutes.CATEGORY[c]));
      } else {
        for (Task t : s.tasks.values()) {
          if (t.category == 1 && TaskRoutes.open(t)) data.add(m("adid", t.id, "adname", t.name, "imgurl", t.logo, "showmoney", t.price,
              "price", t.price, "intro", t.desc, "adtype", 1, "url", r.base() + "h5/wall/" + t.id));
        }
      }
      return Raw.json(m("status", 1, "code", 0, "msg", "ok", "data", data));
    });
    b.on("taskThird/playmy/userInfo", r -> {
      User u = r.me();
      return m("userId", u.id, "cid", "stub", "cuid", String.valueOf(u.id), "keycode", State.md5("wall" + u.id), "deviceid", r.or("", "deviceId"));
    });

    // DingTalk robot: messages are kept in State.dingMessages.
    b.on("robot/send", r -> {
      s.dingMessages.add(r.body);
      // Any body is stored and answered with success, with no check of an access token or
      // signature; the real DingTalk robot webhook rejects a request without a valid access token.
      return Raw.json(m("errcode", 0, "errmsg", "ok", "code", 4000, "success", true, "msg", "ok"));
    });

    // AMap route plans, computed from straight-line distance.
    b.on("v3/direction/walking|v4/direction/bicycling|v3/direction/transit/integrated", r -> {
      double[] o = point(r.or("0,0", "origin")), d = point(r.or("0,0", "destination"));
      State.Job tmp = new State.Job();
      tmp.lat = d[1];
      tmp.lon = d[0];
      // The km value from JobRoutes.km for origin and destination is scaled by 1300 into meters,
      // so 2 km gives 2600 m, and walking then takes 2600*5/6 = 2166 s; AMap itself measures along
      // roads and paths rather than scaling one distance.
      long meters = Math.round(Math.max(0, JobRoutes.km(o[1], o[0], tmp)) * 1300);
      if (r.path.startsWith("v4")) {
        return Raw.json(m("errcode", 0, "errmsg", "OK", "data", m("paths", State.list(m("distance", meters, "duration", meters / 4)))));
      }
      if (r.path.contains("transit")) {
        return Raw.json(m("status", "1", "info", "OK", "route", m("distance", String.valueOf(meters),
            "transits", State.list(m("distance", String.valueOf(meters), "duration", String.valueOf(300 + meters / 6), "walking_distance", "300")))));
      }
      return Raw.json(m("status", "1", "info", "OK", "route", m("paths", State.list(m("distance", String.valueOf(meters), "duration", String.valueOf(meters * 5 / 6))))));
    });

    // Simple H5 pages for links the stand-in hands out, and the customer-service chat page.
    Handler page = r -> new Raw("text/html; charset=utf-8", ("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + r.path
        + "</title></head><body><h1>" + r.path + "</h1><p>" + r.params + "</p></body></html>").getBytes("UTF-8"), 200);
    b.under("h5/", page);
    b.on("service/chat", page);

    // Control surface for tests running the server out of process.
    b.under("_stub/", r -> {
      String op = r.path.substring(6);
      switch (op) {
        case "events":
          return Raw.json(s.events);
        case "code":
          return Raw.json(m("code", s.lastCode(r.or("", "mobile"))));
        case "pay":
          return Raw.json(m("ok", s.markPaid(r.l(0, "partJobApplyId"))));
        case "admit":
          return Raw.json(m("ok", s.admit(r.l(0, "partJobApplyId"))));
        case "imageCode":
          return Raw.json(m("code", AccountRoutes.imageCode(s, r)));
        case "taskStatus": {
          Task t = s.tasks.get(r.l(0, "taskBaseId"));
          if (t != null) t.status = r.i(t.status, "status");
          return Raw.json(m("ok", t != null));
        }
        case "audit":
          return Raw.json(m("ok", s.auditTask(r.l(0, "taskApplyId"), !"false".equals(r.s("pass")))));
        default:
          return Raw.json(m("users", s.users.size(), "sessions", s.sessions.size(), "jobs", s.jobs.size(),
              "applies", s.applies.size(), "tasks", s.tasks.size(), "taskApplies", s.taskApplies.size(),
              "tickets", s.tickets.size(), "messages", s.messages.size(), "uploads", s.uploads.size(),
              "events", s.events.size(), "feedback", s.feedback.size(), "requests", s.requestLog.size()));
      }
    });
  }

  private static double[] point(String v) {
    String[] p = v.split(",");
    try {
      return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
    } catch (RuntimeException e) {
      return new double[]{0, 0};
    }
  }

  /** Events from a JSON array/object body, or a form field holding JSON (optionally Base64). */
  private static List<Object> events(Req r) {
    String raw = r.body == null ? "" : r.body.trim();
    if (!raw.startsWith("[") && !raw.startsWith("{")) {
      raw = r.or("", "events", "eventList", "data", "event", "content", "list").trim();
      if (!raw.isEmpty() && !raw.startsWith("[") && !raw.startsWith("{")) {
        try {
          raw = new String(Base64.getUrlDecoder().decode(raw.replace('+', '-').replace('/', '_')), "UTF-8");
        } catch (Exception e) {
          raw = "";
        }
      }
    }
    List<Object> out = new ArrayList<>();
    if (raw.isEmpty()) {
      if (!r.params.isEmpty()) out.add(new LinkedHashMap<>(r.params));
      return out;
    }
    Object parsed = BackendServer.GSON.fromJson(raw, Object.class);
    if (parsed instanceof Map) {
      Map<?, ?> mp = (Map<?, ?>) parsed;
      for (String k : new String[]{"events", "eventList", "data", "list"}) {
        if (mp.get(k) instanceof List) return new ArrayList<>((List<?>) mp.get(k));
      }
      out.add(parsed);
    } else if (parsed instanceof List) {
      out.addAll((List<?>) parsed);
    }
    return out;
  }
}
