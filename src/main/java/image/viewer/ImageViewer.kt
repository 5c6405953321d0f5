package image.viewer

import android.content.Context

/**
 * The image viewer's entry under the name most screens use: {@code ImageViewer.with(context)}
 * gives the same builder as {@code ImageViewBuilder.with(context)}.
 */
class ImageViewer private constructor() {
  companion object {
    @JvmStatic
    fun with(context: Context): ImageViewBuilder = ImageViewBuilder.with(context)
  }
}
