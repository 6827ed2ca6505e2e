/*
 * Stand-in for the app's backend: the trip and ali domains (dtst/*, ttsp/get_user_out_voucher,
 * /dtst/get_patrol_voucher) and the ysf domain (quick_pass/*).
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.backend.StandInBackend.Fail;
import standin.backend.StandInBackend.Req;
import standin.backend.StandInBackend.Route;

import static standin.backend.Store.DASH;
import static standin.backend.Store.DIGITS;
import static standin.backend.Store.copy;
import static standin.backend.Store.now;
import static standin.backend.Store.obj;
import static standin.backend.Store.time;

/**
 * Trips of an app (table "trips", keyed by app_id + user_id, int leg statuses 0/1) and bank-card
 * trips (table "ysf_trips", keyed by acc_no, string leg statuses "00"/"01"). trip_sts: "00" not
 * entered, "01" entered, "02" finished, "03" cancelled.
 */
class TripRoutes {

    private final Store store;

    private TripRoutes(StandInBackend b) {
        store = b.store;
    }

    static void register(StandInBackend b, Map<String, Route> trip, Map<String, Route> ali, Map<String, Route> ysf) {
        TripRoutes t = new TripRoutes(b);
        for (Map<String, Route> m : Arrays.asList(trip, ali)) {
            m.put("dtst/get_user_info", t::userInfo);
            m.put("dtst/query_trip", r -> t.query(r, "trips", "trip_list"));
            m.put("dtst/css_trip_cancel", t::cancel);
            m.put("dtst/css_trip_claim", t::claim);
            m.put("ttsp/get_user_out_voucher", t::outVoucher);
            m.put("dtst/query_app_list", r -> {
                t.app(r);
                List<JSONObject> apps = new ArrayList<>();
                for (JSONObject a : t.store.rows("apps", a -> r.domain.equals(a.getString("domain")))) {
                    apps.add(obj("app_id", a.getString("app_id"), "app_name", a.getString("app_name")));
                }
                return obj("app_list", apps);
            });
        }
        trip.put("dtst/get_patrol_voucher", t::patrolVoucher);
        ysf.put("quick_pass/trip_query", r -> t.query(r, "ysf_trips", "tripList"));
        ysf.put("quick_pass/css_trip_cancel", t::cancel);
        ysf.put("quick_pass/css_trip_claim", t::claim);
    }

    /** Whether a leg ("in"/"out") is set, for either kind of trip. */
    static boolean on(JSONObject t, String leg) {
        String v = t.getString(leg + "_status");
        return "1".equals(v) || "01".equals(v);
    }

    private static void setOn(JSONObject t, String leg, boolean v) {
        if (t.containsKey("acc_no")) t.put(leg + "_status", v ? "01" : "00");
        else t.put(leg + "_status", v ? 1 : 0);
    }

    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    /** The app of the body's app_id; it must belong to this domain. */
    private JSONObject app(Req r) {
        JSONObject a = store.find("apps", "app_id", r.str("app_id"));
        if (a == null || !r.domain.equals(a.getString("domain"))) throw new Fail("0001", "app_id无效");
        return a;
    }

    private JSONObject account(JSONObject app, String key, String value) {
        for (JSONObject u : store.rows("accounts", u -> app.getString("app_id").equals(u.getString("app_id")))) {
            if (value.equals(u.getString(key))) return u;
        }
        return null;
    }

    private Object userInfo(Req r) {
        JSONObject a = app(r);
        for (String k : new String[]{"mobile_phone", "idcard_no", "user_id"}) {
            if (!has(r.str(k))) continue;
            JSONObject u = account(a, k, r.str(k));
            if (u == null) throw new Fail("0003", "用户不存在");
            return obj("user_id", u.getString("user_id"), "mobile_phone", u.getString("mobile_phone"),
                    "name", u.getString("name"), "idcard_no", u.getString("idcard_no"));
        }
        throw new Fail("0001", "请输入查询条件");
    }

    /** The owner's trips with in_time between begin_time and end_time, newest first, paged. */
    private Object query(Req r, String table, String rowsKey) {
        boolean ysf = table.startsWith("ysf");
        String owner = ysf ? "acc_no" : "user_id";
        if (!has(r.str(owner))) throw new Fail("0001", "缺少" + owner);
        String app = ysf ? null : app(r).getString("app_id");
        long begin = time(r.str("begin_time")), end = time(r.str("end_time"));
        List<JSONObject> all = store.rows(table, t -> r.str(owner).equals(t.getString(owner))
                && (ysf || app.equals(t.getString("app_id")))
                && time(t.getString("in_time")) >= begin && (end == 0 || time(t.getString("in_time")) <= end));
        return Store.page(all, r, "in_time", rowsKey, TripRoutes::row);
    }

    /** A trip as listed, with confirmable = [in-fix][in-cancel][out-fix][out-cancel]. */
    private static JSONObject row(JSONObject t) {
        JSONObject o = copy(t, "claims");
        boolean in = on(t, "in"), out = on(t, "out"), gone = "03".equals(t.getString("trip_sts"));
        String c = gone ? "0000" : (in ? "0" : "1") + (in && !out ? "11" : "00") + (out ? "1" : "0");
        o.put("confirmable", c);
        o.put("unconfirmable_reason", "0000".equals(c) ? "行程已取消，无法处理" : "");
        return o;
    }

    /** The trip of the body's trip_no and owner (app + user_id, or acc_no). */
    private JSONObject trip(Req r, boolean ysf) {
        String app = ysf ? null : app(r).getString("app_id");
        for (JSONObject t : store.rows(ysf ? "ysf_trips" : "trips")) {
            if (r.str("trip_no").equals(t.getString("trip_no")) && (ysf ? r.str("acc_no").equals(t.getString("acc_no"))
                    : app.equals(t.getString("app_id")) && r.str("user_id").equals(t.getString("user_id")))) {
                return t;
            }
        }
        throw new Fail("0003", "行程不存在");
    }

    private static String leg(Req r) {
        String d = r.str("direction");
        if (!"01".equals(d) && !"02".equals(d)) throw new Fail("0001", "方向错误");
        return "01".equals(d) ? "in" : "out";
    }

    /** "01" cancels the trip ("03"); "02" clears the exit leg. Only a leg that is set can be cancelled. */
    private Object cancel(Req r) {
        JSONObject t = trip(r, "ysf".equals(r.domain));
        String leg = leg(r);
        if ("03".equals(t.getString("trip_sts"))) throw new Fail("0004", "行程已取消");
        if (!on(t, leg)) throw new Fail("0004", "in".equals(leg) ? "该行程没有进站记录" : "该行程没有出站记录");
        if ("in".equals(leg)) {
            t.put("trip_sts", "03");
        } else {
            for (String k : new String[]{"line_no", "line_name", "station_no", "station_name", "time", "sys_time",
                    "confirm_type", "voucher_no"}) {
                t.put("out_" + k, "");
            }
            setOn(t, "out", false);
            t.put("trip_sts", on(t, "in") ? "01" : "00");
        }
        claims(t).add(copy(r.body));
        return obj("confirm_no", store.newNo(16));
    }

    /**
     * Sets the entry ("01") or exit ("02") leg from station_no, line_no and the scan time. A
     * trip_no of zeros (or none) makes a new trip; a bank card seen for the first time is kept.
     */
    private Object claim(Req r) {
        boolean ysf = "ysf".equals(r.domain);
        String no = r.str("trip_no");
        JSONObject t;
        int city;
        if (ysf) {
            if (!has(r.str("acc_no"))) throw new Fail("0001", "缺少卡号");
            city = r.header("cityId").matches("\\d{1,9}") ? Integer.parseInt(r.header("cityId")) : 0;
        } else {
            JSONObject a = app(r);
            if (account(a, "user_id", r.str("user_id")) == null) throw new Fail("0003", "用户不存在");
            city = a.getIntValue("city_id");
        }
        boolean fresh = no.isEmpty() || no.matches("0+");
        if (fresh) {
            t = ysf ? obj("acc_no", r.str("acc_no"), "trip_no", store.newNo(18), "in_status", "00", "out_status", "00")
                    : obj("app_id", r.str("app_id"), "user_id", r.str("user_id"), "trip_no", store.newNo(16),
                    "fellow_no", store.newNo(16), "in_status", 0, "out_status", 0);
            t.put("service_id", r.str("service_id"));
            t.put("trip_sts", "00");
        } else {
            t = trip(r, ysf);
        }
        String leg = leg(r);
        if ("03".equals(t.getString("trip_sts"))) throw new Fail("0004", "行程已取消");
        if (on(t, leg)) throw new Fail("0004", "in".equals(leg) ? "已有进站记录" : "已有出站记录");
        JSONObject st = store.stationByNo(city, r.str("station_no"));
        if (st == null) throw new Fail("0003", "站点不存在");
        String when = r.str(ysf ? "trip_time" : "scan_time");
        if (!has(when)) when = has(r.str("claim_time")) ? r.str("claim_time") : now(DIGITS);
        t.put(leg + "_station_no", st.getString("station_no"));
        t.put(leg + "_station_name", st.getString("station_name"));
        t.put(leg + "_line_no", has(r.str("line_no")) ? r.str("line_no") : st.getString("line_no"));
        t.put(leg + "_line_name", st.getString("line_name"));
        t.put(leg + "_time", when);
        t.put(leg + "_sys_time", now(DIGITS));
        t.put(leg + "_confirm_type", "2");
        setOn(t, leg, true);
        if (!has(t.getString("in_time"))) t.put("in_time", when);
        t.put("trip_sts", on(t, "in") && on(t, "out") ? "02" : on(t, "in") ? "01" : "00");
        claims(t).add(copy(r.body));
        if (fresh) store.rows(ysf ? "ysf_trips" : "trips").add(t);
        if (ysf && store.find("cards", "acc_no", r.str("acc_no")) == null) {
            store.rows("cards").add(obj("acc_no", r.str("acc_no"), "card_expired", r.str("card_expired")));
        }
        return ysf ? null : obj("confirm_no", store.newNo(16));
    }

    /** Requests made on a trip (claims with their card data, cancels). */
    private static JSONArray claims(JSONObject t) {
        if (t.getJSONArray("claims") == null) t.put("claims", new JSONArray());
        return t.getJSONArray("claims");
    }

    /** An exit voucher for the user's newest open trip (entered, not exited). */
    private Object outVoucher(Req r) {
        JSONObject a = app(r);
        JSONObject open = null;
        for (JSONObject t : store.rows("trips", t -> a.getString("app_id").equals(t.getString("app_id"))
                && r.str("user_id").equals(t.getString("user_id")) && "01".equals(t.getString("trip_sts")))) {
            if (open == null || time(t.getString("in_time")) >= time(open.getString("in_time"))) open = t;
        }
        if (open == null) throw new Fail("0004", "该用户没有未出站的行程");
        String no = store.newNo(16);
        JSONObject v = obj("voucher_no", no, "trip_no", open.getString("trip_no"), "create_time", now(DIGITS),
                "expires_in", 900, "qrcode_mode", 1, "direction", 2,
                "qrcode_data", "OUT" + a.getString("app_id") + "-" + open.getString("trip_no") + "-" + no);
        open.put("out_voucher_no", no);
        JSONObject kept = copy(v);
        kept.put("user_id", r.str("user_id"));
        store.rows("vouchers").add(kept);
        return v;
    }

    /** A ticket-check QR for a clerk (staff_id = the clerk's user id left-padded with zeros). */
    private Object patrolVoucher(Req r) {
        app(r);
        String staff = r.str("staff_id").replaceFirst("^0+", "");
        if (store.find("clerks", "user_id", staff) == null) throw new Fail("0003", "工作人员不存在");
        String no = store.newNo(16);
        JSONObject v = obj("qrcode_data", "PATROL" + r.body.getIntValue("city_id") + "-" + staff + "-" + no,
                "expires_in", "900", "create_time", now(DASH), "voucher_no", no, "trip_no", "");
        store.rows("vouchers").add(copy(v));
        return v;
    }
}
