package com.obranix.qiyouriding.bean;

import java.util.List;

//行程反馈类型
public class FeedBackTypeBean {
    private String status;
    private String message;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }
}
