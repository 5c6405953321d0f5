/*
 * Hides the soft keyboard, copies text to the clipboard, measures a text view's one-line width,
 * and turns the bracketed titles of an agreement text into links. A tapped link opens the in-app
 * web screen through the router, passing the page link, the title and currentId. No state is kept
 * between calls.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppConfig;
import app.router.ArouterNavigator;

/**
 * Soft keyboard, clipboard and the agreement text under the apply/login buttons.
 */
public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead, so the window's
        // keyboard is still hidden.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Copies the text to the clipboard. */
    public static void copyToCutBoard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** The width the text view's whole text needs on one line (px). */
    public static int GetAllTextViewWidth(TextView textView) {
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * Sets the agreement text: each 《...》 title in it becomes a link (the first to the user
     * agreement, the next to the privacy policy). {@code start} is where the titles begin.
     */
    public static void setAgreementText(Context context, TextView textView, String text, int start, String currentId) {
        SpannableString spannable = new SpannableString(text);
        // The start is clamped into 0..length, so a negative or too large start throws nothing;
        // titles before it stay plain.
        int from = Math.max(0, Math.min(start, text.length()));
        int index = 0;
        while (true) {
            int open = text.indexOf('《', from);
            // The closing bracket is searched from the opening one; an opening bracket with no
            // closing one after it ends the loop.
            int close = open < 0 ? -1 : text.indexOf('》', open);
            if (open < 0 || close < 0) {
                break;
            }
            // Only the first title links to the user agreement; the second and every later one
            // link to the privacy policy. Example: "x《A》y《B》" from 0 gives spans 1..4 (title "A",
            // user agreement) and 5..8 (title "B", privacy policy), brackets included.
            final String url = index == 0 ? AppConfig.userAgreementUrl : AppConfig.privacyPolicyUrl;
            final String title = text.substring(open + 1, close);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", url)
                            .withString("title", title).withString("currentId", currentId).navigation();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#00C8A5"));
                    ds.setUnderlineText(false);
                }
            }, open, close + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
            index++;
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the clickable spans get no taps; the transparent highlight
        // hides the tint on a pressed link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
