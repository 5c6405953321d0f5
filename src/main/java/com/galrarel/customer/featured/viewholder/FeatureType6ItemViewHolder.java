package com.galrarel.customer.featured.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.featured.R;
import com.obdatix.common.route.entity.JumpEntity;

import featured.adapter.FeatureType6Adapter;

/**
 * An entry of featured page type 6 with an apply button: the button hands the entry and this
 * holder to the page, which marks it applied with setupBtState(true) after a sign success.
 */
public class FeatureType6ItemViewHolder extends FeatureType3ItemViewHolder {

    public FeatureType6ItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent);
        // Shows the apply button, which FeatureType3ItemViewHolder never touches in the same
        // layout.
        getView(R.id.jl_fj_button).setVisibility(View.VISIBLE);
        setOnClick(R.id.jl_fj_button);
    }

    @Override
    public void onViewClick(int viewId) {
        // A button tap goes only to the apply listener and returns before super, so it never also
        // opens the jump; other taps do.
        if (viewId == R.id.jl_fj_button) {
            if (entity != null && getHolderCallback() instanceof FeatureType6Adapter.FeatureType6ApplyListener) {
                ((FeatureType6Adapter.FeatureType6ApplyListener) getHolderCallback()).applyClick(entity, this);
            }
            return;
        }
        super.onViewClick(viewId);
    }

    /**
     * Called by the page: true disables the button and shows the signed text, false restores sign
     * now.
     */
    public void setupBtState(boolean signed) {
        TextView button = getView(R.id.jl_fj_button);
        button.setEnabled(!signed);
        button.setText(signed ? R.string.jl_signed : R.string.jl_sign_now);
    }
}
