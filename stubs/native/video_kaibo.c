/* Stand-in for the native library libvideo_kaibo.so (cn.evvidor.kaibo.jni.JNIInterface). Each JNI function
 * hands its call, with the same arguments, to the static method of the same name in the Java stand-in
 * stubs.natives.VideoKaibo (stubs/java), which does the work and answers through JNIInterface.callback /
 * messageCallback as the real library does. Built by stubs/native/build.sh. */
#include <jni.h>

static jclass standin(JNIEnv *env) {
    return (*env)->FindClass(env, "stubs/natives/VideoKaibo");
}

JNIEXPORT jlong JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_InitJNI(JNIEnv *env, jobject self, jlong handle, jstring config, jint mode) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "InitJNI", "(JLjava/lang/String;I)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, handle, config, mode) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestLocalDataList(JNIEnv *env, jobject self, jlong handle, jint type, jstring table, jstring key, jint offset, jint limit, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestLocalDataList", "(JILjava/lang/String;Ljava/lang/String;IILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, table, key, offset, limit, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestLocalDataById(JNIEnv *env, jobject self, jlong handle, jint type, jstring table, jstring key, jstring id, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestLocalDataById", "(JILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, table, key, id, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_AddLocalData(JNIEnv *env, jobject self, jlong handle, jint type, jstring table, jstring key, jstring value, jint expire, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "AddLocalData", "(JILjava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, table, key, value, expire, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_DeleteLocalData(JNIEnv *env, jobject self, jlong handle, jint type, jint mode, jstring table, jstring key, jstring id, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "DeleteLocalData", "(JIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, mode, table, key, id, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_CountLocalDataById(JNIEnv *env, jobject self, jlong handle, jstring table, jstring key, jstring id) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "CountLocalDataById", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, table, key, id) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_UserLoginSet(JNIEnv *env, jobject self, jlong handle, jlong userId, jstring token, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "UserLoginSet", "(JJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, userId, token, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_UserLogout(JNIEnv *env, jobject self, jlong handle) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "UserLogout", "(J)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_logReport(JNIEnv *env, jobject self, jlong handle, jint type, jstring content, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "logReport", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, content, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_logPageJumpSave(JNIEnv *env, jobject self, jlong handle, jint type, jstring content, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "logPageJumpSave", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, content, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_clientSendChatroomIn(JNIEnv *env, jobject self, jlong handle, jlong roomId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "clientSendChatroomIn", "(JJ)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, roomId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_clientSendChatroomOut(JNIEnv *env, jobject self, jlong handle, jlong roomId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "clientSendChatroomOut", "(JJ)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, roomId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_msgClientHttpSync(JNIEnv *env, jobject self, jlong handle, jlong roomId, jlong startId, jlong endId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "msgClientHttpSync", "(JJJJ)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, roomId, startId, endId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_ClientHttpSyncMeetingMsg(JNIEnv *env, jobject self, jlong handle, jlong meetingId, jint type, jint count) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "ClientHttpSyncMeetingMsg", "(JJII)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, meetingId, type, count) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_P2PImSendmsg(JNIEnv *env, jobject self, jlong handle, jstring toUser, jstring message, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "P2PImSendmsg", "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, toUser, message, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_GetLoginToken(JNIEnv *env, jobject self, jlong handle, jint type, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "GetLoginToken", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, params, requestId) : 0;
}

JNIEXPORT jlong JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_close(JNIEnv *env, jobject self, jlong handle) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "close", "(J)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, handle) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_getArea(JNIEnv *env, jobject self, jlong handle, jint type, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getArea", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_getDeviationTime(JNIEnv *env, jobject self, jlong handle) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getDeviationTime", "(J)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle) : 0;
}

JNIEXPORT jlong JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_getServeTime(JNIEnv *env, jobject self, jlong handle) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "getServeTime", "(J)J") : NULL;
    return m ? (*env)->CallStaticLongMethod(env, c, m, handle) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_blurBitmap(JNIEnv *env, jobject self, jobject bitmap, jint radius) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "blurBitmap", "(Ljava/lang/Object;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, bitmap, radius) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_blurBitmapClip(JNIEnv *env, jobject self, jobject bitmap, jint blurBitmap, jint blurBitmapShift) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "blurBitmapClip", "(Ljava/lang/Object;II)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, bitmap, blurBitmap, blurBitmapShift) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_blurPixels(JNIEnv *env, jobject self, jintArray pix, jint w, jint h, jint radius) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "blurPixels", "([IIII)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, pix, w, h, radius) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentStatList(JNIEnv *env, jobject self, jlong handle, jint type, jint page, jint pageSize, jint status, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentStatList", "(JIIIILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, page, pageSize, status, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentAdd(JNIEnv *env, jobject self, jlong handle, jint type, jstring params, jint liveType, jstring extra, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentAdd", "(JILjava/lang/String;ILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, params, liveType, extra, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentConditionList(JNIEnv *env, jobject self, jlong handle, jint type, jint page, jint pageSize, jint status, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentConditionList", "(JIIIILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, page, pageSize, status, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentList(JNIEnv *env, jobject self, jlong handle, jint type, jint page, jint pageSize, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentList", "(JIIILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, page, pageSize, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointLivestatList(JNIEnv *env, jobject self, jlong handle, jint type, jint page, jint pageSize, jint status, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointLivestatList", "(JIIIILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, page, pageSize, status, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentGet(JNIEnv *env, jobject self, jlong handle, jint type, jlong appointmentId, jlong liveId, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentGet", "(JIJJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, appointmentId, liveId, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaLiveAppointmentDel(JNIEnv *env, jobject self, jlong handle, jint type, jint mode, jlong appointmentId, jlong liveId, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaLiveAppointmentDel", "(JIIJJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, mode, appointmentId, liveId, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_GetGoodsToken(JNIEnv *env, jobject self, jlong handle, jint type, jlong goodsId, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "GetGoodsToken", "(JIJLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, goodsId, params, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_SetConfDecode(JNIEnv *env, jobject self, jlong handle, jstring config, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "SetConfDecode", "(JLjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, config, requestId) : 0;
}

JNIEXPORT jint JNICALL Java_cn_evvidor_kaibo_jni_JNIInterface_RequestComcaCleanCache(JNIEnv *env, jobject self, jlong handle, jint type, jstring params, jint requestId) {
    jclass c = standin(env);
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "RequestComcaCleanCache", "(JILjava/lang/String;I)I") : NULL;
    return m ? (*env)->CallStaticIntMethod(env, c, m, handle, type, params, requestId) : 0;
}
