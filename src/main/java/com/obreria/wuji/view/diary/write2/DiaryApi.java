package com.obreria.wuji.view.diary.write2;

import cc.c_2;
import cc.e_2;
import cc.i_2;
import cc.o_2;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * All three posts take the same two strings, keyValue and the token sent under the name Cookie.
 * Only the endpoint path differs.
 */
public interface DiaryApi {
    @e_2
    @o_2("Diarys/PostOLEditDiary")
    Call<ResultBean<String>> postEditDiary(@c_2("keyValue") String keyValue,
                                           @i_2("Cookie") String token);

    @e_2
    @o_2("Diarys/PostOLDiaryIdInfo")
    Call<ResultBean<String>> postDiaryIdInfo(@c_2("keyValue") String keyValue,
                                             @i_2("Cookie") String token);

    @e_2
    @o_2("Diarys/PostOLPushMedias")
    Call<ResultBean<String>> postPushMedias(@c_2("keyValue") String keyValue,
                                            @i_2("Cookie") String token);
}
