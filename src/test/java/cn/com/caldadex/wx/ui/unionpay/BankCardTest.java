package cn.com.caldadex.wx.ui.unionpay;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sunmi.pay.usdk.PayStandInService;
import com.sunmi.pay.usdk.aidl.DeviceProvide;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Bank-card screens: a clerk of city 3501 at 火车站 (0001), the terminal's card reader bound as
 * the device binds it, the seeded bank card on the reader. The screen is tall enough to show a
 * page of trips.
 */
@Config(qualifiers = "h1200dp")
public abstract class BankCardTest extends AppTest {

    static final String CARD = "6230000000000000001";

    protected Application app;

    @Before
    public void setUpCardReader() {
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
        bindReader();
        PayStandInService.presentCard(CARD);
        PayStandInService.events().clear();
    }

    /** Makes the pay service's next binding get a fresh card reader, as the device binds it; returns it. */
    DeviceProvide bindReader() {
        Intent pay = new Intent("sunmi.intent.action.PAY_USDK");
        pay.setPackage("com.sunmi.pay.usdk");
        IBinder reader = new PayStandInService().onBind(pay);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pay,
                new ComponentName("com.sunmi.pay.usdk", PayStandInService.class.getName()), reader);
        return (DeviceProvide) reader;
    }

    /** The passenger search of the bank-card module (user type 1), as the home grid opens it. */
    UserSearchActivity openCardSearch() {
        NavigationHelper.toUserSearchPage(app, "", 1, "银行卡乘客");
        UserSearchActivity search = Ui.next(UserSearchActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** Reads the card on the search page and returns the intent its trip button starts. */
    Intent readCard() {
        UserSearchActivity search = openCardSearch();
        Ui.click(search.findViewById(R.id.ib_user_scan));
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        return shadowOf(search).getNextStartedActivity();
    }

    /** The text of a view of the list's row at an adapter position: "" when hidden, null without the row. */
    static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            return null;
        }
        TextView view = row.itemView.findViewById(id);
        return view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }
}
