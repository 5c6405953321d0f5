/*
 * Describes one uploaded photo: its server id, thumbnail and full image strings, a big image, the
 * original file name and a local File. Java serialization skips the transient File. toString
 * prints only the id and the three image strings.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

@Keep
public class PhotoBean implements Serializable {
    /**
     * Kept fixed so that serialized copies stay readable after compatible edits; changing it makes
     * older streams unreadable.
     */
    public static final long serialVersionUID = -6551245121251451L;
    /**
     * Defaults are 0 and empty strings, while bigImage and originFileName start null, so only
     * those two need null checks when unset.
     */
    public int userImageId=0;
    public String imageMin="";
    public String imageMax="";
    public String bigImage;
    /**
     * The local picture this upload came from (local only: transient, so JSON and Gson skip it) and
     * its path (set by the uploaders).
     */
    public transient File file;
    public String originFileName;

    public int getUserImageId() {
        return userImageId;
    }

    public String getImageMax() {
        return imageMax;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getOriginFileName() {
        return originFileName;
    }

    public void setOriginFileName(String originFileName) {
        this.originFileName = originFileName;
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "userImageId=" + userImageId +
                ", imageMin='" + imageMin + '\'' +
                ", imageMax='" + imageMax + '\'' +
                ", bigImage='" + bigImage + '\'' +
                '}';
    }
}
