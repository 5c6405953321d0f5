package com.obdatix.common.util.qrcode;

import java.io.Serializable;

/**
 * Types of the QR-code decode service (host key QRCODE_DECODE_URL, POST /apis/up/deqrimg with the
 * image as Base64 in "img").
 */
public class QRCodeParser {

    /**
     * The decode service's reply: status 0 when a code was found, the decoded text in data.
     */
    public static class CliImDecodeRespose implements Serializable {

        /**
         * Any value other than 0 means no decoded text came back.
         */
        private int status;

        private String message;

        /**
         * Holds the decoded text only when status is 0.
         */
        private String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
