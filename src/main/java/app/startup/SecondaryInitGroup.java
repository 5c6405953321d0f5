/*
 * Second TaskGroup, holding the OAID, ZXManager, MobSDK, OtherInfoInit, SecurityInit and Doraemon
 * initializers on the executor it is given. StartupManager builds it alongside MainInitGroup and
 * calls it right after that group, both at application create and at privacy agreement. Its task
 * hooks are empty.
 */
package app.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import app.startup2.OtherInfoInit;
import app.startup2.SecurityInit;
import app.startup.tasks.DoraemonInitTask;
import app.startup.tasks.GexiangInitTask;
import app.startup.tasks.OaidInitTask;
import app.startup.tasks.MobInitTask;
import common.init.TaskGroup;
import app.startup3.BaseInitializer;

import java.util.concurrent.Executor;

public class SecondaryInitGroup extends TaskGroup {

    public SecondaryInitGroup(@NonNull Executor executor) {
        super(executor);
    }

    @Override
    public void addTasks(Application application) {
        add(new OaidInitTask());//异步在隐私政策后
        add(new GexiangInitTask());//异步在隐私政策后
        // MainInitGroup adds a MobInitTask as well, so each group holds its own instance.
        add(new MobInitTask());// 具体模块
        add(new OtherInfoInit());// 具体模块
        add(new SecurityInit());// 具体模块
        add(new DoraemonInitTask());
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
        return "SecondaryInit";
    }

}
