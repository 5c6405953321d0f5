package com.obdatix.customer.message.im.module.warning;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.TipsMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.remote.RemoteConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Safety checks of a chat's text messages against three word lists (config centre values
 * imWarningWords, imComplainWords, imShieldWords, comma separated; built-in lists otherwise):
 * <ul>
 * <li>the employer writes a fraud word (transfer, deposit, ...): a warning card (1002), once per chat;</li>
 * <li>the student writes a complaint word (cheat, fee, ...) in a chat about an application: a tip
 * offering to report (1003), once per application;</li>
 * <li>the employer writes a word that is not allowed: the shield callback gets a tip to show.</li>
 * </ul>
 */
public class WarningManager {

    /**
     * Both callbacks get a ready-built custom message (1002 or 1003) to put into the chat.
     */
    public interface WarningCallback {
        void onComplainMatch(@NonNull MessageInfo messageInfo);

        void onWarningMatch(@NonNull MessageInfo messageInfo);
    }

    private static final String DEFAULT_WARNING_WORDS = "转账,汇款,押金,保证金,刷单,垫付,付款,扫码支付,会费,培训费,服装费,加QQ,下载APP";
    private static final String DEFAULT_COMPLAIN_WORDS = "骗子,诈骗,收费,交钱,退钱,押金,投诉,举报,虚假";
    private static final String DEFAULT_SHIELD_WORDS = "裸聊,赌博,博彩,贷款";

    private WarningCallback warningCallback;
    private Function1<String, Unit> shieldCallback;
    /**
     * The built-in lists apply until updateWarningLexicon reads the config centre.
     */
    private List<String> warningWords = split(DEFAULT_WARNING_WORDS);
    private List<String> complainWords = split(DEFAULT_COMPLAIN_WORDS);
    private List<String> shieldWords = split(DEFAULT_SHIELD_WORDS);
    /**
     * The fraud warning is shown once per manager and is never reset.
     */
    private boolean warningShown;
    /**
     * These are application ids that have already had the report tip; an id here never gets it
     * again.
     */
    private final Set<Long> complainedApplies = new HashSet<>();

    public void initWarningConfig(WarningCallback callback) {
        this.warningCallback = callback;
    }

    public void initShieldConfig(Function1<String, Unit> callback) {
        this.shieldCallback = callback;
    }

    /** Reads the word lists from the config centre (the built-in lists where it has none). */
    public void updateWarningLexicon() {
        // An empty config value gives an empty list, and that check then never matches.
        warningWords = split(RemoteConfig.getValue("imWarningWords", DEFAULT_WARNING_WORDS));
        complainWords = split(RemoteConfig.getValue("imComplainWords", DEFAULT_COMPLAIN_WORDS));
        shieldWords = split(RemoteConfig.getValue("imShieldWords", DEFAULT_SHIELD_WORDS));
    }

    /** A message of the employer: the fraud warning, the first time a fraud word appears. */
    public void performReceiveMessage(V2TIMMessage msg) {
        // Non-text messages and empty text never match.
        if (warningShown || warningCallback == null || !matches(textOf(msg), warningWords)) {
            return;
        }
        // This is set before the callback, so any later match in this chat returns early.
        warningShown = true;
        TipsMessage tips = new TipsMessage();
        tips.setTips("对方的消息中含有转账、付款等内容，请提高警惕，谨防上当受骗");
        warningCallback.onWarningMatch(MessageInfoUtil.buildQtsCustomMessage(1002, tips));
    }

    /** A message of the employer with a word that is not allowed: the shield tip. */
    public void performShieldMessage(V2TIMMessage msg) {
        // This is not once-only: every matching message triggers the shield tip again.
        if (shieldCallback == null || !matches(textOf(msg), shieldWords)) {
            return;
        }
        shieldCallback.invoke("对方的消息可能含有违规内容，请勿轻信，如有疑问可投诉");
    }

    /** A message the student sent in a chat about application jobApplyId: the report tip, once. */
    public void performSendMessage(MessageInfo msg, long jobApplyId) {
        // A second matching message for the same jobApplyId returns here.
        if (msg == null || warningCallback == null || complainedApplies.contains(jobApplyId)) {
            return;
        }
        // Only text messages count, and their text is taken from the MessageInfo extra.
        String text = msg.getMsgType() == MessageInfo.MSG_TYPE_TEXT && msg.getExtra() != null ? msg.getExtra().toString() : null;
        if (!matches(text, complainWords)) {
            return;
        }
        complainedApplies.add(jobApplyId);
        TipsMessage tips = new TipsMessage();
        tips.setTips("如遇到收费、虚假招聘等问题，可投诉该商家");
        warningCallback.onComplainMatch(MessageInfoUtil.buildQtsCustomMessage(1003, tips));
    }

    /**
     * Only the callbacks are dropped. The lists, the flag and the set stay, and every perform call
     * returns early until new callbacks are set.
     */
    public void onDestroy() {
        warningCallback = null;
        shieldCallback = null;
    }

    private static String textOf(V2TIMMessage msg) {
        if (msg == null || msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || msg.getTextElem() == null) {
            return null;
        }
        return msg.getTextElem().getText();
    }

    /**
     * This is a plain, case-sensitive substring match where the first hit wins. "先付款再上岗" matches
     * "付款", but "加qq" does not match "加QQ".
     */
    private static boolean matches(String text, List<String> words) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (String word : words) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value is split on ASCII commas only, and each word is trimmed, with blanks dropped. "
     * 转账, ,押金" gives [转账, 押金]; a full-width comma is not a separator.
     */
    private static List<String> split(String value) {
        List<String> words = new ArrayList<>();
        if (value != null) {
            for (String word : value.split(",")) {
                if (!word.trim().isEmpty()) {
                    words.add(word.trim());
                }
            }
        }
        return words;
    }
}
