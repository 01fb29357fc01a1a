package com.fensafen.qlds1;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Bound by MainActivity. While alive it repeats a 5-second tick on the main looper that calls the
 * last ICallback registered through the binder.
 */
public class MyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("mhservice", "onCreate");
        handler.postDelayed(tickRunnable, 5000);
    }

    public ICallback mServiceCallback;
    private Handler handler = new Handler();
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so the tick repeats every 5000 ms until onDestroy removes it; each
            // tick calls the registered callback, if any.
            handler.postDelayed(tickRunnable, 5000);
            Log.e("mhservice", "Runnable");
            if (mServiceCallback != null) {
                try {
                    mServiceCallback.showAd();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };



    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("mhservice", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AidlBinder(MyService.this);
    }

    public class AidlBinder extends IMyAidlInterface.Stub {
        private MyService mService;

        public AidlBinder(MyService mService) {
            this.mService = mService;
        }

        @Override
        public boolean showAd(ICallback mServiceCallback) throws RemoteException {
            MyService.this.mServiceCallback = mServiceCallback;
            Log.e("mhservice", "callback:");
            return false;
        }
    }
}
