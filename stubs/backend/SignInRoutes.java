// A stand-in for the app's backend server: sign-in centre, coins, red bags, rewards, subsidy, wallet.
package stubs.backend;

import java.util.*;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/**
 * Daily red-packet sign (one ad slot per sign, rewarded by the ad callback), lucky bags, coin
 * tasks, rewarded-video chances, the newcomer welfare, gold coins, the cash subsidy and withdrawals.
 */
final class SignInRoutes {
  private SignInRoutes() {
  }

  static final int SLOTS = 3; // red-packet signs per day
  static final int COINS_PER_YUAN = 1000;
  static final double[] AMOUNTS = {0.3, 1, 5, 10}; // withdrawal options (yuan), ids 1..4
  static final double SIGN_MONEY = 0.3;
  static final int ANSWERS = 5; // daily questions per day
  static final int H5_NUM = 3; // browse incentives per day (the task home's)

  static void register(BackendServer b, State s) {
    // ---- modules of the sign-in centre and newcomer welfare ----
    b.modules.put(1066, (r, p) -> redBag(s, r.me()));
    b.modules.put(1065, (r, p) -> m("coinInfo", coinInfo(r.me()), "taskList", coinTasks(s, r.me(), JobRoutes.intp(p, "classifyId", -1))));
    b.modules.put(1067, (r, p) -> {
      int answered = count(s, "answer:" + r.me().id + ":" + State.today());
      return State.list(m("title", "每日答题", "subTitle", "今日已答" + answered + "题", "image", r.img("answer.png"), "jumpKey", "USER_TT_ANSWER_PAGE"),
          m("title", "每日问卷", "subTitle", "填问卷赚现金", "image", r.img("question.png"), "jumpKey", "USER_TT_QUESTION_PAGE"));
    });
    b.modules.put(1184, (r, p) -> JobRoutes.banners(s, r, p));
    b.modules.put(1128, (r, p) -> welfare(s, r.me()));
    b.modules.put(1118, (r, p) -> {
      Set<Long> ids = viewedToday(s, r.me());
      return m("partJobIds", ids, "jobBtnContent", ids.size() >= 3 ? "已完成" : "浏览赚0.1元");
    });
    b.modules.put(1112, (r, p) -> {
      List<Object> out = new ArrayList<>();
      for (Task t : s.tasks.values()) if (!t.exclusive && t.remain > 0) out.add(TaskRoutes.bean(s, t, r.user()));
      return State.page(out, JobRoutes.intp(p, "pageNum", 1), JobRoutes.intp(p, "pageSize", 20));
    });
    b.modules.put(1154, (r, p) -> hmList(s, r.me()));
    b.modules.put(1153, (r, p) -> State.page(hmList(s, r.me()), JobRoutes.intp(p, "pageNum", 1), JobRoutes.intp(p, "pageSize", 20)));
    b.modules.put(1171, (r, p) -> {
      List<Object> recs = new ArrayList<>();
      for (TaskApply a : TaskRoutes.applies(s, r.me())) if (a.status == 50 || a.status == 100) recs.add(TaskRoutes.applyBean(s, a));
      return m("results", recs, "count", recs.size());
    });

    // ---- red-packet sign ----
    b.on("taskThird/sign/add/v2", r -> {
      User u = r.me();
      int done = signsToday(s, u);
      if (done >= SLOTS) throw new ApiError(4001, "今日签到已完成，明天再来");
      long bill = bill(s, u, "sign");
      return m("billId", (int) bill, "adSource", "1", "adConfigVO", adConfig("sign"));
    });
    b.on("taskThird/sign/callback/fullScreenAward|taskThird/sign/callback/txAdAward", r -> {
      String bill = r.s("billId", "user_id");
      User u = billOwner(s, r.l(0, "billId", "user_id"));
      String key = "bill:" + bill;
      if (u == null || !"sign".equals(s.misc.get(key))) return BackendServer.Raw.json(m("code", 4001, "success", false, "msg", "无效的签到单"));
      s.misc.put(key, "done");
      double money = 0.3;
      u.signDays.add(State.today() + "#" + signsToday(s, u));
      u.money = State.round2(u.money + money);
      return BackendServer.Raw.json(m("code", 4000, "success", true, "msg", "签到成功", "billId", bill,
          "partJobApplyId", 0, "money", money, "isVerify", true));
    });
    b.on("taskThird/sign/detail/v2", r -> redBag(s, r.me()));
    b.on("taskThird/sign/get/bag", r -> {
      User u = r.me();
      if (count(s, "bags:" + u.id + ":" + State.today()) >= signsToday(s, u)) throw new ApiError(4001, "完成签到后可拆福袋");
      return m("billId", (int) bill(s, u, "bag"), "adSource", "1", "adConfigVO", adConfig("bag"));
    });
    b.on("taskThird/sign/open/bag", r -> {
      User u = r.me();
      String key = "bill:" + r.s("billId");
      if (billOwner(s, r.l(0, "billId")) != u || !"bag".equals(s.misc.get(key))) throw new ApiError(4001, "福袋不存在");
      s.misc.put(key, "done");
      int n = inc(s, "bags:" + u.id + ":" + State.today()), cents = 20 + 5 * n; // the bag's cash, also raising tomorrow's sign
      add(s, "bagCents:" + u.id + ":" + State.today(), cents);
      u.money = State.round2(u.money + cents / 100.0);
      return m("rewardDesc", String.format("%.2f", cents / 100.0), "billId", r.s("billId"), "hasNext", n < signsToday(s, u));
    });
    b.on("activityCenter/coin/activity/task/finish", r -> {
      User u = r.me();
      int type = r.i(1, "type");
      Map<?, ?> task = null;
      for (Object o : coinTasks(s, u)) if (((Map<?, ?>) o).get("type").equals(type)) task = (Map<?, ?>) o;
      if (task == null || !task.get("coinStatus").equals(1)) throw new ApiError(4001, task == null ? "任务不存在" : "任务未完成或已领取");
      inc(s, "coinTask:" + u.id + ":" + type + ":" + State.today());
      int coins = (Integer) task.get("coinAmount");
      s.addCoins(u, coins, (String) task.get("title"));
      return m("applyId", (int) bill(s, u, "double"), "coinAmount", coins, "coinInfo", coinInfo(u));
    });

    // ---- rewarded-video chances (double rewards) ----
    b.on("taskThird/incentive/get/chance|taskThird/incentive/mjb/get/chance", r -> {
      User u = r.me();
      boolean mjb = r.path.contains("mjb"), browse = mjb && "4".equals(r.s("businessType"));
      // checked against the count that its reward adds to: browses (4, up to h5Num), newcomer videos (9), the other videos
      boolean has = browse ? count(s, "h5:" + u.id + ":" + State.today()) < H5_NUM
          : count(s, ("9".equals(r.s("businessType")) ? "newerVideo:" : "video:") + u.id + ":" + State.today()) < 5;
      if (mjb && !has) throw new ApiError(4001, browse ? "今日浏览次数已用完" : "今日视频次数已用完");
      long chance = s.nextId();
      String trans = "tr" + chance;
      // a browse or the task home's (mjb) video counts when it is handed out: the app reads the count on return
      // alongside the popup or the video's claim, not after them; the claim then pays without counting again
      if (has && mjb) inc(s, (browse ? "h5:" : "video:") + u.id + ":" + State.today());
      if (has && mjb && !browse) s.misc.put("counted:" + trans, true);
      if (has && !browse) s.misc.put("chance:" + trans, u.id);
      Map<String, Object> video = m("uid", (int) u.id, "transId", trans, "sign", State.md5(trans + u.id), "mediaExtra", r.or("", "businessType", "type"));
      // hasIncentive = already multiplied (no video left); money = the coins the video adds.
      // type 1 = a jump (browse incentive), 2 = a video; the task home asks businessType 5 for the video one.
      int type = "5".equals(r.s("businessType")) ? 2 : 1;
      return m("incentive", has, "hasIncentive", !has, "type", type, "rewardType", 1, "bean", 10, "money", 20, "businessId", (int) chance,
          "video", has ? video : null, "jump", m("jumpUrl", r.base() + "h5/tuia"), "coinAmount", 20, "allAmount", u.coin, "adSource", 1,
          "coinInfo", coinInfo(u), "adConfigVO", adConfig("double"), "coinAdRewardMultiple", 2, "popup", has);
    });
    b.on("taskThird/incentive/award", r -> {
      String trans = r.s("trans_id", "transId");
      Object owner = s.misc.remove("chance:" + trans);
      User u = owner == null ? null : s.users.get((Long) owner);
      if (u == null || !State.md5(trans + u.id).equals(r.s("video_sign", "sign"))) throw new ApiError(4001, "奖励校验失败");
      if (s.misc.remove("counted:" + trans) == null) inc(s, "video:" + u.id + ":" + State.today());
      int coins = 20;
      s.addCoins(u, coins, "看视频翻倍");
      return m("popup", true, "money", 0.0, "score", coins, "type", 1, "coinAmount", coins, "rewardDesc", "获得" + coins + "金币");
    });
    b.on("taskThird/incentive/get/popup", r -> {
      User u = r.me();
      // asked when the user comes back from a jump (its browse counted when get/chance handed it out)
      TaskApply last = null;
      for (TaskApply a : TaskRoutes.applies(s, u)) if (a.status == 100) {
        last = a;
        break;
      }
      return m("popup", last != null, "money", last == null ? 0 : last.paid, "score", 0, "type", 1);
    });
    b.on("taskThird/incentive/mjb/number", r -> {
      User u = r.me();
      return m("vedioNum", 5, "vedioNumFinish", count(s, "video:" + u.id + ":" + State.today()), "h5Num", H5_NUM, "h5NumFinish", count(s, "h5:" + u.id + ":" + State.today()));
    });
    b.on("taskThird/interactive/getAdSource", r -> m("adSource", "1", "source", 1, "positionId", r.or("reward", "positionId")));
    b.on("taskThird/ad/config/gromore", r -> adConfig(r.or("reward", "positionId", "type")));

    // ---- daily answer ----
    b.on("activityCenter/answer/article/random/answer/detail", r -> {
      User u = r.me();
      int n = count(s, "answer:" + u.id + ":" + State.today());
      int a = 3 + n, c = 4 + n;
      List<Object> opts = new ArrayList<>();
      if (n < ANSWERS) for (int i = 0; i < 3; i++) opts.add(m("id", i, "content", String.valueOf(a + c - 1 + i), "option", String.valueOf((char) ('A' + i))));
      return m("detailId", String.valueOf(n + 1), "title", a + " + " + c + " = ?", "optionList", opts, "coinAmount", 10, "answerCount", n, "totalCount", ANSWERS);
    });
    b.on("activityCenter/answer/article/submit", r -> {
      User u = r.me();
      int n = count(s, "answer:" + u.id + ":" + State.today());
      if (n >= ANSWERS) throw new ApiError(4001, "今日答题已完成");
      if (!String.valueOf(n + 1).equals(r.s("detailId"))) throw new ApiError(4001, "题目已更新，请重新作答");
      boolean right = String.valueOf(7 + 2 * n).equals(r.s("answer", "content", "optionContent"));
      inc(s, "answer:" + u.id + ":" + State.today());
      if (right) s.addCoins(u, 10, "每日答题");
      return m("right", right, "coinAmount", right ? 10 : 0, "rewardDesc", right ? "回答正确，获得10金币" : "回答错误");
    });

    // ---- newcomer welfare ----
    b.on("activityCenter/ttzlh/mjb/newComer/sign|activityCenter/ttzlh/mjb/third/day/sign", r -> {
      User u = r.me();
      String key = "newerSign:" + u.id + ":" + State.today();
      if (s.misc.containsKey(key)) throw new ApiError(4001, "今日已签到");
      s.misc.put(key, true);
      inc(s, "newerDays:" + u.id);
      u.money = State.round2(u.money + 1);
      return m("money", 1.0, "signDays", count(s, "newerDays:" + u.id), "rewardDesc", "签到获得1元");
    });
    b.on("activityCenter/ttzlh/mjb/subscribe/notice", r -> {
      s.misc.put("subscribe:" + r.me().id, true);
      return null;
    });
    b.on("activityCenter/watch/video/finish|activityCenter/ttzlh/mjb/video/reward/query", r -> {
      User u = r.me();
      String key = "newerVideo:" + u.id + ":" + State.today();
      int n = count(s, key);
      if (n >= 5) throw new ApiError(4001, "今日视频奖励已领完");
      inc(s, key);
      u.money = State.round2(u.money + 0.2);
      return m("money", 0.2, "currentCnt", n + 1, "targetCnt", 5, "targetMoney", 1.0, "remainMoney", State.round2(1.0 - 0.2 * (n + 1)));
    });

    // ---- fission games ----
    b.on("activityCenter/fission/secondary/data", r -> {
      User u = r.me();
      int helps = count(s, "help:" + u.id);
      return m("currentMoney", State.round2(helps * 0.5), "targetMoney", 5.0, "helpCount", helps, "status", helps >= 10 ? 2 : 1,
          "shareUrl", r.base() + "h5/help/" + u.id);
    });
    b.on("activityCenter/fission/secondary/restart", r -> {
      s.misc.remove("help:" + r.me().id);
      return null;
    });
    b.on("activityCenter/fission/secondary/receive/reward", r -> {
      User u = r.me();
      if (count(s, "help:" + u.id) < 10) throw new ApiError(4001, "助力未完成");
      s.misc.remove("help:" + u.id);
      u.money = State.round2(u.money + 5);
      return null;
    });
    b.on("activityCenter/fission/red/share/info", r -> {
      User u = r.me();
      return m("shareUrl", r.base() + "h5/help/" + u.id, "shareTitle", "帮我点一下，一起领现金", "shareContent", "兼职赚钱",
          "helpCount", count(s, "help:" + u.id), "inviteCode", String.valueOf(u.id));
    });
    b.on("activityCenter/fission/red/assist", r -> {
      User helper = r.me();
      long target = r.l(0, "inviteUserId", "userId", "inviteCode", "shareUserId");
      if (target == helper.id || !s.users.containsKey(target)) throw new ApiError(4001, "不能为自己助力");
      String key = "helped:" + helper.id + ":" + target;
      if (s.misc.containsKey(key)) throw new ApiError(4001, "已助力过");
      s.misc.put(key, true);
      inc(s, "help:" + target);
      return null;
    });

    // ---- gold-coin sign page and task centre ----
    b.on("drinkCenter/primary/activity/sign/index", r -> {
      User u = r.me();
      boolean signed = s.misc.containsKey("punch:" + u.id + ":" + State.today());
      List<Object> days = new ArrayList<>();
      int streak = count(s, "punchStreak:" + u.id);
      for (int d = 1; d <= 7; d++) days.add(m("day", d, "coin", d * 10, "signed", d <= streak));
      return m("signed", signed, "signDays", streak, "coin", u.coin, "signList", days);
    });
    // type 3001 signs; 3002 claims the sign reward (after the day's sign), 3004 the gold egg, 3005 a watched video: once a day each
    b.on("drinkCenter/primary/activity/punchCard", r -> {
      User u = r.me();
      String key = "punch:" + u.id + ":" + State.today();
      int type = r.i(3001, "type");
      if (type == 3002 || type == 3004 || type == 3005) {
        if (type == 3002 && !s.misc.containsKey(key)) throw new ApiError(4001, "请先签到");
        if (s.misc.putIfAbsent("punch" + type + ":" + u.id + ":" + State.today(), true) != null) throw new ApiError(4001, "今日已领取");
        int coin = type == 3002 ? 10 : 20;
        s.addCoins(u, coin, type == 3002 ? "签到奖励" : type == 3004 ? "金蛋奖励" : "看视频奖励");
        return m("coin", coin, "signDays", count(s, "punchStreak:" + u.id));
      }
      if (type != 3001) throw new ApiError(4001, "未知类型");
      if (s.misc.containsKey(key)) throw new ApiError(4001, "今日已签到");
      s.misc.put(key, true);
      inc(s, "punchStreak:" + u.id);
      int coin = Math.min(7, count(s, "punchStreak:" + u.id)) * 10;
      s.addCoins(u, coin, "每日签到");
      return m("coin", coin, "signDays", count(s, "punchStreak:" + u.id), "orderId", String.valueOf(bill(s, u, "redouble")));
    });
    b.on("drinkCenter/primary/sign/get/order/id", r -> String.valueOf(bill(s, r.me(), "redouble")));
    b.on("drinkCenter/primary/sign/redouble", r -> {
      User u = r.me();
      String id = r.s("orderId", "billId");
      if (id == null || billOwner(s, Long.parseLong(id)) != u || !"redouble".equals(s.misc.get("bill:" + id))) throw new ApiError(4001, "订单无效");
      s.misc.put("bill:" + id, "done");
      s.addCoins(u, 20, "签到翻倍");
      return m("coin", 20);
    });
    b.on("drinkCenter/primary/user/taskrecord", r -> {
      User u = r.me();
      List<Object> rec = new ArrayList<>();
      for (Object o : coinTasks(s, u)) {
        Map<?, ?> t = (Map<?, ?>) o;
        rec.add(m("type", t.get("type"), "title", t.get("title"), "coin", t.get("coinAmount"), "status", t.get("coinStatus")));
      }
      return m("coin", u.coin, "signed", s.misc.containsKey("punch:" + u.id + ":" + State.today()), "taskRecord", rec);
    });
    b.on("drinkCenter/mjb/user/coinrecord|drinkCenter/primary/user/coinrecord", r -> {
      User u = r.me();
      Map<String, Object> pg = State.page(u.coinRecords, r.i(1, "pageNum"), r.i(20, "pageSize"));
      pg.put("coin", u.coin);
      return pg;
    });

    // ---- withdrawals: coins (drinkCenter/mjb) and cash wallet (drinkCenter/wallet) ----
    b.on("drinkCenter/mjb/withdraw/index|drinkCenter/wallet/index", r -> {
      User u = r.me();
      boolean coins = r.path.contains("mjb");
      List<Object> opts = new ArrayList<>();
      for (int i = 0; i < AMOUNTS.length; i++) {
        double a = AMOUNTS[i];
        opts.add(m("id", i + 1, "amount", String.valueOf(a), "money", a, "coin", (int) (a * COINS_PER_YUAN),
            "enable", coins ? u.coin >= a * COINS_PER_YUAN : u.money >= a));
      }
      return m("coin", u.coin, "money", String.valueOf(State.round2(coins ? u.coin / (double) COINS_PER_YUAN : u.money)),
          "balance", State.round2(u.money), "options", opts, "records", u.withdrawals);
    });
    b.on("drinkCenter/mjb/withdraw/draw|drinkCenter/wallet/draw", r -> {
      User u = r.me();
      // Coins: the option named by drawType; wallet: the whole balance.
      int opt = r.i(0, "drawType");
      double amount = r.path.contains("wallet") ? u.money : opt > 0 && opt <= AMOUNTS.length ? AMOUNTS[opt - 1] : r.d(0, "amount");
      if (amount <= 0 && !r.path.contains("wallet")) throw new ApiError(4001, "请选择提现金额");
      if (r.path.contains("wallet")) {
        if (amount <= 0 || amount < AMOUNTS[0]) throw new ApiError(4001, "余额不足");
        u.money = State.round2(u.money - amount);
      } else {
        int cost = (int) Math.round(amount * COINS_PER_YUAN);
        if (u.coin < cost) throw new ApiError(4001, "金币不足");
        s.addCoins(u, -cost, "金币提现");
      }
      u.withdrawals.add(0, m("projectName", r.path.contains("wallet") ? "现金提现" : "金币提现", "money", String.valueOf(amount),
          "payChannel", r.or("1", "payChannel"), "status", 10, "createTime", String.valueOf(System.currentTimeMillis())));
      return m("amount", String.valueOf(amount), "remainCoin", u.coin, "balance", State.round2(u.money), "desc", "提现申请已提交");
    });

    // ---- cash subsidy ----
    b.on("activityCenter/mjb/allowance/sign/list", r -> {
      User u = r.me();
      List<Object> days = new ArrayList<>();
      for (int d = 0; d < 7; d++) {
        String day = State.day(System.currentTimeMillis() + (d - 3) * 86400000L);
        days.add(m("date", day, "signed", u.allowanceDays.contains(day), "money", 0.5, "today", day.equals(State.today())));
      }
      return m("signList", days, "todaySigned", u.allowanceDays.contains(State.today()), "money", State.round2(u.money),
          "browseCount", viewedToday(s, u).size(), "browseTarget", 3);
    });
    b.on("activityCenter/mjb/allowance/sign/finish", r -> {
      User u = r.me();
      if (viewedToday(s, u).size() < 3) throw new ApiError(4001, "浏览3个岗位后可领取");
      if (!u.allowanceDays.add(State.today())) throw new ApiError(4001, "今日已领取");
      u.money = State.round2(u.money + 0.5);
      return "0.5";
    });
    b.on("activityCenter/mjb/allowance/jobBrowseList", r -> {
      List<Object> out = new ArrayList<>();
      for (Job j : s.realJobs()) if (!r.me().browsedJobs.contains(j.id)) out.add(JobRoutes.card(s, j, r.user(), r));
      return out;
    });
    b.on("activityCenter/mjb/job/browse", r -> {
      User u = r.me();
      long id = r.l(0, "partJobId");
      if (!s.jobs.containsKey(id)) throw new ApiError(4001, "岗位不存在");
      u.browsedJobs.add(id);
      viewedToday(s, u).add(id);
      return String.valueOf(u.browsedJobs.size());
    });
    b.on("qtbUserCenter/qtb/baseData/webview/showed", r -> {
      User u = r.user();
      int pages = inc(s, "webPages:" + (u == null ? 0 : u.id));
      boolean show = pages % 3 == 0;
      return m("showed", show, "backGroundUrl", r.img("skip.png"), "targetUrl", show ? r.base() + "h5/qtb/reward" : null);
    });
  }

  static int count(State s, String key) {
    Object v = s.misc.get(key);
    return v instanceof Integer ? (Integer) v : 0;
  }

  static int inc(State s, String key) {
    return add(s, key, 1);
  }

  static int add(State s, String key, int by) {
    int n = count(s, key) + by;
    s.misc.put(key, n);
    return n;
  }

  /** Jobs the user viewed today (detail browse reward, subsidy browse). */
  @SuppressWarnings("unchecked")
  static Set<Long> viewedToday(State s, User u) {
    return (Set<Long>) s.misc.computeIfAbsent("viewed:" + u.id + ":" + State.today(), k -> new LinkedHashSet<Long>());
  }

  /** GoldInfoBean.CoinInfo: coins still missing for the smallest withdrawal and what the coins are worth. */
  static Map<String, Object> coinInfo(User u) {
    return m("withdrawaled", !u.withdrawals.isEmpty(), "lessCoin", Math.max(0, (int) (AMOUNTS[0] * COINS_PER_YUAN) - u.coin),
        "amount", String.format("%.2f", u.coin / (double) COINS_PER_YUAN), "coin", u.coin);
  }

  static long bill(State s, User u, String kind) {
    long id = s.nextId();
    s.misc.put("bill:" + id, kind);
    s.misc.put("billOwner:" + id, u.id);
    return id;
  }

  static User billOwner(State s, long bill) {
    Object id = s.misc.get("billOwner:" + bill);
    return id == null ? null : s.users.get((Long) id);
  }

  static int signsToday(State s, User u) {
    int n = 0;
    for (String d : u.signDays) if (d.startsWith(State.today())) n++;
    return n;
  }

  static Map<String, Object> adConfig(String position) {
    return m("positionId", position, "codeId", "stub_" + position, "adSource", "1", "adType", 1, "rewardDesc", "观看视频领取奖励");
  }

  /** RedBagSignResp: today's slots, tomorrow's sign (raised by today's bags) and the bags (opened / offered). */
  static Map<String, Object> redBag(State s, User u) {
    int done = signsToday(s, u);
    double bags = count(s, "bagCents:" + u.id + ":" + State.today()) / 100.0;
    List<Object> slots = new ArrayList<>();
    for (int i = 0; i < SLOTS; i++) {
      // the ad network of a slot: 1 CSJ unless a test set misc "signAdSource:<user id>" (2 YLH, 3 KS)
      slots.add(m("type", 0, "signStatus", i < done ? 1 : 0, "signAmount", SIGN_MONEY, "bagAmount", 0, "allAmount", SIGN_MONEY,
          "adSource", s.misc.getOrDefault("signAdSource:" + u.id, 1), "title", "红包" + (i + 1)));
    }
    return m("signCompleteNumToday", done, "signComplete", done >= SLOTS, "signListToday", slots,
        "signNext", m("signStatus", 0, "signAmount", SIGN_MONEY, "bagAmount", bags, "allAmount", State.round2(SIGN_MONEY + bags)),
        "task", m("finishCount", count(s, "bags:" + u.id + ":" + State.today()), "count", done));
  }

  static List<Object> coinTasks(State s, User u) {
    return coinTasks(s, u, -1);
  }

  /**
   * TaskListItemBean rows: 4 daily sign, 1 finish a job or task today, 10 watch videos (coinStatus 0 to do, 1 to claim, 2 done).
   * A classify id counts only tasks of that classify, by the task lists' rule (TaskRoutes.classified); -1 counts all.
   */
  static List<Object> coinTasks(State s, User u, int classify) {
    String day = State.today();
    boolean worked = false;
    for (Apply a : s.applies.values()) worked |= a.userId == u.id && State.day(a.createdAt).equals(day);
    for (TaskApply a : s.taskApplies.values()) worked |= a.userId == u.id && a.submittedAt > 0 && State.day(a.submittedAt).equals(day)
        && TaskRoutes.classified(s.tasks.get(a.taskId), classify);
    Object[][] rows = {{4, "每日签到", "领取今日红包后可领", 30, 1, signsToday(s, u) > 0}, {1, "完成任务", "报名1个岗位或提交1个任务", 50, 1, worked},
        {10, "看视频领金币", "每看完1个视频领10金币", 10, 5, true}};
    List<Object> out = new ArrayList<>();
    for (Object[] t : rows) {
      int claimed = count(s, "coinTask:" + u.id + ":" + t[0] + ":" + day), total = (Integer) t[4];
      int status = claimed >= total ? 2 : (Boolean) t[5] ? 1 : 0;
      out.add(m("type", t[0], "title", t[1], "content", t[2], "coinAmount", t[3], "coinStatus", status, "finishCnt", claimed, "totalCnt", total));
    }
    return out;
  }

  /** The newcomer welfare day (1-3 while running, 4 = over): days signed, plus today if not signed yet. */
  static int newerDay(State s, User u) {
    return count(s, "newerDays:" + u.id) + (s.misc.containsKey("newerSign:" + u.id + ":" + State.today()) ? 0 : 1);
  }

  /** Seconds left of the newcomer welfare (7 days from first sight, 0 once over or without a user). */
  static long newerLeft(State s, User u) {
    if (u == null || newerDay(s, u) > 3) return 0;
    long start = (Long) s.misc.computeIfAbsent("newerStart:" + u.id, k -> System.currentTimeMillis());
    return Math.max(0, (start + 7 * 86400000L - System.currentTimeMillis()) / 1000);
  }

  /** NewerWelfareDetailBean: days 1-2 view 3 jobs (1928) and watch 5 videos (1927); day 3 small tasks (0). */
  static Map<String, Object> welfare(State s, User u) {
    String today = State.today();
    boolean signed = s.misc.containsKey("newerSign:" + u.id + ":" + today);
    int day = newerDay(s, u), viewed = Math.min(3, viewedToday(s, u).size()), videos = count(s, "newerVideo:" + u.id + ":" + today), tasks = 0;
    for (TaskApply a : s.taskApplies.values()) if (a.userId == u.id && a.submittedAt > 0 && State.day(a.submittedAt).equals(today)) tasks++;
    List<Object> list = new ArrayList<>();
    if (day < 3) list.add(m("activityId", "1928", "title", "浏览岗位", "todayTaskCnt", 3, "todayTaskFinishCnt", viewed));
    if (day == 3) list.add(m("activityId", "0", "title", "完成小任务", "todayTaskCnt", 1, "todayTaskFinishCnt", Math.min(1, tasks)));
    if (day <= 3) list.add(m("activityId", "1927", "title", "观看视频", "todayTaskCnt", 5, "todayTaskFinishCnt", videos));
    Calendar end = Calendar.getInstance();
    end.set(Calendar.HOUR_OF_DAY, 24);
    end.set(Calendar.MINUTE, 0);
    end.set(Calendar.SECOND, 0);
    return m("myMoney", String.valueOf(State.round2(u.money)), "targetMoney", "10", "todaySign", signed,
        "todayMoney", String.valueOf(State.round2((signed ? 1 : 0) + 0.2 * videos + 0.1 * viewed)),
        "todayExpireTime", String.valueOf((end.getTimeInMillis() - System.currentTimeMillis()) / 1000), "todayTaskFinishCnt", String.valueOf(videos),
        "nextTaskType", day >= 3 ? "3" : viewed < 3 ? "1" : videos < 5 ? "2" : "3", "rewardStatus", day > 3 ? "2" : day == 3 ? "1" : "0",
        "taskList", list);
  }

  static List<Object> hmList(State s, User u) {
    List<Object> out = new ArrayList<>();
    for (Task t : s.tasks.values()) if (t.category == 0 && !t.exclusive) out.add(TaskRoutes.hm(t, TaskRoutes.current(s, u, t)));
    return out;
  }
}
