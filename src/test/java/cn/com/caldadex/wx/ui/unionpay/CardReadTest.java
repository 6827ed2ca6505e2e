package cn.com.caldadex.wx.ui.unionpay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sunmi.pay.usdk.PayStandInService;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: the bank-card search reads the card over NFC and opens the card's journeys.
 */
public class CardReadTest extends BankCardTest {

    @Test
    public void readCardOpensItsJourneysWithTheChipData() {
        UserSearchActivity search = openCardSearch();
        assertEquals("NFC", ((TextView) search.findViewById(R.id.ib_user_scan)).getText().toString());
        Ui.click(search.findViewById(R.id.ib_user_scan));

        assertTrue(PayStandInService.events().contains("beep:1"));
        assertEquals(CARD, ((EditText) search.findViewById(R.id.et_phone)).getText().toString());
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        Intent journeys = shadowOf(search).getNextStartedActivity();
        assertEquals(UnionPayJourneyActivity.class.getName(), journeys.getComponent().getClassName());
        CardInfo card = journeys.getParcelableExtra("cardInfo");
        assertEquals(CARD, card.cardNo);
        // The chip data: the kernel's TLV of the asked tags, 9F34 (CVM result) set to 3F0000.
        String ic = journeys.getStringExtra("icData");
        assertTrue(ic, ic.contains("9F34033F0000"));
    }

    @Test
    public void searchOpensJourneysOnlyForAReadCard() {
        UserSearchActivity search = openCardSearch();
        ((EditText) search.findViewById(R.id.et_phone)).setText(CARD);
        Ui.click(search.findViewById(R.id.iv_search));
        assertNull(shadowOf(search).getNextStartedActivity());

        Ui.click(search.findViewById(R.id.ib_user_scan));
        Ui.click(search.findViewById(R.id.iv_search));
        assertEquals(CARD, shadowOf(search).getNextStartedActivity().<CardInfo>getParcelableExtra("cardInfo").cardNo);
    }

    @Test
    public void noCardShowsTheReadersMessage() {
        PayStandInService.presentCard(null);
        UserSearchActivity search = openCardSearch();
        Ui.click(search.findViewById(R.id.ib_user_scan));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检卡失败：code:-1"));
        assertEquals("", ((EditText) search.findViewById(R.id.et_phone)).getText().toString());
        Ui.click(search.findViewById(R.id.ll_user_trip_manager));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
