/*
 * Stand-in for libcocos2dlua, the game engine library that org.cocos2dx.lib.Cocos2dxActivity
 * loads for com.uc108.mobile.runtime.AppActivity (PlatformActivity asks Tinker first, which has
 * no patched copy). It holds the engine's JNI functions of AppActivity, com.uc108.mobileccsdk.
 * CCSDKHelper, com.uc108.mobile.library.mcagent.BusinessUtils and DeviceUtils, and the plugin-x
 * wrappers in org.cocos2dx.plugin. No game script runs here:
 *  - the game is 2D, not a debug build and portrait (nativeIs3DGame, nativeIsDebug,
 *    nativeIsLandScape are false);
 *  - the launch parameters given to initLaunchParams are kept; the game's code (nativeGetAppCode)
 *    is the last folder of their LaunchPath; the rest of the game's own settings is unknown here:
 *    no version (""), game id 0, no Umeng key or channel (""), client channel "0", not an Umeng
 *    game, no tcy log SDK;
 *  - every notice meant for the game script (platform/mlink notices, device changes, plugin
 *    results, Lua strings to run) is kept as the last one of its kind;
 *  - nativeGetCrashExtraInfo returns all that is kept (launch parameters and last notices) as a
 *    Hashtable; nativeRuntimeEnd marks the runtime ended, nativeReleaseAppDelegate drops it all;
 *  - the CC SDK has no open-platform connection: nativeLoop only counts its passes and
 *    nativeStartGame gives no CUID ("").
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *key;
    char *value;
} Entry;

/*
 * What the engine keeps. A device loads the engine once in a process; the tests load it in one
 * process from more than one file (the hall's download, which each test's app saves anew, and
 * the stand-alone build's library), and the JVM binds each native method to whichever copy it
 * finds, so every copy keeps the state of the first copy loaded (its address in a system property).
 */
typedef struct {
    pthread_mutex_t lock;
    Entry *entries;
    int entryCount;
    char *launchPath;
    long loopPasses;
    jobject ccsdkContext, ccsdkAssets;
} State;

static State *state;
#define lock (state->lock)
#define entries (state->entries)
#define entryCount (state->entryCount)
#define launchPath (state->launchPath)
#define loopPasses (state->loopPasses)
#define ccsdkContext (state->ccsdkContext)
#define ccsdkAssets (state->ccsdkAssets)

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    jclass system;
    jstring key, first;
    char address[32];
    (void) reserved;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    system = (*env)->FindClass(env, "java/lang/System");
    key = (*env)->NewStringUTF(env, "cocos2dlua.state");
    first = (jstring) (*env)->CallStaticObjectMethod(env, system, (*env)->GetStaticMethodID(env, system,
            "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key);
    if (first != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, first, NULL);
        state = (State *) (intptr_t) strtoull(chars, NULL, 16);
        (*env)->ReleaseStringUTFChars(env, first, chars);
    } else {
        state = calloc(1, sizeof(State));
        pthread_mutex_init(&lock, NULL);
        snprintf(address, sizeof address, "%llx", (unsigned long long) (intptr_t) state);
        (*env)->CallStaticObjectMethod(env, system, (*env)->GetStaticMethodID(env, system,
                "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"), key,
                (*env)->NewStringUTF(env, address));
    }
    return JNI_VERSION_1_6;
}

static char *dup_str(const char *s)
{
    char *d = malloc(strlen(s) + 1);
    strcpy(d, s);
    return d;
}

static void put(const char *key, const char *value)
{
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < entryCount; i++) {
        if (strcmp(entries[i].key, key) == 0) {
            free(entries[i].value);
            entries[i].value = dup_str(value);
            pthread_mutex_unlock(&lock);
            return;
        }
    }
    entries = realloc(entries, sizeof(Entry) * (size_t) (entryCount + 1));
    entries[entryCount].key = dup_str(key);
    entries[entryCount].value = dup_str(value);
    entryCount++;
    pthread_mutex_unlock(&lock);
}

/* String.valueOf(o) as a new C string (modified UTF-8). */
static char *text_of(JNIEnv *env, jobject o)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jstring s = (jstring) (*env)->CallStaticObjectMethod(env, cls,
            (*env)->GetStaticMethodID(env, cls, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), o);
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = dup_str(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Keeps a notice: key -> the texts of its arguments joined by ", ". */
static void put_texts(const char *key, char **texts, int n)
{
    size_t len = 1;
    int i;
    char *value;
    for (i = 0; i < n; i++) {
        len += strlen(texts[i]) + 2;
    }
    value = malloc(len);
    value[0] = 0;
    for (i = 0; i < n; i++) {
        if (i > 0) {
            strcat(value, ", ");
        }
        strcat(value, texts[i]);
        free(texts[i]);
    }
    put(key, value);
    free(value);
}

static char *int_text(long long v)
{
    char buf[32];
    snprintf(buf, sizeof buf, "%lld", v);
    return dup_str(buf);
}

static char *float_text(double v)
{
    char buf[64];
    snprintf(buf, sizeof buf, "%g", v);
    return dup_str(buf);
}

static void store_launch_params(JNIEnv *env, const char *key, jstring params)
{
    char *text = text_of(env, params);
    put(key, text);
    free(text);
}

/* --- AppActivity --- */

JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_initLaunchParams(JNIEnv *env, jobject thiz, jstring params)
{
    jclass cls = (*env)->FindClass(env, "org/json/JSONObject");
    jobject json;
    (void) thiz;
    store_launch_params(env, "LaunchParams", params);
    json = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V"), params);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    {
        jstring path = (jstring) (*env)->CallObjectMethod(env, json,
                (*env)->GetMethodID(env, cls, "optString", "(Ljava/lang/String;)Ljava/lang/String;"),
                (*env)->NewStringUTF(env, "LaunchPath"));
        char *text = text_of(env, path);
        pthread_mutex_lock(&lock);
        free(launchPath);
        launchPath = text;
        pthread_mutex_unlock(&lock);
    }
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIs3DGame(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsDebug(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeIsLandScape(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeLuaExcuteString(JNIEnv *env, jclass clazz, jstring script)
{
    char *texts[1];
    (void) clazz;
    texts[0] = text_of(env, script);
    put_texts("LuaExcuteString", texts, 1);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeReleaseAppDelegate(JNIEnv *env, jclass clazz)
{
    int i;
    (void) env;
    (void) clazz;
    pthread_mutex_lock(&lock);
    for (i = 0; i < entryCount; i++) {
        free(entries[i].key);
        free(entries[i].value);
    }
    free(entries);
    entries = NULL;
    entryCount = 0;
    free(launchPath);
    launchPath = NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeRuntimeEnd(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    put("RuntimeState", "ended");
}

JNIEXPORT jobject JNICALL Java_com_uc108_mobile_runtime_AppActivity_nativeGetCrashExtraInfo(JNIEnv *env, jclass clazz)
{
    jclass cls = (*env)->FindClass(env, "java/util/Hashtable");
    jobject table = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jmethodID putId = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    int i;
    (void) clazz;
    pthread_mutex_lock(&lock);
    for (i = 0; i < entryCount; i++) {
        jstring k = (*env)->NewStringUTF(env, entries[i].key);
        jstring v = (*env)->NewStringUTF(env, entries[i].value);
        (*env)->CallObjectMethod(env, table, putId, k, v);
        (*env)->DeleteLocalRef(env, k);
        (*env)->DeleteLocalRef(env, v);
    }
    pthread_mutex_unlock(&lock);
    return table;
}

/* --- CCSDKHelper --- */

JNIEXPORT void JNICALL Java_com_uc108_mobileccsdk_CCSDKHelper_initLaunchParams(JNIEnv *env, jclass clazz, jstring data)
{
    (void) clazz;
    store_launch_params(env, "CCSDKLaunchParams", data);
}

JNIEXPORT void JNICALL Java_com_uc108_mobileccsdk_CCSDKHelper_nativeLoop(JNIEnv *env, jclass clazz)
{
    char buf[32];
    (void) env;
    (void) clazz;
    pthread_mutex_lock(&lock);
    loopPasses++;
    snprintf(buf, sizeof buf, "%ld", loopPasses);
    pthread_mutex_unlock(&lock);
    put("CCSDKLoopPasses", buf);
}

JNIEXPORT void JNICALL Java_com_uc108_mobileccsdk_CCSDKHelper_nativeSetContext(JNIEnv *env, jclass clazz,
        jobject context, jobject assetManager)
{
    (void) clazz;
    pthread_mutex_lock(&lock);
    if (ccsdkContext != NULL) {
        (*env)->DeleteGlobalRef(env, ccsdkContext);
    }
    if (ccsdkAssets != NULL) {
        (*env)->DeleteGlobalRef(env, ccsdkAssets);
    }
    ccsdkContext = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
    ccsdkAssets = assetManager == NULL ? NULL : (*env)->NewGlobalRef(env, assetManager);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobileccsdk_CCSDKHelper_nativeStartGame(JNIEnv *env, jclass clazz, jstring data)
{
    char *texts[1];
    (void) clazz;
    texts[0] = text_of(env, data);
    put_texts("CCSDKStartGame", texts, 1);
    return (*env)->NewStringUTF(env, "");
}

/* --- BusinessUtils --- */

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetAppCode(JNIEnv *env, jclass clazz)
{
    char *path, *end, *start;
    jstring code;
    (void) clazz;
    pthread_mutex_lock(&lock);
    path = dup_str(launchPath == NULL ? "" : launchPath);
    pthread_mutex_unlock(&lock);
    end = path + strlen(path);
    while (end > path && end[-1] == '/') {
        end--;
    }
    *end = 0;
    start = strrchr(path, '/');
    code = (*env)->NewStringUTF(env, start == NULL ? path : start + 1);
    free(path);
    return code;
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetAppVersion(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetGameID(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetUmengAppKey(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetUmengChannelID(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeGetClientChannelID(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsUmengGame(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsSupportTcyLogSDK(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeIsTcyLogSDKSupportGPS(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeOnPlatformNotify(JNIEnv *env, jclass clazz,
        jint code, jstring msg, jstring extra)
{
    char *texts[3];
    (void) clazz;
    texts[0] = int_text(code);
    texts[1] = text_of(env, msg);
    texts[2] = text_of(env, extra);
    put_texts("PlatformNotify", texts, 3);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_BusinessUtils_nativeOnMLinkNotify(JNIEnv *env, jclass clazz,
        jint code, jstring msg, jstring extra)
{
    char *texts[3];
    (void) clazz;
    texts[0] = int_text(code);
    texts[1] = text_of(env, msg);
    texts[2] = text_of(env, extra);
    put_texts("MLinkNotify", texts, 3);
}

/* --- DeviceUtils --- */

static char *int_field(JNIEnv *env, jobject o, const char *name)
{
    if (o == NULL) {
        return dup_str("null");
    }
    return int_text((*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I")));
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_DeviceUtils_nativeOnPingResult(JNIEnv *env, jclass clazz,
        jint handler, jstring ip, jfloat delay, jfloat packetloss, jstring msg)
{
    char *texts[5];
    (void) clazz;
    texts[0] = int_text(handler);
    texts[1] = text_of(env, ip);
    texts[2] = float_text(delay);
    texts[3] = float_text(packetloss);
    texts[4] = text_of(env, msg);
    put_texts("PingResult", texts, 5);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_DeviceUtils_nativeOnGameBatteryInfoChanged(JNIEnv *env, jclass clazz,
        jobject info)
{
    char *texts[2];
    (void) clazz;
    texts[0] = int_field(env, info, "batteryState");
    texts[1] = int_field(env, info, "batteryLevel");
    put_texts("BatteryInfo", texts, 2);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_DeviceUtils_nativeOnGameWifiInfoChanged(JNIEnv *env, jclass clazz,
        jobject info)
{
    char *texts[2];
    (void) clazz;
    texts[0] = int_field(env, info, "wifiState");
    texts[1] = int_field(env, info, "wifiLevel");
    put_texts("WifiInfo", texts, 2);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_DeviceUtils_nativeOnGameNetworkInfoChanged(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    put("NetworkInfoChanged", "yes");
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_library_mcagent_DeviceUtils_nativeOnGameOrientationChanged(JNIEnv *env, jclass clazz,
        jint orientation)
{
    char *texts[1];
    (void) env;
    (void) clazz;
    texts[0] = int_text(orientation);
    put_texts("Orientation", texts, 1);
}

/* --- org.cocos2dx.plugin --- */

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_PluginWrapper_valueCallback(JNIEnv *env, jclass clazz, jobject value,
        jlong callbackId)
{
    char *texts[2];
    (void) clazz;
    texts[0] = int_text(callbackId);
    texts[1] = text_of(env, value);
    put_texts("ValueCallback", texts, 2);
}

/* classPath, int, String: the plugin results of GgWrapper, PushWrapper and TcyFriendWrapper */
static void put_result(JNIEnv *env, const char *key, jstring classPath, jint ret, jstring msg)
{
    char *texts[3];
    texts[0] = text_of(env, classPath);
    texts[1] = int_text(ret);
    texts[2] = text_of(env, msg);
    put_texts(key, texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_GgWrapper_nativeOnGgResult(JNIEnv *env, jclass clazz, jstring classPath,
        jint ret, jstring msg)
{
    (void) clazz;
    put_result(env, "GgResult", classPath, ret, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_GgWrapper_nativeOnPlayerGetPoints(JNIEnv *env, jclass clazz, jstring classPath,
        jint pointsLeft)
{
    char *texts[2];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = int_text(pointsLeft);
    put_texts("PlayerGetPoints", texts, 2);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_GgWrapper_nativeOnGgSdkResult(JNIEnv *env, jclass clazz, jstring classPath,
        jint ret, jstring msg)
{
    (void) clazz;
    put_result(env, "GgSdkResult", classPath, ret, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_PushWrapper_nativeOnActionResult(JNIEnv *env, jclass clazz, jstring classPath,
        jint ret, jstring msg)
{
    (void) clazz;
    put_result(env, "PushActionResult", classPath, ret, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_ImageLoaderWrapper_nativeOnImageLoaderLoadOnlineResult(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jint state, jstring imagePath)
{
    char *texts[4];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = int_text(state);
    texts[3] = text_of(env, imagePath);
    put_texts("ImageLoaderLoadOnlineResult", texts, 4);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_InstantVoiceWrapper_nativeOnRoomNotification(JNIEnv *env, jclass clazz,
        jstring classPath, jint index, jstring event, jobject resultData)
{
    char *texts[4];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = int_text(index);
    texts[2] = text_of(env, event);
    texts[3] = text_of(env, resultData);
    put_texts("RoomNotification", texts, 4);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnTcyFriendResult(JNIEnv *env, jclass clazz,
        jstring classPath, jint ret, jstring msg)
{
    (void) clazz;
    put_result(env, "TcyFriendResult", classPath, ret, msg);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnFriendActionResult(JNIEnv *env, jclass clazz,
        jint handler, jboolean success, jstring msg)
{
    char *texts[3];
    (void) clazz;
    texts[0] = int_text(handler);
    texts[1] = dup_str(success ? "true" : "false");
    texts[2] = text_of(env, msg);
    put_texts("FriendActionResult", texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnSearchFriend(JNIEnv *env, jclass clazz,
        jint handler, jboolean success, jstring msg, jobject data)
{
    char *texts[4];
    (void) clazz;
    texts[0] = int_text(handler);
    texts[1] = dup_str(success ? "true" : "false");
    texts[2] = text_of(env, msg);
    texts[3] = text_of(env, data);
    put_texts("SearchFriend", texts, 4);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnFileListener(JNIEnv *env, jclass clazz,
        jint handler, jstring event, jobject data)
{
    char *texts[3];
    (void) clazz;
    texts[0] = int_text(handler);
    texts[1] = text_of(env, event);
    texts[2] = text_of(env, data);
    put_texts("FileListener", texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnVoicePlay(JNIEnv *env, jclass clazz,
        jstring className, jstring filePath, jstring event)
{
    char *texts[3];
    (void) clazz;
    texts[0] = text_of(env, className);
    texts[1] = text_of(env, filePath);
    texts[2] = text_of(env, event);
    put_texts("VoicePlay", texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnGetSelfPortraitResult(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jint code, jstring msg, jint notify, jobject portrait)
{
    char *texts[6];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = int_text(code);
    texts[3] = text_of(env, msg);
    texts[4] = int_text(notify);
    texts[5] = text_of(env, portrait);
    put_texts("GetSelfPortraitResult", texts, 6);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeOnGetPortraitByIDsResult(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jint code, jstring msg, jint notify, jintArray userids, jobject portraits)
{
    char *texts[6];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = int_text(code);
    texts[3] = text_of(env, msg);
    texts[4] = int_text(notify);
    texts[5] = int_text(userids == NULL ? 0 : (*env)->GetArrayLength(env, userids));
    put_texts("GetPortraitByIDsResult", texts, 6);
    (void) portraits;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeSdkInviteFriend(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jint mobile)
{
    char *texts[3];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = int_text(mobile);
    put_texts("SdkInviteFriend", texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeSdkAgreeToBeInvited(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jobject playerInfo)
{
    char *texts[3];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = text_of(env, playerInfo);
    put_texts("SdkAgreeToBeInvited", texts, 3);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_plugin_TcyFriendWrapper_nativeSdkReceiveInvitation(JNIEnv *env, jclass clazz,
        jstring classPath, jstring session, jobject playerInfo)
{
    char *texts[3];
    (void) clazz;
    texts[0] = text_of(env, classPath);
    texts[1] = text_of(env, session);
    texts[2] = text_of(env, playerInfo);
    put_texts("SdkReceiveInvitation", texts, 3);
}
