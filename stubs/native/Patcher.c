/*
 * Stand-in for libPatcher, the native part of com.uc108.mobile.gamecenter.patch.PatchUtil (binary
 * patching of an APK). No patcher is available here: nativeApplyPatch writes nothing and returns
 * the failure status PATCH_NOT_APPLIED (-1); 0 would mean the new APK was written.
 */
#include <jni.h>

#define PATCH_NOT_APPLIED (-1)

JNIEXPORT jint JNICALL Java_com_uc108_mobile_gamecenter_patch_PatchUtil_nativeApplyPatch(JNIEnv *env, jclass clazz,
        jstring oldApk, jstring newApk, jstring patch)
{
    (void) env;
    (void) clazz;
    (void) oldApk;
    (void) newApk;
    (void) patch;
    return PATCH_NOT_APPLIED;
}
