/*
 * Mirrors a nested reply: RouteRidingPlan wraps a Route under data, which holds a list of Plan
 * entries with duration and distance.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A route plan reply of the map service: {"data": {"paths": [{"duration": seconds, "distance": metres}]}}.
 */
public class RouteRidingPlan implements Serializable {

    /**
     * Named data, not route, to match this reply's outer key; null if absent.
     */
    private Route data;

    public Route getData() {
        return data;
    }

    public void setData(Route data) {
        this.data = data;
    }

    public static class Route implements Serializable {
        /**
         * May be null or empty, so check before taking an entry.
         */
        private List<Plan> paths;

        public List<Plan> getPaths() {
            return paths;
        }

        public void setPaths(List<Plan> paths) {
            this.paths = paths;
        }
    }

    /**
     * Boxed fields: a missing duration or distance reads as null and throws if unboxed directly.
     */
    public static class Plan implements Serializable {
        /** Seconds. */
        private Integer duration;
        /** Metres. */
        private Long distance;

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public Long getDistance() {
            return distance;
        }

        public void setDistance(Long distance) {
            this.distance = distance;
        }
    }
}
