/*
 * Shows a bottom-anchored share dialog with two buttons: one shares an image to WeChat Moments and
 * one to QZone, both through ShareSDK. builder() must run before show(), because builder() creates
 * the views and the dialog that show() and the share paths dismiss. The WeChat listener and
 * QQShareListener report completion and errors by posting numeric codes to the shared handler. The
 * handler turns each code into a toast, and on completion inside ZazhiActivity it asks that
 * activity to reload. The image URL comes from the four-argument constructor, with a fixed
 * fallback URL when it is null.
 */
package com.example.my.car.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.example.my.car.R;
import com.example.my.car.activity.ZazhiActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

public class SharePopWindows implements View.OnClickListener{
    private Context mContext;
    private View popupView;
    private LinearLayout shareLl,videoShareLl;
    private Dialog dialog;
    /**
     * Only the four-argument constructor sets this; when it stays null, both share methods use the
     * fixed fallback image URL.
     */
    private String bannerUrl;
    private TextView weixinTv,weixinFriTv,qqZoneTv,qqTv,sinaTv,transmitTv,cancelTv,
            weixinVideoTv,weixinFriVideoTv,qqZoneVideoTv,sinaVideoTv,noteTv;

    public SharePopWindows(Context context, String titleName, String summury,String  bannerUrl) {
        this.mContext = context;
        this.bannerUrl=bannerUrl;
    }

    public SharePopWindows(Context context) {
        this.mContext = context;
    }

    public SharePopWindows(Context context, int book) {
        this(context);
    }

    /**
     * Inflates the layout, wires the two share buttons to this listener, and builds the dialog
     * whose content is as wide as the app, pinned to the bottom centre. It returns this so calls
     * can chain, as in builder().show().
     */
    public SharePopWindows builder() {
        popupView = View.inflate(mContext, R.layout.ppw_share_layout, null);
        shareLl=(LinearLayout)popupView.findViewById(R.id.shareLl);
        weixinFriTv=(TextView)popupView.findViewById(R.id.weixinFriTv);
        qqZoneTv=(TextView)popupView.findViewById(R.id.qqZoneTv);

        weixinFriTv.setOnClickListener(this);
        qqZoneTv.setOnClickListener(this);
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        // Pixel width from DeviceUtil, so the content spans the app horizontally instead of taking
        // the dialog style's default width.
        int width = DeviceUtil.getAppWidthAndHeight(mContext).widthPixels;
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(popupView, ps);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window flush against the bottom edge chosen by the gravity above.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;

    }

    public void show() {
        dialog.show();

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object. Any
     * thread can post codes here, and the toasts then run on that looper: 0 is failure, 1048576 is
     * completion, and 101 is an error carrying its Throwable in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showToast(mContext, "分享失败", false);
                    break;
                case 8:
                    ToastUtil.showToast(mContext, "新浪微博授权成功", false);
                    break;
                case 9:
                    ToastUtil.showToast(mContext, "新浪微博授权失败", false);

                    break;
                case 10:
                    ToastUtil.showToast(mContext, "新浪微博授权取消", false);

                    break;
                case 1048576:
                    ToastUtil.showToast(mContext, "分享完成", false);
                    // When the dialog was opened from ZazhiActivity, its getdata() runs after a
                    // successful share so the screen can refresh.
                    if (mContext instanceof ZazhiActivity) {
                        ((ZazhiActivity) mContext).getdata();
                    }
                    break;
                case 2097152:
                    ToastUtil.showToast(mContext, "不能连续发送重复内容", false);
                    break;
                // Errors are told apart by exception type. Any exception that is not one of the
                // two WeChat types is re-posted as code 0, so it ends in the generic failure
                // toast.
                case 101:
                    // 分享出错，msg.obj 为异常
                    if (msg.obj instanceof WechatClientNotExistException) {
                        ToastUtil.showToast(mContext, "没有找到客户端", false);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        ToastUtil.showToast(mContext, "不支持", false);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts pTag as the code with the platform in obj; the handler reads obj only for code 101,
     * where it checks it against two exception types.
     */
    private void sendHandlerMessage(Platform pt, int pTag) {
        Message msg = new Message();
        msg.what = pTag;
        msg.obj = pt;
        handler.sendMessage(msg);
    }

    /**
     * Builds image-share params. When isAuthValid() is false, it shares at once with
     * QQShareListener and closes the dialog. Otherwise it turns on SSO and calls authorize() with
     * a listener that only toasts the authorization outcome; no share follows that branch.
     */
    private void QQShare(Context context){
        ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
         sp.setImageUrl(bannerUrl != null ? bannerUrl : "https://wx4.sinaimg.cn/mw690/006q0f6Lgy1fq7egpldmzj30ku1124gt.jpg");

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        QQShareListener qqShareListener = new QQShareListener();
        if (!qzone.isAuthValid()) {
            qzone.setPlatformActionListener(qqShareListener);
            qzone.share(sp);
            dialog.dismiss();
        } else{
            qzone.SSOSetting(true);
            // This listener replaces any earlier one on the QZone platform and toasts directly
            // instead of posting to the handler.
            qzone.setPlatformActionListener(new PlatformActionListener() {//授权回调函数
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(mContext, "授权失败", false);

                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtil.showToast(mContext, "授权成功", false);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showToast(mContext, "授权取消", false);

                }
            });
            qzone.authorize();
        }
    }
    //微信分享，第二个参数为1为微信好友，2为微信朋友圈
    private void WeiXinShare(Context context,final int pFlag){
        ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(bannerUrl != null ? bannerUrl : "https://wx4.sinaimg.cn/mw690/006q0f6Lgy1fq7egpldmzj30ku1124gt.jpg");
        Platform weixin = null;
        if (pFlag==1){
            weixin= ShareSDK.getPlatform(Wechat.NAME);
        }else if (pFlag==2){
            weixin=ShareSDK.getPlatform(WechatMoments.NAME);
        }
        // Errors post code 101 with the Throwable, so the handler can tell a missing client from
        // an unsupported timeline. Completion posts 1048576 and closes the dialog, and cancel does
        // nothing.
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.obj = throwable;
                msg.what = 101;
                handler.sendMessage(msg);
            }
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(1048576);
                dialog.dismiss();
            }
            @Override
            public void onCancel(Platform platform, int i) {}
        });
        // In the branch where isAuthValid() is true, the listener set above is cleared before
        // authorize(), so that path gets no callbacks or toasts.
        if (!weixin.isAuthValid()) {
            weixin.share(sp);
            dialog.dismiss();
        } else{
            weixin.SSOSetting(true);
            weixin.setPlatformActionListener(null);
            weixin.authorize();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weixinFriTv:
                WeiXinShare(mContext,2);
                break;
            case R.id.qqZoneTv:
                QQShare(mContext);
                break;
            default:
                break;
        }
    }
    /**
     * Acts as both ShareSDK's PlatformActionListener and Tencent's IUiListener. The ShareSDK
     * callbacks forward to the IUiListener methods, so completion always ends in code 1048576 plus
     * closing the dialog.
     */
    private class QQShareListener implements IUiListener, PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The HashMap argument resolves to onComplete(Object), which posts completion.
            onComplete(hashMap);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // A ShareSDK error posts the generic failure code 0, while a Tencent UiError toasts
            // directly.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            onCancel();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object response) {
            handler.sendEmptyMessage(1048576);
            dialog.dismiss();
        }
    }
}
