/*
 * Digital clock of twelve slots laid out as HH:MM:SS:mmm, with colons at slots 2, 5 and 8. The
 * mode attribute picks the layout: UNIT and VIRTUAL hold TextViews whose text is set, and any
 * other mode holds ImageViews that get a digit drawable. onFinishInflate fills digits so that each
 * index matches the same character position in the string setTime builds, and updateVisibility can
 * hide the millisecond part.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

public class TimerView extends LinearLayout {

	private View hourTens = null;
	private View hourUnits = null;
	private View minuteTens = null;
	private View minuteUnits = null;
	private View secondTens = null;
	private View secondUnits = null;
	private View milliHundreds = null;
	private View milliTens = null;
	private View milliUnits = null;
	
	private View[] digits;
	
	private int mode = 0;
	
	public TimerView(Context context) {
		super(context);
		
		readAttributes(context, null);
		// Built in code, the view gets no onFinishInflate from an inflater, so its slots are
		// bound here.
		onFinishInflate();
	}
	
	public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs);
	}
	
	private void readAttributes(final Context context, final AttributeSet attrs) {
		mode = 0;
		
		// Index 0 of the TimerView styleable is the mode, which must be known before inflation
		// because it picks both the layout here and the view types cast in onFinishInflate.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerView);
		final int count = ta.getIndexCount();
		
		for(int i=0; i<count; i++) {
			int index = ta.getIndex(i);
			
			switch(index) {
				case 0:
					mode = ta.getInt(index, 0);
					break;
			}
		}
		ta.recycle();
		
		if(mode == UNIT) {
			inflate(context, R.layout.view_timer_unit, this);
		} else if(mode == VIRTUAL) {
			inflate(context, R.layout.view_timer_virtual, this);
		} else {
			inflate(context, R.layout.view_timer, this);
		}
	}

	public final void updateVisibility() {
		// digits always has 12 slots, so mask is 6: slots 0 through 7 (HH:MM:SS) are shown, and
		// the third colon and the milliseconds, slots 8 to 11, are set to GONE.
		int mask = 6 > digits.length ? digits.length : 6;
		
		int i = 0;
		for(i=0; i<=mask+1; i++) digits[i].setVisibility(VISIBLE);
		
		for(i=i; i<digits.length; i++) digits[i].setVisibility(GONE);
	}
	
	/**
	 * Synchronized on the view, so two calls never interleave their slot writes.
	 */
	public final synchronized void setTime(final int ms) {
		// Negative times are ignored and leave the last shown time in place.
		if(ms>=0) {
			// Hours wrap at 60, keeping every part at a fixed width, so text is always 12
			// characters, one per slot; 3,723,045 ms becomes 01:02:03:045.
			final String strHour = String.valueOf(ms/1000/60/60%60);
			final String hourMasked = strHour.length()<2?"0"+strHour:strHour;
			
			final String strMinute = String.valueOf(ms/1000/60%60);
			final String minuteMasked = strMinute.length()<2?"0"+strMinute:strMinute;
			
			final String strSec = String.valueOf(ms/1000%60);
			final String secMasked = strSec.length()<2?"0"+strSec:strSec;
			
			String strMtemp = String.valueOf(ms%1000);
			// Milliseconds are padded to three digits, so 5 becomes 005 and 45 becomes 045.
			if(strMtemp.length()<2) strMtemp = "00"+strMtemp;
			else if(strMtemp.length()<3) strMtemp = "0"+strMtemp;
			final String msMasked = strMtemp;
			
			String text = hourMasked+":"+minuteMasked+":"+secMasked+":"+msMasked;
			final int length = text.length();
			
			for(int i=0; i<length; i++) {
				final String character = String.valueOf(text.charAt(i));
				// Colons are skipped, so the colon slots keep whatever the layout gave them.
				if(!character.equals(":") && character!=null && !"".equals(character) && !" ".equals(character)) {
					final int digit = Integer.parseInt(character);
					
					if(mode == UNIT || mode == VIRTUAL) {
						((TextView)digits[i]).setText(character);
					} else {
						// The digit value indexes digitIcons directly, from 0 to 9.
						digits[i].setBackgroundResource(digitIcons[digit]);
					}
				}
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		if(mode == UNIT || mode == VIRTUAL) {
			// Indexes 2, 5 and 8 hold the colon views, and the rest follow the character order of
			// setTime's string.
			digits = new View[12];
			
			hourTens = (TextView)findViewById(R.id.hour_tens);
			digits[0] = hourTens;
			hourUnits = (TextView)findViewById(R.id.hour_units);
			digits[1] = hourUnits;
			minuteTens = (TextView)findViewById(R.id.minute_tens);
			digits[3] = minuteTens;
			minuteUnits = (TextView)findViewById(R.id.minute_units);
			digits[4] = minuteUnits;
			secondTens = (TextView)findViewById(R.id.second_tens);
			digits[6] = secondTens;
			secondUnits = (TextView)findViewById(R.id.second_units);
			digits[7] = secondUnits;
			milliHundreds = (TextView)findViewById(R.id.milli_hundreds);
			digits[9] = milliHundreds;
			milliTens = (TextView)findViewById(R.id.milli_tens);
			digits[10] = milliTens;
			milliUnits = (TextView)findViewById(R.id.milli_units);
			digits[11] = milliUnits;
			
			digits[2] = (TextView)findViewById(R.id.colon1);
			digits[5] = (TextView)findViewById(R.id.colon2);
			digits[8] = (TextView)findViewById(R.id.colon3);
		} else {
			digits = new View[12];
			
			hourTens = (ImageView)findViewById(R.id.hour_tens);
			digits[0] = hourTens;
			hourUnits = (ImageView)findViewById(R.id.hour_units);
			digits[1] = hourUnits;
			minuteTens = (ImageView)findViewById(R.id.minute_tens);
			digits[3] = minuteTens;
			minuteUnits = (ImageView)findViewById(R.id.minute_units);
			digits[4] = minuteUnits;
			secondTens = (ImageView)findViewById(R.id.second_tens);
			digits[6] = secondTens;
			secondUnits = (ImageView)findViewById(R.id.second_units);
			digits[7] = secondUnits;
			milliHundreds = (ImageView)findViewById(R.id.milli_hundreds);
			digits[9] = milliHundreds;
			milliTens = (ImageView)findViewById(R.id.milli_tens);
			digits[10] = milliTens;
			milliUnits = (ImageView)findViewById(R.id.milli_units);
			digits[11] = milliUnits;
			
			digits[2] = (ImageView)findViewById(R.id.colon1);
			digits[5] = (ImageView)findViewById(R.id.colon2);
			digits[8] = (ImageView)findViewById(R.id.colon3);
		}
	}
	
	private static final int[] digitIcons = new int[] {
		R.drawable.timer_number_icon0,
		R.drawable.timer_number_icon1,
		R.drawable.timer_number_icon2,
		R.drawable.timer_number_icon3,
		R.drawable.timer_number_icon4,
		R.drawable.timer_number_icon5,
		R.drawable.timer_number_icon6,
		R.drawable.timer_number_icon7,
		R.drawable.timer_number_icon8,
		R.drawable.timer_number_icon9
	};
	
	/**
	 * Any mode other than these two uses the image layout.
	 */
	private static final int UNIT = 1;
	private static final int VIRTUAL = 2;
}
