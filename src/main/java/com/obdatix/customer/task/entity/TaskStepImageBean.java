/*
 * Holds a step's stepTitle, stored as an int, along with a detail text and an image URL.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TaskStepImageBean implements Serializable {
    public int stepTitle;
    public String stepDetail;
    public String imageUrl;
}
