/* Stand-in for the Unity engine's native side: the native methods of xgyz.db.mi.MainActivity.
 * No engine logic; each call logs through android.util.Log so a run shows it. */
#include <jni.h>

static jobject callback;

static void logLine(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "UnityNative"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_xgyz_db_mi_MainActivity_fakeDex(JNIEnv *env, jobject self, jobject context) {
    logLine(env, "fakeDex");
}

JNIEXPORT void JNICALL Java_xgyz_db_mi_MainActivity_fakeApp(JNIEnv *env, jobject self, jobject activity) {
    logLine(env, "fakeApp");
}

JNIEXPORT void JNICALL Java_xgyz_db_mi_MainActivity_registerCallBack(JNIEnv *env, jobject self, jobject object) {
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    callback = (*env)->NewGlobalRef(env, object);
    logLine(env, "registerCallBack");
}

JNIEXPORT void JNICALL Java_xgyz_db_mi_MainActivity_rewardCallBack(JNIEnv *env, jobject self) {
    logLine(env, callback != NULL ? "rewardCallBack: reward granted" : "rewardCallBack: no callback registered");
}
