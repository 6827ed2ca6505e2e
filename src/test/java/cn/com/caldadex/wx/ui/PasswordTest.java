/*
 * Covers the forgotten-password page reached from login and the change-password page used once
 * logged in. Each page is built from the intent the previous one asked for, filled through its
 * EditTexts and submitted with btn_confirm. Local input checks are asserted straight after the
 * click, while the backend's replies are awaited through toasts or finishing. canLogIn then asks
 * the backend directly which password it now accepts.
 */
package cn.com.caldadex.wx.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.user.pwd.ForgetPwdActivity;

import static cn.com.caldadex.wx.ui.LoginTest.openLogin;
import static cn.com.caldadex.wx.ui.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password from the login page, and changing the password when logged in.
 */
public class PasswordTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through UserApi and blocks for the single reply, bypassing the UI, so the result
     * shows the password the backend now holds.
     */
    private static boolean canLogIn(String username, String password) {
        return UserApi.getInstance().login(username, password, "", "").toBlocking().single().isSuccessfull();
    }

    @Test
    public void forgottenPasswordIsResetAndThePhoneComesBack() {
        LoginActivity login = openLogin();
        Ui.click(login.findViewById(R.id.et_find_pwd));
        // Tapping et_find_pwd starts the forgotten-password page for a result, which is taken from
        // the login's shadow.
        Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());

        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        type(page, R.id.et_phone, "13800009999");
        Ui.click(page.findViewById(R.id.btn_confirm));
        // A number the backend does not know is refused with a toast, and the page stays open.
        waitForToast("该手机号未注册");
        assertFalse(page.isFinishing());

        type(page, R.id.et_phone, "13900000002");
        Ui.click(page.findViewById(R.id.btn_confirm));
        Ui.waitFor(page::isFinishing);
        // The two built activities are not linked, so the finished page's result is handed to the
        // login page by hand; the login then fills in the phone from it.
        shadowOf(login).receiveResult(forget, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("13900000002", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        // The backend reset this clerk's password to 000002.
        assertTrue(canLogIn("13900000002", "000002"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        Backend.signIn("13900000002", "654321");
        ResetPwdActivity page = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        Ui.click(page.findViewById(R.id.btn_confirm));
        // An empty form is refused locally with the old-password hint, before any request.
        assertEquals(page.getString(R.string.change_pw_et_hint_old), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_pwd_old, "654321");
        type(page, R.id.et_pwd_new, "abc123");
        type(page, R.id.et_pwd_confirm, "abc124");
        Ui.click(page.findViewById(R.id.btn_confirm));
        assertEquals(page.getString(R.string.change_pw_et_hint_notsame), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_pwd_new, "654321");
        type(page, R.id.et_pwd_confirm, "654321");
        Ui.click(page.findViewById(R.id.btn_confirm));
        // A new password equal to the old one is refused locally with the error hint.
        assertEquals(page.getString(R.string.change_pw_et_hint_error), ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_pwd_old, "111111");
        type(page, R.id.et_pwd_new, "abc123");
        type(page, R.id.et_pwd_confirm, "abc123");
        Ui.click(page.findViewById(R.id.btn_confirm));
        // This form passes every local check, so the request goes out and the backend's refusal
        // arrives as a toast.
        waitForToast("原密码错误");

        type(page, R.id.et_pwd_old, "654321");
        Ui.click(page.findViewById(R.id.btn_confirm));
        Ui.waitFor(page::isFinishing);
        assertEquals(page.getString(R.string.change_pw_success), ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("13900000002", "abc123"));
        // Both checks together show the backend replaced the old password rather than adding a
        // second one.
        assertFalse(canLogIn("13900000002", "654321"));
    }
}
