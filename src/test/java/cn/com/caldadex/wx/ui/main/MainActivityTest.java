package cn.com.caldadex.wx.ui.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.ModuleInfo;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.HistoryStationActivityEx;
import cn.com.caldadex.wx.ui.LoginActivity;
import cn.com.caldadex.wx.ui.ResetPwdActivity;
import cn.com.caldadex.wx.ui.VersionActivity;
import cn.com.caldadex.wx.ui.appointment.AppointmentListActivity;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.h5.BwtJsObj;
import cn.com.caldadex.wx.ui.qrsetting.QrCodeSettingActivity;
import cn.com.caldadex.wx.ui.umbrella.UmbrellaListActivity;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;
import cn.com.caldadex.wx.util.BwtAlertDialog;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.sp.SharePreference;
import rx.schedulers.TestScheduler;
import rx.plugins.RxJavaHooks;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page: modules, settings, appointment alerts, an expired login and QR printing.
 */
public class MainActivityTest extends AppTest {

    /**
     * Kept so that a test can pause and resume the page.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;
    protected RecyclerView grid;

    /** Opens the main page for the clerk at 火车站, with the printer as the device binds it. */
    protected MainActivity openMain(String username, String password) {
        Backend.signIn(username, password);
        Backend.atStation("1001", "0001", "火车站");
        Backend.bindPrinter();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        grid = main.findViewById(R.id.mgj_recyclerview);
        // The grid stays empty until the first module reply arrives.
        Ui.waitFor(() -> modules().size() > 0);
        return main;
    }

    @SuppressWarnings("unchecked")
    protected List<ModuleInfo> modules() {
        return ((BaseQuickAdapter<ModuleInfo, ?>) grid.getAdapter()).getData();
    }

    /** The grid cell of the module, scrolled into view. */
    protected View cell(String code) {
        int i = 0;
        // The loop stops at the first matching code; a code that is not in the list runs past the
        // end and throws.
        while (!modules().get(i).getModule_code().equals(code)) {
            i++;
        }
        final int position = i;
        // A cell scrolled out of view has no view holder, so the scroll and the wait come before
        // the lookup.
        grid.scrollToPosition(position);
        Ui.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the settings dialog and taps one of its entries. */
    private void setting(int id) {
        // The scan button opens the settings dialog, and each entry is tapped in the latest
        // dialog.
        Ui.click(main.findViewById(R.id.ib_main_scan));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @After
    public void resetSchedulers() {
        // Undoes the computation scheduler swap, so later tests get real timing.
        RxJavaHooks.reset();
    }

    @Test
    public void mainPageShowsStationLogoAndModulesAndOpensThem() {
        openMain("13900000002", "654321");
        assertEquals("火车站", ((TextView) main.findViewById(R.id.tv_main_station)).getText().toString());
        assertEquals(R.mipmap.ic_logo_title_wx, shadowOf(((ImageView) main.findViewById(R.id.ivLogo))
                .getDrawable()).getCreatedFromResId());
        assertEquals(14, modules().size());

        // Module 13 is not open yet: it shows a toast and starts no activity.
        cell("10000000013").performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Module 01 leads to the user search with its own title, and module 05 to the umbrella
        // list.
        cell("10000000001").performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("行程记录", search.getStringExtra("title"));
        cell("10000000005").performClick();
        assertEquals(UmbrellaListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Pull to refresh loads the list again.
        server.table("modules").remove(0);
        // onRefresh is called directly; with one row removed from the table, the grid reloads to
        // 13 modules.
        main.onRefresh();
        Ui.waitFor(() -> modules().size() == 13);
    }

    @Test
    public void moduleGridKeepsShownModulesAndStoresTheirStates() {
        // Every module is shown and enabled, except 03, which is hidden, and 04, which is
        // disabled.
        for (JSONObject m : server.table("modules")) {
            String code = m.getString("module_code");
            m.put("is_show", !code.equals("10000000003"));
            m.put("is_enable", !code.equals("10000000004"));
        }
        openMain("13900000002", "654321");
        StringBuilder codes = new StringBuilder();
        for (ModuleInfo m : modules()) {
            // substring(9) keeps the digits after the ninth, so 10000000004 gives 04.
            codes.append(m.getModule_code().substring(9)).append(' ');
        }
        // Hidden 03 and the invoice module 101 stay out; disabled 04 stays in.
        assertEquals("01 02 04 05 06 07 08 09 10 11 12 13 14 ", codes.toString());
        SharePreference sp = SharePreference.getInstance();
        // The invoice flag is stored as true even though the invoice module stays out of the grid.
        assertTrue(sp.getModuleStateSubscribeState());
        assertFalse(sp.getModuleStateLostState());
        assertFalse(sp.getModuleStateFoundState());
        assertTrue(sp.getModuleStateInvoiceState());
        assertTrue(sp.getModuleStateQrcodeState());
    }

    @Test
    public void settingsChangeStationOpenPagesAndExit() {
        openMain("13900000002", "654321");
        // Each settings entry opens its own page, and taking that page confirms the start.
        setting(R.id.tv_modify_station);
        Ui.next(HistoryStationActivityEx.class);
        setting(R.id.tv_reset_pwd);
        Ui.next(ResetPwdActivity.class);
        setting(R.id.tv_version);
        assertEquals("当前版本：1.0", ((TextView) Ui.next(VersionActivity.class).findViewById(R.id.tv_version))
                .getText().toString());

        setting(R.id.tv_help);
        BaseH5Activity help = Ui.next(BaseH5Activity.class);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.mainTitle)).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view));
        // The help URL carries the city id and the type code, and the bridge's init data carries
        // the clerk's user id.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith(
                "/h5/helpCenter/hextechController.html?cityId=3501&typeCode=fzxhj"));
        BwtJsObj js = (BwtJsObj) web.getJavascriptInterface("jsObj");
        assertTrue(js.getInitData().contains("\"userId\":\"10002\""));
        // The bridge's close call finishes the help page.
        js.closeWebView();
        Ui.waitFor(help::isFinishing);

        // Exit clears the token, finishes the main page and leaves the login page open.
        setting(R.id.tv_exit);
        assertTrue(main.isFinishing());
        assertEquals("", SharePreference.getInstance().getToken());
        assertFalse(Ui.next(LoginActivity.class).isFinishing());
    }

    @Test
    public void appointmentRedDotIsPolledWhileThePageIsInFront() {
        // The test scheduler replaces the computation scheduler before the page is built, so the
        // polling interval only passes when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        openMain("13900000002", "654321");
        View dot = cell("10000000002").findViewById(R.id.iv_main_appoint_reddot);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // After a pause and a resume, the dot shows for the waiting appointments in the table.
        controller.pause().resume();
        Ui.waitFor(() -> cell("10000000002").findViewById(R.id.iv_main_appoint_reddot).isShown());

        for (JSONObject a : server.table("appointments")) {
            a.put("status", 2);
        }
        // Ten seconds of test time bring the next poll, which finds every appointment at status 2
        // and hides the dot.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        Ui.waitFor(() -> !cell("10000000002").findViewById(R.id.iv_main_appoint_reddot).isShown());

        // Paused, the page stops asking.
        controller.pause();
        server.table("appointments").get(0).put("status", 1);
        // Sixty seconds pass on the clock while the page is paused, and half a second of real time
        // is allowed for any reply; the dot must stay hidden.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        long until = System.currentTimeMillis() + 500;
        Ui.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(cell("10000000002").findViewById(R.id.iv_main_appoint_reddot).isShown());
    }

    @Test
    public void pushedAppointmentAlertsAndOpensTheList() {
        openMain("13900000002", "654321");
        // A payload that is not a JSON object posts nothing.
        assertTrue(PushManager.transmit("新预约".getBytes(StandardCharsets.UTF_8)));
        assertNull(ShadowDialog.getLatestDialog());
        // A JSON payload of type 1 posts a notification with its title and shows the alert dialog.
        assertTrue(PushManager.transmit("{\"title\":\"新预约\",\"content\":\"火车站有一条新预约\",\"type\":1}"
                .getBytes(StandardCharsets.UTF_8)));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("新预约", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof BwtAlertDialog && alert.isShowing());

        // Tapping the open button dismisses the alert and starts the appointment list.
        Ui.tap("打开");
        assertFalse(alert.isShowing());
        assertEquals(AppointmentListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredLoginClosesEveryPageAndLoginStays() {
        // Another page is opened first, to check that expiry closes pages other than the main one
        // as well.
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        Backend.signIn("13900000002", "654321");
        // With the token set to expired, building the main page ends with it finishing, the other
        // page finishing and the login page open.
        SharePreference.getInstance().setToken("expired");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor(main::isFinishing);

        assertTrue(version.isFinishing());
        assertTrue(ShadowToast.showedToast("登录已过期,请重新登陆"));
        assertFalse(Ui.next(LoginActivity.class).isFinishing());
    }

    private static final String VALID_15 = "text:此二维码有效期为15分钟，请在有效时间内携此码到二维码扫描区扫码进出站。\n";

    /** The QR code the printer got, once the whole print has arrived. */
    private static String printedQr() {
        List<String> printed = PrinterStandInService.printed();
        // The wait ends on the wrap:3 line; the loop then holds the list's lock, because the list
        // is appended to from the print side.
        Ui.waitFor(() -> printed.contains("wrap:3"));
        synchronized (printed) {
            for (String line : printed) {
                if (line.startsWith("qr:")) {
                    return line;
                }
            }
        }
        // Null if no line starting with qr: was printed.
        return null;
    }

    /** Taps the inspection module and gives the code in the dialog it asks for it with. */
    private void authCode(String code) {
        // The clerk's tap asks for the code in a dialog; the positive button submits it, and the
        // wait ends when the dialog closes.
        cell("10000000006").performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInputStr)).setText(code);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void superUserSetsTheAuthCodeAndItsInspectionQrIsPrintedAndTheLogUploaded() {
        openMain("13900000001", "123456");
        cell("10000000006").performClick();
        // The super user's tap starts the code setting page for a result instead, and the test
        // builds that page itself from the intent.
        Ui.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        QrCodeSettingActivity page = Robolectric.buildActivity(QrCodeSettingActivity.class, started.intent).setup().get();
        ((EditText) page.findViewById(R.id.etAuthorizationCode)).setText("24681");
        page.findViewById(R.id.btnSubmit).performClick();
        // Five digits are refused on the page with the input error text; six digits with the
        // 15-minute option pass after a confirm dialog.
        assertEquals(page.getString(R.string.qrcode_input_error), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.etAuthorizationCode)).setText("246810");
        page.findViewById(R.id.rbFifteenMin).performClick();
        page.findViewById(R.id.btnSubmit).performClick();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUtil);
        Ui.confirm();
        assertTrue(page.isFinishing());

        // The page's result is handed back to the main page, which prints the inspection QR with
        // the super user's id 10001 and uploads one log row.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(printedQr().startsWith("qr:PATROL3501-10001-"));
        assertTrue(PrinterStandInService.printed().contains(VALID_15));
        Ui.waitFor(() -> server.table("logs").size() == 1);
        assertEquals("10001", server.table("logs").get(0).getString("user_id"));
    }

    /** Opens the auth code page for the super user and submits a valid code. */
    private ActivityController<QrCodeSettingActivity> submitAuthCode() {
        // Signs in as the super user and submits a six-digit code; the caller decides what happens
        // before the reply arrives.
        Backend.signIn("13900000001", "123456");
        ActivityController<QrCodeSettingActivity> page = Robolectric.buildActivity(QrCodeSettingActivity.class).setup();
        ((EditText) page.get().findViewById(R.id.etAuthorizationCode)).setText("246810");
        page.get().findViewById(R.id.btnSubmit).performClick();
        return page;
    }

    @Test
    public void anAuthCodePageLeftBeforeTheReplyShowsNoDialog() throws InterruptedException {
        // The page is destroyed right after submitting, and once requests finish no confirm dialog
        // may have appeared.
        submitAuthCode().destroy();
        awaitRequests();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogUtil);
    }

    @Test
    public void aFailedAuthCodeSubmitSaysSo() {
        // The next save call fails, and the page reports the failure with a toast.
        server.failNext("app/sym/trip/saveAuthCode");
        submitAuthCode();
        Ui.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clerkPrintsTheInspectionQrWithTheSixCharacterAuthCode() {
        Backend.signIn("13900000001", "123456");
        // The super user stores code 246810 for 15 minutes through the API, blocking, before the
        // clerk signs in.
        UserApi.getInstance().setQRVerifyCode("10001", 2, "246810", 15).toBlocking().single();
        openMain("13900000002", "654321");
        // A five-character code is refused on the device and a wrong six-digit code by the
        // backend; nothing is printed for either.
        authCode("24681");
        assertEquals(main.getString(R.string.qrcode_input_error), ShadowToast.getTextOfLatestToast());
        authCode("000000");
        Ui.waitFor(() -> "授权码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PrinterStandInService.printed().isEmpty());

        // The stored code prints the QR with the clerk's id 10002.
        authCode("246810");
        assertTrue(printedQr().startsWith("qr:PATROL3501-10002-"));
        assertTrue(PrinterStandInService.printed().contains(VALID_15));
    }

    @Test
    public void ticketCheckQrIsPrinted() {
        openMain("13900000002", "654321");
        // Module 14 prints the ticket check QR without asking for any code.
        cell("10000000014").performClick();
        assertTrue(printedQr().startsWith("qr:PATROL3501-10002-"));
        assertTrue(PrinterStandInService.printed().contains(VALID_15));
    }
}
