/* Stand-in for the terminal SDK's native library libsdk.so (cn.braletor.terminalsdk.base.jni.JNIInterface).
 * Each JNI function hands its call, with the same arguments, to the static method of the same name in the Java
 * stand-in stubs.natives.TerminalSdkLib (stubs/java), which does the work and answers through
 * JNIInterface.callSync/callAsync as the real library does. Built by stubs/native/build.sh. */
#include <jni.h>

static jclass standin(JNIEnv *env) {
    return (*env)->FindClass(env, "stubs/natives/TerminalSdkLib");
}

JNIEXPORT jlong JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_InitJNI(JNIEnv *env, jobject self, jlong arg, jstring arg1, jint arg2) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "InitJNI", "(JLjava/lang/String;I)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, arg, arg1, arg2) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_RequestLocalDataList(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jstring arg3, jint arg4, jint arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestLocalDataList", "(JILjava/lang/String;Ljava/lang/String;IILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_RequestLocalDataById(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jstring arg3, jstring arg4, jstring arg5, jint arg6) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestLocalDataById", "(JILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_AddLocalData(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jstring arg3, jstring arg4, jint arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "AddLocalData", "(JILjava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_DeleteLocalData(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jstring arg3, jstring arg4, jstring arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "DeleteLocalData", "(JIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_RequestEpgByGetWithCache(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jstring arg3, jint arg4, jstring arg5, jint arg6) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestEpgByGetWithCache", "(JIILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_RequestEpgByGet(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jstring arg3, jint arg4, jstring arg5, jint arg6) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestEpgByGet", "(JIILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_RequestEpgByPost(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jstring arg3, jint arg4, jstring arg5, jint arg6, jstring arg7, jint arg8, jstring arg9, jint arg10) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestEpgByPost", "(JIILjava/lang/String;ILjava/lang/String;ILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportErrorLog(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportErrorLog", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportPlayLog(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportPlayLog", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportHardwareInfo(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportHardwareInfo", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportHardwarInfo(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportHardwarInfo", "(JILjava/lang/String;ILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportInstalledAppInfo(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportInstalledAppInfo", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_ReportNetInfo(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ReportNetInfo", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaAmsAuth(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaAmsAuth", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaUserAmsRegister(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaUserAmsRegister", "(JILjava/lang/String;ILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaUtaskTypeList(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jint arg3, jint arg4, jstring arg5, jint arg6) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaUtaskTypeList", "(JIIIILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaUtaskGet(JNIEnv *env, jobject self, jlong arg, jint arg1, jlong arg2, jstring arg3, jint arg4) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaUtaskGet", "(JIJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaUtaskDel(JNIEnv *env, jobject self, jlong arg, jint arg1, jlong arg2, jstring arg3, jint arg4) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaUtaskDel", "(JIJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaPermissionSdkLog(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaPermissionSdkLog", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaAppinstallSdkLog(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaAppinstallSdkLog", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_logUtaskStatPut(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "logUtaskStatPut", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_promusUtaskPost(JNIEnv *env, jobject self, jlong arg, jint arg1, jint arg2, jint arg3, jstring arg4, jint arg5, jstring arg6, jint arg7) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "promusUtaskPost", "(JIIILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5, arg6, arg7) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_promusUtaskPushSpeed(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "promusUtaskPushSpeed", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jlong JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_comcaMgmtGetSover(JNIEnv *env, jobject self, jlong arg) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "comcaMgmtGetSover", "(J)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, arg) : 0;
}

JNIEXPORT jlong JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_getServeTime(JNIEnv *env, jobject self, jlong arg) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getServeTime", "(J)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, arg) : 0;
}

JNIEXPORT jlong JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_close(JNIEnv *env, jobject self, jlong arg) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "close", "(J)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, arg) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_notifyUtermMsgResult(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "notifyUtermMsgResult", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_delCacheByUrl(JNIEnv *env, jobject self, jlong arg, jint arg1, jstring arg2, jint arg3, jstring arg4, jint arg5) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "delCacheByUrl", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2, arg3, arg4, arg5) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_getUserCheckTime(JNIEnv *env, jobject self, jlong arg) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getUserCheckTime", "(J)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg) : 0;
}

JNIEXPORT jint JNICALL Java_cn_braletor_terminalsdk_base_jni_JNIInterface_reportRequestDataError(JNIEnv *env, jobject self, jlong arg, jstring arg1, jint arg2) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "reportRequestDataError", "(JLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, arg, arg1, arg2) : 0;
}
