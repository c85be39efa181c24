/*
 * Shows the app settings screen by placing a SettingFragment in the content container under a
 * title and a clock, and reports paired page-create and page-destroy logs. onCreate logs first,
 * then binds the views, registers a minute-tick receiver that refreshes the clock, and adds the
 * fragment. Key presses go to the fragment before the default handling. onDestroy logs with the
 * same pageSession id made at creation, then unregisters the receiver.
 */
package cn.evvidor.tv.ui.user;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.SettingFragment;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.PageCreateLogBean;
import cn.evvidor.tv.log.beans.PageDestoryLogBean;
import cn.evvidor.tv.ui.AppIdConfig;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends BaseActivity {
	
	
	String pageTitle;

	private SettingFragment userComponent;
	private TextView titleView;
	 TextView timeView;
	 private Bitmap background;
		/**
		 * Built in onCreate before registerTimeReceiver runs, so it must exist before
		 * registration.
		 */
		private IntentFilter timeTickFilter;
		// Refreshes the clock text once a minute
		private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
	                if (timeView != null) {
	                    timeView.setText(DeviceUtils.getTimeText());
	                }
	            }
	        }
	    };
	
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		   super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		// Runs before anything else so pageSession is set for the matching destroy log.
		logPageCreate();
		initViews();
		
		timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        registerTimeReceiver(this);
		
		
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		titleView.setText("应用设置");
		userComponent = new SettingFragment(this, false);

		ft.add(R.id.content, userComponent);
		// Unlike commit(), this does not throw if the state has already been saved; the
		// transaction may then be lost on restore.
		ft.commitAllowingStateLoss();
	}
	   
	   

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	  private void initViews() {
		  titleView = (TextView) findViewById(R.id.title);
	        timeView = (TextView)findViewById(R.id.title_time);
			long d = System.currentTimeMillis();
	        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	        // Shows the time in 24-hour form at once, e.g. 14:05; after that only the tick
	        // receiver updates it, through DeviceUtils.getTimeText.
	        timeView.setText(format.format(new Date(d)));
	    }
	  
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (userComponent != null) {
			// The fragment's handleKey result is ignored, so the activity's default key handling
			// runs for every key as well.
			userComponent.handleKey(keyCode, event);
		} else if (userComponent != null) {
			userComponent.handleKey(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    logPageDestroy();

	    // If the receiver was never registered, unregisterReceiver throws
	    // IllegalArgumentException; it is caught and printed here.
	    unregisterTimeReceiver(this);
	}
	
	public final void registerTimeReceiver(Context context) {
        try {
            context.registerReceiver(timeTickReceiver, timeTickFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterTimeReceiver(Context context) {
        try {
            context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set once in logPageCreate and reused by logPageDestroy so both log events carry the same
     * session id.
     */
    private long pageSession;

	private void logPageCreate() {
		try {
			pageSession = DeviceUtils.generateId();
			PageCreateLogBean log = new PageCreateLogBean();
			log.setPagesession(pageSession);
			log.setPageflag(0);
			// These config strings must be numeric; a NumberFormatException is swallowed by the
			// Throwable catch, and then no log is sent.
			log.setEpgid(Long.parseLong(AppConfig.buildNumber));
			log.setPackageid(Long.parseLong(AppConfig.channelId));
			log.setPageid(Long.parseLong(AppIdConfig.getSettingsPageId()));
			log.setPagetype(Integer.parseInt(getPageName()));
			log.setLocalid(DeviceUtils.generateId());
			
			// Serialized on the calling thread so the worker only sends a finished string; the
			// first argument 0 matches pageflag 0.
			final String logJson = JSON.toJSONString(log);
			AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
				public void run() {
					LogReporter.reportPageJumpLog(0, logJson);
				}
			});
		} catch (Throwable e) {}
	}
		
	private void logPageDestroy() {
		try {
			PageDestoryLogBean log = new PageDestoryLogBean();
			log.setPagesession(pageSession);
			log.setPageflag(1);
			log.setEpgid(Long.parseLong(AppConfig.buildNumber));
			log.setPackageid(Long.parseLong(AppConfig.channelId));
			log.setPageid(Long.parseLong(AppIdConfig.getSettingsPageId()));
			log.setPagetype(Integer.parseInt(getPageName()));
			log.setLocalid(DeviceUtils.generateId());
			
			final String logJson = JSON.toJSONString(log);
			AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
				public void run() {
					// Flag 1 marks the destroy event, matching pageflag 1 above.
					LogReporter.reportPageJumpLog(1, logJson);
				}
			});
		} catch (Throwable e) {}
	}

    @Override
    protected String getPageName() {
        // Parsed with Integer.parseInt as the pagetype in both logs, so it must stay a numeric
        // string.
        return "201";
    }




}
