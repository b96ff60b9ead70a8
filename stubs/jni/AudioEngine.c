/*
 * Stand-in for the app's missing native library libAudioEngine.so (JNI side
 * of com.fenreren.ie.lolaroid.effect.Effect), built on Debian's SoundTouch
 * (libsoundtouch-dev) through its plain C interface, SoundTouchDLL.h /
 * libSoundTouchDll.  Debian builds SoundTouch with float samples
 * (SOUNDTOUCH_FLOAT_SAMPLES), so shorts are converted to float and back.
 *
 * setIfSoundtouch(1): samples go through SoundTouch (pitch in semitones,
 *   tempo and rate changes in percent).
 * setIfReverb(1): the output gets a short feedback comb ("robot"):
 *   delay = reverb length in ms, feedback = reverb depth.
 * Both off: samples pass through unchanged via a FIFO.
 * Sizes given to putSamples/receiveSamples are in bytes; receiveSamples
 * returns a count of samples (shorts).  Setters return 0, or -1 on error.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <SoundTouchDLL.h>

typedef struct {
	HANDLE st;
	int rate, channels;
	int use_st, use_reverb;
	float depth;		/* comb feedback, 0..0.95 */
	int length_ms;		/* comb delay */
	short *fifo;		/* pass-through samples */
	int fifo_len, fifo_cap;
	float *comb;		/* comb delay line, comb_len samples */
	int comb_len, comb_pos;
	float *tmp;		/* float scratch for SoundTouch */
	int tmp_cap;
} engine_t;

#define ENGINE(h) ((engine_t *)(intptr_t)(h))

static float *scratch(engine_t *e, int n)
{
	if (n > e->tmp_cap) {
		float *p = realloc(e->tmp, (size_t)n * sizeof(float));
		if (p == NULL)
			return NULL;
		e->tmp = p;
		e->tmp_cap = n;
	}
	return e->tmp;
}

/* (Re)allocates and clears the comb delay line for the current settings. */
static void comb_setup(engine_t *e)
{
	int len = e->length_ms * e->rate / 1000 * e->channels;

	free(e->comb);
	e->comb = NULL;
	e->comb_len = 0;
	e->comb_pos = 0;
	if (len > 0 && (e->comb = calloc((size_t)len, sizeof(float))) != NULL)
		e->comb_len = len;
}

static short clip(float v)
{
	if (v > 32767.0f)
		return 32767;
	if (v < -32768.0f)
		return -32768;
	return (short)lrintf(v);
}

/*
 * y[n] = x[n] + depth * y[n - D], scaled by sqrt(1 - depth^2) so that
 * broadband input (speech) keeps its loudness; peaks are clipped.
 */
static void comb_run(engine_t *e, short *s, int n)
{
	float g = sqrtf(1.0f - e->depth * e->depth);
	int i;

	if (e->comb_len == 0)
		return;
	for (i = 0; i < n; i++) {
		float y = s[i] + e->depth * e->comb[e->comb_pos];
		e->comb[e->comb_pos] = y;
		if (++e->comb_pos == e->comb_len)
			e->comb_pos = 0;
		s[i] = clip(y * g);
	}
}

JNIEXPORT jlong JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_effecterRamInit(JNIEnv *env,
		jobject obj, jobject context)
{
	engine_t *e = calloc(1, sizeof(*e));

	(void)env; (void)obj; (void)context;	/* the Context is not used */
	if (e == NULL)
		return 0;
	e->st = soundtouch_createInstance();
	if (e->st == NULL) {
		free(e);
		return 0;
	}
	e->rate = 22050;
	e->channels = 1;
	e->depth = 0.5f;
	e->length_ms = 10;
	soundtouch_setSampleRate(e->st, e->rate);
	soundtouch_setChannels(e->st, e->channels);
	comb_setup(e);
	return (jlong)(intptr_t)e;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_effecterRamClear(JNIEnv *env,
		jobject obj, jlong h)
{
	engine_t *e = ENGINE(h);

	(void)env; (void)obj;
	if (e == NULL)
		return -1;
	soundtouch_destroyInstance(e->st);
	free(e->fifo);
	free(e->comb);
	free(e->tmp);
	free(e);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setSampleRate(JNIEnv *env,
		jobject obj, jlong h, jint rate)
{
	engine_t *e = ENGINE(h);

	(void)env; (void)obj;
	if (e == NULL || rate < 1000 || rate > 192000)
		return -1;
	e->rate = rate;
	soundtouch_setSampleRate(e->st, rate);
	comb_setup(e);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setChannels(JNIEnv *env,
		jobject obj, jlong h, jint channels)
{
	engine_t *e = ENGINE(h);

	(void)env; (void)obj;
	if (e == NULL || channels < 1 || channels > 2)
		return -1;
	e->channels = channels;
	soundtouch_setChannels(e->st, channels);
	comb_setup(e);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setIfSoundtouch(JNIEnv *env,
		jobject obj, jlong h, jshort on)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	ENGINE(h)->use_st = on != 0;
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setIfReverb(JNIEnv *env,
		jobject obj, jlong h, jshort on)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	ENGINE(h)->use_reverb = on != 0;
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setTempoValue(JNIEnv *env,
		jobject obj, jlong h, jint percent)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	soundtouch_setTempoChange(ENGINE(h)->st, (float)percent);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setRateValue(JNIEnv *env,
		jobject obj, jlong h, jint percent)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	soundtouch_setRateChange(ENGINE(h)->st, (float)percent);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setPitchValue(JNIEnv *env,
		jobject obj, jlong h, jint semitones)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	soundtouch_setPitchSemiTones(ENGINE(h)->st, (float)semitones);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setReverbDepth(JNIEnv *env,
		jobject obj, jlong h, jfloat depth)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	ENGINE(h)->depth = depth < 0.0f ? 0.0f : depth > 0.95f ? 0.95f : depth;
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_setReverbLength(JNIEnv *env,
		jobject obj, jlong h, jint ms)
{
	engine_t *e = ENGINE(h);

	(void)env; (void)obj;
	if (e == NULL || ms < 1 || ms > 1000)
		return -1;
	e->length_ms = ms;
	comb_setup(e);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_effecterReset(JNIEnv *env,
		jobject obj, jlong h)
{
	engine_t *e = ENGINE(h);

	(void)env; (void)obj;
	if (e == NULL)
		return -1;
	soundtouch_clear(e->st);
	e->fifo_len = 0;
	comb_setup(e);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_flush(JNIEnv *env,
		jobject obj, jlong h)
{
	(void)env; (void)obj;
	if (h == 0)
		return -1;
	if (ENGINE(h)->use_st)
		soundtouch_flush(ENGINE(h)->st);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_putSamples(JNIEnv *env,
		jobject obj, jlong h, jshortArray in, jlong bytes)
{
	engine_t *e = ENGINE(h);
	jshort *p;
	float *f;
	int n, i;

	(void)obj;
	if (e == NULL || in == NULL || bytes < 0)
		return -1;
	n = (int)(bytes / 2);
	if (n > (*env)->GetArrayLength(env, in))
		n = (*env)->GetArrayLength(env, in);
	n -= n % e->channels;
	if (n == 0)
		return 0;

	if (!e->use_st) {
		if (e->fifo_len + n > e->fifo_cap) {
			short *q = realloc(e->fifo, (size_t)(e->fifo_len + n) * sizeof(short));
			if (q == NULL)
				return -1;
			e->fifo = q;
			e->fifo_cap = e->fifo_len + n;
		}
		(*env)->GetShortArrayRegion(env, in, 0, n, e->fifo + e->fifo_len);
		e->fifo_len += n;
		return 0;
	}

	if ((f = scratch(e, n)) == NULL)
		return -1;
	p = (*env)->GetShortArrayElements(env, in, NULL);
	if (p == NULL)
		return -1;
	for (i = 0; i < n; i++)
		f[i] = p[i] / 32768.0f;
	(*env)->ReleaseShortArrayElements(env, in, p, JNI_ABORT);
	soundtouch_putSamples(e->st, f, (unsigned int)(n / e->channels));
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_fenreren_ie_lolaroid_effect_Effect_receiveSamples(JNIEnv *env,
		jobject obj, jlong h, jshortArray out, jlong bytes)
{
	engine_t *e = ENGINE(h);
	jshort *s;
	float *f = NULL;
	int cap, n, i;

	(void)obj;
	if (e == NULL || out == NULL || bytes < 0)
		return -1;
	cap = (int)(bytes / 2);
	if (cap > (*env)->GetArrayLength(env, out))
		cap = (*env)->GetArrayLength(env, out);
	cap -= cap % e->channels;
	if (cap == 0)
		return 0;
	if (e->use_st && (f = scratch(e, cap)) == NULL)
		return -1;
	s = (*env)->GetShortArrayElements(env, out, NULL);
	if (s == NULL)
		return -1;

	if (e->use_st) {
		n = (int)soundtouch_receiveSamples(e->st, f,
				(unsigned int)(cap / e->channels)) * e->channels;
		for (i = 0; i < n; i++)
			s[i] = clip(f[i] * 32768.0f);
	} else {
		n = e->fifo_len < cap ? e->fifo_len : cap;
		memcpy(s, e->fifo, (size_t)n * sizeof(short));
		e->fifo_len -= n;
		memmove(e->fifo, e->fifo + n, (size_t)e->fifo_len * sizeof(short));
	}
	if (e->use_reverb)
		comb_run(e, s, n);

	(*env)->ReleaseShortArrayElements(env, out, s, n > 0 ? 0 : JNI_ABORT);
	return n;
}
