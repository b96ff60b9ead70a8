/*
 * Volume meter that inflates view_netmic. For each PCM block it receives as a PcmListener, it
 * shows one of six level icons chosen from the block's mean square.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;

public class NetMicWave extends RelativeLayout implements PcmListener {
	
	private ImageView icon = null;
	private int step = 0;
	
	private static final int[] volumeIcons = new int[] {
		R.drawable.voice_level0,
		R.drawable.voice_level1,
		R.drawable.voice_level2,
		R.drawable.voice_level3,
		R.drawable.voice_level4,
		R.drawable.voice_level5
	};

	public NetMicWave(Context context) {
		super(context);
		init(context);
		// Built in code, the view gets no onFinishInflate from an inflater, so its icon is
		// bound here.
		onFinishInflate();
	}
	
	public NetMicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
	}
	
	public NetMicWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	private void init(final Context context) {
		inflate(context, R.layout.view_netmic, this);
	}

	@Override
	public final void onSamples(final short[] buffer) {
		long sum = 0;
		
    	for(int i = 0; i< buffer.length; i++) {
    		sum += buffer[i]*buffer[i];
    	}
    	
    	// The mean square is divided by 10000, halved and capped at 100. Samples of ±1000 give
    	// 100, then 50, so icon 50/17 = 2. An empty buffer divides 0 by 0f, and that NaN casts to
    	// 0, giving icon 0.
    	int amp = Math.abs((int)(sum/(float)buffer.length)/10000);
    	amp = amp >> 1;
    	amp = amp>100?100:amp;
    	
    	icon.setBackgroundResource(volumeIcons[amp/step]);
	}

	@Override
	protected void onFinishInflate() {
		
		icon = (ImageView)findViewById(R.id.netmic_volume);
		// round(100/6) is 17, so an amp of 100 gives 100/17 = 5, the last icon; this must run
		// before any onSamples, since step starts at 0.
		step = Math.round(100f/volumeIcons.length);
	}

}
