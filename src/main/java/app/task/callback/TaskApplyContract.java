/*
 * Declares the task apply screen's presenter and view. The presenter applies for a task with a
 * source and a ticket id, loads detail, saves edited or submitted step content, takes photos by
 * camera or from the local album, and receives and then queries tickets. The photo actions come in
 * pairs: takePhoto and takePhotoByLocal start from a FragmentActivity, and their CallBack methods
 * handle the result. The view receives ticket lists, refreshed detail, apply results, limit
 * reasons, a selected screenshot, edit and submit success, and a message for a disabled submit
 * button.
 */
package app.task.callback;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketMergeBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TaskApplyContract {

    public interface TaskApplyPresenter extends IPresenter {
        /**
         * 申请任务
         *
         * @param taskId   任务id
         * @param source   来源
         * @param ticketId 优惠券ID
         */
        void applyTask(long taskId, int source, long ticketId);

        /**
         * showProgress selects whether loading is shown for this detail fetch.
         */
        void getTaskDetail(long taskId, boolean showProgress);

        /**
         * 保存编辑信息
         *
         * @param stepId  当前的步骤ID
         * @param taskId  任务ID
         * @param content 填写的内容
         */
        void saveEdit(long taskId, long stepId, String content);

        /**
         * 提交任务
         *
         * @param stepId  当前的步骤ID
         * @param taskId  任务ID
         * @param content 任务内容
         */
        void submitTask(long taskId, long stepId, String content);

        /**
         * 拍照
         */
        void takePhoto(FragmentActivity fragmentActivity);

        /**
         * 回调
         */
        void takePhotoCallBack();

        /**
         * 打开本地相册
         */
        void takePhotoByLocal(FragmentActivity fragmentActivity);

        /**
         * 本地相册回调
         */
        void takePhotoByLocalCallBack(Intent data);

        /**
         * 领取后接着查询优惠券处理
         */
        void receiveAndQueryTicket(long taskId);

    }

    public interface TaskApplyView extends BaseView<TaskApplyPresenter> {

        /**
         * 用来处理领取列表
         */
        void showTicketList(TicketMergeBean ticketMergeBean);

        /**
         * 刷新数据
         */
        void doRefresh(TaskDetailSecBean taskDetailSecBean);

        /**
         * @param errorCode      错误码
         */
        void showApplyResult(int errorCode, TaskApplyBean taskApplyBean, TaskDetailSecBean taskDetailBean);

        /**
         * 显示不能领取的原因
         */
        void showLimitDialog(String limitDesc);

        /**
         * 显示图片
         */
        void showSelectScreenshot(PhotoBean photo);

        /**
         * 保存编辑成功
         */
        void editSuccess();

        /**
         * 显示提交结果
         */
        void submitSuccess(SubmitZipResp submitBaseResp);

        /**
         * 设置 submit 按钮不可用
         */
        void setSubmitButtonUnavailable(String msg);

    }
}
