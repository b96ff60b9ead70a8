/*
 * Holds one app-made recording's metadata: display name, description, creation time tag in
 * milliseconds, duration, audio file path, format, two effect types, an upload URL, and an audio
 * feature object. Sample rate, bit rate and channel calls go to that feature object.
 * RecordVoiceManager saves and loads these objects through RecordDataHelper and sorts them with
 * compareTo by time tag. Both effect getters never return null; they turn null into DIRECT.
 */
package com.fenreren.ie.lolaroid3.data;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;

import java.io.File;
import java.io.Serializable;

public class NewRecordVoice implements VoiceRecord, Serializable {
	
    /**
     * length goes into the duration field mTime and timetag into mDateTime. Null effect types are
     * stored as DIRECT through the setters.
     */
    public NewRecordVoice(String displayname, String description, long timetag,
			long length, String path, SupportAudioFormat format, FXEffectType firstFxEffect, FXEffectType secondFxEffect) {
		this.mName = displayname;
		this.mDescription = description;
		this.mTime = length;
		this.mDateTime = timetag;
		this.mPath = path;
		this.mFormat = format;
		setFirstFxEffectType(firstFxEffect);
		setSecondFxEffectType(secondFxEffect);
	}

	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}

	@Override
	public boolean isActive() {
		return mIsActive;
	}

	public void setActive(boolean active) {
		mIsActive = active;
	}

	public static NewRecordVoice createRecordVoiceWithDateFlag(String filepath, SupportAudioFormat format,
			FXEffectType firstFxEffect, FXEffectType secondFxEffect) {
		// One millisecond value serves three purposes: it builds the display name, it is the time
		// tag, and it is what getFilename returns.
		long timeFlag = System.currentTimeMillis();
		String recordName = RecordDataHelper.createDisplayName(timeFlag);
		File recordFile = new File(filepath);
		long fileSize = recordFile.length();
		// The file size is passed as the length only for now. The next line replaces it with the
		// computed duration.
		NewRecordVoice record = new NewRecordVoice(recordName, null, timeFlag,
				fileSize, filepath, format, firstFxEffect, secondFxEffect);
		// The record itself is passed as the AudioFormatFeature, so the duration is computed from
		// the file size and the feature object set up at field initialization.
		record.mTime = AudioFormatFeatureCore.calculateTotalLengthWithMills(recordFile.length(), record);
		return record;
	}

	@Override
	public String getRecordFilepath() {
		return mPath;
	}

	@Override
	public void setRecordFilepath(String path) {
		this.mPath = path;
	}

	@Override
	public long getRecordlength() {
		return this.mTime;
	}

	@Override
	public void setRecordLength(long length) {
		this.mTime = length;
	}

	@Override
	public long getTimeTag() {
		return mDateTime;
	}

	@Override
	public String getDisplayname() {
		return mName;
	}

	@Override
	public void setDisplayname(String name) {
		this.mName = name;
	}

	@Override
	public SupportAudioFormat getAudioFormat() {
		return mFormat;
	}
	
	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public void editDescription(String newDes) {
		this.mDescription = newDes;
	}

	@Override
	public String getDescriptionForShare() {
		// A null or empty description falls back to the localized wechat_description string
		// resource.
		if (mDescription == null || "".equals(mDescription))
			return LolaroidApplication.getContext().getString(R.string.wechat_description);
		else
			return mDescription;
	}

	@Override
	public String getExtisonName() {
		return RecordFileType.NewRecordVoice.getExtension();
	}
	
	@Override
	public String getFilename() {
		// The time tag as decimal digits, so 1700000000000 gives "1700000000000".
		return String.valueOf(mDateTime);
	}

	@Override
	public FXEffectType getFirstFxEffectType() {
		// Turns a null value into DIRECT on read, for example when the field was never set through
		// the setter.
		if (mUseFirstFxEffect == null)
			mUseFirstFxEffect = FXEffectType.DIRECT;
		return mUseFirstFxEffect;
	}

	@Override
	public void setFirstFxEffectType(FXEffectType effectType) {
		if (effectType == null)
			this.mUseFirstFxEffect = FXEffectType.DIRECT;
		else
			this.mUseFirstFxEffect = effectType;
	}
	
	@Override
	public FXEffectType getSecondFxEffectType() {
		if (mUseSecondFxEffect == null)
			mUseSecondFxEffect = FXEffectType.DIRECT;
		return mUseSecondFxEffect;
	}

	@Override
	public void setSecondFxEffectType(FXEffectType effectType) {
		if (effectType == null)
			this.mUseSecondFxEffect = FXEffectType.DIRECT;
		else
			this.mUseSecondFxEffect = effectType;
	}

	@Override
	public String getServerSaveUrl() {
		return mDirectCloudUrl;
	}

	@Override
	public void setServerSaveUrl(String url) {
		mDirectCloudUrl = url;

	}

	@Override
	public int getSampleRate() {
		return mAudioFeature.getSampleRate();
	}

	@Override
	public void setSampleRate(int sampleRate) {
		mAudioFeature.setSampleRate(sampleRate);
	}

	@Override
	public int getBitRate() {
		return mAudioFeature.getBitRate();
	}

	@Override
	public void setBitRate(int bitRate) {
		mAudioFeature.setBitRate(bitRate);

	}

	@Override
	public int getChannel() {
		return mAudioFeature.getChannel();
	}

	@Override
	public void setChannel(int channel) {
		mAudioFeature.setChannel(channel);
	}

	@Override
	public Object clone() {
		// Needs a non-null display name and path, or substring throws NullPointerException. Format
		// and effects are passed as null here and set just below.
		NewRecordVoice record =  new NewRecordVoice(getDisplayname().substring(0),
					getDescription(), getTimeTag(), getRecordlength(),
					getRecordFilepath().substring(0) , null, null, null);
		
		// Format and effects go through their int value and back with valueOf.
		record.setAudioFormat(SupportAudioFormat.valueOf(getAudioFormat().value()));
		record.setFirstFxEffectType(FXEffectType.valueOf(getFirstFxEffectType().value()));
		record.setSecondFxEffectType(FXEffectType.valueOf(getSecondFxEffectType().value()));
		record.setServerSaveUrl(getServerSaveUrl() != null ? getServerSaveUrl().substring(0) : null);
		// Needs the feature to be an AudioFormatFeatureCore, or the cast throws
		// ClassCastException. The copy then gets its own feature object from that clone.
		record.setAudioFormatFeature((AudioFormatFeature) ((AudioFormatFeatureCore) getAudioFormatFeature()).clone());
		return record;
	}

	public AudioFormatFeature getAudioFormatFeature() {
		return mAudioFeature;
	}
	
	public void setAudioFormatFeature(AudioFormatFeature feature) {
		this.mAudioFeature = feature;
	}
	
	public void setAudioFormat(SupportAudioFormat format) {
		this.mFormat = format;
	}
	

	@Override
	public int compareTo(Object another) {
		// Only the sign of the long difference is kept, so a large gap cannot overflow an int
		// result. Tags 3000 and 1000 give 1. The argument must be a VoiceRecord.
		long subTime = getTimeTag() - ((VoiceRecord) another).getTimeTag();
		return subTime > 0 ? 1 : (subTime == 0 ? 0 : -1);
	}
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 0l;
	private String mName = null;
	private String mDescription = null;
	
	/**
	 * mTime holds the duration. mDateTime holds the creation time tag that naming and ordering
	 * use.
	 */
	private long mTime = 0;
	private long mDateTime = 0;
	private String mPath = null;
	private String mDirectCloudUrl = null;
	private SupportAudioFormat mFormat = SupportAudioFormat.UNKNOWN;
	/**
	 * A default feature object created with each record. The sample rate, bit rate and channel
	 * methods read and write it.
	 */
	private AudioFormatFeature mAudioFeature = new AudioFormatFeatureCore(
			 22050,
			 4, 2);
	
	/**
	 * Null until set. The getters turn null into DIRECT.
	 */
	private FXEffectType mUseFirstFxEffect = null;
	private FXEffectType mUseSecondFxEffect = null;
	/**
	 * In-memory list state for SelectableItem. It is carried through Java serialization but not
	 * copied by clone.
	 */
	private boolean mIsSelected = false;
	private boolean mIsActive = false;
	
	@SuppressWarnings("unused")
	private static final String TAG = "NewRecordVoice";
}
