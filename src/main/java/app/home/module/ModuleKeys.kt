/*
 * Component-name constants that module data is matched against; the shown HolderRegistry acts only
 * on JOB_ITEM.
 */
package app.home.module

class ModuleKeys {
    companion object {
        const val JOB_ITEM: String = "jobItem"
        const val REFRESH_BTN: String = "refreshBtn"
        const val CLASS_LIST: String = "classList"
        const val INNER_SLIDER: String = "innerSlider"
        const val INNER_BANNER: String = "innerBanner"
        const val INNER_RANK_LIST: String = "innerRankList"
    }
}
