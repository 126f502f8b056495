package com.obreria.wuji.view.category;

import http.FormEncoded;
import http.FormField;
import http.Header;
import http.Post;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * Each call posts the AesCipher-encrypted JSON as the form field keyValue and the signed user
 * value as the Cookie header.
 */
public interface DiaryCategoryApi {

    @FormEncoded
    @Post("Diarys/PostOLCategoryList")
    Call<ResultBean<String>> postCategoryList(@FormField("keyValue") String source, @Header("Cookie") String cookie);

    @FormEncoded
    @Post("Diarys/PostOLEditCategory")
    Call<ResultBean<String>> postEditCategory(@FormField("keyValue") String source, @Header("Cookie") String cookie);

    @FormEncoded
    @Post("Diarys/PostOLDeleteCategory")
    Call<ResultBean<String>> postDeleteCategory(@FormField("keyValue") String source, @Header("Cookie") String cookie);
}
