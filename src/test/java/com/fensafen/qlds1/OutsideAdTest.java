/*
 * Checks the timed path from MyService to an outside interstitial ad. The first test routes
 * MainActivity's bindService to a real MyService and runs looper time. While the app is in front,
 * nothing starts. Once the app has stopped, a tick starts OneMainActivity in a new task and
 * finishes MainActivity. The second test binds directly through the AIDL interface and shows that
 * a destroyed service stops calling its ICallback.
 */
package com.fensafen.qlds1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OutsideAdTest {

    @Test
    public void serviceTickShowsInterstitialOnceTheAppIsAway() {
        // Activities of earlier tests in this JVM were left resumed.
        BaseActivity.sLiveActivity = 0;
        Application application = RuntimeEnvironment.getApplication();
        // Unlike a plain bind in Robolectric, the binder handed to MainActivity here is the real
        // service's, so its timer reaches the activity.
        MyService service = Robolectric.setupService(MyService.class);
        // The host's part of binding: MainActivity's bindService gets the real service's binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MyService.class), service.onBind(new Intent()));
        ActivityController<MainActivity> main = TestApp.start();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Five seconds of looper time with the activity resumed must start nothing.
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(application).getNextStartedActivity());

        // A screen that covered it for a while, then the app leaves.
        main.pause().resume().pause().stop();
        // Once the app has stopped, the next tick starts the ad activity and finishes
        // MainActivity.
        looper.idleFor(Duration.ofSeconds(5));
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(OneMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.get().isFinishing());
        // Only one ad activity is started, even after another five seconds.
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(application).getNextStartedActivity());

        OneMainActivity outsideAd = Robolectric.buildActivity(OneMainActivity.class, started).setup().get();
        looper.idle();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        // Dismissing the interstitial is what lets OneMainActivity's ad callback finish it.
        interstitial.dismiss();
        looper.idle();
        assertTrue(outsideAd.isFinishing());
    }

    @Test
    public void destroyedServiceTicksNoMore() throws Exception {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        // An array, so the anonymous callback can change the count.
        int[] ticks = {0};
        // For a binder in the same process, asInterface returns the service's own object, so
        // showAd registers the callback with no IPC.
        IMyAidlInterface.Stub.asInterface(controller.get().onBind(new Intent())).showAd(new ICallback.Stub() {
            @Override
            public void showAd() {
                ticks[0]++;
            }
        });
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(1, ticks[0]);

        controller.destroy();
        // Ten more seconds would cover at least one more tick if the timer were still running.
        looper.idleFor(Duration.ofSeconds(10));
        assertEquals(1, ticks[0]);
    }
}
