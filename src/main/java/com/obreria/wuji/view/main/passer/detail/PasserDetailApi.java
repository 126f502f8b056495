package com.obreria.wuji.view.main.passer.detail;

import cc.c_2;
import cc.e_2;
import cc.i_2;
import cc.o_2;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * Form-post endpoints: keyValue carries the encrypted payload and the signature is sent under the
 * Cookie name. Collect and cancel share one path and differ only by the type inside the payload.
 */
public interface PasserDetailApi {

    /**
     * 收藏
     */
    @e_2
    @o_2(value = "Diarys/PostOLCollection")
    Call<ResultBean<String>> postCollect(@c_2("keyValue") String keyValue, @i_2("Cookie") String sign);

    /**
     * 举报
     */
    @e_2
    @o_2(value = "Diarys/PostOLReport")
    Call<ResultBean<String>> postReport(@c_2("keyValue") String keyValue, @i_2("Cookie") String sign);


    /**
     * 取消收藏
     */
    @e_2
    @o_2(value = "Diarys/PostOLCollection")
    Call<ResultBean<String>> postCancelCollect(@c_2("keyValue") String keyValue, @i_2("Cookie") String sign);


    /**
     * 点赞
     */
    @e_2
    @o_2(value = "Diarys/PostOLPraise")
    Call<ResultBean<String>> postPraise(@c_2("keyValue") String keyValue, @i_2("Cookie") String sign);
}
