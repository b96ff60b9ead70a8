/*
 * Holds one recording in the older format: its name, description, length, time tag, file path,
 * RecordFormat and selection and active flags. Sample rate, channel and bit rate are delegated to
 * an AudioFormatFeatureCore created at 22050 Hz, mono, 16-bit. The time tag serves as identity,
 * since getFilename returns it as text and compareTo orders records by it. The effect-type,
 * server-URL and feature accessors return null or do nothing. Being Serializable, its
 * non-transient fields make up the stored state.
 */
package com.fenreren.ie.lolaroid.record;

import android.media.AudioFormat;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordFileType;
import com.fenreren.ie.lolaroid3.data.SupportAudioFormat;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

import java.io.File;
import java.io.Serializable;

/**
 * 旧版录音对应的数据结构
 *
 */
public class RecordVoice implements AudioFormatFeature, VoiceRecord, Serializable {

  /**
   * A fixed serialVersionUID keeps already serialized records readable as long as the field layout
   * stays compatible.
   */
  private static final long serialVersionUID = 1408672418705121948L;
  
  private String displayName = null;//录音文件的简易名称
  private String mDescription = null;
  private long recordLength = 0;
  private long timeTag = 0;//使用录音时间来标记区分每个数据
  private String recordFilepath = null;//录音文件路径
  private RecordFormat audioFormat = RecordFormat.UNKNOWN;
  /**
   * Because this field is not transient, serialising the record also serialises this object.
   */
  private AudioFormatFeatureCore mAudioFeature;
  private boolean mIsSelected = false;
  private boolean mIsActive = false;

  public RecordVoice(String modelname, String description, long record_time, long record_length,
      String recorddatapath, RecordFormat format) {
    // Every record starts at 22050 Hz, mono, 16-bit regardless of the file, and only the setters
    // below change that.
    mAudioFeature = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    this.displayName = modelname;
    mDescription = description;
    recordLength = record_length;
    timeTag = record_time;
    recordFilepath = recorddatapath;
    audioFormat = format;
  }

  //设置相关跟时间标签等有关的成员
  public static RecordVoice createRecordVoiceWithDateFlag(String path, RecordFormat format) {

    // The clock is read separately for the name and the constructor's time tag, so the two can
    // differ.
    String default_modelname = RecordDataHelper.createDisplayName(System.currentTimeMillis());
    RecordVoice vrecord =
        new RecordVoice(default_modelname, null, System.currentTimeMillis(), (new File(path)).length(), path, format);
    // The constructor's time tag is overwritten with the value calculateTotalLengthWithMills
    // derives from the file size and this record's format. File.length() gives 0 for a missing
    // file.
    vrecord.timeTag = AudioFormatFeatureCore.calculateTotalLengthWithMills(
        (new File(path)).length(), vrecord);

    return vrecord;
  }

  @Override
  public Object clone() {
    // Built from getters, so selection and active flags and any changed sample rate, channel or
    // bit rate are not copied, and the copy restarts at 22050 Hz mono. A null file path throws
    // here.
    RecordVoice vrcObj = new RecordVoice(this.getFilename().substring(0), this.getDescription(),
        this.getTimeTag(), this.getRecordlength(), this.getRecordFilepath().substring(0),
        RecordFormat.valueOf(this.getAudioFormat().value()));
    return vrcObj;
  }

  @Override
  public int compareTo(Object another) {
    // Subtracting as longs and mapping the sign to 1, 0 or -1 avoids truncating the difference to
    // int. A non-VoiceRecord argument throws ClassCastException.
    long result = this.getTimeTag() - ((VoiceRecord)another).getTimeTag();
    return result > 0 ? 1 : (result == 0 ? 0 : -1);
  }

  @Override
  public void editDescription(String description) {
    mDescription = description;
  }

  @Override
  public SupportAudioFormat getAudioFormat() {
    // The conversion goes by int code, so the RecordFormat and SupportAudioFormat codes must line
    // up.
    return SupportAudioFormat.valueOf(audioFormat.value());
  }

  public AudioFormatFeature getAudioFormatFeature() {
    return null;
  }

  @Override
  public int getBitRate() {
    return mAudioFeature.getBitRate();
  }

  @Override
  public int getChannel() {
    return mAudioFeature.getChannel();
  }

  @Override
  public String getDescription() {
    return mDescription;
  }

  @Override
  public String getDescriptionForShare() {

    // A null or empty description falls back to a localized sharing text taken from app resources.
    if (mDescription == null || "".equals(mDescription)) {
      return LolaroidApplication.getContext().getString(R.string.wechat_description);
    }

    return mDescription;
  }

  @Override
  public String getDisplayname() {
    return displayName;
  }

  @Override
  public String getExtisonName() {
    // The extension comes from RecordFileType and not from audioFormat.extension().
    return RecordFileType.OldRecordVoice.getExtension();
  }

  @Override
  public String getFilename() {
    // The time tag as decimal text, so 1500 gives "1500".
    return timeTag + "";
  }

  @Override
  public FXEffectType getFirstFxEffectType() {
    return null;
  }

  @Override
  public String getRecordFilepath() {
    return recordFilepath;
  }

  @Override
  public long getRecordlength() {

    return recordLength;
  }

  @Override
  public int getSampleRate() {
    return mAudioFeature.getSampleRate();
  }

  @Override
  public FXEffectType getSecondFxEffectType() {
    return null;
  }

  @Override
  public String getServerSaveUrl() {
    return null;
  }

  @Override
  public long getTimeTag() {
    return timeTag;
  }

  @Override
  public boolean isActive() {
    return mIsActive;
  }

  @Override
  public boolean isSelected() {
    return mIsSelected;
  }

  public void setActive(boolean isActive) {
    mIsActive = isActive;
  }

  public void setAudioFormat(SupportAudioFormat format) {
    // A code outside 0 to 3 leaves audioFormat null, after which getAudioFormat throws. A null
    // format throws here.
    this.audioFormat = RecordFormat.valueOf(format.value());
  }

  public void setAudioFormatFeature(AudioFormatFeature audioformatfeature) {

  }

  @Override
  public void setBitRate(int bitrate) {
    mAudioFeature.setBitRate(bitrate);
  }

  @Override
  public void setChannel(int channel) {
    mAudioFeature.setChannel(channel);
  }

  @Override
  public void setDisplayname(String s) {
    this.displayName = s;
  }

  @Override
  public void setFirstFxEffectType(FXEffectType fxefftype) {

  }

  @Override
  public void setRecordFilepath(String s) {
    this.recordFilepath = s;
  }

  @Override
  public void setRecordLength(long length) {
    this.recordLength = length;
  }

  @Override
  public void setSampleRate(int samplerate) {
    mAudioFeature.setSampleRate(samplerate);
  }

  @Override
  public void setSecondFxEffectType(FXEffectType fxefftype) {

  }

  @Override
  public void setSelected(boolean isSelected) {
    mIsSelected = isSelected;
  }

  @Override
  public void setServerSaveUrl(String url) {
  }
}
