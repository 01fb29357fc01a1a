/*
 * Checks what a launcher start of MainActivity builds, depending on the setting the task-service
 * stub serves. That covers the page list, which nav icons are visible and selected, the request
 * count, and the bound service. Further tests check tab switching by tap and by swipe, the back
 * key in a page's history, the first-start dialog, the timed splash ad and the feedback button.
 * Tests that need the served setting go through TestApp.launch, which waits until the setting has
 * been applied. Tests that only need the started screen use TestApp.start.
 */
package com.fensafen.qlds1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import taskservice.TaskServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The served setting that turns on all four pages and all four nav icons.
     */
    static final String SHOW_AD = "{\"show_ad\": true}";
    /**
     * Ordered by pager position, so NAV_ITEMS[i] is the icon of page i, as the tab test checks by
     * clicking each one.
     */
    private static final int[] NAV_ITEMS = {R.id.nav_item_home, R.id.nav_item_infos, R.id.nav_item_task, R.id.nav_item_usercenter};

    @AfterClass
    public static void stopTaskService() {
        TaskServiceStub.stop();
    }

    @Test
    public void startShowsHomeOnlyBindsServiceAndAsksSetting() throws Exception {
        assertEquals(MainActivity.class.getName(), TestApp.launcherIntent().getComponent().getClassName());
        // The count is read first so that the check below proves exactly one setting request per
        // start.
        int served = TaskServiceStub.settingRequests();
        // With show_ad false, only the home page is built, and the task and user-center icons stay
        // GONE.
        MainActivity activity = TestApp.launch("{\"show_ad\": false}").get();

        assertPages(activity, "file:///android_asset/html/frame0.html");
        assertSelectedOnly(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.nav_item_task).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_item_usercenter).getVisibility());
        assertTrue(activity.findViewById(R.id.feedback).isShown());
        assertNotNull(activity.findViewById(R.id.fl_openad));
        assertEquals(served + 1, TaskServiceStub.settingRequests());
        // Starting MainActivity also starts MyService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void settingShowAdGivesFourPagesAndAllIcons() throws Exception {
        MainActivity activity = TestApp.launch(SHOW_AD).get();

        assertPages(activity, "file:///android_asset/html/frame0.html", "https://task.service.example/web/flow_link/1",
                "file:///android_asset/html/frame1.html", "file:///android_asset/html/frame2.html");
        // With ads shown, the home page is also made to run its showWelfare script once the
        // setting arrives.
        assertEquals("javascript:showWelfare()", shadowOf(TestApp.page(activity, 0)).getLastLoadedUrl());
        for (int id : NAV_ITEMS) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void settingThatIsNotJsonLeavesHomeOnly() throws Exception {
        // A reply that is not JSON leaves the same single-page layout as show_ad false.
        MainActivity activity = TestApp.launch("<html>busy</html>").get();

        assertPages(activity, "file:///android_asset/html/frame0.html");
        assertEquals(View.GONE, activity.findViewById(R.id.nav_item_task).getVisibility());
    }

    @Test
    public void tabsSelectTheirPageAndIconOnTapAndSwipe() throws Exception {
        MainActivity activity = TestApp.launch(SHOW_AD).get();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        // Each position differs from the one before, so every click must move both the page and
        // the icon selection.
        for (int position : new int[] {2, 1, 3, 0}) {
            activity.findViewById(NAV_ITEMS[position]).performClick();
            assertEquals(position, pager.getCurrentItem());
            assertSelectedOnly(activity, position);
        }
        // A swipe, simulated by setCurrentItem, must move the icon selection too, not only a tap.
        pager.setCurrentItem(3);
        assertSelectedOnly(activity, 3);
    }

    @Test
    public void backOnInfosPageGoesBackInItsHistory() throws Exception {
        MainActivity activity = TestApp.launch(SHOW_AD).get();
        activity.findViewById(R.id.nav_item_infos).performClick();
        WebView infos = TestApp.page(activity, 1);
        // With history available, back is consumed (onKeyUp returns true) and goes back once on
        // the infos page instead of finishing the activity.
        shadowOf(infos).setCanGoBack(true);

        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(infos).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstOpenDialogShowsOnceAndEitherButtonDismissesIt() {
        // start, not launch: the dialog does not wait for the setting.
        TestApp.start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstOpenDialog && dialog.isShowing());
        Button positive = dialog.findViewById(R.id.positive);
        Button negtive = dialog.findViewById(R.id.negtive);
        assertEquals("确定", positive.getText().toString());
        assertEquals("取消", negtive.getText().toString());
        positive.performClick();
        assertFalse(dialog.isShowing());
        // Shown again so that the other button's dismissal is checked on the same dialog.
        dialog.show();
        negtive.performClick();
        assertFalse(dialog.isShowing());

        // A second start must not show a new dialog, so the latest dialog is still the first one.
        TestApp.start();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void splashAdFillsOpenAdUntilTimeRunsOutOrClick() {
        // The splash ad view is added only after posted tasks run, and is gone once five seconds
        // of looper time pass.
        MainActivity activity = TestApp.start().get();
        ViewGroup openAd = activity.findViewById(R.id.fl_openad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, openAd.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, openAd.getChildCount());

        // Opened again directly, so that the click path is checked separately from the timeout.
        AdModule.newInstance().openSplashAd(activity, openAd);
        shadowOf(Looper.getMainLooper()).idle();
        openAd.getChildAt(0).performClick();
        assertEquals(0, openAd.getChildCount());
    }

    @Test
    public void feedbackButtonOpensFeedbackPage() {
        MainActivity activity = TestApp.start().get();
        activity.findViewById(R.id.feedback).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        assertEquals("https://task.service.example/web/feedback", shadowOf((WebView) feedback.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Checks both that each fragment was given the expected "URL" argument and that its view was
     * created.
     */
    private static void assertPages(MainActivity activity, String... urls) {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        assertEquals(urls.length, adapter.getCount());
        for (int i = 0; i < urls.length; i++) {
            assertEquals(urls[i], adapter.getItem(i).getArguments().getString("URL"));
            assertNotNull("page " + i + " is not shown", adapter.getItem(i).getView());
        }
    }

    /**
     * Passes only when the icon at position is selected and all the others are not.
     */
    private static void assertSelectedOnly(MainActivity activity, int position) {
        for (int i = 0; i < NAV_ITEMS.length; i++) {
            assertEquals(i == position, activity.findViewById(NAV_ITEMS[i]).isSelected());
        }
    }
}
