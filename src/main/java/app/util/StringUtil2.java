/*
 * Static text helpers with no state: blank and "null" checks, mobile-number checks through a
 * precompiled pattern, MD5 hex digests, removal of characters outside the Basic Multilingual
 * Plane, trailing-zero trimming and time formatting. The keyword methods wrap the text in a
 * SpannableString and mark only the first place each keyword occurs, through a shared search that
 * treats an empty text or keyword as not found. A listener turns the mark into a clickable span in
 * place of a plain colour.
 */
package app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: null checks, phone-number checks, MD5, coloured/sized/clickable keywords.
 */
public class StringUtil2 {

    /**
     * Exactly 11 digits with a leading 1, anchored at both ends, so longer numbers or numbers with
     * a country prefix fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * One character from the CJK Unified Ideographs block; find() needs only one such character
     * anywhere.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for null, blank and the text "null". */
    public static boolean isNull(String str) {
        // Trimming before comparing makes " NULL " count as null too.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    public static String getNonNUllString(String str) {
        return str == null ? "" : str;
    }

    public static String getNoNullString(String str) {
        return str == null ? "" : str;
    }

    /** A manifest meta-data text value; "" when absent. */
    public static String getMetaData(String value) {
        return value == null ? "" : value.trim();
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean checkMobileNumber(String phone) {
        // Spaces are removed first, so a number written in groups of 3, 4 and 4 digits still
        // matches; other separators such as dashes do not.
        return phone != null && MOBILE.matcher(phone.replace(" ", "")).matches();
    }

    /** The number the login screens accept: 11 digits starting with 1. */
    public static boolean checkLoginPhone(String phone) {
        return checkMobileNumber(phone);
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** Lower-case hex MD5 of the UTF-8 text (32 characters); "" for null. */
    public static String stringToMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // BigInteger drops leading zero digits of the digest, so the loop pads the hex back to
            // 32 characters; a 30-digit result gets two zeros in front.
            String hex = new BigInteger(1, digest).toString(16);
            StringBuilder builder = new StringBuilder();
            for (int i = hex.length(); i < 32; i++) {
                builder.append('0');
            }
            return builder.append(hex).toString();
        } catch (Exception e) {
            // Any failure of the digest or the encoding gives an empty text instead of an
            // exception.
            return "";
        }
    }

    /** Drops characters outside the Basic Multilingual Plane (emoji) from the text. */
    public static String emojiStr2Str(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            // A code point taking two chars is skipped, and so is a lone surrogate; the index
            // always advances by the code point's char count.
            if (Character.charCount(codePoint) == 1 && !Character.isSurrogate(str.charAt(i))) {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    /** "2.50" gives "2.5", "3.0" gives "3". */
    public static String subZeroAndDot(String number) {
        // Only text with a dot after its first character is changed, so "100" keeps its zeros and
        // ".50" comes back as is. "3.0" first loses its zero, giving "3.", then the dot.
        if (number != null && number.indexOf('.') > 0) {
            number = number.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return number;
    }

    /** Whether a jump key names the app-download page. */
    public static boolean isDownLoadJumpKey(String jumpKey) {
        return jumpKey != null && jumpKey.toUpperCase(Locale.ROOT).contains("DOWNLOAD");
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String formatTime(long millis) {
        // Negative times become 0 and hours are not capped at 24: 90,061,000 ms gives 25:01:01.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The text with the keyword drawn at the given size (sp). */
    public static SpannableString changeKeywordSize(String text, String keyword, int sizeSp) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int start = indexOf(text, keyword);
        if (start >= 0) {
            // The size is in sp because the span's second argument is true; only the first
            // occurrence is resized.
            spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text with the first keyword in the given colour. */
    public static SpannableString changeKeywordColor(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        colorKeyword(spannable, color, keyword, null);
        return spannable;
    }

    /** The text with the keyword coloured and clickable (the view needs LinkMovementMethod). */
    public static SpannableString changeKeywordColor(int color, String text, String keyword, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        colorKeyword(spannable, color, keyword, listener);
        return spannable;
    }

    /** Three clickable keywords: the first two in {@code color}, the third in {@code thirdColor}. */
    public static SpannableString changeKeywordColor(int color, String text, String keyword1, View.OnClickListener listener1,
                                                     String keyword2, View.OnClickListener listener2,
                                                     String keyword3, View.OnClickListener listener3, int thirdColor) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        colorKeyword(spannable, color, keyword1, listener1);
        colorKeyword(spannable, color, keyword2, listener2);
        // Each keyword is searched in the whole text on its own, so the three need not appear in
        // order.
        colorKeyword(spannable, thirdColor, keyword3, listener3);
        return spannable;
    }

    /** The text with each keyword in the given colour. */
    public static SpannableString changeKeywordsColor(int color, String text, String... keywords) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (keywords != null) {
            // Each keyword colours only its first occurrence; a null or empty keyword is skipped
            // by the search.
            for (String keyword : keywords) {
                colorKeyword(spannable, color, keyword, null);
            }
        }
        return spannable;
    }

    private static int indexOf(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return -1;
        }
        return text.indexOf(keyword);
    }

    private static void colorKeyword(SpannableString spannable, final int color, String keyword, final View.OnClickListener listener) {
        int start = indexOf(spannable.toString(), keyword);
        if (start < 0) {
            return;
        }
        int end = start + keyword.length();
        // With a listener the clickable span draws the colour itself and drops the underline,
        // since a ClickableSpan otherwise takes the view's link colour and is underlined.
        if (listener != null) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
