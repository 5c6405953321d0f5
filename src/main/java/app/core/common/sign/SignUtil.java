/*
 * Computes the gateway signature of a request: buildStringToSign lays out the method, four fixed
 * headers, the chosen signed headers and the sorted path with parameters as one text, and sign
 * runs HmacSHA256 over its UTF-8 bytes with the secret as key, returning that text next to the
 * Base64 result. pathAndParameters and valueOf only help build the text; the class keeps no state.
 */
package app.core.common.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API gateway request signature (HmacSHA256 over a canonical text of the request).
 * The text to sign is
 * <pre>
 * METHOD\n
 * accept\n
 * content-md5\n
 * content-type\n
 * date\n
 * name:value\n   (each signed header, names sorted, lower case)
 * path?k1=v1&amp;k2=v2   (query and form parameters together, sorted by name; "k" alone for an empty value)
 * </pre>
 */
public class SignUtil {

    /**
     * Names kept out of the signed-header lines: the signature headers themselves, and the four
     * headers that already have fixed lines in the text.
     */
    private static final List<String> EXCLUDED = Arrays.asList("x-ca-signature", "x-ca-signature-headers",
            "accept", "content-md5", "content-type", "date");

    /**
     * @return {text signed, signature (Base64)}; the signature is "" when it cannot be made
     */
    public static String[] sign(String secret, String method, String path, Map<String, String> headers,
                                Map<String, String> querys, Map<String, String> bodys, List<String> signHeaderPrefixList) {
        String text = buildStringToSign(method, path, headers, querys, bodys, signHeaderPrefixList);
        String signature = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] result = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line, with no trailing newline.
            signature = Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a null secret included, leaves the signature empty while the text is
            // still returned.
            e.printStackTrace();
        }
        return new String[]{text, signature};
    }

    public static String buildStringToSign(String method, String path, Map<String, String> headers,
                                           Map<String, String> querys, Map<String, String> bodys, List<String> signHeaderPrefixList) {
        // Lower-casing the names lets the lookups below find "Accept" or "ACCEPT" alike.
        Map<String, String> lowerHeaders = new TreeMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null) {
                    lowerHeaders.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        // A missing method or header value gives an empty line, so the text always starts with
        // five lines.
        sb.append(method == null ? "" : method.toUpperCase()).append('\n');
        sb.append(valueOf(lowerHeaders.get("accept"))).append('\n');
        sb.append(valueOf(lowerHeaders.get("content-md5"))).append('\n');
        sb.append(valueOf(lowerHeaders.get("content-type"))).append('\n');
        sb.append(valueOf(lowerHeaders.get("date"))).append('\n');
        List<String> signed = new ArrayList<>();
        if (signHeaderPrefixList != null) {
            for (String name : signHeaderPrefixList) {
                // Listed names are lower-cased and deduplicated, then sorted below, so the same
                // headers in any order or case sign alike; a listed header missing from headers
                // gets an empty value.
                if (name != null && !EXCLUDED.contains(name.toLowerCase()) && !signed.contains(name.toLowerCase())) {
                    signed.add(name.toLowerCase());
                }
            }
        }
        Collections.sort(signed);
        for (String name : signed) {
            sb.append(name).append(':').append(valueOf(lowerHeaders.get(name))).append('\n');
        }
        sb.append(pathAndParameters(path, querys, bodys));
        return sb.toString();
    }

    private static String pathAndParameters(String path, Map<String, String> querys, Map<String, String> bodys) {
        Map<String, String> params = new TreeMap<>();
        if (querys != null) {
            // Body parameters go in after the query, so a name in both keeps the body's value.
            params.putAll(querys);
        }
        if (bodys != null) {
            params.putAll(bodys);
        }
        // Example: path /a, query {b=2, a=1}, body {c=""} gives /a?a=1&b=2&c; with no parameters
        // only the path is appended.
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        if (!params.isEmpty()) {
            sb.append('?');
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getKey().isEmpty()) {
                    continue;
                }
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(e.getKey());
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    sb.append('=').append(e.getValue());
                }
            }
        }
        return sb.toString();
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
