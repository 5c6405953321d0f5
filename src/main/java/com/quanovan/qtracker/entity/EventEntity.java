/*
 * Holds one tracked analytics event (its type, ids, location, page context, resource and timing
 * fields) and a nested builder that assembles one. Before an event is used, builder(isStartPoint)
 * or markStart(isStartPoint) completes it. Both derive eventId from the three position parts, copy
 * position parts, keywords and extra data from the start-position entity held by ApplyTracker's
 * builder, and fill a zero contentId from a static value left by the last start event. They also
 * read the trace source, refer page id and child fragment name from ApplyTracker and
 * FragmentHelper. A start-point event replaces the stored start position, so later non-start
 * events take their inherited data from it.
 */
package com.quanovan.qtracker.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import tracker.ApplyTracker;
import com.quanovan.qtracker.utils.FragmentHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable data holder whose public fields are also exposed through getters and setters;
 * several fields are overwritten by markStart, so values set beforehand may not survive it.
 */
public class EventEntity implements Serializable {

    /*事件类型*/
    public static final int EVENT_TYPE_SHOW = 1;
    public static final int EVENT_TYPE_CLICK = 2;
    public static final int EVENT_TYPE_FOREGROUND = 3;
    public static final int EVENT_TYPE_BACKGROUND = 4;
    //页面打开指向
    public static final int EVENT_TYPE_PAGE_OPEN = 5;
    //页面关闭
    public static final int EVENT_TYPE_PAGE_CLOSE = 6;
    public static final int EVENT_TYPE_HEART_BEAT = 7;


    public int eventType;//事件类型

    /**
     * The three position parts are joined in order into eventId when eventId is empty, and
     * non-start events overwrite them with the start position's parts.
     */
    @Deprecated
    public String positionIdFir;//3级位置ID 1
    @Deprecated
    public String positionIdSec;//3级位置ID 2
    @Deprecated
    public String positionIdThi;//3级位置ID 3
    /**
     * Set to eventId by the full constructor, and by markStart when still empty.
     */
    @Deprecated
    public String positionId;//1,2,3级位置ID的组

    /**
     * May be derived from the three position parts; for example "10", "2" and "3" give "1023".
     */
    public String eventId; //事件ID //唯一标记

    public String keywords;//搜索关键字
    public long contentId;  //内容ID 入会id之类
    public int businessType; //业务类型
    public long businessId; //业务Id
    public String qtsRemark;
    public String remark;
    public String distance;
    public String traceSource;

    public String currentId;//当前页面ID
    public long duration;//时长
    public String referId;//指向页面ID
    public String lat; //纬度
    public String lon; //经度

    public int resourceType; //资源类型

    public long resourceId; //资源Id
    public String page_args;
    public String dataSource;
    public String fragmentId;
    public String algorithmStrategyId;


    /**
     * Returns this instance's copy, which was captured from TRACKING_DATA when the object was
     * created.
     */
    public String getTracking() {
        return tracking;
    }

    /**
     * Writes the shared static TRACKING_DATA, so it affects entities created afterward; this
     * instance's tracking field keeps the value it already holds.
     */
    public void setTrackingData(String tracking) {
        EventEntity.TRACKING_DATA = tracking;
    }

    /**
     * Initialised from the static value at construction time; a later change to TRACKING_DATA does
     * not update existing instances.
     */
    public String tracking = EventEntity.TRACKING_DATA;

    /**
     * Milliseconds since the epoch; set at construction and reset by markStart.
     */
    public long timestamp; //时间戳


    public int listTag;




    public long getContentId() {
        return contentId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    public void setAlgorithmStrategyId(String algorithmStrategyId) {
        this.algorithmStrategyId = algorithmStrategyId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getFragmentId() {
        return fragmentId;
    }

    public String getAlgorithmStrategyId() {
        return algorithmStrategyId;
    }

    public void setPage_args(String page_args) {
        this.page_args = page_args;
    }

    public String getPage_args() {
        return page_args;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }



    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public int getResourceType() {
        return resourceType;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Leaves every field at its default, with tracking taken from TRACKING_DATA by the field
     * initializer; callers then fill fields and call markStart.
     */
    public EventEntity() {

    }


    /**
     * The copy gets a fresh timestamp from the constructor rather than this event's timestamp, and
     * its positionId becomes the eventId. The two maps are passed by reference, so the copy and
     * the original share them.
     */
    public EventEntity copyEvent(){
        return new EventEntity(eventType, eventId, positionIdFir, positionIdSec, positionIdThi, keywords, contentId, businessType, businessId, qtsRemark, remark, distance, currentId, duration, referId, lon,lat,resourceType,resourceId,page_args,dataSource,fragmentId,algorithmStrategyId,traceSource,listTag,startPositionExt,ptpModParam);
    }

    /**
     * Extra data taken from the start position by non-start events, under the keys startRemark,
     * startPageArgs, algorithmStrategyId and startPtpModParam.
     */
    public Map<String, String> startPositionExt; //存取起始点上一次的所有信息



    /**
     * When this event later becomes the start position, the map is serialised to JSON under
     * startPtpModParam in events that inherit from it.
     */
    public Map<String, String> ptpModParam;


    /**
     * Static, so it is shared by every instance and by EventBuider.setTracking.
     */
    public static String TRACKING_DATA;

    /**
     * Assigns each argument directly, with no derivation or inheritance; that work belongs to
     * builder and markStart.
     */
    public EventEntity(int eventType, String eventId, String positionIdFir, String positionIdSec, String positionIdThi, String keywords, long contentId, int businessType, long businessId, String qtsRemark, String remark,
                       String distance, String currentId, long duration, String referId, String lon,
                       String lat,int resourceType,long resourcesId,String page_args,String dataSource,String fragmentId
            ,String algorithmStrategyId,String traceSource,int listTag,Map<String, String>startPositionExt,Map<String, String>ptpModParam){
        this.eventType = eventType;
        this.eventId = eventId;
        // positionId always mirrors eventId on this path, whatever positionId might have held.
        this.positionId = eventId;
        this.positionIdFir = positionIdFir;
        this.positionIdSec = positionIdSec;
        this.positionIdThi = positionIdThi;
        this.keywords = keywords;
        this.contentId = contentId;
        this.businessType = businessType;
        this.businessId = businessId;
        this.qtsRemark = qtsRemark;
        this.remark = remark;
        this.distance = distance;
        // Stamps creation time, so an event built by the builder and one produced by copyEvent
        // both get the time of construction.
        this.timestamp = System.currentTimeMillis();

        this.currentId = currentId;

        this.duration = duration;
        this.referId = referId;
        this.lat = lat;
        this.lon=lon;

        this.resourceType = resourceType;
        this.resourceId = resourcesId;
        this.page_args = page_args;
        this.dataSource = dataSource;
        this.fragmentId = fragmentId;
        this.algorithmStrategyId = algorithmStrategyId;
        this.traceSource = traceSource;

        this.listTag = listTag;
        this.startPositionExt = startPositionExt;
        // Re-reads the static value so the instance holds whatever TRACKING_DATA was at this
        // moment.
        this.tracking = EventEntity.TRACKING_DATA;
        this.ptpModParam = ptpModParam;


    }


    /**
     * Completes an event in place and refreshes its timestamp, much as EventBuider.builder does
     * before construction. Unlike the builder, it also overwrites currentId and falls back to
     * ApplyTracker's coordinates when lon is empty.
     */
    public void markStart(boolean isStartPoint) {
        timestamp = System.currentTimeMillis();
// 判断eventId模型
        if (TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(positionIdFir)) {
            // Java string concatenation writes a null part as "null", so all three parts should be
            // set when positionIdFir is.
            eventId = positionIdFir + positionIdSec + positionIdThi;
        }
        // Runs after the eventId derivation, so positionId picks up a derived eventId.
        if (TextUtils.isEmpty(positionId)) {
            positionId = eventId;
        }


//        获取上一次的起始点
        if (isStartPoint) {
            // A start event with contentId 42 stores 42 statically; a later event with contentId 0
            // then receives 42. A zero contentId leaves the stored value unchanged.
            if (contentId != 0) {
                EventEntity.OVERALL_CONTENTID = contentId;
            }
        } else {
            // A start event never inherits from the previous start position, because it is about
            // to replace it.
            EventEntity startPosition = ApplyTracker.getInstance().getBuilder().getStartPosition();
            //做特殊添加
            if (startPosition != null) {
                // Only non-empty values from the start position overwrite this event's values, so
                // empty start fields keep this event's own values. eventId was derived above, so
                // it is not rebuilt from the inherited parts.
                if (!TextUtils.isEmpty(startPosition.positionIdFir)) {
                    positionIdFir = startPosition.positionIdFir;
                }
                if (!TextUtils.isEmpty(startPosition.positionIdSec)) {
                    positionIdSec = startPosition.positionIdSec;
                }
                if (!TextUtils.isEmpty(startPosition.positionIdThi)) {
                    positionIdThi = startPosition.positionIdThi;
                }
                if (!TextUtils.isEmpty(startPosition.keywords)) {
                    keywords = startPosition.keywords;
                }
                // Created only when there is a start position to copy from; otherwise the map may
                // stay null.
                if (startPositionExt == null) {
                    startPositionExt = new HashMap<>();
                }

                if (!TextUtils.isEmpty(startPosition.remark)) {
                    startPositionExt.put("startRemark", startPosition.remark);
                }

                if (!TextUtils.isEmpty(startPosition.page_args)) {
                    startPositionExt.put("startPageArgs", startPosition.page_args);
                }


                if (!TextUtils.isEmpty(startPosition.algorithmStrategyId)) {
                    startPositionExt.put("algorithmStrategyId", startPosition.algorithmStrategyId);
                }
                if (startPosition.ptpModParam != null) {
                    // Stored as a JSON string because startPositionExt holds only string values.
                    startPositionExt.put("startPtpModParam", JSON.toJSONString(startPosition.ptpModParam));
                }

            }


        }

        // Runs for start events too, but a start event with a non-zero contentId has already
        // updated the stored value.
        if (contentId == 0 && EventEntity.OVERALL_CONTENTID != 0) {
            contentId = EventEntity.OVERALL_CONTENTID;
        }

        // A non-empty top trace from ApplyTracker replaces any traceSource set earlier; an empty
        // one keeps it.
        if (!TextUtils.isEmpty(ApplyTracker.getTopTrace())) {
            traceSource = ApplyTracker.getTopTrace();
        }
//        获取currentID和referId
        currentId = ApplyTracker.getCurrentPageId();

        // currentId and referId are always replaced from ApplyTracker, even if the caller set
        // them.
        referId = ApplyTracker.getCurrentPageReferId();

        fragmentId = FragmentHelper.getChildFragmentName();


        // Both coordinates are copied only when this event has no longitude and ApplyTracker has
        // one; lat is taken as a pair with lon, not checked on its own.
        if (TextUtils.isEmpty(lon) && !TextUtils.isEmpty(ApplyTracker.longitude)) {
            lon = ApplyTracker.longitude;
            lat = ApplyTracker.latitude;

        }


        //重新设置起始点
        if (isStartPoint) {
            // Done last so the stored start position already carries the derived eventId,
            // contentId, trace and page data.
            ApplyTracker.getInstance().getBuilder().setStartPosition(this);
        }

    }

    public long getDuration() {
        return duration;
    }

    /**
     * Static and shared by all events; it is written only by start events with a non-zero
     * contentId.
     */
    public static long OVERALL_CONTENTID;


    public long getBusinessId() {
        return businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getDistance() {
        return distance;
    }

    public String getCurrentId() {
        return currentId;
    }

    public String getReferId() {
        return referId;
    }

    public String getQtsRemark() {
        return qtsRemark;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getEventType() {
        return eventType;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public String getPositionIdFir() {
        return positionIdFir;
    }

    public String getPositionIdSec() {
        return positionIdSec;
    }

    public String getPositionIdThi() {
        return positionIdThi;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRemark() {
        return remark;
    }



    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
    }

    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
    }

    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
    }



    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setQtsRemark(String qtsRemark) {
        this.qtsRemark = qtsRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEventId(String eventId){
        this.eventId=eventId;
    }



    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    /**
     * The argument sets referId, though markStart later replaces it from ApplyTracker.
     */
    public void setReferId(String preId) {
        this.referId = preId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Chained setters collect fields, then builder(isStartPoint) runs the same completion steps as
     * markStart and constructs the entity.
     */
    public static class EventBuider {
        public int eventType;
        @Deprecated
        public String positionIdFir;
        @Deprecated
        public String positionIdSec;
        @Deprecated
        public String positionIdThi;
        public String fragmentId;
        public String keywords;
        public long contentId;
        public int businessType;
        public long businessId;
        public String qtsRemark;
        public String remark;
        public String distance;
        @Deprecated
        public String eventId;

        public String currentId;

        public long duration;
        public String referId;
        public String lon;
        public String lat;
        public int resourceType;
        public long resourceId;
        public String page_args;
        public String dataSource;
        public String traceSource;

        public String algorithmStrategyId;


        public Map<String, String> startPositionExt; //存取起始点上一次的所有信息

        public Map<String, String> ptpModParam;


        public int listTag;


        /**
         * Sets eventId directly, which stops builder from deriving it from the position parts.
         */
        @Deprecated
        public EventBuider setEventId(String id){
            this.eventId = id;
            return this;
        }

        public EventBuider setEventType(int type) {
            this.eventType = type;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdFir(String positionIdFir) {
            this.positionIdFir = positionIdFir;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdSec(String positionIdSec) {
            this.positionIdSec = positionIdSec;
            return this;
        }

        @Deprecated
        private EventBuider setPositionIdThi(String positionIdThi) {
            this.positionIdThi = positionIdThi;
            return this;
        }

        @Deprecated
        public EventBuider setThreePositionId(long id1, long id2, long id3) {
            setPositionIdFir(String.valueOf(id1));
            setPositionIdSec(String.valueOf(id2));
            setPositionIdThi(String.valueOf(id3));
            return this;
        }

        @Deprecated
        public EventBuider setThreePositionId(String id1, String id2, String id3) {
            setPositionIdFir(id1);
            setPositionIdSec(id2);
            setPositionIdThi(id3);
            return this;
        }

        public EventBuider setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public EventBuider setContentId(long contentId) {
            this.contentId = contentId;
            return this;
        }

        public EventBuider setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public EventBuider setBusinessId(long businessId) {
            this.businessId = businessId;
            return this;
        }

        public EventBuider setQtsRemark(String qtsRemark) {
            this.qtsRemark = qtsRemark;
            return this;
        }

        public EventBuider setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public EventBuider setDistance(String distance) {
            this.distance = distance;
            return this;
        }


        public EventBuider setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        public EventBuider setReferId(String referId) {
            this.referId = referId;
            return this;
        }

        public EventBuider setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public EventBuider setLon(String lon) {
            this.lon = lon;
            return this;
        }

        public EventBuider setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public EventBuider setResourceType(int resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public EventBuider setResourceId(long resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public EventBuider setPage_args(String page_args) {
            this.page_args = page_args;
            return this;
        }

        /**
         * Writes the shared static TRACKING_DATA rather than a builder field. Every entity
         * constructed afterward captures the new value, including ones from other builders.
         */
        public EventBuider setTracking(String tracking) {
            TRACKING_DATA = tracking;
            return this;
        }

        public EventBuider setListTag(int listTag) {
            this.listTag = listTag;
            return this;
        }


        /**
         * Joins the decimal strings of the three numbers; for example, 5, 0 and 7 give "507".
         */
        private String constuctEventId(long position_id_first, long position_id_second, long position_id_third) {
            return (String.valueOf(position_id_first) + String.valueOf(position_id_second) + String.valueOf(position_id_third));
        }

        @Deprecated
        public EventBuider setEventId(long position_id_first, long position_id_second, long position_id_third) {
            setEventId(constuctEventId(position_id_first, position_id_second, position_id_third));
            return this;
        }

        @Deprecated
        public EventBuider setEventId(String position_id_first, String position_id_second, String position_id_third) {
            setEventId(position_id_first + position_id_second + position_id_third);
            return this;
        }



        /**
         * Order matters: eventId is derived before the position parts are copied from the start
         * position, so it reflects the builder's own parts. Unlike markStart, currentId keeps the
         * builder's value and lon/lat are not filled from ApplyTracker.
         */
        public EventEntity builder(boolean isStartPoint) {
            // Like markStart, this derives eventId only when positionIdFir is not empty.
            if (TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(positionIdFir)) {
                eventId = positionIdFir + positionIdSec + positionIdThi;
            }

            // Changes the builder's own fields, so reusing the same builder keeps values from the
            // previous start position.
            if (!isStartPoint) {
                EventEntity startPosition = ApplyTracker.getInstance().getBuilder().getStartPosition();

//做特殊添加
                if (startPosition != null) {
                    if (!TextUtils.isEmpty(startPosition.positionIdFir)) {
                        positionIdFir = startPosition.positionIdFir;
                    }
                    if (!TextUtils.isEmpty(startPosition.positionIdSec)) {
                        positionIdSec = startPosition.positionIdSec;
                    }
                    if (!TextUtils.isEmpty(startPosition.positionIdThi)) {
                        positionIdThi = startPosition.positionIdThi;
                    }
                    if (!TextUtils.isEmpty(startPosition.keywords)) {
                        keywords = startPosition.keywords;
                    }

                    // The map is created on the builder and handed by reference to the entity, so
                    // later changes through either one are seen by both.
                    if (startPositionExt == null) {
                        startPositionExt = new HashMap<>();
                    }

                    if (!TextUtils.isEmpty(startPosition.remark)) {
                        startPositionExt.put("startRemark", startPosition.remark);
                    }

                    if (!TextUtils.isEmpty(startPosition.page_args)) {
                        startPositionExt.put("startPageArgs", startPosition.page_args);
                    }


                    if (!TextUtils.isEmpty(startPosition.algorithmStrategyId)) {
                        startPositionExt.put("algorithmStrategyId", startPosition.algorithmStrategyId);
                    }
                    if (startPosition.ptpModParam != null) {
                        startPositionExt.put("startPtpModParam", JSON.toJSONString(startPosition.ptpModParam));
                    }


                }

            }

            // Stores the start event's non-zero contentId before the fill step below, so non-start
            // events built after it receive that value.
            if (isStartPoint) {
                if (contentId != 0) {
                    EventEntity.OVERALL_CONTENTID = contentId;
                }
            }

            if (contentId == 0 && EventEntity.OVERALL_CONTENTID != 0) {
                contentId = EventEntity.OVERALL_CONTENTID;
            }

            if (!TextUtils.isEmpty(ApplyTracker.getTopTrace())) {

                traceSource = ApplyTracker.getTopTrace();
            }


            // Only referId is refreshed here; currentId stays as set on the builder.
            referId = ApplyTracker.getCurrentPageReferId();
            fragmentId = FragmentHelper.getChildFragmentName();

            // The constructor sets positionId to eventId, stamps the current time and captures
            // TRACKING_DATA.
            EventEntity entity = new EventEntity(eventType, eventId, positionIdFir, positionIdSec, positionIdThi, keywords, contentId, businessType, businessId, qtsRemark, remark, distance, currentId, duration, referId, lon,lat,resourceType,resourceId,page_args,dataSource,fragmentId,algorithmStrategyId,traceSource,listTag,startPositionExt,ptpModParam);

//        重新设置起始点

            if (isStartPoint) {
                // The newly built entity becomes the start position that later non-start events
                // inherit from.
                ApplyTracker.getInstance().getBuilder().setStartPosition(entity);

            }

            return entity;
        }

    }


}
