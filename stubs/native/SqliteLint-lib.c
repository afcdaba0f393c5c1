/*
 * Stand-in for libSqliteLint-lib, the native part of Matrix's SQLiteLint, whose Android build
 * can't load on this host. The library is loaded when SQLiteLint's class initialises, which sets
 * the native log level; the app registers the SQLiteLint plugin without starting it, so no other
 * native call is made. The level is kept; this stand-in writes no log.
 */
#include <jni.h>

static jint log_level;

JNIEXPORT void JNICALL Java_com_tencent_sqlitelint_util_SLog_nativeSetLogger(JNIEnv *env, jclass clazz, jint level)
{
    (void) env;
    (void) clazz;
    log_level = level;
}
