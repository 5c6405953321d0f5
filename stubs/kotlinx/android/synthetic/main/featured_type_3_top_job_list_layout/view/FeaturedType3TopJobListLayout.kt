// Stand-in for the code that Kotlin Android Extensions (a Gradle-only compiler plug-in) generates for
// res/layout/featured_type_3_top_job_list_layout.xml: one View extension property per view id.
@file:JvmName("FeaturedType3TopJobListLayoutViewKt")

package kotlinx.android.synthetic.main.featured_type_3_top_job_list_layout.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.R

/**
 * A missing id throws here at once, while the generated property gives null.
 */
val View.to_job_bg: ImageView
    get() = findViewById<ImageView>(R.id.to_job_bg)!!

val View.to_job_list_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.to_job_list_rv)!!
