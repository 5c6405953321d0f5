/*
 * Single-method callback that receives a tab change as an int id.
 */
package app.job.contract;

public interface TabChangeListener {
    /**
     * 切换tab
     */
    void onTabChange(int id);
}
