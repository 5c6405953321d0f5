/*
 * One Retrofit call: a form-encoded POST of the single field param to plate/general/module/list,
 * carrying the Multi-Domain-Name header, whose wrapped reply is a list of module entries.
 */
package com.obdatix.customer.jobs.job.service;

import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Job module requests of the category pages.
 */
public interface IJobService {

    @POST("plate/general/module/list")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<List<HomePageModleEntry>>>> getModuleList(@Field("param") String param);
}
