/*
 * Describes a popup overlay: an incentive flag, a type code, and video data or a jump URL. Each
 * nested type is Serializable, so the whole graph can be passed as one object.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * 弹窗蒙层
 */
public class DoubleGuideEntity implements Serializable {

    public static final int TYPE_INTERACTIVE = 1;//互动
    public static final int TYPE_VIDEO = 2;//qts视频
    public boolean incentive;
    /**
     * Compared with TYPE_INTERACTIVE or TYPE_VIDEO; nothing here ties the chosen type to whether
     * video or jump is filled.
     */
    public int type;
    public VideoVO video;
    public TuiaJumpVO jump;//跳转参数


    public static class TuiaJumpVO implements Serializable {
        public String jumpUrl;
    }

    public static class VideoVO implements Serializable {
        public String sign;
        public String transId;
        public int uid;
        public String mediaExtra;
    }
}
