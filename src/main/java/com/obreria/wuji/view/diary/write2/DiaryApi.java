/*
 * Declares the Retrofit endpoints for posting a diary edit, diary id info and a media push. Each
 * sends one form-encoded keyValue field with the session token as the Cookie header, and returns a
 * ResultBean wrapping a string.
 */
package com.obreria.wuji.view.diary.write2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

public interface DiaryApi {
    /**
     * keyValue is the only form field, so any request payload must be packed into that one string.
     */
    @FormUrlEncoded
    @POST("Diarys/PostOLEditDiary")
    Call<ResultBean<String>> postEditDiary(@Field("keyValue") String keyValue,
                                           @Header("Cookie") String token);

    @FormUrlEncoded
    @POST("Diarys/PostOLDiaryIdInfo")
    Call<ResultBean<String>> postDiaryIdInfo(@Field("keyValue") String keyValue,
                                             @Header("Cookie") String token);

    @FormUrlEncoded
    @POST("Diarys/PostOLPushMedias")
    Call<ResultBean<String>> postPushMedias(@Field("keyValue") String keyValue,
                                            @Header("Cookie") String token);
}
