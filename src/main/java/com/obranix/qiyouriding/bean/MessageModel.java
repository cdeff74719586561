/*
 * Holds one message together with its read state, all fields kept as text.
 */
package com.obranix.qiyouriding.bean;

//消息
public class MessageModel {
    public String messages_id;
    public String title;
    public String content;
    public String time;
    //是否已读 0未读 1已读
    public String is_read;
}
