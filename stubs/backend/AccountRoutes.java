// A stand-in for the app's backend server: accounts, sessions, profile, resume, uploads, config.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubs.backend.BackendServer.*;
import stubs.backend.State.*;

import static stubs.backend.State.m;

/** Login (SMS code, password, one-click, third-party bind), account security, "mine", resume, files. */
final class AccountRoutes {
  private AccountRoutes() {
  }

  static void register(BackendServer b, State s) {
    Set<String> verified = ConcurrentHashMap.newKeySet();

    // SMS codes: the code is generated and kept in State.codes (tests read State.lastCode).
    b.on("accountCenter/account/fast/login/verifyCode|accountCenter/account/forgetPassword/verifyCode"
        + "|accountCenter/account/login/mid/verifyCode|accountCenter/account/change/verifyCode/send|accountCenter/account/V2/forgetPassword/verifyCode"
        + "|jobApplyCenter/applyUserApp/fastApplyCode", r -> {
      String mobile = mobile(r);
      if (r.path.contains("forgetPassword") && s.userByMobile(mobile) == null) {
        throw new ApiError(4001, "该手机号未注册");
      }
      s.sendCode(mobile);
      return null;
    });
    b.on("accountCenter/logout/send/verifyCode", r -> {
      s.sendCode(r.me().mobile);
      return null;
    });
    b.on("accountCenter/account/V2/judge/code", r -> {
      mobile(r);
      return null;
    });
    b.on("accountCenter/account/V2/forgetPassword/verifyCode/verify", r -> {
      String mobile = mobile(r);
      if (!s.useCode(mobile, r.s("verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
      verified.add(mobile);
      return null;
    });

    b.on("accountCenter/account/fast/login", r -> {
      String mobile = mobile(r);
      if (!s.useCode(mobile, r.s("password", "verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
      User u = s.userByMobile(mobile);
      if (u == null) u = s.newUser(mobile);
      return login(s, u, "fast");
    });
    b.on("accountCenter/account/login", r -> {
      User u = s.userByMobile(mobile(r));
      if (u == null || !State.passwordMatches(u.password, r.s("password"))) throw new ApiError(4001, "账号或密码错误");
      return login(s, u, "password");
    });
    b.on("accountCenter/account/mobile/fast/login", r -> {
      // The number-auth stand-in's token carries the phone number it vouches for.
      Matcher mt = Pattern.compile("1\\d{10}").matcher(r.or("", "mobileToken", "token", "accessToken"));
      if (!mt.find()) throw new ApiError(4001, "一键登录失败，请使用验证码登录");
      User u = s.userByMobile(mt.group());
      if (u == null) u = s.newUser(mt.group());
      return login(s, u, "oneClick");
    });
    b.on("accountCenter/account/mid/bind/account", r -> {
      String mobile = mobile(r);
      if (!s.useCode(mobile, r.s("verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
      User u = s.userByMobile(mobile);
      if (u == null) u = s.newUser(mobile);
      u.mid = r.or(u.mid, "mid");
      u.midSource = r.or(u.midSource, "midSource");
      u.headImg = r.or(u.headImg, "headImg");
      return login(s, u, "mid");
    });
    b.on("accountCenter/account/setPasswordByMid", r -> {
      User u = r.user() != null ? r.user() : s.userByMobile(mobile(r));
      if (u == null) throw new ApiError(4001, "用户不存在");
      String code = r.s("verifyCode");
      // After a code login that asks for a password, the app sends the code that login already used.
      if (code != null && !u.needSetPassword && !s.useCode(u.mobile, code)) throw new ApiError(4001, "验证码错误");
      u.password = newPassword(r);
      u.needSetPassword = false;
      return null;
    });
    b.on("accountCenter/account/forgetPassword", r -> {
      User u = r.user() != null && r.s("mobile") == null ? r.user() : s.userByMobile(mobile(r));
      if (u == null) throw new ApiError(4001, "该手机号未注册");
      if (!verified.remove(u.mobile) && !s.useCode(u.mobile, r.s("verifyCode", "code"))) {
        throw new ApiError(4001, "验证码错误");
      }
      u.password = newPassword(r);
      s.endSessions(u);
      return login(s, u, "password");
    });
    b.on("accountCenter/account/updatePassword", r -> {
      User u = r.me();
      if (u.password != null && !State.passwordMatches(u.password, r.s("oldPassword"))) {
        throw new ApiError(4001, "原密码错误");
      }
      u.password = newPassword(r);
      s.endSessions(u);
      return login(s, u, "password");
    });
    b.on("accountCenter/account/change/482", r -> {
      User u = r.me();
      String mobile = mobile(r);
      if (s.userByMobile(mobile) != null) throw new ApiError(4001, "该手机号已被绑定");
      if (!s.useCode(mobile, r.s("verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
      u.mobile = mobile;
      Map<String, Object> out = userMode(u, r.token());
      out.put("newPhone", mobile);
      return out;
    });
    b.on("accountCenter/account/logout", r -> {
      String t = r.token();
      if (t != null) s.sessions.remove(t);
      return null;
    });
    b.on("accountCenter/logout/check/account", r -> {
      User u = r.me();
      int open = 0;
      for (Apply a : s.applies.values()) if (a.userId == u.id && (a.status == 30 || a.status == 50)) open++;
      if (open > 0) throw new ApiError(6000, "你还有" + open + "个进行中的报名");
      return m("mobile", u.mobile);
    });
    b.on("accountCenter/logout/app/logout", r -> {
      User u = r.me();
      if (!s.useCode(u.mobile, r.s("verifyCode", "code"))) throw new ApiError(4001, "验证码错误");
      s.endSessions(u);
      s.users.remove(u.id);
      s.favourites.remove(u.id);
      return null;
    });

    // "Mine", profile and resume.
    b.on("accountCenter/user/information", r -> userEntity(s, r.me()));
    b.on("accountCenter/user/information/refresh", r -> {
      User u = r.me();
      Map<String, Object> out = userEntity(s, u);
      out.put("money", String.valueOf(State.round2(u.money)));
      return out;
    });
    b.on("accountCenter/userResume/detail", r -> userEntity(s, r.me()));
    b.on("accountCenter/userResume/simpleInfo", r -> {
      User u = r.me();
      int done = completion(u);
      return m("name", u.name, "headImg", u.headImg, "sex", u.sex, "birthday", u.birthday, "mobile", u.mobile,
          "schoolName", u.schoolName, "introduction", u.introduction, "percentage", done, "userImages", photos(s, u));
    });
    b.on("accountCenter/userResume/update/user/resume/base/data", r -> {
      User u = r.me();
      updateProfile(r, u);
      return m("name", u.name, "headImg", u.headImg, "sex", u.sex, "mobile", u.mobile, "email", u.email,
          "introduction", u.introduction, "profession", parseInt(u.profession));
    });
    b.on("jobApplyCenter/applyUserApp/userApplyCount", r -> {
      User u = r.me();
      int[] c = new int[4];
      for (Apply a : s.applies.values()) {
        if (a.userId != u.id) continue;
        c[0]++;
        if (a.status == 30) c[1]++;
        else if (a.status == 50) c[2]++;
        else c[3]++;
      }
      return m("applyCount", c[0], "entryCount", c[1], "admitCount", c[2], "endCount", c[3],
          "favoriteCount", s.favourites.containsKey(u.id) ? s.favourites.get(u.id).size() : 0);
    });
    b.on("qtbUserCenter/qtb/userpay/obtain/money", r -> {
      User u = r.me();
      return m("rewardWalletVO", m("money", State.round2(u.money), "coin", u.coin));
    });
    b.on("accountCenter/userImage/add/album|accountCenter/userImage/baseInfo/upload", r -> {
      User u = r.me();
      List<Map<String, Object>> added = new ArrayList<>();
      for (String url : r.or("", "imageUrl").split(",")) {
        Upload up = byUrl(s, url.trim());
        if (up == null && !url.trim().isEmpty()) up = s.store("remote", "image/*", new byte[0]);
        if (up != null) {
          if (up.bytes.length == 0) up.url = url.trim();
          u.imageIds.add(up.id);
          added.add(photo(up));
        }
      }
      return added;
    });
    b.on("accountCenter/userImage/delete/album", r -> {
      User u = r.me();
      for (Long id : r.ids("userImageIds", "userImageId")) u.imageIds.remove(id);
      return photos(s, u);
    });

    // Uploads: stored, and served back under files/<id>/<name>.
    b.on("uploadCenter/image/app|uploadCenter/file/log|taskCenter/userApp/thirdTask/img/upload", r -> {
      BackendServer.Part p = r.part();
      if (p == null) throw new ApiError(4001, "请选择文件");
      Upload up = s.store(p.fileName, p.type, p.bytes);
      if (r.path.endsWith("img/upload")) return up.url;
      if (r.path.endsWith("file/log")) s.logs.add(m("url", up.url, "userId", r.user() == null ? 0 : r.user().id));
      return photo(up);
    });
    b.under("files/", r -> {
      String[] seg = r.path.split("/");
      Upload up = seg.length > 1 ? s.uploads.get(Long.valueOf(seg[1])) : null;
      if (up == null) return new BackendServer.Raw("text/plain", "not found".getBytes(), 404);
      return new BackendServer.Raw(up.type, up.bytes, 200);
    });

    b.on("complaintCenter/userFeedback/serviceCenter/addFeedback", r -> {
      User u = r.me();
      if (r.s("content") == null) throw new ApiError(4001, "请填写反馈内容");
      s.feedback.add(m("id", s.nextId(), "userId", u.id, "content", r.s("content"), "contactType", r.s("contactType"),
          "contactContent", r.s("contactContent"), "images", r.or("", "relatedImages"), "time", State.time(System.currentTimeMillis())));
      return null;
    });

    // Identity verification (UserVerifyActivity): real name + ID number, kept on the user.
    b.on("accountCenter/user/oauth/addNew", r -> {
      User u = r.me();
      if (r.s("realName") == null || r.s("idCard") == null) throw new ApiError(4001, "请填写姓名和身份证号");
      u.name = r.s("realName");
      return null;
    });

    // Schools and towns.
    b.on("accountCenter/schoolTag/byTown", r -> {
      long town = r.l(0, "townId", "schoolTownId");
      Map<String, List<Map<String, Object>>> byTag = new java.util.LinkedHashMap<>();
      for (Map.Entry<Long, String[]> e : s.schools.entrySet()) {
        if (town != 0 && Long.parseLong(e.getValue()[1]) != town) continue;
        byTag.computeIfAbsent(e.getValue()[2], k -> new ArrayList<>()).add(school(e.getKey(), e.getValue()));
      }
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<String, List<Map<String, Object>>> e : byTag.entrySet()) {
        out.add(m("schoolTagId", (long) (Math.abs(e.getKey().hashCode()) % 1000),
            "name", e.getKey(), "schools", e.getValue()));
      }
      return out;
    });
    b.on("accountCenter/schoolTag/bySchoolTag|accountCenter/school/find", r -> {
      long tag = r.l(-1, "schoolTagId");
      String q = r.s("schoolName", "name", "keyword");
      long town = r.l(0, "townId", "schoolTownId");
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<Long, String[]> e : s.schools.entrySet()) {
        String[] v = e.getValue();
        if (tag >= 0 && Math.abs(v[2].hashCode()) % 1000 != tag) continue;
        if (q != null && !v[0].contains(q)) continue;
        if (town != 0 && q == null && tag < 0 && Long.parseLong(v[1]) != town) continue;
        out.add(school(e.getKey(), v));
      }
      return out;
    });
    b.on("misc/ip/obtainTown", r -> {
      Town t = s.towns.values().iterator().next();
      // ipAddress is the place of the IP by name (the app stores it as the city name)
      return m("townId", String.valueOf(t.id), "townName", t.name, "type", 1, "ipAddress", t.name);
    });
    b.on("misc/town/find|misc/town/findTown", r -> {
      Town t = nearest(s, r.d(0, "lat", "latitude"), r.d(0, "lon", "lng", "longitude"), r.s("cityName", "townName"));
      return town(t);
    });
    b.on("misc/town/listTownOpened", r -> {
      List<Object> out = new ArrayList<>();
      for (Town t : s.towns.values()) out.add(town(t));
      return out;
    });

    // A/B groups and switches.
    b.on("plate/user/moduleLayout/userModuleLayout", r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<String, String> e : s.abGroups.entrySet()) {
        out.add(m("key", e.getKey(), "value", e.getValue(), "groupName", e.getValue()));
      }
      return out;
    });
    b.on("resourceCenter/applet/switch/list", r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<String, String> e : s.switches.entrySet()) {
        out.add(m("key", e.getKey(), "value", e.getValue(), "open", "1".equals(e.getValue())));
      }
      return out;
    });
    b.on("resourceCenter/jump/info", r -> {
      List<Map<String, Object>> out = new ArrayList<>();
      for (Map.Entry<String, String> e : s.jumpMap.entrySet()) out.add(m("jumpKey", e.getKey(), "url", e.getValue()));
      return out;
    });

    // Human check after 5010: a PNG with a 4-digit code kept per deviceId (and token, and "" = the last one);
    // one try per image. Passing it lifts the user's apply burst block.
    b.on("accountCenter/legal/get/imageCode", r -> {
      String code = String.format("%04d", new Random().nextInt(10000));
      for (String k : imageKeys(r)) s.imageCodes.put(k, code);
      return new Raw("image/png", png(code), 200);
    });
    b.on("accountCenter/legal/check/imageCode", r -> {
      String want = imageCode(s, r);
      for (String k : imageKeys(r)) s.imageCodes.remove(k);
      if (want == null || !want.equals(r.or("", "imageCode", "code").trim())) throw new ApiError(4001, "验证码错误");
      User u = r.user();
      if (u != null) u.warnLiftedAt = System.currentTimeMillis();
      return null;
    });
    b.on("qtsWeChat/alipay/app/login/auth/info", r -> {
      User u = r.me();
      return "app_id=stub&method=alipay.user.info.auth&target_id=" + u.id + "&sign=" + State.md5("auth" + u.id);
    });
  }

  static List<String> imageKeys(Req r) {
    List<String> out = new ArrayList<>();
    for (String k : new String[]{r.s("deviceId"), r.token()}) if (k != null) out.add(k);
    out.add("");
    return out;
  }

  /** The image code shown to this device (or token), or the last one shown. */
  static String imageCode(State s, Req r) {
    for (String k : imageKeys(r)) if (s.imageCodes.containsKey(k)) return s.imageCodes.get(k);
    return null;
  }

  /** A grey 8-bit PNG of the digits (3x5 font, 6x scale) with light noise. */
  static byte[] png(String code) throws IOException {
    int[] font = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    int sc = 6, w = (code.length() * 4 + 1) * sc, h = 7 * sc;
    Random rnd = new Random();
    ByteArrayOutputStream px = new ByteArrayOutputStream();
    for (int y = 0; y < h; y++) {
      px.write(0);
      for (int x = 0; x < w; x++) {
        int cx = x / sc - 1, cy = y / sc - 1, col = cx % 4;
        boolean on = cx >= 0 && cx / 4 < code.length() && col < 3 && cy >= 0 && cy < 5
            && (font[code.charAt(cx / 4) - '0'] >> (14 - cy * 3 - col) & 1) == 1;
        px.write(on ? 40 : rnd.nextInt(20) == 0 ? 150 : 235);
      }
    }
    ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
    try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
      d.write(px.toByteArray());
    }
    out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
    chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).array()); // grey, no interlace
    chunk(out, "IDAT", z.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
    byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
    out.write(t, 0, 4);
    out.write(data, 0, data.length);
    out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
  }

  static String mobile(Req r) {
    String m = r.s("mobile", "phone");
    if (m == null || !m.matches("1\\d{10}")) throw new ApiError(4001, "请输入正确的手机号");
    return m;
  }

  private static String newPassword(Req r) {
    String p = r.s("password", "newPassword");
    String c = r.s("confirmPassword");
    if (p == null) throw new ApiError(4001, "请输入密码");
    if (c != null && !c.equals(p)) throw new ApiError(4001, "两次密码不一致");
    return p;
  }

  static Map<String, Object> login(State s, User u, String type) {
    if (u.blacklisted) throw new ApiError(4009, "账号存在违规行为，已被限制使用", "请联系客服处理");
    Map<String, Object> out = userMode(u, s.newSession(u));
    out.put("loginType", type);
    return out;
  }

  /** UserMode, as UserManager.GetLoginUserInfo reads it. */
  static Map<String, Object> userMode(User u, String token) {
    return m("userId", u.id, "token", token, "jwtToken", token, "mobile", u.mobile, "name", u.name,
        "headImg", u.headImg, "sex", u.sex, "schoolId", u.schoolId, "schoolName", u.schoolName, "email", u.email,
        "haveHealthCertificate", false, "healthCertificate", "", "huanxinAccount", "im_" + u.id,
        "huanxinPassword", State.md5("im" + u.id).substring(0, 12), "needSetPassword", u.needSetPassword);
  }

  /** UserEntity (com.obdatix.customer.me.entity), also used for the resume detail. */
  static Map<String, Object> userEntity(State s, User u) {
    int applies = 0;
    for (Apply a : s.applies.values()) if (a.userId == u.id) applies++;
    int done = completion(u);
    return m("userId", (int) u.id, "name", u.name, "mobile", u.mobile, "headImg", u.headImg,
        "sex", sex(u.sex),
        "birthday", u.birthday, "schoolId", (int) u.schoolId, "schoolName", u.schoolName, "email", u.email,
        "introduction", u.introduction, "profession", parseInt(u.profession), "perfectResume", done == 100,
        "resumeFinishTitle", "简历完成度" + done + "%", "authenticateStatus", "NOT_SUBMIT",
        "money", String.valueOf(State.round2(u.money)), "coin", u.coin, "applyCount", applies, "applyNumber", applies,
        "favoriteCount", s.favourites.containsKey(u.id) ? s.favourites.get(u.id).size() : 0,
        "userImages", photos(s, u), "midSource", u.midSource, "openResume", 1, "status", true);
  }

  /** {key MALE|FEMALE, value 男|女} from the stored MALE/男/1 or FEMALE/女/2; null when not set. */
  static Map<String, Object> sex(String v) {
    boolean male = "MALE".equalsIgnoreCase(v) || "男".equals(v) || "1".equals(v);
    if (!male && !"FEMALE".equalsIgnoreCase(v) && !"女".equals(v) && !"2".equals(v)) return null;
    return m("key", male ? "MALE" : "FEMALE", "value", male ? "男" : "女");
  }

  static int completion(User u) {
    int n = 0;
    for (Object f : new Object[]{u.name, u.sex, u.birthday, u.schoolName, u.education, u.headImg, u.introduction}) {
      if (f != null && !String.valueOf(f).isEmpty()) n++;
    }
    return n * 100 / 7;
  }

  static void updateProfile(Req r, User u) {
    u.name = r.or(u.name, "name", "userName");
    u.sex = r.or(u.sex, "sex", "userSex", "userGender");
    u.birthday = r.or(u.birthday, "birthday", "userBirthDay");
    u.headImg = r.or(u.headImg, "headImg");
    u.email = r.or(u.email, "email");
    u.introduction = r.or(u.introduction, "introduction");
    u.profession = r.or(u.profession, "profession");
    u.education = r.or(u.education, "educationType", "userEducationType", "education");
    u.wechat = r.or(u.wechat, "wechatContact", "wechat");
    u.contactNo = r.or(u.contactNo, "contactNo", "qqContact");
    u.schoolName = r.or(u.schoolName, "schoolName");
    u.schoolId = r.l(u.schoolId, "schoolId");
  }

  private static int parseInt(String v) {
    try {
      return v == null ? 0 : Integer.parseInt(v);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static Map<String, Object> photo(Upload up) {
    return m("userImageId", (int) up.id, "imageMin", up.url, "imageMax", up.url, "bigImage", up.url,
        "originFileName", up.name);
  }

  static List<Map<String, Object>> photos(State s, User u) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Long id : u.imageIds) if (s.uploads.containsKey(id)) out.add(photo(s.uploads.get(id)));
    return out;
  }

  static Upload byUrl(State s, String url) {
    for (Upload up : s.uploads.values()) if (up.url.equals(url)) return up;
    return null;
  }

  private static Map<String, Object> school(long id, String[] v) {
    return m("schoolId", (int) id, "name", v[0], "schoolTownId", Long.parseLong(v[1]), "townId", Long.parseLong(v[1]));
  }

  static Town nearest(State s, double lat, double lon, String name) {
    Town best = null;
    double bd = Double.MAX_VALUE;
    for (Town t : s.towns.values()) {
      if (name != null && (name.contains(t.name) || t.name.contains(name))) return t;
      double d = (t.lat - lat) * (t.lat - lat) + (t.lon - lon) * (t.lon - lon);
      if (d < bd) {
        bd = d;
        best = t;
      }
    }
    return best;
  }

  static Map<String, Object> town(Town t) {
    return m("id", t.id, "townId", t.id, "name", t.name, "townName", t.name, "spellCode", t.spellCode);
  }
}
