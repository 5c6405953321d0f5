/*
 * Callback that receives repeated scroll position and state updates while a view scrolls.
 */
package app.scroll

interface OnScrollListener {

    /**
     * 视图滚动时发生 多次回调
     */
    fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int, scrollState: Int)
}
