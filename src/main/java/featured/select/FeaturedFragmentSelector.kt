/*
 * Maps the featured type string in AppConfig to the CommonFeaturedFragment subclass that should be
 * shown, and computes the answer again on every read.
 */
package featured.select

import com.galrarel.customer.featured.ui.CommonFeaturedFragment
import com.galrarel.customer.featured.ui.FeaturedFragment
import com.galrarel.customer.featured.ui.FeaturedFragmentType2
import com.galrarel.customer.featured.ui.FeaturedFragmentType3
import com.galrarel.customer.featured.ui.FeaturedFragmentType4
import com.galrarel.customer.featured.ui.FeaturedFragmentType5
import com.galrarel.customer.featured.ui.FeaturedFragmentType6
import app.AppConfig

object FeaturedFragmentSelector {

    /**
     * The getter has no backing field, so a change to AppConfig.featuredType takes effect on the
     * next read.
     */
    val featuredFragment: Class<out CommonFeaturedFragment>
get() {
            // The values "2" to "6" each select the numbered type class of the same digit. Any
            // other value falls back to FeaturedFragment; for example, "7" yields
            // FeaturedFragment::class.java.
            return when (AppConfig.featuredType) {
                "2" -> {
                    FeaturedFragmentType2::class.java
                }
                "3" -> {
                    FeaturedFragmentType3()
                    FeaturedFragmentType3::class.java
                }
                "4" -> {
                    FeaturedFragmentType4()
                    FeaturedFragmentType4::class.java
                }
                "5" -> {
                    FeaturedFragmentType5()
                    FeaturedFragmentType5::class.java
                }
                "6" -> {
                    FeaturedFragmentType6()
                    FeaturedFragmentType6::class.java
                }
                else -> {
                    FeaturedFragment()
                    FeaturedFragment::class.java
                }
            }

    }
}
