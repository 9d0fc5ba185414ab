/*
 * Stand-in for the app's native engine, library native-activity (not part of this code).
 * Each native method that the Java layer declares reports its call through android.util.Log.i,
 * tag "native-activity": the method name, then its number and String arguments and the elements
 * of its int arrays, separated by spaces. Views, events, intents and canvases are not printed.
 * Answers: the back key closes the activity; a dialog or menu handler agrees exactly when its
 * handle is not 0; a modal loop's condition is met at once; fling and pinch are taken.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define JNI(cls, name) Java_com_midadex_library_##cls##_##name

static void report(JNIEnv *env, const char *msg)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "native-activity"),
		(*env)->NewStringUTF(env, msg));
}

static void add_string(JNIEnv *env, char *msg, size_t size, jstring s)
{
	const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
	snprintf(msg + strlen(msg), size - strlen(msg), " %s", chars);
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void add_ints(JNIEnv *env, char *msg, size_t size, jintArray a)
{
	jsize n = (*env)->GetArrayLength(env, a);
	jint *v = (*env)->GetIntArrayElements(env, a, NULL);
	for (jsize i = 0; i < n; i++)
		snprintf(msg + strlen(msg), size - strlen(msg), " %d", v[i]);
	(*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
}

#define REPORT(...) do { char msg[512]; snprintf(msg, sizeof msg, __VA_ARGS__); report(env, msg); } while (0)

/* Calls with no arguments that are printed. */
#define PLAIN(cls, name, ...) JNIEXPORT void JNICALL JNI(cls, name)(JNIEnv *env, jobject self, ##__VA_ARGS__) { report(env, #name); }
/* Calls whose one printed argument is a handle. */
#define HANDLE(cls, name, ...) JNIEXPORT void JNICALL JNI(cls, name)(JNIEnv *env, jobject self, jint h, ##__VA_ARGS__) { REPORT(#name " %d", h); }

PLAIN(LJNativeActivity, nativeOnCreate)
PLAIN(LJNativeActivity, nativeOnMenuEvent)
PLAIN(LJNativeActivity, nativeOnUserLeaveHint)
PLAIN(LJNativeActivity, nativeOnConfigurationChanged, jobject config)
PLAIN(LJNativeActivity, nativeOnStart)
PLAIN(LJNativeActivity, nativeOnStop)
PLAIN(LJNativeActivity, nativeOnRestart)
PLAIN(LJNativeActivity, nativeOnPause)
PLAIN(LJNativeActivity, nativeOnResume)
PLAIN(LJNativeActivity, nativeOnDestroy)

JNIEXPORT void JNICALL JNI(LJNativeActivity, nativeOnActivityResult)(JNIEnv *env, jobject self,
	jint requestCode, jint resultCode, jobject data)
{
	REPORT("nativeOnActivityResult %d %d", requestCode, resultCode);
}

JNIEXPORT jboolean JNICALL JNI(LJNativeActivity, nativeOnOptionsItemSelected)(JNIEnv *env, jobject self,
	jint handle, jint command)
{
	REPORT("nativeOnOptionsItemSelected %d %d", handle, command);
	return handle != 0;
}

JNIEXPORT void JNICALL JNI(LJNativeActivity, nativeOnClick)(JNIEnv *env, jobject self, jobject v,
	jint window, jint id)
{
	REPORT("nativeOnClick %d %d", window, id);
}

JNIEXPORT void JNICALL JNI(LJNativeActivity, nativeOnClickControl)(JNIEnv *env, jobject self, jobject v,
	jint window, jint id)
{
	REPORT("nativeOnClickControl %d %d", window, id);
}

JNIEXPORT void JNICALL JNI(LJNativeActivity, nativeOnNewIntent)(JNIEnv *env, jobject self, jstring link)
{
	char msg[512] = "nativeOnNewIntent";
	add_string(env, msg, sizeof msg, link);
	report(env, msg);
}

JNIEXPORT jboolean JNICALL JNI(LJNativeActivity, nativeOnBackPressed)(JNIEnv *env, jobject self)
{
	report(env, "nativeOnBackPressed");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL JNI(LJNativeActivity, nativeOnRequestPermissionsResult)(JNIEnv *env, jobject self,
	jintArray permissions, jintArray results, jint length)
{
	char msg[512] = "nativeOnRequestPermissionsResult";
	add_ints(env, msg, sizeof msg, permissions);
	add_ints(env, msg, sizeof msg, results);
	snprintf(msg + strlen(msg), sizeof msg - strlen(msg), " %d", length);
	report(env, msg);
}

/* The dialog's handlers agree exactly when their handle is not 0. */
#define DIALOG(name, ...) JNIEXPORT jboolean JNICALL JNI(LJDialog, name)(JNIEnv *env, jobject self, jint h, ##__VA_ARGS__) \
	{ REPORT(#name " %d", h); return h != 0; }

DIALOG(nativeOnTitleBackButton)
DIALOG(nativeOnTitleOkButton)
DIALOG(nativeOnBackPressed)

JNIEXPORT jboolean JNICALL JNI(LJDialog, nativeOnOptionsItemSelected)(JNIEnv *env, jobject self,
	jint handle, jint itemId)
{
	REPORT("nativeOnOptionsItemSelected %d %d", handle, itemId);
	return handle != 0;
}

JNIEXPORT jboolean JNICALL JNI(LConditionIdleHandler, nativeConditionStop)(JNIEnv *env, jobject self, jlong id)
{
	REPORT("nativeConditionStop %lld", (long long) id);
	return JNI_TRUE;
}

HANDLE(LJNativeAdListener, nativeOnReceiveAd)
HANDLE(LJNativeAdListener, nativeOnFailedToReceiveAd)
HANDLE(LJNativeAdListener, nativeOnPresentScreen)
HANDLE(LJNativeAdListener, nativeOnDismissScreen)
HANDLE(LJNativeAdListener, nativeOnLeaveApplication)

PLAIN(LJNativeInterstitialAdListener, nativeOnReceiveAd)
PLAIN(LJNativeInterstitialAdListener, nativeOnFailedToReceiveAd)
PLAIN(LJNativeInterstitialAdListener, nativeOnDismissScreen)

JNIEXPORT void JNICALL JNI(LJNativeOnScrollChangeListener, nativeOnScrollChange)(JNIEnv *env, jobject self,
	jint window, jint command, jint x, jint y, jint oldX, jint oldY)
{
	REPORT("nativeOnScrollChange %d %d %d %d %d %d", window, command, x, y, oldX, oldY);
}

JNIEXPORT void JNICALL JNI(LJNativeOnSeekBarChangeListener, nativeOnSeekBarChange)(JNIEnv *env, jobject self,
	jint window, jint command, jint progress)
{
	REPORT("nativeOnSeekBarChange %d %d %d", window, command, progress);
}

HANDLE(LJPaintControl, nativeOnDraw, jobject canvas)
HANDLE(LJPaintControl, nativeOnTouch, jobject event)
HANDLE(LJPaintControl, nativeOnSizeChanged)

JNIEXPORT void JNICALL JNI(LJRadioButton, nativeOnClick)(JNIEnv *env, jobject self, jobject v,
	jint window, jint id)
{
	REPORT("nativeOnClick %d %d", window, id);
}

HANDLE(LJNativeOnGestureListener, nativeOnLongPress, jobject event)

JNIEXPORT jboolean JNICALL JNI(LJNativeOnGestureListener, nativeOnFling)(JNIEnv *env, jobject self,
	jint window, jfloat velocityX, jfloat velocityY)
{
	REPORT("nativeOnFling %d %g %g", window, velocityX, velocityY);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI(LJNativeOnScaleGestureListener, nativeOnScale)(JNIEnv *env, jobject self,
	jint window, jfloat scaleFactor)
{
	REPORT("nativeOnScale %d %g", window, scaleFactor);
	return JNI_TRUE;
}
