/*
 * Drives the login page against the backend that AppTest resets before each test. openLogin builds
 * the page from the launcher intent, logIn fills both fields and taps the button, and waitForToast
 * runs the main looper until a toast with the given text appears. The tests cover empty-field
 * toasts, a good login that stores the clerk and opens station history, refused logins that leave
 * no token, and a stored token that sends the page straight on to the main page.
 */
package cn.com.caldadex.wx.ui;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.main.MainActivity;
import cn.com.caldadex.wx.util.sp.SharePreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login page, opened as the launcher opens it.
 */
public class LoginTest extends AppTest {

    /**
     * Builds the page from the package's launch intent, so it sees the same intent the launcher
     * would send; setup() takes it through create, start and resume.
     */
    static LoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    static void logIn(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        // The click only idles the main looper once, while the login reply arrives later from io
        // work, so callers must wait for the result.
        Ui.click(activity.findViewById(R.id.btn_login));
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with other text never satisfies
        // the wait.
        Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldsAreReportedPhoneFirst() {
        LoginActivity activity = openLogin();
        // This build's package matches no other brand, so the logo of the layout stays.
        assertEquals(R.mipmap.ic_logo_brand_wx, shadowOf(((ImageView) activity.findViewById(R.id.login_iv_brand))
                .getDrawable()).getCreatedFromResId());
        // With both fields empty, the phone toast is expected; it is asserted right after the
        // click with no wait, so this check happens without a reply from the backend.
        Ui.click(activity.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.login_user_no), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000002");
        Ui.click(activity.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.login_user_pw), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodLoginStoresTheClerkAndOpensStationHistory() {
        LoginActivity activity = openLogin();
        logIn(activity, "13900000002", "654321");
        // A good login ends by finishing the page, so this waits on isFinishing rather than on a
        // toast.
        Ui.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryStationActivityEx.class.getName(), next.getComponent().getClassName());
        SharePreference sp = SharePreference.getInstance();
        // These values are the backend seed's data for clerk 13900000002.
        assertEquals(3501, sp.getCityId());
        assertEquals("10002", sp.getUserId());
        assertEquals("13900000002", sp.getUserName());
        assertFalse(sp.getToken().isEmpty());
    }

    @Test
    public void refusedLoginsStayOnThePage() {
        LoginActivity activity = openLogin();
        logIn(activity, "13900000002", "000000");
        waitForToast("用户名或密码错误");

        // A clerk without a city is refused by the app itself.
        logIn(activity, "13900000004", "000000");
        waitForToast("城市id获取错误，请联系某某科技客服");
        // After both refusals, the page stays open, starts nothing and stores no token.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(SharePreference.getInstance().getToken()));
    }

    @Test
    public void storedLoginSkipsToTheMainPage() {
        // The token is stored before the page is built, so the page moves on during setup and
        // isFinishing can be checked without waiting.
        SharePreference.getInstance().setToken(server.tokenFor("13900000002"));
        LoginActivity activity = openLogin();

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
