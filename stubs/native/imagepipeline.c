/*
 * Stand-in for libimagepipeline, the native part of Fresco's image pipeline that SoLoader loads
 * for com.facebook.imagepipeline.memory.NativeMemoryChunk (the memory that holds an encoded image
 * while it is fetched and decoded). Memory is memory here: a chunk is malloc'ed, freed, copied to
 * and from Java byte arrays and between chunks, and read a byte at a time. Decoding itself is the
 * platform's (BitmapFactory), so no other function of the library is needed.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass clazz,
        jint size)
{
    (void) clazz;
    void *memory = malloc((size_t) size);
    if (memory == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "could not allocate a memory chunk");
    }
    return (jlong) (intptr_t) memory;
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass clazz,
        jlong address)
{
    (void) env;
    (void) clazz;
    free((void *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(JNIEnv *env, jclass clazz,
        jlong address, jbyteArray array, jint offset, jint count)
{
    (void) clazz;
    (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(JNIEnv *env, jclass clazz,
        jlong address, jbyteArray array, jint offset, jint count)
{
    (void) clazz;
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(JNIEnv *env, jclass clazz,
        jlong destination, jlong source, jint count)
{
    (void) env;
    (void) clazz;
    memmove((void *) (intptr_t) destination, (const void *) (intptr_t) source, (size_t) count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass clazz,
        jlong address)
{
    (void) env;
    (void) clazz;
    return *(const jbyte *) (intptr_t) address;
}
