/*
 * Holds one guide title with its list of image URLs.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;
import java.util.List;

public class ZfbRedImageBean implements Serializable {
    public String title;
    public List<String> imgList;
}
