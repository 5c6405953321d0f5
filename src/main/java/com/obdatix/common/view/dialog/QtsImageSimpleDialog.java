/*
 * Builds a card dialog from a Builder and can report an exposure each time it is shown. The
 * Builder keeps every setting until create(), which applies them to a fresh dialog in one pass.
 * The track position is not part of the Builder: it is set on the returned dialog with
 * setTrackPositionIdEntity, and it must be set before show() for the exposure to be reported.
 */
package com.obdatix.common.view.dialog;

import android.content.Context;
import android.view.View;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.mobile.qtsui.dialog.QtsImageDialog;

import app.trace.util.TrackingHelper;

/**
 * The card dialog built step by step ({@link Builder}); with a track position set, showing it counts
 * as an exposure of that position.
 */
public class QtsImageSimpleDialog extends QtsImageDialog {
    /**
     * Null until setTrackPositionIdEntity is called; while it is null, show() traces nothing.
     */
    private TrackPositionIdEntity trackPositionIdEntity;

    public QtsImageSimpleDialog(Context context) {
        super(context);
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity trackPositionIdEntity) {
        this.trackPositionIdEntity = trackPositionIdEntity;
    }

    @Override
    public void show() {
        // The dialog is shown first and only then traced, so the exposure is reported after the
        // show has happened. Each call to show() reports one more exposure.
        super.show();
        if (trackPositionIdEntity != null) {
            TrackingHelper.traceExposureEvent(trackPositionIdEntity, 1L);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The top image is shown unless it is turned off; the close button stays hidden unless
         * setShowClose(true, ...) is called.
         */
        private boolean showTopImg = true;
        private CharSequence title;
        private View contentView;
        private boolean showClose;
        private CloseListener closeListener;
        private CharSequence positiveText;
        private PositiveListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowTopImg(boolean showTopImg) {
            this.showTopImg = showTopImg;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The close flag and its listener are stored together, and both reach the dialog unchanged
         * in create().
         */
        public Builder setShowClose(boolean showClose, CloseListener listener) {
            this.showClose = showClose;
            this.closeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, PositiveListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** The dialog, or null without a context. */
        public QtsImageSimpleDialog create() {
            // With a null context this returns null rather than building the dialog, so callers
            // must check the result before calling show().
            if (context == null) {
                return null;
            }
            // Each call builds a new dialog from the current settings, so one Builder can produce
            // several dialogs.
            QtsImageSimpleDialog dialog = new QtsImageSimpleDialog(context);
            dialog.setShowTopImg(showTopImg);
            dialog.setTitle(title);
            dialog.setCustomView(contentView);
            dialog.setShowClose(showClose, closeListener);
            // The positive button is added only when it has text; a listener set with null text is
            // dropped.
            if (positiveText != null) {
                dialog.setPositiveButton(positiveText, positiveListener);
            }
            return dialog;
        }
    }
}
