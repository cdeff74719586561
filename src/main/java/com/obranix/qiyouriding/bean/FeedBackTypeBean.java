/*
 * Wraps the list of feedback types under a data key; getData returns the list itself, or null when
 * the key was absent.
 */
package com.obranix.qiyouriding.bean;

import java.util.List;

//行程反馈类型
public class FeedBackTypeBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
