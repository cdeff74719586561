/*
 * Holds one help article entry, with only its id and title, for listing.
 */
package com.obranix.qiyouriding.bean;

//帮助文章
public class HelpList {
    public String article_id;
    public String title;
}
