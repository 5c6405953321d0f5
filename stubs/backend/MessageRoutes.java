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
        if (msg.userId == u.id && (type == 0 || msg.type == type)) out.add(0, bean(msg));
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
      out.put("latestMsg", last == null ? null : bean(last));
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
      return m("companyName", c.name, "logo", c.logo, "partJobId", job == null ? 0 : job.id, "title", job == null ? null : job.title,
          "contactStatus", exchange(s, u, c));
    });
    b.on("imCenter/student/app/getPartJobInfo", r -> {
      Job j = JobRoutes.job(s, r);
      return m("partJobId", j.id, "title", j.title, "salaryDesc", j.salary, "addressDetail", j.address, "jobDesc", j.desc,
          "labels", JobRoutes.labels(s, j), "latitude", j.lat, "longitude", j.lon);
    });
    b.on("imCenter/student/app/messageHaveRead", r -> {
      User u = r.me();
      s.misc.put("imRead:" + u.id + ":" + r.or("", "fromAccount", "companyImAccount", "messageId"), System.currentTimeMillis());
      return null;
    });
    b.on("imCenter/student/app/query/contactstatus", r -> exchange(s, r.me(), byIm(s, r.s("toTengxunAccountId", "companyAccountId"))));
    b.on("imCenter/student/app/common/term/list", r -> r.me().phrases);
    b.on("imCenter/student/app/common/term/add", r -> {
      User u = r.me();
      String text = r.s("content", "term");
      if (text == null) throw new ApiError(4001, "请输入常用语");
      Map<String, Object> p = m("id", s.nextId(), "content", text);
      u.phrases.add(p);
      return p;
    });

    // ---- contact exchange: the employer side accepts when the user has applied to its job ----
    b.on("imCenter/student/app/checkContactNoExists", r -> {
      User u = r.me();
      if (own(u, r.i(1, "contactWay")) == null) throw new ApiError(4001, "请先填写联系方式");
      return null;
    });
    b.on("imCenter/student/app/addContactNo", r -> {
      User u = r.me();
      String no = r.s("contactNo");
      if (no == null) throw new ApiError(4001, "请填写联系方式");
      if (r.i(1, "contactWay") == 1) u.contactNo = no;
      else u.wechat = no;
      if ("true".equals(r.s("isSwapped"))) swap(s, r, u);
      return null;
    });
    b.on("imCenter/student/app/swapContactNo|imCenter/student/app/swapnumber|imCenter/student/app/sendnumber", r -> {
      User u = r.me();
      if (own(u, r.i(1, "contactWay")) == null) throw new ApiError(4001, "请先填写联系方式");
      return swap(s, r, u);
    });
    b.on("imCenter/student/app/confirmSwapnumber", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("companyAccountId"));
      s.misc.put("swap:" + u.id + ":" + c.id + ":" + r.i(1, "contactWay"), "true".equals(r.s("agree")) ? 2 : 3);
      return null;
    });
    b.on("imCenter/student/app/getCompanyContactNo", r -> {
      User u = r.me();
      Company c = byIm(s, r.s("companyAccountId"));
      Object st = s.misc.get("swap:" + u.id + ":" + c.id + ":" + r.i(1, "contactWay"));
      if (!Integer.valueOf(2).equals(st)) throw new ApiError(4001, "对方尚未同意交换");
      return c.contactNo;
    });

    // ---- reporting an employer ----
    b.on("accountCenter/complaint/init/data", r -> {
      List<Object> reasons = new ArrayList<>();
      String[] rs = {"虚假招聘", "收取费用", "骚扰信息", "其他"};
      for (int i = 0; i < rs.length; i++) reasons.add(m("id", i + 1, "name", rs[i], "content", rs[i]));
      return m("reasons", reasons);
    });
  }

  static Company byIm(State s, String account) {
    for (Company c : s.companies.values()) if (c.imAccount.equals(account) || String.valueOf(c.id).equals(account)) return c;
    throw new ApiError(4001, "商家不存在");
  }

  static String own(User u, int way) {
    return way == 1 ? (u.contactNo != null ? u.contactNo : u.mobile) : u.wechat;
  }

  static Object swap(State s, Req r, User u) {
    Company c = byIm(s, r.s("companyAccountId", "toTengxunAccountId"));
    boolean applied = false;
    for (Apply a : s.applies.values()) if (a.userId == u.id && s.jobs.get(a.jobId).companyId == c.id) applied = true;
    int way = r.i(1, "contactWay");
    s.misc.put("swap:" + u.id + ":" + c.id + ":" + way, applied ? 2 : 1);
    return applied ? c.contactNo : null;
  }

  static Map<String, Object> exchange(State s, User u, Company c) {
    Object phone = s.misc.get("swap:" + u.id + ":" + c.id + ":1"), wx = s.misc.get("swap:" + u.id + ":" + c.id + ":2");
    return m("phoneStatus", phone == null ? 0 : phone, "wechatStatus", wx == null ? 0 : wx,
        "phone", Integer.valueOf(2).equals(phone) ? c.contactNo : null, "hasPhone", true, "hasWechat", u.wechat != null);
  }

  static Map<String, Object> bean(Message msg) {
    return m("pushMessageId", msg.id, "id", msg.id, "title", msg.title, "content", msg.content, "logo", msg.logo,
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
