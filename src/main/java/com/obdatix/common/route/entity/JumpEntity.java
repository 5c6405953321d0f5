/*
 * Jump and content item that holds display and tracking fields and can be passed on as
 * Serializable or as Parcelable. The Parcelable side writes a fixed sequence of its own fields and
 * inherited BaseTraceJumpEntity fields. The Parcel constructor reads them back in the same order
 * and with the same types. labels, listTag, qtsRemark and sourceId are never written, so after a
 * parcel round trip they hold null or 0.
 */
package com.obdatix.common.route.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class JumpEntity extends BaseTraceJumpEntity implements Serializable, Parcelable {

    public String jobTitle;
    public String addressDetail;
    public long townId;
    public String jobCountDesc;
    public String jobTime;       //工作时间
    public String createTime;
    public String pushMessageId;
    public boolean readed;
    public String type;

    public long status;
    public long location;
    public long priority;
    public String applyDesc;
    public String image;
    // 资源内容标题摘要
    public String title;
    //资源内容标签摘要
    public String tagDesc;
    public String content;
    public String subTitle;
    public int resourceLocation;
    /**
     * Not written to the parcel; after unparceling this list is null.
     */
    public ArrayList<LabelStyle> labels;
    public int listTag;
    public String qtsRemark;
    public String sourceId;
    public String subContent;
    public String salaryDesc;
    public String subLogo;
    public String subContent_2;
    public String subLogo_2;
    public String salary;
    public String salaryUnit;
    public String jumpType;
    public long beginCountDown;
    public String beginTime;
    public long entryDeadline;
    public boolean buyingPatterns;
    public int partJobStatus;
    public int objectType;
    public String algorithmStrategyId;

    /**
     * Needed explicitly because declaring the Parcel constructor removes the implicit no-argument
     * one.
     */
    public JumpEntity() {
    }

    /**
     * This order is the parcel layout. Each write must match the read at the same position in
     * JumpEntity(Parcel), or every later read shifts. For example, a writeString added before
     * writeLong(townId) without the matching read makes townId decode string bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.businessType);
        dest.writeLong(this.businessId);
        dest.writeString(this.applyDesc);
        dest.writeLong(this.contentId);
        dest.writeString(this.distance);
        dest.writeString(this.image);
        dest.writeString(this.jobCountDesc);
        dest.writeLong(this.location);
        dest.writeLong(this.priority);
        dest.writeLong(this.resourceId);
        dest.writeLong(this.status);
        dest.writeString(this.subTitle);
        dest.writeString(this.tagDesc);
        dest.writeString(this.title);
        dest.writeLong(this.townId);
        dest.writeString(this.subContent);
        dest.writeString(this.salaryDesc);
        dest.writeString(this.subLogo);
        dest.writeString(this.subContent_2);
        dest.writeString(this.subLogo_2);
        dest.writeString(this.salary);
        dest.writeString(this.salaryUnit);
        dest.writeString(this.jumpType);
        dest.writeInt(this.resourceLocation);
        dest.writeInt(this.resourceType);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.pushMessageId);
        // Booleans travel as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeLong(this.beginCountDown);
        dest.writeString(this.beginTime);
        dest.writeLong(this.entryDeadline);
        dest.writeByte(this.buyingPatterns ? (byte) 1 : (byte) 0);
        dest.writeString(this.jobTitle);
        dest.writeInt(this.partJobStatus);
        dest.writeInt(this.objectType);
        dest.writeString(this.jobTime);
        dest.writeString(this.addressDetail);
        dest.writeString(this.jumpKey);
        dest.writeString(this.param);
        dest.writeString(this.jumpParam);

        // New fields go at the end of both methods so the positions of earlier fields stay
        // unchanged.
        dest.writeString(this.shareImage);
        dest.writeLong(this.partJobId);
        dest.writeString(this.algorithmStrategyId);
    }

    /**
     * Reads must stay in lockstep with writeToParcel: same count, same order, same types. Int,
     * long, string and byte reads are not interchangeable.
     */
    public JumpEntity(Parcel in) {
        this.businessType = in.readInt();
        this.businessId = in.readLong();
        this.applyDesc = in.readString();
        this.contentId = in.readLong();
        this.distance = in.readString();
        this.image = in.readString();
        this.jobCountDesc = in.readString();
        this.location = in.readLong();
        this.priority = in.readLong();
        this.resourceId = in.readLong();
        this.status = in.readLong();
        this.subTitle = in.readString();
        this.tagDesc = in.readString();
        this.title = in.readString();
        this.townId = in.readLong();
        this.subContent = in.readString();
        this.salaryDesc = in.readString();
        this.subLogo = in.readString();
        this.subContent_2 = in.readString();
        this.subLogo_2 = in.readString();
        this.salary = in.readString();
        this.salaryUnit = in.readString();
        this.jumpType = in.readString();
        this.resourceLocation = in.readInt();
        this.resourceType = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.pushMessageId = in.readString();
        this.readed = in.readByte() != 0;
        this.type = in.readString();
        this.beginCountDown = in.readLong();
        this.beginTime = in.readString();
        this.entryDeadline = in.readLong();
        this.buyingPatterns = in.readByte() != 0;
        this.jobTitle = in.readString();
        this.partJobStatus = in.readInt();
        this.objectType = in.readInt();
        this.jobTime = in.readString();
        this.addressDetail = in.readString();
        this.jumpKey = in.readString();
        this.param = in.readString();
        this.jumpParam = in.readString();

        this.shareImage = in.readString();
        this.partJobId = in.readLong();
        this.algorithmStrategyId = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcelable mechanism finds this public static final field by its name, CREATOR, to
     * rebuild instances.
     */
    public static final Creator<JumpEntity> CREATOR = new Creator<JumpEntity>() {
        @Override
        public JumpEntity createFromParcel(Parcel source) {
            return new JumpEntity(source);
        }

        @Override
        public JumpEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when
            // reading typed arrays.
            return new JumpEntity[size];
        }
    };
}
