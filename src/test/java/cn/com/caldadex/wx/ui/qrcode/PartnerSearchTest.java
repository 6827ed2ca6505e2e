package cn.com.caldadex.wx.ui.qrcode;

import android.content.Intent;

import org.junit.Test;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the search of user types 2-5 asks the API its type and city choose (each reply checked
 * by its domain's key) and leads to the journey screen with the user type.
 */
public class PartnerSearchTest extends PartnerTest {

    @Test
    public void type2ForAPassengerTheEFzAppDoesNotKnowShowsTheEmptyView() {
        tripClerk();
        // 黄三 has only a ticket account: the EFz app (ticket flag off) does not know him.
        UserSearchActivity unknown = search(2, null, "13800000003");
        assertFalse(found(unknown));
        assertTrue(unknown.findViewById(R.id.loading_view).isShown());
    }

    @Test
    public void type4SearchesTheTicketAppFromBothModules() {
        tripClerk();
        Intent trips = tripsOf(search(4, null, "13800000003"));
        assertEquals(4, trips.getIntExtra("userType", -1));
        assertEquals("40003", user(trips).getUserId());
        // module 10000000012: an empty app id, an 18-digit id number
        trips = tripsOf(search(4, "", "350102199001010016"));
        assertEquals(4, trips.getIntExtra("userType", -1));
        assertEquals("40001", user(trips).getUserId());
    }

    @Test
    public void type5SearchesTheChosenAppOnTheDomainOfTheCity() {
        tripClerk();
        // 林二 has an EFz account only: the chosen app id replaces the ticket app of the flag.
        Intent trips = tripsOf(search(5, "efz_app", "13800000002"));
        assertEquals("30002", user(trips).getUserId());
        assertEquals("efz_app", trips.getStringExtra("appid"));
        assertFalse(trips.hasExtra("userType"));
        aliClerk();
        trips = tripsOf(search(5, "smk_app", "13800000004"));
        assertEquals("50001", user(trips).getUserId());
        assertEquals("smk_app", trips.getStringExtra("appid"));
    }
}
