/*
 * Shows a debug overlay window that lists tracked events, either as a small circle or as a full
 * list. floatLayout, windowManager and layoutParams are set together in showFloatWindow and
 * cleared together in removeFloatView, so all three null means no overlay exists. Events arrive
 * through DataPostListener. They go straight to the list view when it is shown; otherwise they are
 * held in dataSet until a list view is created. registerDataObserve wires this up in debug mode.
 * AppStateListener shows the circle on foreground and removes the overlay on background.
 * switchCircleAndRound swaps styles while keeping the window position.
 */
package d.u.d.p.floatwindow

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import com.obdatix.common.dataengine.dev.floatgather.CircleFloatLayout
import com.obdatix.common.dataengine.dev.floatgather.FloatLayout
import com.quanovan.qtracker.entity.EventEntity
import tracker.ApplyTracker

object FloatWindowManager {
    private var floatLayout: FrameLayout? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var savedX = 0
    private var savedY = 0
    var fullJson = false;
    /**
     * Buffers events while no list view is shown; it is handed to the list adapter when one is
     * created.
     */
    private var dataSet: MutableList<EventEntity> = mutableListOf<EventEntity>()

    fun updateEventData(eventEntity: MutableList<EventEntity>) {
        // While the list is shown, events bypass the buffer entirely.
        if (floatLayout is FloatLayout) {
            (floatLayout as FloatLayout).setAdapterDatas(eventEntity)
        } else {
            // Example: 45 buffered plus 10 incoming gives 55; the next batch replaces the buffer
            // with the incoming list itself.
            if(dataSet.size >= 50){
                dataSet = eventEntity
            }else {
                dataSet.addAll(eventEntity)
            }
        }

    }

    fun removeFloatView() {
        if (windowManager != null && floatLayout != null) {
            windowManager?.removeView(floatLayout)
            floatLayout = null
        }
        windowManager = null
        floatLayout = null
        layoutParams = null
    }

    fun showFloatWindow(context: Context, isRound: Boolean) {
        // Ignored while any overlay state exists, so only one window is added.
        if (floatLayout == null && windowManager == null && layoutParams == null) {
            windowManager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            layoutParams = WindowManager.LayoutParams()

            // API 26 and later require TYPE_APPLICATION_OVERLAY; both types need the
            // draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            layoutParams?.format = PixelFormat.RGBA_8888

            // Touches outside the window reach the app beneath, and the overlay never takes key
            // focus.
            layoutParams?.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            layoutParams?.gravity = Gravity.START or Gravity.TOP


            layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT

            // Restores the position saved by switchCircleAndRound, or 0,0 the first time.
            layoutParams?.x = savedX
            layoutParams?.y = savedY
            if (isRound) {
                floatLayout = CircleFloatLayout(context)
                // Circle mode discards buffered events, while list mode hands the buffer to the
                // adapter.
                dataSet.clear()
            } else {
                floatLayout = FloatLayout(context)
                (floatLayout as FloatLayout).setAdapterDatas(dataSet)
            }
            windowManager?.addView(floatLayout, layoutParams)
        }

    }


    /**
     * 将内容复制到剪切板
     */
    fun copyToCutBoard(context: Context, content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        // Copies only on the main thread; other threads and empty or null content are silently
        // skipped.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            try {
                val clipboard: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val data: ClipData = ClipData.newPlainText("Label", content)
                clipboard.setPrimaryClip(data)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Receives tracker data and forwards only non-empty lists to updateEventData.
     */
    class DataPostListener : ApplyTracker.OnShowDataListener {
        override fun onDataPost(eventList: MutableList<EventEntity>?) {
            eventList?.apply {
                if (this.isNotEmpty())
                    updateEventData(this)
            }
        }
    }

    /**
     * Shows the circle overlay on foreground and removes the overlay and buffer on background or
     * destroy.
     */
    class AppStateListener(private val application: Application) : AppStateCallback {
        override fun turnForeground() {
            //启动应用显示气泡
            showFloatWindow(application, true)
        }

        override fun turnBackground() {
            removeFloatView()
            dataSet.clear()
        }

        override fun onAppDestory() {
            removeFloatView()
            dataSet.clear()
        }

    }


    fun registerDataObserve(application: Application) {
        if (!ApplyTracker.getInstance().builder.isDebug) return
        ActivityTracker.registerObserver(application)
        // Listeners are wired only when no overlay is currently shown.
        if (floatLayout == null && windowManager == null && layoutParams == null) {
            ActivityTracker.addForegroundListener(AppStateListener(application))
            ApplyTracker.getInstance().setOnShowDataListener(DataPostListener())
            // Starts in circle mode.
            switchCircleAndRound(application, true)
        }
    }

    fun switchCircleAndRound(context: Context, isCircle: Boolean) {
        if (layoutParams != null) {
            // Saved before removal because removeFloatView nulls layoutParams.
            savedX = layoutParams!!.x
            savedY = layoutParams!!.y
        }
        removeFloatView()
        showFloatWindow(context, isCircle)
    }


    /**
     * 更新控件位置
     */
    fun updateViewPosition(x: Float, y: Float) {
        if (windowManager != null && layoutParams != null && floatLayout != null) {
            // x and y are offsets added to the current position and truncated, so 100 plus 12.7
            // gives 112.
            layoutParams!!.x += x.toInt()
            layoutParams!!.y += y.toInt()
            windowManager!!.updateViewLayout(floatLayout, layoutParams)
        }
    }
}
