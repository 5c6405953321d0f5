/*
 * Compares the app's own signing certificate with a configured fingerprint. The first signer's
 * certificate is hashed with SHA-1 and formatted as colon-separated uppercase hex. That text is
 * then MD5-hashed after a fixed prefix and rendered as hex for comparison with expectedMd5. init
 * should run before check, since expectedMd5 otherwise keeps its initial value.
 */
package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Build
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object SignatureVerifier {

    /**
     * Reference value for check, which must be written in the exact format md5OfSignature
     * produces.
     */
    @JvmField
    var expectedMd5 = "NULL"

    fun init(md5: String) {
        expectedMd5 = md5
    }

    /**
     * 每个字节用两位大写16进制表示,字节间以冒号分隔,例如,0x0a表示:0A
     */
    private fun bytesToHex(b: ByteArray): String {
        val sb = StringBuilder(b.size * 2)
        for (i in b.indices) {
            // Bytes widen with sign extension, so -85 becomes "ffffffab". The last two characters
            // "ab" are kept and uppercased to "AB".
            var thisByte = Integer.toHexString(b[i].toInt())
            if (thisByte.length == 1) thisByte = "0$thisByte"
            if (thisByte.length > 2) thisByte = thisByte.substring(thisByte.length - 2,
                    thisByte.length)
            thisByte = thisByte.uppercase()
            sb.append(thisByte)
            if (i < b.size - 1) {
                sb.append(':')
            }
        }
        return sb.toString()
    }

    fun check(context: Context): Boolean {
        // An empty reference value never passes.
        return if (TextUtils.isEmpty(expectedMd5)) {
            false
        } else {
            expectedMd5 == md5OfSignature(context)
        }
    }

    private fun md5OfSignature(context: Context): String {
        var appSign = expectedMd5
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update("1234".toByteArray())
            val temp = sha1OfSignature(context)
            val md5Bytes = digest.digest(temp.toByteArray())
            // Signum 1 treats the digest as positive, and toString(16) gives lowercase hex without
            // leading zeros. A digest starting with byte 0x0F therefore renders as "f..." rather
            // than "0f...".
            val bigInteger = BigInteger(1, md5Bytes)
            appSign = bigInteger.toString(16)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return appSign
    }


    private fun sha1OfSignature(context: Context): String {
        val signatures: List<Signature>
        // API 28 and above read signers from SigningInfo, while older versions use the legacy
        // signatures array.
        signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo: SigningInfo = packageInfo.signingInfo

            signingInfo.apkContentsSigners.toList()
        } else {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_SIGNATURES)
            packageInfo.signatures.toList()
        }
        var result = ""
        // Only the first signer is used. Its bytes are parsed as an X.509 certificate, and the
        // certificate's encoded form is what gets digested.
        val certificate = signatures[0]
        val certificateEncoded = certificate.toByteArray()
        val certificateFactory = CertificateFactory.getInstance("X509")
        val x509Certificate =
            certificateFactory.generateCertificate(ByteArrayInputStream(certificateEncoded)) as X509Certificate
        val sha1Bytes =
            MessageDigest.getInstance("SHA1").digest(x509Certificate.encoded)
        result = bytesToHex(sha1Bytes)
        result = result.trim()
        return result
    }
}
