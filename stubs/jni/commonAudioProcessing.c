/*
 * Stand-in for the app's missing native library libcommonAudioProcessing.so
 * (JNI side of com.fenreren.ie.lolaroid.audioProcessing.AudioProcessingJNI),
 * plain C with no Debian library.  The real one is an echo canceller used
 * only in debug mode; this one passes audio through: every call succeeds
 * (returns 0), handles are non-zero dummies, blocks are 220 samples
 * (10 ms at 22050 Hz), process copies input to output, analyze does nothing.
 */
#include <jni.h>
#include <stdint.h>

#define BLOCK 220

static int dummy_config, dummy_core;	/* their addresses are the handles */

#define FN(name) Java_com_fenreren_ie_lolaroid_audioProcessing_AudioProcessingJNI_##name

JNIEXPORT jlong JNICALL
FN(createAudioProcessingConfig)(JNIEnv *env, jobject obj, jint rate,
		jboolean tracking, jboolean cache, jboolean cloud, jboolean update,
		jint retries)
{
	(void)env; (void)obj; (void)rate; (void)tracking; (void)cache;
	(void)cloud; (void)update; (void)retries;
	return (jlong)(intptr_t)&dummy_config;
}

JNIEXPORT jshort JNICALL
FN(releaseAudioProcessingConfig)(JNIEnv *env, jobject obj, jlong config)
{
	(void)env; (void)obj; (void)config;
	return 0;
}

JNIEXPORT jlong JNICALL
FN(createAudioProcessingCore)(JNIEnv *env, jobject obj, jlong config)
{
	(void)env; (void)obj; (void)config;
	return (jlong)(intptr_t)&dummy_core;
}

JNIEXPORT jshort JNICALL
FN(initAudioProcessingCore)(JNIEnv *env, jobject obj, jlong core)
{
	(void)env; (void)obj; (void)core;
	return 0;
}

JNIEXPORT jshort JNICALL
FN(freeAudioProcessingCore)(JNIEnv *env, jobject obj, jlong core)
{
	(void)env; (void)obj; (void)core;
	return 0;
}

JNIEXPORT jint JNICALL
FN(getBlockSize)(JNIEnv *env, jobject obj, jlong core)
{
	(void)env; (void)obj; (void)core;
	return BLOCK;
}

JNIEXPORT jshort JNICALL
FN(setDelayTime)(JNIEnv *env, jobject obj, jlong core, jint in_ms, jint out_ms)
{
	(void)env; (void)obj; (void)core; (void)in_ms; (void)out_ms;
	return 0;
}

JNIEXPORT jshort JNICALL
FN(processAudioProcessingCore)(JNIEnv *env, jobject obj, jlong core,
		jshortArray in, jshortArray out)
{
	jshort *src;
	jsize n;

	(void)obj; (void)core;
	if (in == NULL || out == NULL)
		return 0;
	n = (*env)->GetArrayLength(env, in);
	if (n > (*env)->GetArrayLength(env, out))
		n = (*env)->GetArrayLength(env, out);
	src = (*env)->GetShortArrayElements(env, in, NULL);
	if (src == NULL)
		return 0;
	(*env)->SetShortArrayRegion(env, out, 0, n, src);
	(*env)->ReleaseShortArrayElements(env, in, src, JNI_ABORT);
	return 0;
}

JNIEXPORT jshort JNICALL
FN(analyzeAudioProcessingCore)(JNIEnv *env, jobject obj, jlong core,
		jshortArray samples)
{
	(void)env; (void)obj; (void)core; (void)samples;
	return 0;
}
