// A stand-in for the app's backend server: its in-memory state, seeded by code at start.
package stubs.backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Everything the stand-in knows. Answers are computed from it; tests read and change it directly
 * (e.g. {@link #markPaid}, {@link #auditTask}, {@link #lastCode}, {@link #events}).
 */
public final class State {

  public static final class Town {
    public final long id;
    public final String name, spellCode;
    public final double lat, lon;
    public final Map<Long, String> areas = new LinkedHashMap<>();

    public Town(long id, String name, String spellCode, double lat, double lon) {
      this.id = id;
      this.name = name;
      this.spellCode = spellCode;
      this.lat = lat;
      this.lon = lon;
    }
  }

  public static final class Company {
    public long id;
    public String name, logo, contactNo, imAccount;
  }

  public static final class Job {
    public long id, townId, areaId, classId, companyId, virtualOf, createdAt;
    public long typeId; // the jobs of one type are its stores (0: a job without stores)
    public String title, salary, desc, address, jobDate, jobTime, contactNo;
    public String industry = "", education = "", workDays = ""; // an internship's own details (jobLineType 3)
    public final List<String> brightSpots = new ArrayList<>();
    public int salaryNum, clearingForm, jobLineType = 2, templateId, quota, contactWay = 1, sexRequire;
    public int status = 1; // 1 recruiting, 3 ended, 4 paused
    public double lat, lon, rushPrice;
    public final Set<Long> tagIds = new LinkedHashSet<>();
  }

  public static final class User {
    public long id;
    public String mobile, password, name, sex = "", birthday, headImg, schoolName, education, profession, introduction;
    public String contactNo, wechat, mid, midSource, email;
    public long schoolId, townId;
    public int coin;
    public double money;
    public boolean blacklisted, needSetPassword;
    public long warnLiftedAt; // applies before this do not count towards the 5010 burst
    public final List<Long> imageIds = new ArrayList<>();
    public final Set<Long> protocols = new LinkedHashSet<>();
    public final Set<String> signDays = new LinkedHashSet<>();
    public final Set<String> allowanceDays = new LinkedHashSet<>();
    public final Set<Long> browsedJobs = new LinkedHashSet<>();
    public final List<Map<String, Object>> coinRecords = new ArrayList<>();
    public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    public final List<Map<String, Object>> phrases = new ArrayList<>();
  }

  public static final class Apply {
    public long id, userId, jobId, createdAt, complaintId, paidAt;
    public int status = 30, secondStatus, payStatus; // payStatus 20 unpaid, 30 paid (fee jobs)
    public String remark, cancelReason;
    public boolean contacted, reminded, hidden;
    public final List<Map<String, Object>> records = new ArrayList<>();
  }

  public static final class Complaint {
    public long id, userId, applyId;
    public int status; // 0 pending, 1 upheld, 2 rejected
    public String classification, content, contact;
    public final List<String> images = new ArrayList<>();
  }

  public static final class Task {
    public long id, foreClassifyId;
    public String name, logo, desc, miniAppId;
    public int category, payType = 2, quantity, remain, submitSeconds = 3600, auditSeconds = 86400, readSeconds;
    public int status; // 0 on sale, 1 paused, 2 offline
    public double price;
    public boolean exclusive;
    public final List<Map<String, Object>> steps = new ArrayList<>();
    public final List<Map<String, Object>> questions = new ArrayList<>();
  }

  public static final class TaskApply {
    public long id, userId, taskId, ticketId, createdAt, submittedAt;
    public int status = 30; // 30 to submit, 50 in review, 100 passed, 20 rejected, 10 given up
    public String condition, reason;
    public double paid;
  }

  public static final class Ticket {
    public long id, userId, taskId;
    public String name;
    public int increase, status; // increase in percent; status 0 usable, 1 used, 2 expired
    public long start, end, usedAt;
    public double moneyLimit = 5;
  }

  public static final class Message {
    public long id, userId, at;
    public int type; // 1 job, 2 other
    public String title, content, logo;
    public boolean read;
  }

  public static final class Upload {
    public long id;
    public String name, type, url;
    public byte[] bytes;
  }

  final BackendServer server;
  private long seq = 1000;
  private final Random random = new Random();

  public final Map<Long, Town> towns = new LinkedHashMap<>();
  public final Map<Long, String[]> classes = new LinkedHashMap<>(); // id -> {name, parentId}
  public final Map<Long, String> tags = new LinkedHashMap<>();
  public final Map<Long, String[]> schools = new LinkedHashMap<>(); // id -> {name, townId, tag}
  public final Map<Long, Company> companies = new LinkedHashMap<>();
  public final Map<Long, Job> jobs = new LinkedHashMap<>();
  public final Map<Long, User> users = new LinkedHashMap<>();
  public final Map<String, Long> sessions = new ConcurrentHashMap<>();
  public final Map<String, String> codes = new ConcurrentHashMap<>(); // mobile -> last SMS code
  public final Map<Long, Apply> applies = new LinkedHashMap<>();
  public final Map<Long, Complaint> complaints = new LinkedHashMap<>();
  public final Map<Long, Map<Long, Long>> favourites = new LinkedHashMap<>(); // user -> job -> favouriteId
  public final Map<Long, Task> tasks = new LinkedHashMap<>();
  public final Map<Long, TaskApply> taskApplies = new LinkedHashMap<>();
  public final Map<Long, Ticket> tickets = new LinkedHashMap<>();
  public final Map<String, Object[]> ticketCodes = new LinkedHashMap<>(); // code -> {name, increase}
  public final Map<Long, Message> messages = new LinkedHashMap<>();
  public final Map<Long, Upload> uploads = new ConcurrentHashMap<>();
  public final List<Map<String, Object>> feedback = new ArrayList<>();
  public final List<Map<String, Object>> logs = new ArrayList<>();
  public final Map<String, String> switches = new LinkedHashMap<>();
  public final Map<String, String> abGroups = new LinkedHashMap<>();
  /** Server jump map: jumpKey -> route path or URL ("${base}" = this server). */
  public final Map<String, String> jumpMap = new LinkedHashMap<>();
  /** Human-check image codes by deviceId, token, and "" (the last one shown). */
  public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
  /** Config-centre content by "group/dataId"; a missing dataId falls back to group "/default". */
  public final Map<String, Map<String, String>> configs = new LinkedHashMap<>();
  public final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
  public final List<String> dingMessages = new CopyOnWriteArrayList<>();
  public final List<String> requestLog = new CopyOnWriteArrayList<>();
  /** Path -> code: a test makes a path answer 4004, 4009 or 5010 (or any code). */
  public final Map<String, Integer> forcedCodes = new ConcurrentHashMap<>();
  /** Applies within one minute after which a user gets the 5010 warning. */
  public int applyBurstLimit = 5;

  State(BackendServer server) {
    this.server = server;
    seed();
  }

  public synchronized long nextId() {
    return ++seq;
  }

  // ---- helpers shared by the route classes ----

  /** A JSON object from key/value pairs, nulls left out. */
  public static Map<String, Object> m(Object... kv) {
    Map<String, Object> out = new LinkedHashMap<>();
    for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
    return out;
  }

  /** One page of a list, in the shape the app's paged beans share. */
  public static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
    pageNum = Math.max(1, pageNum);
    pageSize = pageSize <= 0 ? 20 : pageSize;
    int from = Math.min(all.size(), (pageNum - 1) * pageSize), to = Math.min(all.size(), from + pageSize);
    boolean end = to >= all.size();
    return m("pageNum", pageNum, "pageSize", pageSize, "totalCount", all.size(),
        "results", new ArrayList<>(all.subList(from, to)), "isEnd", end, "end", end,
        "callbackToken", end ? "" : String.valueOf(pageNum + 1));
  }

  /** A jump's param: the JSON list [{"key":k,"value":"v"}] JumpHelper reads. */
  public static String param(Object... kv) {
    List<Object> out = new ArrayList<>();
    for (int i = 0; i + 1 < kv.length; i += 2) out.add(m("key", kv[i], "value", String.valueOf(kv[i + 1])));
    return BackendServer.GSON.toJson(out);
  }

  public static List<Object> list(Object... items) {
    return new ArrayList<>(java.util.Arrays.asList(items));
  }

  public static String time(long ms) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
  }

  public static String day(long ms) {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
  }

  public static String today() {
    return day(System.currentTimeMillis());
  }

  public static String md5(String s) {
    try {
      byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
      return String.format("%032x", new BigInteger(1, d));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static double round2(double v) {
    return Math.round(v * 100) / 100.0;
  }

  public User userByToken(String token) {
    Long id = token == null ? null : sessions.get(token);
    return id == null ? null : users.get(id);
  }

  public User userByMobile(String mobile) {
    for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
    return null;
  }

  public User newUser(String mobile) {
    User u = new User();
    u.id = nextId();
    u.mobile = mobile;
    u.name = "用户" + (mobile == null ? u.id : mobile.substring(Math.max(0, mobile.length() - 4)));
    users.put(u.id, u);
    grantTicket(u, 0, "新人加薪券", 10);
    message(u.id, 2, "欢迎加入", "完善简历，报名更快被录取");
    return u;
  }

  public String newSession(User u) {
    String t = "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + u.id;
    sessions.put(t, u.id);
    return t;
  }

  public void endSessions(User u) {
    sessions.values().removeIf(id -> id == u.id);
  }

  /** Sends a fresh 6-digit code to the mobile; tests read it with {@link #lastCode}. */
  public String sendCode(String mobile) {
    String c = String.format("%06d", random.nextInt(1000000));
    codes.put(mobile, c);
    return c;
  }

  public String lastCode(String mobile) {
    return codes.get(mobile);
  }

  /** Checks and uses up the code. */
  public boolean useCode(String mobile, String code) {
    if (mobile == null || code == null || !code.equals(codes.get(mobile))) return false;
    codes.remove(mobile);
    return true;
  }

  /** Password check that accepts the stored form, or its MD5 either way round. */
  public static boolean passwordMatches(String stored, String sent) {
    if (stored == null || sent == null) return false;
    return stored.equals(sent) || md5(stored).equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent));
  }

  public void addCoins(User u, int amount, String desc) {
    u.coin += amount;
    u.coinRecords.add(0, m("mark", desc, "createTime", time(System.currentTimeMillis()), "coinAmount", amount));
  }

  public Ticket grantTicket(User u, long taskId, String name, int increase) {
    Ticket t = new Ticket();
    t.id = nextId();
    t.userId = u.id;
    t.taskId = taskId;
    t.name = name;
    t.increase = increase;
    t.start = System.currentTimeMillis();
    t.end = t.start + 7L * 86400000L;
    tickets.put(t.id, t);
    return t;
  }

  public Message message(long userId, int type, String title, String content) {
    Message msg = new Message();
    msg.id = nextId();
    msg.userId = userId;
    msg.type = type;
    msg.title = title;
    msg.content = content;
    msg.at = System.currentTimeMillis();
    messages.put(msg.id, msg);
    return msg;
  }

  public void record(Apply a, String text) {
    a.records.add(m("recordTypeValue", text, "remark", text, "createTime", time(System.currentTimeMillis())));
  }

  public Apply applyOf(long userId, long jobId) {
    for (Apply a : applies.values()) {
      if (a.userId == userId && a.jobId == jobId && a.status != 120 && a.status != 5) return a;
    }
    return null;
  }

  public int activeApplies(long jobId) {
    return activeApplies(jobId, Long.MAX_VALUE);
  }

  /** The job's applies not cancelled nor refused, up to the given apply (ids grow with time). */
  public int activeApplies(long jobId, long upToApplyId) {
    int n = 0;
    for (Apply a : applies.values()) if (a.jobId == jobId && a.id <= upToApplyId && a.status != 120 && a.status != 5) n++;
    return n;
  }

  /** A test (or the pay page) marks a fee application as paid. */
  public synchronized boolean markPaid(long applyId) {
    Apply a = applies.get(applyId);
    if (a == null || a.payStatus != 20) return false;
    a.payStatus = 30;
    a.secondStatus = 0;
    a.paidAt = System.currentTimeMillis();
    record(a, "你已支付成功");
    return true;
  }

  /** The employer admits (status 50) an application. */
  public synchronized boolean admit(long applyId) {
    Apply a = applies.get(applyId);
    if (a == null || a.status != 30) return false;
    a.status = 50;
    record(a, "商家已录取");
    message(a.userId, 1, "录取通知", "你报名的「" + jobs.get(a.jobId).title + "」已被录取");
    return true;
  }

  /** Audits a submitted task: pass pays the price (plus ticket raise), fail rejects it. */
  public synchronized boolean auditTask(long taskApplyId, boolean pass) {
    TaskApply ta = taskApplies.get(taskApplyId);
    if (ta == null || ta.status != 50) return false;
    User u = users.get(ta.userId);
    Task t = tasks.get(ta.taskId);
    if (pass) {
      ta.status = 100;
      ta.paid = round2(t.price + raise(t, tickets.get(ta.ticketId)));
      u.money = round2(u.money + ta.paid);
      message(u.id, 2, "任务审核通过", "「" + t.name + "」奖励" + ta.paid + "元已到账");
    } else {
      ta.status = 20;
      ta.reason = "截图不符合要求";
      message(u.id, 2, "任务审核未通过", "「" + t.name + "」" + ta.reason);
    }
    return true;
  }

  /** The raise that a ticket gives on a task: price × increase, capped at the ticket's limit (0 without a ticket). */
  static double raise(Task t, Ticket tk) {
    return tk == null ? 0 : round2(Math.min(tk.moneyLimit, t.price * tk.increase / 100.0));
  }

  public Upload store(String name, String type, byte[] bytes) {
    Upload up = new Upload();
    up.id = nextId();
    up.name = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    up.type = type == null ? "application/octet-stream" : type;
    up.bytes = bytes;
    up.url = server.getBaseUrl() + "files/" + up.id + "/" + up.name;
    uploads.put(up.id, up);
    return up;
  }

  public String forcedMessage(int code) {
    return code == 4004 ? "登录失效，请重新登录" : code == 4009 ? "账号已被限制" : code == 5010 ? "操作异常，请稍后再试" : "error";
  }

  public Collection<Job> realJobs() {
    List<Job> out = new ArrayList<>();
    for (Job j : jobs.values()) if (j.virtualOf == 0) out.add(j);
    return out;
  }

  // ---- seed ----

  private void seed() {
    Town hz = new Town(1, "杭州", "hangzhou", 30.27, 120.15);
    hz.areas.put(101L, "西湖区");
    hz.areas.put(102L, "滨江区");
    Town sh = new Town(2, "上海", "shanghai", 31.23, 121.47);
    sh.areas.put(201L, "浦东新区");
    sh.areas.put(202L, "徐汇区");
    towns.put(1L, hz);
    towns.put(2L, sh);
    classes.put(1L, new String[]{"促销导购", "0"});
    classes.put(2L, new String[]{"传单派发", "0"});
    classes.put(3L, new String[]{"线上兼职", "0"});
    classes.put(11L, new String[]{"超市促销", "1"});
    classes.put(31L, new String[]{"打字录入", "3"});
    tags.put(10529L, "日结");
    tags.put(10530L, "周末");
    tags.put(10531L, "学生可做");
    schools.put(1L, new String[]{"浙江大学", "1", "985"});
    schools.put(2L, new String[]{"杭州电子科技大学", "1", "本科"});
    schools.put(3L, new String[]{"复旦大学", "2", "985"});
    for (int i = 1; i <= 3; i++) {
      Company c = new Company();
      c.id = 500 + i;
      c.name = new String[]{"鲜果超市", "星河文化传媒", "云端数据科技"}[i - 1];
      c.logo = server.img("company/" + c.id + ".png");
      c.contactNo = "1380000000" + i;
      c.imAccount = "company_" + c.id;
      companies.put(c.id, c);
    }
    job(1, 101, 11, 501, "超市周末促销员", 150, 1, "150元/天", 10529, 10530);
    job(1, 102, 2, 502, "地铁口传单派发", 120, 1, "120元/天", 10529, 10531);
    job(1, 101, 31, 503, "线上数据录入", 40, 4, "40元/单", 10531).jobLineType = 1;
    job(2, 201, 11, 501, "商场新品推广", 180, 2, "180元/天", 10530);
    job(2, 202, 2, 502, "展会引导员", 200, 1, "200元/天", 10529);
    Job fee = job(1, 102, 1, 501, "急招店庆导购（报名费）", 220, 1, "220元/天", 10529);
    fee.templateId = 13;
    fee.rushPrice = 9.9;
    Job v = job(1, 101, 11, 501, "超市周末促销员（多门店）", 150, 1, "150元/天", 10529);
    v.virtualOf = jobs.keySet().iterator().next();
    switches.put("33", "1");
    switches.put("payJobSwitch", "1");
    switches.put("63", "1");
    switches.put("signInJumpType", "1");
    abGroups.put("signSuccessFollowService", "0");
    jumpMap.put("PARTJOB_DETAIL", "/jobs/workdetail");
    jumpMap.put("PARTJOB_CLASSIFY", "/job/all_job");
    jumpMap.put("TASK_DETAIL", "/smallTask/detail");
    jumpMap.put("TASK_LIST", "/smallTask/home");
    jumpMap.put("SIGN_IN_HOME", "/point/sign");
    abGroups.put("workDetailSignDialog", "0");
    abGroups.put("login", "A");
    ticketCodes.put("RAISE2024", new Object[]{"兑换加薪券", 20});
    task(0, "应用商店好评截图", 3.5, 0, false);
    task(1, "试玩小程序30秒", 1.2, 0, false);
    task(2, "大学生消费问卷", 2.0, 0, false);
    task(3, "阅读文章赚钱", 0.5, 0, false);
    task(0, "专属加薪：下载注册截图", 6.0, 0, true);
    // A job with two stores: its detail asks for a store, which the store list offers by type.
    job(1, 101, 2, 502, "连锁书店理货员（西湖店）", 130, 1, "130元/天", 10530).typeId = 9001;
    job(1, 102, 2, 502, "连锁书店理货员（滨江店）", 130, 1, "130元/天", 10530).typeId = 9001;
  }

  private Job job(long town, long area, long cls, long company, String title, int salaryNum, int form, String salary, long... tagIds) {
    Job j = new Job();
    j.id = nextId();
    j.townId = town;
    j.areaId = area;
    j.classId = cls;
    j.companyId = company;
    j.title = title;
    j.salaryNum = salaryNum;
    j.clearingForm = form;
    j.salary = salary;
    j.quota = 200;
    Town t = towns.get(town);
    j.lat = round2(t.lat + (j.id % 7) * 0.01);
    j.lon = round2(t.lon + (j.id % 5) * 0.01);
    j.address = t.name + t.areas.get(area) + "人民路" + (j.id % 100) + "号";
    j.desc = "工作内容：" + title + "。要求：认真负责，准时到岗。";
    j.jobDate = "长期有效";
    j.jobTime = "09:00-18:00";
    j.contactNo = companies.get(company).contactNo;
    j.createdAt = System.currentTimeMillis() - (2000 - j.id) * 60000L;
    for (long id : tagIds) j.tagIds.add(id);
    jobs.put(j.id, j);
    return j;
  }

  private Task task(int category, String name, double price, long foreClassifyId, boolean exclusive) {
    Task t = new Task();
    t.id = nextId();
    t.category = category;
    t.name = name;
    t.price = price;
    t.quantity = 100;
    t.remain = 100;
    t.foreClassifyId = foreClassifyId;
    t.exclusive = exclusive;
    t.logo = server.img("task/" + t.id + ".png");
    t.desc = "按步骤完成「" + name + "」并提交";
    t.miniAppId = category == 1 ? "gh_demo" + t.id : null;
    t.readSeconds = category == 3 ? 30 : 0;
    t.steps.add(m("title", "第一步：打开应用", "type", 1, "content", list(m("title", "说明", "value", "在应用商店搜索并打开"))));
    t.steps.add(m("title", "第二步：上传截图", "type", 2, "imageType", 1, "content", list(m("title", "说明", "value", "上传完成页截图"))));
    if (category == 2) {
      for (int q = 1; q <= 2; q++) {
        List<Map<String, Object>> opts = new ArrayList<>();
        for (String o : new String[]{"是", "否"}) opts.add(m("content", o, "questionType", 1, "taskId", (int) t.id));
        t.questions.add(m("questionNum", q, "questionTitle", q == 1 ? "你是在校学生吗？" : "每月网购超过5次吗？",
            "questionType", 1, "options", opts));
      }
    }
    tasks.put(t.id, t);
    return t;
  }

  /** Shared map so handlers can keep small per-feature values (e.g. last bill ids). */
  public final Map<String, Object> misc = new HashMap<>();
}
