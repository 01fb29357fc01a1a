/*
 * Drives each page-facing handler the way a page's script would, by calling callHandler on the
 * BridgeWebView that TestApp gets back from the web view's shadow. Each test then runs the main
 * looper and reads the result. For the tab and refresh names, the result is pager and icon state
 * in MainActivity. For "openWindows", it is the next started activity. For the ads and unknown
 * names, it is the onBridgeAnswer URLs the page was made to load. answersTo runs one task at a
 * time, so answers that come as separate posted tasks are each seen.
 */
package com.fensafen.qlds1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import taskservice.TaskServiceStub;

/**
 * Calls the app's handlers as its pages do, through the object each web view hands to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * TestApp.launch starts the task-service stub, which stays up across this class's tests and is
     * stopped once at the end.
     */
    @AfterClass
    public static void stopTaskService() {
        TaskServiceStub.stop();
    }

    @Test
    public void homePageGoesToTaskTabAndRefreshesTaskPage() throws Exception {
        // SHOW_AD is needed so that the pager has a task page at position 2 for goTask and
        // refreshTask.
        MainActivity activity = TestApp.launch(MainActivityTest.SHOW_AD).get();
        WebView home = TestApp.page(activity, 0);

        TestApp.call(home, "goTask", "");
        // goTask selects pager position 2, the third page, and also its icon.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.nav_item_task).isSelected());
        TestApp.call(home, "goUserCenter", "");
        assertTrue(activity.findViewById(R.id.nav_item_usercenter).isSelected());
        TestApp.call(home, "goHome", "");
        assertTrue(activity.findViewById(R.id.nav_item_home).isSelected());

        // Only MainActivity's reaction is visible here: the task page is made to run its getTasks
        // script.
        TestApp.call(home, "refreshTask", "");
        assertEquals("javascript:getTasks()", shadowOf(TestApp.page(activity, 2)).getLastLoadedUrl());
    }

    @Test
    public void pageOpensUrlInWebActivityWhosePageClosesIt() {
        // A bundled asset page, so WebActivity loads it with no server involved.
        String url = "file:///android_asset/html/frame2.html";

        // Only the intent is recorded here; the WebActivity is built from that intent on the next
        // lines.
        TestApp.call(startedHomePage(), "openWindows", url);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // "closeWindows" is registered by WebActivity itself, not by WebViewUtils.
        TestApp.call(webView, "closeWindows", "");
        assertTrue(web.isFinishing());
    }

    @Test
    public void rewardedAdAnswersPageWithSlotsReward() throws Exception {
        // The home page is used because WebViewUtils registers the ad names on MainActivity's
        // pages.
        List<String> answers = answersTo(startedHomePage(), "rewardVideoAd");

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        assertEquals("rewardVerify", answer.getString("eventType"));
        JSONObject verify = answer.getJSONObject("verify");
        assertTrue(verify.getBoolean("rewardVerify"));
        // An amount of 1 and an empty name are whatever reward AdModule puts in its slot, carried
        // through unchanged by the ad SDK stub.
        assertEquals(1, verify.getInt("rewardAmount"));
        assertEquals("", verify.getString("rewardName"));
    }

    @Test
    public void fullScreenAdAnswersPageWithItsEventsInOrder() throws Exception {
        List<String> events = new ArrayList<>();
        // Each answer is one JSON object, so only its eventType is kept in order to compare the
        // sequence.
        for (String answer : answersTo(startedHomePage(), "fullScreenVideoAd")) {
            events.add(new JSONObject(answer).getString("eventType"));
        }
        assertEquals(List.of("didDownLoadVideo", "didVisible", "didPlayFinish", "didClose"), events);
    }

    @Test
    public void unknownNameReachesDefaultHandler() throws Exception {
        // Exactly one answer, because DefaultHandler answers once with its fixed text.
        assertEquals(List.of("DefaultHandler response data"), answersTo(startedHomePage(), "noSuchHandler"));
    }

    /** The home page of a started MainActivity, once the ad SDK is ready. */
    private static WebView startedHomePage() {
        MainActivity activity = TestApp.start().get();
        // Running the posted tasks lets MainActivity's start-up work, including the splash ad
        // load, finish before any handler is called.
        shadowOf(Looper.getMainLooper()).idle();
        return TestApp.page(activity, 0);
    }

    /**
     * Calls handlerName from page, then runs the main looper one task at a time and collects the
     * data of each answer that the page gets for that call.
     */
    private static List<String> answersTo(WebView page, String handlerName) throws Exception {
        // Unlike TestApp.call, this does not idle the looper, so the loop below can see each
        // posted answer on its own.
        TestApp.bridge(page).callHandler(handlerName, "", "cb_7");
        List<String> answers = new ArrayList<>();
        // The starting URL is the baseline, so loads from before this call are not counted as
        // answers.
        String last = shadowOf(page).getLastLoadedUrl();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            // Running one task at a time means each answer URL is read before the next answer can
            // overwrite it.
            looper.runOneTask();
            String url = shadowOf(page).getLastLoadedUrl();
            if (!url.equals(last)) {
                String call = "javascript:onBridgeAnswer(";
                assertTrue(url.startsWith(call));
                // Example: javascript:onBridgeAnswer("cb_7","x") loses its prefix and its last ")"
                // to give "cb_7","x", which parses as the array ["cb_7","x"].
                JSONArray arguments = new JSONArray("[" + url.substring(call.length(), url.length() - 1) + "]");
                assertEquals("cb_7", arguments.getString(0));
                answers.add(arguments.getString(1));
                last = url;
            }
        }
        return answers;
    }
}
