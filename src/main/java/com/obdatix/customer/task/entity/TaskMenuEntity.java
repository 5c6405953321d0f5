/*
 * Describes a task category node: display name, logo, hot value, price text and bounds, submit and
 * audit kinds, an expiry flag, and a list of child nodes of the same type. Because of that list, a
 * whole category tree nests inside one object. Fields are public, and the getters and setters read
 * and write them directly with no checks.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;
import java.util.List;

public class TaskMenuEntity implements Serializable {

    public String name;
    public int taskClassifyId;
    public String logo;
    public int hot;
    public String priceDetail;
    /**
     * Declared as Number rather than a primitive, so each price may be null or any numeric
     * subtype. Read it through intValue or doubleValue only after a null check.
     */
    public Number priceMax;
    public Number priceMin;
    public Number price;
    /**
     * Defaults to 0 when unset, as does every int field here.
     */
    public int parentsId;
    /**
     * Each child is a full TaskMenuEntity and may have children of its own. The list may be null,
     * and the getter returns the stored list itself.
     */
    public List<TaskMenuEntity> children;
    public int submitType;
    public int submitTypeSecond;
    public int auditType;
    public int auditTypeSecond;
    /**
     * Defaults to false when unset.
     */
    public boolean expired;

    public String getName() {
        return name;
    }

    public int getTaskClassifyId() {
        return taskClassifyId;
    }

    public String getLogo() {
        return logo;
    }

    public int getHot() {
        return hot;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public Number getPriceMax() {
        return priceMax;
    }

    public Number getPriceMin() {
        return priceMin;
    }

    public Number getPrice() {
        return price;
    }

    public int getParentsId() {
        return parentsId;
    }

    public List<TaskMenuEntity> getChildren() {
        return children;
    }

    public int getSubmitType() {
        return submitType;
    }

    public int getSubmitTypeSecond() {
        return submitTypeSecond;
    }

    public int getAuditType() {
        return auditType;
    }

    public int getAuditTypeSecond() {
        return auditTypeSecond;
    }

    public boolean isExpired() {
        return expired;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setTaskClassifyId(int taskClassifyId) {
        this.taskClassifyId = taskClassifyId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setPriceDetail(String priceDetail) {
        this.priceDetail = priceDetail;
    }

    public void setPriceMax(Number priceMax) {
        this.priceMax = priceMax;
    }

    public void setPriceMin(Number priceMin) {
        this.priceMin = priceMin;
    }

    public void setPrice(Number price) {
        this.price = price;
    }

    public void setParentsId(int parentsId) {
        this.parentsId = parentsId;
    }

    public void setChildren(List<TaskMenuEntity> children) {
        this.children = children;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setSubmitTypeSecond(int submitTypeSecond) {
        this.submitTypeSecond = submitTypeSecond;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setAuditTypeSecond(int auditTypeSecond) {
        this.auditTypeSecond = auditTypeSecond;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
