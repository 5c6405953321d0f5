/*
 * Employer page opened from a chat. It reads the IM account id from the intent and finishes at
 * once if the id is missing. initView then starts three independent loads: the display name from
 * the IM friend profile, the block state from the IM blacklist, and the report reasons from the
 * server. Each fills the name view, the switch or the reason list as it returns. Toggling the
 * switch adds or removes the account on the blacklist and broadcasts the change. Tapping a reason
 * toggles its selection, and submit sends the chosen keys with the typed text.
 */
package com.obdatix.customer.message.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.ComplaintList;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.click.EventTracker;
import app.im.util.BlockBroadcastHelper;
import app.message.report.AccuseReasonAdapter;
import app.net.ApiFactory;
import app.util.ToastUtil;
import message.api.MessageApi;

/**
 * The employer's page from a chat (/message/more, extra EXTRA_ACCOUNT_ID = the employer's IM id):
 * who it is, blocking it (the IM blacklist; open chats hear it through BlockBroadcastHelper), and
 * reporting it with one or more reasons.
 */
@Route(path = "/message/more")
public class MessageMoreActivity extends BaseBackActivity {

    public static final String EXTRA_ACCOUNT_ID = "accountId";

    private String accountId;
    private TextView nameView;
    private Switch blockSwitch;
    private EditText contentView;
    private AccuseReasonAdapter reasonAdapter;
    private MessageApi messageApi;
    /**
     * True while a blacklist add or remove is pending, so further switch changes are ignored until
     * the callback clears it.
     */
    private boolean blockUpdating;

    @Override
    public int getLayoutId() {
        return R.layout.msg_activity_more;
    }

    @Override
    public void initView() {
        setTitle(R.string.msg_more_title);
        accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_ID);
        // A null or empty id stops here, before any view or API is set up, so the loads below
        // never run without an id.
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.showShortStr("无法获取IM账号信息，请稍后重试");
            finish();
            return;
        }
        messageApi = ApiFactory.create(MessageApi.class);
        nameView = findViewById(R.id.msg_more_name);
        blockSwitch = findViewById(R.id.msg_more_block);
        contentView = findViewById(R.id.msg_more_content);
        ListView reasonsView = findViewById(R.id.msg_more_reasons);
        // Starts empty; loadReasons fills the adapter's items when the server replies.
        reasonAdapter = new AccuseReasonAdapter(this, new ArrayList<KVBean>());
        reasonsView.setAdapter(reasonAdapter);
        reasonsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.onClick(view);
                KVBean bean = reasonAdapter.getItem(position);
                // Each tap flips that reason's selection, so several reasons can be chosen and a
                // second tap removes one.
                bean.setSelected(!bean.isSelected());
                reasonAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.msg_more_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                submitReport();
            }
        });
        // The three loads complete in any order, and each touches only its own view.
        loadName();
        loadBlockState();
        loadReasons();
    }

    private void loadName() {
        // Shows the raw id at once so the header is never blank; it stays if the profile lookup
        // fails or returns nothing usable.
        nameView.setText(accountId);
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(accountId), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                if (results == null || results.isEmpty() || results.get(0).getFriendInfo() == null) {
                    return;
                }
                V2TIMUserFullInfo profile = results.get(0).getFriendInfo().getUserProfile();
                if (profile == null) {
                    return;
                }
                // Falls back to the id when the nickname is empty, then appends orgName if it is
                // present and different; e.g. nickname "A" with orgName "B" gives "A · B", while
                // an orgName equal to the name adds nothing.
                String name = TextUtils.isEmpty(profile.getNickName()) ? accountId : profile.getNickName();
                if (profile.getCustomInfo() != null && profile.getCustomInfo().containsKey("orgName")) {
                    // The custom field arrives as bytes and is turned into a String with the
                    // platform default charset.
                    String orgName = new String(profile.getCustomInfo().get("orgName"));
                    if (!TextUtils.isEmpty(orgName) && !orgName.equals(name)) {
                        name = name + " · " + orgName;
                    }
                }
                nameView.setText(name);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void loadBlockState() {
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                boolean blocked = false;
                // Scans the whole blacklist for this id; a null list is treated as not blocked.
                if (list != null) {
                    for (V2TIMFriendInfo info : list) {
                        if (accountId.equals(info.getUserID())) {
                            blocked = true;
                        }
                    }
                }
                showBlockState(blocked);
            }

            @Override
            public void onError(int code, String desc) {
                // When the lookup fails, the switch shows the account as not blocked.
                showBlockState(false);
            }
        });
    }

    /** Shows the state, then listens for the student's changes. */
    private void showBlockState(boolean blocked) {
        // The listener is removed before setChecked so that setting the state from code does not
        // fire updateBlock; only later user toggles reach it.
        blockSwitch.setOnCheckedChangeListener(null);
        blockSwitch.setChecked(blocked);
        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventTracker.onClick(buttonView);
                updateBlock(isChecked);
            }
        });
    }

    private void updateBlock(final boolean block) {
        // A toggle made while an earlier change is pending is dropped without a request.
        if (blockUpdating) {
            return;
        }
        blockUpdating = true;
        V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback = new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
                blockUpdating = false;
                ToastUtil.showShortStr(block ? "已拉黑" : "已解除拉黑");
                // Tells open chats through BlockBroadcastHelper that the block state changed; the
                // switch already shows the new state.
                BlockBroadcastHelper.sendBlockBroadcast(MessageMoreActivity.this);
            }

            @Override
            public void onError(int code, String desc) {
                blockUpdating = false;
                ToastUtil.showShortStr("操作失败，请稍后重试");
                // Puts the switch back to the previous state without firing updateBlock again,
                // because showBlockState detaches the listener first.
                showBlockState(!block);
            }
        };
        List<String> ids = Collections.singletonList(accountId);
        if (block) {
            V2TIMManager.getFriendshipManager().addToBlackList(ids, callback);
        } else {
            V2TIMManager.getFriendshipManager().deleteFromBlackList(ids, callback);
        }
    }

    private void loadReasons() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyImAccount", accountId);
        messageApi.getComplaintList(params)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new ToastObserver<BaseResponse<ComplaintList>>(this) {
                    @Override
                    public void onNext(BaseResponse<ComplaintList> response) {
                        // The list is replaced only when the reply carries reasons; otherwise the
                        // adapter keeps what it had, which at first is empty.
                        if (response.getData() != null && response.getData().getReasons() != null) {
                            reasonAdapter.items.clear();
                            reasonAdapter.items.addAll(response.getData().getReasons());
                            reasonAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void submitReport() {
        List<KVBean> checked = reasonAdapter.getCheckedItems();
        if (checked.isEmpty()) {
            ToastUtil.showShortStr("请选择举报原因");
            return;
        }
        // Joins the selected keys with commas and no spaces, e.g. keys 1, 3 and 4 become "1,3,4".
        StringBuilder keys = new StringBuilder();
        for (KVBean bean : checked) {
            if (keys.length() > 0) {
                keys.append(',');
            }
            keys.append(bean.getKey());
        }
        Map<String, String> params = new HashMap<>();
        params.put("companyImAccount", accountId);
        params.put("reasons", keys.toString());
        // The free text is trimmed and may be empty; only the selection of at least one reason is
        // required.
        params.put("content", contentView.getText().toString().trim());
        messageApi.postComplaint(params)
                .compose(new DefaultTransformer<>(this))
                .subscribe(new ToastObserver<BaseResponse>(this) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // The page closes only after onNext, that is when the server accepts the
                        // report; if onNext is not called, the page stays open and the selection
                        // is kept.
                        ToastUtil.showShortStr("举报成功，我们会尽快处理");
                        finish();
                    }
                });
    }
}
