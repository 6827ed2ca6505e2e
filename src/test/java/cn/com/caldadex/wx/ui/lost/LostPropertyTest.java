/*
 * Runs the station's lost-property screens against the test backend with native graphics, so the
 * image pipeline really decodes thumbnails and picked pictures. setUp signs in a clerk at station
 * 1001 and points the picture download and upload addresses at the test server; every thumbnail
 * URL check below depends on this. The list activity holds one fragment per status tab.
 * fragment(), shown() and waitForNames() read the adapter data of those tabs, while tapRow() and
 * addPhoto() drive the views. Each test follows a flow through the claim, transfer, register or
 * photo viewer pages, then checks the list or the backend.
 */
package cn.com.caldadex.wx.ui.lost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.testsupport.Backend;
import cn.com.caldadex.wx.testsupport.Ui;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.h5.BwtJsObj;
import cn.com.caldadex.wx.ui.lost.claim.ClaimActivity;
import cn.com.caldadex.wx.ui.lost.fzpublish.LostPublishActivity;
import cn.com.caldadex.wx.ui.lost.fztransfer.TransferListActivity;
import cn.com.caldadex.wx.ui.lost.publish.PhotoPagerActivity;
import cn.com.caldadex.wx.ui.lost.publish.PhotoPagerInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station's lost property, from the list screen the home grid opens: browse and search,
 * claim, transfer, register with photos, and the photo viewer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LostPropertyTest extends AppTest {

    /** A 1x1 PNG, the picture "picked" for uploads. */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQ"
            + "DwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * Set in setUp and used to open pages and to read started intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Backend.signIn("13900000002", "654321");
        Backend.atStation("1001", "0001", "火车站");
        // Both addresses go to the test server, so uploads land there and the assertions can build
        // thumbnail URLs from server.url.
        ApiConstants.getInstance().setQiniuImgDomain(server.url("api") + "img/");
        ApiConstants.getInstance().setQiniuUploadDomain(server.url("api") + "qiniu/upload");
    }

    @Test
    public void listShowsTheStationsItemsByStatusWithThumbnailsSearchesAndOpensTheDetail() {
        NavigationHelper.toLostManagerPage(app);
        LostListActivity list = Ui.next(LostListActivity.class);
        // Tabs are numbered by status, one more than their pager index.
        waitForNames(list, 1, "手机", "身份证", "书");
        waitForNames(list, 2, "耳机");
        Ui.click(list.findViewById(R.id.rb_lost_2));
        // The second radio button moves the pager to index 1, the status 2 tab.
        assertEquals(1, list.mViewPager.getCurrentItem());
        // The expected thumbnail is the image address plus the file name and a width-200 suffix;
        // finding it in the bitmap cache shows that the row built this exact URL.
        Uri thumb = Uri.parse(server.url("api") + "img/found_1.png?imageView/0/w/200");
        Ui.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(thumb));

        // Typing makes the clear icon visible; the search then narrows tab 1 to the matching item.
        list.mEtName.setText("手机");
        assertEquals(View.VISIBLE, list.mIvClear.getVisibility());
        Ui.click(list.findViewById(R.id.iv_search));
        waitForNames(list, 1, "手机");

        // The detail opens as a web page whose url extra ends with the item's id.
        tapRow(fragment(list, 1).rvList, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").endsWith("lostDetail?detailId=1"));
    }

    @Test
    public void aFailedNextPageIsAskedAgainOnTap() throws InterruptedException {
        // Eighteen copies of item 1 make 21 status 1 items, one more than the first page of 20, so
        // position 20 is the footer.
        for (int i = 0; i < 18; i++) {
            Backend.addCopy("found", Backend.row("found", 1));
        }
        NavigationHelper.toLostManagerPage(app);
        LostListActivity list = Ui.next(LostListActivity.class);
        Ui.waitFor(() -> shown(list, 1).size() == 20);
        // Requests already in flight are awaited first, so the failure set next falls on the
        // next-page call.
        awaitRequests();
        server.failNext("app/convenience/found/find");
        RecyclerView rows = fragment(list, 1).rvList;
        // Scrolling to the footer starts the next-page request; it fails once and turns the footer
        // into the retry text.
        rows.scrollToPosition(20);
        Ui.waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null
                && "加载失败，点击重试".equals(((TextView) rows.findViewHolderForAdapterPosition(20).itemView).getText().toString()));
        // Tapping the footer repeats the request, and the 21st item then loads.
        tapRow(rows, 20);
        Ui.waitFor(() -> shown(list, 1).size() == 21);
    }

    @Test
    public void claimChecksTheFormFillsAScannedPassengerAndRefreshesTheList() {
        NavigationHelper.toLostManagerPage(app);
        LostListActivity list = Ui.next(LostListActivity.class);
        waitForNames(list, 1, "手机", "身份证", "书");
        // Row 1 on tab 1 is the second item; its id 2 is the one the detail page passes to the
        // claim call below.
        tapRow(fragment(list, 1).rvList, 1);
        BaseH5Activity detail = Ui.next(BaseH5Activity.class);
        // The item's detail page asks for the claim page of its item.
        WebView page = detail.findViewById(R.id.web_view);
        ((BwtJsObj) shadowOf(page).getJavascriptInterface("jsObj")).callClaimPage("2");
        ClaimActivity claim = Ui.next(ClaimActivity.class);

        // Confirming an empty form is refused before any request is sent.
        Ui.click(claim.findViewById(R.id.btn_claim_confirm));
        assertEquals("请输入认领人姓名", ShadowToast.getTextOfLatestToast());
        type(claim, R.id.et_claim_name, "王五");
        type(claim, R.id.et_claim_mobile, "13900001111");
        // This id number fails the form's id card check, so the second confirm is refused too.
        type(claim, R.id.et_claim_idno, "350102199001010011");
        Ui.click(claim.findViewById(R.id.btn_claim_confirm));
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

        // Picking item 1 in the id type dialog changes the type label.
        Ui.click(claim.findViewById(R.id.tv_claim_idtype));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("护照", text(claim, R.id.tv_claim_idtype));
        // The passenger code is read with the scanner; the passenger's id card replaces the form.
        Ui.scan(claim, "bwt20001bwt");
        // The form is checked once the id field holds the passenger's number, and the type goes
        // back to id card along with it.
        Ui.waitFor(() -> "350102199001010016".equals(text(claim, R.id.et_claim_idno)));
        assertEquals("身份证", text(claim, R.id.tv_claim_idtype));

        // Submitting closes the page and moves item 2 from tab 1 to the front of tab 2; the stored
        // claimer fields come from the scanned passenger, not from the typed name.
        Ui.click(claim.findViewById(R.id.btn_claim_confirm));
        Ui.waitFor(claim::isFinishing);
        assertEquals("认领成功", ShadowToast.getTextOfLatestToast());
        waitForNames(list, 1, "手机", "书");
        waitForNames(list, 2, "身份证", "耳机");
        LostListResponse.PageInfo.LostInfo item = shown(list, 2).get(0);
        assertEquals("陈一", item.getClaimer_name());
        assertEquals("13800000001", item.getClaimer_phone());
        assertEquals("1", item.getClaimer_idcard_type());
    }

    @Test
    public void transferNeedsItemsAndAnotherStationThenMovesTheSelectedOnes() {
        NavigationHelper.toLostManagerPage(app);
        LostListActivity list = Ui.next(LostListActivity.class);
        waitForNames(list, 1, "手机", "身份证", "书");
        Ui.click(list.findViewById(R.id.tv_lost_transfer));
        TransferListActivity transfer = Ui.next(TransferListActivity.class);
        RecyclerView rows = Ui.find(transfer.findViewById(R.id.recycler_view), RecyclerView.class);
        // At least three rows must be in the adapter before a row width is read or any row is
        // tapped.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        // A row spans the list but for the 6dp spacing on each side.
        assertEquals(rows.getWidth() - 2 * 6, rows.getChildAt(0).getWidth());

        // A confirm with nothing selected is refused; rows 0 and 2 are then selected, and the next
        // refusal is for the missing station.
        Ui.click(transfer.findViewById(R.id.btn_lost_confirm_transfer));
        assertEquals("请选择要移交的物品", ShadowToast.getTextOfLatestToast());
        tapRow(rows, 0);
        tapRow(rows, 2);
        Ui.click(transfer.findViewById(R.id.btn_lost_confirm_transfer));
        assertEquals("请选择移交站点", ShadowToast.getTextOfLatestToast());

        Ui.click(transfer.findViewById(R.id.ll_transfer_select_station));
        // Wheel positions 0, 0 pick the clerk's own station, which the page refuses as a target;
        // 0, 1 then picks another station.
        Ui.wheels(0, 0);
        assertEquals("火车站", text(transfer, R.id.tv_transfer_station_name));
        Ui.click(transfer.findViewById(R.id.btn_lost_confirm_transfer));
        assertEquals("不能同一站点间移交", ShadowToast.getTextOfLatestToast());
        Ui.click(transfer.findViewById(R.id.ll_transfer_select_station));
        Ui.wheels(0, 1);
        Ui.click(transfer.findViewById(R.id.btn_lost_confirm_transfer));

        // After the transfer the list reloads, and only the unselected item is left on tab 1.
        Ui.waitFor(transfer::isFinishing);
        waitForNames(list, 1, "身份证");
        List<String> there = new ArrayList<>();
        // Station 1002's list is fetched straight through the API, blocking, to show that the two
        // selected items joined it.
        for (LostListResponse.PageInfo.LostInfo info : ConvenienceApi.getInstance().getLostList("1002", "1", null, 1, 20)
                .toBlocking().single().getResult().getRows()) {
            there.add(info.getProperty_name());
        }
        assertEquals(java.util.Arrays.asList("手机", "水杯", "书"), there);
    }

    @Test
    public void aLineWithoutStationsPicksNoStation() {
        Backend.addCopy("lines", Backend.row("lines", "line_id", "2")).put("station", new JSONArray());
        NavigationHelper.toTransferPage(app, null);
        TransferListActivity transfer = Ui.next(TransferListActivity.class);
        Ui.click(transfer.findViewById(R.id.ll_transfer_select_station));
        Ui.wheels(2, 0);
        assertEquals("", text(transfer, R.id.tv_transfer_station_name));
    }

    @Test
    public void registeringAnItemWithAPhotoAddsItToTheList() throws IOException {
        NavigationHelper.toLostManagerPage(app);
        LostListActivity list = Ui.next(LostListActivity.class);
        waitForNames(list, 1, "手机", "身份证", "书");
        Ui.click(list.findViewById(R.id.btn_lost_publish));
        LostPublishActivity publish = Ui.next(LostPublishActivity.class);

        // The form checks run in order: the name first, then the found station.
        Ui.click(publish.findViewById(R.id.btn_publish_confirm));
        assertEquals("请输入物品名称", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.et_publish_name, "雨伞");
        type(publish, R.id.et_publish_desc, "黑色长柄");
        type(publish, R.id.et_publish_phone, "0591-1001");
        type(publish, R.id.et_publish_lost_no, "NO-7");
        Ui.click(publish.findViewById(R.id.btn_publish_confirm));
        assertEquals("请选择拾获站点", ShadowToast.getTextOfLatestToast());
        Ui.click(publish.findViewById(R.id.tv_publish_found_station));
        // The found station is wheel 0, 2 and the keep station is wheel 0, 0; the stored ids 1003
        // and 1001 checked below follow from these picks.
        Ui.wheels(0, 2);
        Ui.click(publish.findViewById(R.id.tv_publish_keep_station));
        Ui.wheels(0, 0);
        assertEquals("东街", text(publish, R.id.tv_publish_found_station));
        // The photo goes up with the form, and the new item's image name then builds a thumbnail
        // URL on the test server.
        addPhoto(publish);

        Ui.click(publish.findViewById(R.id.btn_publish_confirm));
        Ui.waitFor(publish::isFinishing);
        // The new item is listed first on tab 1, ahead of the three earlier items.
        waitForNames(list, 1, "雨伞", "手机", "身份证", "书");
        LostListResponse.PageInfo.LostInfo item = shown(list, 1).get(0);
        assertEquals("1003", item.getFound_station_id());
        assertEquals("1001", item.getKeep_station_id());
        assertEquals("NO-7", item.getLost_id());
        Uri thumb = Uri.parse(server.url("api") + "img/" + item.getImage() + "?imageView/0/w/200");
        Ui.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(thumb));
    }

    @Test
    public void photoViewerOpensAtTheTappedPhotoSwipesAndCloses() throws IOException {
        NavigationHelper.toLostPublishPage(app);
        LostPublishActivity publish = Ui.next(LostPublishActivity.class);
        // Two photos are added and the second one is tapped, so the viewer must open at index 1.
        addPhoto(publish);
        addPhoto(publish);
        ((LinearLayout) publish.findViewById(R.id.ll_publish_photos)).getChildAt(1).performClick();
        PhotoPagerActivity photos = Ui.next(PhotoPagerActivity.class);

        ViewPager pager = photos.findViewById(R.id.ViewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(photos, R.id.TextView_Indicator));
        // Changing the page updates the indicator, which counts from 1.
        pager.setCurrentItem(0);
        assertEquals("1/2", text(photos, R.id.TextView_Indicator));
        // The photo addresses travel in the pager_info parcel, and the first one must be decoded
        // into the bitmap cache.
        PhotoPagerInfo info = photos.getIntent().getParcelableExtra("pager_info");
        Ui.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(info.getPhotos().get(0))));
        Ui.click(photos.findViewById(R.id.mainBack));
        assertTrue(photos.isFinishing());
    }

    /** Picks a picture file for the register page and waits for its thumbnail. */
    private void addPhoto(LostPublishActivity publish) throws IOException {
        LinearLayout photos = publish.findViewById(R.id.ll_publish_photos);
        // The count before the pick is kept, so the wait can tell when the new thumbnail is added,
        // however many the page already held.
        int before = photos.getChildCount();
        Ui.click(publish.findViewById(R.id.tv_publish_add_photo));
        // The page asks for content with an intent started for a result; the test answers it with
        // a temp PNG file URI.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Ui.waitFor(() -> photos.getChildCount() == before + 1);
    }

    private static LostListFragment fragment(LostListActivity list, int status) {
        // The status is turned into the pager adapter's zero-based index by subtracting one.
        return (LostListFragment) ((LostListActivity.TabAdapter) list.mViewPager.getAdapter()).getItem(status - 1);
    }

    @SuppressWarnings("unchecked")
    private static List<LostListResponse.PageInfo.LostInfo> shown(LostListActivity list, int status) {
        // Returns the adapter's own data list, so later reloads are visible to callers; the cast
        // relies on the fragment's list using this adapter type.
        return ((BaseQuickAdapter<LostListResponse.PageInfo.LostInfo, ?>) fragment(list, status).rvList.getAdapter()).getData();
    }

    private static void waitForNames(LostListActivity list, int status, String... names) {
        // The whole list of names is compared in order, so any extra, missing or reordered item
        // keeps the condition false.
        Ui.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (LostListResponse.PageInfo.LostInfo info : shown(list, status)) {
                shown.add(info.getProperty_name());
            }
            return shown.equals(java.util.Arrays.asList(names));
        });
    }

    /** Taps a row once the list has laid it out. */
    private static void tapRow(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound yet, so the
        // click waits until a holder exists.
        Ui.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
