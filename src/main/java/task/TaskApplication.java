/*
 * Startup initializer for the task module. After the base initializer runs, it copies the
 * debuggable flag and channel from AppConfig into static fields. It then reads the
 * QTS_TASK_CODE_ID manifest meta-data into TTAdSDKManager.codeId.
 */
package task;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obdatix.customer.task.util.TTAdSDKManager;

import app.AppConfig;
import app.startup3.BaseInitializer;
import app.util.StringUtil2;

public class TaskApplication extends BaseInitializer {
    public static boolean debuggable =false;
    public static String channel="";


    @Override
    public String tag() {
        return "TaskApplication";
    }

    @Override
    public void onInit(Application application) {
        super.onInit(application);
        debuggable = AppConfig.debuggable;
        channel = AppConfig.channel;

        // Any failure here, such as the package lookup throwing, is printed and swallowed, so
        // startup continues and codeId keeps its previous value. The same holds when the manifest
        // has no meta-data at all.
        try {
            //获取元数据
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                TTAdSDKManager.codeId = StringUtil2.getMetaData(appInfo.metaData.getString("QTS_TASK_CODE_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
