/*
 * Stand-in for libct108sdk, the native part of com.ct108.sdk.JniHelper. Nothing secret:
 *  - the signature functions (GetLoginSign, GetPaySign, GetMobileMollPaySign, GetCouponListSignKey,
 *    GetCancleOrederSignKey) and c return the lower-case hex MD5 of the UTF-8 text they sign:
 *      GetLoginSign(first, second, type) -> md5(first + second + decimal type)
 *      c(first, second)                  -> md5(first + second)
 *      the others                        -> md5(source);
 *  - b encodes text as the lower-case hex of its UTF-8 bytes and a decodes that back (each the
 *    inverse of the other; a throws IllegalArgumentException on text that isn't such hex);
 *  - GetCardPayPwd encodes the card password the same way as b; GetCardPayWay names the card's pay
 *    way from its number: all digits -> "way_wap_changtangcardall", else "way_wap_gamecardall";
 *  - GetHardId is the hex MD5 of this machine's id (/etc/machine-id, else the host name);
 *  - GetPayUrl joins the PayParamsInfo pairs as "key=value&key=value" in list order.
 * Digests are taken with java.security.MessageDigest through JNI.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static const char HEX[] = "0123456789abcdef";

/* UTF-8 bytes of s (String.getBytes("UTF-8")). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s)
{
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* new String(bytes, "UTF-8") */
static jstring utf8_string(JNIEnv *env, const unsigned char *data, jsize len)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) data);
    return (jstring) (*env)->NewObject(env, cls, ctor, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring hex_of(JNIEnv *env, jbyteArray bytes)
{
    jsize len = (*env)->GetArrayLength(env, bytes);
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    char *out = malloc((size_t) len * 2 + 1);
    jsize i;
    jstring result;
    for (i = 0; i < len; i++) {
        out[2 * i] = HEX[((unsigned char) data[i]) >> 4];
        out[2 * i + 1] = HEX[((unsigned char) data[i]) & 15];
    }
    out[2 * len] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* Hex MD5 of the UTF-8 bytes of text. */
static jstring md5_hex(JNIEnv *env, jstring text)
{
    jclass cls = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, cls, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    jobject md = (*env)->CallStaticObjectMethod(env, cls, getInstance, (*env)->NewStringUTF(env, "MD5"));
    jbyteArray sum;
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    sum = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, utf8_bytes(env, text));
    return hex_of(env, sum);
}

/* a + b (+ c when not NULL), as a Java string. */
static jstring concat(JNIEnv *env, jstring a, jstring b, jstring c)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID concatId = (*env)->GetMethodID(env, cls, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, a, concatId, b);
    if (c != NULL) {
        s = (jstring) (*env)->CallObjectMethod(env, s, concatId, c);
    }
    return s;
}

static int throw_null(JNIEnv *env, jobject o)
{
    if (o == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NullPointerException"), "null argument");
        return 1;
    }
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetLoginSign(JNIEnv *env, jclass clazz,
        jstring first, jstring second, jint type)
{
    char number[16];
    if (throw_null(env, first) || throw_null(env, second)) {
        return NULL;
    }
    snprintf(number, sizeof number, "%d", (int) type);
    return md5_hex(env, concat(env, first, second, (*env)->NewStringUTF(env, number)));
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_c(JNIEnv *env, jclass clazz, jstring first, jstring second)
{
    if (throw_null(env, first) || throw_null(env, second)) {
        return NULL;
    }
    return md5_hex(env, concat(env, first, second, NULL));
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetPaySign(JNIEnv *env, jclass clazz, jstring source)
{
    return throw_null(env, source) ? NULL : md5_hex(env, source);
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetMobileMollPaySign(JNIEnv *env, jclass clazz, jstring source)
{
    return throw_null(env, source) ? NULL : md5_hex(env, source);
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetCouponListSignKey(JNIEnv *env, jclass clazz, jstring source)
{
    return throw_null(env, source) ? NULL : md5_hex(env, source);
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetCancleOrederSignKey(JNIEnv *env, jclass clazz, jstring source)
{
    return throw_null(env, source) ? NULL : md5_hex(env, source);
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_b(JNIEnv *env, jclass clazz, jstring source)
{
    return throw_null(env, source) ? NULL : hex_of(env, utf8_bytes(env, source));
}

static int hex_value(char ch)
{
    if (ch >= '0' && ch <= '9') return ch - '0';
    if (ch >= 'a' && ch <= 'f') return ch - 'a' + 10;
    if (ch >= 'A' && ch <= 'F') return ch - 'A' + 10;
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_a(JNIEnv *env, jclass clazz, jstring source)
{
    const char *text;
    size_t len, i;
    unsigned char *out;
    jstring result = NULL;
    if (throw_null(env, source)) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, source, NULL);
    len = strlen(text);
    out = malloc(len / 2 + 1);
    for (i = 0; i + 1 < len; i += 2) {
        int hi = hex_value(text[i]), lo = hex_value(text[i + 1]);
        if (hi < 0 || lo < 0) {
            break;
        }
        out[i / 2] = (unsigned char) (hi * 16 + lo);
    }
    if (len % 2 != 0 || i < len) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                "not text encoded by b");
    } else {
        result = utf8_string(env, out, (jsize) (len / 2));
    }
    free(out);
    (*env)->ReleaseStringUTFChars(env, source, text);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetCardPayPwd(JNIEnv *env, jclass clazz, jstring source)
{
    return Java_com_ct108_sdk_JniHelper_b(env, clazz, source);
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetCardPayWay(JNIEnv *env, jclass clazz, jstring cardNumber)
{
    const char *text;
    int digits = 1;
    size_t i;
    if (throw_null(env, cardNumber)) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, cardNumber, NULL);
    for (i = 0; text[i] != 0; i++) {
        if (text[i] < '0' || text[i] > '9') {
            digits = 0;
        }
    }
    if (i == 0) {
        digits = 0;
    }
    (*env)->ReleaseStringUTFChars(env, cardNumber, text);
    return (*env)->NewStringUTF(env, digits ? "way_wap_changtangcardall" : "way_wap_gamecardall");
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetHardId(JNIEnv *env, jclass clazz)
{
    char id[256] = "";
    FILE *f = fopen("/etc/machine-id", "r");
    size_t n;
    if (f != NULL) {
        if (fgets(id, sizeof id, f) == NULL) {
            id[0] = 0;
        }
        fclose(f);
    }
    n = strlen(id);
    while (n > 0 && (id[n - 1] == '\n' || id[n - 1] == '\r')) {
        id[--n] = 0;
    }
    if (n == 0 && gethostname(id, sizeof id - 1) != 0) {
        id[0] = 0;
    }
    id[sizeof id - 1] = 0;
    return md5_hex(env, (*env)->NewStringUTF(env, id));
}

JNIEXPORT jstring JNICALL Java_com_ct108_sdk_JniHelper_GetPayUrl(JNIEnv *env, jclass clazz, jobject params)
{
    jclass listCls = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listCls, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listCls, "get", "(I)Ljava/lang/Object;");
    jclass infoCls = (*env)->FindClass(env, "com/ct108/sdk/PayParamsInfo");
    jfieldID keyId = (*env)->GetFieldID(env, infoCls, "key", "Ljava/lang/String;");
    jfieldID valueId = (*env)->GetFieldID(env, infoCls, "value", "Ljava/lang/String;");
    jclass sbCls = (*env)->FindClass(env, "java/lang/StringBuilder");
    jmethodID sbInit = (*env)->GetMethodID(env, sbCls, "<init>", "()V");
    jmethodID append = (*env)->GetMethodID(env, sbCls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jmethodID toString = (*env)->GetMethodID(env, sbCls, "toString", "()Ljava/lang/String;");
    jobject sb;
    jint i, count;
    if (throw_null(env, params)) {
        return NULL;
    }
    sb = (*env)->NewObject(env, sbCls, sbInit);
    count = (*env)->CallIntMethod(env, params, size);
    for (i = 0; i < count; i++) {
        jobject info = (*env)->CallObjectMethod(env, params, get, i);
        if (i > 0) {
            (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "&"));
        }
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectField(env, info, keyId));
        (*env)->CallObjectMethod(env, sb, append, (*env)->NewStringUTF(env, "="));
        (*env)->CallObjectMethod(env, sb, append, (*env)->GetObjectField(env, info, valueId));
        (*env)->DeleteLocalRef(env, info);
    }
    return (jstring) (*env)->CallObjectMethod(env, sb, toString);
}
