package com.galrarel.customer.signin.entity;

import com.obdatix.ad.gromore.entity.AdConfigEntity;

import java.io.Serializable;

/** A lucky bag taken (taskThird/sign/get/bag): its bill and the video that opens it. */
public class BillIdEntity implements Serializable {

    /**
     * The bag's bill; it pairs with adConfigVO, the video that opens this bag.
     */
    private String billId;
    /** 1 CSJ, 2 YLH, other KS. */
    private int adSource;
    private AdConfigEntity adConfigVO;

    public String getBillId() {
        return billId;
    }

    public int getAdSource() {
        return adSource;
    }

    public AdConfigEntity getAdConfigVO() {
        return adConfigVO;
    }
}
