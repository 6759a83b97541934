package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory and the IWXAPI it makes).
 * WeChat itself is not on the device: the stand-in plays it. As WeChat does, it answers each
 * request by starting the app's &lt;package&gt;.wxapi.WXEntryActivity with the response in the
 * intent, and handleIntent reads it back and calls onResp:
 * <ul>
 * <li>SendAuth.Req: the stand-in WeChat user agrees; code = "wx-standin-code:" + a counter
 * (the form the server replacement's WeChat token endpoint accepts), state echoed.</li>
 * <li>SendMessageToWX.Req: shared (ERR_OK) when the message is well formed, else ERR_SENT_FAILED.</li>
 * </ul>
 */
public final class WXAPIFactory {
    public static final String CODE_PREFIX = "wx-standin-code:";
    private static final AtomicLong codes = new AtomicLong(1);

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = CODE_PREFIX + codes.getAndIncrement();
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                resp = new SendMessageToWX.Resp();
                resp.errCode = share.message != null && share.message.checkArgs()
                        ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED;
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtras(bundle);
            intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_command_type") || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case SendAuth.COMMAND_TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.COMMAND_TYPE:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
