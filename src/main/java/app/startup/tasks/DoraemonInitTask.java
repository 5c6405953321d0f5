/*
 * Calls DoraemonHelper.init with the application from onInit; it declares no permission need and
 * process value 1, and SecondaryInitGroup registers it.
 */
package app.startup.tasks;

import android.app.Application;

import app.startup3.BaseInitializer;
import devtools.DoraemonHelper;

public class DoraemonInitTask extends BaseInitializer {

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "DoraemonInit";
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public void onInit(Application application) {
        DoraemonHelper.init(application);
    }

}
