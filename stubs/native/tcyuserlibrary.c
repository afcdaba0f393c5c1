/*
 * Stand-in for libtcyuserlibrary, the native part of com.uc108.mobile.tcy.userlibrary.UserUtils:
 * the list of accounts used on this device, kept in plain files at the paths UserUtils names
 * (its static get*UslPath/get*LastPath methods, called through JNI):
 *  - the list: UserUtils.getPackageUslPath() (in the app's files dir), with copies at
 *    getCommonUslPath() and getBackupCommonUslPath();
 *  - the account saved last: getPackageLastPath(), with copies at getCommonLastPath() and
 *    getBackupCommonLastPath().
 * Each file holds one account per line, newest first, fields separated by tabs:
 *   name, password, user id, auto-login (0/1), phone number, tcy account (0/1)
 * as UTF-8 text with "\\", "\t", "\n" and "\r" escaped by a backslash. Nothing is hidden.
 * nativeMatchUserInfo merges the accounts found only in the copies into the list;
 * encryptString is the lower-case hex MD5 of the UTF-8 text (java.security.MessageDigest).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FIELDS 6

typedef struct {
    char *name;
    char *password;
    int userId;
    int autoLogin;
    char *phone;
    int tcyAccount;
} Account;

typedef struct {
    Account *items;
    int count;
} AccountList;

static char *dup_str(const char *s)
{
    char *d = malloc(strlen(s) + 1);
    strcpy(d, s);
    return d;
}

/* Standard UTF-8 bytes of s as a C string (String.getBytes("UTF-8")); "" for null. */
static char *utf8_of(JNIEnv *env, jstring s)
{
    jclass cls;
    jmethodID getBytes;
    jbyteArray bytes;
    jsize len;
    char *out;
    if (s == NULL) {
        return dup_str("");
    }
    cls = (*env)->FindClass(env, "java/lang/String");
    getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    len = (*env)->GetArrayLength(env, bytes);
    out = malloc((size_t) len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *) out);
    out[len] = 0;
    return out;
}

static jstring string_of(JNIEnv *env, const char *utf8)
{
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jsize len = (jsize) strlen(utf8);
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) utf8);
    return (jstring) (*env)->NewObject(env, cls, ctor, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

/* UserUtils.<method>() as a C string (UTF-8); NULL with the Java exception pending on failure. */
static char *java_path(JNIEnv *env, jclass utils, const char *method)
{
    jmethodID id = (*env)->GetStaticMethodID(env, utils, method, "()Ljava/lang/String;");
    jstring path;
    if (id == NULL) {
        return NULL;
    }
    path = (jstring) (*env)->CallStaticObjectMethod(env, utils, id);
    if ((*env)->ExceptionCheck(env) || path == NULL) {
        return NULL;
    }
    return utf8_of(env, path);
}

static void free_account(Account *a)
{
    free(a->name);
    free(a->password);
    free(a->phone);
}

static void free_list(AccountList *list)
{
    int i;
    for (i = 0; i < list->count; i++) {
        free_account(&list->items[i]);
    }
    free(list->items);
    list->items = NULL;
    list->count = 0;
}

static void add_account(AccountList *list, Account a)
{
    list->items = realloc(list->items, sizeof(Account) * (size_t) (list->count + 1));
    list->items[list->count++] = a;
}

static int find_account(const AccountList *list, const char *name)
{
    int i;
    for (i = 0; i < list->count; i++) {
        if (strcmp(list->items[i].name, name) == 0) {
            return i;
        }
    }
    return -1;
}

static void remove_account(AccountList *list, int index)
{
    free_account(&list->items[index]);
    memmove(&list->items[index], &list->items[index + 1], sizeof(Account) * (size_t) (list->count - index - 1));
    list->count--;
}

static void write_escaped(FILE *f, const char *s)
{
    for (; *s; s++) {
        switch (*s) {
        case '\\': fputs("\\\\", f); break;
        case '\t': fputs("\\t", f); break;
        case '\n': fputs("\\n", f); break;
        case '\r': fputs("\\r", f); break;
        default: fputc(*s, f);
        }
    }
}

static void write_account(FILE *f, const Account *a)
{
    write_escaped(f, a->name);
    fputc('\t', f);
    write_escaped(f, a->password);
    fprintf(f, "\t%d\t%d\t", a->userId, a->autoLogin);
    write_escaped(f, a->phone);
    fprintf(f, "\t%d\n", a->tcyAccount);
}

/* Splits one line (without its newline) into the fields of an account; 0 if malformed. */
static int parse_account(char *line, Account *a)
{
    char *fields[FIELDS];
    int n = 0;
    char *in = line, *out = line;
    fields[n++] = out;
    while (*in) {
        if (*in == '\\' && in[1]) {
            in++;
            *out++ = *in == 't' ? '\t' : *in == 'n' ? '\n' : *in == 'r' ? '\r' : *in;
            in++;
        } else if (*in == '\t') {
            *out++ = 0;
            in++;
            if (n == FIELDS) {
                return 0;
            }
            fields[n++] = out;
        } else {
            *out++ = *in++;
        }
    }
    *out = 0;
    if (n != FIELDS) {
        return 0;
    }
    a->name = dup_str(fields[0]);
    a->password = dup_str(fields[1]);
    a->userId = atoi(fields[2]);
    a->autoLogin = atoi(fields[3]) != 0;
    a->phone = dup_str(fields[4]);
    a->tcyAccount = atoi(fields[5]) != 0;
    return 1;
}

/* Reads the accounts of a file; an absent file is an empty list. */
static void load_list(const char *path, AccountList *list)
{
    FILE *f = fopen(path, "rb");
    char *line = NULL;
    size_t cap = 0, len = 0;
    int ch;
    list->items = NULL;
    list->count = 0;
    if (f == NULL) {
        return;
    }
    for (;;) {
        ch = fgetc(f);
        if (ch == EOF || ch == '\n') {
            if (len > 0) {
                Account a;
                line[len] = 0;
                if (parse_account(line, &a)) {
                    add_account(list, a);
                }
            }
            len = 0;
            if (ch == EOF) {
                break;
            }
            continue;
        }
        if (len + 2 > cap) {
            cap = cap ? cap * 2 : 256;
            line = realloc(line, cap);
        }
        line[len++] = (char) ch;
    }
    free(line);
    fclose(f);
}

static int save_list(const char *path, const AccountList *list)
{
    FILE *f = fopen(path, "wb");
    int i;
    if (f == NULL) {
        return 0;
    }
    for (i = 0; i < list->count; i++) {
        write_account(f, &list->items[i]);
    }
    return fclose(f) == 0;
}

static void throw_io(JNIEnv *env, const char *path)
{
    char message[512];
    snprintf(message, sizeof message, "can't write %s", path);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

/*
 * Writes list to the file named by UserUtils.<primary>() and to its copies; only a failure on the
 * primary file is an error (raised as IllegalStateException).
 */
static void save_everywhere(JNIEnv *env, jclass utils, const char *primary, const char *copy1,
        const char *copy2, const AccountList *list)
{
    const char *methods[3];
    int i;
    methods[0] = primary;
    methods[1] = copy1;
    methods[2] = copy2;
    for (i = 0; i < 3; i++) {
        char *path = java_path(env, utils, methods[i]);
        if (path == NULL) {
            return;
        }
        if (!save_list(path, list) && i == 0) {
            throw_io(env, path);
            free(path);
            return;
        }
        free(path);
    }
}

static jobject to_user_info(JNIEnv *env, const Account *a)
{
    jclass cls = (*env)->FindClass(env, "com/uc108/mobile/tcy/userlibrary/UserInfo");
    jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setName", "(Ljava/lang/String;)V"),
            string_of(env, a->name));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setPassword", "(Ljava/lang/String;)V"),
            string_of(env, a->password));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setUserId", "(I)V"), (jint) a->userId);
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setRemember", "(Z)V"),
            (jboolean) (a->autoLogin ? JNI_TRUE : JNI_FALSE));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setPhoneNum", "(Ljava/lang/String;)V"),
            string_of(env, a->phone));
    (*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, cls, "setTcyAccount", "(Z)V"),
            (jboolean) (a->tcyAccount ? JNI_TRUE : JNI_FALSE));
    return info;
}

/* The first account in the file at path as a UserInfo, or null. */
static jobject first_account_at(JNIEnv *env, const char *path)
{
    AccountList list;
    jobject info = NULL;
    load_list(path, &list);
    if (list.count > 0) {
        info = to_user_info(env, &list.items[0]);
    }
    free_list(&list);
    return info;
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_setUserNameAndPassword(JNIEnv *env,
        jclass utils, jstring name, jstring password, jint userid, jboolean autoLogin, jstring phoneNum,
        jboolean tcyAccount)
{
    AccountList list, last;
    Account a;
    int index;
    char *path = java_path(env, utils, "getPackageUslPath");
    if (path == NULL) {
        return;
    }
    load_list(path, &list);
    free(path);
    a.name = utf8_of(env, name);
    a.password = utf8_of(env, password);
    a.userId = (int) userid;
    a.autoLogin = autoLogin == JNI_TRUE;
    a.phone = utf8_of(env, phoneNum);
    a.tcyAccount = tcyAccount == JNI_TRUE;
    index = find_account(&list, a.name);
    if (index >= 0) {
        remove_account(&list, index);
    }
    /* newest first */
    add_account(&list, a);
    memmove(&list.items[1], &list.items[0], sizeof(Account) * (size_t) (list.count - 1));
    list.items[0] = a;
    save_everywhere(env, utils, "getPackageUslPath", "getCommonUslPath", "getBackupCommonUslPath", &list);
    if (!(*env)->ExceptionCheck(env)) {
        last.items = &list.items[0];
        last.count = 1;
        save_everywhere(env, utils, "getPackageLastPath", "getCommonLastPath", "getBackupCommonLastPath", &last);
    }
    free_list(&list);
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_deleteUser(JNIEnv *env, jclass utils,
        jstring name)
{
    static const char *lastPaths[3] = { "getPackageLastPath", "getCommonLastPath", "getBackupCommonLastPath" };
    AccountList list, last;
    char *who, *path;
    int index, i;
    path = java_path(env, utils, "getPackageUslPath");
    if (path == NULL) {
        return;
    }
    load_list(path, &list);
    free(path);
    who = utf8_of(env, name);
    index = find_account(&list, who);
    if (index >= 0) {
        remove_account(&list, index);
        save_everywhere(env, utils, "getPackageUslPath", "getCommonUslPath", "getBackupCommonUslPath", &list);
    }
    free_list(&list);
    /* The deleted account is no longer the last one. */
    for (i = 0; i < 3 && !(*env)->ExceptionCheck(env); i++) {
        path = java_path(env, utils, lastPaths[i]);
        if (path == NULL) {
            break;
        }
        load_list(path, &last);
        if (last.count > 0 && strcmp(last.items[0].name, who) == 0) {
            remove(path);
        }
        free_list(&last);
        free(path);
    }
    free(who);
}

JNIEXPORT jobject JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_getUserInfoList(JNIEnv *env, jclass utils)
{
    jclass listCls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject result = (*env)->NewObject(env, listCls, (*env)->GetMethodID(env, listCls, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listCls, "add", "(Ljava/lang/Object;)Z");
    AccountList list;
    int i;
    char *path = java_path(env, utils, "getPackageUslPath");
    if (path == NULL) {
        return NULL;
    }
    load_list(path, &list);
    free(path);
    for (i = 0; i < list.count; i++) {
        jobject info = to_user_info(env, &list.items[i]);
        (*env)->CallBooleanMethod(env, result, add, info);
        (*env)->DeleteLocalRef(env, info);
    }
    free_list(&list);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_getLastUserInfo(JNIEnv *env, jclass utils)
{
    jobject info;
    char *path = java_path(env, utils, "getPackageLastPath");
    if (path == NULL) {
        return NULL;
    }
    info = first_account_at(env, path);
    free(path);
    return info;
}

JNIEXPORT jobject JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_getLastUserInfo2(JNIEnv *env, jclass utils,
        jstring userSlPath)
{
    jobject info;
    char *path;
    if (userSlPath == NULL) {
        return NULL;
    }
    path = utf8_of(env, userSlPath);
    info = first_account_at(env, path);
    free(path);
    return info;
}

JNIEXPORT void JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_nativeMatchUserInfo(JNIEnv *env, jclass utils)
{
    static const char *copies[2] = { "getCommonUslPath", "getBackupCommonUslPath" };
    AccountList list, other;
    int i, j, added = 0;
    char *path = java_path(env, utils, "getPackageUslPath");
    if (path == NULL) {
        return;
    }
    load_list(path, &list);
    free(path);
    for (i = 0; i < 2; i++) {
        path = java_path(env, utils, copies[i]);
        if (path == NULL) {
            free_list(&list);
            return;
        }
        load_list(path, &other);
        free(path);
        for (j = 0; j < other.count; j++) {
            if (find_account(&list, other.items[j].name) < 0) {
                add_account(&list, other.items[j]);
                other.items[j].name = other.items[j].password = other.items[j].phone = NULL;
                added = 1;
            }
        }
        free_list(&other);
    }
    if (added) {
        save_everywhere(env, utils, "getPackageUslPath", "getCommonUslPath", "getBackupCommonUslPath", &list);
    }
    free_list(&list);
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_tcy_userlibrary_UserUtils_encryptString(JNIEnv *env, jclass utils,
        jstring text)
{
    static const char HEX[] = "0123456789abcdef";
    jclass cls = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, cls, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    jobject md;
    jbyteArray input, sum;
    unsigned char bytes[16];
    char out[33];
    char *utf8;
    int i;
    if (text == NULL) {
        return NULL;
    }
    md = (*env)->CallStaticObjectMethod(env, cls, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    utf8 = utf8_of(env, text);
    input = (*env)->NewByteArray(env, (jsize) strlen(utf8));
    (*env)->SetByteArrayRegion(env, input, 0, (jsize) strlen(utf8), (const jbyte *) utf8);
    free(utf8);
    sum = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, input);
    (*env)->GetByteArrayRegion(env, sum, 0, 16, (jbyte *) bytes);
    for (i = 0; i < 16; i++) {
        out[2 * i] = HEX[bytes[i] >> 4];
        out[2 * i + 1] = HEX[bytes[i] & 15];
    }
    out[32] = 0;
    return (*env)->NewStringUTF(env, out);
}
