package com.obdatix.customer.jobs.job.service;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;

import retrofit2.Response;

/**
 * Transformer of the sign requests: a business failure (resume missing 4015, blocked 4009, sex
 * limit 4046, ...) is not turned into an error but handed to the observer, which routes it by its
 * code. Login and network failures stay errors.
 */
public class SignForJobTransformer<T extends Response<R>, R extends BaseResponse> extends DefaultTransformer<T, R> {

    public SignForJobTransformer(Context context) {
        super(context);
    }

    /**
     * Always false, so every business code, success or not, reaches onNext and the observer routes
     * it.
     */
    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return false;
    }

    /**
     * Always false, so blocked codes such as 4009 also reach the observer instead of the shared
     * handling.
     */
    @Override
    public boolean isBlackList(Integer code, String msg, Boolean success) {
        return false;
    }
}
