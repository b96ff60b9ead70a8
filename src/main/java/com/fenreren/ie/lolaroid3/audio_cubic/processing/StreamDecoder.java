/*
 * Decodes a loaded stream, raw or through the Mad decoder, into 16-bit PCM, which it uses in one
 * of two ways. In process it mixes a block of that audio into each passing block. After output
 * receives null while decoding, decodeLoop instead pushes chunks downstream from its own thread
 * until the stream ends. load stores the stream, onStart opens it and onStop releases it. The
 * decoding flag, input and handle are shared by all of these, and the methods that change them
 * hold the instance lock.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.processing;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.fenreren.ie.lolaroid.mad.FileOperation;
import com.fenreren.ie.lolaroid.mad.Mad;
import com.fenreren.ie.lolaroid3.audio.AudioMixer;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StreamLoader;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream音声を解凍し、出力するCubic
 * 
 */
public final class StreamDecoder extends AudioNode implements AudioFormatFeature, Activatable, StreamLoader {
    /**
     * Built in onInit; onStart and the format getters and setters read it, so they need onInit
     * first.
     */
    private AudioFormatFeatureCore format = null;
    /**
     * True from onStart until the stream ends, fails or is stopped; it gates both process and
     * decodeLoop.
     */
    private boolean decoding = false;
    private InputStream input = null;
    /**
     * Byte size of each decodeLoop read; onStart replaces the 10 KiB default with AudioTrack's
     * minimum buffer size for the format.
     */
    private int bufferSize = 10*1024;
    private boolean error = false;
    private long handle = 0;
    private boolean useMad = false;

    /**
     * Reads buffer-sized chunks and emits each one downstream until decoding goes false, either
     * through stop at the end of the stream or through onStop after a read failure. It holds the
     * instance lock throughout, so process, onStart and onStop called from other threads wait
     * until it returns.
     */
    final synchronized void decodeLoop() {
        byte[] tmp = new byte[bufferSize];
        int readBytes;
        while (decoding) {
            try {
                if (this.useMad) {
                    if(this.handle != 0) {
                        short[] out = new short[tmp.length/2];
                        // A negative result ends the stream and sets error; otherwise the count is
                        // doubled from samples to bytes.
                        readBytes = Mad.read(handle, out, out.length);
                        if(readBytes < 0) {
                            readBytes = -1;
                            this.error = true;
                        } else {
                            // MADの場合
                            tmp = ConversionUtils.shortsToBytes(out, out.length);
                            readBytes *= 2;
                        }
                    } else {
                        // With no handle there is nothing to decode, so the stream ends at once.
                        readBytes = -1;
                    }
                } else {
                    // A raw read of -1 ends the loop, and a zero-length read emits an empty block.
                    readBytes = input.read(tmp, 0, tmp.length);
                }
                if (readBytes >= 0) {
                    byte[] out = new byte[readBytes];
                    System.arraycopy(tmp, 0, out, 0, readBytes);
                    // Each chunk goes through this class's output, which passes non-null data on
                    // through AudioNode.
                    output(out);
                } else {
                    // Calls AudioNode's output directly, so the null travels downstream instead of
                    // re-entering this class's override and starting another decode thread.
                    super.output(null); // トリガーによる停止
                    stop(); // トリガーによる終了を行う
                }
            } catch (IOException e) {
                this.error = true;
                e.printStackTrace();
                // A failed read releases the stream as process does, which ends the loop.
                onStop();
            }
        }
        try {
            // Runs once, after the loop has ended; an interrupt sets error.
            Thread.sleep(1); // 次のループ用のディレイ
        } catch (InterruptedException e) {
            this.error = true;
            e.printStackTrace();
        }
    }

    /**
     * Only stores the stream and mode; onStart needs a non-null stream.
     */
    @Override
    public void load(InputStream newLoader, boolean useMad) {
        this.input = newLoader;
        this.useMad = useMad;
    }

    /**
     * Mixes decoded audio of the same byte length as the incoming block into it. At the end of the
     * stream, on a Mad read failure or on an IO error, the decoder and stream are released,
     * decoding goes false and that block is not emitted; later blocks pass through unchanged.
     */
    @Override
    public synchronized void process(byte[] data) {
        if (decoding) { // Streamが正常に開かれている状態
            byte[] output = new byte[data.length];
            int outputLengths = -1;
            try {
                if (this.useMad) {
                    if (this.handle != 0) {
                        short[] out = new short[output.length / 2];
                        outputLengths = Mad.read(handle, out, out.length);
                        if(outputLengths < 0) {
                            this.error = true;
                            outputLengths = -1;
                        } else {
                            // MADの場合
                            output = ConversionUtils.shortsToBytes(out, out.length);
                            outputLengths *= 2;
                        }
                    } else {
                        // With no Mad handle zero bytes are mixed, so the block keeps its content
                        // but still goes through the mix and conversion.
                        outputLengths = 0;
                    }
                } else {
                    outputLengths = input.read(output, 0, output.length);
                    if (outputLengths < 0) {
                        outputLengths = -1; // サイズを-1にして不正なストリーム処理とする
                    }
                }
                // E.g. a 2048-byte block and a 500-byte read: 250 samples are given as the mix
                // length and the output stays 2048 bytes.
                if(outputLengths >= 0) {
                    byte[] out = new byte[outputLengths];
                    System.arraycopy(output, 0, out, 0, outputLengths);
                    // MergeかつOutput
                    short[] signal = ConversionUtils.bytesToShorts(data, data.length);
                    short[] add = ConversionUtils.bytesToShorts(out, out.length);
                    AudioMixer.mix(signal, add, add.length);
                    output(ConversionUtils.shortsToBytes(signal, signal.length));
                } else {
                    // ストリームの終了処理
                    if (this.handle != 0) {
                        Mad.destroy(handle);
                        this.handle = 0;
                    }
                    // Runs only after the decoder is destroyed; if it throws, the catch below
                    // tries the close again.
                    input.close();
                    this.decoding = false;
                    this.input = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.error = true;
                try {
                    // リソースの解放
                    if(this.handle != 0) {
                        Mad.destroy(this.handle);
                        this.handle = 0;
                    }
                    input.close();
                    this.decoding = false;
                    this.input = null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    this.error = true;
                }
            }
        } else {
            // 元信号をそのまま返す
            output(data);
        }
    }

    @Override
    public void onInit() {
        // 22050 Hz, mono output, 16-bit PCM; onStart derives the AudioTrack buffer size from
        // these.
        this.format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * A null while decoding starts decodeLoop on a new thread; anything else, including a null
     * when not decoding, goes downstream.
     */
    @Override
    public void output(byte[] data) {
        if(data == null && this.decoding) {
            new Thread(new DecodeLoopRunner(this)).start();
        } else {
            super.output(data);
        }
    }

    /**
     * Starts only with a loaded stream and not already decoding. A zero handle from Mad.init
     * rewinds the stream, and with Mad mode still set, process then mixes nothing while decodeLoop
     * ends at once.
     */
    @Override
    public synchronized void onStart() {
        if (!this.decoding && input != null) {
            this.bufferSize = AudioTrack.getMinBufferSize(this.format.getSampleRateInAndroid(),
                    this.format.getChannelInAndroid(), this.format.getBitRateInAndroid());
            this.decoding = true;
            this.error = false;
            if (this.useMad) {
                this.handle = Mad.init(new FileOperation(this.input), 22050);
                if (this.handle == 0) {
                    try {
                        this.input.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.handle = 0;
            }
        }
    }

    /**
     * Destroys the decoder before closing the stream, then forgets the stream, so load must run
     * before the next start.
     */
    @Override
    public synchronized void onStop() {
        if (this.decoding) {
            try {
                if(this.handle != 0) {
                    Mad.destroy(this.handle);
                    this.handle = 0;
                }
                input.close();
                // decoding goes false only after close succeeds; if close throws, the decoder
                // stays running.
                this.decoding = false;
                this.input = null;
            } catch (IOException e) {
                e.printStackTrace();
                this.error = true;
            }
        }
    }

    @Override
    public void onRelease() {
        // After this, onStart and the format methods dereference null until onInit runs again.
        this.format = null;
    }
    /**
     * True after any read, close or interrupt failure since the last onStart.
     */
    @Override
    public boolean hasFailed() {
        return this.error;
    }
    @Override
    public int getBitRate() {
        return this.format.getBitRate();
    }
    @Override
    public int getChannel() {
        return this.format.getChannel();
    }
    @Override
    public int getSampleRate() {
        return this.format.getSampleRate();
    }
    @Override
    public void setBitRate(int mAudioFormat) {
        this.format.setBitRate(mAudioFormat);
    }
    @Override
    public void setChannel(int mChannel) {
        this.format.setChannel(mChannel);
    }
    @Override
    public void setSampleRate(int mSampleRate) {
        this.format.setSampleRate(mSampleRate);
    }
}
