/*
 * Declares the interfaces that an address screen's view and presenter implement, with AddressView
 * bound to AddressPresenter through the BaseView type parameter. The presenter side takes inputs
 * such as a business id with a ChooseDialogInfoEntity, or an Android Context for location and
 * destroy. The view side receives results such as an AddressDetailResp, messages, an Intent result
 * and several boolean display flags.
 */
package app.job.contract;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;

import androidx.annotation.NonNull;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.entity.ChooseDialogInfoEntity;
import com.obdatix.common.entity.WorkDetailEntity;

public class AddressContract {
    public interface AddressView extends BaseView<AddressPresenter> {

        void setAdress2View(AddressDetailResp resp);

        void showToast(String msg);

        void setResult(int requestCode, Intent it);
        /**
         * 设置离线提示文案
         */
        void showOfflineTip(boolean isShow);

        void showLocationError(String jobId);

        void showLocationTip(@NonNull Spannable spannable);

        void finish();

        void getApplyValidateState(String busId, boolean isSignSuccess);

        boolean getIsEvaluation();

        /**
         * The boolean says whether the count is to be shown at all, and the int carries the count
         * itself.
         */
        void setRemainingApplyCount(boolean showRemainingApplyCount,int remainingApplyCount);

        void setAgreen(boolean isChecked);

    }

    public interface AddressPresenter extends IPresenter {

        void getAdressInfo();

        void toSave(String businessId, ChooseDialogInfoEntity chooseEntity);

        //点击确认协议
        void toAgree();

        WorkDetailEntity getDetailClass();

        void location(Context context);

        void destroy(Context context);

    }
}
