// A stand-in for the app's backend server (all hosts the app talks to), for tests and local runs.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * HTTP server on 127.0.0.1. Every host is served here, so routes match the path alone (a leading
 * slash is ignored). Handlers return the data part of the app's envelope
 * {"code":4000,"msg":"成功","success":true,"data":...}, or throw {@link ApiError} for another code,
 * or return {@link Raw} for a body that is not the envelope.
 */
public final class BackendServer {

  public interface Handler {
    Object handle(Req r) throws Exception;
  }

  /** Ends a request with a non-4000 code (4004 login invalid, 4009 blacklist, 5010 warning...). */
  public static final class ApiError extends RuntimeException {
    public final int code;
    public final Object data;

    public ApiError(int code, String msg) {
      this(code, msg, null);
    }

    public ApiError(int code, String msg, Object data) {
      super(msg);
      this.code = code;
      this.data = data;
    }
  }

  /** A body sent as it is. */
  public static final class Raw {
    final String type;
    final byte[] body;
    final int status;

    public Raw(String type, byte[] body, int status) {
      this.type = type;
      this.body = body;
      this.status = status;
    }

    public static Raw json(Object o) {
      return new Raw("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), 200);
    }
  }

  /** One uploaded part. */
  public static final class Part {
    public final String name, fileName, type;
    public final byte[] bytes;

    Part(String name, String fileName, String type, byte[] bytes) {
      this.name = name;
      this.fileName = fileName;
      this.type = type;
      this.bytes = bytes;
    }
  }

  /** One request: path, merged query and form parameters, parts, JSON body. */
  public final class Req {
    public final String method, path, body;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public final List<Part> parts = new ArrayList<>();

    Req(String method, String path, String body) {
      this.method = method;
      this.path = path;
      this.body = body;
    }

    /** The first non-empty value among the given parameter names, or null. */
    public String s(String... names) {
      for (String n : names) {
        String v = params.get(n);
        if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
      }
      return null;
    }

    public String or(String def, String... names) {
      String v = s(names);
      return v == null ? def : v;
    }

    public long l(long def, String... names) {
      return (long) d(def, names);
    }

    public int i(int def, String... names) {
      return (int) l(def, names);
    }

    public double d(double def, String... names) {
      try {
        String v = s(names);
        return v == null ? def : Double.parseDouble(v.trim());
      } catch (NumberFormatException e) {
        return def;
      }
    }

    /** Ids given as "1,2,3" or "[1,2]". */
    public List<Long> ids(String... names) {
      List<Long> out = new ArrayList<>();
      String v = s(names);
      if (v == null) return out;
      for (String p : v.replaceAll("[\\[\\]\" ]", "").split(",")) {
        try {
          if (!p.isEmpty()) out.add(Long.parseLong(p));
        } catch (NumberFormatException ignored) {
        }
      }
      return out;
    }

    public String token() {
      String t = s("token");
      if (t == null) {
        String a = headers.get("authorization");
        if (a != null && a.startsWith("Bearer ")) t = a.substring(7).trim();
      }
      return t;
    }

    /** The signed-in user, or null. */
    public State.User user() {
      return state.userByToken(token());
    }

    /** The signed-in user; 4004 without one, 4009 when blacklisted. */
    public State.User me() {
      State.User u = user();
      if (u == null) throw new ApiError(4004, "登录失效，请重新登录");
      if (u.blacklisted) throw new ApiError(4009, "账号存在违规行为，已被限制使用", "请联系客服处理");
      return u;
    }

    public Part part() {
      return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public String base() {
      return getBaseUrl();
    }

    public String img(String name) {
      return BackendServer.this.img(name);
    }
  }

  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

  private final State state;
  private final Map<String, Handler> routes = new HashMap<>();
  final Map<Integer, JobRoutes.Module> modules = new HashMap<>();
  private final Map<String, Handler> prefixes = new LinkedHashMap<>();
  private final HttpServer server;

  private BackendServer(HttpServer server) {
    this.server = server;
    this.state = new State(this);
    AccountRoutes.register(this, state);
    JobRoutes.register(this, state);
    TaskRoutes.register(this, state);
    SignInRoutes.register(this, state);
    HostRoutes.register(this, state);
  }

  /** Registers a handler for one or more paths separated by '|'. */
  public void on(String paths, Handler h) {
    for (String p : paths.split("\\|")) routes.put(trim(p), h);
  }

  /** Registers a handler for every path under a prefix. */
  public void under(String prefix, Handler h) {
    prefixes.put(trim(prefix), h);
  }

  public static BackendServer start(int port) {
    BackendServer b;
    try {
      b = new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
    } catch (IOException e) {
      throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
    }
    b.server.createContext("/", b::serve);
    b.server.setExecutor(Executors.newFixedThreadPool(8, r -> {
      Thread t = new Thread(r, "backend-stub");
      t.setDaemon(true);
      return t;
    }));
    b.server.start();
    return b;
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  /** URL of a placeholder picture served by this server itself (img/...), never an outside host. */
  public String img(String name) {
    return getBaseUrl() + "img/" + name;
  }

  public State getState() {
    return state;
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws Exception {
    BackendServer b = start(Integer.getInteger("backend.port", 8090));
    System.out.println("backend stand-in listening on " + b.getBaseUrl());
    Thread.currentThread().join();
  }

  private static String trim(String p) {
    while (p.startsWith("/")) p = p.substring(1);
    while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p;
  }

  private void serve(HttpExchange ex) throws IOException {
    Object out;
    int status = 200;
    String path = trim(ex.getRequestURI().getRawPath());
    try {
      path = URLDecoder.decode(path, "UTF-8");
      Req r = read(ex, path);
      Handler h = routes.get(path);
      if (h == null) {
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
          if (path.startsWith(e.getKey())) {
            h = e.getValue();
            break;
          }
        }
      }
      if (h == null && path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) h = prefixes.get("img"); // any other picture path: the placeholder
      if (h == null) {
        status = 404;
        out = envelope(4040, "no such path: " + path, null);
      } else {
        Integer forced = state.forcedCodes.get(path);
        if (forced != null) throw new ApiError(forced, state.forcedMessage(forced));
        synchronized (state) {
          state.requestLog.add(r.method + " " + path);
          out = h.handle(r);
        }
        if (!(out instanceof Raw) && !(out instanceof Envelope)) out = envelope(4000, "成功", out);
      }
    } catch (ApiError e) {
      out = envelope(e.code, e.getMessage(), e.data);
    } catch (Exception e) {
      status = 500;
      out = envelope(5000, String.valueOf(e), null);
    }
    Raw raw = out instanceof Raw ? (Raw) out : Raw.json(out);
    ex.getResponseHeaders().set("Content-Type", raw.type);
    int code = raw.status != 200 ? raw.status : status;
    ex.sendResponseHeaders(code, raw.body.length == 0 ? -1 : raw.body.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(raw.body);
    }
  }

  /** The app's envelope; field names as in BaseResponse. */
  static final class Envelope {
    int code;
    String msg;
    boolean success;
    Object data;
  }

  static Envelope envelope(int code, String msg, Object data) {
    Envelope e = new Envelope();
    e.code = code;
    e.msg = msg;
    e.success = code == 4000;
    e.data = data;
    return e;
  }

  private Req read(HttpExchange ex, String path) throws IOException {
    byte[] bytes = readAll(ex.getRequestBody());
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    Req r = new Req(ex.getRequestMethod(), path,
        type.startsWith("multipart/") ? "" : new String(bytes, StandardCharsets.UTF_8));
    for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
      r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
    }
    parseForm(ex.getRequestURI().getRawQuery(), r.params);
    if (type.startsWith("application/x-www-form-urlencoded")) {
      parseForm(r.body, r.params);
    } else if (type.startsWith("multipart/")) {
      parseMultipart(bytes, type, r);
    } else if (r.body.trim().startsWith("{")) {
      try {
        Map<?, ?> m = GSON.fromJson(r.body, Map.class);
        for (Map.Entry<?, ?> e : m.entrySet()) {
          Object v = e.getValue();
          r.params.put(String.valueOf(e.getKey()), v instanceof String ? (String) v : GSON.toJson(v));
        }
      } catch (RuntimeException ignored) {
        // not a JSON object; the handler reads r.body
      }
    }
    return r;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
    return bo.toByteArray();
  }

  static void parseForm(String s, Map<String, String> into) {
    if (s == null || s.isEmpty()) return;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      try {
        String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
        String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
        into.put(k, v);
      } catch (Exception ignored) {
        // a malformed pair is skipped
      }
    }
  }

  private static void parseMultipart(byte[] b, String type, Req r) {
    int bi = type.indexOf("boundary=");
    if (bi < 0) return;
    String boundary = type.substring(bi + 9).replace("\"", "");
    int semi = boundary.indexOf(';');
    if (semi >= 0) boundary = boundary.substring(0, semi);
    byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int pos = indexOf(b, delim, 0);
    while (pos >= 0) {
      int start = pos + delim.length;
      if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
      int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      int next = indexOf(b, delim, start);
      if (headEnd < 0 || next < 0) break;
      String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
      int dataEnd = next - 2;
      byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
      System.arraycopy(b, headEnd + 4, data, 0, data.length);
      String name = attr(head, "name"), file = attr(head, "filename");
      if (file == null) {
        r.params.put(name, new String(data, StandardCharsets.UTF_8));
      } else {
        String ct = "application/octet-stream";
        for (String line : head.split("\r\n")) {
          if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
        }
        r.parts.add(new Part(name, file, ct, data));
      }
      pos = next;
    }
  }

  private static String attr(String head, String key) {
    int i = head.indexOf("; " + key + "=\"");
    if (i < 0) i = head.indexOf(";" + key + "=\"");
    if (i < 0) return null;
    int s = head.indexOf('"', i) + 1;
    return head.substring(s, head.indexOf('"', s));
  }

  private static int indexOf(byte[] a, byte[] p, int from) {
    outer:
    for (int i = from; i <= a.length - p.length; i++) {
      for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
      return i;
    }
    return -1;
  }
}
