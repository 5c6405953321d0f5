/*
 * Pairs two response wrappers, one holding a TicketBean list and one a ReceiveTicketBean list, so
 * both results travel as one object.
 */
package com.obdatix.customer.task.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TicketMergeBean implements Serializable {

    public BaseResponse<List<TicketBean>> mQueryTicketResponse;
    public BaseResponse<List<ReceiveTicketBean>> mReceiveTicketResponse;
}
