package common.init;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.startup3.BaseInitializer;
import app.startup3.InitTask;

/**
 * A group of start-up tasks. {@link #addTasks} fills it once; then each task of the current
 * process runs its main-thread hook and, on the executor, its async hook. The privacy hooks run
 * only once the user has agreed to the privacy policy: at once when consent was given earlier,
 * otherwise from {@link #initOnPrivacyAgree}. A task whose {@code needPermission()} is true waits
 * entirely for consent.
 * <p>
 * A task runs in the processes numbered 1..{@code process()} (1 = the main process); the group
 * tells each task the current process through {@code setCurProcess}.
 */
public abstract class TaskGroup {

    public final Executor executor;
    public final List<BaseInitializer> tasks = new ArrayList<>();
    public boolean prepared = false;
    public boolean hasAgreePrivacy = false;
    /**
     * PROCESS_UNSET until the first initOnApplicationCreate.
     */
    public int curProcess = InitTask.PROCESS_UNSET;

    public TaskGroup(@NonNull Executor executor) {
        this.executor = executor;
    }

    /** Adds this group's tasks with {@link #add}. */
    public abstract void addTasks(Application application);

    public void add(BaseInitializer task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    public void onTaskStart(BaseInitializer task) {
    }

    public void onTaskEnd(BaseInitializer task) {
    }

    /** Works out the current process before the tasks run. */
    public void prepare() {
    }

    public List<BaseInitializer> getTasks() {
        return tasks;
    }

    /** Runs the tasks at application create; their privacy hooks too when consent was given. */
    public void initOnApplicationCreate(boolean hasAgreePrivacy, Application application) {
        this.hasAgreePrivacy = hasAgreePrivacy;
        // prepare and addTasks run once per group; a second call only repeats the loop, so the
        // tasks that ran already would run again.
        if (!prepared) {
            prepared = true;
            // Set before prepare() and addTasks, so both can read it.
            curProcess = currentProcess(application);
            prepare();
            addTasks(application);
        }
        for (final BaseInitializer task : tasks) {
            // Every task learns the process, including the ones skipped below.
            task.setCurProcess(curProcess);
            // A task that needs consent is skipped here as a whole and runs in full from
            // initOnPrivacyAgree.
            if (!runsHere(task) || (task.needPermission() && !hasAgreePrivacy)) {
                continue;
            }
            runTask(task, application, hasAgreePrivacy);
        }
    }

    /** Runs the privacy hooks (and the tasks that waited for consent) once the user agrees. */
    public void initOnPrivacyAgree(final Application application) {
        // Consent before application create runs every task at once with consent.
        if (!prepared) {
            initOnApplicationCreate(true, application);
            return;
        }
        hasAgreePrivacy = true;
        for (final BaseInitializer task : tasks) {
            if (!runsHere(task)) {
                continue;
            }
            // A task that has not been through its main-thread init, having waited for consent,
            // runs in full.
            if (!task.syncInitDone) {
                runTask(task, application, true);
                continue;
            }
            // A task that ran already gets only its privacy hooks, main thread first, then async.
            onTaskStart(task);
            task.performPrivacyInitOnly(application);
            onTaskEnd(task);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    task.performPrivacyAsyncInitOnly(application);
                }
            });
        }
    }

    private void runTask(final BaseInitializer task, final Application application, final boolean agreed) {
        onTaskStart(task);
        task.performInit(application, agreed);
        // onTaskEnd follows the main-thread hook only; the async hook may still be running.
        onTaskEnd(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.performAsyncInit(application, agreed);
            }
        });
    }

    private boolean runsHere(BaseInitializer task) {
        // With process() 1 a task runs only in the main process; curProcess 2 skips it, as 2 <= 1
        // is false.
        return curProcess <= task.process();
    }

    /** 1 for the main process (named after the package), 2 for any other process of the app. */
    public static int currentProcess(Application application) {
        String name = null;
        // Application.getProcessName exists from API 28; below that the name stays null.
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        // A null or empty name counts as main, so below API 28 every process reports 1.
        if (TextUtils.isEmpty(name) || name.equals(application.getPackageName())) {
            return InitTask.PROCESS_MAIN;
        }
        return InitTask.PROCESS_TWO;
    }
}
