package app.diary.contract;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * 日记接口
 */
public interface DiaryApi {

    /**
     * 获取日记列表
     * @param paramJson   参数
     * @param cookie  COOKIE
     * @return          列表
     */
    @FormUrlEncoded
    @POST("Diarys/PostOLDiaryList")
    Call<ResultBean<String>> postDiaryList(@Field("keyValue") String paramJson, @Header("Cookie") String cookie);

    /**
     * 移动日记
     * @param paramJson   参数
     * @param cookie  COOKIE
     */
    @FormUrlEncoded
    @POST("Diarys/PostOLMoveCategory")
    Call<ResultBean<String>> postMoveCategory(@Field("keyValue") String paramJson, @Header("Cookie") String cookie);
}
