/*
 * Holds one process-wide, nullable config entity in a companion object. It reads null until set,
 * and the accessor passes values straight through.
 */
package jobs.follow.config

import com.obdatix.customer.jobs.job.entity.FollowServiceConfigEntity

class FollowServiceConfigHolder {
    companion object {
        private var followServiceConfig: FollowServiceConfigEntity? = null

        var followServiceConfigData: FollowServiceConfigEntity?
            get() = followServiceConfig
            set(value) {
                followServiceConfig = value
            }
    }
}
