/*
 * Stand-in for libio-canary, the native part of Matrix's IO canary
 * (com.tencent.matrix.iocanary.core.IOCanaryJniBridge), whose Android build can't load on this
 * host. It keeps which detectors are on and their thresholds as the bridge sets them; it can't
 * hook the process's file calls here, so doHook reports that no hook was installed and no IO
 * issue is ever published.
 */
#include <jni.h>

#define DETECTOR_COUNT 3

static jboolean enabled[DETECTOR_COUNT];
static jlong thresholds[DETECTOR_COUNT];

JNIEXPORT void JNICALL Java_com_tencent_matrix_iocanary_core_IOCanaryJniBridge_enableDetector(JNIEnv *env, jclass clazz,
        jint detector)
{
    (void) env;
    (void) clazz;
    if (detector >= 0 && detector < DETECTOR_COUNT) {
        enabled[detector] = JNI_TRUE;
    }
}

JNIEXPORT void JNICALL Java_com_tencent_matrix_iocanary_core_IOCanaryJniBridge_setConfig(JNIEnv *env, jclass clazz,
        jint key, jlong value)
{
    (void) env;
    (void) clazz;
    if (key >= 0 && key < DETECTOR_COUNT) {
        thresholds[key] = value;
    }
}

JNIEXPORT jboolean JNICALL Java_com_tencent_matrix_iocanary_core_IOCanaryJniBridge_doHook(JNIEnv *env, jclass clazz)
{
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}
