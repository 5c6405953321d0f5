/*
 * Stores tracking metadata on Android views through View.setTag and getTag under fixed integer
 * keys: a name string, an EventEntity payload, an ignore-children marker and an ignore-click flag.
 * The make methods write these tags, and the getters and predicates read them back. The readers
 * return null or false for a null view or for a value of the wrong type.
 */
package app.tag

import android.view.View
import com.quanovan.qtracker.entity.EventEntity

object ViewTags {
    const val TAG_NAME_KEY = -2020
    const val TAG_DATA_KEY = -1023
    const val TAG_IGNORE_CHILD_KEY = -1029
    const val TAG_IGNORE_CLICK_KEY = -210118  //忽略曝光view的子view的点击事件

    fun getTagData(view: View?): EventEntity? {
        view?.apply {
            val obj = getTag(TAG_DATA_KEY)
            // The return inside apply leaves getTagData itself, because apply is inline. A tag of
            // any other type falls through to null.
            if (obj != null && obj is EventEntity) {
                return obj;
            }
        }
        return null
    }

    fun getTagName(view: View?): String? {
        view?.apply {
            val currentTag = getTag(TAG_NAME_KEY)
            if (currentTag != null && currentTag is String) {
                return currentTag
            }
        }
        return null
    }

    fun isIgnoreChild(view: View?): Boolean {
        view?.apply {
            // Presence alone counts here: any non-null value under this key, not only true, marks
            // the children as ignored.
            return getTag(TAG_IGNORE_CHILD_KEY) != null
        }
        return false
    }

    fun isIgnoreClick(view: View?): Boolean {
        view?.apply {
            val currentTag = getTag(TAG_IGNORE_CLICK_KEY)
            // Unlike isIgnoreChild, only a Boolean value counts here. A non-Boolean tag yields
            // false.
            if (currentTag != null && currentTag is Boolean) {
                return currentTag
            }
        }
        return false
    }

    fun isTagView(view: View?): Boolean {
        view?.apply {
            val obj = getTag(TAG_NAME_KEY)
            if (obj != null && obj is String) {
                return true
            }
        }

        return false
    }

    /**
     * @param isIgnoreChild 是否忽略子View
     */
    fun makeTag(view: View?, name: String, traceData: EventEntity, isIgnoreChild: Boolean = false) {
        if (view == null) return
        view.setTag(TAG_NAME_KEY, name)
        view.setTag(TAG_DATA_KEY, traceData)
        // A false isIgnoreChild does not clear an ignore-child tag left by an earlier call.
        if (isIgnoreChild)
            view.setTag(TAG_IGNORE_CHILD_KEY, true)
    }

    /**
     * @param isIgnoreChild 是否忽略子View
     * 曝光使用的标签 (默认自定忽略子View点击事件)
     */
    fun makeTagExposure(
        view: View?,
        name: String,
        traceData: EventEntity,
        isIgnoreChild: Boolean = false
    ) {
        if (view == null) return
        view.setTag(TAG_NAME_KEY, name)
        view.setTag(TAG_DATA_KEY, traceData)
        // This is always set, so every exposure-tagged view reads true from isIgnoreClick.
        view.setTag(TAG_IGNORE_CLICK_KEY, true)
        if (isIgnoreChild)
            view.setTag(TAG_IGNORE_CHILD_KEY, true)
    }


}
