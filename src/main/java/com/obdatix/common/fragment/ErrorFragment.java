/*
 * Shows a full-size QtsEmptyView whose image and title follow the status and whose content is the
 * tip, and a tap calls the retry listener. The setters may run before the view exists, because
 * bind does nothing until onCreateView builds the view and binds it once.
 */
package com.obdatix.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdatix.common.R;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

/**
 * Fills a page when its list could not be shown: status 1 = server error, 2 = no network,
 * 3 = nothing to show; the tip says what to do (e.g. pull to refresh), and a tap retries.
 */
public class ErrorFragment extends Fragment {

    public static final int STATUS_SERVER_ERROR = 1;
    public static final int STATUS_NO_NET = 2;
    public static final int STATUS_EMPTY = 3;

    /** The user tapped the page to try again. */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * With no setStatus call, the page shows the empty state.
     */
    private int status = STATUS_EMPTY;
    private String textTip;
    private OnRetryListener listener;
    private QtsEmptyView emptyView;

    public void setStatus(int status) {
        // Re-binds at once if the view exists, so the image and title switch while the page is
        // showing.
        this.status = status;
        bind();
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
        bind();
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        emptyView = new QtsEmptyView(inflater.getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after the view is created still takes
            // effect. With no listener set, taps do nothing.
            if (listener != null) {
                listener.onRetry();
            }
        });
        bind();
        return emptyView;
    }

    private void bind() {
        if (emptyView == null) {
            return;
        }
        switch (status) {
            case STATUS_SERVER_ERROR:
                emptyView.setImage(R.drawable.img_empty_error);
                emptyView.setTitle(getString(R.string.page_state_error));
                break;
            case STATUS_NO_NET:
                emptyView.setImage(R.drawable.img_empty_error);
                emptyView.setTitle(getString(R.string.page_state_nonet));
                break;
            // Covers STATUS_EMPTY and any other value, such as 0 or 7, and shows the no-data image
            // and title.
            default:
                emptyView.setImage(R.drawable.img_empty_no_data);
                emptyView.setTitle(getString(R.string.page_state_empty));
                break;
        }
        // The tip is applied on every bind, so a later setStatus keeps the tip that was already
        // set.
        emptyView.setContent(textTip);
    }
}
