package com.obdatix.customer.jobs.job.contract

import app.job.contract.ClassifyContract

/**
 * The category-archive page: its view receives the second-level classifications of a category.
 */
interface SubClassPartJobArchiveContract {
    /**
     * Adds nothing to the classify contract. It gives the page its own name.
     */
    interface View : ClassifyContract.ClassifyView

    interface Presenter : ClassifyContract.ClassifyPresenter
}
