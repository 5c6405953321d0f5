/*
 * Copies a third-party task's fields into the generic TaskBean fields in place and sets fixed
 * apply count, category and pay values.
 */
package app.task.util;

import com.obdatix.customer.task.entity.TaskBean;

public class TaskBeanUtil {
    /**
     * 将第三方任务的字段映射到通用的 TaskBean 字段
     */
    public static void resetThirdTaskBean(TaskBean bean) {
        // A bean whose id is 0 is left unchanged.
        if (bean.id != 0) {
            bean.taskBaseId = bean.id;
            bean.quantity = bean.remain;
            bean.applyCnt = 0;
            bean.category = 1;
            bean.payType = 0;
            bean.logoUrl = bean.logo;

        }
    }
}
