// A stand-in for the app's backend server: small paid tasks, their claims and raise tickets.
package stubs.backend;

import java.util.*;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/** Task lists, detail, claim, submit with uploads, status, income, tickets, third-party (HM) tasks. */
final class TaskRoutes {
  private TaskRoutes() {
  }

  /** By the app's category: 0 screenshot, 1 mini-program trial, 2 questionnaire, 3 reading. */
  static final String[] CATEGORY = {"截图任务", "试玩任务", "问卷任务", "阅读任务"};

  static void register(BackendServer b, State s) {
    b.on("taskCenter/foreClassify/getTab", r -> {
      List<Object> out = new ArrayList<>();
      out.add(m("foreClassifyId", 0, "name", "推荐"));
      for (int c = 0; c < CATEGORY.length; c++) out.add(m("foreClassifyId", 0, "classifyId", c, "category", c, "name", CATEGORY[c]));
      return out;
    });
    b.on("taskCenter/taskUserApp/newest/task/list", r -> {
      int cat = r.i(0, "category"); // 0 = all
      List<Object> out = new ArrayList<>();
      for (Task t : sorted(s, r)) {
        if (t.exclusive || !open(t) || cat != 0 && t.category != cat || !classified(t, r.i(-1, "classifyId"))) continue;
        out.add(bean(s, t, r.user()));
      }
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize"));
    });
    b.on("taskCenter/taskUserApp/newest/exclusive/task/list", r -> {
      List<Object> out = new ArrayList<>();
      for (Task t : s.tasks.values()) if (t.exclusive && open(t)) out.add(bean(s, t, r.user()));
      return out;
    });
    // Next tasks of a category the user has not claimed, with their questions (QuestionnaireDetailBean).
    b.on("taskCenter/taskUserApp/newest/task/get", r -> {
      User u = r.user();
      List<Object> out = new ArrayList<>();
      for (Task t : s.tasks.values()) {
        TaskApply ta = u == null ? null : current(s, u, t);
        if (t.category != r.i(2, "category") || !open(t) || ta != null && ta.status != 10) continue;
        Map<String, Object> row = bean(s, t, u);
        row.put("questions", t.questions);
        out.add(row);
      }
      return m("results", out);
    });
    b.on("taskCenter/taskUserApp/recommend", r -> {
      long exclude = r.l(0, "taskBaseId");
      List<Object> out = new ArrayList<>();
      for (Task t : s.tasks.values()) if (t.id != exclude && !t.exclusive && open(t)) out.add(bean(s, t, r.user()));
      return State.page(out, r.i(1, "pageNum"), r.i(10, "pageSize"));
    });
    b.on("taskCenter/taskUserApp/newest/v2/task/home", r -> {
      User u = r.user();
      Map<String, Object> out = m("order", new int[]{1, 2, 3, 4}, "broadcasts", broadcasts(s),
          "todayMoney", u == null ? 0 : income(s, u, true), "sumMoney", u == null ? 0 : income(s, u, false),
          "allMoney", u == null ? 0 : State.round2(u.money), "money", u == null ? 0 : State.round2(u.money),
          "ticketIng", u == null ? 0 : usable(s, u, 0).size(), "orienteerMaxIncrease", "20%", "orienteerTackCount", 1);
      String[] keys = {"commit", "play", "question", "read"};
      for (int c = 0; c < keys.length; c++) {
        List<Object> ts = new ArrayList<>();
        for (Task t : s.tasks.values()) if (t.category == c && !t.exclusive && open(t)) ts.add(bean(s, t, u));
        out.put(keys[c], m("tasks", ts, "jump", m("title", CATEGORY[c], "subTitle", ts.size() + "个任务", "jumpKey", "TASK_LIST", "param", State.param("category", c))));
        if (c <= 1) out.put(c == 0 ? "countCommit" : "countPlay", ts.size());
      }
      return out;
    });
    b.on("taskCenter/taskUserApp/detail", r -> {
      Task t = task(s, r);
      User u = r.user();
      TaskApply ta = u == null ? null : current(s, u, t);
      Map<String, Object> out = bean(s, t, u);
      out.putAll(m("taskDesc", t.desc, "remark", "请按要求完成，审核通过后奖励到账", "steps", steps(t), "condition", steps(t),
          "taskStep", t.steps, "questions", t.questions, "tips", tips(t), "shareSwitch", true,
          "shareUrl", r.base() + "h5/task/" + t.id, "externalUrl", t.category == 3 ? r.base() + "h5/article/" + t.id : null,
          "playTime", t.readSeconds, "midAppId", t.miniAppId, "appletName", t.miniAppId == null ? null : t.name,
          "auditType", 1, "auditTypeChar", "人工审核", "statusName", ta == null ? "未领取" : status(ta),
          "canReceiveTickets", u != null && !hasTaskTicket(s, u, t) ? "1" : "0"));
      return out;
    });
    b.on("taskCenter/taskUserApp/taskTicketList", r -> {
      User u = r.me();
      Task t = task(s, r);
      List<Object> out = new ArrayList<>();
      out.add(m("ticketDetailId", -1, "ticketName", "不使用加薪券", "useStatus", true)); // row 0: claim without a ticket
      for (Ticket k : usable(s, u, t.id)) out.add(ticket(k, t));
      return out;
    });
    b.on("ticketsCenter/app/user/ticket/currentTask/receive", r -> {
      User u = r.me();
      Task t = task(s, r);
      List<Object> out = new ArrayList<>();
      if (!hasTaskTicket(s, u, t)) {
        Ticket k = s.grantTicket(u, t.id, t.name + "加薪券", 20);
        out.add(m("detailId", k.id, "ticketName", k.name, "increase", k.increase));
      }
      return out;
    });

    b.on("taskCenter/taskApplyUserApp/add", r -> {
      User u = r.me();
      Task t = task(s, r);
      TaskApply cur = current(s, u, t);
      if (cur != null && (cur.status == 30 || cur.status == 50)) throw new ApiError(4060, "你已领取该任务");
      if (cur != null && cur.status == 100) throw new ApiError(4060, "你已完成该任务");
      int open = 0;
      for (TaskApply a : s.taskApplies.values()) if (a.userId == u.id && a.status == 30) open++;
      if (open >= 5) throw new ApiError(4061, "进行中的任务过多，请先提交");
      TaskApply ta = claim(s, u, t);
      Ticket k = s.tickets.get(r.l(0, "ticketDetailId", "ticketId"));
      if (k != null && k.userId == u.id && k.status == 0 && (k.taskId == 0 || k.taskId == t.id)) {
        k.status = 1;
        k.usedAt = System.currentTimeMillis();
        ta.ticketId = k.id;
      }
      if (r.s("answerJson") != null) submit(s, ta, r.s("answerJson"));
      return m("taskApplyId", ta.id, "useStatus", ta.ticketId != 0);
    });
    b.on("taskCenter/taskApplyUserApp/addResult", r -> {
      TaskApply ta = mine(s, r);
      if (ta.status != 30 && ta.status != 20) throw new ApiError(4001, "当前状态不能提交");
      String cond = r.s("condition");
      if (cond == null) throw new ApiError(4001, "请完成任务步骤后提交");
      submit(s, ta, cond);
      Task t = s.tasks.get(ta.taskId);
      return m("content", "提交成功，预计" + t.auditSeconds / 3600 + "小时内审核", "canShare", true,
          "shareUrl", r.base() + "h5/task/" + t.id, "shareTitle", t.name, "shareContent", "一起来做任务赚钱",
          "auditSecond", t.auditSeconds, "upperLimit", 3);
    });
    b.on("taskCenter/taskApplyUserApp/update/result", r -> {
      User u = r.me();
      TaskApply last = null;
      for (TaskApply a : s.taskApplies.values()) if (a.userId == u.id && a.status == 50 && (last == null || a.submittedAt >= last.submittedAt)) last = a;
      if (r.s("taskApplyId") != null) last = mine(s, r);
      if (last == null || last.status != 50) throw new ApiError(4001, "没有可编辑的提交");
      last.condition = r.or(last.condition, "content", "condition");
      return null;
    });
    b.on("taskCenter/taskApplyUserApp/detail", r -> {
      TaskApply ta = mine(s, r);
      Task t = s.tasks.get(ta.taskId);
      long now = System.currentTimeMillis();
      return m("taskApplyId", ta.id, "taskBaseId", t.id, "name", t.name, "taskName", t.name, "logoUrl", t.logo,
          "price", String.valueOf(t.price), "quantity", t.quantity, "status", ta.status, "statusName", status(ta), "taskStatus", t.status,
          "statusDesc", ta.reason != null ? ta.reason : ta.status == 30 ? "请在${submitCountdown}内提交任务" : ta.status == 50 ? "预计${countdown}内完成审核" : status(ta), "taskDesc", t.desc, "payType", t.payType, "score", "0", "applyCnt", t.quantity - t.remain,
          "submitCountdown", ta.status == 30 ? Math.max(0, (ta.createdAt + t.submitSeconds * 1000L - now) / 1000) : 0,
          "auditCountdown", ta.status == 50 ? Math.max(0, (ta.submittedAt + t.auditSeconds * 1000L - now) / 1000) : 0,
          "appealCountdown", ta.status == 20 ? 86400 : 0, "reApply", ta.status == 10, "reCommit", ta.status == 20,
          "condition", steps(t), "step", steps(t), "taskResults", results(ta), "tips", "提交后请耐心等待审核",
          "shareSwitch", true, "shareUrl", r.base() + "h5/task/" + t.id,
          "ticketShareVO", m("shareUrl", r.base() + "h5/task/" + t.id, "shareTitle", t.name, "upperLimit", 3, "receiveNumber", 0));
    });
    b.on("taskCenter/taskApplyUserApp/check/miniApp/task", r -> {
      User u = r.me();
      Task t = task(s, r);
      TaskApply ta = current(s, u, t);
      if (ta == null || ta.status == 10) ta = claim(s, u, t);
      // success = the trial is recorded (the mini program reports it); otherwise the app opens the mini program
      if (ta.status != 50 && ta.status != 100) throw new ApiError(4001, "请先完成试玩");
      return null;
    });
    b.on("taskCenter/taskApplyUserApp/finish/miniApp/task", r -> {
      User u = r.me();
      TaskApply ta = r.s("taskApplyId") != null ? mine(s, r) : current(s, u, task(s, r));
      if (ta == null || ta.status != 30) throw new ApiError(4001, "请先领取任务");
      Task t = s.tasks.get(ta.taskId);
      if (t.readSeconds > 0 && System.currentTimeMillis() - ta.createdAt < t.readSeconds * 1000L - 1000) {
        throw new ApiError(4001, "阅读时间不足");
      }
      submit(s, ta, r.or("{}", "condition"));
      s.auditTask(ta.id, true);
      return null;
    });
    b.on("taskCenter/taskApplyUserApp/cancel/task", r -> {
      User u = r.me();
      TaskApply ta = r.s("taskApplyId") != null ? mine(s, r) : current(s, u, task(s, r));
      if (ta == null || ta.status != 30) throw new ApiError(4001, "没有进行中的任务");
      ta.status = 10;
      s.tasks.get(ta.taskId).remain++;
      return null;
    });
    b.on("taskCenter/taskApplyUserApp/newest/list", r -> {
      User u = r.me();
      int type = r.i(0, "listType");
      List<Object> out = new ArrayList<>();
      for (TaskApply a : applies(s, u)) {
        if (type == 1 && a.status != 30 || type == 2 && a.status != 50 || type == 3 && a.status != 100 && a.status != 20 && a.status != 10) continue;
        out.add(applyBean(s, a));
      }
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize"));
    });
    b.on("taskCenter/taskApplyUserApp/newest/today/list", r -> {
      User u = r.me();
      List<Object> out = new ArrayList<>();
      for (TaskApply a : applies(s, u)) if (State.day(a.createdAt).equals(State.today())) out.add(applyBean(s, a));
      double today = income(s, u, true);
      return m("money", today, "showText", today == 0, "text", today == 0 ? "今天还没有到账的任务收入" : "今日已到账" + today + "元",
          "todayTask", State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize")));
    });
    b.on("resourceCenter/userApp/resource/business/answer/resource/promotion", r -> {
      for (Task t : s.tasks.values()) {
        if (t.category != 2 && open(t)) return m("title", t.name, "subTitle", t.price + "元", "image", t.logo,
            "jumpKey", "TASK_DETAIL", "businessId", t.id, "param", State.param("taskBaseId", t.id));
      }
      return null;
    });

    // ---- tickets ----
    b.on("ticketsCenter/app/user/ticket/list", r -> {
      User u = r.me();
      int status = r.i(0, "status", "type");
      List<Object> out = new ArrayList<>();
      for (Ticket k : s.tickets.values()) if (k.userId == u.id && state(k) == status) out.add(ticket(k, null));
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize"));
    });
    b.on("ticketsCenter/app/user/ticket/exchange", r -> {
      User u = r.me();
      String code = r.or("", "ticketKey", "code", "exchangeCode").trim().toUpperCase();
      Object[] tpl = s.ticketCodes.get(code);
      if (tpl == null) throw new ApiError(4001, "兑换码无效");
      String usedKey = "exchanged:" + u.id + ":" + code;
      if (s.misc.containsKey(usedKey)) throw new ApiError(4001, "该兑换码已使用");
      s.misc.put(usedKey, true);
      return detail(s.grantTicket(u, 0, (String) tpl[0], (Integer) tpl[1]));
    });
    b.on("ticketsCenter/app/user/ticket/orienteer/query", r -> {
      User u = r.me();
      boolean got = s.misc.containsKey("orienteer:" + u.id + ":" + State.today());
      List<Object> ds = new ArrayList<>();
      if (!got) ds.add(m("ticketId", 1, "ticketName", "定向加薪券", "taskDetail", "任意任务可用", "increase", 20, "hasLimit", 1, "moneyLimit", 5.0, "name", "定向加薪券"));
      return m("newUser", JobRoutes.countApplies(s, u) == 0, "count", ds.size(), "ticketDetails", ds);
    });
    b.on("ticketsCenter/app/user/ticket/orienteer/receive", r -> {
      User u = r.me();
      String key = "orienteer:" + u.id + ":" + State.today();
      if (s.misc.containsKey(key)) throw new ApiError(4001, "今日已领取");
      s.misc.put(key, true);
      List<Object> out = new ArrayList<>();
      out.add(detail(s.grantTicket(u, 0, "定向加薪券", 20)));
      return out;
    });

    // ---- daily Alipay red packet ----
    b.on("thirdCenter/zfbRed/getByToken", r -> {
      User u = r.me();
      String word = "红包" + Long.toString(Math.abs((u.id + State.today()).hashCode()) % 100000000L);
      return m("zfbRedBagWord", word, "openZfbUrl", "alipays://platformapi/startapp?appId=20000001",
          "wechatOpenZfbUrl", r.base() + "h5/zfb?word=" + word, "zfbGuideList", new ArrayList<>());
    });
    b.on("integralCenter/app/day/task/finish", r -> {
      User u = r.me();
      String key = "dayTask:" + u.id + ":" + r.or("zfb", "type", "taskType") + ":" + State.today();
      if (s.misc.containsKey(key)) throw new ApiError(4001, "今日已完成");
      s.misc.put(key, true);
      s.addCoins(u, 10, "支付宝红包任务");
      return m("coin", 10);
    });

    // ---- CPA trials ----
    b.on("taskThird/yyt/cpa/userInfo", r -> {
      User u = r.me();
      return m("accountId", (int) u.id, "userId", (int) u.id, "cuid", State.md5("cuid" + u.id).substring(0, 16));
    });
    b.on("taskThird/yyt/cpa/record/end", r -> {
      User u = r.me();
      List<Object> out = new ArrayList<>();
      for (TaskApply a : applies(s, u)) {
        Task t = s.tasks.get(a.taskId);
        if (t.category == 1 && a.status == 100) out.add(m("id", (int) a.id, "adid", String.valueOf(t.id), "adname", t.name,
            "adtype", 1, "logo", t.logo, "price", a.paid, "userId", (int) u.id, "accountId", (int) u.id));
      }
      return out;
    });

    // ---- third-party (HM) tasks ----
    b.on("taskCenter/userApp/thirdTask/detail|taskCenter/userApp/thirdTask/apply/detail", r -> {
      User u = r.user();
      TaskApply ta = r.s("taskApplyId") != null ? mine(s, r) : null;
      Task t = ta != null ? s.tasks.get(ta.taskId) : task(s, r);
      if (ta == null && u != null) ta = current(s, u, t);
      return hm(t, ta);
    });
    b.on("taskCenter/userApp/thirdTask/claim", r -> {
      User u = r.me();
      Task t = task(s, r);
      TaskApply cur = current(s, u, t);
      if (cur != null && cur.status != 10) throw new ApiError(4060, "你已领取该任务");
      return m("taskApplyId", claim(s, u, t).id);
    });
    b.on("taskCenter/userApp/thirdTask/submit", r -> {
      User u = r.me();
      TaskApply ta = r.s("taskApplyId") != null ? mine(s, r) : current(s, u, task(s, r));
      if (ta == null || ta.status != 30) throw new ApiError(4001, "请先领取任务");
      submit(s, ta, r.or(BackendServer.GSON.toJson(r.params), "submitValue", "condition", "form"));
      return null;
    });
  }

  static List<Task> sorted(State s, Req r) {
    List<Task> ts = new ArrayList<>(s.tasks.values());
    int sort = r.i(0, "sortType");
    if (sort == 1) ts.sort(Comparator.comparingDouble((Task t) -> t.price).reversed());
    else if (sort == 2) ts.sort(Comparator.comparingLong((Task t) -> t.id).reversed());
    return ts;
  }

  /**
   * The classify rule of the task lists and of the sign-in centre's "完成任务" count: a classifyId is a task category, or
   * 5, the small tasks (asked by the default small-task group), which holds the four categories; -1 (none asked) is all.
   */
  static boolean classified(Task t, int classifyId) {
    return classifyId < 0 || classifyId == 5 || t.category == classifyId;
  }

  /** On sale with some left. */
  static boolean open(Task t) {
    return t.status == 0 && t.remain > 0;
  }

  static Task task(State s, Req r) {
    Task t = s.tasks.get(r.l(0, "taskBaseId", "taskId", "id"));
    if (t == null) throw new ApiError(4001, "任务不存在");
    return t;
  }

  static TaskApply mine(State s, Req r) {
    User u = r.me();
    TaskApply ta = s.taskApplies.get(r.l(0, "taskApplyId", "applyId"));
    if (ta == null || ta.userId != u.id) throw new ApiError(4001, "任务记录不存在");
    return ta;
  }

  static TaskApply current(State s, User u, Task t) {
    TaskApply last = null;
    for (TaskApply a : s.taskApplies.values()) if (a.userId == u.id && a.taskId == t.id) last = a;
    return last;
  }

  static TaskApply claim(State s, User u, Task t) {
    if (t.status != 0) throw new ApiError(4001, t.status == 1 ? "任务暂停中" : "任务已下线");
    if (t.remain <= 0) throw new ApiError(4061, "任务已被领完");
    TaskApply ta = new TaskApply();
    ta.id = s.nextId();
    ta.userId = u.id;
    ta.taskId = t.id;
    ta.createdAt = System.currentTimeMillis();
    t.remain--;
    s.taskApplies.put(ta.id, ta);
    return ta;
  }

  static void submit(State s, TaskApply ta, String condition) {
    ta.condition = condition;
    ta.status = 50;
    ta.reason = null;
    ta.submittedAt = System.currentTimeMillis();
  }

  static List<TaskApply> applies(State s, User u) {
    List<TaskApply> out = new ArrayList<>();
    for (TaskApply a : s.taskApplies.values()) if (a.userId == u.id) out.add(0, a);
    return out;
  }

  static double income(State s, User u, boolean today) {
    double sum = 0;
    for (TaskApply a : s.taskApplies.values()) {
      if (a.userId == u.id && a.status == 100 && (!today || State.day(a.submittedAt).equals(State.today()))) sum += a.paid;
    }
    return State.round2(sum);
  }

  static String status(TaskApply a) {
    switch (a.status) {
      case 30:
        return "待提交";
      case 50:
        return "审核中";
      case 100:
        return "已通过";
      case 20:
        return "未通过";
      default:
        return "已放弃";
    }
  }

  /** TaskBean for lists, with the user's claim merged in. */
  static Map<String, Object> bean(State s, Task t, User u) {
    TaskApply ta = u == null ? null : current(s, u, t);
    long now = System.currentTimeMillis();
    return m("taskBaseId", t.id, "name", t.name, "taskName", t.name, "logoUrl", t.logo, "logo", t.logo,
        "price", String.valueOf(t.price), "quantity", t.quantity, "remain", t.remain, "category", t.category,
        "payType", t.payType, "score", "0", "description", t.desc, "applyCnt", t.quantity - t.remain,
        "miniAppId", t.miniAppId, "miniProgramId", t.miniAppId, "jumpType", t.miniAppId == null ? 1 : 2, "duration", t.readSeconds,
        "salaryDesc", t.price + "元/单", "classify", m("taskClassifyId", t.category, "name", CATEGORY[t.category], "logo", t.logo),
        "taskApplyId", ta == null ? 0 : ta.id, "applyStatus", ta == null ? 0 : ta.status, "status", ta == null ? 0 : ta.status,
        "appealStatus", 0, "finish", ta != null && ta.status == 100,
        "remainSubmitTime", ta != null && ta.status == 30 ? Math.max(0, (ta.createdAt + t.submitSeconds * 1000L - now) / 1000) : 0,
        "ticketNumber", u == null ? 0 : usable(s, u, t.id).size(), "ticketMoney", ta == null ? 0.0 : State.raise(t, s.tickets.get(ta.ticketId)),
        "morrowTicket", m("canReceive", false, "increase", "10%"));
  }

  static Map<String, Object> applyBean(State s, TaskApply a) {
    Task t = s.tasks.get(a.taskId);
    Map<String, Object> out = bean(s, t, s.users.get(a.userId));
    long now = System.currentTimeMillis();
    out.putAll(m("taskApplyId", a.id, "applyStatus", a.status, "status", a.status, "price", String.valueOf(a.paid > 0 ? a.paid : t.price),
        "auditCountdown", a.status == 50 ? Math.max(0, (a.submittedAt + t.auditSeconds * 1000L - now) / 1000) : 0,
        "submitCountdown", a.status == 30 ? Math.max(0, (a.createdAt + t.submitSeconds * 1000L - now) / 1000) : 0,
        "remindTime", a.createdAt));
    return out;
  }

  static List<Map<String, Object>> steps(Task t) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Map<String, Object> st : t.steps) out.add(m("title", st.get("title"), "type", st.get("type"), "content", text(st), "imgList", new ArrayList<>()));
    return out;
  }

  static List<Object> tips(Task t) {
    List<Object> out = new ArrayList<>();
    out.add(m("title", CATEGORY[t.category]));
    out.add(m("title", (t.auditSeconds / 3600) + "小时审核"));
    return out;
  }

  /** A step's text: the values of its content rows. */
  static String text(Map<String, Object> st) {
    StringBuilder b = new StringBuilder();
    for (Object row : (List<?>) st.get("content")) b.append(((Map<?, ?>) row).get("value"));
    return b.toString();
  }

  /** The submitted condition JSON, echoed back as TaskStepBean rows (title, type, content, imgList). */
  static List<Object> results(TaskApply ta) {
    List<Object> out = new ArrayList<>();
    Object parsed;
    try {
      parsed = ta.condition == null ? null : BackendServer.GSON.fromJson(ta.condition, Object.class);
    } catch (RuntimeException e) {
      parsed = ta.condition;
    }
    for (Object o : parsed instanceof List ? (List<?>) parsed : State.list(parsed)) {
      if (o == null) continue;
      Map<?, ?> row = o instanceof Map ? (Map<?, ?>) o : m("content", o);
      Object c = row.get("content"), imgs = row.get("imgList"), type = row.get("type");
      out.add(m("title", String.valueOf(row.containsKey("title") ? row.get("title") : "提交内容"),
          "type", type instanceof Number ? ((Number) type).intValue() : 1,
          "content", c instanceof String ? c : c == null ? "" : BackendServer.GSON.toJson(c),
          "imgList", imgs instanceof List ? imgs : new ArrayList<>()));
    }
    return out;
  }

  static List<String> broadcasts(State s) {
    List<String> out = new ArrayList<>();
    for (TaskApply a : s.taskApplies.values()) {
      if (a.status == 100 && out.size() < 5) {
        String mobile = s.users.containsKey(a.userId) ? s.users.get(a.userId).mobile : "1**********";
        out.add(mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) + " 完成任务获得" + a.paid + "元");
      }
    }
    return out;
  }

  static int state(Ticket k) {
    return k.status == 1 ? 1 : k.end < System.currentTimeMillis() ? 2 : 0;
  }

  static List<Ticket> usable(State s, User u, long taskId) {
    List<Ticket> out = new ArrayList<>();
    for (Ticket k : s.tickets.values()) if (k.userId == u.id && state(k) == 0 && (taskId == 0 || k.taskId == 0 || k.taskId == taskId)) out.add(k);
    return out;
  }

  static boolean hasTaskTicket(State s, User u, Task t) {
    for (Ticket k : s.tickets.values()) if (k.userId == u.id && k.taskId == t.id) return true;
    return false;
  }

  /** TicketBean; money: the yuan that it adds to the task t (null without a task). */
  static Map<String, Object> ticket(Ticket k, Task t) {
    int st = state(k);
    return m("ticketDetailId", (int) k.id, "ticketName", k.name, "taskId", k.taskId, "money", t == null ? null : String.valueOf(State.raise(t, k)),
        "multiple", String.valueOf(k.increase), "maxMoney", String.valueOf(k.moneyLimit), "hasLimit", true,
        "startTime", State.time(k.start), "endTime", State.time(k.end), "scope", k.taskId == 0 ? "全部任务可用" : "指定任务可用",
        "available", st == 0, "useStatus", st == 0, "useTime", k.usedAt == 0 ? null : State.time(k.usedAt),
        "ticketType", k.taskId == 0 ? 1 : 2, "ticketTag", k.taskId == 0 ? "通用" : "专属", "failReason", st == 2 ? "已过期" : null);
  }

  /** TicketDetailBean. */
  static Map<String, Object> detail(Ticket k) {
    return m("id", (int) k.id, "ticketId", (int) k.id, "userId", (int) k.userId, "accountId", (int) k.userId, "name", k.name,
        "ticketName", k.name, "increase", k.increase, "money", (double) k.increase, "moneyLimit", k.moneyLimit, "hasLimit", 1,
        "status", state(k), "expired", state(k) == 2 ? 1 : 0, "taskId", (int) k.taskId, "taskScope", k.taskId == 0 ? 0 : 1,
        "ticketStartTime", State.time(k.start), "ticketEndTime", State.time(k.end), "createTime", State.time(k.start),
        "taskDetail", k.taskId == 0 ? "全部任务可用" : "指定任务可用");
  }

  /** HMTaskDetailBean: status digits "0" to submit, "1" in review, "3" finished, "4" failed, "5" given up. */
  static Map<String, Object> hm(Task t, TaskApply ta) {
    List<Object> step = new ArrayList<>();
    int i = 0;
    for (Map<String, Object> st : t.steps) {
      String type = Integer.valueOf(2).equals(st.get("type")) ? "IMG" : "TEXT";
      step.add(m("form", m("id", String.valueOf(++i), "type", type, "label", st.get("title"), "value", text(st)),
          "title", st.get("title"), "content", text(st), "image", t.logo, "type", type));
    }
    String status = ta == null ? null : ta.status == 30 ? "0" : ta.status == 50 ? "1" : ta.status == 100 ? "3" : ta.status == 20 ? "4" : "5";
    long now = System.currentTimeMillis();
    return m("taskId", t.id, "taskBaseId", t.id, "title", t.name, "name", t.name, "price", String.valueOf(t.price), "logo", t.logo,
        "money", String.valueOf(t.price),
        "taskApplyId", ta == null ? null : ta.id, "applyStatus", status, "step", BackendServer.GSON.toJson(step), "submitValue", ta == null ? null : ta.condition,
        "remainSubmitTime", ta != null && ta.status == 30 ? Math.max(0, (ta.createdAt + t.submitSeconds * 1000L - now) / 1000) : 0,
        "approveTime", ta != null && ta.status >= 100 ? State.time(now) : null);
  }
}
