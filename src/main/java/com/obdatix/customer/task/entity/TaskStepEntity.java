package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TaskStepEntity implements Serializable {

    /**
     * Values for type; they must stay in line with the numbers listed in the type comment below.
     */
    public static final int TYPE_TEXT_PROOF = 1;
    public static final int TYPE_SCREENSHOT_PROOF = 2;
    public static final int TYPE_LINK = 3;
    public static final int TYPE_INVITATION_CODE = 4;
    public static final int TYPE_STEP_IMAGE = 5;
    public static final int TYPE_SAVE_IMAGE = 6; //保存图片到本地


    public String title;

    public String titleColor;

    public boolean titleStrong;

    public String urlDesc;

    /**
     * Pairs of title and value; the list may be null.
     */
    public List<ContentVO> content;

    public int imageType; // 图片点击类型

    public String imageUrl; // 图片链接跳转地址

    public String btnDesc; // 按钮描述

    public String imageExample; //示例图片

    public int type; //任务分类 1.收集文字并保存 2.截屏或拍照 3.复制任务链接到浏览器 4.复制邀请码到微信 5.步骤图片 6.保存图片到本地


    public String image;//弹窗图片

    public String code;//弹窗，复制内容

    public String num;//弹窗 代码

    public String url;//弹窗 链接地址

    /**
     * long, so ids beyond the int range still fit.
     */
    public long taskResultApplyId;//弹窗 任务id

    public String tempContent;//弹窗 模板内容

    public List<String> imageList;

    public static class ContentVO implements Serializable {
        public String title; //任务标题
        public String value; //任务内容
    }
}
