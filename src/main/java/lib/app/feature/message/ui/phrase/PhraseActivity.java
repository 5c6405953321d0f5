/*
 * Lists the user's saved chat phrases and sends each add, edit or delete to MessageApi.
 * loadPhrases fills both the phrases list and the adapter from the server, and positions from the
 * list view index phrases, so the two must stay in the same order. showEditor opens a
 * PhraseEditPopup whose save listener builds the request with params and hands it to change. On
 * success, change closes the popup, broadcasts the refresh and reloads the list.
 */
package lib.app.feature.message.ui.phrase;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.message.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.ApiFactory;
import io.reactivex.Observable;
import lib.app.feature.message.ui.phrase.popup.PhraseEditPopup;
import message.api.MessageApi;
import retrofit2.Response;

/**
 * The chat phrases' settings (/message/phrase), opened from the chat's phrase panel: the saved
 * phrases (common/term/list); "添加常用语" adds one, a tap edits one, a long press deletes one. Each
 * change tells the chat to reload its phrases (broadcast "com.obdatix.phrase.refresh").
 */
@Route(path = "/message/phrase")
public class PhraseActivity extends BaseBackActivity {

    /**
     * Server phrases in display order. The adapter holds only their texts, so a position from the
     * list view picks the matching bean here.
     */
    private final List<PhraseBean> phrases = new ArrayList<>();
    private final MessageApi messageApi = ApiFactory.create(MessageApi.class);
    private ArrayAdapter<String> adapter;
    /**
     * The popup last opened, kept so change can dismiss it once the server accepts the save.
     * change dismisses it only in onNext, so after a failed request it stays open with the text.
     */
    private PhraseEditPopup editPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phrase;
    }

    @Override
    public void initView() {
        setTitle("常用语设置");
        ListView phraseList = findViewById(R.id.lv_phrase);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        phraseList.setAdapter(adapter);
        // A tap opens the editor on that phrase, and the position comes back later through
        // onUpdateClick.
        phraseList.setOnItemClickListener((parent, view, position, id) -> showEditor(PhraseEditPopup.TYPE_EDIT, position));
        phraseList.setOnItemLongClickListener((parent, view, position, id) -> {
            // A confirmed delete sends only the phrase's id, because params is given a null text.
            new AlertDialog.Builder(this)
                    .setMessage("删除该常用语？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", (dialog, which) -> change(messageApi.deletePhrase(params(phrases.get(position), null))))
                    .show();
            // Returning true consumes the long press, so the item click does not also fire.
            return true;
        });
        // The add editor starts empty; position -1 is never read because TYPE_ADD saves through
        // onAddClick.
        findViewById(R.id.tv_add_phrase).setOnClickListener(v -> showEditor(PhraseEditPopup.TYPE_ADD, -1));
        loadPhrases();
    }

    /**
     * Sends an empty parameter map; binding to the lifecycle ties the request to this activity.
     */
    private void loadPhrases() {
        messageApi.fetchPhraseList(new HashMap<>())
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<PhraseBean>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<PhraseBean>> response) {
                        // Both lists are cleared before refilling, so a reload replaces the
                        // phrases rather than appending to them.
                        phrases.clear();
                        phrases.addAll(response.getData());
                        adapter.clear();
                        for (PhraseBean phrase : phrases) {
                            adapter.add(phrase.getCommonTerm());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showEditor(int type, int position) {
        // A new popup each time, so no text from an earlier edit carries over; TYPE_EDIT then
        // fills it with the tapped phrase.
        editPopup = new PhraseEditPopup(this, type, true);
        if (type == PhraseEditPopup.TYPE_EDIT) {
            editPopup.setPhrase(phrases.get(position).getCommonTerm(), position);
        }
        editPopup.setSaveListener(new PhraseEditPopup.SaveListener() {
            @Override
            public void onAddClick(String text) {
                change(messageApi.addPhrase(params(null, text)));
            }

            @Override
            public void onUpdateClick(String text, int position) {
                // Looks the bean up by position again to send its id along with the new text.
                change(messageApi.updatePhrase(params(phrases.get(position), text)));
            }
        });
        // The popup is full screen, so the anchor and offsets only place its top at the window's
        // top.
        editPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * Builds the form for all three requests: a delete gets {id}, an add gets {commonTerm}, an
     * update gets both. For example, phrase 7 edited to "稍后联系" gives {id=7, commonTerm=稍后联系}.
     */
    private static Map<String, String> params(PhraseBean phrase, String text) {
        Map<String, String> map = new HashMap<>();
        if (phrase != null) {
            map.put("id", String.valueOf(phrase.getId()));
        }
        if (text != null) {
            map.put("commonTerm", text);
        }
        return map;
    }

    /** Sends an add, update or delete; then the list and the chat reload. */
    private <T extends BaseResponse> void change(Observable<Response<T>> request) {
        // The bound on T lets one method serve addPhrase, updatePhrase and deletePhrase whatever
        // data their replies carry.
        request.compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<T>(this) {
                    @Override
                    public void onNext(T response) {
                        // A delete can run before any editor was opened, so editPopup may still be
                        // null.
                        if (editPopup != null) {
                            editPopup.dismiss();
                        }
                        // Tells the open chat to reload its phrase panel; this list then reloads
                        // from the server rather than patching itself.
                        LocalBroadcastManager.getInstance(PhraseActivity.this).sendBroadcast(new Intent("com.obdatix.phrase.refresh"));
                        loadPhrases();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
