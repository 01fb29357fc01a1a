package com.fensafen.qlds1;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensafen.qlds1.webkit.BridgeWebView;
import com.fensafen.qlds1.webkit.event.NofifyGoHomeEvent;
import com.fensafen.qlds1.webkit.event.NofifyGoTaskEvent;
import com.fensafen.qlds1.webkit.event.NofifyGoUserCenterEvent;
import com.fensafen.qlds1.webkit.event.NofifyRefrshTaskEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Hosts the bottom-tab pager of WebFragment pages, binds MyService to receive an ad callback, and
 * fetches a remote setting that decides whether the task and user center tabs appear.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewpager;

    private ImageView navItemHome, navItemInfos, navItemTask, navItemUsercenter;
    private FrameLayout flOpenad;
    private boolean showAd = false;
    private BridgeWebView bridgeWebView;
    final String frame0_Url ="file:///android_asset/html/frame0.html";
    final String frame1_Url ="file:///android_asset/html/frame1.html";
    final String frame2_Url ="file:///android_asset/html/frame2.html";
    final String infos_Url ="https://task.service.example/web/flow_link/1";
    private WebFragment homeFragment, taskFragment, webFragment;
    public AdModule adModule;
    public IMyAidlInterface mAidlService;
    private int selectTabCount = 0;

    // 24 小时倒计时，间隔 1000 毫秒
    CountDownTimer countDownTimer = new CountDownTimer(86400 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into days, hours, minutes and seconds; for example 3723000
            // ms gives 0 days, 1 h, 2 min, 3 s.
            long day = (millisUntilFinished)/(1000 * 60 * 60 * 24);
            long hour = (millisUntilFinished-day * (1000 * 60 * 60 * 24))/(1000 * 60 * 60);
            long min=(millisUntilFinished-day * (1000 * 60 * 60 * 24)-hour * (1000 * 60 * 60))/(1000 * 60);
            long s=(millisUntilFinished-day * (1000 * 60 * 60 * 24)-hour * (1000 * 60 * 60)-min * (1000 * 60))/1000;

            Log.d("TAG", String.format("剩余时间：%d时%d分%d秒", hour,min,s));

        }
        public void onFinish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy; the subscribers below touch views and
        // fragments, so both calls must stay paired.
        EventBus.getDefault().register(this);

        viewpager = findViewById(R.id.viewpager);
        navItemHome = findViewById(R.id.nav_item_home);
        navItemInfos = findViewById(R.id.nav_item_infos);
        navItemTask = findViewById(R.id.nav_item_task);
        navItemUsercenter = findViewById(R.id.nav_item_usercenter);

        flOpenad = findViewById(R.id.fl_openad);

        // The splash ad opens only after init reports success; on failure the error text is shown
        // as a toast and no splash appears.
        adModule = AdModule.newInstance();
        adModule.setADCallback(new AdModule.ADCallback() {
            @Override
            public void initSuccess() {
                adModule.openSplashAd(MainActivity.this, flOpenad);
            }

            @Override
            public void initFail(int errCode, String errInfo) {
                Toast.makeText(getApplicationContext(),errInfo,Toast.LENGTH_SHORT).show();
            }
        });
        adModule.init(this);

        // With no adapter set yet the pager ignores the page change, so only the home icon
        // highlight takes effect here.
        selectTab(0);

        navItemHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });

        navItemInfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });

        navItemTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });

        navItemUsercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(3);
            }
        });
        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,FeedbackActivity.class);
                startActivity(intent);
            }
        });
        // Forced build of the home-only layout, because showAd already starts false and an
        // unforced call would return early; the setting request may switch to four tabs later.
        showViews(true, false);

        // Runs on a background thread; the result is applied on the UI thread through
        // showResponse.
        sendRequestWithHttpURLConnection();

        Intent intent = new Intent(this, MyService.class);
        // BIND_AUTO_CREATE creates MyService if it is not running; the binding is released in
        // onDestroy.
        bindService(intent, mConnection, BIND_AUTO_CREATE);

        // Shows the first-launch dialog once per install, based on the "firstOpen" flag.
        firstOpen();
    }


    //====================================菜单导航功能===================================================
    private void selectTab(int index) {
        // Index order matches the adapter: 0 home, 1 infos, 2 task, 3 user center. All highlights
        // are cleared first, so an index outside 0..3 leaves none selected. Also called from
        // onPageSelected, so swipes and taps keep the icons in sync.
        viewpager.setCurrentItem(index);

        navItemHome.setSelected(false);
        navItemInfos.setSelected(false);
        navItemTask.setSelected(false);
        navItemUsercenter.setSelected(false);


        if (index == 0) {
            navItemHome.setSelected(true);
        } else if (index == 1) {
            navItemInfos.setSelected(true);
        } else if (index == 2) {
            navItemTask.setSelected(true);
        } else if (index == 3) {
            navItemUsercenter.setSelected(true);
        }
    }

    /**
     * Subscribers run on the main thread because they touch the pager and fragments. taskFragment
     * is only assigned when the four-tab layout is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NofifyRefrshTaskEvent event) {
        taskFragment.refrshTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NofifyGoHomeEvent event) {
        selectTab(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NofifyGoTaskEvent event) {
        selectTab(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(NofifyGoUserCenterEvent event) {
        selectTab(3);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on page 1 goes back in that page's web history instead of leaving the activity, and
        // returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && viewpager.getCurrentItem() == 1) { //按下返回键的代码
            webFragment.webviewGoback();
            return true;
        } else {//继续执行父类的它实现
            return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * Position maps straight to the list index, so page order and count follow the given list.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<WebFragment> fragments;
        private FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<WebFragment> data) {
            super(fm);
            this.fragments = data;
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Each fragment has its own id, so a new adapter does not reuse an old fragment by tag.
            return fragments.get(position).hashCode();
        }

    }

    //==============================ServiceConnection================================
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Once bound, registers a callback with the service that runs showOutsideAd; a failed
            // registration is only logged and the binding stays.
            mAidlService = IMyAidlInterface.Stub.asInterface(service);
            try {///绑定成功后 ，注册该回调
                mAidlService.showAd(new ICallback.Stub() {
                    @Override
                    public void showAd() {
                        showOutsideAd();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Does nothing while BaseActivity.isActivtyLive() is true. Otherwise, at most once per 600000
     * ms = 10 minutes measured from the stored "time4" value, starts OneMainActivity in a new task
     * and finishes this activity. A missing value reads as 0, so the first check passes.
     */
    public void showOutsideAd() {
        if (BaseActivity.isActivtyLive()) {
            return;
        }
        if (System.currentTimeMillis() - getLastAdTime() > 600000) {  //10分钟
            // The time is saved before the launch, so a repeat callback inside the window is
            // ignored.
            saveLastAdTime();
            Intent intent = new Intent(getApplicationContext(), OneMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            finish();
        }
    }

    private void saveLastAdTime() {
        // File "app2" and key "time4" must match getLastAdTime. commit() writes synchronously.
        SharedPreferences mSharedPreferences = getSharedPreferences("app2", MODE_PRIVATE);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putLong("time4", System.currentTimeMillis());
        edit.commit();
    }

    private long getLastAdTime() {
        SharedPreferences mSharedPreferences = getSharedPreferences("app2", MODE_PRIVATE);
        return mSharedPreferences.getLong("time4", 0);
    }

    @Override
    protected void onDestroy() {
        // Clears the callback held by the service before unbinding; errors are ignored since the
        // activity is being destroyed.
        if (mAidlService != null) {
            try {
                mAidlService.showAd(null);
            } catch (Exception e) {
            }
        }
        // 在Activity销毁的时候 解绑服务
        if (mConnection != null) {
            unbindService(mConnection);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //======================HTTPS、SSL证书验证==================================
    public static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(final String hostname, final SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };      //https主机名校验

    /**
     * Installs an SSLContext built from the platform default trust managers (a null KeyStore
     * selects the system CAs) as the process-wide default socket factory for every later
     * HttpsURLConnection. On failure it only logs, and the previous factory stays.
     */
    public static void useDefaultTrustManagers() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //=====================http请求=======================


    private void sendRequestWithHttpURLConnection() {
        Log.e("request", "1");
        // Network I/O needs a thread other than the main one. Fetches the setting JSON with 8 s
        // connect and read timeouts; any failure is only logged and the tab layout stays as it is.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("request", "2");
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL("https://task.service.example/v1/setting");
                    connection = (HttpURLConnection) url.openConnection();
                    if ("https".equals(url.getProtocol())) {
                        connection = (HttpsURLConnection) url.openConnection();
                    }
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined without line breaks, which JSON parsing does not need.
                        response.append(line);
                    }
                    Log.e("request", "4");
                    showResponse(response.toString());
                } catch (Exception e) {
                    Log.e("request", e.toString());
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure, closing the reader and the connection.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void showResponse(final String response) {
        // Parsed on the UI thread because showViews changes views. Bad JSON or a missing or
        // non-boolean "show_ad" is swallowed, leaving the current tabs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean isShowAd = jo.getBoolean("show_ad");
                    showViews(false, isShowAd);
                } catch (Exception ex) {

                }
            }
        });
    }

    //==========================tab管理=========================
    private void showViews(boolean isForceUpdate, boolean isShowTask) {
        // Rebuilds only when forced or when the flag changes; for example show_ad=false after the
        // initial home-only build returns here.
        if (!isForceUpdate && isShowTask == showAd) {
            return;
        }
        showAd = isShowTask;
        // Every rebuild creates new fragments and a new adapter, so the fragment fields point at
        // the latest set.
        List<WebFragment> fragments = new ArrayList<>();
        homeFragment = WebFragment.newInstance(frame0_Url);
        fragments.add(homeFragment);

        // true gives four pages (home, infos, task, user center) with all icons shown; false gives
        // the home page only and hides the task and user center icons.
        if (showAd) {
            fragments.add(webFragment = WebFragment.newInstance(infos_Url));
            taskFragment = WebFragment.newInstance(frame1_Url);
            fragments.add(taskFragment);
            fragments.add(WebFragment.newInstance(frame2_Url));

            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), fragments);
            viewpager.setAdapter(adapter);

            navItemTask.setVisibility(View.VISIBLE);
            navItemUsercenter.setVisibility(View.VISIBLE);
            viewpager.setOffscreenPageLimit(4);
        } else {
            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), fragments);
            viewpager.setAdapter(adapter);

            navItemTask.setVisibility(View.GONE);
            navItemUsercenter.setVisibility(View.GONE);
            viewpager.setOffscreenPageLimit(2);
        }

        // Swiping updates the icon highlight through selectTab.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        homeFragment.showMoneyTask(showAd);
    }

    private void showWebInfoAd() {
    }

    //=========================首次打开提示============================
    private void firstOpen(){
        SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        // The flag is saved before the dialog shows, so it appears only once even if it is never
        // answered; both buttons only dismiss it.
        Boolean open = preferences.getBoolean("firstOpen", true);
        if (!open) {
            return;
        }
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.putBoolean("firstOpen", false);
        mEditor.commit();

        final FirstOpenDialog dialog = new FirstOpenDialog(this);
        dialog.setOnClickBottomListener(new FirstOpenDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();

    }
}
