/*
 * Builds a settings screen as a vertical list of six tappable rows that open policy pages in a
 * browser or route to an about page. When the view is created, initData fills the items list, and
 * initView then inflates one row per item into ll_container with dividers between rows. Each row
 * carries its item key as its view tag, and onClick reads that tag to choose where to go.
 */
package com.galrarel.customer.browsemodel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galrarel.customer.R
import com.galrarel.customer.browsemodel.entity.BroseSettingItem
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import app.AppConfig
import lib.common.base.util.BrowserJumper
import app.common.ext.dp2px
import app.router.ArouterNavigator

class BrowseSettingFragment : BaseViewModelFragment(), View.OnClickListener {

    /**
     * These keys are stored as row tags and compared in onClick, so each must stay distinct from
     * the others.
     */
    val key_protocol: String = "protocol_ruler"
    val key_privacy: String = "privacy"
    val key_third_part_sdk: String = "third_part_sdk"
    val key_user_info_collect: String = "user_info_collect"
    val key_user_info_share: String = "user_info_share"
    val key_about_us: String = "about_us"

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Clearing the container first means a second call rebuilds the rows instead of appending
     * duplicates.
     */
    private fun initView(contentView: View) {
        //设置内容


        contentView.findViewById<LinearLayout>(R.id.ll_container).removeAllViews()

        // With the six items from initData, the container gets 11 children: the rows at even
        // positions and five dividers after rows 0 to 4.
        items.forEachIndexed { index, s ->
            contentView.findViewById<LinearLayout>(R.id.ll_container).addView(createItemView(s), itemLayoutParams)

            // separator between entries, none after the last one
            if (index != items.size - 1) {
                contentView.findViewById<LinearLayout>(R.id.ll_container).addView(createDivider())
            }
        }

    }

    val dp16: Int by lazy {
        dp2px(16)
    }

    private fun createDivider(): View {
        val divider = View(context)
        divider.setBackgroundColor(colorDivider)
        // The height is 2 raw pixels rather than dp, and it is inset by 16dp at each end.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
        lp.marginStart = dp16
        lp.marginEnd = dp16

        divider.layoutParams = lp
        return divider
    }

    val dp21: Int by lazy {
        dp2px(21)
    }

    val itemLayoutParams: LinearLayout.LayoutParams by lazy {
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(54))
    }


    private fun createItemView(item: BroseSettingItem): View {

        // No parent is passed, so the root's XML layout params are dropped; the 54dp-high
        // itemLayoutParams is applied when the row is added.
        val view = layoutInflater.inflate(R.layout.item_browe_setting, null)
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(item.iconSrc)

        val tvName = view.findViewById<TextView>(R.id.iv_name)
        tvName.text = item.name

        view.setPadding(dp21, 0, dp16, 0)

        // onClick identifies the row by this tag.
        view.tag = item.key

        view.setOnClickListener(this)
        return view
    }

    val colorDivider: Int by lazy {
        Color.parseColor("#FFEFF2F4")
    }
    val colorTxt: Int by lazy {
        Color.parseColor("#FF111E38")
    }
    val items: ArrayList<BroseSettingItem> by lazy {
        ArrayList<BroseSettingItem>()
    }

    private fun initData() {
        // Clearing first keeps a repeated onViewCreated from doubling the list.
        items.clear()
        items.add(BroseSettingItem(key_protocol, "协议与规则", R.drawable.ic_protocol_rule))
        items.add(BroseSettingItem(key_privacy, "隐私政策", R.drawable.ic_setting_privacy))

        items.add(BroseSettingItem(key_third_part_sdk, "第三方SDK列表", R.drawable.ic_third_part_sdk))
        items.add(BroseSettingItem(key_user_info_collect, "个人信息收集清单", R.drawable.ic_user_info_collect))
        items.add(BroseSettingItem(key_user_info_share, "第三方信息共享清单", R.drawable.ic_user_info_share))

        items.add(BroseSettingItem(key_about_us, "关于我们", R.drawable.ic_about_us))
    }

    /**
     * The tag is compared by string equality; a tag that matches no key does nothing. Five keys
     * open AppConfig URLs in the browser, and about_us uses the router.
     */
    override fun onClick(v: View) {

        if (v.tag == key_protocol) {
            //协议与规则
            BrowserJumper.jumpToBrowser(context, AppConfig.protocolUrl)
        } else if (v.tag == key_privacy) {
            //隐私政策
            BrowserJumper.jumpToBrowser(context, AppConfig.privacyUrl)
        } else if (v.tag == key_third_part_sdk) {
            //第三方SDK列表
            BrowserJumper.jumpToBrowser(context, AppConfig.thirdPartSdkUrl)
        } else if (v.tag == key_user_info_share) {
            //第三方信息共享清单
            BrowserJumper.jumpToBrowser(context, AppConfig.userInfoShareUrl)
        } else if (v.tag == key_user_info_collect) {
            //个人信息收集清单
            BrowserJumper.jumpToBrowser(context, AppConfig.userInfoCollectUrl)
        } else if (v.tag == key_about_us) {
            //关于我们
            ArouterNavigator.newInstance("/me/about_us").navigation()
        }

    }


    override fun getLayoutId() = R.layout.fragment_browse_setting


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before initView, since initView reads items.
        initData()
        initView(view)
    }


}
