/*
 * Fills the main TaskGroup with its initializers in a fixed order, using the executor handed to
 * the constructor. addTasks first adds an AppConfig, then module, ad, utility, network,
 * statistics, IM, log, third-party and Flutter tasks, and last a few whose presence depends on
 * ComplianceUtil flags. It also sets the static ADConstant.appCode as a side effect. The start and
 * end hooks are empty, and prepare() only defers to TaskGroup.
 */
package app.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import signin.AdCodeConstants;
import app.startup.tasks.AcmInitTask;
import app.startup.tasks.BuglyInitTask;
import app.startup.tasks.AczkInitTask;
import app.startup.tasks.DiscipleHttpInitTask;
import app.startup.tasks.IMInitTask;
import app.startup.tasks.MobInitTask;
import app.startup.tasks.UMInit;
import app.startup.tasks.StatisticsInit;
import app.startup.tasks.QuickLoginInit;
import app.startup.tasks.ThirdServiceInit;
import app.startup.tasks.LogInit;
import app.ad.util.ADConstant;
import app.AppConfig;
import app.util.ComplianceUtil;
import common.init.TaskGroup;
import app.startup3.BaseInitializer;
import app.message.MessageApplication;
import app.startup.tasks.UtilsInit;
import task.TaskApplication;
import app.startup.tasks.GoMoreInitTask;
import app.startup.tasks.KsAdInitTask;
import app.startup.tasks.TTAdInit;
import app.startup.tasks.YlhAdInit;
import com.galrarel.customer.R;

import java.util.concurrent.Executor;

public class MainInitGroup extends TaskGroup {

    public MainInitGroup(@NonNull Executor executor) {
        super(executor);
    }

    @Override public void addTasks(Application application) {
        AppConfig appConfig = new AppConfig(false, 10004, "1.0.4", "yeshiredV7a");
        add(appConfig);//1.0.4 10004
        // AcmInitTask is added ahead of DiscipleHttpInitTask, which reads RemoteConfig values for
        // its hosts.
        add(new AcmInitTask());// 具体模块
        add(new TaskApplication());// 具体模块
        add(new MessageApplication());// 具体模块
        add(new TTAdInit(application.getString(R.string.app_name)));
        add(new GoMoreInitTask());
        add(new KsAdInitTask());
        add(new YlhAdInit());
        add(new UtilsInit());
        add(new AdCodeConstants());
        add(new DiscipleHttpInitTask());// 主要是配置
        add(new UMInit());
        add(new StatisticsInit());
        add(new IMInitTask());
        add(new LogInit());
        add(new ThirdServiceInit());
        add(new FlutterInit());
        //隐私合规配置
        if (ComplianceUtil.isNeedStrictComplianceSkip()) {
            add(new AczkInitTask());
            add(new BuglyInitTask());
        }
        add(new MobInitTask());
        // This is the same code string as the last AppConfig argument above, and the two are set
        // separately.
        ADConstant.appCode = "yeshiredV7a";
        // QuickLoginInit is the reverse case: it is registered only when isNeedComplianceSkip()
        // returns false.
        if (!ComplianceUtil.isNeedComplianceSkip()) {
            add(new QuickLoginInit());
        }

    }

    @Override
    public void onTaskStart(BaseInitializer task) {

    }

    @Override
    public void onTaskEnd(BaseInitializer task) {

    }

    @Override
    public void prepare() {
        super.prepare();
    }

    @Override
    public String toString() {
        return "MainlyInit";
    }

}
