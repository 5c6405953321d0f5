/*
 * Models the task home screen payload: four task sections (play, commit, question, read),
 * counters, broadcast lines, money totals, and ticket and guide state. All four sections share one
 * TaskHomeVO shape. Each pairs a JumpVO entry with native task beans and mini-app tasks, so the
 * same code can render any section. Money values are doubles, while orienteerMaxIncrease is text.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NewTaskHomeBean implements Serializable {

    /**
     * 最高增势
     */
    public String orienteerMaxIncrease;
    /**
     * Any section may be absent, which leaves its field null; nothing here fills a default.
     */
    public TaskHomeVO play;
    public TaskHomeVO commit;
    public TaskHomeVO question;
    public TaskHomeVO read;
    public int countPlay;
    public int countCommit;
    public List<String> broadcasts;
    public double allMoney;
    public double money;
    /**
     * 再赚一笔 极速
     */
    public List<Integer> order;

    public double todayMoney;//秒提现 今日收益

    public int ticketIng;//1是,0否
    /**
     * sumMoney : 297.15
     */

    public double sumMoney;//累积获得金额

    public int goodsId; // 金刚位id(1.去提现；2.去赚钱；3.去分享)
    public double expectMoney;// 待收收益 (审核中，审核失败的商品总金额合计数)
    public int orienteerTackCount;// 是否已经抵消向导

    /**
     * tasks and yytTasks are separate lists, so either may be null or empty independently of the
     * other and of jump.
     */
    public static class TaskHomeVO implements Serializable {
        public JumpVO jump;
        public List<TaskBean> tasks;
        public List<YytMiniAppTaskVO> yytTasks;
    }

    public static class JumpVO implements Serializable {
        /**
         * subTitle : subTitle
         * jumpKey : jumpKey
         * title : title
         * param :
         */
        public String subTitle;
        public String jumpKey;
        public String title;
        public String param;

    }

    public static class YytMiniAppTaskVO implements Serializable {
        public int remain;
        public String appId;
        public String miniProgramId;
        public long id;
        public String name;
        public String logo;
        /**
         * price is a double here but a String in TaskBean, so code handling both task kinds must
         * convert one of them.
         */
        public double price;
        public String description;

        /**
         * type.android:1 ios:12 h5:35
         */
        public int jumpType;//类型
        /**
         * jumpUrl 链接地址,小程序ID、App下载地址、H5地址、APP自定Scheme
         */
        //小程序id
        public String miniAppId;
        //    小程序扩展信息，小程序取此参数
        public String jumpUrl;
        //    审核时间
        public int duration;
        public String guide;
        public int status;      // 1审核中，2审核失败,若状态为审核失败，则返回失败原因

    }
}
