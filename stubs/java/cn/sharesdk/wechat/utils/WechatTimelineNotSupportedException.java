// Stand-in for the ShareSDK library: a WeChat share error (the stand-in never raises it).
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
