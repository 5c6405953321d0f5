/*
 * Three no-argument notifications a task flow reports: closed, failed, or completed.
 */
package com.obdatix.customer.task.api;

public interface TaskCallback {
    void onClose();

    void onFail();

    void onComplete();
}
