package com.quanovan.qtracker.utils

import java.security.MessageDigest

/**
 * Digest helpers of the tracker library.
 */
class EncryptionUtils {
    companion object {
        /**
         * The MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits ("" for null).
         */
        fun getMD5FromString(text: String?): String {
            if (text == null) return ""
            val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            val out = StringBuilder(digest.size * 2)
            for (b in digest) {
                val v = b.toInt() and 0xff
                // toHexString drops leading zeros, so a byte 0x0a is padded to "0a" and the digest
                // keeps its 32 digits.
                if (v < 16) out.append('0')
                out.append(Integer.toHexString(v))
            }
            return out.toString()
        }
    }
}
