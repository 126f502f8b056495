/*
 * Retrofit API that posts a form-encoded diary edit, with the JSON text in field keyValue and the
 * session passed as the Cookie header.
 */
package com.obreria.wuji.view.diary.update2;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DiaryApi {

    @FormUrlEncoded
    @POST("Diarys/PostOLEditDiary")
    Call<ResultBean<String>> postEditDiary(@Field("keyValue") String json, @Header("Cookie") String cookie);

}
