/*
 * Stand-in for the app's backend: the api domain (app/sym/*, app/convenience/*, app/metro/*,
 * app/home/*, app/getUpToken, /web/log/upload and a Qiniu-style upload for images).
 */
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.backend.StandInBackend.Fail;
import standin.backend.StandInBackend.Req;
import standin.backend.StandInBackend.Route;

import static standin.backend.Store.DASH;
import static standin.backend.Store.copy;
import static standin.backend.Store.now;
import static standin.backend.Store.obj;
import static standin.backend.Store.time;

class ApiRoutes {

    private static final long DAY = 86400000L;
    /** Days a loan may last, and raincoats per passenger per month. */
    private static final int LEND_DAYS = 3, MAX_RAINCOATS = 3;

    private final StandInBackend backend;
    private final Store store;

    private ApiRoutes(StandInBackend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    static void register(StandInBackend backend, Map<String, Route> m) {
        ApiRoutes a = new ApiRoutes(backend);
        m.put("app/sym/login", a::login);
        m.put("app/sym/reset_pwd", a::resetPwd);
        m.put("app/sym/modify_pwd", a::modifyPwd);
        m.put("app/sym/user/find", a::findUser);
        m.put("app/sym/trip/list", a::tripList);
        m.put("app/sym/trip/detail", a::tripDetail);
        m.put("app/sym/trip/clerk/confirm", a::confirm);
        m.put("app/sym/trip/qrcode", a::qrCode);
        m.put("app/sym/trip/saveAuthCode", a::saveAuthCode);
        m.put("app/convenience/lending/borrow", a::borrow);
        m.put("app/convenience/lending/user_status", r -> a.lendingStatus(r.str("user_id")));
        m.put("app/convenience/lending/find", a::lendingList);
        m.put("app/metro/station/find", r -> obj("sta_chg", "0", "rel_chg", "0", "line_chg", "0",
                "line_sta", a.store.rows("lines", l -> l.getIntValue("city_id") == a.city(r))));
        m.put("app/metro/lines/find", r -> a.lines(r));
        m.put("app/convenience/appointment/find", a::appointments);
        m.put("app/convenience/appointment/accept", r -> a.move(r, "appointments", "1", 2, "accept_clerk_id", "accept_time", "accept_desc"));
        m.put("app/convenience/appointment/cancel", r -> a.move(r, "appointments", "12", 4, "cancel_type", "cancel_clerk_id", "cancel_reason"));
        m.put("app/convenience/appointment/finish", r -> a.move(r, "appointments", "2", 3, "finish_type", "finish_clerk_id"));
        m.put("app/convenience/lost/find", a::lostReports);
        m.put("app/convenience/lost/found", r -> a.move(r, "lost", "1", 2, "found_type", "found_clerk_id", "found_desc", "found_time"));
        m.put("app/convenience/lost/found_not", r -> a.move(r, "lost", "1", 3, "found_not_clerk_id", "found_not_desc", "found_not_time"));
        m.put("app/convenience/found/find", a::foundItems);
        m.put("app/convenience/found/create", a::createFound);
        m.put("app/convenience/found/claim", r -> a.move(r, "found", "1", 2, "return_clerk_id", "claimer_name",
                "claimer_phone", "claimer_idcard_type", "claimer_idcard_no", "claim_desc"));
        m.put("app/convenience/found/turn_over", r -> a.turnOver(r, "turn_station_id"));
        m.put("app/convenience/found/turnOverNew", r -> a.turnOver(r, "turn_over_station_id"));
        m.put("app/convenience/found/turn_over/get_station", r -> a.cityStations(r));
        m.put("app/convenience/found/getTurnOverInfo", a::turnOverInfo);
        m.put("app/home/getModuleInfoForPage", a::modules);
        m.put("web/log/upload", a::logUpload);
        m.put("app/getUpToken", a::upToken);
        m.put("qiniu/upload", a::qiniuUpload);
    }

    /** The caller's city: body city_id, else the token's clerk. */
    private int city(Req r) {
        int c = r.body.getIntValue("city_id");
        return c != 0 || r.clerk == null ? c : r.clerk.getIntValue("city_id");
    }

    private static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    // ---- app/sym: clerks

    private Object login(Req r) {
        JSONObject c = store.clerkByLogin(r.str("username"));
        if (!has(r.str("username")) || !has(r.str("password"))) throw fail("0001", "请输入用户名和密码");
        String pwd = StandInBackend.aesDecrypt(r.str("password"), backend.aesKey(r));
        if (c == null || !pwd.equals(c.getString("password"))) throw fail("0002", "用户名或密码错误");
        return obj("token", store.issueToken(c), "user", obj("user_id", c.getString("user_id"),
                "phone", c.getString("phone"), "username", c.getString("real_name"), "city_id", c.getIntValue("city_id")));
    }

    /** The password becomes the last six digits of the phone. */
    private Object resetPwd(Req r) {
        String phone = r.str("phone");
        JSONObject c = store.find("clerks", "phone", phone);
        if (c == null) throw fail("0003", "该手机号未注册");
        c.put("password", phone.substring(Math.max(0, phone.length() - 6)));
        return null;
    }

    private Object modifyPwd(Req r) {
        JSONObject c = store.find("clerks", "user_id", r.str("user_id"));
        if (c == null) throw fail("0003", "用户不存在");
        String key = backend.aesKey(r);
        String oldPwd = StandInBackend.aesDecrypt(r.str("old_pwd"), key);
        String newPwd = StandInBackend.aesDecrypt(r.str("new_pwd"), key);
        if (!oldPwd.equals(c.getString("password"))) throw fail("0002", "原密码错误");
        if (newPwd.isEmpty()) throw fail("0001", "新密码不能为空");
        if (newPwd.equals(oldPwd)) throw fail("0004", "新密码不能与原密码相同");
        c.put("password", newPwd);
        return null;
    }

    // ---- app/sym: passengers and their trips

    private Object findUser(Req r) {
        String[] keys = {"mobile_phone", "id_no", "user_id", "user_name"};
        String key = null;
        for (String k : keys) if (has(r.str(k))) key = k;
        if (key == null) throw fail("0001", "请输入查询条件");
        final String k = key;
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject p : store.rows("passengers", p -> r.str(k).equals(p.getString(k)) && p.getIntValue("city_id") == city(r))) {
            users.add(obj("userId", p.getString("user_id"), "userName", p.getString("user_name"),
                    "mobilePhone", p.getString("mobile_phone"), "idNo", p.getString("id_no")));
        }
        return obj("users", users);
    }

    private Object tripList(Req r) {
        JSONObject p = store.find("passengers", "user_id", r.str("user_id"));
        return obj("trips", Store.page(store.rows("fz_trips", t -> t.getString("userId").equals(r.str("user_id"))),
                r, "inSysTime", "rows", t -> {
                    JSONObject o = copy(t, "events", "inConfirmType", "outConfirmType", "fee", "orignalFee",
                            "overtimeFee", "totalCardCounts");
                    o.put("userName", p == null ? "" : p.getString("user_name"));
                    o.put("idNo", p == null ? "" : p.getString("id_no"));
                    o.put("mobilePhone", p == null ? "" : p.getString("mobile_phone"));
                    return o;
                }));
    }

    private JSONObject fzTrip(String idOrNo) {
        JSONObject t = store.find("fz_trips", "tripId", idOrNo);
        return t != null ? t : store.find("fz_trips", "tripNo", idOrNo);
    }

    /** Events of a trip (an api/sym trip by id or number, else a trip or ysf trip by number), oldest first. */
    private Object tripDetail(Req r) {
        String id = r.str("trip_id");
        JSONObject t = fzTrip(id);
        List<JSONObject> ev = new ArrayList<>();
        if (t != null) {
            for (String leg : new String[]{"in", "out"}) {
                if (t.getIntValue(leg + "Status") != 1) continue;
                ev.add(event(t.getString(leg + "StationName"), "in".equals(leg) ? "0" : "1", "1",
                        t.getString(leg + "ConfirmType"), t.getString(leg + "Time"), t.getString(leg + "SysTime")));
            }
            for (Object o : events(t)) ev.add((JSONObject) o);
        } else {
            t = store.find("trips", "trip_no", id);
            if (t == null) t = store.find("ysf_trips", "trip_no", id);
            if (t == null) throw fail("0003", "行程不存在");
            for (String leg : new String[]{"in", "out"}) {
                if (!TripRoutes.on(t, leg)) continue;
                ev.add(event(t.getString(leg + "_station_name"), "in".equals(leg) ? "0" : "1",
                        "03".equals(t.getString("trip_sts")) ? "0" : "1", t.getString(leg + "_confirm_type"),
                        dash(t.getString(leg + "_time")), dash(t.getString(leg + "_sys_time"))));
            }
        }
        ev.sort((x, y) -> Long.compare(time(x.getString("scan_time")), time(y.getString("scan_time"))));
        for (String k : new String[]{"fee", "orignalFee", "overtimeFee", "totalCardCounts"}) r.top.put(k, t.getIntValue(k));
        return ev;
    }

    /** The clerk's missing marks on an api/sym trip. */
    private static com.alibaba.fastjson.JSONArray events(JSONObject t) {
        if (t.getJSONArray("events") == null) t.put("events", new com.alibaba.fastjson.JSONArray());
        return t.getJSONArray("events");
    }

    private static JSONObject event(String station, String direction, String status, String confirmType,
                                    String scanTime, String notifyTime) {
        return obj("station_name", station == null ? "" : station, "direction", direction, "status", status,
                "confirm_type", has(confirmType) ? confirmType : "1", "scan_time", scanTime == null ? "" : scanTime,
                "notify_time", notifyTime == null ? "" : notifyTime);
    }

    private static String dash(String digits) {
        long t = time(digits);
        return t == 0 ? "" : Store.format(t, DASH);
    }

    /**
     * A clerk's fix ("1": sets the leg's station and time) or missing mark ("2": a cancelled
     * event, the trip becomes abnormal). Result 1 done, 2 done over an existing leg, 0 refused.
     */
    private Object confirm(Req r) {
        JSONObject t = fzTrip(r.str("trip_no"));
        if (t == null || !t.getString("userId").equals(r.str("user_id"))) return 0;
        String leg = "0".equals(r.str("direction")) ? "in" : "out";
        JSONObject st = store.station(r.str("station_id"));
        String when = has(r.str("scan_time")) ? r.str("scan_time") : now(DASH);
        if ("1".equals(r.str("confirm_status"))) {
            if (st == null) return 0;
            boolean already = t.getIntValue(leg + "Status") == 1;
            t.put(leg + "Status", 1);
            t.put(leg + "StationName", st.getString("station_name"));
            t.put(leg + "Time", when);
            t.put(leg + "SysTime", now(DASH));
            t.put(leg + "ConfirmType", "2");
            if ("out".equals(leg)) t.put("status", 2);
            t.put("trip_status", 2);
            return already ? 2 : 1;
        }
        if ("2".equals(r.str("confirm_status"))) {
            events(t).add(event(st == null ? "" : st.getString("station_name"),
                    "in".equals(leg) ? "0" : "1", "0", "2", when, now(DASH)));
            t.put("status", 3);
            t.put("trip_status", 3);
            return 1;
        }
        return 0;
    }

    /**
     * user_type 1: exit voucher for the passenger's open trip. user_type 2 (station inspection):
     * without a code, tells whether the clerk is a super user; with the code a super clerk of the
     * same city set today, the inspection QR.
     */
    private Object qrCode(Req r) {
        if (r.body.getIntValue("user_type") == 1) {
            List<JSONObject> open = store.rows("fz_trips", t -> t.getString("userId").equals(r.str("user_id"))
                    && t.getIntValue("inStatus") == 1 && t.getIntValue("outStatus") == 0 && t.getIntValue("status") == 1);
            if (open.isEmpty()) throw fail("0004", "该用户没有未出站的行程");
            JSONObject t = open.get(open.size() - 1);
            return codeInfo(false, "EXIT" + t.getString("tripNo") + now(Store.DIGITS), 15);
        }
        boolean sup = r.clerk.getBooleanValue("super_user");
        String code = r.str("auth_code");
        if (!has(code)) return codeInfo(sup, "", 0);
        JSONObject a = store.authCodes.get(r.clerk.getIntValue("city_id"));
        if (a == null || !code.equals(a.getString("auth_code")) || a.getLongValue("expires") < System.currentTimeMillis()) {
            throw fail("0002", "授权码错误或已过期");
        }
        return codeInfo(sup, inspectionQr(r), a.getIntValue("minutes"));
    }

    /** A super clerk sets the city's auth code (valid until the end of the day) and gets the inspection QR. */
    private Object saveAuthCode(Req r) {
        if (!r.clerk.getBooleanValue("super_user")) throw fail("0004", "无权限设置授权码");
        int minutes = r.body.getIntValue("qr_code_validate_time");
        if (minutes <= 0) throw fail("0001", "有效时间错误");
        if (has(r.str("auth_code"))) {
            store.authCodes.put(r.clerk.getIntValue("city_id"), obj("auth_code", r.str("auth_code"), "minutes", minutes,
                    "expires", Store.startOfDay(System.currentTimeMillis()) + DAY));
        }
        JSONObject c = codeInfo(true, inspectionQr(r), minutes);
        c.remove("superUser");
        return c;
    }

    private String inspectionQr(Req r) {
        return "PATROL" + r.clerk.getIntValue("city_id") + "-" + r.clerk.getString("user_id") + "-" + now(Store.DIGITS);
    }

    private static JSONObject codeInfo(boolean superUser, String qr, int minutes) {
        return obj("superUser", superUser, "qrCodeString", qr, "qrCodeValidateTime", minutes, "curr_time", now(DASH));
    }

    // ---- lending

    private static boolean overdue(JSONObject l) {
        return l.getIntValue("status") == 1 && time(l.getString("due_time")) < System.currentTimeMillis();
    }

    /** has_overdue: 1 an overdue loan, 2 an umbrella not returned, 0 none. */
    private JSONObject lendingStatus(String userId) {
        List<JSONObject> mine = store.rows("lendings", l -> userId.equals(l.getString("borrow_user_id")));
        int flag = 0, raincoats = 0;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = Store.startOfDay(c.getTimeInMillis());
        for (JSONObject l : mine) {
            if (overdue(l)) flag = 1;
            else if (flag == 0 && l.getIntValue("status") == 1 && l.getIntValue("lend_type") == 1) flag = 2;
            if (l.getIntValue("lend_type") == 2 && time(l.getString("lend_time")) >= month) raincoats++;
        }
        return obj("has_overdue", flag, "current_borrow_times", raincoats, "max_borrow_times", MAX_RAINCOATS,
                "due_time", Store.format(System.currentTimeMillis() + LEND_DAYS * DAY, DASH), "lend_time", now(DASH),
                "real_return_time", "", "lend_desc", "");
    }

    private Object borrow(Req r) {
        String uid = r.str("borrow_user_id");
        int type = r.body.getIntValue("lend_type");
        if (store.find("passengers", "user_id", uid) == null) throw fail("0003", "用户不存在");
        if (type != 1 && type != 2) throw fail("0001", "借用类型错误");
        JSONObject st = lendingStatus(uid);
        if (st.getIntValue("has_overdue") == 1) throw fail("0004", "该客户有逾期未还记录，无法出借");
        if (st.getIntValue("has_overdue") == 2) throw fail("0004", "该客户有伞未归还，无法出借");
        if (type == 2 && st.getIntValue("current_borrow_times") >= MAX_RAINCOATS) throw fail("0004", "该客户本月雨披已借满");
        long id = store.nextId("lendings");
        store.rows("lendings").add(obj("id", id, "city_id", city(r), "lend_type", type, "status", 1, "borrow_user_id", uid,
                "lend_desc", r.str("lend_desc"), "lend_station_id", r.str("lend_station_id"),
                "lend_clerk_id", r.str("lend_clerk_id"), "lend_time", now(DASH), "due_time", st.getString("due_time"),
                "sheet_no", "JY" + now(Store.DIGITS) + id, "property_status", "1", "create_time", now(DASH)));
        return null;
    }

    private Object lendingList(Req r) {
        // The app asks for overdue loans as status "1" plus is_overdue 1.
        String want = r.body.getIntValue("is_overdue") == 1 ? "3" : r.str("status");
        String kw = r.str("keyword");
        List<JSONObject> all = store.rows("lendings", l -> l.getIntValue("city_id") == city(r)
                && (r.body.getIntValue("lend_type") <= 0 || l.getIntValue("lend_type") == r.body.getIntValue("lend_type"))
                && (!has(r.str("borrow_user_id")) || r.str("borrow_user_id").equals(l.getString("borrow_user_id")))
                && (!has(r.str("lend_station_id")) || r.str("lend_station_id").equals(l.getString("lend_station_id")))
                && (!has(want) || want.equals(overdue(l) ? "3" : l.getString("status")))
                && (!has(kw) || (lendingRow(l).getString("borrow_user_name") + lendingRow(l).getString("borrow_mobile_phone")
                + l.getString("sheet_no")).contains(kw)));
        return Store.page(all, r, "lend_time", "rows", this::lendingRow);
    }

    /** A loan as listed: overdue loans report status 3 and the days past due. */
    private JSONObject lendingRow(JSONObject l) {
        JSONObject o = copy(l);
        JSONObject p = store.find("passengers", "user_id", l.getString("borrow_user_id"));
        o.put("borrow_user_name", p == null ? "" : p.getString("user_name"));
        o.put("borrow_mobile_phone", p == null ? "" : p.getString("mobile_phone"));
        o.put("lend_station_name", store.stationName(l.getString("lend_station_id")));
        o.put("return_station_name", store.stationName(l.getString("return_station_id")));
        long left = time(l.getString("due_time")) - System.currentTimeMillis();
        if (overdue(l)) {
            o.put("status", 3);
            o.put("due_over_day", (int) ((-left + DAY - 1) / DAY));
        } else if (l.getIntValue("status") == 1) {
            o.put("return_remain_day", (int) ((left + DAY - 1) / DAY));
        }
        return o;
    }

    // ---- stations

    private Object lines(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : store.rows("lines", l -> l.getIntValue("city_id") == city(r))) out.add(copy(l, "station"));
        return out;
    }

    private Object cityStations(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject st : store.rows("stations", st -> st.getIntValue("city_id") == city(r))) {
            out.add(obj("station_id", st.getString("station_id"), "station_name", st.getString("station_name")));
        }
        return out;
    }

    // ---- appointments, lost reports, found items

    /** Filter helper: an absent value matches everything. */
    private static boolean eq(Req r, String key, JSONObject row) {
        return !has(r.str(key)) || r.str(key).equals(row.getString(key));
    }

    private Object appointments(Req r) {
        String kw = r.str("keyword");
        return Store.page(store.rows("appointments", a -> a.getIntValue("city_id") == city(r) && eq(r, "station_id", a)
                && (r.body.getIntValue("service_type") <= 0 || a.getIntValue("service_type") == r.body.getIntValue("service_type"))
                && eq(r, "status", a) && eq(r, "entry_user_id", a)
                && (!has(kw) || (a.getString("contact_man") + a.getString("apply_desc")).contains(kw))),
                r, "appoint_time", "rows", a -> copy(a));
    }

    /**
     * A state transition on the row with the body's id: allowed only from the given statuses;
     * copies the named body keys onto the row and stamps the time of the change.
     */
    private Object move(Req r, String table, String from, int to, String... keys) {
        JSONObject row = store.find(table, "id", r.str("id"));
        if (row == null) throw fail("0003", "记录不存在");
        if (from.indexOf(row.getString("status").charAt(0)) < 0) throw fail("0004", "当前状态不允许该操作");
        row.put("status", to);
        for (String k : keys) row.put(k, r.body.get(k));
        String stamp = table.equals("found") ? "claim_time" : table.equals("lost") ? null
                : new String[]{"", "", "accept_time", "finish_time", "cancel_time"}[to];
        if (stamp != null && !r.body.containsKey(stamp)) row.put(stamp, now(DASH));
        row.put("update_time", now(DASH));
        return null;
    }

    private Object lostReports(Req r) {
        String kw = r.str("keyword");
        return Store.page(store.rows("lost", l -> l.getIntValue("city_id") == city(r) && eq(r, "status", l)
                && (!has(kw) || (l.getString("lost_name") + l.getString("lost_desc") + l.getString("property_desc")).contains(kw))),
                r, "publish_time", "rows", l -> copy(l));
    }

    private Object foundItems(Req r) {
        String kw = r.str("keyword");
        return Store.page(store.rows("found", f -> f.getIntValue("city_id") == city(r) && eq(r, "keep_station_id", f)
                && eq(r, "status", f) && (!has(kw) || (f.getString("property_name") + f.getString("property_desc")).contains(kw))),
                r, "publish_time", "rows", this::foundRow);
    }

    private JSONObject foundRow(JSONObject f) {
        JSONObject o = copy(f);
        for (String k : new String[]{"keep", "found", "accept"}) o.put(k + "_station_name", store.stationName(f.getString(k + "_station_id")));
        return o;
    }

    /** A found item starts waiting (1), kept at the accepting station. */
    private Object createFound(Req r) {
        if (!has(r.str("property_name"))) throw fail("0001", "请填写物品名称");
        if (store.station(r.str("accept_station_id")) == null) throw fail("0003", "站点不存在");
        long id = store.nextId("found");
        JSONObject f = obj("id", id, "city_id", city(r), "status", 1, "sheet_no", "SW" + now(Store.DIGITS) + id,
                "publish_time", now(DASH), "create_time", now(DASH));
        for (String k : new String[]{"property_name", "found_time", "property_desc", "found_station_id",
                "accept_station_id", "accept_clerk_id", "claim_phone", "property_id", "image"}) f.put(k, r.str(k));
        f.put("lost_id", r.str("property_id"));
        f.put("keep_station_id", r.str("accept_station_id"));
        f.put("keep_clerk_id", r.str("accept_clerk_id"));
        store.addImages(r.str("image"));
        store.rows("found").add(f);
        return null;
    }

    /** Hands waiting items kept at the source station over to keep_station_id; all or nothing. */
    private Object turnOver(Req r, String sourceKey) {
        String from = r.str(sourceKey), to = r.str("keep_station_id");
        if (store.station(to) == null) throw fail("0003", "接收站点不存在");
        if (to.equals(from)) throw fail("0004", "不能转交给本站");
        List<JSONObject> items = new ArrayList<>();
        for (String id : r.str("id").split(",")) {
            JSONObject f = store.find("found", "id", id.trim());
            if (f == null) throw fail("0003", "物品" + id + "不存在");
            if (f.getIntValue("status") != 1 || !from.equals(f.getString("keep_station_id"))) {
                throw fail("0004", "物品" + id + "不在本站待领");
            }
            items.add(f);
        }
        for (JSONObject f : items) {
            f.put("keep_station_id", to);
            f.put("turn_over_time", now(DASH));
            if (r.body.containsKey("turn_clerk_id")) f.put("turn_clerk_id", r.str("turn_clerk_id"));
        }
        return null;
    }

    private Object turnOverInfo(Req r) {
        String name = r.str("property_name");
        return Store.page(store.rows("found", f -> f.getIntValue("city_id") == city(r) && has(f.getString("turn_over_time"))
                && (!has(name) || f.getString("property_name").contains(name))), r, "turn_over_time", "rows", this::foundRow);
    }

    // ---- home modules, files

    private Object modules(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.rows("modules")) {
            JSONObject o = copy(m);
            o.put("city_id", city(r));
            o.put("module_icon", store.imgUrl(m.getString("module_icon")));
            out.add(o);
        }
        out.sort((x, y) -> Integer.compare(x.getIntValue("module_sort"), y.getIntValue("module_sort")));
        return out;
    }

    private Object logUpload(Req r) {
        if (!r.parts.containsKey("file")) throw fail("0001", "缺少日志文件");
        JSONObject log = obj("time", now(DASH), "size", r.parts.get("file").length);
        for (String k : new String[]{"user_id", "imei", "bundle_id", "type"}) {
            log.put(k, r.parts.containsKey(k) ? new String(r.parts.get(k), java.nio.charset.StandardCharsets.UTF_8) : "");
        }
        store.rows("logs").add(log);
        return null;
    }

    private Object upToken(Req r) {
        String token = "up" + store.newNo(16);
        store.upTokens.add(token);
        return obj("token", token, "domain", backend.url("api") + "img/");
    }

    /** Qiniu-style form upload: token (from app/getUpToken), key, file → {hash, key}. */
    private Object qiniuUpload(Req r) {
        byte[] file = r.parts.get("file");
        String token = r.parts.containsKey("token") ? new String(r.parts.get("token")) : "";
        // Any token handed out by app/getUpToken passes as it stands, with no signature, policy or
        // expiry checked. Qiniu itself verifies the signed upload policy in the token.
        if (!store.upTokens.contains(token)) throw fail("0001", "上传凭证无效");
        if (file == null) throw fail("0001", "缺少文件");
        // The hash here is the MD5 of the bytes in hex. Qiniu answers with its own content etag, a
        // SHA-1-based URL-safe Base64 value, and by default uses that etag as the key when none is
        // given.
        String hash = okio.ByteString.of(file).md5().hex();
        String key = r.parts.containsKey("key") ? new String(r.parts.get("key")) : hash;
        store.images.put(key, file);
        r.bare = true;
        return obj("hash", hash, "key", key);
    }
}
