/*
 * Hosts the four bottom tabs and starts the app's background work. onCreate builds the tabs, binds
 * DataService, opens any pending item stored in AppContext, starts NotificationService and
 * registers XmppMsgReceiver. It then polls every two seconds until the binding supplies
 * dataService, so syncing can start. onDestroy undoes the binding and the receiver registration.
 * Back presses and activity results go first to the fragment of the current tab.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.shappingmall.CenterFragment;
import com.renvoto.guoshantang.app.broad.XmppMsgReceiver;
import com.renvoto.guoshantang.app.fragment.HomeFragment;
import com.renvoto.guoshantang.app.fragment.MineFragment;
import com.renvoto.guoshantang.app.fragment.ShappingMalFragment;
import com.renvoto.guoshantang.app.service.DataService;
import com.renvoto.guoshantang.base.dialog.PromptDialog;
import com.renvoto.guoshantang.base.ui.BackPressListener;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.base.ui.TabReselectListener;
import com.renvoto.guoshantang.entity.MainTab;
import com.renvoto.guoshantang.util.LogUtil;
import com.renvoto.guoshantang.widget.MyFragmentTabHost;
import com.renvoto.guoshantang.xmpp.NotificationService;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActionBarActivity implements OnTabChangeListener{

    /**
     * Broadcast action that registerMsgReceiver filters on for XmppMsgReceiver.
     */
    public static String msgAction = "com.renvoto.guoshantang.xmpp.NotificationService.ACTION_MSG";
    
    @ViewInject(android.R.id.tabhost)
    private MyFragmentTabHost tabHost;

    /**
     * Array order sets the tab index, with index 0 (home) shown first. Each tab's tag is its
     * localized title, which is what currentFragment looks up.
     */
    private MainTab[] tabs = new MainTab[] {
            new MainTab(R.string.main_tab_home, R.drawable.main_tab_home, HomeFragment.class),
            new MainTab(R.string.main_tab_catalogue, R.drawable.main_tab_classify, CenterFragment.class),
            new MainTab(R.string.main_tab_bookshelf, R.drawable.main_tab_bookshelf, ShappingMalFragment.class),
            new MainTab(R.string.main_tab_mine, R.drawable.main_tab_mine, MineFragment.class) };
    
    /**
     * Sets dataService only when the binder is a DataService.DataBinder and clears it on
     * disconnect, so postDelayedStart's null check reflects the binding state.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            dataService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof DataService.DataBinder) {
                dataService = ((DataService.DataBinder) service).getService();
            }
        }
    };
    
    //通知更新service
    DataService dataService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabHost();

        //将数据同步service与该activity绑定
        Intent intent = new Intent("com.renvoto.wenzun.app.service.DataService.ACTION_UPLOAD");
        // Restricting the action to this app's package keeps the implicit intent from resolving to
        // another app; BIND_AUTO_CREATE creates the service if it is not running.
        intent.setPackage(getPackageName());
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        handlePendingOpen();
        startService(NotificationService.newIntent(this));
        registerMsgReceiver();
        // Binding is asynchronous, so dataService may still be null here; postDelayedStart waits
        // for it.
        postDelayedStart();
    }

    /**
     * Every 2000 ms it starts syncing once dataService is bound; otherwise it reschedules itself
     * unless the activity is finishing or being recreated. Example: if the binding lands at 3.1 s,
     * the check at 2 s finds null and the check at 4 s starts the sync.
     */
    private void postDelayedStart() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (dataService != null) {
                    dataService.startSyncService();
                } else if (!isFinishing() && !isChangingConfigurations()) {
                    postDelayedStart();
                }
            }
        }, 2000);
    }

    @TargetApi(11)
    private void initTabHost() {
         tabHost.setup(this, getSupportFragmentManager(), R.id.activityMain_tabcontent);
         // setShowDividers needs API 11, which explains the version check and the TargetApi
         // annotation.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
             tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
         }
         addTabs();
         tabHost.setCurrentTab(0);
         tabHost.setOnTabChangedListener(this);
    }

    @SuppressLint("InflateParams")
    private void addTabs() {
         int num = tabs.length;
         // The same empty Bundle is passed as arguments to every tab fragment.
         Bundle args = new Bundle();
         MainTab tabItem;
         TabSpec ts;
         TextView tv;
         ImageView iv;
         LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
         for (int i = 0; i < num; i++) {
             tabItem = tabs[i];
             // The tag is the tab title text, so two tabs with the same title string would share a
             // tag.
             ts = tabHost.newTabSpec(getString(tabItem.getResName()));
             View view = inflater.inflate(R.layout.item_main_bar, null);
             tv = (TextView) view.findViewById(R.id.itemMainBar_title);
             tv.setText(getString(tabItem.getResName()));
             iv = (ImageView) view.findViewById(R.id.itemMainBar_img);
             iv.setImageResource(tabItem.getResIcon());
             ts.setIndicator(view);
             ts.setContent(new MainTabContentFactory(this));
             tabHost.addTab(ts, tabItem.getClz(), args);
         }
    }

    @Override
    public void onTabChanged(String tabId) {
         Fragment fragment = currentFragment();
         if (fragment != null && fragment instanceof TabReselectListener) {
        	 TabReselectListener rl = (TabReselectListener) fragment;
    		 rl.onTabReselect();
         }
    }

    private Fragment currentFragment() {
         return getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    @Override
    public void onBackPressed() {
         Fragment fragment = currentFragment();
         // The fragment can consume the back press by returning true; otherwise an exit
         // confirmation dialog is shown instead of closing at once.
         if (!(fragment instanceof BackPressListener) || !((BackPressListener) fragment).onBackPressed()) {
             PromptDialog dialog = new MainExitDialog(this, this, R.string.exit_app);
             dialog.setOkText(R.string.ok);
             dialog.setCancelText(R.string.cancel);
             dialog.show();
         }
    }
    
    @Override
    protected void onDestroy() {
        // Undoes the binding and the receiver registration made in onCreate, before calling the
        // superclass.
        unbindService(serviceConnection);
        unregisterMsgReceiver();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Checks AppContext again for a pending item when an already running instance receives a
        // new intent.
        handlePendingOpen();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the current tab's fragment and to UMShareAPI, so share and auth flows
        // started from a fragment complete.
        currentFragment().onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode,data);
    }
    
    /**
     * Reads and then clears AppContext's extra params, so each pending item opens only once. Type
     * "1" opens a course and "2" a book, each with "id" and "code" as the class id; any other type
     * is ignored.
     */
    private void handlePendingOpen() {
        HashMap<String, String> params = AppContext.getInstance().getExtraParams();
        AppContext.getInstance().setExtraParams(null);
        if(params != null) {
            String id = params.get("id");
            String type = params.get("type");
            String classId = params.get("code");
            if ("1".equals(type)) {
                startActivity(CourseInfoActivity.createIntent(this, id, null, classId));
            } else if("2".equals(type)) {
                startActivity(BookInfoActivity.createIntent(this, id, null, classId));
            }
        }
    }
    
    private XmppMsgReceiver msgReceiver;
    public void registerMsgReceiver() {
        msgReceiver = new XmppMsgReceiver();
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction(msgAction);
        // For ordered broadcasts a higher priority receives first; 1000 places this receiver ahead
        // of default-priority ones.
        msgFilter.setPriority(1000);
        registerReceiver(msgReceiver, msgFilter);
    }
    
    public void unregisterMsgReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged instead of crashing onDestroy.
        try {
            if(msgReceiver != null)
            unregisterReceiver(msgReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.log("app", e.getMessage());
        }
    }
}
