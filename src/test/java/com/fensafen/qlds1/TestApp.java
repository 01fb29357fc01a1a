/*
 * Starts MainActivity from the launcher intent and gives tests access to its pager's web views and
 * their bridges. launch serves a setting from TaskServiceStub. It holds back the reply until start
 * returns, then uses waitFor until the request has been counted and no MainActivity inner run
 * method is on any thread. After that, the result posted to the main looper has been run. call and
 * answersTo reach a page's handlers through the bridge object registered on its web view.
 */
package com.fensafen.qlds1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensafen.qlds1.webkit.BridgeWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import taskservice.TaskServiceStub;

/**
 * Starts the app as the launcher does, with the task-service stand-in answering, and reads its
 * pages' web views.
 */
final class TestApp {

    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fensafen.qlds1");
    }

    /** Starts MainActivity from the launcher intent, as far as resumed and visible. */
    static ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
    }

    /**
     * Starts MainActivity from the launcher intent with the stand-in answering setting, and
     * returns once that answer has been applied.
     */
    static ActivityController<MainActivity> launch(String setting) throws Exception {
        // Served before the start, because MainActivity asks for the setting while it starts.
        TaskServiceStub.serveSetting(setting);
        // The current count is taken so that waiting looks for a request made by this start.
        int served = TaskServiceStub.settingRequests();
        ActivityController<MainActivity> controller;
        // The answer comes after the first frame, as it does over a network.
        TaskServiceStub.answers.lock();
        // The unlock is in finally, so a failing start still frees the stub's reply.
        try {
            controller = start();
        } finally {
            TaskServiceStub.answers.unlock();
        }
        // Both conditions are needed: the count rises when the request is taken, but the reply is
        // applied only after the request thread's run method returns and its result is posted.
        waitFor(() -> TaskServiceStub.settingRequests() > served && !settingRequestRunning());
        return controller;
    }

    /**
     * Runs the main looper until done holds, and once more for what was posted before, for ten
     * seconds at the most.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall-clock time, since the background request runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Read before idling, so the idle after a true reading still runs whatever the
            // finished work posted.
            boolean finished = done.getAsBoolean();
            shadowOf(Looper.getMainLooper()).idle();
            if (finished) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short sleep gives background threads time to progress between checks.
            Thread.sleep(20);
        }
    }

    private static boolean settingRequestRunning() {
        // Looks for a frame such as MainActivity$1.run on any live thread, which shows that a
        // MainActivity runnable is still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement element : stack) {
                if (element.getClassName().startsWith(MainActivity.class.getName() + "$") && element.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The web view of the pager's page at position, as the pager shows it. */
    static WebView page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.webview);
    }

    /** Calls a bridge handler of webView as its page would, and runs what is due. */
    static void call(WebView webView, String handlerName, String data) {
        // A fixed callback id; the answers are not read here.
        bridge(webView).callHandler(handlerName, data, "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The object that webView hands to its page. */
    static BridgeWebView bridge(WebView webView) {
        // BridgeWebView adds itself under this name, so the shadow's recorded interface is the
        // view itself.
        return (BridgeWebView) shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
    }
}
