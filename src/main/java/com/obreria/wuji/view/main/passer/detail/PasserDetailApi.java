/*
 * Retrofit declarations for four form-encoded POST calls on a diary: collect, report, cancel
 * collect and praise. Each call sends a single keyValue field and passes the sign string as the
 * Cookie header, and each reply is parsed into ResultBean<String>.
 */
package com.obreria.wuji.view.main.passer.detail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * postCollect and postCancelCollect post to the same path, so whatever separates the two requests
 * has to travel inside keyValue.
 */
public interface PasserDetailApi {

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST(value = "Diarys/PostOLCollection")
    Call<ResultBean<String>> postCollect(@Field("keyValue") String keyValue, @Header("Cookie") String sign);

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST(value = "Diarys/PostOLReport")
    Call<ResultBean<String>> postReport(@Field("keyValue") String keyValue, @Header("Cookie") String sign);


    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST(value = "Diarys/PostOLCollection")
    Call<ResultBean<String>> postCancelCollect(@Field("keyValue") String keyValue, @Header("Cookie") String sign);


    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST(value = "Diarys/PostOLPraise")
    Call<ResultBean<String>> postPraise(@Field("keyValue") String keyValue, @Header("Cookie") String sign);
}
