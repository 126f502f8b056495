/*
 * Wraps one server reply: an int status code, a text message and a typed result. isSuccess reports
 * success only when the status equals STATUE_SUCCESS, so every other code, including
 * STATUE_REGISTER_SUCCESS, counts as not successful. The capitalised field names match the keys
 * they are read under when filled by field name.
 */
package com.obreria.wuji.model;

import java.io.Serializable;

/**
 * 服务器返回数据对象
 */

public class ResultBean<T> implements Serializable {

    /**
     * Named codes for Status; the class compares Status against STATUE_SUCCESS only.
     */
    public static final int STATUE_SUCCESS = 1;//请求成功
    public static final int STATUS_UNBIND_OPENID = 5;//第三方账号未绑定
    public static final int STATUE_MODIFY_PWD = 7;//密码已经修改
    public static final int STATUE_DIARY_NO_EXIST = 8;//日记不存在
    public static final int STATUS_UPDATE_APP = 42;//检测到新版本
    public static final int STATUE_USER_LOGOFF = 404;//用户已被注销
    public static final int STATUE_PWD_ERROR = 13;//密码错误
    public static final int STATUE_REGISTER_SUCCESS = 14;//已经注册

    private int Status;//状态码
    private String Message;//文字描述
    /**
     * May be null even on success, since nothing here requires a result to be present.
     */
    private T Result;//结果

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public T getResult() {
        return Result;
    }

    /**
     * Example: a Status of 14 returns false here, even though its constant name contains SUCCESS.
     */
    public boolean isSuccess() {
        return Status == STATUE_SUCCESS;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(T result) {
        Result = result;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
