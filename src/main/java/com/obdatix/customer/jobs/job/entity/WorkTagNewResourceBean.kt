/*
 * Bundles a config entity, a newcomer entity and a resource list; both lookups return the first
 * resource whose jumpKey matches a fixed key, or null.
 */
package com.obdatix.customer.jobs.job.entity

class WorkTagNewResourceBean {
    var workTagNewConfigEntity: WorkTagNewConfigEntity? = null
    var newComerEntity: NewComerEntity? = null
    var resourceList: List<ResourceBean>? = null


    fun getNewerWelfareResource(): ResourceBean? {
        // A null or empty list falls straight through to null.
        if (!resourceList.isNullOrEmpty()) {
            resourceList?.forEach {
                if (it.jumpKey == "NEWER_WELFARE") {
                    return it
                }
            }
        }
        return null
    }


    fun getDailyBagResource(): ResourceBean? {
        if (!resourceList.isNullOrEmpty()) {
            resourceList?.forEach {
                if (it.jumpKey == "SIGN_IN_HOME") {
                    return it
                }
            }
        }
        return null
    }

}
