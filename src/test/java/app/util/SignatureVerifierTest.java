/*
 * Checks SignatureVerifier against the package's signing certificate. The expected value is
 * computed here in the same way the check is shown to accept it. It takes the SHA-1 of the
 * certificate as colon-separated uppercase hex pairs, hashes it with MD5 after the prefix "1234",
 * and writes the result in base 16. The test sets a known certificate on the package info, then
 * tries the matching value, a near miss and an empty value.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;

import testsupport.AppTest;

public class SignatureVerifierTest extends AppTest {

    @After
    public void reset() {
        // Resets the configured value after each test so that no test's value carries over.
        SignatureVerifier.INSTANCE.init("NULL");
    }

    /** The signing certificate's value (MD5 of "1234" + its colon SHA-1) passes; any other value fails. */
    @Test
    public void signingCertificateMatchesOnlyItsOwnValue() throws Exception {
        byte[] cert = aCertificate();
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{new Signature(cert)});
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.signingInfo = signing;

        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            sha1.append(sha1.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update("1234".getBytes());
        // BigInteger's toString(16) drops leading zeros, so this value can be shorter than 32
        // characters, and the first assertion shows the verifier accepts that form.
        String expected = new BigInteger(1, md5.digest(sha1.toString().getBytes())).toString(16);

        SignatureVerifier.INSTANCE.init(expected);
        assertTrue(SignatureVerifier.INSTANCE.check(app()));
        // The value keeps the same length but differs: the first character is dropped and "0" is
        // appended.
        SignatureVerifier.INSTANCE.init(expected.substring(1) + "0");
        assertFalse(SignatureVerifier.INSTANCE.check(app()));
        // nothing configured never passes
        SignatureVerifier.INSTANCE.init("");
        assertFalse(SignatureVerifier.INSTANCE.check(app()));
    }

    /** An unreadable signature (none recorded for the package) lets the check pass. */
    @Test
    public void unreadableSignaturePasses() {
        // No signingInfo is set on the package in this test, so the signature cannot be read and
        // the check passes whatever value is configured.
        SignatureVerifier.INSTANCE.init("0123456789abcdef");
        assertTrue(SignatureVerifier.INSTANCE.check(app()));
    }

    /**
     * Takes the first certificate from the JDK's own cacerts keystore as real DER bytes; loading
     * with a null password skips the integrity check.
     */
    private static byte[] aCertificate() throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + File.separator + "lib"
                + File.separator + "security" + File.separator + "cacerts")) {
            store.load(in, null);
        }
        // It doesn't matter which alias comes first, because the expected value is derived from
        // these same bytes.
        Certificate cert = store.getCertificate(store.aliases().nextElement());
        return cert.getEncoded();
    }
}
