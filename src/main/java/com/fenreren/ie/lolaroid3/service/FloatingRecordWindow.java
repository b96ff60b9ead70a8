package com.fenreren.ie.lolaroid3.service;

import android.content.Context;
import android.content.Intent;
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
import com.fenreren.ie.lolaroid3.pcm.AppPrefs;
import com.fenreren.ie.lolaroid3.pcm.BackgroundTask;
import com.fenreren.ie.lolaroid3.pcm.SystemInfo;
import com.fenreren.ie.lolaroid3.ui.TimerView;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Status-bar-high strip shown over other apps while recording. A timer thread counts elapsed time
 * in 100 ms ticks, and the display is refreshed through BackgroundTask's listener callbacks.
 */
public class FloatingRecordWindow implements BackgroundTask.TaskListener{

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private FloatingRootView rootView = null;
	private TextView inforText = null;
	private TimerView timerView = null;
	//计时器和定时任务
	private Timer timer = null;
	private TimerTask timerTask = null;
	private RelativeLayout mainLayout = null;
	/**已用时长*/
	private int elapsedTime = 0;
	private boolean recording = false;
	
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
		layoutParams.height = SystemInfo.getStatusBarHeight();
		
		rootView = (FloatingRootView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.floating_windows_service, null);
		// The view is added once, invisible. Show and hide only toggle visibility and never add or
		// remove it again.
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
		timerView.setDisplaySeats(6);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.floating_windows_service_main_layout);
	}
	private void bindClick(){
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//检查当前activity
				boolean isFxPlayerActivity = LolaroidApplication.isTopActivity(LolaroidApplication.getInstance().getPackageName(), ".FXPlayerActivity");
				//最后检查不是FXPlayerActivity则创建之
				if(!isFxPlayerActivity){
					Intent intent = new Intent(LolaroidApplication.getInstance(), AppPrefs.fxPlayerActivity);
					// NEW_TASK is required when starting an activity from the application context
					// rather than an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LolaroidApplication.getInstance().startActivity(intent);
				}
			}
		});
	}
	
	private void startTimer(){
		elapsedTime = 0;
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The task may keep firing, but it only counts while recording. Ten ticks add 1000
				// ms.
				if(recording){
					elapsedTime += 100;
					// Views must be touched only on the UI thread, so the timer view is updated in
					// onTaskFinished instead of here.
					updater.execute();
				}
			}
		};
		scheduleTimer(timer, timerTask, 0, 100);
	}
	private void stopTimer(){
		cancelTimer(timer, timerTask);
		elapsedTime = 0;
		timerView.setCurrentTime(elapsedTime);
	}
	
	public void release(){
		releaseViews(rootView);
	}
	BackgroundTask updater = new BackgroundTask(this) {
		
		@Override
		protected void onResult(Object obj) {
		}
		
		@Override
		protected Object doInBackground() {
			return null;
		}
	};
	@Override
	public void onTaskFinished(Object data) {
		timerView.setCurrentTime(elapsedTime);
	}
	@Override
	public void onTaskCompleted(Object before, Object result) {
		
	}
	/**
	 * 显示录音的悬浮窗。
	 */
	public void showOverlay(){
		rootView.setEnableDispatchTouchEvent(true);
		Animation in = AnimationUtils.loadAnimation(LolaroidApplication.getInstance(), R.anim.floating_windows_service_come_in);
		mainLayout.startAnimation(in);
		rootView.setVisibility(View.VISIBLE);
		//背景提示色
		mainLayout.setBackgroundResource(R.color.transparent_blue);
		//文字提示
		inforText.setText(LolaroidApplication.getInstance().getString(R.string.floating_windw_service_start_record));
		// Set before the timer starts, so the first tick at delay 0 already counts.
		recording = true;
		startTimer();
	}

	/**
	 * 隐藏录音的悬浮窗
	 */
	public void hideOverlay(){
		rootView.setEnableDispatchTouchEvent(false);
		Animation out = AnimationUtils.loadAnimation(LolaroidApplication.getInstance(), R.anim.floating_windows_service_come_out);
		out.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The strip is hidden only after the slide-out animation ends, so the animation
				// stays visible.
				rootView.setVisibility(View.INVISIBLE);
			}
		});
		mainLayout.startAnimation(out);
		inforText.setText(LolaroidApplication.getInstance().getString(R.string.floating_windw_service_stop_record));
		mainLayout.setBackgroundResource(R.color.transparent_red);
		stopTimer();
		recording = false;
	}
	
	
}
