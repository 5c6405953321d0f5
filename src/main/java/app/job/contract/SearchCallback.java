package app.job.contract;

/**
 * 搜索接口
 */
public interface SearchCallback {
    /**
     * 通知，参数为更新的文字
     */
    public void setSearchText(String str);
    /**
     * 立即搜索
     */
    public void searchNow(String str);
}
