/*
 * Holds share data for a ticket: URL, QR code, title, texts, logo, a mini-program share string,
 * and a receive count with its upper limit.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;

public class TicketShareVO implements Serializable {
    public String shareUrl;
    public String qrCode;
    public String shareContent;
    public String shareTitle;

    public long receiveNumber;
    public long upperLimit;

    public String miniAppShare;
    public String content;
    public String shareLogo;
}
