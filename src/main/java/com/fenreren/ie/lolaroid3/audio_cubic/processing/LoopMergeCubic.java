/*
 * Mixes a looping audio source into each passing 16-bit PCM block and forwards the result. load
 * supplies the stream and chooses raw reading or the Mad decoder, and onStart opens it. process
 * reads as many bytes as the incoming block holds, rewinding when the source ends, and onStop
 * releases the decoder and closes the stream. opened, input, handle and error are shared under the
 * instance lock; while not opened, blocks pass through unchanged.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.processing;

import com.fenreren.ie.lolaroid.mad.FileOperation;
import com.fenreren.ie.lolaroid.mad.Mad;
import com.fenreren.ie.lolaroid3.audio.AudioMixer;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StreamLoader;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * LoopMergeCubic
 * 入力された音声に、ループ再生させた音声ストリームを合成した上で出力する。
 * ストリームが終端に達した場合は先頭に戻して読み込みを続ける。
 * 
 */
public final class LoopMergeCubic extends AudioNode implements Activatable, StreamLoader {
    private static String TAG = "LoopMergeAudioCubic";
    
    private boolean opened = false;
    private InputStream input = null;
    /**
     * Set by read or close failures and by a failed read after a Mad reset; cleared on each
     * onStart.
     */
    private boolean error = false;
    /**
     * Mad decoder handle; zero means none, and in Mad mode a zero handle makes process mix in
     * nothing.
     */
    private long handle = 0;
    private boolean useMad = false;
    
    public LoopMergeCubic() {
    }
    
    /**
     * Only stores the stream and mode; they take effect at the next onStart, which needs a
     * non-null stream.
     */
    @Override
    public void load(InputStream newLoader, boolean useMad) {
        this.input = newLoader;
        this.useMad = useMad;
    }
    
    /**
     * The amount mixed in matches the incoming block: a 2048-byte block asks for 2048 bytes, or
     * 1024 samples from Mad.
     */
    @Override
    public synchronized void process(byte[] data) {
        if (this.opened) { // Streamが正常に開かれている状態
            byte[] output = new byte[data.length];
            int outputLengths = 0;
            try {
                if (this.useMad) {
                    if (this.handle != 0) {
                        short[] out = new short[output.length / 2];
                        // A negative result is taken as the end of the source: the decoder is
                        // reset and read once more.
                        outputLengths = Mad.read(handle, out, out.length);
                        if (outputLengths < 0) {
                            int ms = Mad.reset(handle);
                            // A reset returning zero or less drops the handle, so this and later
                            // blocks get nothing mixed in until the next start.
                            if (ms <= 0) {
                                this.handle = 0;
                                outputLengths = 0;
                            } else {
                                outputLengths = Mad.read(handle, out, out.length);
                                if (outputLengths < 0) {
                                    this.handle = 0;
                                    this.error = true;
                                    outputLengths = 0;
                                }
                            }
                        }
                        if (outputLengths > 0) {
                            // The whole sample buffer is converted, and the count is doubled from
                            // samples to bytes so only the decoded part is kept below.
                            output = ConversionUtils.shortsToBytes(out, out.length);
                            outputLengths *= 2;
                        }
                    } // else -> DO NOTHING AND PASSING
                } else {
                    outputLengths = input.read(output, 0, output.length);
                    if (outputLengths < 0) {
                        // In raw mode the stream is rewound with reset and read again from its
                        // start, so the source plays repeatedly.
                        input.reset();
                        outputLengths = input.read(output, 0, output.length);
                        if (outputLengths < 0) {
                            // An empty stream is still at its end; nothing is mixed in.
                            outputLengths = 0;
                        }
                    }
                }
                // 半端なByte列を処理
                byte[] out = new byte[outputLengths];
                // Trims the read to its real length; e.g. a 600-byte read gives 300 samples as the
                // mix length while the signal keeps its full length.
                System.arraycopy(output, 0, out, 0, outputLengths);
                // MergeかつOutput
                short[] signal = ConversionUtils.bytesToShorts(data, data.length);
                short[] add = ConversionUtils.bytesToShorts(out, out.length);
                // The incoming signal keeps its length, so the output block is the same size as
                // the input.
                AudioMixer.mix(signal, add, add.length);
                output(ConversionUtils.shortsToBytes(signal, signal.length));
            } catch (IOException e) {
                e.printStackTrace();
                this.error = true;
                // The input still goes on, unmixed.
                output(data);
            }
        } else {
            // 元信号をそのまま返す
            output(data);
        }
    }

    @Override
    public void onInit() {
        // DO NOTHING
    }

    /**
     * Opens only when a stream is loaded and not already open, and clears the error flag. In Mad
     * mode Mad.init is given the stream and 22050; a zero handle rewinds the stream and leaves Mad
     * mode with nothing to mix.
     */
    @Override
    public synchronized void onStart() {
        if (!this.opened && input != null) {
            this.opened = true;
            this.error = false;
            if (this.useMad) {
                this.handle = Mad.init(new FileOperation(this.input), 22050);
                if (this.handle == 0) {
                    try {
                        this.input.reset();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                this.handle = 0;
            }
        }
    }

    /**
     * Destroys the decoder, closes the stream and forgets it, so load must run again before the
     * next start; if close throws, opened stays true and error is set.
     */
    @Override
    public synchronized void onStop() {
        if (this.opened) {
            try {
                if (this.handle != 0) {
                    Mad.destroy(this.handle);
                    this.handle = 0;
                }
                this.input.close();
                this.opened = false;
                this.input = null;
            } catch (IOException e) {
                e.printStackTrace();
                this.error = true;
            }
        }
    }

    @Override
    public void onRelease() {
        // DO NOTHING
    }

    @Override
    public boolean hasFailed() {
        return this.error;
    }
}
