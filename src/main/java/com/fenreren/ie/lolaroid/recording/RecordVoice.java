/*
 * Holds one voice recording as a serializable record: display name, description, time tag, file
 * path, file format and an audio feature that starts from 22050, 4 and 2. The factory builds a
 * record from a file on disk, taking the file's byte length as the record length and then
 * replacing the time tag with a value computed from that length and the record itself. Formats
 * cross between AudioFileFormat and SupportAudioFormat by their integer value. The file name is
 * the time tag as text, and records order by time tag.
 */
package com.fenreren.ie.lolaroid.recording;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.data.RecordFiles;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.SupportAudioFormat;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

import java.io.File;
import java.io.Serializable;

public class RecordVoice implements VoiceRecord, AudioFormatFeature, Serializable {
    /**
     * Fixed serial version, so deserialization checks against this value instead of one computed
     * from the class's shape.
     */
    private static final long serialVersionUID = 1408672418705121948L;
    private String displayName = null;
    private String mDescription = null;
    private long recordLength = 0L;
    private long timeTag = 0L;
    private String filePath = null;
    private AudioFileFormat audioFormat = AudioFileFormat.UNKNOWN;
    /**
     * Sample rate, channel and bit rate getters and setters all go through this one object, and
     * each record builds its own.
     */
    private com.fenreren.ie.lolaroid.audio.format.AudioFeature mAudioFeature =
            new com.fenreren.ie.lolaroid.audio.format.AudioFeature(22050, 4, 2);
    private boolean mIsSelected = false;
    private boolean mIsActive = false;

    public RecordVoice(String displayName, String description, long timeTag, long recordLength, String filePath,
                       AudioFileFormat audioFormat) {
        this.displayName = displayName;
        this.mDescription = description;
        this.recordLength = recordLength;
        this.timeTag = timeTag;
        this.filePath = filePath;
        this.audioFormat = audioFormat;
    }

    public static RecordVoice createRecordVoiceWithDateFlag(String filePath, AudioFileFormat format) {
        // The display name and the time tag come from two separate reads of the clock, so they may
        // differ by a few milliseconds.
        String displayName = RecordFiles.newRecordFilename(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        // File.length() gives 0 for a missing file, so such a record gets length 0.
        File file = new File(filePath);
        RecordVoice recordVoice = new RecordVoice(displayName, (String)null, now, file.length(), filePath, format);
        // The time tag passed to the constructor is only a placeholder: the record must exist
        // first because it is passed as an argument to the call that computes the real value.
        recordVoice.timeTag = AudioFormatFeatureCore.calculateTotalLengthWithMills(file.length(), recordVoice);
        return recordVoice;
    }

    @Override
    public Object clone() {
        // The copy's display name comes from getFilename, the time tag as text, not from
        // displayName; its selected and active flags and audio feature start at their defaults,
        // and its format is converted from SupportAudioFormat back to AudioFileFormat by integer
        // value.
        return new RecordVoice(this.getFilename().substring(0), this.getDescription(),
                this.getTimeTag(), this.getRecordlength(),
                this.getRecordFilepath().substring(0),
                AudioFileFormat.valueOf(this.getAudioFormat().value()));
    }

    @Override
    public int compareTo(Object other) {
        // The sign of the long difference is mapped to 1, 0 or -1 instead of being cast to int, so
        // large gaps are not truncated; for example 5000 minus 3000 gives 1. A non-VoiceRecord
        // argument throws ClassCastException.
        long diff = this.getTimeTag() - ((VoiceRecord)other).getTimeTag();
        return diff > 0L ? 1 : (diff == 0L ? 0 : -1);
    }

    @Override
    public void editDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public SupportAudioFormat getAudioFormat() {
        return SupportAudioFormat.valueOf(this.audioFormat.value());
    }

    public AudioFormatFeature getAudioFormatFeature() {
        return null;
    }

    @Override
    public int getBitRate() {
        return this.mAudioFeature.getBitRate();
    }

    @Override
    public int getChannel() {
        return this.mAudioFeature.getChannel();
    }

    @Override
    public String getDescription() {
        return this.mDescription;
    }

    @Override
    public String getDescriptionForShare() {
        // Null or empty descriptions fall back to a string resource read from the application
        // instance.
        return this.mDescription != null && !"".equals(this.mDescription) ? this.mDescription : LolaroidApplication.getInstance().getString(R.string.wechat_description);
    }

    @Override
    public String getDisplayname() {
        return this.displayName;
    }

    @Override
    public String getExtisonName() {
        return RecordVoiceManager.RecordType.OldRecordVoice.getExtension();
    }

    @Override
    public String getFilename() {
        // A time tag of 1234 gives the name "1234"; the path and display name play no part.
        return "" + this.timeTag;
    }

    @Override
    public FxEffect.FXEffectType getFirstFxEffectType() {
        return null;
    }

    @Override
    public String getRecordFilepath() {
        return this.filePath;
    }

    @Override
    public long getRecordlength() {
        return this.recordLength;
    }

    @Override
    public int getSampleRate() {
        return this.mAudioFeature.getSampleRate();
    }

    @Override
    public FxEffect.FXEffectType getSecondFxEffectType() {
        return null;
    }

    @Override
    public String getServerSaveUrl() {
        return null;
    }

    @Override
    public long getTimeTag() {
        return this.timeTag;
    }

    @Override
    public boolean isActive() {
        return this.mIsActive;
    }

    @Override
    public boolean isSelected() {
        return this.mIsSelected;
    }

    public void setActive(boolean active) {
        this.mIsActive = active;
    }

    public void setAudioFormat(SupportAudioFormat format) {
        // Values outside 0 to 3 leave audioFormat null.
        audioFormat = AudioFileFormat.valueOf(format.value());
    }

    public void setAudioFormatFeature(AudioFormatFeature feature) {
    }

    @Override
    public void setBitRate(int bitRate) {
        this.mAudioFeature.setBitRate(bitRate);
    }

    @Override
    public void setChannel(int channel) {
        this.mAudioFeature.setChannel(channel);
    }

    @Override
    public void setDisplayname(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void setFirstFxEffectType(FxEffect.FXEffectType type) {
    }

    @Override
    public void setRecordFilepath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void setRecordLength(long recordLength) {
        this.recordLength = recordLength;
    }

    @Override
    public void setSampleRate(int sampleRate) {
        this.mAudioFeature.setSampleRate(sampleRate);
    }

    @Override
    public void setSecondFxEffectType(FxEffect.FXEffectType type) {
    }

    @Override
    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    @Override
    public void setServerSaveUrl(String url) {
    }
}
