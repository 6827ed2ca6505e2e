/*
 * Stand-in for the app's backend: the in-memory state behind all four domains, loaded from
 * seed.json (see its "_comment" for the seeded logins, passengers, cards and app ids).
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Tables of JSON rows keyed by the names the app reads. Times are stored as text in the format
 * of their domain: "yyyyMMddHHmmss" for the trip, ali and ysf trips, "yyyy-MM-dd HH:mm:ss" for
 * everything else. In seed.json a time may be written "now", "now-2h", "now+3d" or "today-10m"
 * (like "now-10m", but never before today 00:00:00), resolved at each load.
 */
class Store {

    static final String DASH = "yyyy-MM-dd HH:mm:ss";
    static final String DIGITS = "yyyyMMddHHmmss";
    private static final Pattern REL = Pattern.compile("(now|today)(?:([+-])(\\d+)([mhd]))?");

    private final StandInBackend backend;
    private String seedText;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** token → clerk user_id; kept over a reload, as the seeded clerks keep their ids */
    final Map<String, String> tokens = new HashMap<>();
    /** city_id → {auth_code, minutes, expires} set by a super clerk */
    final Map<Integer, JSONObject> authCodes = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<String> upTokens = new ArrayList<>();
    private long seq;

    Store(StandInBackend backend) {
        this.backend = backend;
    }

    void load() {
        if (seedText == null) {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("/seed.json not on the class path", e);
            }
        }
        tables.clear();
        authCodes.clear();
        images.clear();
        upTokens.clear();
        seq = 0;
        long now = System.currentTimeMillis();
        JSONObject seed = JSON.parseObject(seedText);
        for (String name : seed.keySet()) {
            if (name.startsWith("_")) continue;
            String fmt = name.endsWith("trips") && !name.startsWith("fz") ? DIGITS : DASH;
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : seed.getJSONArray(name)) rows.add(resolve((JSONObject) o, fmt, now));
            tables.put(name, rows);
        }
        List<JSONObject> stations = new ArrayList<>();
        for (JSONObject line : rows("lines")) {
            for (Object o : line.getJSONArray("station")) {
                JSONObject st = copy((JSONObject) o);
                st.put("city_id", line.getIntValue("city_id"));
                st.put("line_id", line.get("line_id"));
                st.put("line_no", line.get("line_no"));
                st.put("line_name", line.get("line_name"));
                stations.add(st);
            }
        }
        tables.put("stations", stations);
        for (String table : new String[]{"lost", "found"}) {
            for (JSONObject row : rows(table)) addImages(row.getString("image"));
        }
        for (JSONObject m : rows("modules")) addImages(m.getString("module_icon"));
    }

    /** Replaces relative time expressions in a seed row (nested too) by formatted times. */
    private static JSONObject resolve(JSONObject row, String fmt, long now) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof JSONObject) {
                resolve((JSONObject) v, fmt, now);
            } else if (v instanceof JSONArray) {
                for (Object o : (JSONArray) v) if (o instanceof JSONObject) resolve((JSONObject) o, fmt, now);
            } else if (v instanceof String) {
                Matcher m = REL.matcher((String) v);
                if (!m.matches()) continue;
                long t = now;
                if (m.group(2) != null) {
                    long unit = "m".equals(m.group(4)) ? 60000L : "h".equals(m.group(4)) ? 3600000L : 86400000L;
                    t += ("-".equals(m.group(2)) ? -1 : 1) * Long.parseLong(m.group(3)) * unit;
                }
                if ("today".equals(m.group(1))) t = Math.max(t, startOfDay(now));
                e.setValue(format(t, fmt));
            }
        }
        return row;
    }

    List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JSONObject find(String table, String key, Object value) {
        if (value == null || "".equals(value)) return null;
        for (JSONObject o : rows(table)) if (String.valueOf(value).equals(o.getString(key))) return o;
        return null;
    }

    /** Next numeric id of a table. */
    long nextId(String table) {
        long max = 0;
        for (JSONObject o : rows(table)) max = Math.max(max, o.getLongValue("id"));
        return max + 1;
    }

    /** A new unique number of the given length, e.g. a trip or voucher number. */
    String newNo(int digits) {
        String s = String.valueOf(++seq);
        StringBuilder b = new StringBuilder("9");
        while (b.length() + s.length() < digits) b.append('0');
        return b.append(s).toString();
    }

    // ---- clerks and tokens

    JSONObject clerkByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (JSONObject c : rows("clerks")) {
            if (login.equals(c.getString("username")) || login.equals(c.getString("phone"))) return c;
        }
        return null;
    }

    JSONObject clerkByToken(String token) {
        return token.isEmpty() ? null : find("clerks", "user_id", tokens.get(token));
    }

    String issueToken(JSONObject clerk) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, clerk.getString("user_id"));
        return token;
    }

    // ---- stations

    JSONObject station(String id) {
        return find("stations", "station_id", id);
    }

    JSONObject stationByNo(int cityId, String no) {
        for (JSONObject s : rows("stations")) {
            if (s.getString("station_no").equals(no) && (cityId == 0 || s.getIntValue("city_id") == cityId)) return s;
        }
        return null;
    }

    String stationName(String id) {
        JSONObject s = station(id);
        return s == null ? "" : s.getString("station_name");
    }

    // ---- images

    void addImages(String keys) {
        if (keys == null) return;
        for (String k : keys.split(",")) if (!k.trim().isEmpty()) images.putIfAbsent(k.trim(), png(k.trim()));
    }

    byte[] image(String key) {
        return images.get(key);
    }

    /** A small solid PNG whose colour follows the key. */
    private static byte[] png(String key) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (key.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    String imgUrl(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : backend.url("api") + "img/" + key;
    }

    // ---- times, paging, copies

    static String format(long t, String fmt) {
        return new SimpleDateFormat(fmt).format(new Date(t));
    }

    static String now(String fmt) {
        return format(System.currentTimeMillis(), fmt);
    }

    /** Millis of a time in either format (its first 14 digits), or 0 when there is none. */
    static long time(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        if (d.length() < 14) return 0;
        try {
            return new SimpleDateFormat(DIGITS).parse(d.substring(0, 14)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** One page of rows, newest first by the given time key: {page_no,page_size,total_count,total_page,<rowsKey>}. */
    static JSONObject page(List<JSONObject> all, StandInBackend.Req r, String timeKey, String rowsKey,
                           java.util.function.Function<JSONObject, JSONObject> out) {
        if (timeKey != null) {
            // Later rows first among equal times: reverse, then a stable sort.
            Collections.reverse(all);
            all.sort(Comparator.comparingLong((JSONObject o) -> time(o.getString(timeKey))).reversed());
        }
        int no = Math.max(1, r.body.getIntValue("page_no"));
        int size = r.body.getIntValue("page_size") > 0 ? r.body.getIntValue("page_size") : 10;
        List<JSONObject> rows = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) rows.add(out.apply(all.get(i)));
        return obj("page_no", no, "page_size", size, "total_count", all.size(),
                "total_page", (all.size() + size - 1) / size, rowsKey, rows);
    }

    static JSONObject copy(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        for (String d : drop) c.remove(d);
        return c;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
