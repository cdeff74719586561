/*
 * Stand-in for JPush's CustomMessage (cn.jpush.android.api): a custom (non-notification) message,
 * handed to JPushMessageReceiver.onMessage. The app reads nothing from it, so it carries nothing.
 */
package cn.jpush.android.api;

public class CustomMessage {
}
