package com.obreria.wuji.model;

public class BaseBean {

    protected int status;
    protected String message;
    protected String resultStr;

    /**
     * Needs both status 1 and a non-null resultStr; status 1 with a null resultStr still counts as
     * failure.
     */
    public boolean isSuccess() {
        return status == 1 && resultStr != null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
