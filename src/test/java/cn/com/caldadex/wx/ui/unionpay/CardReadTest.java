package cn.com.caldadex.wx.ui.unionpay;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.TextView;

import com.sunmi.pay.usdk.PayStandInService;
import com.sunmi.pay.usdk.aidl.DeviceProvide;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.kernel.SunmiPayKernel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.caldadex.wx.BaseApplication;
import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the bank-card search reads the card over NFC and opens the card's journeys.
 */
public class CardReadTest extends BankCardTest {

    @Test
    public void readCardOpensItsJourneysWithTheChipData() {
        UserSearchActivity search = openCardSearch();
        // No wait follows this click. The asserts below expect the read, the beep and the field
        // fill to be done by the time Ui.click returns.
        assertEquals("NFC", ((TextView) search.findViewById(R.id.ib_user_scan)).getText().toString());
        Ui.click(search.findViewById(R.id.ib_user_scan));

        assertTrue(PayStandInService.events().contains("beep:1"));
        assertEquals(CARD, ((EditText) search.findViewById(R.id.et_phone)).getText().toString());
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        // getNextStartedActivity returns the intent without launching the journeys screen, so its
        // extras can be checked here.
        Intent journeys = shadowOf(search).getNextStartedActivity();
        assertEquals(UnionPayJourneyActivity.class.getName(), journeys.getComponent().getClassName());
        CardInfo card = journeys.getParcelableExtra("cardInfo");
        assertEquals(CARD, card.cardNo);
        // The chip data: the kernel's TLV of the asked tags, 9F34 (CVM result) set to 3F0000.
        String ic = journeys.getStringExtra("icData");
        // The string is tag 9F34, then length byte 03, then the three value bytes 3F0000. The
        // assert message prints the whole TLV when the check fails.
        assertTrue(ic, ic.contains("9F34033F0000"));
    }

    @Test
    public void chipDataWithout9F34IsPassedOnAsRead() {
        UserSearchActivity search = openCardSearch();
        // The wrapper below forwards to this saved kernel, so only the tag list it receives
        // changes.
        EMVOpt kernel = BaseApplication.mEMVOpt;
        // A kernel that holds no CVM result (9F34); the next connection puts the app's back.
        BaseApplication.mEMVOpt = new EMVOpt() {
            @Override
            public int readKernelData(String[] tags, byte[] out) throws RemoteException {
                // The tags are copied into an ArrayList because Arrays.asList gives a fixed-size
                // list, whose remove would throw UnsupportedOperationException.
                List<String> held = new ArrayList<>(Arrays.asList(tags));
                held.remove("9F34");
                return kernel.readKernelData(held.toArray(new String[0]), out);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        Ui.click(search.findViewById(R.id.ib_user_scan));
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        String ic = shadowOf(search).getNextStartedActivity().getStringExtra("icData");
        // Tag 9F35 with length 01 and value 22 still comes through. The data may hold no 9F34 at
        // all, so the app must not insert a value of its own for the missing tag.
        assertTrue(ic, ic.contains("9F350122") && !ic.contains("9F34"));
    }

    @Test
    public void leavingAfterASecondReadCancelsIt() {
        UserSearchActivity search = openCardSearch();
        Ui.click(search.findViewById(R.id.ib_user_scan));
        // The second scan runs with no card presented.
        PayStandInService.presentCard(null);
        Ui.click(search.findViewById(R.id.ib_user_scan));
        // The log is cleared so the assertion sees only what the back press causes.
        PayStandInService.events().clear();
        Ui.click(search.findViewById(R.id.mainBack));
        // The list's toString must be exactly "[cancel]", so leaving sends one cancel and nothing
        // else.
        assertEquals("[cancel]", PayStandInService.events().toString());
    }

    @Test
    public void aLostPayServiceIsBoundAgainForTheNextSearch() throws Exception {
        openCardSearch();
        // The service dies: the system tells the app's kernel through its connection.
        Object kernel = cn.com.caldadex.wx.nfc.SunmiPayKernel.getInstance();
        // Reflection reaches the private field mSC, so renaming that field makes this test fail
        // with NoSuchFieldException.
        Field connection = kernel.getClass().getDeclaredField("mSC");
        // Calling onServiceDisconnected with a null ComponentName acts out what Android reports
        // when the bound service dies.
        connection.setAccessible(true);
        ((ServiceConnection) connection.get(kernel)).onServiceDisconnected(null);
        // A fresh reader from bindReader lets assertSame tell the new binding apart from the old
        // one.
        DeviceProvide reader = bindReader();
        openCardSearch();
        // The static field must hold the very object of the new binding, so the next search binds
        // again rather than keeping the lost reader.
        assertSame(reader.getReadCardOpt(), BaseApplication.mReadCardOpt);
    }

    @Test
    public void thePayKernelBindsAgainAfterItWasUnbound() throws RemoteException {
        SunmiPayKernel kernel = SunmiPayKernel.getInstance();
        // The callbacks are empty because only the kernel's mReadCardOpt field is checked.
        SunmiPayKernel.ConnectCallback connected = new SunmiPayKernel.ConnectCallback() {
            public void onServiceConnected() {
            }

            public void onServiceDisconnected() {
            }

            public void illegal() {
            }
        };
        kernel.connectPayService(connected, app);
        // Idling the main looper lets the connection callback that Robolectric posts there run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        kernel.disConnectPayService();
        DeviceProvide reader = bindReader();
        kernel.connectPayService(connected, app);
        shadowOf(Looper.getMainLooper()).idle();
        // connectPayService after disConnectPayService must bind anew and take the new reader.
        assertSame(reader.getReadCardOpt(), kernel.mReadCardOpt);
    }

    @Test
    public void searchOpensJourneysOnlyForAReadCard() {
        UserSearchActivity search = openCardSearch();
        ((EditText) search.findViewById(R.id.et_phone)).setText(CARD);
        // The typed number was never read over NFC, so the search starts nothing.
        Ui.click(search.findViewById(R.id.iv_search));
        assertNull(shadowOf(search).getNextStartedActivity());

        Ui.click(search.findViewById(R.id.ib_user_scan));
        Ui.click(search.findViewById(R.id.iv_search));
        // After a read, the same search button opens the journeys screen with the read card.
        assertEquals(CARD, shadowOf(search).getNextStartedActivity().<CardInfo>getParcelableExtra("cardInfo").cardNo);
    }

    @Test
    public void noCardShowsTheReadersMessage() {
        // This is set before the screen opens, so the first read finds no card.
        PayStandInService.presentCard(null);
        UserSearchActivity search = openCardSearch();
        Ui.click(search.findViewById(R.id.ib_user_scan));

        // The toast carries the reader's failure code, -1.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检卡失败：code:-1"));
        assertEquals("", ((EditText) search.findViewById(R.id.et_phone)).getText().toString());
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        // A failed read leaves no card behind, so the trip row opens nothing.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
