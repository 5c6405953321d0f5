/*
 * Collects image-viewer options through chained setters on one builder and turns them into an
 * Intent for ViewImageActivity. with() creates the builder. The setters only store fields and
 * return this, so their order does not matter, and show() or show(view) must be called last. Both
 * show methods write the same extras. show(view) adds a scale-up launch animation from the view,
 * while show() and the fallback path use a fixed enter transition instead.
 */
package image.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.obdatix.mobile.qtsui.R
import com.obdatix.mobile.qtsui.image.ViewImageActivity

/**
 * @describe 简化图片查看操作
 */
class ImageViewBuilder private constructor(private val context: Context) {

  private var startIndex = 0
  private var images: List<String>? = null
  /**
   * Null means a plain start. Any value switches both show methods to startActivityForResult,
   * which needs context to be an Activity.
   */
  private var requestCodeValue: Int? = null
  private var deleteImageKey: String? = null
  private var showSave = true
  private var showDelete = false

  companion object ImageViewer {
    @JvmStatic
    fun with(context: Context): ImageViewBuilder {
      return ImageViewBuilder(context)
    }
  }

  fun images(images: List<String>): ImageViewBuilder {
    this.images = images
    return this
  }

  fun index(index: Int): ImageViewBuilder {
    startIndex = index
    return this
  }

  fun requestCode(requestCode: Int): ImageViewBuilder {
    this.requestCodeValue = requestCode
    return this
  }

  fun isShowSave(showSave: Boolean): ImageViewBuilder {
    this.showSave = showSave
    return this
  }

  /**
   * Delete is turned on together with the key: an empty key still sets showDelete, but show then
   * skips the key extra.
   */
  fun delImageKey(key: String): ImageViewBuilder {
    this.showDelete = true
    this.deleteImageKey = key
    return this
  }

  fun show(view: View) {
    val intent = Intent(context, ViewImageActivity::class.java)
    intent.putExtra("qts_ui_index", startIndex)
    // The list is copied into a new ArrayList, so any List type works; a null list stays
    // null here.
    intent.putStringArrayListExtra("qts_ui_images", images?.let { ArrayList(it) })
    intent.putExtra("qts_is_show_save", showSave)
    intent.putExtra("qts_is_show_del", showDelete)
    if (!TextUtils.isEmpty(deleteImageKey)) {
      intent.putExtra("qts_ui_delImageKey", deleteImageKey)
    }
    // The animation grows from the view's centre with a zero start size, so a 200x100 view starts
    // at (100, 50) relative to itself.
    val options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.width / 2, view.height / 2, 0, 0)
    try {
      if (requestCodeValue == null) {
        ContextCompat.startActivity(context, intent, options.toBundle())
      } else {
        ActivityCompat.startActivityForResult(context as Activity, intent, requestCodeValue!!, options.toBundle())
      }
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      // If the launch with options throws IllegalArgumentException, the same intent is started
      // without options, and overridePendingTransition then plays the enter animation. Both steps
      // need an Activity context.
      if (requestCodeValue == null) {
        context.startActivity(intent)
      } else {
        (context as Activity).startActivityForResult(intent, requestCodeValue!!)
      }
      (context as Activity).overridePendingTransition(R.anim.qts_ui_view_image_enter_anim, 0)
    }
  }

  fun show() {
    val intent = Intent(context, ViewImageActivity::class.java)
    intent.putExtra("qts_ui_index", startIndex)
    intent.putStringArrayListExtra("qts_ui_images", images?.let { ArrayList(it) })
    intent.putExtra("qts_is_show_save", showSave)
    intent.putExtra("qts_is_show_del", showDelete)
    if (!TextUtils.isEmpty(deleteImageKey)) {
      intent.putExtra("qts_ui_delImageKey", deleteImageKey)
    }
    if (requestCodeValue == null) {
      context.startActivity(intent)
    } else {
      (context as Activity).startActivityForResult(intent, requestCodeValue!!)
    }
    (context as Activity).overridePendingTransition(R.anim.qts_ui_view_image_enter_anim, 0)
  }
}
