/*
 * Opens the printer test page with a code and checks what it draws, prints and refreshes.
 * PrinterStandInService records each printer call as a string, and the test reads those strings
 * back. bindPrinter must run before the page opens so its bind finds the service. Without it,
 * printing fails with a toast.
 */
package cn.com.caldadex.wx.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import woyou.aidlservice.jiuiv5.PrinterStandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The printer test page, opened with a code to show and print.
 */
public class PrintActivityTest extends AppTest {

    /**
     * setup() runs the page's lifecycle, so a printer bound beforehand is connected during create.
     */
    private static ActivityController<PrintActivity> open() {
        return Robolectric.buildActivity(PrintActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrintActivity.class).putExtra("qrcode", "TEST-QR-0001")).setup();
    }

    @Test
    public void codeShowsAndPrintsWithTheTestPageAndRefreshAsksTheBackend() {
        Backend.signIn("13900000002", "654321");
        Backend.bindPrinter();
        PrintActivity print = open().get();
        ImageView image = (ImageView) print.findViewById(R.id.imageView);
        // The code image is drawn after setup returns, so it is awaited rather than asserted.
        Ui.waitFor(() -> image.getDrawable() != null);

        print.findViewById(R.id.btn_print).performClick();
        List<String> printed = PrinterStandInService.printed();
        // Waits until both line-feed entries are recorded, then checks the rest; the recorded list
        // is the failure message.
        Ui.waitFor(() -> printed.contains("wrap:4") && printed.contains("wrap:3"));
        assertTrue(printed.toString(), printed.contains("qr:TEST-QR-0001 size=12 level=1"));
        assertTrue(printed.contains("barcode:2015112910"));
        assertTrue(printed.contains("text:***Completed***\n"));
        assertTrue(printed.contains("size:36.0") && printed.contains("text:这是一行正常字体\n這是一行正常字體\n"));

        print.findViewById(R.id.btn_refresh).performClick();
        // The latest dialog, taken right after the refresh tap, is the progress dialog; its
        // dismissal marks the end of the backend request.
        Dialog progress = ShadowDialog.getLatestDialog();
        Ui.waitFor(() -> !progress.isShowing());
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void printWithNoPrinterServiceSaysSo() {
        // No printer service is bound here, so the tap alone brings up the firmware toast.
        Ui.click(open().get().findViewById(R.id.btn_print));
        assertEquals("机器打印有异常，请检查固件情况", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingThePageUnbindsThePrinter() {
        Backend.bindPrinter();
        open().destroy();
        // destroy() runs the page's teardown, after which no service connection may remain bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
