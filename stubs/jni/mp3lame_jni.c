/*
 * Stand-in for the app's missing native library libmp3lame.so (JNI side of
 * com.fenreren.ie.lolaroid.lame.Lame), built on Debian's libmp3lame
 * (libmp3lame-dev).  It is linked against the real encoder by its soname
 * libmp3lame.so.0 and exports only the Java_... entry points.
 */
#include <jni.h>
#include <lame/lame.h>

/* One global encoder, as the Java class has static methods only. */
static lame_global_flags *gf = NULL;

/*
 * The only caller (Mp3FileWriter) passes
 * (channels, sampleRate, kbps, mode, quality), whatever the Java
 * parameter names say; mode 3 is MONO and 0 is STEREO.
 */
JNIEXPORT void JNICALL
Java_com_fenreren_ie_lolaroid_lame_Lame_initEncoder(JNIEnv *env, jclass cls,
		jint channels, jint rate, jint kbps, jint mode, jint quality)
{
	(void)env; (void)cls;
	if (gf != NULL)
		lame_close(gf);
	gf = lame_init();
	if (gf == NULL)
		return;
	lame_set_num_channels(gf, channels == 2 ? 2 : 1);
	lame_set_in_samplerate(gf, rate);
	lame_set_out_samplerate(gf, rate);
	lame_set_brate(gf, kbps);
	lame_set_mode(gf, (MPEG_mode)mode);
	lame_set_quality(gf, quality);
	if (lame_init_params(gf) < 0) {
		lame_close(gf);
		gf = NULL;
	}
}

/*
 * Encodes length samples (shorts, interleaved when stereo) into mp3buf and
 * returns the number of bytes written, or <0 on error.  A null buffer or a
 * length of 0 flushes the encoder instead.
 */
JNIEXPORT jint JNICALL
Java_com_fenreren_ie_lolaroid_lame_Lame_encodeSamples(JNIEnv *env, jclass cls,
		jshortArray buffer, jbyteArray mp3buf, jint length, jint olength)
{
	jbyte *out;
	jshort *pcm;
	int n;

	(void)cls;
	if (gf == NULL || mp3buf == NULL)
		return -1;
	if (olength > (*env)->GetArrayLength(env, mp3buf))
		olength = (*env)->GetArrayLength(env, mp3buf);
	if (olength < 0)
		return -1;

	out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	if (out == NULL)
		return -1;

	if (buffer == NULL || length <= 0) {
		n = lame_encode_flush(gf, (unsigned char *)out, olength);
	} else {
		if (length > (*env)->GetArrayLength(env, buffer))
			length = (*env)->GetArrayLength(env, buffer);
		pcm = (*env)->GetShortArrayElements(env, buffer, NULL);
		if (pcm == NULL) {
			(*env)->ReleaseByteArrayElements(env, mp3buf, out, JNI_ABORT);
			return -1;
		}
		if (lame_get_num_channels(gf) == 2)
			n = lame_encode_buffer_interleaved(gf, pcm, length / 2,
					(unsigned char *)out, olength);
		else	/* the right buffer is ignored for mono */
			n = lame_encode_buffer(gf, pcm, NULL, length,
					(unsigned char *)out, olength);
		(*env)->ReleaseShortArrayElements(env, buffer, pcm, JNI_ABORT);
	}

	(*env)->ReleaseByteArrayElements(env, mp3buf, out, n > 0 ? 0 : JNI_ABORT);
	return n;
}

JNIEXPORT void JNICALL
Java_com_fenreren_ie_lolaroid_lame_Lame_destroyEncoder(JNIEnv *env, jclass cls)
{
	(void)env; (void)cls;
	if (gf != NULL)
		lame_close(gf);
	gf = NULL;
}
