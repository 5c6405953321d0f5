/*
 * Each method opens the named preferences file in private mode and skips work when the key is
 * empty. Getters check the plain key first. When it is present, they read it and pass the value to
 * the matching put method, which removes the plain key and writes under the encoded key in one
 * editor, so later reads use the encoded branch. Otherwise they read the encoded key. Put methods
 * write asynchronously with apply, except putIntWithResult, which commits and reports success.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * 描述: SharedPreferences 保存在sharedPerfer中的key都是base64编码过的，String类型的value也是编码后存储，读取时再解码；
 * 读取时若还存在明文key，会读出其值并改存到编码后的key下
 */
object SharedPrefsHelper {

    /**
     * Empty input returns "" without decoding. The flags match base64Encode, so values written by
     * it round-trip. The bytes become a String with the platform default charset.
     */
    fun base64Decode(ori: String): String {
        var result = ""
        if (!TextUtils.isEmpty(ori)) {
            result = try {
                String(android.util.Base64.decode(ori, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }
        return result
    }

    /**
     * Encodes the UTF-8 bytes. With NO_PADDING a 2-byte input gives 3 characters instead of 4
     * ending in '=', and URL_SAFE uses '-' and '_' in place of '+' and '/'.
     */
    fun base64Encode(ori: String): String {
        var result = ""
        if (!TextUtils.isEmpty(ori)) {
            result = try {
                android.util.Base64.encodeToString(ori.toByteArray(charset("utf-8")), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }
        return result
    }


    /**
     * Wipes every entry in the file, plain and encoded keys alike.
     */
    fun clear(context: Context, spName: String) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
    }

    /*** SP-X数据操作开始 */

    fun getBoolean(context: Context, spName: String, key: String, defaultValue: Boolean): Boolean {
        var result = defaultValue
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // An empty key returns defaultValue and never touches the file.
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                result = sharedPreferences.getBoolean(key, result)
                // Moves the plain entry under the encoded key, so the next call takes the else
                // branch with the same value.
                putBoolean(context, spName, key, result)
            } else {
                // When the encoded key is absent too, defaultValue is returned.
                result = sharedPreferences.getBoolean(base64Encode(key), result)
            }
        }
        return result
    }

    fun getFloat(context: Context, spName: String, key: String, defaultValue: Float): Float {
        var result = defaultValue
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                result = sharedPreferences.getFloat(key, result)
                // Same migration as getBoolean; the float, int and long getters differ only in
                // type.
                putFloat(context, spName, key, result)
            } else {
                result = sharedPreferences.getFloat(base64Encode(key), defaultValue)
            }
        }
        return result
    }


    fun getInt(context: Context, spName: String, key: String, defaultValue: Int): Int {
        var result = defaultValue
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                result = sharedPreferences.getInt(key, result)
                putInt(context, spName, key, result)
            } else {
                result = sharedPreferences.getInt(base64Encode(key), defaultValue)
            }
        }
        return result
    }

    fun getLong(context: Context, spName: String, key: String, defaultValue: Long): Long {
        var result = defaultValue
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                result = sharedPreferences.getLong(key, result)
                putLong(context, spName, key, result)
            } else {
                result = sharedPreferences.getLong(base64Encode(key), defaultValue)
            }
        }
        return result
    }


    fun getString(context: Context,  spName: String,key: String, defaultValue: String?): String {
        // A null default becomes "", so the result is never null.
        var result = defaultValue
        if (result == null) {
            result = ""
        }
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            if (sharedPreferences.contains(key)) {
                result = sharedPreferences.getString(key, defaultValue ?: "")
                if (result == null) result = ""
                // putString ignores empty values, so an empty plain value is neither re-encoded
                // nor removed and stays under the plain key.
                putString( context,spName, key, result)
            } else {
                val valueKey = base64Encode(key)
                // When neither key exists, result keeps the non-null default from above.
                if (sharedPreferences.contains(valueKey)) {
                    result = sharedPreferences.getString(valueKey, "")
                    // Stored strings are encoded, so they are decoded before return. An encoded ""
                    // decodes back to "".
                    result = base64Decode(result!!)
                }
            }
        }
        return result!!
    }

    fun putBoolean(context: Context, spName: String,key: String, value: Boolean) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            // Removing the plain key in the same editor as the encoded put means apply writes both
            // changes together, whether or not the plain key existed.
            editor?.remove(key)
            editor?.putBoolean(base64Encode(key), value)
            editor?.apply()
        }
    }

    fun putFloat(context: Context, spName: String,key: String, value: Float) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            editor?.remove(key)
            editor?.putFloat(base64Encode(key), value)
            editor?.apply()
        }
    }

    fun putInt(context: Context, spName: String,key: String, value: Int) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            editor?.remove(key)
            editor?.putInt(base64Encode(key), value)
            editor?.apply()
        }
    }


    fun putLong(context: Context, spName: String,key: String, value: Long) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            editor?.remove(key)
            editor?.putLong(base64Encode(key), value)
            editor?.apply()
        }
    }

    fun putIntWithResult(context: Context, spName: String,key: String, value: Int): Boolean {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            editor?.remove(key)
            editor?.putInt(base64Encode(key), value)
            // commit writes synchronously and returns whether it succeeded. An empty key also
            // yields false.
            return editor?.commit() ?: false
        }
        return false
    }

    fun putString(context: Context, spName: String,key: String, value: String) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // An empty value writes nothing, so any earlier entry under either key is kept unchanged.
        if (sharedPreferences != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            val editor = sharedPreferences.edit()
            editor?.remove(key)
            // Both key and value are encoded, which is why getString decodes the value it reads.
            editor?.putString(base64Encode(key), base64Encode(value))
            editor?.apply()
        }
    }

    fun remove(context: Context, spName: String,key: String) {
        val sharedPreferences: SharedPreferences? = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            val editor = sharedPreferences.edit()
            // If only the encoded key holds the entry, the else branch removes it. If both exist,
            // this call removes only the plain key.
            if (sharedPreferences.contains(key)) {
                editor?.remove(key)?.apply()
            } else {
                editor?.remove(base64Encode(key))?.apply()
            }
        }
    }
    /*** SP-X数据操作结束 */
}
