package com.fenreren.ie.lolaroid3.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.Callback;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.ui.TimerView;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Status-bar-high strip shown over other apps while recording. A timer thread counts elapsed time
 * in 100 ms ticks, and the display is refreshed through the updater's callback on the main thread.
 */
public class FloatingRecordWindow implements Callback{

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	FloatingRootView rootView = null;
	private TextView inforText = null;
	private TimerView timerView = null;
	//计时器和定时任务
	private Timer timer = null;
	private TimerTask timerTask = null;
	private RelativeLayout mainLayout = null;
	/**已用时长*/
	int elapsedTicks = 0;
	boolean running = false;
	
	public FloatingRecordWindow(Context context){
		initWindow(context);
		bindViews();
		bindClick();
	}
	private void initWindow(Context context){
		// The application context is used, so the window manager and the inflated view do not hold
		// on to the caller's context.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the strip above other apps. FLAG_NOT_FOCUSABLE leaves key input with the
		// window underneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不获取焦点。
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Full width, status bar height, pinned top-left, so it covers exactly the status bar
		// area.
		layoutParams.height = DeviceInfo.getStatusBarHeight();
		
		rootView = (FloatingRootView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.floating_windows_service, null);
		// The view is added once, invisible. Show and hide only toggle visibility and never add or
		// remove it again; release removes it.
		rootView.setVisibility(View.INVISIBLE);
		windowManager.addView(rootView, layoutParams);
	}
	/**
	 * 手动递归解绑所有view。
	 * @param view
	 */
	private void releaseViews(View view){
		// Clears background drawable callbacks, depth first, then empties each group. AdapterView
		// subclasses throw UnsupportedOperationException from removeAllViews, so that is caught
		// and their children stay attached.
		if(view.getBackground() != null){
			view.getBackground().setCallback(null);
		}
		if(view instanceof ViewGroup){
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
				releaseViews(((ViewGroup)view).getChildAt(i));
			}
			try{
				((ViewGroup)view).removeAllViews();
			}catch(UnsupportedOperationException exp){
				exp.printStackTrace();
			}
		}
	}
	
	/**
	 * 取消任务、计时器。
	 * @param timer
	 * @param task
	 */
	private void cancelTimer(Timer timer, TimerTask task){
		if(timer != null){
			timer.cancel();
		}
		if(task != null){
			task.cancel();
		}
	}
	/**
	 * Runs task after delay, then every period ms, with fixed delay between runs.
	 */
	private void scheduleTimer(Timer timer, TimerTask task, long delay, long period){
		if(timer == null){
			timer = new Timer();
		}
		if(timer != null && task != null){
			timer.schedule(task, delay, period);
		}
	}
	private void bindViews(){
		inforText = (TextView) rootView.findViewById(R.id.floating_windwos_infor);
		timerView = (TimerView) rootView.findViewById(R.id.floating_windwos_time);
		timerView.updateVisibility();
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.floating_windows_service_main_layout);
	}
	private void bindClick(){
		mainLayout.setOnClickListener(new FxLaunchClickListener(this));
	}
	
	private void startTimer(){
		elapsedTicks = 0;
		timerTask = new OverlayElapsedTimerTask(this);
		// A cancelled Timer cannot be scheduled again, so every start keeps a new one.
		timer = new Timer();
		scheduleTimer(timer, timerTask, 0, 100);
	}
	private void stopTimer(){
		cancelTimer(timer, timerTask);
		elapsedTicks = 0;
		timerView.setTime(elapsedTicks);
	}
	
	public void release(){
		releaseViews(rootView);
		windowManager.removeView(rootView);
	}
	/**
	 * Views must be touched only on the UI thread, so each tick refreshes the timer view through
	 * this runner's callback instead of on the timer's thread.
	 */
	OverlayActionTask updater = new OverlayActionTask(this, this);
	@Override
	public void onComplete() {
		timerView.setTime(elapsedTicks);
	}
	/**
	 * 显示录音的悬浮窗。
	 */
	public void showOverlay(){
		rootView.setTouchEnabled(true);
		Animation in = AnimationUtils.loadAnimation(LolaroidApplication.getContext(), R.anim.floating_windows_service_come_in);
		mainLayout.startAnimation(in);
		rootView.setVisibility(View.VISIBLE);
		//背景提示色
		mainLayout.setBackgroundResource(R.color.transparent_blue);
		//文字提示
		inforText.setText(LolaroidApplication.getContext().getString(R.string.floating_windw_service_start_record));
		// Set before the timer starts, so the first tick at delay 0 already counts.
		running = true;
		startTimer();
	}

	/**
	 * 隐藏录音的悬浮窗
	 */
	public void hideOverlay(){
		rootView.setTouchEnabled(false);
		Animation out = AnimationUtils.loadAnimation(LolaroidApplication.getContext(), R.anim.floating_windows_service_come_out);
		// The strip is hidden only after the slide-out animation ends, so the animation stays
		// visible.
		out.setAnimationListener(new OverlayHideAnimationListener(this));
		mainLayout.startAnimation(out);
		inforText.setText(LolaroidApplication.getContext().getString(R.string.floating_windw_service_stop_record));
		mainLayout.setBackgroundResource(R.color.transparent_red);
		stopTimer();
		running = false;
	}
	
	
}
