/*
 * Walks a view hierarchy breadth-first to find tagged views, then reports through
 * EventTracker.traceExposureEvent the EventEntity of each tag name that was not seen on the
 * previous pass. The caller owns the three lists. currentVisiableData and nowVisiable are cleared
 * and refilled on every call, and after the walk lastVisiable is replaced with nowVisiable for the
 * next comparison. Because tag names act as identity, a view that stays visible is reported once,
 * and again only after a pass in which it was absent.
 */
package app.tag.exposure

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.tag.ViewTags
import app.trace.util.EventTracker
import app.trace.util.ScreenUtils
import com.quanovan.qtracker.entity.EventEntity
import java.util.LinkedList

object ExposureReporter {

    /**
     * A non-empty tag name is always marked visible. Its event is queued only when the view also
     * carries EventEntity data and the name was absent from the previous pass.
     */
    private fun collectVisibleTags(
        view: View,
        events: MutableList<EventEntity>,
        nowVisible: MutableList<String>,
        lastVisible: MutableList<String>
    ) {
        ViewTags.getTagName(view)?.let { tag ->
            if (!TextUtils.isEmpty(tag)) {
                ViewTags.getTagData(view)?.let { data ->
                    if (!lastVisible.contains(tag)) {
                        events.add(data)
                    }
                }
                nowVisible.add(tag)
            }
        }
    }

    private fun reportExposure(events: List<EventEntity>) {
        if (events.isEmpty()) return
        events.forEach {
            EventTracker.traceExposureEvent(it)
        }
    }

    /**
     * 获取曝光事件的埋点标志并上报
     * @param view 查找的view
     * @param nowVisiable 当前屏幕可见view的标志ViewTag.tagName
     * @param lastVisiable 上一屏幕可见view的标志ViewTag.tagName,只会在该方法更新内容
     * @param rect 当前需要关注曝光view所在的根目录
     */

    fun findViewWithTagAndReport(
        view: View,
        currentVisiableData: MutableList<EventEntity>,
        nowVisiable: MutableList<String>,
        lastVisiable: MutableList<String>,
        rect: Rect? = null
    ) {

        // An exception anywhere in the walk is swallowed. In that case nothing is reported and
        // lastVisiable keeps its old contents.
        try {
            val startTime = System.currentTimeMillis()

            currentVisiableData.clear()
            nowVisiable.clear()

            if (view is ViewGroup) {

                val queue = LinkedList<View>().apply {
                    add(view)
                }

                while (queue.isNotEmpty()) {

                    // Only ViewGroups ever enter the queue, so this cast holds.
                    val parent = queue.removeFirst() as ViewGroup

                    // The root is collected without a visibility check. Children are checked
                    // against rect before they are collected or queued.
                    collectVisibleTags(parent, currentVisiableData, nowVisiable, lastVisiable)

                    // The parent's own tag has already been collected, so only its subtree is
                    // skipped.
                    if (ViewTags.isIgnoreChild(parent)) {
                        continue
                    }

                    for (i in 0 until parent.childCount) {
                        val child = parent.getChildAt(i)
                        if (!ScreenUtils.checkViewIsVisiable(
                                child,
                                rect
                            )) {
                            continue
                        }

                        if (child is ViewGroup) {
                            queue.addLast(child)
                        } else {
                            collectVisibleTags(child, currentVisiableData, nowVisiable, lastVisiable)
                        }
                    }
                }
            } else {
                collectVisibleTags(view, currentVisiableData, nowVisiable, lastVisiable)
            }

            // lastVisiable is replaced only after the whole walk, so every collectVisibleTags call
            // compares against the previous pass.
            lastVisiable.clear()
            lastVisiable.addAll(nowVisiable)

            (System.currentTimeMillis() - startTime).toString()

            reportExposure(currentVisiableData)

        } catch (e: Exception) {
        }
    }

}
