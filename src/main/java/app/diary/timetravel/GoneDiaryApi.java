package app.diary.timetravel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.obreria.wuji.model.ResultBean;

import retrofit2.Call;

/**
 * Both calls send the parameter JSON as form field keyValue and the cookie as the Cookie header.
 * The result comes back as a string in ResultBean.
 */
public interface GoneDiaryApi {

    /**
     * 获取 Gone 日记列表
     * @param paramJson   参数
     * @param cookie  COOKIE
     * @return          列表
     */
    @FormUrlEncoded
    @POST("Diarys/PostOLGoneDiaryList")
    Call<ResultBean<String>> fetchGoneDiaryList(@Field("keyValue") String paramJson, @Header("Cookie") String cookie);

    /**
     * 查询是否有 Gone 日记
     * @param paramJson   参数
     * @param cookie  COOKIE
     */
    @FormUrlEncoded
    @POST("Diarys/PostOLIsHasGones")
    Call<ResultBean<String>> checkHasGones(@Field("keyValue") String paramJson, @Header("Cookie") String cookie);
}
