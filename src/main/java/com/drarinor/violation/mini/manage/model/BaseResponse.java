package com.drarinor.violation.mini.manage.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A server reply as ProtocolUtil.parseBaseResponse reads it: {"code":"1000","msg":"","data":{...}}.
 * Fields the reply leaves out keep their non-null defaults.
 */
public class BaseResponse {

    private String code = "";

    private String msg = "";

    /**
     * This starts as an empty map rather than null, so getData().get(key) works when a reply has
     * no data. A later setData can replace it.
     */
    private Map<String, Object> data = new HashMap<>();

    public String getCode() {
        return code;
    }

    /**
     * Returns this response, so a call can build one in line: new BaseResponse().setCode(code).
     */
    public BaseResponse setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * The map is kept as given, not copied. Passing null replaces the empty default.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
