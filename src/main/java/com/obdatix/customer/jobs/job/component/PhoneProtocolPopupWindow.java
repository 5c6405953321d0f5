/*
 * Inflates its layout once in the constructor and wires the close button, the protocol link and
 * the submit button. The content is filled only in showAtLocation, from whatever the setters
 * stored, so the setters must run before that call. Title and description come from the confirm
 * info when it is set, otherwise from the protocol entity. The agreement line appears only for a
 * protocol that has a title. Showing and submitting are both reported with the same trace data,
 * which carries the job id.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;

import app.router.ArouterNavigator;
import app.trace.util.TrackingHelper;

/**
 * Bottom popup shown before applying: the job's confirm text (title and description for its
 * template) and, when the employer asks for it, the resume protocol the user agrees to. Submit
 * hands the click to the listener, which goes on with the apply.
 */
public class PhoneProtocolPopupWindow extends PopupWindow {

    /**
     * Submit only reports the click and calls this listener; the popup stays open unless the
     * listener dismisses it.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(View v);
    }

    /**
     * The submit listener under the name the home page uses.
     */
    public interface SubmitClickListener extends OnSubmitClickListener {
    }

    private final Context context;
    private final TextView titleView;
    private final TextView descView;
    private final TextView protocolView;
    private OnSubmitClickListener onSubmitClick;
    private SignInProtocolEntity protocolEntity;
    private ConfirmPopInfo confirmPopInfo;
    private String partJobId;

    public PhoneProtocolPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.jl_phone_protocol_popup, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a background, so a touch outside closes the popup
        // and the Back key reaches it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        titleView = contentView.findViewById(R.id.jl_protocol_title);
        descView = contentView.findViewById(R.id.jl_protocol_desc);
        protocolView = contentView.findViewById(R.id.jl_protocol_link);
        contentView.findViewById(R.id.jl_protocol_close).setOnClickListener(v -> dismiss());
        protocolView.setOnClickListener(v -> {
            // The link opens in the web page route only when the protocol has a non-empty link;
            // otherwise the tap does nothing.
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", protocolEntity.getProtocolLink()).navigation(context);
            }
        });
        contentView.findViewById(R.id.jl_protocol_submit).setOnClickListener(v -> {
            TrackingHelper.traceClickEvent(traceData());
            if (onSubmitClick != null) {
                onSubmitClick.onSubmitClick(v);
            }
        });
    }

    public void setOnSubmitClick(OnSubmitClickListener onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public void setProtocolEntity(SignInProtocolEntity protocolEntity) {
        this.protocolEntity = protocolEntity;
    }

    public void setConfirmPopInfo(ConfirmPopInfo confirmPopInfo) {
        this.confirmPopInfo = confirmPopInfo;
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }

    private TraceData traceData() {
        TraceData traceData = new TraceData(1061L, 1007L, 1L);
        // The job id goes into a small JSON remark; a null id is written as the text null inside
        // the quotes.
        traceData.remark = "{\"partJobId\":\"" + partJobId + "\"}";
        return traceData;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Confirm info takes precedence over the protocol entity; with neither set, the texts from
        // an earlier show stay.
        if (confirmPopInfo != null) {
            titleView.setText(confirmPopInfo.getTitle());
            descView.setText(confirmPopInfo.getDesc());
            // The description is hidden when empty, so no blank line remains.
            descView.setVisibility(TextUtils.isEmpty(confirmPopInfo.getDesc()) ? View.GONE : View.VISIBLE);
        } else if (protocolEntity != null) {
            titleView.setText(protocolEntity.getTitle());
            descView.setText(protocolEntity.getRemark());
            descView.setVisibility(TextUtils.isEmpty(protocolEntity.getRemark()) ? View.GONE : View.VISIBLE);
        }
        // The agreement line needs a protocol with a title, because the title is inserted into the
        // string resource.
        if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getTitle())) {
            protocolView.setText(context.getString(R.string.jl_protocol_agree, protocolEntity.getTitle()));
            protocolView.setVisibility(View.VISIBLE);
        } else {
            protocolView.setVisibility(View.GONE);
        }
        super.showAtLocation(parent, gravity, x, y);
        // The exposure is reported only after the popup is shown. Other PopupWindow show methods
        // are not overridden and fill in no content.
        TrackingHelper.traceExposureEvent(traceData());
    }
}
