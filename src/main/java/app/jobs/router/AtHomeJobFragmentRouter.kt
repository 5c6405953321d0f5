/*
 * Chooses which at-home job fragment class to show from the configured type string. Types 2 and 4
 * through 10 each map to their own fragment class. Any other value, including null, "1" or "3",
 * falls back to AtHomeJobFragment, so an unknown setting still yields a usable class.
 */
package app.jobs.router

import app.AppConfig
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType10
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType2
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType4
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType5
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType6
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType7
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType8
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragmentType9
import com.obdatix.customer.jobs.job.ui.CommonAtHomeJobFragment

object AtHomeJobFragmentRouter {
    fun getAtHomeFragment(): Class<out CommonAtHomeJobFragment> {
        when (AppConfig.atHomeJobFragmentType) {
            "2" -> return AtHomeJobFragmentType2::class.java
            "4" -> return AtHomeJobFragmentType4()::class.java
            "5" -> return AtHomeJobFragmentType5()::class.java
            "6" -> return AtHomeJobFragmentType6()::class.java
            "7" -> return AtHomeJobFragmentType7()::class.java
            "8" -> return AtHomeJobFragmentType8()::class.java
            "9" -> return AtHomeJobFragmentType9()::class.java
            "10" -> return AtHomeJobFragmentType10()::class.java
            else -> return AtHomeJobFragment()::class.java
        }
    }
}
