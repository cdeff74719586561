/*
 * Holds one help category: its id, logo reference and display name, all as text.
 */
package com.obranix.qiyouriding.bean;

//帮助中心分类
public class HelpCate {
    public String cate_id;
    public String logo;
    public String name;
}
