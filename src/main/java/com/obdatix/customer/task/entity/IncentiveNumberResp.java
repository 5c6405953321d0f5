/*
 * Reports how many H5 and video incentive tasks exist and how many are finished, using four
 * independent counters with getters and setters.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class IncentiveNumberResp implements Serializable {

	/**
	 * h5Num : 2
	 * h5NumFinish : 1
	 * vedioNum : 1
	 * vedioNumFinish : 1
	 */

	public int h5Num;
	/**
	 * Finish counts are stored apart from the totals, and nothing keeps a finish count at or below
	 * its total. A remaining count taken as total minus finished can therefore go negative; for
	 * example, h5Num 1 with h5NumFinish 2 gives -1.
	 */
	public int h5NumFinish;
	public int vedioNum;
	public int vedioNumFinish;

	public int getH5Num() {
		return h5Num;
	}

	public int getH5NumFinish() {
		return h5NumFinish;
	}

	public int getVedioNum() {
		return vedioNum;
	}

	public int getVedioNumFinish() {
		return vedioNumFinish;
	}

	public void setH5Num(int h5Num) {
		this.h5Num = h5Num;
	}

	public void setH5NumFinish(int h5NumFinish) {
		this.h5NumFinish = h5NumFinish;
	}

	public void setVedioNum(int vedioNum) {
		this.vedioNum = vedioNum;
	}

	public void setVedioNumFinish(int vedioNumFinish) {
		this.vedioNumFinish = vedioNumFinish;
	}
}
