/*
 * Contract that both new and legacy recordings meet, so lists, sorting, copying and sharing can
 * handle them alike. It adds name, path, duration, description, time tag, effect types and upload
 * URL to the selection flags and the audio feature accessors.
 */
package com.fenreren.ie.lolaroid3.data;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;

/**
 * compareTo takes Object. NewRecordVoice casts its argument to VoiceRecord and orders by time tag.
 */
public interface VoiceRecord extends SelectableItem, AudioFormatFeature, Cloneable, Comparable<Object> {

	public String getRecordFilepath();
	public String getDisplayname();
	public SupportAudioFormat getAudioFormat();
	
	public void setDisplayname(String newName);
	public void setRecordFilepath(String path);
	
	public void setRecordLength(long length);
	public long getRecordlength();
	
	public String getDescription();
	public void editDescription(String newDes);
	public String getDescriptionForShare();
	
	public long getTimeTag();
	public  String getExtisonName();
	
	public FXEffectType getFirstFxEffectType();
	public void setFirstFxEffectType(FXEffectType efttype);
	
	public FXEffectType getSecondFxEffectType();
	public void setSecondFxEffectType(FXEffectType efttype);
	
	/**
	 * Made public here so RecordVoiceManager.copy can call clone on any VoiceRecord.
	 */
	public Object clone();
	
	public String getServerSaveUrl();
	public void setServerSaveUrl(String url);
	
	public String getFilename();
}
