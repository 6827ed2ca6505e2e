package cn.com.caldadex.wx.testsupport;

import android.content.ComponentName;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import butterknife.internal.DebouncingOnClickListener;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.LoginResponse;
import cn.com.caldadex.wx.util.sp.SharePreference;
import standin.backend.StandInBackend;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for tests: started in-process once per test JVM on free ports, reset to
 * its seed before each test, with the app's domains pointed at it.
 */
public final class Backend {

    private static StandInBackend server;

    private Backend() {
    }

    /**
     * Call first in @Before: resets the stand-in and the process-wide state a device would start
     * afresh with each run of the app (stored settings, event bus).
     */
    public static StandInBackend use() {
        if (server == null) {
            Properties settings = StandInBackend.defaultSettings();
            for (String domain : new String[]{"api", "trip", "ali", "ysf"}) {
                settings.setProperty("port." + domain, "0");
            }
            server = StandInBackend.start(settings);
        }
        server.reset();
        ApiConstants constants = ApiConstants.getInstance();
        constants.setApiDomain(server.url("api"));
        constants.setApiDomainDebug(server.url("api"));
        constants.setTripApiDomain(server.url("trip"));
        constants.setTripApiDomainDebug(server.url("trip"));
        constants.setALiApiDomain(server.url("ali"));
        constants.setALiApiDomainDebug(server.url("ali"));
        constants.setYsfApiDomain(server.url("ysf"));
        constants.setYsfApiDomainDebug(server.url("ysf"));
        setStatic(SharePreference.class, "setting", null);
        SharePreference.init(RuntimeEnvironment.getApplication());
        setStatic(EventBus.class, "defaultInstance", null);
        // Click debouncing is process-wide: a click whose re-enable never ran would block the next.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    /**
     * Logs a seeded clerk in through the app's UserApi and stores the reply as the login page
     * does, for tests that start behind the login.
     */
    public static void signIn(String username, String password) {
        LoginResponse response = UserApi.getInstance().login(username, password, "", "")
                .toBlocking().single();
        LoginResponse.ResultBean.UserInfo user = response.getResult().getUser();
        SharePreference sp = SharePreference.getInstance();
        sp.setCityId(user.getCity_id());
        sp.setUserId(user.getUser_id());
        sp.setUserPhone(user.getPhone());
        sp.setUserName(username);
        sp.setUserRealname(user.getUsername());
        sp.setToken(response.getResult().getToken());
    }

    /**
     * Stores the current station as the station pages do.
     */
    public static void atStation(String stationId, String stationNo, String stationName) {
        SharePreference sp = SharePreference.getInstance();
        sp.setCurrentStationId(stationId);
        sp.setCurrentStationNo(stationNo);
        sp.setCurrentStationName(stationName);
    }

    /** The stand-in's row of the table with this id. */
    public static JSONObject row(String table, long id) {
        return row(table, "id", id);
    }

    /** The stand-in's row of the table whose key holds the value. */
    public static JSONObject row(String table, String key, Object value) {
        for (JSONObject row : server.table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + table);
    }

    /** Adds a copy of the row to the table, under the next id where its rows have ids; returns it. */
    public static JSONObject addCopy(String table, JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        if (row.containsKey("id")) {
            long id = 0;
            for (JSONObject other : server.table(table)) {
                id = Math.max(id, other.getLongValue("id"));
            }
            copy.put("id", id + 1);
        }
        server.table(table).add(copy);
        return copy;
    }

    /** A time as the stand-in keeps the trips' times: yyyyMMddHHmmss. */
    public static String tripTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(millis));
    }

    /** Binds the printer stand-in as the device binds the printer, with nothing printed yet. */
    public static void bindPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"),
                new PrinterStandInService().onBind(null));
        PrinterStandInService.printed().clear();
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
