/*
 * Stand-in for the bootstrap library that Titanium's module build generates. Where that code
 * registers the module with Titanium's JavaScript engine, this one creates the module object.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_veldenix_notificationhub_NotificationhubBootstrap_nativeBootstrap(JNIEnv *env, jobject bootstrap)
{
	jclass module = (*env)->FindClass(env, "com/veldenix/notificationhub/NotificationhubModule");
	if (module == NULL) {
		return; /* FindClass left an exception for the caller */
	}
	jmethodID init = (*env)->GetMethodID(env, module, "<init>", "()V");
	if (init != NULL) {
		(*env)->NewObject(env, module, init);
	}
}
