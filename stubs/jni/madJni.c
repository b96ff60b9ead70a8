/*
 * Stand-in for the app's missing native library libmadJni.so (JNI side of
 * com.fenreren.ie.lolaroid.mad.Mad), built on Debian's libmpg123
 * (libmpg123-dev) instead of libmad.
 *
 * Bytes are pulled from the Java FileOperation object (read(int) returns
 * byte[] or null at end of stream, reset() returns 1 or -1) and pushed into
 * mpg123's feed decoder.  Output is always mono signed 16-bit at 22050 Hz:
 * mpg123 mixes the channels down (MPG123_MONO_MIX) and resamples
 * (MPG123_FORCE_RATE, its built-in NtoM resampler).
 *
 * Return values: init -> handle or 0; read -> samples written (>0), or -1
 * at end of stream or on error; reset -> 1 when rewound, -1 otherwise.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <mpg123.h>

#define OUT_RATE 22050

typedef struct {
	mpg123_handle *mh;
	jobject stream;		/* global ref to the FileOperation */
	jmethodID read_id;	/* byte[] read(int) */
	jmethodID reset_id;	/* int reset() */
	int chunk;		/* bytes asked for per read(int) */
	int eof;		/* no more bytes to feed */
} mad_t;

/* Opens (or re-opens) the feed decoder; returns 0 on success. */
static int open_feed(mad_t *m)
{
	mpg123_close(m->mh);
	m->eof = 0;
	return mpg123_open_feed(m->mh) == MPG123_OK ? 0 : -1;
}

/* Feeds one chunk from FileOperation.read; returns 0 at end of stream. */
static int feed(JNIEnv *env, mad_t *m)
{
	jbyteArray arr;
	jbyte *p;
	jsize n;

	if (m->eof)
		return 0;
	arr = (jbyteArray)(*env)->CallObjectMethod(env, m->stream, m->read_id, m->chunk);
	if ((*env)->ExceptionCheck(env) || arr == NULL) {
		m->eof = 1;	/* a Java exception stays pending for the caller */
		return 0;
	}
	n = (*env)->GetArrayLength(env, arr);
	p = (*env)->GetByteArrayElements(env, arr, NULL);
	if (p != NULL) {
		mpg123_feed(m->mh, (const unsigned char *)p, (size_t)n);
		(*env)->ReleaseByteArrayElements(env, arr, p, JNI_ABORT);
	}
	(*env)->DeleteLocalRef(env, arr);
	return 1;
}

static void free_mad(JNIEnv *env, mad_t *m)
{
	if (m->mh != NULL) {
		mpg123_close(m->mh);
		mpg123_delete(m->mh);
	}
	if (m->stream != NULL)
		(*env)->DeleteGlobalRef(env, m->stream);
	free(m);
}

JNIEXPORT jlong JNICALL
Java_com_fenreren_ie_lolaroid_mad_Mad_init(JNIEnv *env, jclass cls,
		jobject stream, jint size)
{
	mad_t *m;
	jclass fcls;
	long rate;
	int ch, enc, r;

	(void)cls;
	if (stream == NULL)
		return 0;
	mpg123_init();	/* harmless to repeat; older libmpg123 needs it */
	m = calloc(1, sizeof(*m));
	if (m == NULL)
		return 0;

	/* size is the caller's 22050; used here as the read chunk in bytes */
	m->chunk = (size >= 512 && size <= 65536) ? size : 4096;
	fcls = (*env)->GetObjectClass(env, stream);
	m->read_id = (*env)->GetMethodID(env, fcls, "read", "(I)[B");
	m->reset_id = (*env)->GetMethodID(env, fcls, "reset", "()I");
	(*env)->DeleteLocalRef(env, fcls);
	if (m->read_id == NULL || m->reset_id == NULL) {
		(*env)->ExceptionClear(env);
		free(m);
		return 0;
	}
	m->stream = (*env)->NewGlobalRef(env, stream);

	m->mh = mpg123_new(NULL, NULL);
	if (m->mh == NULL) {
		free_mad(env, m);
		return 0;
	}
	mpg123_param(m->mh, MPG123_ADD_FLAGS, MPG123_QUIET | MPG123_MONO_MIX, 0.0);
	mpg123_param(m->mh, MPG123_FORCE_RATE, OUT_RATE, 0.0);
	mpg123_format_none(m->mh);
	mpg123_format(m->mh, OUT_RATE, MPG123_MONO, MPG123_ENC_SIGNED_16);
	if (open_feed(m) != 0) {
		free_mad(env, m);
		return 0;
	}

	/* Feed until the first frame header is found, so junk fails here. */
	while ((r = mpg123_getformat(m->mh, &rate, &ch, &enc)) == MPG123_NEED_MORE)
		if (!feed(env, m))
			break;
	if (r != MPG123_OK || (*env)->ExceptionCheck(env)) {
		free_mad(env, m);
		return 0;
	}
	return (jlong)(intptr_t)m;
}

JNIEXPORT jint JNICALL
Java_com_fenreren_ie_lolaroid_mad_Mad_read(JNIEnv *env, jclass cls,
		jlong id, jshortArray buffer, jint size)
{
	mad_t *m = (mad_t *)(intptr_t)id;
	jshort *out;
	size_t done;
	int got = 0, r;

	(void)cls;
	if (m == NULL || buffer == NULL)
		return -1;
	if (size > (*env)->GetArrayLength(env, buffer))
		size = (*env)->GetArrayLength(env, buffer);
	if (size <= 0)
		return 0;
	out = malloc((size_t)size * sizeof(jshort));
	if (out == NULL)
		return -1;

	/* Fill the whole buffer unless the stream ends first. */
	while (got < size) {
		done = 0;
		r = mpg123_read(m->mh, (unsigned char *)(out + got),
				(size_t)(size - got) * sizeof(jshort), &done);
		got += (int)(done / sizeof(jshort));
		if (r == MPG123_OK || r == MPG123_NEW_FORMAT)
			continue;
		if (r == MPG123_NEED_MORE && feed(env, m))
			continue;
		break;	/* end of stream (NEED_MORE with no input, DONE) or error */
	}

	if ((*env)->ExceptionCheck(env))
		got = 0;	/* FileOperation.read threw: let Java see it */
	if (got > 0)
		(*env)->SetShortArrayRegion(env, buffer, 0, got, out);
	free(out);
	return got > 0 ? got : -1;
}

JNIEXPORT jint JNICALL
Java_com_fenreren_ie_lolaroid_mad_Mad_reset(JNIEnv *env, jclass cls, jlong id)
{
	mad_t *m = (mad_t *)(intptr_t)id;
	jint r;

	(void)cls;
	if (m == NULL)
		return -1;
	r = (*env)->CallIntMethod(env, m->stream, m->reset_id);
	if ((*env)->ExceptionCheck(env) || r != 1)
		return -1;
	return open_feed(m) == 0 ? 1 : -1;
}

JNIEXPORT void JNICALL
Java_com_fenreren_ie_lolaroid_mad_Mad_destroy(JNIEnv *env, jclass cls, jlong id)
{
	(void)cls;
	if (id != 0)
		free_mad(env, (mad_t *)(intptr_t)id);
}
