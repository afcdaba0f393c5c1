/*
 * Stand-in for libimnetmsdk, the IM network library behind com.beldaro.chat.CtNativeImManager: an
 * IM peer inside this process. It keeps every message sent through it in memory, per recipient,
 * for as long as the process lives, and answers through the Java object that called loadIMNET:
 *   OnResponse(int seq, int type, int err, byte[] json)   OnNotify(int type, byte[] json)
 * from its own thread, a short moment (ANSWER_DELAY_MS) after the request, as a network peer
 * answers after the caller has registered the request's sequence number.
 *  - loadIMNET keeps the callback object and starts the answering thread; unloadIMNET stops it.
 *  - signIn({"id":..,"hk":token,...}) signs that user in: answer type 1, err 0; err 1004 (token
 *    not valid) for an empty token, 4001 when that user is signed in already. signOut signs out.
 *    At sign-in the peer takes the messages the hall's servers left for the user (the backend
 *    stand-in's, when it runs in this process: BackendServer's handle in the system properties,
 *    "imMessages") and keeps them as unread messages, as if sent while the user was away.
 *  - sendMessage(json with "sd" session, "fd" sender, "td" recipient) stores the message with the
 *    session's next sequence "sq", the server time "tm" (seconds) and an id "hd"; answer type 21
 *    with {"tm":..,"sq":..}. A message to the signed-in user is also pushed at once (OnNotify 1).
 *  - getNoReadSession answers type 31 {"array":[{"sd":..,"count":..}]}: the sessions holding
 *    messages to the signed-in user not acknowledged yet; getSessionMsg(sd) answers type 41
 *    {"array":[message...]} with those messages, newest first.
 *  - messageAcknowledged({"sd":..,"maxseq":..}) marks the signed-in user's messages of that
 *    session up to maxseq as read; answer type 11.
 * Requests return their sequence number (> 0), or 0 when not sent; getLastError then tells why:
 * 1 not loaded, 2 not signed in, 3 request not understood.
 * JSON is read and written with org.json through JNI.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <time.h>

#define ANSWER_DELAY_MS 20

#define IM_NEW_MSG 1
#define IM_LOGIN 1
#define IM_MSGACK 11
#define IM_SENDMSG 21
#define IM_GETNOREADSESSION 31
#define IM_GETSESSIONMSG 41

#define ERR_TOKEN 1004
#define ERR_USER_REPEAT 4001

#define LAST_NOT_LOADED 1
#define LAST_NOT_SIGNED_IN 2
#define LAST_BAD_REQUEST 3

typedef struct Event {
    int notify;
    int seq;
    int type;
    int err;
    char *data;
    long long due;
    struct Event *next;
} Event;

typedef struct Message {
    char *recipient;
    char *session;
    int sq;
    int read;
    char *json;
    struct Message *next;
} Message;

static JavaVM *jvm;
static jobject callback;
static jmethodID onResponse, onNotify;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t answerThread;
static int running;
static Event *queueHead, *queueTail;
static Message *messages, *messagesTail;
static char *currentUser;
static int nextSeq = 1;
static int lastError;

static long long now_ms(void)
{
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static char *dup_str(const char *s)
{
    char *d = malloc(strlen(s) + 1);
    strcpy(d, s);
    return d;
}

/* Growing text buffer. */
typedef struct {
    char *s;
    size_t len, cap;
} Buf;

static void buf_add(Buf *b, const char *s)
{
    size_t n = strlen(s);
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->len, s, n + 1);
    b->len += n;
}

/* Appends s as a JSON string literal. */
static void buf_add_quoted(Buf *b, const char *s)
{
    char one[8];
    buf_add(b, "\"");
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') {
            one[0] = '\\';
            one[1] = (char) c;
            one[2] = 0;
        } else if (c < 0x20) {
            snprintf(one, sizeof one, "\\u%04x", c);
        } else {
            one[0] = (char) c;
            one[1] = 0;
        }
        buf_add(b, one);
    }
    buf_add(b, "\"");
}

/* Queues an answer; called with lock held. data is taken over. */
static void enqueue(int notify, int seq, int type, int err, char *data)
{
    Event *e = calloc(1, sizeof(Event));
    e->notify = notify;
    e->seq = seq;
    e->type = type;
    e->err = err;
    e->data = data;
    e->due = now_ms() + ANSWER_DELAY_MS;
    if (queueTail) {
        queueTail->next = e;
    } else {
        queueHead = e;
    }
    queueTail = e;
    pthread_cond_signal(&wake);
}

static void *answer_loop(void *unused)
{
    JNIEnv *env;
    (void) unused;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    pthread_mutex_lock(&lock);
    while (running) {
        Event *e = queueHead;
        long long wait;
        if (e == NULL) {
            pthread_cond_wait(&wake, &lock);
            continue;
        }
        wait = e->due - now_ms();
        if (wait > 0) {
            struct timespec until;
            long long due = e->due;
            until.tv_sec = (time_t) (due / 1000);
            until.tv_nsec = (long) (due % 1000) * 1000000L;
            pthread_cond_timedwait(&wake, &lock, &until);
            continue;
        }
        queueHead = e->next;
        if (queueHead == NULL) {
            queueTail = NULL;
        }
        {
            jobject target = (*env)->NewLocalRef(env, callback);
            jsize len = (jsize) strlen(e->data);
            jbyteArray bytes;
            pthread_mutex_unlock(&lock);
            bytes = (*env)->NewByteArray(env, len);
            (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) e->data);
            if (e->notify) {
                (*env)->CallVoidMethod(env, target, onNotify, (jint) e->type, bytes);
            } else {
                (*env)->CallVoidMethod(env, target, onResponse, (jint) e->seq, (jint) e->type, (jint) e->err, bytes);
            }
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, bytes);
            (*env)->DeleteLocalRef(env, target);
            free(e->data);
            free(e);
            pthread_mutex_lock(&lock);
        }
    }
    pthread_mutex_unlock(&lock);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* --- org.json through JNI --- */

static jobject json_parse(JNIEnv *env, jstring text)
{
    jclass cls = (*env)->FindClass(env, "org/json/JSONObject");
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V"), text);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return obj;
}

/* obj.optString(key) as a new C string (modified UTF-8). */
static char *json_string(JNIEnv *env, jobject obj, const char *key)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jstring value = (jstring) (*env)->CallObjectMethod(env, obj,
            (*env)->GetMethodID(env, cls, "optString", "(Ljava/lang/String;)Ljava/lang/String;"),
            (*env)->NewStringUTF(env, key));
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = dup_str(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

static void json_put_int(JNIEnv *env, jobject obj, const char *key, jint value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;"),
            (*env)->NewStringUTF(env, key), value);
}

static void json_put_long(JNIEnv *env, jobject obj, const char *key, jlong value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/String;J)Lorg/json/JSONObject;"),
            (*env)->NewStringUTF(env, key), value);
}

static void json_put_string(JNIEnv *env, jobject obj, const char *key, const char *value)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->CallObjectMethod(env, obj,
            (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;"),
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, value));
}

/* UTF-8 text of a Java string (getBytes("UTF-8")). */
static char *utf8_of(JNIEnv *env, jstring s)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s,
            (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B"), (*env)->NewStringUTF(env, "UTF-8"));
    jsize len = (*env)->GetArrayLength(env, bytes);
    char *out = malloc((size_t) len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) out);
    out[len] = 0;
    return out;
}

static char *json_text(JNIEnv *env, jobject obj)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jstring text = (jstring) (*env)->CallObjectMethod(env, obj,
            (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;"));
    return utf8_of(env, text);
}

static jstring string_of_bytes(JNIEnv *env, jbyteArray data)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    return (jstring) (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V"),
            data, (*env)->NewStringUTF(env, "UTF-8"));
}

/* --- the peer --- */

/* Sequence number for a request that can be sent, or 0 (lastError set); called with lock held. */
static int start_request(int needSignIn)
{
    if (callback == NULL) {
        lastError = LAST_NOT_LOADED;
        return 0;
    }
    if (needSignIn && currentUser == NULL) {
        lastError = LAST_NOT_SIGNED_IN;
        return 0;
    }
    lastError = 0;
    return nextSeq++;
}

/*
 * Keeps a message (its session "sd" and recipient "td" given, both taken over) with the session's
 * next sequence "sq", the server time tm (seconds) as "tm" and an id "hd"; called with lock held.
 */
static Message *keep(JNIEnv *env, jobject msg, char *session, char *recipient, long long tm)
{
    Message *m;
    int sq = 1;
    char *hd;
    for (m = messages; m != NULL; m = m->next) {
        if (strcmp(m->session, session) == 0 && m->sq >= sq) {
            sq = m->sq + 1;
        }
    }
    hd = malloc(strlen(session) + 16);
    sprintf(hd, "%s_%d", session, sq);
    json_put_int(env, msg, "sq", sq);
    json_put_long(env, msg, "tm", tm);
    json_put_string(env, msg, "hd", hd);
    free(hd);
    m = calloc(1, sizeof(Message));
    m->recipient = recipient;
    m->session = session;
    m->sq = sq;
    m->json = json_text(env, msg);
    if (messagesTail) {
        messagesTail->next = m;
    } else {
        messages = m;
    }
    messagesTail = m;
    return m;
}

/*
 * The messages the backend stand-in left for the user (a JSON array of messages as sent, from
 * its handle's "imMessages"), or NULL when it does not run in this process.
 */
static jobject waiting_messages(JNIEnv *env, const char *user)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject props = (*env)->CallStaticObjectMethod(env, sys,
            (*env)->GetStaticMethodID(env, sys, "getProperties", "()Ljava/util/Properties;"));
    jobject handle = (*env)->CallObjectMethod(env, props,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, props), "get", "(Ljava/lang/Object;)Ljava/lang/Object;"),
            (*env)->NewStringUTF(env, "com.uc108.backend.BackendServer.handle"));
    jclass function = (*env)->FindClass(env, "java/util/function/BiFunction");
    jclass array = (*env)->FindClass(env, "org/json/JSONArray");
    jobject text, list;
    if (handle == NULL) {
        return NULL;
    }
    text = (*env)->CallObjectMethod(env, handle,
            (*env)->GetMethodID(env, function, "apply", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
            (*env)->NewStringUTF(env, "imMessages"), (*env)->NewStringUTF(env, user));
    if ((*env)->ExceptionCheck(env) || text == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    list = (*env)->NewObject(env, array, (*env)->GetMethodID(env, array, "<init>", "(Ljava/lang/String;)V"), text);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return list;
}

JNIEXPORT void JNICALL Java_com_beldaro_chat_CtNativeImManager_loadIMNET(JNIEnv *env, jobject thiz, jstring initJson)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (void) initJson;
    pthread_mutex_lock(&lock);
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
    }
    (*env)->GetJavaVM(env, &jvm);
    callback = (*env)->NewGlobalRef(env, thiz);
    onResponse = (*env)->GetMethodID(env, cls, "OnResponse", "(III[B)V");
    onNotify = (*env)->GetMethodID(env, cls, "OnNotify", "(I[B)V");
    lastError = 0;
    if (!running) {
        running = 1;
        pthread_create(&answerThread, NULL, answer_loop, NULL);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_beldaro_chat_CtNativeImManager_unloadIMNET(JNIEnv *env, jobject thiz)
{
    int wasRunning;
    (void) thiz;
    pthread_mutex_lock(&lock);
    wasRunning = running;
    running = 0;
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
    if (wasRunning) {
        pthread_join(answerThread, NULL);
    }
    pthread_mutex_lock(&lock);
    while (queueHead != NULL) {
        Event *e = queueHead;
        queueHead = e->next;
        free(e->data);
        free(e);
    }
    queueTail = NULL;
    if (callback != NULL) {
        (*env)->DeleteGlobalRef(env, callback);
        callback = NULL;
    }
    free(currentUser);
    currentUser = NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_getLastError(JNIEnv *env, jobject thiz)
{
    int e;
    (void) env;
    (void) thiz;
    pthread_mutex_lock(&lock);
    e = lastError;
    pthread_mutex_unlock(&lock);
    return e;
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_signIn(JNIEnv *env, jobject thiz, jstring userInfoJson)
{
    jobject info = userInfoJson == NULL ? NULL : json_parse(env, userInfoJson);
    jobject waiting = NULL;
    jclass array = (*env)->FindClass(env, "org/json/JSONArray");
    jmethodID length = (*env)->GetMethodID(env, array, "length", "()I");
    jmethodID item = (*env)->GetMethodID(env, array, "getJSONObject", "(I)Lorg/json/JSONObject;");
    char *id, *token;
    int seq, i, err = 0;
    Buf answer = { NULL, 0, 0 };
    (void) thiz;
    if (info != NULL) {
        id = json_string(env, info, "id");
        token = json_string(env, info, "hk");
        waiting = id[0] == 0 || token[0] == 0 ? NULL : waiting_messages(env, id);
    }
    pthread_mutex_lock(&lock);
    if (info == NULL) {
        lastError = callback == NULL ? LAST_NOT_LOADED : LAST_BAD_REQUEST;
        pthread_mutex_unlock(&lock);
        return 0;
    }
    for (i = 0; waiting != NULL && i < (*env)->CallIntMethod(env, waiting, length); i++) {
        jobject msg = (*env)->CallObjectMethod(env, waiting, item, i);
        keep(env, msg, json_string(env, msg, "sd"), json_string(env, msg, "td"), now_ms() / 1000);
    }
    seq = start_request(0);
    if (seq > 0 && id[0] == 0) {
        lastError = LAST_BAD_REQUEST;
        seq = 0;
    }
    if (seq > 0) {
        if (token[0] == 0) {
            err = ERR_TOKEN;
        } else if (currentUser != NULL && strcmp(currentUser, id) == 0) {
            err = ERR_USER_REPEAT;
        } else {
            free(currentUser);
            currentUser = dup_str(id);
        }
        buf_add(&answer, "{\"id\":");
        buf_add_quoted(&answer, id);
        buf_add(&answer, "}");
        enqueue(0, seq, IM_LOGIN, err, answer.s);
    }
    pthread_mutex_unlock(&lock);
    free(id);
    free(token);
    return seq;
}

JNIEXPORT void JNICALL Java_com_beldaro_chat_CtNativeImManager_signOut(JNIEnv *env, jobject thiz, jint state)
{
    (void) env;
    (void) thiz;
    (void) state;
    pthread_mutex_lock(&lock);
    free(currentUser);
    currentUser = NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_sendMessage(JNIEnv *env, jobject thiz, jbyteArray data)
{
    jobject msg = data == NULL ? NULL : json_parse(env, string_of_bytes(env, data));
    char *session = NULL, *recipient = NULL;
    int seq;
    long long tm = now_ms() / 1000;
    Message *m;
    Buf answer = { NULL, 0, 0 };
    (void) thiz;
    if (msg != NULL) {
        session = json_string(env, msg, "sd");
        recipient = json_string(env, msg, "td");
    }
    pthread_mutex_lock(&lock);
    seq = start_request(1);
    if (seq > 0 && (msg == NULL || session[0] == 0 || recipient[0] == 0)) {
        lastError = LAST_BAD_REQUEST;
        seq = 0;
    }
    if (seq == 0) {
        pthread_mutex_unlock(&lock);
        free(session);
        free(recipient);
        return 0;
    }
    m = keep(env, msg, session, recipient, tm);
    answer.s = malloc(64);
    sprintf(answer.s, "{\"tm\":%lld,\"sq\":%d}", tm, m->sq);
    enqueue(0, seq, IM_SENDMSG, 0, answer.s);
    if (strcmp(recipient, currentUser) == 0) {
        enqueue(1, 0, IM_NEW_MSG, 0, dup_str(m->json));
    }
    pthread_mutex_unlock(&lock);
    return seq;
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_getNoReadSession(JNIEnv *env, jobject thiz)
{
    Buf answer = { NULL, 0, 0 };
    Message *m, *k;
    int seq, first = 1;
    (void) env;
    (void) thiz;
    pthread_mutex_lock(&lock);
    seq = start_request(1);
    if (seq > 0) {
        buf_add(&answer, "{\"array\":[");
        for (m = messages; m != NULL; m = m->next) {
            int seen = 0, count = 0;
            char number[16];
            if (m->read || strcmp(m->recipient, currentUser) != 0) {
                continue;
            }
            for (k = messages; k != m; k = k->next) {
                if (!k->read && strcmp(k->recipient, currentUser) == 0 && strcmp(k->session, m->session) == 0) {
                    seen = 1;
                }
            }
            if (seen) {
                continue;
            }
            for (k = m; k != NULL; k = k->next) {
                if (!k->read && strcmp(k->recipient, currentUser) == 0 && strcmp(k->session, m->session) == 0) {
                    count++;
                }
            }
            buf_add(&answer, first ? "{\"sd\":" : ",{\"sd\":");
            buf_add_quoted(&answer, m->session);
            snprintf(number, sizeof number, "%d", count);
            buf_add(&answer, ",\"count\":");
            buf_add(&answer, number);
            buf_add(&answer, "}");
            first = 0;
        }
        buf_add(&answer, "]}");
        enqueue(0, seq, IM_GETNOREADSESSION, 0, answer.s);
    }
    pthread_mutex_unlock(&lock);
    return seq;
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_getSessionMsg(JNIEnv *env, jobject thiz, jstring conversationId)
{
    Buf answer = { NULL, 0, 0 };
    Message **found = NULL;
    Message *m;
    char *session;
    int seq, count = 0, i;
    (void) thiz;
    if (conversationId == NULL) {
        pthread_mutex_lock(&lock);
        lastError = LAST_BAD_REQUEST;
        pthread_mutex_unlock(&lock);
        return 0;
    }
    session = utf8_of(env, conversationId);
    pthread_mutex_lock(&lock);
    seq = start_request(1);
    if (seq > 0) {
        for (m = messages; m != NULL; m = m->next) {
            if (!m->read && strcmp(m->recipient, currentUser) == 0 && strcmp(m->session, session) == 0) {
                found = realloc(found, sizeof(Message *) * (size_t) (count + 1));
                found[count++] = m;
            }
        }
        buf_add(&answer, "{\"array\":[");
        /* newest first */
        for (i = count - 1; i >= 0; i--) {
            if (i != count - 1) {
                buf_add(&answer, ",");
            }
            buf_add(&answer, found[i]->json);
        }
        buf_add(&answer, "]}");
        free(found);
        enqueue(0, seq, IM_GETSESSIONMSG, 0, answer.s);
    }
    pthread_mutex_unlock(&lock);
    free(session);
    return seq;
}

JNIEXPORT jint JNICALL Java_com_beldaro_chat_CtNativeImManager_messageAcknowledged(JNIEnv *env, jobject thiz, jstring ackId)
{
    jobject ack = ackId == NULL ? NULL : json_parse(env, ackId);
    char *session = NULL, *maxText = NULL;
    int seq, maxSeq = 0;
    Message *m;
    Buf answer = { NULL, 0, 0 };
    (void) thiz;
    if (ack != NULL) {
        session = json_string(env, ack, "sd");
        maxText = json_string(env, ack, "maxseq");
        maxSeq = atoi(maxText);
    }
    pthread_mutex_lock(&lock);
    seq = start_request(1);
    if (seq > 0 && (ack == NULL || session[0] == 0)) {
        lastError = LAST_BAD_REQUEST;
        seq = 0;
    }
    if (seq > 0) {
        for (m = messages; m != NULL; m = m->next) {
            if (strcmp(m->recipient, currentUser) == 0 && strcmp(m->session, session) == 0 && m->sq <= maxSeq) {
                m->read = 1;
            }
        }
        buf_add(&answer, "{\"sd\":");
        buf_add_quoted(&answer, session);
        buf_add(&answer, ",\"maxseq\":");
        buf_add_quoted(&answer, maxText);
        buf_add(&answer, "}");
        enqueue(0, seq, IM_MSGACK, 0, answer.s);
    }
    pthread_mutex_unlock(&lock);
    free(session);
    free(maxText);
    return seq;
}
