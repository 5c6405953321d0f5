// Stand-in for the pre-AndroidX support library Fragment type: arouter-compiler 1.5.2 looks this type up
// while it builds the route tables, and fails without it; arouter-api names its setArguments for fragment
// routes of this type. No code of the app uses it.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    /**
     * Only stores the bundle; the support library's setArguments throws IllegalStateException once
     * the fragment is already active.
     */
    public void setArguments(Bundle args) {
        this.arguments = args;
    }
}
