// A stand-in for the app's backend server: jobs, module lists, applying, applications, favourites.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/** Job lists and details, the module-list batch, the apply chain and the user's applications. */
final class JobRoutes {
  private JobRoutes() {
  }

  /** One module of plate/general/module/list: params in, data out (or ApiError). */
  interface Module {
    Object data(Req r, Map<String, String> p);
  }

  static void register(BackendServer b, State s) {
    Map<Integer, Module> mods = b.modules;
    // ---- module list: answers [{groupId, dataJson}] where dataJson is each module's own envelope ----
    b.on("plate/general/module/list", r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<Integer, Map<String, String>> e : modules(r).entrySet()) {
        Module mod = mods.get(e.getKey());
        Object env;
        try {
          env = mod == null ? BackendServer.envelope(4040, "unknown module " + e.getKey(), null)
              : wrap(mod.data(r, e.getValue()));
        } catch (ApiError err) {
          env = BackendServer.envelope(err.code, err.getMessage(), err.data);
        }
        out.add(m("groupId", e.getKey(), "dataJson", BackendServer.GSON.toJson(env)));
      }
      return out;
    });
    b.on("plate/general/module/collection", r -> {
      Map<String, Object> out = new LinkedHashMap<>();
      for (Map.Entry<Integer, Map<String, String>> e : modules(r).entrySet()) {
        Module mod = mods.get(e.getKey());
        Object data = mod == null ? null : mod.data(r, e.getValue());
        out.put(String.valueOf(e.getKey()), State.list(m("location", 0, "main", true, "componentName", String.valueOf(e.getKey()),
            "dataJson", BackendServer.GSON.toJson(data))));
      }
      return out;
    });

    Module list = (r, p) -> page(s, filter(s, r, p), r, p);
    for (int id : new int[]{1124, 1166, 1042, 1094, 1011, 1138}) mods.put(id, list);
    Module banners = (r, p) -> banners(s, r, p);
    for (int id : new int[]{1077, 1078, 1008, 1047, 1089, 1026, 1074, 1075, 1076}) mods.put(id, banners);
    mods.put(1176, (r, p) -> banners(s, r, p).stream().findFirst().orElse(null));
    mods.put(1030, (r, p) -> {
      List<Object> all = new ArrayList<>();
      for (Job j : filter(s, r, p)) all.add(jump(r, j, all.size()));
      return State.page(all, intp(p, "pageNum", 1), intp(p, "pageSize", 20));
    });
    mods.put(1063, (r, p) -> {
      Job j = s.jobs.get(longp(p, "partJobId", 0));
      if (j == null) throw new ApiError(4001, "岗位不存在");
      return detail(s, j, r.user(), r);
    });
    mods.put(1178, (r, p) -> m("newApply", false, "applySwitch", 0, "partJobId", longp(p, "partJobId", 0)));
    mods.put(1130, (r, p) -> {
      Map<String, Object> out = new LinkedHashMap<>();
      out.put(p.containsKey("id") ? p.get("id") : "4", m("title", "报名确认", "desc", "请确认你已阅读岗位要求并能按时到岗"));
      return out;
    });
    mods.put(1014, (r, p) -> m("location", 3, "listData", banners(s, r, p)));
    mods.put(1167, (r, p) -> {
      // NewerConfigResp (seconds left, 0 = no entry) and the home's NewerInfoResp images.
      long left = SignInRoutes.newerLeft(s, r.user());
      return m("newer", left > 0, "targetMoney", "10", "expireTime", left, "newImage", left > 0 ? r.img("newer.png") : null,
          "redPackageImage", left > 0 ? r.img("newer_red.png") : null);
    });
    mods.put(1169, (r, p) -> {
      // one tab per label: its list (module 1166) is asked for with the tab's labelId as labelIds
      List<Object> tabs = new ArrayList<>();
      for (Map.Entry<Long, String> t : s.tags.entrySet()) {
        tabs.add(m("id", String.valueOf(t.getKey()), "showName", t.getValue(), "labelId", String.valueOf(t.getKey()),
            "moduleId", 1166, "categoryId", "", "hotTag", 0));
      }
      return m("tabConfig", tabs);
    });
    mods.put(1104, (r, p) -> {
      long parent = longp(p, "classId", longp(p, "parentClassId", longp(p, "categoryId", 0)));
      List<Object> out = new ArrayList<>();
      for (Map.Entry<Long, String[]> c : s.classes.entrySet()) {
        if (Long.parseLong(c.getValue()[1]) == parent) {
          out.add(m("classificationId", c.getKey(), "name", c.getValue()[0], "classLevel", 2));
        }
      }
      return out;
    });
    mods.put(1040, (r, p) -> {
      long tag = longp(p, "tagId", longp(p, "labelId", 0));
      return m("tagId", tag, "title", s.tags.get(tag), "image", r.img("tag/" + tag + ".png"),
          "jobs", page(s, filter(s, r, p), r, p));
    });
    mods.put(1123, (r, p) -> {
      Map<String, Object> pg = page(s, filter(s, r, p), r, p);
      return m("jobList", pg, "callbackToken", pg.get("callbackToken"));
    });
    mods.put(1105, (r, p) -> header(s, r));

    // ---- lists and details ----
    b.on("jobCenter/userApp/partJob/list", r -> page(s, filter(s, r, r.params), r, r.params));
    b.on("jobCenter/userApp/partJob/initList", r -> header(s, r));
    b.on("jobCenter/userApp/partJob/hint/hot", r -> {
      List<Object> out = new ArrayList<>();
      for (Job j : filter(s, r, r.params)) if (out.size() < 5) out.add(m("title", j.title, "keyword", j.title));
      return out;
    });
    b.on("resourceCenter/userApp/resource/business/radar/guide|resourceCenter/userApp/resource/business/general/resource/list"
        + "|resourceCenter/userApp/resource/business/partJob/list/icon", r -> {
      if (r.path.endsWith("guide")) {
        // the perfect entries: one aggregation per label, opened by aggregation/detail with its businessId
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, String> t : s.tags.entrySet()) {
          out.add(m("resourceId", t.getKey(), "title", t.getValue(), "subTitle", filter(s, r, Collections.singletonMap("tagId", String.valueOf(t.getKey()))).size() + "个岗位",
              "image", r.img("tag/" + t.getKey() + ".png"), "businessId", t.getKey(), "location", out.size()));
        }
        return out;
      }
      if (r.path.endsWith("icon")) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, String[]> c : s.classes.entrySet()) {
          if ("0".equals(c.getValue()[1])) {
            out.add(m("title", c.getValue()[0], "image", r.img("class/" + c.getKey() + ".png"),
                "jumpKey", "PARTJOB_CLASSIFY", "businessId", c.getKey(), "resourceId", c.getKey(), "param", State.param("classId", c.getKey())));
          }
        }
        return out;
      }
      // the rows inserted into a list are of its kind: 92 the online list, 93 the part-time list
      Map<String, String> p = new HashMap<>(r.params);
      if ("92".equals(p.get("resourceType"))) p.put("jobLineType", "1");
      if ("93".equals(p.get("resourceType"))) p.put("jobLineType", "2");
      return banners(s, r, p);
    });
    b.on("activityCenter/job/aggregation/detail", r -> {
      // an aggregation is a label (the perfect entries of radar/guide): its id picks the label's jobs
      long tag = r.l(0, "id");
      if (!s.tags.containsKey(tag)) throw new ApiError(4001, "活动不存在");
      List<Object> jobs = new ArrayList<>();
      Map<String, String> p = new HashMap<>(r.params);
      p.put("tagId", String.valueOf(tag));
      for (Job j : filter(s, r, p)) jobs.add(card(s, j, r.user(), r));
      return m("title", s.tags.get(tag), "jobList", jobs);
    });
    b.on("accountCenter/company/content/partJob/list|accountCenter/company/content/practice/list", r -> {
      long company = r.l(0, "companyId");
      List<Job> js = new ArrayList<>();
      for (Job j : s.realJobs()) if (j.companyId == company && (r.path.contains("practice") == (j.jobLineType == 3))) js.add(j);
      if (!r.path.contains("practice")) return page(s, js, r, r.params);
      List<Object> all = new ArrayList<>();
      for (Job j : js) all.add(practice(s, j, r));
      return State.page(all, intp(r.params, "pageNum", 1), intp(r.params, "pageSize", 20));
    });
    b.on("prometheus/job/detail/forVirtual", r -> {
      Job v = s.jobs.get(r.l(0, "virtualJobId", "partJobId"));
      if (v == null || v.virtualOf == 0) throw new ApiError(4001, "岗位不存在");
      Job real = s.jobs.get(v.virtualOf);
      if (real.status != 1 || s.activeApplies(real.id) >= real.quota) throw new ApiError(6000, "名额已满");
      Map<String, Object> out = detail(s, real, r.user(), r);
      out.putAll(m("c1", real.classId, "publishTown", m("townId", real.townId, "townName", s.towns.get(real.townId).name)));
      return out;
    });
    b.on("jobCenter/userApp/partJob/recommend/v2", r -> {
      Job j = job(s, r);
      List<Object> same = new ArrayList<>();
      for (Job o : s.realJobs()) if (o.id != j.id && o.companyId == j.companyId && o.status == 1) same.add(card(s, o, r.user(), r));
      return m("partJobRecommendList", same, "autoChooseStatus", false, "matriculateRate", "80%", "recommendTips", same.isEmpty() ? "" : "同商家还有" + same.size() + "个岗位");
    });
    b.on("jobCenter/maJia/partJob/applySuccess", r -> {
      User u = r.user();
      long exclude = r.l(0, "partJobId");
      for (Job o : s.realJobs()) {
        if (o.id == exclude || o.status != 1 || (u != null && s.applyOf(u.id, o.id) != null)) continue;
        return m("id", o.id, "title", o.title, "subTitle", "报名成功的同学也报了", "salary", o.salary, "labels", labels(s, o));
      }
      return m("id", 0);
    });
    b.on("jobCenter/userApp/partJob/accept", r -> {
      User u = r.me();
      Job j = job(s, r);
      List<Object> out = new ArrayList<>();
      for (Apply a : s.applies.values()) {
        Job o = s.jobs.get(a.jobId);
        if (a.userId == u.id && o.companyId == j.companyId) out.add(m("partJobId", o.id, "partJobApplyId", a.id, "title", o.title, "companyName", company(s, o).name));
      }
      return out;
    });
    b.on("jobCenter/userApp/jobFlash/focus", r -> {
      s.misc.put("focus:" + r.me().id + ":" + job(s, r).id, true);
      return null;
    });

    // ---- browse reward on a detail ----
    b.on("activityCenter/browserPartJob/browserBegin", r -> {
      User u = r.me();
      boolean can = !SignInRoutes.viewedToday(s, u).contains(r.l(0, "partJobId"));
      return m("browser", can, "browserSeconds", can ? 15 : 0, "money", can ? 0.1 : 0);
    });
    b.on("activityCenter/browserPartJob/browsed", r -> {
      User u = r.me();
      long id = r.l(0, "partJobId");
      Set<Long> today = SignInRoutes.viewedToday(s, u);
      if (!today.add(id)) throw new ApiError(4001, "今日已领取");
      u.browsedJobs.add(id);
      u.money = State.round2(u.money + 0.1);
      return m("money", 0.1, "currentCnt", today.size(), "targetCnt", 5, "partJobId", id, "targetMoney", 0.5,
          "remainMoney", State.round2(Math.max(0, 0.5 - 0.1 * today.size())));
    });

    // ---- favourites ----
    b.on("evaluateCenter/partJobFavorite/add", r -> {
      User u = r.me();
      Job j = s.jobs.get(r.l(0, "partJobId", "businessId"));
      if (j == null) throw new ApiError(4001, "岗位不存在");
      Map<Long, Long> fav = s.favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
      if (!fav.containsKey(j.id)) fav.put(j.id, s.nextId());
      return String.valueOf(fav.get(j.id));
    });
    b.on("evaluateCenter/partJobFavorite/delete", r -> {
      User u = r.me();
      Map<Long, Long> fav = s.favourites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
      long favId = r.l(0, "partJobFavoriteId"), jobId = r.l(0, "partJobId");
      fav.entrySet().removeIf(e -> e.getKey() == jobId || e.getValue() == favId);
      return null;
    });
    b.on("evaluateCenter/partJobFavorite/partJob/list", r -> {
      User u = r.me();
      List<Job> js = new ArrayList<>();
      for (Long id : s.favourites.getOrDefault(u.id, new LinkedHashMap<>()).keySet()) js.add(s.jobs.get(id));
      return page(s, js, r, r.params);
    });

    // ---- protocol, verify, apply ----
    b.on("accountCenter/userProtocol/match", r -> {
      Job j = "2".equals(r.s("businessType")) ? null : s.jobs.get(r.l(0, "businessId", "partJobId"));
      long cid = j != null ? j.companyId : "2".equals(r.s("businessType")) ? r.l(0, "businessId") : r.l(0, "bossAccountId");
      long pid = 9000 + cid;
      User u = r.user();
      boolean need = u == null || !u.protocols.contains(pid);
      return m("id", pid, "title", "兼职服务协议", "protocolLink", r.base() + "h5/protocol/" + pid,
          "needAgreeProtocol", need, "result", need ? 2 : 0, "remark", "报名前请阅读并同意协议");
    });
    b.on("accountCenter/userProtocol/save", r -> {
      r.me().protocols.add(r.l(0, "protocolId"));
      return "ok";
    });
    b.on("jobApplyCenter/applyUserApp/jobApplyVerify/v2", r -> {
      User u = r.me();
      List<Long> ids = jobIds(r);
      for (Long id : ids) check(s, u, s.jobs.get(id));
      if (u.name == null || u.sex.isEmpty() || u.birthday == null) {
        return BackendServer.envelope(4064, "请先完善基本信息", verifyInfo(s, u));
      }
      Map<String, Object> out = verifyInfo(s, u);
      out.put("remainingApplyCount", Math.max(0, 10 - todayApplies(s, u)));
      return out;
    });
    b.on("jobApplyCenter/applyUserApp/jobApply|jobApplyCenter/applyUserApp/apply530|jobApplyCenter/applyUserApp/assessmentApply"
        + "|jobApplyCenter/applyUserApp/fastApply530", r -> {
      User u = r.path.contains("fastApply") ? fastUser(s, r) : r.me();
      AccountRoutes.updateProfile(r, u);
      List<Object> made = new ArrayList<>();
      boolean fee = false;
      for (Long id : jobIds(r)) {
        Apply a = apply(s, u, s.jobs.get(id), r);
        fee |= a.payStatus == 20;
        made.add(m("partJobId", a.jobId, "partJobApplyId", a.id, "title", s.jobs.get(a.jobId).title, "contactWay", s.jobs.get(a.jobId).contactWay, "contactNo", s.jobs.get(a.jobId).contactNo));
      }
      Apply first = s.applies.get(((Number) ((Map<?, ?>) made.get(0)).get("partJobApplyId")).longValue());
      if (r.path.endsWith("apply530") || r.path.endsWith("assessmentApply")) return applyParam(s, u, first);
      if (r.path.contains("fastApply")) {
        return m("partJobApplyId", first.id, "partJobId", first.jobId, "token", s.newSession(u), "userId", u.id);
      }
      return m("partJobList", made, "successCount", made.size(), "feeApply", fee, "queueCount", Math.max(0, s.activeApplies(first.jobId) - s.jobs.get(first.jobId).quota),
          "tips", "报名成功", "prompt", "请保持电话畅通，商家会尽快联系你");
    });
    // Chat mode of the resume page: the profile alone is saved (no job is applied for).
    b.on("accountCenter/user/im/resume/save", r -> {
      AccountRoutes.updateProfile(r, r.me());
      return null;
    });
    // The new apply flow: one job, ApplySuccessEntity; 4064 (ApplyResponseParam) without name, sex or birthday.
    b.on("jobApplyCenter/applyUserApp/v2/jobApply", r -> {
      User u = r.me();
      Job j = job(s, r);
      check(s, u, j);
      if (u.name == null || u.sex.isEmpty() || u.birthday == null) {
        return BackendServer.envelope(4064, "请先完善基本信息", verifyInfo(s, u));
      }
      Apply a = apply(s, u, j, r);
      return m("partJobId", j.id, "partJobApplyId", a.id, "needPicture", AccountRoutes.completion(u) < 100 ? 1 : 0,
          "contactWay", j.contactWay, "contactNo", j.contactNo, "wechatLink", j.contactWay == 2 ? r.base() + "h5/wechat/" + j.id : null,
          "jobWeChatIcon", j.contactWay == 2 ? company(s, j).logo : null);
    });
    b.on("jobApplyCenter/applyUserApp/fastApplyUserInfo", r -> {
      User u = r.user();
      return u == null ? m("mobile", "") : AccountRoutes.userMode(u, r.token());
    });
    b.on("accountCenter/user/im/partJob/chatnew", r -> {
      r.me();
      Company c = company(s, job(s, r));
      return m("tengxunId", c.imAccount, "chat", true, "companyName", c.name);
    });

    // ---- my applications ----
    b.on("jobApplyCenter/applyUserApp/userApplyJobList", r -> {
      User u = r.me();
      int status = r.i(0, "status");
      String kw = r.s("keyWord");
      List<Object> out = new ArrayList<>();
      List<Apply> mine = new ArrayList<>();
      for (Apply a : s.applies.values()) if (a.userId == u.id && !a.hidden) mine.add(a);
      mine.sort(Comparator.comparingLong((Apply a) -> a.createdAt).reversed());
      for (Apply a : mine) {
        boolean over = a.status >= 100 || a.status == 5;
        if (status == 30 && a.status != 30 || status == 50 && a.status != 50 || status == 100 && !over) continue;
        if (kw != null && !s.jobs.get(a.jobId).title.contains(kw)) continue;
        out.add(signBean(s, a));
      }
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize"));
    });
    b.on("jobApplyCenter/applyUserApp/detail", r -> signDetail(s, mine(s, r)));
    // A job's winners: the users of its admitted (50) and finished (100) applications.
    b.on("partJobApply/winners/list", r -> {
      List<Object> out = new ArrayList<>();
      for (Apply a : s.applies.values()) {
        User w = s.users.get(a.userId);
        if (a.jobId == r.l(0, "partJobId") && (a.status == 50 || a.status == 100) && w != null) out.add(m("name", w.name, "logo", w.headImg));
      }
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize"));
    });
    b.on("jobApplyCenter/applyUserApp/remindCompany|jobApplyCenter/applyUserApp/remindPay", r -> {
      Apply a = mine(s, r);
      if (r.path.endsWith("Pay") && a.status != 50 && a.status != 100) throw new ApiError(4001, "录取后才能提醒付款");
      a.reminded = true;
      s.record(a, r.path.endsWith("Pay") ? "已提醒商家付款" : "已提醒商家尽快处理");
      return null;
    });
    b.on("jobApplyCenter/applyUserApp/cancel|partJobApply/apply/cancel", r -> {
      Apply a = mine(s, r);
      if (a.status != 30 && a.status != 50) throw new ApiError(4001, "当前状态不能取消");
      a.status = 120;
      a.secondStatus = 121;
      a.cancelReason = r.s("cancelReason", "reason", "content", "remark");
      s.record(a, "已取消报名" + (a.cancelReason == null ? "" : "：" + a.cancelReason));
      return null;
    });
    b.on("partJobApply/apply/confirm", r -> {
      Apply a = mine(s, r);
      if (a.status != 50) throw new ApiError(4001, "录取后才能确认完成");
      a.status = 100;
      a.secondStatus = 140;
      String reason = r.s("reason");
      s.record(a, "已确认完成工作" + (reason == null ? "" : "：" + reason));
      return null;
    });
    b.on("jobApplyCenter/applyUserApp/removeByUser", r -> {
      Apply a = mine(s, r);
      if (a.status == 30 || a.status == 50) throw new ApiError(4001, "进行中的报名不能删除");
      a.hidden = true;
      return "删除成功";
    });
    b.on("jobApplyCenter/applyUserApp/addUserRemark", r -> {
      User u = r.me();
      int n = 0;
      for (Long id : r.ids("partJobApplyIds", "partJobApplyId")) {
        Apply a = s.applies.get(id);
        if (a != null && a.userId == u.id) {
          a.remark = r.s("userRemark");
          n++;
        }
      }
      if (n == 0) throw new ApiError(4001, "报名记录不存在");
      return "备注成功";
    });
    b.on("jobApplyCenter/applyUserApp/signUserContacted", r -> {
      User u = r.me();
      long v = r.l(0, "partJobApplyId", "partJobId");
      for (Apply a : s.applies.values()) {
        if (a.userId == u.id && (a.id == v || a.jobId == v) && !a.contacted) {
          a.contacted = true;
          s.record(a, "已联系商家");
        }
      }
      return null;
    });
    b.on("jobApplyCenter/applyUserApp/cpJobContactNo", r -> {
      User u = r.me();
      Job j = s.jobs.get(r.l(0, "partJobId"));
      Apply a = j != null ? s.applyOf(u.id, j.id) : s.applies.get(r.l(0, "partJobApplyId"));
      if (a == null || a.userId != u.id) throw new ApiError(4001, "报名后才能查看联系方式");
      j = s.jobs.get(a.jobId);
      return m("contactNo", j.contactNo, "contactWay", j.contactWay, "contactName", company(s, j).name, "partJobApplyId", a.id);
    });
    b.on("imCenter/student/app/getCompanyImInfoByPartJobId", r -> {
      r.me();
      Company c = company(s, job(s, r));
      return m("tengxunId", c.imAccount, "companyName", c.name, "logo", c.logo, "companyId", c.id);
    });
    b.on("practiceCenter/practiceApply/view", r -> {
      Apply a = mine(s, r);
      Job j = s.jobs.get(a.jobId);
      String key = a.status == 100 ? "INTERVIEW" : a.status == 120 ? "CONPANY_APPLY_FAIL" : "BE_VIEWED";
      return m("status", m("key", key, "value", statusName(a)), "statusDesc", statusName(a), "statusExplain", statusName(a), "contacter", company(s, j).name,
          "contactMobile", j.contactNo, "interviewAddress", j.address, "interviewTime", State.time(a.createdAt + 86400000L),
          "practice", practice(s, j, r));
    });

    // Billing for fee jobs: an order is handed out, but it stays unpaid until State.markPaid (which the
    // order's notify_url reaches, as the payment app's server would call it).
    b.on("jobApplyCenter/applyUserApp/apply/pay", r -> {
      Apply a = mine(s, r);
      if (a.payStatus == 0) throw new ApiError(4001, "该报名无需支付");
      if (a.payStatus == 30) throw new ApiError(4001, "已支付");
      Job j = s.jobs.get(a.jobId);
      String order = "PAY" + a.id;
      String notifyUrl = java.net.URLEncoder.encode(r.base() + "_stub/pay?partJobApplyId=" + a.id, "UTF-8");
      // The sign and partnerId fields here are the fixed text "stub", and orderInfo carries no
      // signature at all, whereas a real payment order is signed over its fields before the
      // payment app will accept it.
      return m("orderNo", order, "applyId", a.id, "amount", j.rushPrice, "payWay", r.i(1, "payWay"), "payStatus", a.payStatus,
          "orderInfo", "app_id=" + r.or("stub", "appId") + "&out_trade_no=" + order + "&total_amount=" + j.rushPrice + "&notify_url=" + notifyUrl,
          "appId", r.or("stub", "appId"), "partnerId", "stub", "prepayId", "wx" + order, "packageValue", "Sign=WXPay", "nonceStr", order,
          "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "stub");
    });

    // ---- complaints ----
    b.on("misc/partJobComplaint/add", r -> {
      Apply a = mine(s, r);
      Complaint c = new Complaint();
      c.id = s.nextId();
      c.userId = a.userId;
      c.applyId = a.id;
      c.classification = r.or("其他", "classification", "type", "complaintType");
      c.content = r.s("complaint");
      c.contact = r.s("companyContact");
      for (BackendServer.Part p : r.parts) c.images.add(s.store(p.fileName, p.type, p.bytes).url);
      s.complaints.put(c.id, c);
      a.complaintId = c.id;
      s.record(a, "已提交投诉");
      return complaint(c);
    });
    b.on("misc/partJobComplaint/getStatusInfo", r -> {
      Apply a = mine(s, r);
      Complaint c = s.complaints.get(a.complaintId);
      return c == null ? m("status", 0, "prompt", "你可以对该岗位进行投诉") : complaint(c);
    });

    // ---- small home extras ----
    b.on("activityCenter/ttzlh/mjb/newComer/entrance", r -> {
      User u = r.user();
      boolean newer = u == null || countApplies(s, u) == 0;
      return m("newComer", newer, "signMoney", 1, "targetMoney", 10);
    });
    b.on("activityCenter/mjb/allowance/info", r -> {
      User u = r.user();
      boolean signed = u != null && u.allowanceDays.contains(State.today());
      return m("showAct", !signed, "popUpImg", r.img("allowance.png"), "myPageIcon", r.img("allowance_icon.png"),
          "myPageContent", signed ? "今日补贴已领取" : "今日现金补贴待领取");
    });
    b.on("openCenter/tao/popularize/getByPlatform", r -> "￥" + Long.toString(Math.abs(State.today().hashCode()), 36).toUpperCase() + "￥");
    b.on("mall/address/getDefaultAddress", r -> {
      User u = r.me();
      Town t = s.towns.get(u.townId == 0 ? 1L : u.townId);
      return m("addressId", u.id, "name", u.name, "mobile", u.mobile, "townId", t.id, "townName", t.name, "addressDetail", t.name + "默认地址");
    });
    b.on("tagCenter/sensitiveWords/filter", r -> {
      String w = r.or("", "words", "content");
      for (String bad : new String[]{"刷单", "赌博", "代考"}) if (w.contains(bad)) throw new ApiError(4001, "内容含有敏感词：" + bad);
      return null;
    });
  }

  // ---- module param parsing ----

  static Map<Integer, Map<String, String>> modules(Req r) {
    Map<Integer, Map<String, String>> out = new LinkedHashMap<>();
    String param = r.s("param", "params", "moduleParam");
    if (param == null) return out;
    JsonElement root = JsonParser.parseString(param);
    Map<String, String> common = new HashMap<>();
    for (String k : new String[]{"townId", "lat", "lon"}) if (r.s(k) != null) common.put(k, r.s(k));
    if (root.isJsonObject()) {
      JsonObject o = root.getAsJsonObject();
      for (String k : new String[]{"commonParams", "common", "commonParam"}) if (o.has(k)) flat(o.get(k), common);
      for (Map.Entry<String, JsonElement> e : o.entrySet()) {
        if (e.getKey().matches("\\d+")) out.put(Integer.valueOf(e.getKey()), with(common, e.getValue()));
        else if (e.getValue().isJsonArray()) root = e.getValue();
      }
    }
    if (root.isJsonArray()) {
      for (JsonElement el : root.getAsJsonArray()) {
        if (el.isJsonPrimitive()) {
          out.put(el.getAsInt(), new HashMap<>(common));
          continue;
        }
        JsonObject o = el.getAsJsonObject();
        Integer id = null;
        for (String k : new String[]{"groupId", "moduleId", "id", "code", "module"}) {
          if (o.has(k) && o.get(k).isJsonPrimitive()) {
            id = o.get(k).getAsInt();
            o.remove(k);
            break;
          }
        }
        if (id == null) continue;
        JsonElement p = o;
        for (String k : new String[]{"param", "params", "requestParam", "data", "condition"}) if (o.has(k)) p = o.get(k);
        out.put(id, with(common, p));
      }
    }
    return out;
  }

  private static Map<String, String> with(Map<String, String> common, JsonElement p) {
    Map<String, String> out = new HashMap<>(common);
    flat(p, out);
    return out;
  }

  private static void flat(JsonElement p, Map<String, String> into) {
    if (p != null && p.isJsonPrimitive() && p.getAsString().trim().startsWith("{")) p = JsonParser.parseString(p.getAsString());
    if (p == null || !p.isJsonObject()) return;
    for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) {
      into.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }
  }

  static Object wrap(Object data) {
    return data instanceof BackendServer.Envelope ? data : BackendServer.envelope(4000, "成功", data);
  }

  /** A coordinate as sent; "" or no number (no stored location) is 0. */
  static double num(String v) {
    try {
      return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static long longp(Map<String, String> p, String k, long def) {
    try {
      return p.containsKey(k) && !p.get(k).isEmpty() ? (long) Double.parseDouble(p.get(k)) : def;
    } catch (NumberFormatException e) {
      return def;
    }
  }

  static int intp(Map<String, String> p, String k, int def) {
    return (int) longp(p, k, def);
  }

  // ---- filtering and shapes ----

  static List<Job> filter(State s, Req r, Map<String, String> p) {
    long town = longp(p, "townId", longp(p, "userManuallySelectTownId", longp(p, "actualTownId", r.l(0, "townId"))));
    long cls = longp(p, "classId", longp(p, "classIds", longp(p, "parentClassIds", longp(p, "categoryId", 0))));
    long tag = longp(p, "tagId", longp(p, "labelId", longp(p, "labelIds", 0)));
    String q = p.containsKey("query") ? p.get("query") : p.get("keyWord") != null ? p.get("keyWord") : p.get("keyword");
    String areas = p.get("areaIds"), forms = p.get("clearingForms");
    long exclude = "8".equals(p.get("pageType")) || p.containsKey("existsJobIds") ? longp(p, "partJobId", 0) : 0;
    int line = intp(p, "jobLineType", 0);
    long company = longp(p, "companyId", 0);
    User u = r.user();
    List<Job> out = new ArrayList<>();
    for (Job j : s.jobs.values()) {
      if (j.status != 1 || j.id == exclude || town != 0 && s.towns.containsKey(town) && j.townId != town) continue;
      if (p.containsKey("partJobTypeId") && j.typeId != longp(p, "partJobTypeId", 0)) continue; // a type's stores
      if (cls != 0 && j.classId != cls && !String.valueOf(cls).equals(s.classes.get(j.classId)[1])) continue;
      if (tag != 0 && s.tags.containsKey(tag) && !j.tagIds.contains(tag)) continue;
      if (q != null && !q.isEmpty() && !j.title.contains(q) && !company(s, j).name.contains(q)) continue;
      if (areas != null && !areas.isEmpty() && !("," + areas.replaceAll("[\\[\\] ]", "") + ",").contains("," + j.areaId + ",")) continue;
      if (forms != null && !forms.isEmpty() && !forms.contains("99") && !("," + forms + ",").contains("," + j.clearingForm + ",")) continue;
      if (line != 0 && j.jobLineType != line || company != 0 && j.companyId != company) continue;
      if ("1".equals(p.get("excludeApplied")) && u != null && s.applyOf(u.id, j.id) != null) continue;
      out.add(j);
    }
    String sort = p.containsKey("sortRules") ? p.get("sortRules") : "1";
    double lat = num(p.getOrDefault("latitude", r.or("0", "lat", "latitude")));
    double lon = num(p.getOrDefault("longitude", r.or("0", "lon", "longitude")));
    if ("2".equals(sort)) out.sort(Comparator.comparingLong((Job j) -> j.createdAt).reversed());
    else if ("3".equals(sort)) out.sort(Comparator.comparingInt((Job j) -> j.salaryNum).reversed());
    else if ("4".equals(sort)) out.sort(Comparator.comparingDouble((Job j) -> km(lat, lon, j)));
    return out;
  }

  static Map<String, Object> page(State s, List<Job> js, Req r, Map<String, String> p) {
    List<Object> cards = new ArrayList<>();
    for (Job j : js) cards.add(card(s, j, r.user(), r));
    int pageNum = p.containsKey("callbackToken") && p.get("callbackToken").matches("\\d+")
        ? Integer.parseInt(p.get("callbackToken")) : intp(p, "pageNum", 1);
    return State.page(cards, pageNum, intp(p, "pageSize", 20));
  }

  static Company company(State s, Job j) {
    return s.companies.get(j.companyId);
  }

  static double km(double lat, double lon, Job j) {
    if (lat == 0 && lon == 0) return -1;
    double dLat = Math.toRadians(j.lat - lat), dLon = Math.toRadians(j.lon - lon);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(j.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static String distance(Req r, Job j) {
    double d = km(r.d(0, "lat", "latitude"), r.d(0, "lon", "lng", "longitude"), j);
    return d < 0 || j.jobLineType == 1 ? "" : d < 1 ? Math.round(d * 1000) + "m" : String.format("%.2fkm", d);
  }

  static List<Object> labels(State s, Job j) {
    List<Object> out = new ArrayList<>();
    for (Long t : j.tagIds) out.add(m("labelName", s.tags.get(t), "labelId", t));
    return out;
  }

  /** PracticeEntity (one internship). */
  static Map<String, Object> practice(State s, Job j, Req r) {
    List<Object> spots = new ArrayList<>();
    for (String b : j.brightSpots) spots.add(m("brightSpotName", b));
    return m("title", j.title, "logo", r.img("company/" + j.companyId + ".png"), "companyName", company(s, j).name,
        "industry", m("chinese", j.industry), "educationRequire", m("chinese", j.education), "workDays", m("chinese", j.workDays),
        "brightSpots", spots);
  }

  /** WorkEntity (a job card in any list). */
  static Map<String, Object> card(State s, Job j, User u, Req r) {
    Company c = company(s, j);
    Apply a = u == null ? null : s.applyOf(u.id, j.id);
    return m("partJobId", j.id, "title", j.title, "salary", j.salary, "companyName", c.name, "brandName", c.name,
        "companyLogo", c.logo, "addressDetail", j.address, "distance", distance(r, j), "jobLineType", j.jobLineType,
        "specialJobType", j.virtualOf != 0 ? 1 : 0, "listTag", 0, "objectType", 1, "classId", j.classId,
        "labelList", m("descLabels", labels(s, j)), "labels", labels(s, j), "entryCount", s.activeApplies(j.id),
        "latitude", j.lat, "longitude", j.lon, "personal", false,
        "partJobApplyId", a == null ? null : a.id, "jobFeeVO", j.templateId == 13 ? fee(r, j) : null);
  }

  static Map<String, Object> fee(Req r, Job j) {
    long now = System.currentTimeMillis();
    return m("rushStatus", 1, "rushStartTime", State.time(now - 86400000L), "rushEndTime", State.time(now + 86400000L),
        "feeRushPrice", String.valueOf(j.rushPrice), "feeJobDesc", State.list(m("image", r.img("fee/" + j.id + ".png"))), "remainTime", 86400);
  }

  /** WorkDetailEntity. */
  static Map<String, Object> detail(State s, Job j, User u, Req r) {
    Map<String, Object> out = card(s, j, u, r);
    Company c = company(s, j);
    Apply a = u == null ? null : s.applyOf(u.id, j.id);
    Long favId = u == null ? null : s.favourites.getOrDefault(u.id, new LinkedHashMap<>()).get(j.id);
    int taken = s.activeApplies(j.id);
    String button = a != null ? (a.payStatus == 20 ? "9" : "2") : j.status == 3 ? "3" : j.status == 4 ? "4" : j.typeId != 0 ? "1" : taken >= j.quota ? "7" : "6";
    out.putAll(m("jobDesc", j.desc, "jobDateDesc", j.jobDate, "jobTime", j.jobTime, "addressBuilding", j.address,
        "company", m("companyId", c.id, "name", c.name, "logo", c.logo, "organizationId", c.id, "companyUuid", "c" + c.id,
            "companyType", 1, "companyWhite", false),
        "template", m("templateId", j.templateId), "buttonStatus", button, "hasFavorite", favId != null,
        "partJobFavoriteId", favId, "jobTypeId", j.typeId != 0 ? j.typeId : j.classId, "channelId", 1, "jobCount", j.quota, "queueCount", Math.max(0, taken - j.quota),
        "entryCountDown", 0, "applyCountdown", 0, "contactWay", j.contactWay, "contactNo", a == null ? null : j.contactNo,
        "publishTown", m("townId", j.townId, "townName", s.towns.get(j.townId).name), "isOnlineJob", j.jobLineType == 1,
        "classification", m("classificationId", j.classId, "name", s.classes.get(j.classId)[0]),
        "shareUrl", r.base() + "h5/job/" + j.id, "shareDesc", j.title + " " + j.salary, "client_p_virtualJobId", j.virtualOf != 0 ? j.id : 0,
        "distance", m("distance", distance(r, j), "type", j.jobLineType == 1 ? 3 : 1), "heightRequire", "不限",
        "sexRequire", m("key", String.valueOf(j.sexRequire), "value", j.sexRequire == 0 ? "男女不限" : j.sexRequire == 1 ? "限男生" : "限女生")));
    return out;
  }

  static Map<String, Object> header(State s, Req r) {
    long town = r.l(1, "townId", "actualTownId");
    Town t = s.towns.getOrDefault(town, s.towns.get(1L));
    List<Object> areas = new ArrayList<>(), cls = new ArrayList<>();
    for (Map.Entry<Long, String> e : t.areas.entrySet()) areas.add(m("areaId", e.getKey(), "areaName", e.getValue()));
    for (Map.Entry<Long, String[]> e : s.classes.entrySet()) {
      if (!"0".equals(e.getValue()[1])) continue;
      List<Object> sub = new ArrayList<>();
      for (Map.Entry<Long, String[]> c : s.classes.entrySet()) {
        if (c.getValue()[1].equals(String.valueOf(e.getKey()))) sub.add(m("classificationId", c.getKey(), "name", c.getValue()[0], "classLevel", 2));
      }
      cls.add(m("classificationId", e.getKey(), "name", e.getValue()[0], "classLevel", 1, "secondClassifications", sub));
    }
    return m("areas", areas, "classifications", cls,
        "clearingForms", kv("99", "不限", "1", "日结", "2", "周结", "3", "月结", "4", "完工结"),
        "sortRules", kv("1", "综合排序", "2", "最新发布", "3", "薪资最高", "4", "离我最近"));
  }

  private static List<Object> kv(String... pairs) {
    List<Object> out = new ArrayList<>();
    for (int i = 0; i < pairs.length; i += 2) out.add(m("key", pairs[i], "value", pairs[i + 1]));
    return out;
  }

  /** Jump entities (banners, icons, inserted rows) pointing at the newest jobs of the town. */
  static List<Map<String, Object>> banners(State s, Req r, Map<String, String> p) {
    List<Map<String, Object>> out = new ArrayList<>();
    List<Job> js = filter(s, r, p);
    js.sort(Comparator.comparingLong((Job j) -> j.createdAt).reversed());
    for (Job j : js) if (out.size() < 3) out.add(jump(r, j, out.size()));
    return out;
  }

  static Map<String, Object> jump(Req r, Job j, int idx) {
    return m("resourceId", j.id, "title", j.title, "subTitle", j.salary, "jobTitle", j.title, "salary", j.salary,
        "image", r.img("job/" + j.id + ".png"), "jumpKey", "PARTJOB_DETAIL", "businessId", j.id,
        "businessType", 1, "partJobId", j.id, "param", State.param("partJobId", j.id), "location", idx, "resourceLocation", idx);
  }

  // ---- applying ----

  static List<Long> jobIds(Req r) {
    List<Long> ids = r.ids("partJobIds");
    if (ids.isEmpty()) ids = r.ids("partJobId");
    if (ids.isEmpty()) throw new ApiError(4001, "请选择岗位");
    return ids;
  }

  static Job job(State s, Req r) {
    Job j = s.jobs.get(r.l(0, "partJobId", "id", "businessId"));
    if (j == null) throw new ApiError(4001, "岗位不存在");
    return j;
  }

  static void check(State s, User u, Job j) {
    if (j == null) throw new ApiError(4001, "岗位不存在");
    long now = System.currentTimeMillis();
    int cancels = 0;
    for (Apply a : s.applies.values()) if (a.userId == u.id && a.status == 120 && now - a.createdAt < 86400000L) cancels++;
    if (cancels >= 3) throw new ApiError(4009, "24小时内取消报名过多，暂时无法报名", State.time(now + 86400000L));
    if (s.applyOf(u.id, j.id) != null) throw new ApiError(4001, "你已报名该岗位");
    if (j.status != 1) throw new ApiError(4001, "该岗位已结束");
  }

  static Apply apply(State s, User u, Job j, Req r) {
    check(s, u, j);
    long now = System.currentTimeMillis();
    int recent = 0;
    for (Apply a : s.applies.values()) if (a.userId == u.id && now - a.createdAt < 60000L && a.createdAt > u.warnLiftedAt) recent++;
    if (recent >= s.applyBurstLimit) throw new ApiError(5010, "报名过于频繁，请稍后再试");
    Apply a = new Apply();
    a.id = s.nextId();
    a.userId = u.id;
    a.jobId = j.id;
    a.createdAt = now;
    a.remark = r.s("userRemark");
    if (j.templateId == 13) {
      a.payStatus = 20;
      a.secondStatus = 23;
    }
    s.applies.put(a.id, a);
    if (s.activeApplies(j.id) > j.quota) a.secondStatus = 25; // queued: past the number hired
    s.record(a, "报名成功");
    s.message(u.id, 1, "报名成功", "你已成功报名「" + j.title + "」，请等待商家录取");
    return a;
  }

  private static User fastUser(State s, Req r) {
    String mobile = AccountRoutes.mobile(r);
    if (!s.useCode(mobile, r.s("verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
    User u = s.userByMobile(mobile);
    return u != null ? u : s.newUser(mobile);
  }

  /** ApplyResponseParam: the profile fields as UserInfoItem {keyName, keyShow = the apply form asks for it}. */
  static Map<String, Object> verifyInfo(State s, User u) {
    String sex = u.sex == null ? "" : "MALE".equals(u.sex) || "男".equals(u.sex) || "1".equals(u.sex) ? "1"
        : "FEMALE".equals(u.sex) || "女".equals(u.sex) || "2".equals(u.sex) ? "2" : "";
    return m("userName", item(u.name, u.name == null), "userSex", item(sex, sex.isEmpty()), "userBirthDay", item(u.birthday, u.birthday == null),
        "userEducation", item(u.education, false), "userPhotos", item(null, false), "userImages", AccountRoutes.photos(s, u),
        "hasRemuse", AccountRoutes.completion(u) == 100, "remindAddResume", String.valueOf(AccountRoutes.completion(u) < 100),
        "authApply", 0, "userAuthenticate", false);
  }

  static Map<String, Object> item(String value, boolean show) {
    return m("keyName", value == null ? "" : value, "keyShow", show);
  }

  static Map<String, Object> applyParam(State s, User u, Apply a) {
    Map<String, Object> out = verifyInfo(s, u);
    Job j = s.jobs.get(a.jobId);
    out.putAll(m("partJobApplyId", a.id, "contactNo", j.contactNo, "contactWay", j.contactWay, "secondStatus", a.secondStatus,
        "tips", "报名成功", "remainingApplyCount", Math.max(0, 10 - todayApplies(s, u))));
    return out;
  }

  static int countApplies(State s, User u) {
    int n = 0;
    for (Apply a : s.applies.values()) if (a.userId == u.id) n++;
    return n;
  }

  static int todayApplies(State s, User u) {
    int n = 0;
    for (Apply a : s.applies.values()) if (a.userId == u.id && State.day(a.createdAt).equals(State.today())) n++;
    return n;
  }

  static Apply mine(State s, Req r) {
    User u = r.me();
    Apply a = s.applies.get(r.l(0, "partJobApplyId", "applyId", "partJobApplyIds"));
    if (a == null && r.s("partJobId") != null) a = s.applyOf(u.id, r.l(0, "partJobId"));
    if (a == null || a.userId != u.id) throw new ApiError(4001, "报名记录不存在");
    return a;
  }

  static String statusName(Apply a) {
    switch (a.status) {
      case 30:
        return a.secondStatus == 23 ? "待支付" : "已报名";
      case 50:
        return "已录取";
      case 100:
        return "已完成";
      case 120:
        return "已取消";
      default:
        return "已结束";
    }
  }

  static Map<String, Object> signBean(State s, Apply a) {
    Job j = s.jobs.get(a.jobId);
    Company c = company(s, j);
    return m("partJobApplyId", a.id, "partJobId", j.id, "title", j.title, "salary", j.salary, "companyName", c.name,
        "companyLogo", c.logo, "status", a.status, "secondStatus", a.secondStatus, "statusName", statusName(a), "createTime", State.time(a.createdAt),
        "addressDetail", j.address, "complaintStatus", a.complaintId == 0 ? 0 : s.complaints.get(a.complaintId).status,
        "userRemark", a.remark, "jobLineType", j.jobLineType);
  }

  /** SignDetailBean (application detail with records). */
  static Map<String, Object> signDetail(State s, Apply a) {
    Job j = s.jobs.get(a.jobId);
    Company c = company(s, j);
    Complaint comp = s.complaints.get(a.complaintId);
    boolean contact = a.status == 50 || a.status == 100 || a.status == 30 && a.secondStatus != 23 && a.secondStatus != 25;
    return m("partJobApplyId", a.id, "partJobId", j.id, "status", a.status, "secondStatus", a.secondStatus,
        "statusExplain", statusName(a), "autoAdmit", false, "userRemark", a.remark, "isOnlineJob", j.jobLineType == 1,
        "partJob", m("partJobId", j.id, "partJobTitle", j.title, "title", j.title, "partJobLogo", c.logo, "salary", j.salary,
            "newJobStandTime", j.jobDate + " " + j.jobTime, "addressDetail", j.address),
        "company", m("companyId", c.id, "name", c.name, "logo", c.logo),
        "partJobContactNo", contact ? j.contactNo : null, "partJobContactWay", j.contactWay,
        "applyRecords", new ArrayList<>(a.records),
        "userApplyOrderVO", a.payStatus == 0 ? null : m("price", String.valueOf(j.rushPrice), "payStatus", a.payStatus,
            "payTime", a.payStatus == 30 ? State.time(a.paidAt) : null, "remianTimes", a.payStatus == 20 ? Math.max(0, 1800 - (System.currentTimeMillis() - a.createdAt) / 1000) : 0),
        "complaintId", a.complaintId == 0 ? null : a.complaintId, "complaintStatus", comp == null ? 0 : comp.status,
        "showWinner", a.status >= 50, "sort", s.activeApplies(j.id, a.id) - j.quota, "completeTime", a.status == 100 ? State.time(System.currentTimeMillis()) : null);
  }

  static Map<String, Object> complaint(Complaint c) {
    return m("complaintId", c.id, "status", c.status, "classification", c.classification, "content", c.content,
        "contact", c.contact, "images", c.images, "prompt", c.status == 0 ? "投诉已提交，客服将在24小时内处理" : "投诉已处理");
  }
}
