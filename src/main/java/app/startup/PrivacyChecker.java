/*
 * Reports whether the user has agreed to the privacy policy, as read through SPUtil.getPrivacy.
 */
package app.startup;

import android.content.Context;

import com.obdatix.common.util.SPUtil;

public class PrivacyChecker {

    public static boolean hasAgreePrivacy(Context application) {
        return SPUtil.getPrivacy(application);
    }
}
