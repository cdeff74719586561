/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api): a custom (non-notification) message,
 * read by JPushMessageReceiver from the broadcast's extras.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
