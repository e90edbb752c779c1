/* native-lib: the app's own native code, loaded by com.android.wopl.C. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* SHA-256 (FIPS 180-4) of len bytes, as 64 lowercase hex digits in hex[65]. */
static void sha256_hex(const unsigned char *data, size_t len, char hex[65]) {
    static const uint32_t k[64] = {
        0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
        0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
        0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
        0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
        0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
        0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
        0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
        0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a,
                     0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    size_t total = ((len + 9 + 63) / 64) * 64;
    unsigned char *msg = calloc(total, 1);
    memcpy(msg, data, len);
    msg[len] = 0x80;
    for (int i = 0; i < 8; i++) msg[total - 1 - i] = (unsigned char) (((uint64_t) len * 8) >> (8 * i));
#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))
    for (size_t off = 0; off < total; off += 64) {
        uint32_t w[64], v[8];
        for (int i = 0; i < 16; i++)
            w[i] = (uint32_t) msg[off + 4 * i] << 24 | (uint32_t) msg[off + 4 * i + 1] << 16
                   | (uint32_t) msg[off + 4 * i + 2] << 8 | msg[off + 4 * i + 3];
        for (int i = 16; i < 64; i++)
            w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 7]
                   + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
        memcpy(v, h, sizeof v);
        for (int i = 0; i < 64; i++) {
            uint32_t t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + k[i] + w[i];
            uint32_t t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
            memmove(v + 1, v, 7 * sizeof(uint32_t));
            v[4] += t1;
            v[0] = t1 + t2;
        }
        for (int i = 0; i < 8; i++) h[i] += v[i];
    }
#undef ROR
    free(msg);
    for (int i = 0; i < 32; i++) {
        hex[2 * i] = "0123456789abcdef"[(h[i / 4] >> (24 - 8 * (i % 4) + 4)) & 0xf];
        hex[2 * i + 1] = "0123456789abcdef"[(h[i / 4] >> (24 - 8 * (i % 4))) & 0xf];
    }
    hex[64] = 0;
}

/*
 * The link to play: content (the stream link), then url (the token's query part) and
 * sign=SHA-256 hex of "url|session|sign|apkSign", which binds the token to the client address
 * (session), the token's secret (sign) and the app's key (apkSign).
 */
static jstring signed_link(JNIEnv *env, const char *content, const char *url, const char *session,
                           const char *sign, const char *apkSign) {
    size_t n = strlen(url) + strlen(session) + strlen(sign) + strlen(apkSign) + 4;
    char *text = malloc(n), hex[65];
    snprintf(text, n, "%s|%s|%s|%s", url, session, sign, apkSign);
    sha256_hex((const unsigned char *) text, strlen(text), hex);
    free(text);
    size_t m = strlen(content) + strlen(url) + 80;
    char *link = malloc(m);
    snprintf(link, m, "%s%c%s&sign=%s", content, strchr(content, '?') ? '&' : '?', url, hex);
    jstring result = (*env)->NewStringUTF(env, link);
    free(link);
    return result;
}

static jstring with_strings(JNIEnv *env, jstring content, jstring url, jstring session, jstring sign,
                            jstring apkSign, int undo) {
    const char *c = (*env)->GetStringUTFChars(env, content, NULL);
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    const char *s = (*env)->GetStringUTFChars(env, session, NULL);
    const char *g = (*env)->GetStringUTFChars(env, sign, NULL);
    const char *a = (*env)->GetStringUTFChars(env, apkSign, NULL);
    char *uu = strdup(u), *gg = strdup(g);
    if (undo) {
        /* wma's tokens come reversed (url) and with each pair of characters swapped (sign). */
        size_t ul = strlen(uu), gl = strlen(gg);
        for (size_t i = 0; i < ul / 2; i++) { char t = uu[i]; uu[i] = uu[ul - 1 - i]; uu[ul - 1 - i] = t; }
        for (size_t i = 0; i + 1 < gl; i += 2) { char t = gg[i]; gg[i] = gg[i + 1]; gg[i + 1] = t; }
    }
    jstring result = signed_link(env, c, uu, s, gg, a);
    free(uu);
    free(gg);
    (*env)->ReleaseStringUTFChars(env, content, c);
    (*env)->ReleaseStringUTFChars(env, url, u);
    (*env)->ReleaseStringUTFChars(env, session, s);
    (*env)->ReleaseStringUTFChars(env, sign, g);
    (*env)->ReleaseStringUTFChars(env, apkSign, a);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_android_wopl_C_sa(JNIEnv *env, jobject self, jstring content, jstring url,
                                                     jstring session, jstring sign, jstring apkSign) {
    return with_strings(env, content, url, session, sign, apkSign, 0);
}

JNIEXPORT jstring JNICALL Java_com_android_wopl_C_wma(JNIEnv *env, jobject self, jstring content, jstring url,
                                                      jstring session, jstring sign, jstring apkSign) {
    return with_strings(env, content, url, session, sign, apkSign, 1);
}
