/*
 * Contract for a startup task: a tag naming it and the process constant it reports.
 */
package app.startup3;

/**
 * 初始化任务接口
 */
public interface InitTask {

    int PROCESS_UNSET = -1;
    int PROCESS_MAIN = 1;
    int PROCESS_TWO = 2;
    int PROCESS_THREE = 3;
    int PROCESS_FOUR = 4;
    int PROCESS_FIVE = 5;

    /**
     * 任务tag
     */
    String tag();

    int process();

}
