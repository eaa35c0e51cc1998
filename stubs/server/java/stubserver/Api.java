// Stand-in for the app's server, written from the app's callers: one method per wzAppInterface
// method name (called by name from StubServer), each building its reply from the stored records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Api {
    private static final double PROFIT_RATE = 0.1;
    private static final int SHARE_POINTS = 10;
    private final StubServer s;
    private final Random random = new Random();

    Api(StubServer s) { this.s = s; }

    // ---- helpers ----
    static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject();
        o.put("resultcode", code);
        o.put("resultmessage", msg);
        return o;
    }

    private static JSONObject ok() { return reply(1, "成功"); }

    private static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    private static void need(boolean cond, String msg) { if (!cond) throw new Fail(0, msg); }

    private static String req(Req r, String k) {
        String v = r.s(k);
        need(v != null, "缺少参数 " + k);
        return v;
    }

    /** The session's user; -9999 when the cookie names none, 0 when a sent uuid is someone else's. */
    private JSONObject user(Req r) {
        JSONObject u = optUser(r);
        if (u == null) throw new Fail(-9999, "登录已超时，请重新登录");
        for (String k : new String[]{"userUuid", "owneruuid"})
            need(r.s(k) == null || r.s(k).equals(u.getString("userUuid")), "用户不符");
        return u;
    }

    private JSONObject optUser(Req r) { return s.find("user", "userUuid", s.sessions.get(r.token)); }

    private JSONObject get(String kind, String id) {
        JSONObject o = s.find(kind, "id", id);
        need(o != null, "记录不存在");
        return o;
    }

    private JSONObject mine(String kind, String key, String id, JSONObject u) {
        JSONObject o = s.find(kind, key, id);
        need(o != null && owns(u, o), "记录不存在");
        return o;
    }

    private static boolean owns(JSONObject u, JSONObject row) {
        return u.getString("userUuid").equals(row.getString("userUuid"));
    }

    /** The user's own rows of a kind, latest first. */
    private List<JSONObject> latest(String kind, JSONObject u) {
        List<JSONObject> l = s.where(kind, x -> owns(u, x));
        Collections.reverse(l);
        return l;
    }

    private static JSONArray page(List<?> list, Req r) {
        int from = (Math.max(r.i("pageNo", 1), 1) - 1) * StubServer.PAGE_SIZE;
        return new JSONArray(new ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + StubServer.PAGE_SIZE, list.size()))));
    }

    private static JSONArray pageIf(List<?> list, Req r) { return r.s("pageNo") == null ? new JSONArray(new ArrayList<Object>(list)) : page(list, r); }

    private static double money(double d) { return Math.round(d * 100) / 100.0; }

    private static double num(Req r, String k) {
        try {
            return Double.parseDouble(req(r, k));
        } catch (NumberFormatException e) {
            throw new Fail(0, "数字格式错误 " + k);
        }
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, src.get(k));
        return o;
    }

    private JSONObject userView(JSONObject u) {
        JSONObject v = StubServer.copy(u);
        v.remove("password");
        return v;
    }

    /** A course as the app's CourseDetail reads it, with isPlay for the given user. */
    private JSONObject course(JSONObject c, JSONObject u) {
        JSONObject v = StubServer.copy(c);
        for (String k : new String[]{"categoryIds", "teacherIds", "keys", "knIds", "listUnit", "couponable", "createTime", "praisedBy"}) v.remove(k);
        JSONArray cats = new JSONArray(), teachers = new JSONArray();
        for (Object id : c.getJSONArray("categoryIds")) cats.add(s.find("category", "id", (String) id));
        for (Object id : c.getJSONArray("teacherIds")) teachers.add(teacher(s.find("teacher", "id", (String) id)));
        v.put("listCategory", cats);
        v.put("listTeacher", teachers);
        v.put("isShow", c.getIntValue("couponable"));
        v.put("isPlay", u != null && bought(u, c.getString("id")) ? 1 : 0);
        v.put("state", u != null && praisedBy(c).contains(u.getString("userUuid")) ? 1 : 0);
        return v;
    }

    private JSONArray courses(List<JSONObject> list, JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject c : list) a.add(course(c, u));
        return a;
    }

    private boolean bought(JSONObject u, String courseId) {
        for (JSONObject o : paidOrders(u))
            for (Object l : o.getJSONArray("orderGoodsInfoList")) {
                JSONObject tc = ((JSONObject) l).getJSONObject("tblCourse");
                if (tc != null && courseId.equals(tc.getString("id"))) return true;
            }
        return false;
    }

    private List<JSONObject> paidOrders(JSONObject u) {
        return s.where("order", o -> owns(u, o) && paid(o));
    }

    private static boolean paid(JSONObject o) { return o.getIntValue("state") >= 1 && o.getIntValue("state") != 6; }

    private JSONObject teacher(JSONObject t) {
        JSONObject v = StubServer.copy(t);
        JSONObject school = s.find("school", "id", t.getString("schoolId"));
        v.put("schoolName", school == null ? null : school.getString("name"));
        return v;
    }

    private static JSONObject recommend(String type, JSONObject course) {
        JSONObject o = new JSONObject();
        o.put("type", type);
        o.put("tblCourse", course);
        return o;
    }

    private JSONArray top(List<JSONObject> list, int n, String key) {
        List<JSONObject> l = new ArrayList<>(list);
        l.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue(key)).reversed());
        return new JSONArray(new ArrayList<Object>(l.subList(0, Math.min(n, l.size()))));
    }

    // ---- account ----
    JSONObject login(Req r) {
        String phone = req(r, "phoneNo");
        JSONObject u = s.find("user", "phoneNo", phone);
        if (r.i("loginType", 0) == 1) {
            if (u == null) u = newUser(phone, null, 1);
            if (r.s("realName") != null) u.put("realName", r.s("realName"));
            if (r.s("headPic") != null) u.put("headPic", r.s("headPic"));
        } else {
            need(u != null && u.getString("password") != null && u.getString("password").equals(r.s("password")), "账号或密码错误");
        }
        u.put("loginDays", u.getIntValue("loginDays") + 1);
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u.getString("userUuid"));
        JSONObject o = ok("userInfo", userView(u));
        o.put("setCookie", "sid=" + token);
        return o;
    }

    private JSONObject newUser(String phone, String password, int loginType) {
        JSONObject u = new JSONObject();
        u.put("userUuid", UUID.randomUUID().toString());
        u.put("phoneNo", phone);
        u.put("password", password);
        u.put("realName", phone);
        u.put("loginType", loginType);
        u.put("userType", 1);
        u.put("userTypeStr", "普通会员");
        u.put("discount", 1.0);
        u.put("shareNum", 0);
        u.put("loginDays", 0);
        s.all("user").add(u);
        return u;
    }

    JSONObject getCode(Req r) {
        String phone = req(r, "phoneNo"), flag = req(r, "flag");
        boolean exists = s.find("user", "phoneNo", phone) != null;
        need(!"1".equals(flag) || !exists, "该手机号已注册");
        need(!"2".equals(flag) || exists, "该手机号未注册");
        // The code is only printed on the server console for a tester to read, and no text message
        // is sent.
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(phone, new String[]{flag, code});
        System.out.println("SMS to " + phone + ": " + code);
        return ok();
    }

    private void checkCode(Req r, String flag) {
        String[] c = s.codes.get(req(r, "phoneNo"));
        need(c != null && c[0].equals(flag) && c[1].equals(r.s("checkcode")), "验证码错误");
        s.codes.remove(r.s("phoneNo"));
    }

    JSONObject register(Req r) {
        String phone = req(r, "phoneNo"), pwd = req(r, "password");
        need(s.find("user", "phoneNo", phone) == null, "该手机号已注册");
        checkCode(r, "1");
        JSONObject u = newUser(phone, pwd, 0);
        u.put("cardId", r.s("cardId"));
        u.put("birthStr", r.s("birth"));
        u.put("sex", r.s("sex"));
        u.put("tjrPhone", r.s("tjrPhone"));
        return ok();
    }

    JSONObject getPassword(Req r) {
        JSONObject u = s.find("user", "phoneNo", req(r, "phoneNo"));
        need(u != null, "该手机号未注册");
        String pwd = req(r, "password");
        checkCode(r, "2");
        u.put("password", pwd);
        return ok();
    }

    JSONObject editUserInfo(Req r) {
        JSONObject u = user(r);
        for (String[] k : new String[][]{{"realName", "realName"}, {"cardId", "cardId"}, {"birth", "birthStr"}, {"sex", "sex"}, {"tjrPhone", "tjrPhone"}})
            if (r.s(k[0]) != null) u.put(k[1], r.s(k[0]));
        if (!r.files.isEmpty()) u.put("headPic", s.saveUpload(r.files.get(0)));
        return ok("userInfo", userView(u));
    }

    JSONObject feedback(Req r) {
        JSONObject u = optUser(r), f = new JSONObject();
        f.put("suggestion", req(r, "suggestion"));
        f.put("userUuid", u == null ? null : u.getString("userUuid"));
        f.put("createTime", StubServer.now());
        s.insert("feedback", "id", f);
        return ok();
    }

    JSONObject checkVersion(Req r) {
        JSONObject best = null;
        for (JSONObject v : s.where("version", v -> v.getString("appName").equals(r.s("appName")) && v.getString("osType").equals(r.s("osType"))))
            if (newer(v.getString("version"), best == null ? r.s("version") : best.getString("version"))) best = v;
        if (best == null) return reply(1, "已经是最新版本了");
        JSONObject o = ok();
        o.putAll(best);
        return o;
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    // ---- home, courses, teachers, schools ----
    JSONObject indexData(Req r) {
        JSONObject u = optUser(r), o = ok("listHeadCourse", s.all("banner"));
        o.put("listCategory", s.all("category"));
        List<JSONObject> teachers = new ArrayList<>();
        for (Object t : s.all("teacher")) teachers.add(teacher((JSONObject) t));
        o.put("listTeacher", teachers);
        o.put("listSchool", s.all("school"));
        List<JSONObject> recent = new ArrayList<>();
        if (u != null) {   // the user's own play records, latest first
            for (JSONObject p : latest("playRecord", u)) {
                JSONObject c = courseOfVideo(p.getString("videoId"));
                if (c != null && !recent.contains(c)) recent.add(c);
            }
        }
        if (recent.isEmpty()) {
            recent = s.where("course", c -> true);
            recent.sort(Comparator.comparing((JSONObject c) -> c.getString("createTime")).reversed());
        }
        o.put("listRecentCourse", courses(recent.subList(0, Math.min(4, recent.size())), u));
        o.put("recommendCourse", courses(s.where("course", c -> c.getJSONArray("keys").contains("RECOMMENT")), u));
        return o;
    }

    private JSONObject courseOfVideo(String videoId) {
        for (JSONObject c : s.where("course", c -> true))
            for (Object unit : c.getJSONArray("listUnit"))
                for (Object v : ((JSONObject) unit).getJSONArray("listVideo"))
                    if (((JSONObject) v).getString("id").equals(videoId)) return c;
        return null;
    }

    JSONObject getCourseCategory(Req r) { return ok("listCourseCategory", s.all("category")); }

    JSONObject getCourse(Req r) {
        String id = r.s("id");
        List<JSONObject> l = s.where("course", c -> id == null || c.getJSONArray("categoryIds").contains(id) || c.getJSONArray("keys").contains(id));
        return ok("listCourse", courses(page(l, r).toJavaList(JSONObject.class), optUser(r)));
    }

    JSONObject myCourses(Req r) {
        JSONObject u = user(r);
        List<JSONObject> l = s.where("course", c -> bought(u, c.getString("id")));
        return ok("listCourse", courses(page(l, r).toJavaList(JSONObject.class), u));
    }

    JSONObject searchCourse(Req r) {
        String name = r.s("name");
        List<JSONObject> l = "1".equals(r.s("type")) && name == null
                ? top(s.where("course", c -> true), 8, "praiseNum").toJavaList(JSONObject.class)
                : s.where("course", c -> name != null && (c.getString("name").contains(name) || c.getString("note").contains(name)));
        JSONObject o = ok("listCourse", courses(l, optUser(r)));
        o.put("count", l.size());
        return o;
    }

    JSONObject courseDetail(Req r) {
        JSONObject c = get("course", req(r, "courseId")), u = optUser(r);
        JSONObject o = ok("course", course(c, u));
        o.put("listUnit", c.getJSONArray("listUnit"));
        JSONArray kn = new JSONArray();
        for (Object id : c.getJSONArray("knIds")) kn.add(pick(s.find("knowledge", "id", (String) id), "id", "name", "spare1", "imgUrl"));
        o.put("listKn", kn);
        JSONArray rec = new JSONArray();
        for (JSONObject x : s.where("course", x -> x != c && (x.getJSONArray("categoryIds").stream().anyMatch(c.getJSONArray("categoryIds")::contains)
                || x.getJSONArray("teacherIds").stream().anyMatch(c.getJSONArray("teacherIds")::contains))))
            if (rec.size() < 4) rec.add(recommend("1", course(x, u)));
        o.put("listRecommend", rec);
        return o;
    }

    JSONObject courseCatalog(Req r) { return ok("listUnit", get("course", req(r, "courseId")).getJSONArray("listUnit")); }

    JSONObject praiseCourse(Req r) { return praiseOnce("course", r); }

    JSONObject praiseGoods(Req r) { return praiseOnce("goods", r); }

    /** Once per user: the record keeps who praised it, and the detail tells it as state 1. */
    private JSONObject praiseOnce(String kind, Req r) {
        JSONObject u = user(r), g = get(kind, req(r, "id"));
        need(!praisedBy(g).contains(u.getString("userUuid")), "您已经赞过了");
        praisedBy(g).add(u.getString("userUuid"));
        return praise(kind, r);
    }

    private static JSONArray praisedBy(JSONObject g) {
        if (g.getJSONArray("praisedBy") == null) g.put("praisedBy", new JSONArray());
        return g.getJSONArray("praisedBy");
    }

    private JSONObject praise(String kind, Req r) {
        JSONObject o = get(kind, req(r, "id"));
        o.put("praiseNum", o.getIntValue("praiseNum") + 1);
        return ok("praiseNum", o.getIntValue("praiseNum"));
    }

    JSONObject queryCertificates(Req r) {
        String id = req(r, "certificatesId");
        JSONArray l = new JSONArray();
        for (JSONObject c : s.where("certificate", c -> id.equals(c.getString("kindId")))) l.add(pick(c, "id", "name", "imgLocalDir"));
        return ok("listPic", l);
    }

    JSONObject myCertificates(Req r) {
        String card = req(r, "idCardNum");
        return ok("listCertificate", s.where("certificate", c -> card.equalsIgnoreCase(c.getString("idCardNum"))));
    }

    JSONObject getCourseTeacherDetail(Req r) {
        JSONObject t = get("teacher", req(r, "id"));
        JSONObject o = ok("teacher", teacher(t));
        o.put("listCourse", courses(s.where("course", c -> c.getJSONArray("teacherIds").contains(t.getString("id"))), optUser(r)));
        return o;
    }

    JSONObject getSchool(Req r) { return ok("listSchool", pageIf(s.all("school"), r)); }

    JSONObject getSchoolDetail(Req r) {
        JSONObject school = get("school", req(r, "id"));
        List<Object> teacherIds = new ArrayList<>();
        for (JSONObject t : s.where("teacher", t -> school.getString("id").equals(t.getString("schoolId")))) teacherIds.add(t.getString("id"));
        JSONObject o = ok("school", school);
        o.put("listCourse", courses(s.where("course", c -> c.getJSONArray("teacherIds").stream().anyMatch(teacherIds::contains)), optUser(r)));
        return o;
    }

    // ---- goods ----
    JSONObject getGoodsInfo(Req r) { return ok("listGoods", page(s.all("goods"), r)); }

    JSONObject getOneGoodsInfo(Req r) {
        JSONObject g = get("goods", req(r, "id"));
        JSONArray rec = new JSONArray();
        for (Object x : top(s.where("goods", x -> x != g), 4, "praiseNum")) rec.add(recommend("2", goodsAsCourse((JSONObject) x)));
        JSONObject v = StubServer.copy(g), u = optUser(r);
        v.remove("praisedBy");
        v.put("state", u != null && praisedBy(g).contains(u.getString("userUuid")) ? 1 : 0);
        JSONObject o = ok("goods", v);
        o.put("listRecommend", rec);
        return o;
    }

    private static JSONObject goodsAsCourse(JSONObject g) {
        JSONObject c = pick(g, "id", "name", "praiseNum", "note");
        c.put("url", g.get("imgUrl"));
        c.put("price", g.get("salePrice"));
        return c;
    }

    JSONObject queryCouponGoods(Req r) {
        JSONArray l = courses(s.where("course", c -> c.getIntValue("couponable") == 1), optUser(r));
        for (Object c : l) ((JSONObject) c).put("type", 1);
        for (JSONObject g : s.where("goods", g -> g.getIntValue("couponable") == 1)) {
            JSONObject c = goodsAsCourse(g);
            c.put("type", 2);
            l.add(c);
        }
        return ok("listCourse", l);
    }

    // ---- play records, shares, profit, withdrawals ----
    JSONObject uploadPlayRecord(Req r) {
        JSONObject u = user(r);
        String video = req(r, "videoId");
        need(courseOfVideo(video) != null, "视频不存在");
        s.all("playRecord").removeIf(p -> owns(u, (JSONObject) p) && video.equals(((JSONObject) p).getString("videoId")));
        JSONObject p = new JSONObject();
        p.put("userUuid", u.getString("userUuid"));
        p.put("videoId", video);
        p.put("playTime", r.i("playTime", 0));
        p.put("updateTime", StubServer.now());
        s.all("playRecord").add(p);
        return ok();
    }

    JSONObject addShare(Req r) {
        JSONObject u = user(r), sh = new JSONObject();
        sh.put("userUuid", u.getString("userUuid"));
        sh.put("type", r.i("type", 0));
        sh.put("shareId", r.s("shareId"));
        sh.put("url", r.s("url"));
        sh.put("createTime", StubServer.now());
        s.insert("share", "id", sh);
        u.put("shareNum", shares(u));
        return ok();
    }

    private int shares(JSONObject u) { return s.where("share", x -> owns(u, x)).size(); }

    JSONObject shareNum(Req r) {
        JSONObject u = user(r), t = new JSONObject();
        int mine = shares(u);
        t.put("nums", mine);
        t.put("point", mine * SHARE_POINTS);
        t.put("ranking", 1 + s.where("user", x -> shares(x) > mine).size());
        return ok("tblShare", t);
    }

    private List<JSONObject> invited(JSONObject u) { return s.where("user", x -> u.getString("phoneNo").equals(x.getString("tjrPhone"))); }

    /** Profit lines: 10% of each paid order recommended by the user, or else placed by someone they invited. */
    private List<JSONObject> profits(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : s.all("order")) {
            JSONObject o = (JSONObject) x, buyer = s.find("user", "userUuid", o.getString("userUuid"));
            JSONObject rec = s.find("user", "userUuid", o.getString("recommendUser"));
            JSONObject earner = rec != null ? rec : buyer == null ? null : s.find("user", "phoneNo", buyer.getString("tjrPhone"));
            if (!paid(o) || earner != u) continue;
            JSONObject d = new JSONObject();
            d.put("createTime", o.getLongValue("paidTime"));
            d.put("userName", buyer.getString("realName"));
            d.put("goodsName", o.getJSONArray("orderGoodsInfoList").getJSONObject(0).getJSONObject("goodsInfo").getString("name"));
            d.put("sumPrice", o.getDoubleValue("price"));
            d.put("userPrice", money(o.getDoubleValue("price") * PROFIT_RATE));
            out.add(d);
        }
        return out;
    }

    private double balance(JSONObject u) {
        double b = 0;
        for (JSONObject d : profits(u)) b += d.getDoubleValue("userPrice");
        for (JSONObject w : s.where("withdraw", w -> owns(u, w) && w.getIntValue("state") != 3))
            b -= w.getDoubleValue("cash");
        return money(b);
    }

    JSONObject getProfitByUser(Req r) {
        JSONObject u = user(r), o = ok("id", u.getString("userUuid"));
        o.put("userProfit", balance(u));
        o.put("userNum", invited(u).size());
        o.put("profitDetailList", profits(u));
        return o;
    }

    JSONObject getShareUser(Req r) {
        JSONArray l = new JSONArray();
        for (JSONObject x : invited(user(r))) l.add(userView(x));
        return ok("listUser", pageIf(l, r));
    }

    JSONObject queryCashAccount(Req r) {
        JSONObject u = user(r);
        return ok("list", s.where("cashAccount", a -> owns(u, a)));
    }

    JSONObject addTblCashAccount(Req r) {
        JSONObject u = user(r);
        int type = r.i("type", 0);
        need(type == 1 || type == 2, "账户类型错误");
        JSONObject a = r.s("id") != null ? mine("cashAccount", "id", r.s("id"), u) : null;
        if (a == null) {
            a = new JSONObject();
            a.put("userUuid", u.getString("userUuid"));
            s.insert("cashAccount", "id", a);
        }
        a.put("accountNo", req(r, "accountNo"));
        a.put("type", type);
        return ok("account", a);
    }

    JSONObject addTblWithdrawCash(Req r) {
        JSONObject u = user(r), a = mine("cashAccount", "id", req(r, "accountId"), u);
        double cash = num(r, "cash");
        need(cash > 0, "提现金额错误");
        need(cash <= balance(u), "提现金额超过余额");
        JSONObject w = new JSONObject();
        w.put("userUuid", u.getString("userUuid"));
        w.put("accountId", a.getString("id"));
        w.put("spear2", a.getIntValue("type"));
        w.put("cash", money(cash));
        w.put("state", 1);
        w.put("createTime", StubServer.now());
        s.insert("withdraw", "id", w);
        return ok("userProfit", balance(u));
    }

    JSONObject queryTblWithdrawCash(Req r) {
        JSONObject u = user(r);
        return ok("listWithdraw", pageIf(latest("withdraw", u), r));
    }

    // ---- addresses, areas, express, coupons ----
    JSONObject operateAddress(Req r) {
        JSONObject u = user(r);
        int type = r.i("type", 0);
        if (type == 3) return ok("listAddress", s.where("address", a -> owns(u, a)));
        if (type == 4) {
            s.all("address").remove(mine("address", "id", req(r, "id"), u));
            return ok();
        }
        need(type == 1 || type == 2, "操作类型错误");
        JSONObject a = type == 2 ? mine("address", "id", req(r, "id"), u) : new JSONObject();
        for (String k : new String[]{"provinceCode", "provinceName", "cityCode", "cityName", "sectionCode", "sectionName", "region", "name", "telphone"})
            a.put(k, req(r, k));
        if (type == 1) {
            a.put("userUuid", u.getString("userUuid"));
            s.insert("address", "id", a);
        }
        return ok("address", a);
    }

    JSONObject getArea(Req r) {
        JSONArray l = s.areas.getJSONArray(req(r, "areaCode"));
        return ok("listArea", l == null ? new JSONArray() : l);
    }

    JSONObject getExpressType(Req r) {
        String province = req(r, "provinceCode");
        int count = 0;
        String[] ids = r.s("goodsId") == null ? new String[0] : r.s("goodsId").split(","), nums = r.s("num") == null ? new String[0] : r.s("num").split(",");
        for (int i = 0; i < ids.length; i++) {
            get("goods", ids[i].split(";")[0]);
            count += i < nums.length && nums[i].matches("\\d+") ? Integer.parseInt(nums[i]) : 1;
        }
        JSONArray l = new JSONArray();
        for (JSONObject e : s.where("express", e -> e.getJSONArray("provinces").contains(province))) {
            JSONObject f = pick(e, "id", "name");
            f.put("freight", money(e.getDoubleValue("base") + e.getDoubleValue("perItem") * Math.max(count - 1, 0)));
            l.add(f);
        }
        return ok("listFreight", l);
    }

    JSONObject couponInfo(Req r) {
        JSONObject c = s.find("coupon", "id", req(r, "id"));
        need(c != null && c.getString("usedBy") == null, "优惠券不存在或已使用");
        return ok("tblCoupon", pick(c, "id", "price"));
    }

    // ---- orders ----
    JSONObject generateOrder(Req r) {
        JSONObject u = user(r);
        int type = r.i("type", 0);
        need(type == 1 || type == 3, "订单类型错误");
        String[] ids = req(r, "goodsId").split(","), qty = req(r, "quantity").split(",");
        need(ids.length == qty.length, "商品与数量不符");
        JSONArray lines = new JSONArray();
        double total = 0;
        for (int i = 0; i < ids.length; i++) {
            String[] idLine = ids[i].split(";");
            int q = Integer.parseInt(qty[i]);
            need(q > 0, "数量错误");
            JSONObject line = new JSONObject();
            line.put("id", idLine.length > 1 ? idLine[1] : s.nextId());
            line.put("goodsType", type);
            line.put("quantity", q);
            double price;
            if (type == 1) {
                JSONObject c = get("course", idLine[0]);
                need(!bought(u, c.getString("id")), "已购买该课程");
                line.put("tblCourse", course(c, u));
                JSONObject g = goodsAsCourse(course(c, u));
                g.put("imgUrl", c.get("url"));
                g.put("salePrice", c.get("price"));
                line.put("goodsInfo", g);
                price = c.getDoubleValue("price");
            } else {
                JSONObject g = get("goods", idLine[0]);
                line.put("goodsInfo", g);
                price = g.getDoubleValue("salePrice");
            }
            total += price * q;
            lines.add(line);
        }
        double full = total;
        total = money(total * u.getDoubleValue("discount"));
        JSONObject o = r.s("orderId") != null ? mine("order", "id", r.s("orderId"), u) : new JSONObject();
        need(o.getIntValue("state") == 0, "订单已支付");
        if (r.s("couponId") != null) {
            JSONObject c = s.find("coupon", "id", r.s("couponId"));
            need(c != null && c.getString("usedBy") == null, "优惠券不存在或已使用");
            need(c.getDoubleValue("price") >= total, "优惠券金额不足");
            c.put("usedBy", u.getString("userUuid"));
            o.put("couponId", c.getString("id"));
        }
        o.put("userUuid", u.getString("userUuid"));
        o.put("type", type);
        o.put("state", 0);
        o.put("price", total);
        o.put("priceDifference", money(full - total));
        o.put("orderGoodsInfoList", lines);
        o.put("note", r.s("note"));
        o.put("payType", r.i("payType", 0));
        o.put("recommendUser", r.s("recommendUser"));
        o.put("isReturn", 0);
        o.put("createTime", StubServer.now());
        o.put("track", new JSONArray());
        if (type == 3) o.put("addressInfo", mine("address", "id", req(r, "addressId"), u));
        if (o.getString("id") == null) s.insert("order", "id", o);
        if (o.getString("couponId") != null) markPaid(o.getString("id"));
        return ok("orderInfo", pick(o, "id", "price", "state", "priceDifference"));
    }

    JSONObject generateMergeOrder(Req r) {
        JSONObject u = user(r), merged = new JSONObject();
        JSONArray lines = new JSONArray();
        double total = 0, saved = 0;
        List<JSONObject> parts = new ArrayList<>();
        for (String id : req(r, "orderId").split(",")) {
            JSONObject o = mine("order", "id", id, u);
            need(o.getIntValue("state") == 0, "订单已支付");
            lines.addAll(o.getJSONArray("orderGoodsInfoList"));
            total += o.getDoubleValue("price");
            saved += o.getDoubleValue("priceDifference");
            parts.add(o);
        }
        merged.putAll(parts.get(0));
        merged.put("orderGoodsInfoList", lines);
        merged.put("price", money(total));
        merged.put("priceDifference", money(saved));
        merged.put("createTime", StubServer.now());
        s.all("order").removeAll(parts);
        s.insert("order", "id", merged);
        return ok("orderInfo", pick(merged, "id", "price", "state", "priceDifference"));
    }

    JSONObject deleteOrder(Req r) {
        JSONObject o = mine("order", "id", req(r, "orderId"), user(r));
        need(o.getIntValue("state") == 0, "已支付的订单不能删除");
        s.all("order").remove(o);
        return ok();
    }

    JSONObject getOrderByUser(Req r) {
        JSONObject u = user(r);
        boolean paidTab = "1".equals(r.s("state"));
        List<JSONObject> l = s.where("order", o -> owns(u, o) && (o.getIntValue("state") != 0) == paidTab);
        Collections.reverse(l);
        return ok("listOrder", page(l, r));
    }

    /** Marks an order paid: a test's own call, or an order that a coupon covers. Book orders get an express number. */
    void markPaid(String orderId) {
        JSONObject o = get("order", orderId);
        o.put("state", 1);
        o.put("paidTime", System.currentTimeMillis());
        if (o.getIntValue("type") == 3) {
            o.put("isReturn", 1);
            // The express number is built from the order id and the first express record is always
            // used, so no courier issues it.
            JSONObject e = (JSONObject) s.all("express").get(0), info = pick(e, "id", "name");
            info.put("expressNum", "EX" + orderId);
            info.put("freight", e.getDoubleValue("base"));
            o.put("expressInfo", info);
        }
        track(o, "订单已支付，等待发货");
    }

    private static void track(JSONObject o, String status) {
        JSONObject t = new JSONObject();
        t.put("status", status);
        t.put("time", StubServer.now());
        o.getJSONArray("track").add(0, t);
    }

    JSONObject submitReturn(Req r) {
        JSONObject o = mine("order", "id", req(r, "orderId"), user(r));
        need((o.getIntValue("state") == 1 || o.getIntValue("state") == 3) && o.getIntValue("isReturn") == 1, "该订单不能退货");
        JSONObject ret = new JSONObject();
        ret.put("orderId", o.getString("id"));
        ret.put("reason", req(r, "reason"));
        ret.put("note", r.s("note"));
        ret.put("phoneNo", req(r, "phoneNo"));
        List<String> photos = new ArrayList<>();
        for (byte[] f : r.files) photos.add(s.saveUpload(f));
        ret.put("photos", photos);
        ret.put("photoCount", photos.size());
        s.insert("refund", "id", ret);
        o.put("state", 4);
        o.put("isReturn", 0);
        track(o, "申请退货：" + ret.getString("reason"));
        return ok();
    }

    JSONObject getExpreeInfo(Req r) {
        String no = req(r, "expressNo");
        List<JSONObject> l = s.where("order", o -> o.getJSONObject("expressInfo") != null && no.equals(o.getJSONObject("expressInfo").getString("expressNum")));
        need(!l.isEmpty(), "没有该快递单的信息");
        JSONObject result = new JSONObject(), express = new JSONObject();
        // Tracking comes only from the order's own track entries, newest first, as markPaid and
        // submitReturn add them, and no courier is asked.
        result.put("list", l.get(0).getJSONArray("track"));
        express.put("result", result);
        return ok("express", express);
    }

    // ---- consultation ----
    JSONObject queryTblInquiry(Req r) {
        JSONObject u = user(r);
        return ok("tblInquiryList", pageIf(latest("inquiry", u), r));
    }

    JSONObject uploadTblInquiry(Req r) {
        JSONObject u = user(r), q;
        String[] fields;
        int imgType = r.i("imgType", 1);
        if (r.s("inquiryId") == null) {
            q = new JSONObject();
            q.put("userUuid", u.getString("userUuid"));
            q.put("createUser", u.getString("userUuid"));
            q.put("createTime", System.currentTimeMillis());
            q.put("createTimeStr", StubServer.now());
            q.put("specImgInfoList", new JSONArray());
            s.insert("inquiry", "inquiryId", q);
            fields = new String[]{"pressureBegin1", "pressureBegin2", "pressureBegin3", "pressureBegin4", "sugarBegin1", "sugarBegin2", "noteBegin"};
        } else {
            q = mine("inquiry", "inquiryId", r.s("inquiryId"), u);
            need(imgType == 2, "图片类型错误");
            q.put("updateTime", System.currentTimeMillis());
            fields = new String[]{"pressureEnd1", "pressureEnd2", "pressureEnd3", "pressureEnd4", "sugarEnd1", "sugarEnd2", "noteEnd"};
        }
        for (String k : fields) if (r.s(k) != null) q.put(k, r.s(k));
        for (byte[] f : r.files) {
            String path = s.saveUpload(f);
            JSONObject img = new JSONObject();
            img.put("imgType", imgType);
            img.put("imgLocalDir", path);
            img.put("imgName", path.substring(path.lastIndexOf('/') + 1));
            img.put("unionCode", q.getString("inquiryId"));
            q.getJSONArray("specImgInfoList").add(img);
        }
        if (r.s("inquiryId") != null) {
            q.put("result", "前后对比：血糖 " + q.get("sugarBegin1") + "→" + q.get("sugarEnd1") + "，血压 " + q.get("pressureBegin1") + "/" + q.get("pressureBegin3")
                    + "→" + q.get("pressureEnd1") + "/" + q.get("pressureEnd3"));
            q.put("answertime", StubServer.now());
        }
        return ok("inquiryId", q.getString("inquiryId"));
    }

    JSONObject queryResult(Req r) {
        JSONObject u = user(r);
        JSONArray l = new JSONArray();
        for (JSONObject q : s.where("inquiry", i -> owns(u, i) && i.getString("result") != null)) {
            JSONObject a = pick(q, "result", "answertime");
            a.put("resultNote", q.getString("noteEnd") != null ? q.getString("noteEnd") : "共 " + q.getJSONArray("specImgInfoList").size() + " 张照片");
            l.add(0, a);
        }
        return ok("answerObjectList", pageIf(l, r));
    }
}
