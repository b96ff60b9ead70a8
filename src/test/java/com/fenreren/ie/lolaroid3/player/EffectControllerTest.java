/*
 * Records takes through EffectController with a scripted microphone and checks the decoded MP3:
 * its length, its pitch, an echo from the first effect slot and a beat that loops. Mic feeds fixed
 * 16-bit samples to Robolectric's AudioRecord. record() builds and starts the engine the way the
 * service does, and decode() reads the file back through Mad into one sample array. rms, frequency
 * and onset measure stretches of that array. Measurements start from onset because the encoder
 * adds a delay before the sound.
 */
package com.fenreren.ie.lolaroid3.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.mad.FileOperation;
import com.fenreren.ie.lolaroid.mad.Mad;
import com.fenreren.ie.lolaroid3.audio.BeatSoundLoader;
import com.fenreren.ie.lolaroid3.audio.BeatType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A take through the recording engine the service owns: Robolectric's AudioRecord feeds the mic,
 * the native stand-ins process and encode, and the MP3 is decoded back through Mad.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectControllerTest {
    /**
     * Samples per second, used for the tones, the decoder and the frequency count alike.
     */
    private static final int RATE = 22050;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearSource() {
        // ShadowAudioRecord's source is static, so it must be cleared or later tests would read
        // this mic.
        ShadowAudioRecord.clearSource();
    }

    /** The mic: hands out the given samples once, then nothing. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        final short[] samples;
        /**
         * Volatile because the recorder thread writes these counters while the test thread polls
         * them in record().
         */
        volatile int position = 0;
        volatile int readsAfterEnd = 0;

        Mic(short[] samples) {
            this.samples = samples;
        }

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            // size is in bytes and each sample takes two. With size 4096 and 1000 samples left,
            // 1000 samples are copied and 2000 bytes are returned.
            int count = Math.min(size / 2, samples.length - position);
            // Past the end it returns 0 bytes and counts the read. The 2 ms sleep keeps a reader
            // that polls in a loop from spinning.
            if (count <= 0) {
                readsAfterEnd++;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            for (int i = 0; i < count; i++) {
                short s = samples[position + i];
                // Little-endian 16-bit PCM, low byte first: 0x1234 is written as 0x34 and then
                // 0x12.
                data[offset + 2 * i] = (byte) s;
                data[offset + 2 * i + 1] = (byte) (s >> 8);
            }
            position += count;
            return count * 2;
        }
    }

    static short[] tone(double hz, int count, int amplitude) {
        short[] s = new short[count];
        for (int i = 0; i < count; i++) {
            // Sample i lies at time i / RATE seconds. At 440 Hz one period is about 50.1 samples.
            s[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        return s;
    }

    /** Builds the graph as the service does, then records the mic into an MP3 and decodes it. */
    private short[] record(EffectController engine, short[] input, Runnable beforeStart) throws Exception {
        engine.activate();
        engine.deactivate();
        // As in the service, the take starts well after the graph is built: the first recorder
        // thread ends on its next read.
        Thread.sleep(300);
        Mic mic = new Mic(input);
        // The mic is installed only after that pause, so all of its samples go to the take's
        // recorder.
        ShadowAudioRecord.setSource(mic);
        if (beforeStart != null) {
            // Runs before load and activate, so an effect or beat chosen here applies from the
            // take's first sample.
            beforeStart.run();
        }
        File mp3 = new File(folder.getRoot(), "take.mp3");
        // The path must be set before load, which prepares the take for that file.
        engine.setSourcePath(mp3.getAbsolutePath());
        engine.load();
        engine.activate();
        long end = System.currentTimeMillis() + 20000;
        // Waits until every sample has been read and the mic has been polled empty twice, so the
        // recorder has taken everything. The wait is bounded at 20 s.
        while ((mic.position < input.length || mic.readsAfterEnd < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        engine.deactivate();
        engine.unload();
        // If the deadline ran out first, the test fails here rather than on the decoded audio.
        assertEquals(input.length, mic.position);
        return decode(mp3);
    }

    public static short[] decode(File mp3) throws Exception {
        // The whole file is read into memory for the decoder. A handle of 0 means Mad could not
        // open it.
        long handle = Mad.init(new FileOperation(new ByteArrayInputStream(Files.readAllBytes(mp3.toPath()))), RATE);
        assertTrue("the take is an MP3 that Mad can open", handle != 0);
        short[] all = new short[0];
        short[] block = new short[4096];
        int n;
        // read returns how many samples it filled and 0 or less at the end. Each block is appended
        // to the end of all.
        while ((n = Mad.read(handle, block, block.length)) > 0) {
            all = Arrays.copyOf(all, all.length + n);
            System.arraycopy(block, 0, all, all.length - n, n);
        }
        Mad.destroy(handle);
        return all;
    }

    public static double rms(short[] s, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) s[i] * s[i];
        }
        // An empty range (from == to) divides zero by zero and gives NaN.
        return Math.sqrt(sum / (to - from));
    }

    /** Counts rising zero crossings per second over a stretch of the signal. */
    public static double frequency(short[] s, int from, int to) {
        int crossings = 0;
        for (int i = from + 1; i < to; i++) {
            if (s[i - 1] < 0 && s[i] >= 0) {
                crossings++;
            }
        }
        // Over 18000 samples of a 440 Hz tone there are 359 rising crossings, and 359 * 22050 /
        // 18000 gives about 439.8 Hz.
        return crossings * (double) RATE / (to - from);
    }

    /**
     * Returns the index of the first sample above the threshold, or -1 when there is none. Callers
     * then measure from an offset of -1.
     */
    static int onset(short[] s, int threshold) {
        for (int i = 0; i < s.length; i++) {
            if (Math.abs(s[i]) > threshold) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void takeIsAnMp3OfTheRecordedLength() throws Exception {
        EffectController engine = new EffectController(FXEffectType.MIKE, FXEffectType.REVERB);
        // One second of 440 Hz at amplitude 8000, with no effect or beat chosen.
        short[] decoded = record(engine, tone(440, RATE, 8000), null);

        // LAME adds its encoder delay and padding, a few frames at most.
        assertTrue("decoded " + decoded.length, decoded.length >= RATE && decoded.length < RATE + 3000);
        // Measuring starts 2000 samples after the onset, so the window covers the steady tone and
        // not its start.
        int start = onset(decoded, 2000);
        assertEquals(440, frequency(decoded, start + 2000, start + 20000), 15);
    }

    @Test
    public void catVoiceRaisesThePitch() throws Exception {
        final EffectController engine = new EffectController(FXEffectType.MIKE, FXEffectType.REVERB);
        // Two seconds of input, so there is room to measure from 5000 samples after the onset,
        // once the shift has settled.
        short[] decoded = record(engine, tone(440, 2 * RATE, 8000), new Runnable() {
            @Override
            public void run() {
                engine.onEffectSelected(VoiceEffectType.CAT);
            }
        });

        // CAT is nine semitones up: 440 Hz becomes about 740 Hz.
        int start = onset(decoded, 2000);
        assertEquals(740, frequency(decoded, start + 5000, start + 25000), 25);
    }

    @Test
    public void mikeSlotAddsADelayedCopy() throws Exception {
        final EffectController engine = new EffectController(FXEffectType.MIKE, FXEffectType.REVERB);
        // A 50 ms burst (1102 samples) of 440 Hz, followed by silence for the rest of the second.
        short[] input = new short[RATE];
        System.arraycopy(tone(440, RATE / 20, 12000), 0, input, 0, RATE / 20);
        short[] decoded = record(engine, input, new Runnable() {
            @Override
            public void run() {
                // Turns on slot 0, which effectAt(0) reports as MIKE.
                engine.setEffectEnabled(0, true);
            }
        });

        assertTrue(engine.isEffectEnabled(0));
        assertEquals(FXEffectType.MIKE, engine.effectAt(0));
        int start = onset(decoded, 2000);
        // 22050 / 1000 gives 22 samples per millisecond in integer division.
        int ms = RATE / 1000;
        // The window 70 to 140 ms after the onset must be nearly silent, and the window 155 to 195
        // ms must hold the copy. The echo needs an RMS above 1000 and more than five times the
        // gap's.
        double gap = rms(decoded, start + 70 * ms, start + 140 * ms);
        double echo = rms(decoded, start + 155 * ms, start + 195 * ms);
        assertTrue("gap " + gap + " echo " + echo, echo > 1000 && echo > 5 * gap);
    }

    @Test
    public void beatMixesInAndLoops() throws Exception {
        final EffectController engine = new EffectController(FXEffectType.MIKE, FXEffectType.REVERB);
        // Silence from the mic: all that is heard is the beat, which is about two seconds long.
        short[] decoded = record(engine, new short[6 * RATE], new Runnable() {
            @Override
            public void run() {
                // Loads the beat into the engine before the take starts, so it is heard from the
                // first second.
                BeatSoundLoader.load(RuntimeEnvironment.getApplication(), engine, BeatType.NORMAL_BEATS);
            }
        });

        assertTrue(rms(decoded, 0, RATE) > 300);
        // Sound in the fifth second can only come from the beat starting again.
        assertTrue("the beat goes on after its end", rms(decoded, 4 * RATE, 5 * RATE) > 300);
    }
}
