/*
 * Floating round button in its own WRAP_CONTENT window that the user drags and that glides to the
 * nearest screen edge when released or shown. Window x counts from the right screen edge (gravity
 * TOP | RIGHT), so onTouch converts raw touches into that frame before calling dragTo. While
 * dragging, dragTo moves the window straight to the finger; on release it picks an edge target and
 * posts this Runnable, whose run steps currentX/currentY toward targetX/targetY. The value -1 in
 * those fields means idle, and onTouch ignores touches until run restores it.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;

public final class FloatingDraggableButton implements  View.OnTouchListener, Runnable {
	/**
	 * Package-private so FadeOutEndListener can hide it when the fade-out ends.
	 */
	FloatingRootView rootView = null;
    private Button button = null;

    private float touchDownX = 0.0f;
    private float touchDownY = 0.0f;
    private int animationDuration = 350;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private float grabOffsetX = 0.0f;
    private float grabOffsetY = 0.0f;
    private float currentX = -1.0f;
    private float currentY = -1.0f;
    private float targetX = -1.0f;
    private float targetY = -1.0f;
    /**
     * Set once a move strays more than 50 px from the down point; makes ACTION_UP consume the
     * gesture instead of letting it become a click.
     */
    private boolean dragged = false;

    private int statusBarHeight = 0;
    private int topEdge = 0;
    private int leftEdge = 0;
    private int screenHeight = 0;
    private int screenWidth = 0;

    private Interpolator interpolator = null;

    // Constructors
    public FloatingDraggableButton(Context context) {
        statusBarHeight = DeviceInfo.getStatusBarHeight();
        topEdge = 0;
        leftEdge = 0;

        WindowManager wm = (WindowManager) LolaroidApplication.getContext().getSystemService("window");
        screenHeight = (wm != null ? wm.getDefaultDisplay().getHeight() : 0);
        screenWidth = DeviceInfo.getScreenWidth();

        interpolator = null;
        windowManager = (WindowManager)context.getApplicationContext().getSystemService("window");
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 2002;
        params.format = -3;
        params.flags |= 8;
        // Starts at half the screen width and height; show then snaps it from there to the nearest
        // edge.
        params.x = (int)((float)(leftEdge + screenWidth - 0) * 0.5F);
        params.y = (int)((float)screenHeight * 0.5F);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams = params;

        rootView = (FloatingRootView)LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_draggablebutton, null);
        rootView.setVisibility(View.INVISIBLE);
        windowManager.addView(rootView, layoutParams);

        button = (Button)rootView.findViewById(R.id.buttonDraggableView);
        interpolator = new DecelerateInterpolator();
        // The same listener is set on button and root, so a drag can start on either.
        button.setOnTouchListener(this);
        rootView.setOnTouchListener(this);
    }

    // Private Methods
    /**
     * Move the bubble to the given coordinate.
     * @param x The X coordinate.
     * @param y The Y coordinate.
     * @param constrainX Flag to snap the bubble to the nearest screen edge with an animation.
     */
    private void dragTo(float x, float y, boolean constrainX) {
        //snap the bubble to the nearest screen edge
        if (constrainX) {
        	// Picks the nearest of the four edges. Screen 1080 x 1920, point (200, 900): top 900
        	// vs bottom 1020 keeps top; 200 vs 880 picks horizontal 2 at 200; 900 > 200, so
        	// position 2 sets x to leftEdge, 0.
        	float offsetTop = 0.0f;
            float offsetY = 0.0f;
            int position = 0;

            //determine the nearest vertical position
            offsetTop = y - topEdge;
            offsetY = screenHeight - y;
            // A tie keeps the top edge.
            if (offsetTop > offsetY) {
                position = 1;
                offsetTop = offsetY;
            }

            //determine the nearest horizontal position
            int horizontalPosition;
            float offsetX = x - leftEdge;
            float offsetRight = screenWidth - x;
            if (offsetX > offsetRight) {
                horizontalPosition = 3;
                offsetX = offsetRight;
            }
            else {
                horizontalPosition = 2;
            }

            //see which of these is the nearest
            if (offsetTop > offsetX) {
            	// Only a strictly shorter horizontal distance wins, so ties stay vertical.
            	position = horizontalPosition;
            }

            // Only the chosen edge's coordinate changes; the other keeps the release position.
            switch (position) {
                default:
                case 0:
                	y = topEdge;
                    break;
                case 1:
                    y = screenHeight;
                    break;
                case 2:
                    x = leftEdge;
                    break;
                case 3:
                    x = screenWidth;
                    break;
            }

            //set the next position
            currentX = layoutParams.x;
            // The grab offset is subtracted so the point the finger held lands on the snapped
            // coordinate.
            currentY = layoutParams.y;
            targetX = (x - grabOffsetX);
            targetY = (y - grabOffsetY);

            //start the animation
            rootView.post(this);
        }
        else {
            //directly move the bubble to the finger position
            layoutParams.x = (int)(x - grabOffsetX);
            layoutParams.y = (int)(y - grabOffsetY);
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    /**
     * Depth-first release: drops drawable callbacks, then empties each group; an
     * UnsupportedOperationException from removeAllViews is only logged.
     */
    private void releaseViews(View v){
        if(null != v.getBackground())
            v.getBackground().setCallback(null);

        if(v instanceof ViewGroup ){
            int childCount = ((ViewGroup) v).getChildCount();
            for(int i = 0; i < childCount; i++)
            {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }

            try{
                ((ViewGroup) v).removeAllViews();
            }
            catch(UnsupportedOperationException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the fade duration used by show and hide, not the snap speed in run.
     */
    public final void useSlowDuration(){
        animationDuration = 500;
    }

    public final void setClickListener(View.OnClickListener listener){
        button.setOnClickListener(listener);
    }

    public final void show(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(animationDuration);
        button.startAnimation(alphaAnimation);

        // Passing the window's own x and y snaps it from where it stands: the starting centre
        // (540, 960) of a 1080 x 1920 screen gives 960 vertical against 540 horizontal, so x snaps
        // to 0.
        this.dragTo(layoutParams.x, layoutParams.y, true);

        rootView.setTouchEnabled(true);
        rootView.setVisibility(View.VISIBLE);
    }

    public final void hide(){
        rootView.setTouchEnabled(false);

        // The root becomes INVISIBLE only later, when FadeOutEndListener sees the fade to 0.1 end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setInterpolator(interpolator);
        alphaAnimation.setDuration(animationDuration);
        alphaAnimation.setAnimationListener( new FadeOutEndListener(this) );
        button.startAnimation(alphaAnimation);
    }

    public final float getDistanceFromRightEdge() {
        // Screen width minus (window x plus half the root width): width 1080, x 0 and a 120 px
        // root give 1080 - 60 = 1020.
        return DeviceInfo.getScreenWidth()
            - (this.layoutParams.x + this.rootView.getWidth() * 0.5f);
    }

    public final float getCenterY() {
        return this.layoutParams.y + this.rootView.getHeight() * 0.5f;
    }

    public final void release(){
        releaseViews(this.rootView);
        windowManager.removeView(this.rootView);
    }

    @Override
    public final boolean onTouch(View touchView, MotionEvent motionEvent) {
        // Anything but -1 means the snap animation in run is still going, so the touch is ignored.
        if (currentX != -1.0f || currentY != -1.0f)
            return false;

        // Raw X is flipped to a distance from the right edge to match the window's RIGHT gravity;
        // Y has the status bar height taken off.
        float x = DeviceInfo.getScreenWidth() - motionEvent.getRawX();
        float y = motionEvent.getRawY() - statusBarHeight;

        //handle the touch event and move the bubble based on this
        switch (motionEvent.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	
	            //record the current info for later use
	            button.setBackgroundResource(R.drawable.button_circle_pressed);
	            touchDownX = x;
            	touchDownY = y;
                // Records where inside the view the finger rests, X measured from the view's right
                // edge, so moves keep that point under the finger.
                grabOffsetX = (touchView.getWidth() - motionEvent.getX());
                grabOffsetY = motionEvent.getY();
                break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            // Snaps before the grab offsets are cleared, because dragTo needs them for the
	            // target.
	            this.dragTo(x, y, true);
	            button.setBackgroundResource(R.drawable.button_circle);
	            touchDownX = (touchDownY = grabOffsetX = grabOffsetY = 0.0f);

	            // Returning true after a drag keeps the button from treating the gesture as a
	            // click; a short tap returns false and the click listener fires.
	            if (dragged) {
	                dragged = false;
	                return true;
	            }
	            break;
	        case MotionEvent.ACTION_MOVE:
	            if (Math.abs(x - touchDownX) > 50.0f || Math.abs(y - touchDownY) > 50.0f)
	                dragged = true;
	            dragTo(x, y, false);
	            break;
        }
        return false;
    }

    @Override
    public final void run() {
        if (currentX == -1.0f && currentY == -1.0f)
            return;
        // Each pass moves each axis up to 30 px toward its target and reposts every 10 ms. From
        // 500 to 0, x goes 470, 440 … 20, then jumps to 0; one more pass sees delta 0, writes the
        // target and restores -1.
        int deltaX = (int)(currentX - targetX);
        int deltaY = (int)(currentY - targetY);
        int speed = 30;
        if (Math.abs(deltaX) <= 0) {
            if (targetX != -1.0f) {
                layoutParams.x = (int)targetX;
                targetX = -1.0f;
                currentX = -1.0f;
            }
        } else {
            // deltaX / |deltaX| * -1 gives the step sign: -1 when current is past the target, +1
            // when short of it.
            if (Math.abs(deltaX) > speed)
                currentX += ((float)(deltaX / Math.abs(deltaX) * -1) * speed);
            else
                currentX = targetX;
            layoutParams.x = (int) currentX;
        }
        if (Math.abs(deltaY) <= 0) {
            if (targetY != -1.0f) {
                layoutParams.y = (int) targetY;
                targetY = -1.0f;
                currentY = -1.0f;
            }
        } else {
            if (Math.abs(deltaY) > speed)
                currentY += ((float)(deltaY / Math.abs(deltaY) * -1) * speed);
            else
                currentY = targetY;
            layoutParams.y = (int)currentY;
        }
        windowManager.updateViewLayout(rootView, layoutParams);
        // Reposts only if this pass moved something, so the loop ends one pass after both axes
        // arrive.
        if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0)
            rootView.postDelayed(this, 10l);
    }
}
