/*
 * Stand-in for the app's missing native library libFXEffect.so (JNI side of
 * com.fenreren.ie.lolaroid.fxeffect.FxEffect), plain C with only Debian's
 * libc/libm; no Debian package offers these effects as such.
 *
 * Effect 0, MIKE: feedback echo with a fixed 150 ms delay.
 *   1 dry (float 0..1), 2 wet (float 0..1), 3 feedback (float 0..0.5),
 *   4 channels (int 1|2), 5 sample rate (int).
 * Effect 1, REVERB: Freeverb-like reverb (8 damped combs + 4 allpasses).
 *   1 pre-delay ms (int 0..300), 2 room size, 3 damping, 4 wet, 5 dry,
 *   6 width (floats 0..1), 7 channels (int 1|2), 8 sample rate (int),
 *   9 stereo spread in samples at 44.1 kHz (int 0..41, used for stereo).
 * Calls return 0, or -1 for a bad handle, id or value.  prepare() allocates
 * the delay lines; until then process() copies input to output.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MIKE 0
#define REVERB 1
#define MIKE_DELAY_MS 150
#define NCOMB 8
#define NAP 4

static const int comb_tune[NCOMB] = { 1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617 };
static const int ap_tune[NAP] = { 556, 441, 341, 225 };

typedef struct {		/* one delay line */
	float *buf;
	int len, pos;
	float store;		/* comb low-pass state */
} line_t;

typedef struct {
	int type, channels, rate;
	float p[10];		/* float parameters by id */
	int ip[10];		/* int parameters by id */
	int prepared;
	line_t echo[2];			/* MIKE */
	line_t pre[2];			/* REVERB pre-delay */
	line_t comb[2][NCOMB], ap[2][NAP];
} fx_t;

#define FX(h) ((fx_t *)(intptr_t)(h))

static int line_alloc(line_t *l, int len)
{
	if (len < 1)
		len = 1;
	l->buf = calloc((size_t)len, sizeof(float));
	l->len = len;
	l->pos = 0;
	l->store = 0.0f;
	return l->buf != NULL;
}

static void free_lines(fx_t *fx)
{
	int c, i;

	for (c = 0; c < 2; c++) {
		free(fx->echo[c].buf);
		free(fx->pre[c].buf);
		for (i = 0; i < NCOMB; i++)
			free(fx->comb[c][i].buf);
		for (i = 0; i < NAP; i++)
			free(fx->ap[c][i].buf);
	}
	memset(fx->echo, 0, sizeof(fx->echo));
	memset(fx->pre, 0, sizeof(fx->pre));
	memset(fx->comb, 0, sizeof(fx->comb));
	memset(fx->ap, 0, sizeof(fx->ap));
	fx->prepared = 0;
}

/* Reads the oldest sample and writes v in its place. */
static float line_swap(line_t *l, float v)
{
	float out = l->buf[l->pos];

	l->buf[l->pos] = v;
	if (++l->pos == l->len)
		l->pos = 0;
	return out;
}

static float comb_run(line_t *l, float x, float feedback, float damp)
{
	float out = l->buf[l->pos];

	l->store = out * (1.0f - damp) + l->store * damp;
	line_swap(l, x + l->store * feedback);
	return out;
}

static float allpass_run(line_t *l, float x)
{
	float d = l->buf[l->pos];

	line_swap(l, x + d * 0.5f);
	return d - x;
}

static short clip(float v)
{
	if (v > 32767.0f)
		return 32767;
	if (v < -32768.0f)
		return -32768;
	return (short)(v < 0.0f ? v - 0.5f : v + 0.5f);
}

static float reverb_tank(fx_t *fx, int c, float x)
{
	float feedback = fx->p[2] * 0.28f + 0.7f;
	float damp = fx->p[3] * 0.4f;
	float in = line_swap(&fx->pre[c], x) * 0.015f;
	float out = 0.0f;
	int i;

	for (i = 0; i < NCOMB; i++)
		out += comb_run(&fx->comb[c][i], in, feedback, damp);
	for (i = 0; i < NAP; i++)
		out = allpass_run(&fx->ap[c][i], out);
	return out;
}

static void process_block(fx_t *fx, const jshort *in, jshort *out, int n)
{
	int ch = fx->channels, i;

	for (i = 0; i + ch <= n; i += ch) {
		if (fx->type == MIKE) {
			int c;
			for (c = 0; c < ch; c++) {
				float x = in[i + c];
				float d = fx->echo[c].buf[fx->echo[c].pos];
				line_swap(&fx->echo[c], x + d * fx->p[3]);
				out[i + c] = clip(x * fx->p[1] + d * fx->p[2]);
			}
		} else {
			float wet1 = fx->p[4] * 3.0f * (fx->p[6] / 2.0f + 0.5f);
			float wet2 = fx->p[4] * 3.0f * ((1.0f - fx->p[6]) / 2.0f);
			float dry = fx->p[5] * 2.0f;
			if (ch == 1) {
				float x = in[i];
				out[i] = clip(x * dry + reverb_tank(fx, 0, x) * fx->p[4] * 3.0f);
			} else {
				float l = in[i], r = in[i + 1];
				float x = (l + r) * 0.5f;
				float rl = reverb_tank(fx, 0, x), rr = reverb_tank(fx, 1, x);
				out[i] = clip(l * dry + rl * wet1 + rr * wet2);
				out[i + 1] = clip(r * dry + rr * wet1 + rl * wet2);
			}
		}
	}
	for (; i < n; i++)	/* a trailing partial frame is copied */
		out[i] = in[i];
}

JNIEXPORT jlong JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_createEffect(JNIEnv *env,
		jobject obj, jobject context, jint id)
{
	fx_t *fx;

	(void)env; (void)obj; (void)context;	/* the Context is not used */
	if (id != MIKE && id != REVERB)
		return 0;
	fx = calloc(1, sizeof(*fx));
	if (fx == NULL)
		return 0;
	fx->type = id;
	fx->channels = 1;
	fx->rate = 22050;
	if (id == MIKE) {
		fx->p[1] = 0.8f;	/* dry */
		fx->p[2] = 0.4f;	/* wet */
		fx->p[3] = 0.3f;	/* feedback */
	} else {
		fx->ip[1] = 20;		/* pre-delay ms */
		fx->p[2] = 0.5f;	/* room size */
		fx->p[3] = 0.5f;	/* damping */
		fx->p[4] = 0.3f;	/* wet */
		fx->p[5] = 0.6f;	/* dry */
		fx->p[6] = 1.0f;	/* width */
		fx->ip[9] = 23;		/* stereo spread */
	}
	return (jlong)(intptr_t)fx;
}

/* Which ids hold ints: the channel and rate ids, and REVERB 1 and 9. */
static int is_int_param(fx_t *fx, int id)
{
	if (fx->type == MIKE)
		return id == 4 || id == 5;
	return id == 1 || id == 7 || id == 8 || id == 9;
}

static int valid_param(fx_t *fx, int id)
{
	return id >= 1 && id <= (fx->type == MIKE ? 5 : 9);
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_setParameter__JIF(JNIEnv *env,
		jobject obj, jlong h, jint id, jfloat value)
{
	fx_t *fx = FX(h);
	float max;

	(void)env; (void)obj;
	if (fx == NULL || !valid_param(fx, id) || is_int_param(fx, id))
		return -1;
	max = (fx->type == MIKE && id == 3) ? 0.5f : 1.0f;
	if (!(value >= 0.0f && value <= max))
		return -1;
	fx->p[id] = value;
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_setParameter__JII(JNIEnv *env,
		jobject obj, jlong h, jint id, jint value)
{
	fx_t *fx = FX(h);
	int ch_id, rate_id;

	(void)env; (void)obj;
	if (fx == NULL || !valid_param(fx, id) || !is_int_param(fx, id))
		return -1;
	ch_id = fx->type == MIKE ? 4 : 7;
	rate_id = fx->type == MIKE ? 5 : 8;
	if (id == ch_id) {
		if (value != 1 && value != 2)
			return -1;
		if (value != fx->channels)
			fx->prepared = 0;	/* pass-through until prepare */
		fx->channels = value;
	} else if (id == rate_id) {
		if (value < 1000 || value > 192000)
			return -1;
		fx->rate = value;
	} else if ((id == 1 && (value < 0 || value > 300))
			|| (id == 9 && (value < 0 || value > 41))) {
		return -1;
	}
	fx->ip[id] = value;
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_getParameter__JI_3F(JNIEnv *env,
		jobject obj, jlong h, jint id, jfloatArray value)
{
	fx_t *fx = FX(h);

	(void)obj;
	if (fx == NULL || value == NULL || !valid_param(fx, id) || is_int_param(fx, id)
			|| (*env)->GetArrayLength(env, value) < 1)
		return -1;
	(*env)->SetFloatArrayRegion(env, value, 0, 1, &fx->p[id]);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_getParameter__JI_3I(JNIEnv *env,
		jobject obj, jlong h, jint id, jintArray value)
{
	fx_t *fx = FX(h);
	jint v;

	(void)obj;
	if (fx == NULL || value == NULL || !valid_param(fx, id) || !is_int_param(fx, id)
			|| (*env)->GetArrayLength(env, value) < 1)
		return -1;
	if (id == (fx->type == MIKE ? 4 : 7))
		v = fx->channels;
	else if (id == (fx->type == MIKE ? 5 : 8))
		v = fx->rate;
	else
		v = fx->ip[id];
	(*env)->SetIntArrayRegion(env, value, 0, 1, &v);
	return 0;
}

JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_prepare(JNIEnv *env,
		jobject obj, jlong h)
{
	fx_t *fx = FX(h);
	int ok = 1, c, i, spread;

	(void)env; (void)obj;
	if (fx == NULL)
		return -1;
	free_lines(fx);
	for (c = 0; c < fx->channels; c++) {
		if (fx->type == MIKE) {
			ok &= line_alloc(&fx->echo[c], MIKE_DELAY_MS * fx->rate / 1000);
			continue;
		}
		spread = c == 0 ? 0 : fx->ip[9];
		ok &= line_alloc(&fx->pre[c], fx->ip[1] * fx->rate / 1000);
		for (i = 0; i < NCOMB; i++)
			ok &= line_alloc(&fx->comb[c][i],
					(int)((comb_tune[i] + spread) * (long)fx->rate / 44100));
		for (i = 0; i < NAP; i++)
			ok &= line_alloc(&fx->ap[c][i],
					(int)((ap_tune[i] + spread) * (long)fx->rate / 44100));
	}
	if (!ok) {
		free_lines(fx);
		return -1;
	}
	fx->prepared = 1;
	return 0;
}

/* count is in bytes; out gets as many samples as are read from in. */
JNIEXPORT jshort JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_process(JNIEnv *env,
		jobject obj, jlong h, jshortArray in, jshortArray out, jlong count)
{
	fx_t *fx = FX(h);
	jshort *src, *dst;
	int n;

	(void)obj;
	if (fx == NULL || in == NULL || out == NULL || count < 0)
		return -1;
	n = (int)(count / 2);
	if (n > (*env)->GetArrayLength(env, in))
		n = (*env)->GetArrayLength(env, in);
	if (n > (*env)->GetArrayLength(env, out))
		n = (*env)->GetArrayLength(env, out);
	if (n == 0)
		return 0;

	src = (*env)->GetShortArrayElements(env, in, NULL);
	dst = (*env)->GetShortArrayElements(env, out, NULL);
	if (src == NULL || dst == NULL) {
		if (src != NULL)
			(*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
		return -1;
	}
	if (fx->prepared)
		process_block(fx, src, dst, n);
	else
		memcpy(dst, src, (size_t)n * sizeof(jshort));
	(*env)->ReleaseShortArrayElements(env, out, dst, 0);
	(*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
	return 0;
}

JNIEXPORT void JNICALL
Java_com_fenreren_ie_lolaroid_fxeffect_FxEffect_release(JNIEnv *env,
		jobject obj, jlong h)
{
	(void)env; (void)obj;
	if (h == 0)
		return;
	free_lines(FX(h));
	free(FX(h));
}
