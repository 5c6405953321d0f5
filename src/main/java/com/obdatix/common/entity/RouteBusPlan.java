/*
 * Mirrors a nested reply: RouteBusPlan wraps a Route, which holds a list of Plan entries, each
 * with a duration and distance.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A route plan reply of the map service: {"route": {"transits": [{"duration": seconds, "distance": metres}]}}.
 */
public class RouteBusPlan implements Serializable {

    /**
     * Null if the reply has no route object, so check before calling getTransits().
     */
    private Route route;

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public static class Route implements Serializable {
        /**
         * May be null or empty when no plan is found, so check before reading the first entry.
         */
        private List<Plan> transits;

        public List<Plan> getTransits() {
            return transits;
        }

        public void setTransits(List<Plan> transits) {
            this.transits = transits;
        }
    }

    /**
     * Fields are boxed, so missing values read as null and must be checked before unboxing.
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
