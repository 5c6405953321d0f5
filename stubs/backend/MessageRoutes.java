// A stand-in for the app's backend server: push messages, IM chat side data and contact exchange.
package stubs.backend;

import java.util.*;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/** System/job messages, chat phrases, the job card in a chat, exchanging phone or WeChat, reports. */
final class MessageRoutes {
  private MessageRoutes() {
  }

  static void register(BackendServer b, State s) {
    b.on("pushCenter/push/userApp/sys/job|pushCenter/push/userApp/sys/other|pushCenter/push/userApp/nextUserPage"
        + "|pushCenter/push/userApp/recommended", r -> {
      User u = r.me();
      int type = r.path.endsWith("sys/job") ? 1 : r.path.endsWith("sys/other") ? 2 : r.i(0, "type", "msgType");
      List<Object> out = new ArrayList<>();
      for (Message msg : s.messages.values()) {
        if (msg.userId == u.id && (type == 0 || msg.type == type)) out.add(0, bean(s, msg));
      }
      return State.page(out, r.i(1, "pageNum"), r.i(20, "pageSize")).get("results");
    });
    b.on("pushCenter/push/userApp/read", r -> {
      User u = r.me();
      int type = r.i(0, "type", "msgType");
      long id = r.l(0, "pushMessageId", "messageId", "id");
      for (Message msg : s.messages.values()) {
        if (msg.userId == u.id && (id == msg.id || id == 0 && (type == 0 || msg.type == type))) msg.read = true;
      }
      return unread(s, u);
    });
    b.on("pushCenter/push/userApp/unRead", r -> unread(s, r.me()));
    b.on("neptune/public/message/unReadLatestMsg", r -> {
      User u = r.user();
      if (u == null) return m("total", 0);
      Map<String, Object> out = unread(s, u);
      Message last = null;
      for (Message msg : s.messages.values()) if (msg.userId == u.id && !msg.read) last = msg;
      out.put("latestMsg", last == null ? null : bean(s, last));
      return out;
    });

    // ---- chat side data ----
    b.on("accountCenter/user/im/chat/way", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("companyImAccount", "companyTxUuid", "fromAccount"));
      Apply last = null;
      for (Apply a : s.applies.values()) if (a.userId == u.id && s.jobs.get(a.jobId).companyId == c.id) last = a;
      return m("businessType", last == null ? 0 : 1, "businessId", last == null ? 0 : last.jobId, "partJobId", last == null ? 0 : last.jobId,
          "partJobApplyId", last == null ? 0 : last.id, "remark", c.name);
    });
    b.on("imCenter/student/app/getImSessionMessageInfo", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("fromAccount", "companyImAccount"));
      Job job = null;
      for (Apply a : s.applies.values()) if (a.userId == u.id && s.jobs.get(a.jobId).companyId == c.id) job = s.jobs.get(a.jobId);
      List<Object> answered = new ArrayList<>();
      for (Map.Entry<String, Object> e : s.misc.entrySet()) {
        String prefix = "swapMsg:" + u.id + ":" + c.id + ":";
        if (e.getKey().startsWith(prefix)) answered.add(m("messageId", e.getKey().substring(prefix.length()), "contactStatus", e.getValue()));
      }
      return m("companyName", c.name, "logo", c.logo, "partJobId", job == null ? 0 : job.id, "title", job == null ? null : job.title,
          "contactStatus", exchange(s, u, c), "list", answered);
    });
    b.on("imCenter/student/app/getRecentThirtyDaysJobApplyStatus", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("companyTxImId", "companyImAccount"));
      long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
      boolean applied = false;
      for (Apply a : s.applies.values()) if (a.userId == u.id && s.jobs.get(a.jobId).companyId == c.id && a.createdAt >= since) applied = true;
      return m("jobApplyStatus", applied);
    });
    b.on("imCenter/student/app/getPartJobInfo", r -> {
      Job j = JobRoutes.job(s, r);
      return m("partJobId", j.id, "title", j.title, "salaryDesc", j.salary, "addressDetail", j.address, "jobDesc", j.desc,
          "labels", JobRoutes.labels(s, j), "latitude", j.lat, "longitude", j.lon);
    });
    b.on("imCenter/student/app/messageHaveRead", r -> {
      User u = r.me();
      s.misc.put("imRead:" + u.id + ":" + r.or("", "fromAccountId", "fromAccount", "companyImAccount") + ":" + r.or("", "toAccountId"),
          System.currentTimeMillis());
      return null;
    });
    b.on("imCenter/student/app/query/contactstatus", r -> exchange(s, r.me(), byIm(s, r.s("toTengxunAccountId", "companyAccountId"))));
    b.on("imCenter/student/app/common/term/list", r -> r.me().phrases);
    b.on("imCenter/student/app/common/term/add", r -> {
      User u = r.me();
      String text = r.s("commonTerm", "content", "term");
      if (text == null) throw new ApiError(4001, "请输入常用语");
      Map<String, Object> p = m("id", s.nextId(), "commonTerm", text);
      u.phrases.add(p);
      return p;
    });
    b.on("imCenter/student/app/common/term/update|imCenter/student/app/common/term/delete", r -> {
      User u = r.me();
      Map<String, Object> p = null;
      for (Map<String, Object> one : u.phrases) if (one.get("id").equals(r.l(0, "id"))) p = one;
      if (p == null) throw new ApiError(4001, "常用语不存在");
      if (r.path.endsWith("delete")) u.phrases.remove(p);
      else if (r.s("commonTerm") == null) throw new ApiError(4001, "请输入常用语");
      else p.put("commonTerm", r.s("commonTerm"));
      return null;
    });

    // ---- contact exchange: the employer side accepts when the user has applied to its job ----
    // contactWay: 5 (or 1) phone, 2 WeChat; `type` of sendnumber/swapnumber: 1 phone, 2 WeChat, 3 QQ, 4 other.
    // A missing own contact answers 100001 (the app then asks for it and retries through addContactNo).
    b.on("imCenter/student/app/checkContactNoExists", r -> {
      User u = r.me();
      if (own(u, way(r)) == null) throw new ApiError(100001, "请先填写联系方式");
      return null;
    });
    b.on("imCenter/student/app/addContactNo", r -> {
      User u = r.me();
      String no = r.s("contactNo");
      if (no == null) throw new ApiError(4001, "请填写联系方式");
      if (way(r) == 1) u.contactNo = no;
      else u.wechat = no;
      // With the employer's messageId this answers its request (the app then shows "您已同意"); else isSwapped asks for the swap.
      if (r.s("messageId") != null) answer(s, r, u, true);
      else if ("true".equals(r.s("isSwapped"))) swap(s, r, u);
      return null;
    });
    b.on("imCenter/student/app/swapContactNo|imCenter/student/app/swapnumber|imCenter/student/app/sendnumber", r -> {
      User u = r.me();
      int way = way(r);
      String number = r.s("number");
      if (number != null && r.path.endsWith("sendnumber") && way <= 2) {
        if (way == 1) u.contactNo = number;
        else u.wechat = number;
      }
      if (number == null && way <= 2 && own(u, way) == null) throw new ApiError(100001, "请先填写联系方式");
      return swap(s, r, u);
    });
    b.on("imCenter/student/app/confirmSwapnumber", r -> {
      User u = r.me();
      boolean agree = "true".equals(r.s("agree"));
      if (agree && own(u, way(r)) == null) throw new ApiError(100001, "请先填写联系方式");
      answer(s, r, u, agree);
      return null;
    });
    b.on("imCenter/student/app/getCompanyContactNo", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("companyAccountId", "totenxunId"));
      Object st = s.misc.get("swap:" + u.id + ":" + c.id + ":" + way(r));
      if (!Integer.valueOf(2).equals(st)) throw new ApiError(4001, "对方尚未同意交换");
      return c.contactNo;
    });

    // ---- the IM login of the signed-in user (IMLoginInfoResp) ----
    b.on("imCenter/imbase/queryInfo", r -> {
      User u = r.me();
      // The usersig is a fixed text built from the user id, not a signature issued with the IM
      // service's secret key, so the IM service itself would reject it at login.
      return m("identifier", "user_" + u.id, "usersig", "sig-" + u.id + "-" + Long.toHexString(u.id * 2654435761L),
          "officialAccount", "official", "officialM", "400-000-0000");
    });

    // ---- reporting an employer ----
    b.on("accountCenter/complaint/init/data", r -> {
      List<Object> reasons = new ArrayList<>();
      String[] rs = {"虚假招聘", "收取费用", "骚扰信息", "其他"};
      for (int i = 0; i < rs.length; i++) reasons.add(m("key", String.valueOf(i + 1), "value", rs[i]));
      return m("reasons", reasons);
    });
    b.on("accountCenter/complaint/user/add", r -> {
      User u = r.me();
      String reasons = r.s("reasons");
      if (reasons == null) throw new ApiError(4001, "请选择举报原因");
      Complaint c = new Complaint();
      c.id = s.nextId();
      c.userId = u.id;
      c.classification = reasons;
      c.content = r.s("content");
      c.contact = r.s("companyImAccount");
      s.complaints.put(c.id, c);
      return null;
    });
  }

  /** 1 phone or 2 WeChat from `contactWay` (5/1 phone, 2 WeChat) or `type` (1 phone, 2 WeChat, 3 QQ, 4 other). */
  static int way(Req r) {
    String w = r.s("contactWay");
    if (w != null) return "5".equals(w) || "1".equals(w) ? 1 : 2;
    return r.i(1, "type");
  }

  /** The student's answer to an exchange request: status 2 agreed / 3 refused, also kept per message. */
  static void answer(State s, Req r, User u, boolean agree) {
    Company c = byIm(s, r.s("companyAccountId", "totenxunId", "toTengxunAccountId"));
    s.misc.put("swap:" + u.id + ":" + c.id + ":" + way(r), agree ? 2 : 3);
    if (r.s("messageId") != null) s.misc.put("swapMsg:" + u.id + ":" + c.id + ":" + r.s("messageId"), agree ? 2 : 3);
  }

  static Company byIm(State s, String account) {
    for (Company c : s.companies.values()) if (c.imAccount.equals(account) || String.valueOf(c.id).equals(account)) return c;
    throw new ApiError(4001, "商家不存在");
  }

  static String own(User u, int way) {
    return way == 1 ? (u.contactNo != null ? u.contactNo : u.mobile) : u.wechat;
  }

  static Object swap(State s, Req r, User u) {
    Company c = byIm(s, r.s("totenxunId", "companyAccountId", "toTengxunAccountId"));
    boolean applied = false;
    for (Apply a : s.applies.values()) if (a.userId == u.id && s.jobs.get(a.jobId).companyId == c.id) applied = true;
    int way = way(r);
    s.misc.put("swap:" + u.id + ":" + c.id + ":" + way, applied ? 2 : 1);
    return applied ? c.contactNo : null;
  }

  static Map<String, Object> exchange(State s, User u, Company c) {
    Object phone = s.misc.get("swap:" + u.id + ":" + c.id + ":1"), wx = s.misc.get("swap:" + u.id + ":" + c.id + ":2");
    return m("phoneStatus", phone == null ? 0 : phone, "wechatStatus", wx == null ? 0 : wx,
        "phone", Integer.valueOf(2).equals(phone) ? c.contactNo : null, "hasPhone", true, "hasWechat", u.wechat != null);
  }

  /** A push message row; "other" (type 2) messages come from the platform and carry its logo. */
  static Map<String, Object> bean(State s, Message msg) {
    String logo = msg.logo != null || msg.type != 2 ? msg.logo : s.server.img("message/platform.png");
    return m("pushMessageId", msg.id, "id", msg.id, "title", msg.title, "content", msg.content, "logo", logo,
        "msgType", msg.type, "openType", 1, "readed", msg.read, "finishTime", State.time(msg.at));
  }

  static Map<String, Object> unread(State s, User u) {
    int job = 0, other = 0;
    for (Message msg : s.messages.values()) {
      if (msg.userId != u.id || msg.read) continue;
      if (msg.type == 1) job++;
      else other++;
    }
    return m("jobCount", job, "otherCount", other, "total", job + other);
  }
}
