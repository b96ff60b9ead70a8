package com.fenreren.ie.lolaroid.audioProcessing;

import java.util.ArrayList;
import java.util.EventListener;

public class AudioProcessingJNI {
	private static boolean enabled;
	private long coreHandle = 0;
	private boolean started = false;
	private static AudioProcessingJNI instance = null;
	private int sampleRateKhz = 0;
	private InputDelaySource inputDelaySource = null;
	private OutputDelaySource outputDelaySource = null;
	private ArrayList<Short> inputBuffer;
	private ArrayList<Short> outputBuffer;

	static {
		// Loaded once at class init, before any native method can be called. The enabled flag is
		// also read only once here.
		System.loadLibrary("commonAudioProcessing");
		enabled = com.fenreren.ie.lolaroid3.helpers.AppPreferences.debugEnabled;
	}

	/**
	 * Without debugEnabled no native core is created: coreHandle stays 0, so start() does nothing
	 * and process() and analyze() never run. The 44100 case maps to 44 because integer division
	 * would give 44 anyway. For example, 48000 gives 48.
	 */
	private AudioProcessingJNI(int sampleRateHz) {
		if (enabled) {
			long configHandle = createAudioProcessingConfig(sampleRateHz,
					false, false, false, false, 0);
			// The core is built from the config, and the config is freed right away. The core is
			// the only handle this class keeps.
			coreHandle = createAudioProcessingCore(configHandle);
			releaseAudioProcessingConfig(configHandle);
			// The leftover buffers hold fewer than one block between calls, so block size is a
			// capacity that is never exceeded.
			inputBuffer = new ArrayList<>(getBlockSize(coreHandle));
			outputBuffer = new ArrayList<>(getBlockSize(coreHandle));
			this.sampleRateKhz = sampleRateHz == 44100 ? 44 : sampleRateHz / 1000;
		}
	}

	/**
	 * Only the first call's sampleRateHz is used. Later calls return that instance and ignore
	 * their argument until release() clears it.
	 */
	public static AudioProcessingJNI getInstance(int sampleRateHz) {
		if (instance == null) {
			synchronized (AudioProcessingJNI.class) {
				if (instance == null)
					instance = new AudioProcessingJNI(sampleRateHz);
			}
		}

		return instance;
	}

	/*
	 * Does audio processing on inputStream and copies the output to outputStream.
	 * Returns the number of samples copied and processed.
	 */
	public int process(short[] inputStream, short[] outputStream) {
		// Stays 0 when not started, so callers get 0 samples and outputStream is left untouched.
		int outputCopied = 0;
		synchronized (this) {
			if (started) {
				// Only whole blocks reach the core; each call returns a multiple of this size.
				// Example: block 256, 3 leftover samples, input 600. Two blocks (253 + 256 input
				// samples) produce 512 outputs, and the last 91 inputs are saved for the next
				// call. outputStream must hold at least that many samples.
				int coreBlockSize = getBlockSize(coreHandle);
				// Allocate memory for new processed data + some previous non-processed data
				short[] newProcessedBuffer =
						new short[coreBlockSize];
				short[] returnBuffer =
						new short[coreBlockSize];
				// Copying data from previous processing session
				int outputCount = outputBuffer.size();
				int bufferIndex = 0;
				int tempIndex = bufferIndex;
				for (tempIndex = bufferIndex; tempIndex < outputCount; ++tempIndex) {
					newProcessedBuffer[tempIndex] = outputBuffer.get(tempIndex);
				}
				// The first block continues after the leftover samples
				bufferIndex = tempIndex;
				// Clearing the vector that buffered the leftover non-processed data
				outputBuffer.clear();
				int inputLength = inputStream.length;
				int inputStreamIndex = 0;
				outputCount = 0;
				// The loop runs while a full block of input remains. The first pass takes only
				// coreBlockSize minus the leftover count.
				while (inputStreamIndex <= inputLength - (coreBlockSize - bufferIndex)) {
					tempIndex = bufferIndex;
					while (tempIndex < coreBlockSize) {
						newProcessedBuffer[tempIndex] = inputStream[inputStreamIndex];
						++tempIndex;
						++inputStreamIndex;
					}
					// Delays are re-read before every block, so a source may change them
					// mid-stream. Each is divided by sampleRateKhz, for example 4410 / 44 = 100.
					this.setDelayTime(coreHandle,
							this.getInputDelay() / sampleRateKhz,
							this.getOutputDelay() / sampleRateKhz);
					this.processAudioProcessingCore(coreHandle, newProcessedBuffer,
							returnBuffer);
					tempIndex = 0;
					while (tempIndex < coreBlockSize) {
						outputStream[outputCount] = returnBuffer[tempIndex];
						++tempIndex;
						++outputCount;
					}
					bufferIndex = 0;
				}
				// The unprocessed tail, always fewer than one block, is kept in order for the next
				// process() call, after the leftover samples when no block took them.
				for (tempIndex = 0; tempIndex < bufferIndex; ++tempIndex) {
					outputBuffer.add(newProcessedBuffer[tempIndex]);
				}
				while (inputStreamIndex < inputLength) {
					outputBuffer.add(tempIndex, inputStream[inputStreamIndex]);
					++tempIndex;
					++inputStreamIndex;
				}
				outputCopied = outputCount;
			}
		}
		return outputCopied;
	}

	public void start() {
		synchronized (this) {
			// A started core is not re-initialised. A restart after stop() re-inits it and drops
			// any buffered leftovers.
			if (this.coreHandle != 0L && !started) {
				this.initAudioProcessingCore(this.coreHandle);
				inputBuffer.clear();
				outputBuffer.clear();
				this.started = true;
			}
		}
	}

	public void setOutputDelaySource(OutputDelaySource outputDelaySource) {
		this.outputDelaySource = outputDelaySource;
	}

	public void setInputDelaySource(InputDelaySource inputDelaySource) {
		this.inputDelaySource = inputDelaySource;
	}

	public void analyze(short[] inputStream) {
		synchronized (this) {
			if (started) {
				// Same blocking as process(), but the core only consumes samples. The tail goes to
				// inputBuffer, which is separate from process()'s outputBuffer.
				int coreBlockSize = getBlockSize(coreHandle);
				// Allocate memory for new processed data + some previous non-processed
				// data
				short[] newDataBuffer =
						new short[coreBlockSize];

				// Copying data from previous processing session
				int inSize = inputBuffer.size();
				int bufferIndex = 0;
				int tempIndex = bufferIndex;
				for (tempIndex = bufferIndex; tempIndex < inSize; ++tempIndex) {
					newDataBuffer[tempIndex] = inputBuffer.get(tempIndex);
				}
				// The first block continues after the leftover samples
				bufferIndex = tempIndex;
				// Clearing the vector that buffered the leftover non-processed data
				inputBuffer.clear();
				int inputLength = inputStream.length;
				int inputStreamIndex = 0;
				while (inputStreamIndex <= inputLength - (coreBlockSize - bufferIndex)) {
					tempIndex = bufferIndex;
					while (tempIndex < coreBlockSize) {
						newDataBuffer[tempIndex] = inputStream[inputStreamIndex];
						++tempIndex;
						++inputStreamIndex;
					}
					this.analyzeAudioProcessingCore(coreHandle, newDataBuffer);
					bufferIndex = 0;
				}
				// Leftover samples that no block took stay ahead of the new tail.
				int tailIndex = 0;
				for (; tailIndex < bufferIndex; ++tailIndex) {
					inputBuffer.add(newDataBuffer[tailIndex]);
				}
				while (inputStreamIndex < inputLength) {
					inputBuffer.add(tailIndex, inputStream[inputStreamIndex]);
					++tailIndex;
					++inputStreamIndex;
				}
			}
		}
	}

	public native short analyzeAudioProcessingCore(long coreHandle, short[] samples);

	/**
	 * Only gates process() and analyze(). The native core and the buffers stay allocated until
	 * release().
	 */
	public void stop() {
		synchronized (this) {
			started = false;
		}
	}

	public void release() {
		if (coreHandle != 0L) {
			freeAudioProcessingCore(coreHandle);

			inputBuffer.clear();
			outputBuffer.clear();
			inputBuffer = null;
			outputBuffer = null;
			// A released core is never used or freed again through this instance.
			coreHandle = 0L;
			started = false;
			// Clearing the singleton makes the next getInstance() build a fresh core.
			instance = null;
		}
	}

	public native long createAudioProcessingConfig(int sampleRateHz, boolean trackingEnabled, boolean cacheEnabled,
												   boolean cloudEnabled, boolean updateEnabled, int maxRetries);

	public native long createAudioProcessingCore(long configHandle);

	public int getInputDelay() {
		return inputDelaySource != null ? inputDelaySource.getDelay() : 0;
	}

	public int getOutputDelay() {
		return outputDelaySource != null ? outputDelaySource.getDelay() : 0;
	}

	public native short freeAudioProcessingCore(long coreHandle);

	public native int getBlockSize(long coreHandle);

	public native short initAudioProcessingCore(long coreHandle);

	public native short processAudioProcessingCore(long coreHandle, short[] input, short[] output);

	public native short releaseAudioProcessingConfig(long configHandle);

	public native short setDelayTime(long coreHandle, int inputDelay, int outputDelay);

	public interface OutputDelaySource extends EventListener {
		int getDelay();
	}

	public interface InputDelaySource extends EventListener {
		int getDelay();
	}
}
