/*
 * Replacement for XUpdate's update parser type (com.xuexiang.xupdate.proxy): turns the body of the
 * update URL into an UpdateEntity.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
