// Stand-in for the MSA OAID SDK (com.bun.miitmdid; not served by Maven Central): answers with the OAID from the Java system property device.oaid (unsupported when it is not set). Only the members the app calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
