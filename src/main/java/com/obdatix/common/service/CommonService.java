package com.obdatix.common.service;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** Calls shared by several modules. */
public interface CommonService {

    /** Records that the student got in touch with the employer of an application. */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("jobApplyCenter/applyUserApp/signUserContacted")
    Observable<Response<BaseResponse<Object>>> uploadUserContacted(@Field("partJobApplyId") String partJobApplyId);
}
