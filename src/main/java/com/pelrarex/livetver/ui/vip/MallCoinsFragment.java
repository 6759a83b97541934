/*
 * Shows a grid of coin packages and the user's coin balance, and places a recharge order for the
 * selected package through one of two pay paths. loadData sends three requests at once: the
 * product list, a balance query and the supported pay types. The first two answer as EventBus
 * events handled on the main thread; the pay-type listener posts to handler3 to reveal the pay
 * buttons. The host activity must implement CoinPayListener and supplies the coins through
 * setCoinList. A button tap sets payType and submits the order; the reply either starts a MelsaVan
 * payment whose signed result is checked by RSA (type "100") or hands the transaction id back to
 * the activity (type "200").
 */
package com.pelrarex.livetver.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.melsavan.interfaces.callback.IPayResultCallback;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.utils.RSAHelper;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.event.QueryInventoryEvent;
import com.pelrarex.livetver.logic.UserLogic;
import com.pelrarex.livetver.model.CoinInfo;
import com.pelrarex.livetver.network.http.AsyncHttpClient;
import com.pelrarex.livetver.network.http.UploadResultListener;
import com.pelrarex.livetver.network.http.request.ProductInfosReq;
import com.pelrarex.livetver.network.http.response.ProductInfosResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserCurrencyResp;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.UserBalance;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshBase;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.ui.CallbackFragment;
import com.pelrarex.livetver.ui.dialog.LoadingDialog2;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.EventTracker;
import com.pelrarex.livetver.util.EventTracker2;
import com.pelrarex.livetver.util.NetworkUtil2;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.ViewHolder;
import com.pelrarex.livetver.view.widget.RotateTextView;
import com.pelrarex.livetver.view.widget.YayaEmptyView;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WASkuDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both pay buttons use this class as their click listener, so they share one order path through
 * onClick.
 */
public class MallCoinsFragment extends CallbackFragment implements View.OnClickListener {
    private View rootView;
    private PullToRefreshGridView gridView;
    private CoinGridAdapter adapter;
    private String tag = MallCoinsFragment.class.getSimpleName();
    private TextView moneyText;
    private Button melsaVanButton, wsdkPayButton;
    /**
     * selectedCoin and selectedSku together form the current choice. initViews and loadData set
     * them to null, setCoinList or a grid tap sets them again, and onClick refuses to order while
     * selectedSku is null.
     */
    private CoinInfo selectedCoin;
    private WASkuDetails selectedSku;
    private String actMoneyValue;
    private List<CoinInfo> coinList;
    private MelsaVan melsaVan;
    private Matrix rotateMatrix = new Matrix();
    private List<String> channelList = new ArrayList<String>();// 查询余额用的渠道列表

    private AppPreferences userAccount;
    private String channelId;
    /**
     * Set by onClick just before submitRechargeOrder. It picks the pay name and notify URL of the
     * order and what dealWithRechargeOrderResult does with the transaction id.
     */
    private String payType = null;

    /**
     * Grid position of the last tap, -1 before any tap; the item-click worker thread reads it.
     */
    private int selectedIndex = -1;
    private String payName = null;//支付方式名称

    private LoadingDialog2 loadingDialog;

    private YayaEmptyView emptyView;
    /**
     * Becomes true when the pay-type response lists cardType "100"; handler3 message 1 shows the
     * MelsaVan button from it.
     */
    private boolean supportsCardPay = false;

    // 海币数量
    private int coinsNum = 0;

    /**
     * The host activity, cast in onAttach; it receives the product-loaded and paid callbacks.
     */
    private CoinPayListener listener;

    // 定义支付回调接口
    public interface CoinPayListener {
        /**
         * Called only for payType "200" orders whose response result is 0 or 1, with the selected
         * SKU id and the server's transaction id.
         */
        void onSkuPaid(String sku, String transId);

        /**
         * Called after a successful product response has replaced the application's shared product
         * list.
         */
        void onProductsLoaded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast throws for a host that does not implement CoinPayListener, and rethrowing
            // stops the fragment from attaching to it.
            listener = (CoinPayListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + "OnArticleSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_coins_fragment, container, false);
        userAccount = new AppPreferences(getActivity());

        // halo pay init
        melsaVan = YayaApplication.getInstance().getMelsaVan();
        try {
            // Init errors are printed and ignored, so the coin screen still loads if this SDK
            // fails to start.
            melsaVan.init(getActivity(), 1, "YOUR_MELSAVAN_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The balance query asks for channel "1", matching the balance type "1" that
        // onQueryUserCurrencyRespEvent reads.
        channelList.add("1");
        // initViews must run before loadData, which touches emptyView. channelId is read in
        // between because requestSupportPayment sends it.
        initViews();
        channelId = AppInfoUtil.getChannelId(getActivity());

        loadData();
        return rootView;
    }

    /**
     * The list must not be empty, since get(0) throws on an empty list. The first coin is
     * preselected so a pay button works at once. When the fragment is detached, only the list and
     * selection are stored; the grid is not rebuilt here.
     */
    public void setCoinList(List<CoinInfo> coinList) {
        this.coinList = coinList;
        selectedCoin = coinList.get(0);
        selectedCoin.setSelected(true);
        selectedSku = selectedCoin.getWASkuDetails();

        if (getActivity() != null) {
            adapter = new CoinGridAdapter(getActivity(), coinList, R.layout.mall_coins_gird_item);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog2(getActivity());
        rotateMatrix.setRotate(325.0f);
        selectedCoin = null;
        selectedSku = null;
        coinList = new ArrayList<CoinInfo>();

        // WSDK支付
        wsdkPayButton = (Button) rootView.findViewById(R.id.btn_wsdkpay);
        wsdkPayButton.setOnClickListener(this);
        wsdkPayButton.setVisibility(View.GONE);

        moneyText = (TextView) rootView.findViewById(R.id.tv_currentMoney);
        // Shows the balance cached in preferences until the balance query answers.
        moneyText.setText(String.valueOf(userAccount.getLastCoins()));

        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.mgv_coinlist);
        gridView.getRefreshableView().setNumColumns(3);
        gridView.getRefreshableView().setSelector(getResources().getDrawable(R.color.transparent));
        adapter = new CoinGridAdapter(getActivity(), coinList, R.layout.mall_coins_gird_item);

        emptyView = (YayaEmptyView) rootView.findViewById(R.id.emptyView);
        // loadData resets the type to 5, and the failure paths set it to 1. The click listener
        // below reloads only on type 1.
        emptyView.setEmptyType(5);
        gridView.setEmptyView(emptyView);

        gridView.setAdapter(adapter);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emptyView.getEmptyType() == 1) {
                    loadData();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The selection update runs on a new thread: it clears every coin's flag, marks
                // the tapped one and posts message 0 so handler3 rebuilds the adapter on its own
                // thread. For example, tapping position 2 of three coins leaves only coinList[2]
                // selected and selectedSku set to its SKU.
                selectedIndex = position;
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < coinList.size(); i++) {
                            CoinInfo coinInfo = coinList.get(i);
                            coinInfo.setSelected(false);
                            coinList.set(i, coinInfo);
                        }
                        selectedCoin = coinList.get(selectedIndex);
                        selectedCoin.setSelected(true);
                        selectedSku = selectedCoin.getWASkuDetails();
                        coinList.set(selectedIndex, selectedCoin);
                        handler3.sendEmptyMessage(0);
                    }
                }.start();
            }
        });
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-to-refresh reruns all three requests. The spinner ends in
                // onProductInfosResp or onQueryInventoryEvent.
                loadData();
            }
        });


        melsaVanButton = (Button) rootView.findViewById(R.id.btn_melsavan);
        melsaVanButton.setOnClickListener(this);
        // Both pay buttons start hidden. handler3 message 1 reveals them once the pay-type request
        // has answered, whether or not it succeeded.
        melsaVanButton.setVisibility(View.GONE);

    }

    /**
     * Clears the selection first, so until setCoinList or a grid tap picks a coin again, onClick
     * only shows the "choose product" toast. The three requests have no order between them; each
     * answer updates its own part of the screen.
     */
    public void loadData() {
        selectedCoin = null;
        selectedSku = null;

        emptyView.setEmptyType(5);
        // 获取产品列表
        YayaApplication.getInstance().getHttpClient().postProductInfos(new ProductInfosReq(AppInfoUtil.getProductsParam(getActivity())));
        // 获取余额
        UserLogic.queryUserCurrency(userAccount.getAccountId(), channelList);
        // 获取支付列表
        requestSupportPayment();
    }

    /**
     * Ends pull-to-refresh and dismisses the order dialog. The null checks let it run before
     * onCreateView has set up the views.
     */
    public void stopLoading() {
        if (gridView != null) {
            if (gridView.isRefreshing()) {
                gridView.onRefreshComplete();
            }
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment. Message 0 rebuilds the adapter from coinList with the current selection flags;
     * message 1 applies pay-button visibility.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new CoinGridAdapter(getActivity(), coinList, R.layout.mall_coins_gird_item);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The card button follows supportsCardPay; the WA SDK pay button is shown for
                    // any pay-type answer.
                    melsaVanButton.setVisibility(supportsCardPay ? View.VISIBLE : View.GONE);
                    wsdkPayButton.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        }
    };

    /**
     * Reports the SKU selected at the time of the response together with the server transaction
     * id. selectedSku must not be null here.
     */
    private void notifySkuPaid(final String transId) {
        listener.onSkuPaid(selectedSku.getSku(), transId);
    }

    // 处理HaloPay支付回调结果
    private void verifyPayResult(String signvalue) {
        // An empty sign string gets the data_miss toast with no check. Any exception thrown while
        // parsing or verifying counts as a failed check and also gets data_miss.
        Log.e(tag, "signvalue=" + signvalue);
        boolean bVerify = false;
        if (TextUtils.isEmpty(signvalue)) {
            Log.e(tag, "pay result received,but it's signValue is null");
            Toast.makeText(getActivity(), getResources().getString(R.string.data_miss), Toast.LENGTH_LONG).show();
            return;
        } else {
            try {
                bVerify = verifySignature(signvalue);
            } catch (Exception e2) {
                // a failed verification counts as not verified
            }
            if (bVerify) {
                //sign成功
                Toast.makeText(getActivity(), getResources().getString(R.string.pay_success), Toast.LENGTH_LONG).show();
            } else {
                // sign失败
                Log.e(tag, "pay result signature not verified");
                Toast.makeText(getActivity(), getResources().getString(R.string.data_miss), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Expects "transdata=<msg>&sign=<sig>&signtype=<type>". For example, with
     * "transdata=abc&sign=xyz&signtype=RSA", nStart is 13 and the message is substring(10,13) =
     * "abc". signTypeBegin is 22, so the sign is substring(19,22) = "xyz", and the type is
     * substring(32) = "RSA". The first 10 characters are skipped without checking them. If a
     * marker is missing, indexOf returns -1 and substring throws.
     */
    private boolean verifySignature(String signvalue) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        boolean isValid = false;
        int nStart = signvalue.indexOf("&sign=");
        String strSrca1 = "transdata=";
        String strSrcSign = "&sign=";
        String strSrcsigntype = "&signtype=";
        int transdataLen = strSrca1.length();
        int signLen = strSrcSign.length();
        String strMessage = signvalue.substring(transdataLen, nStart);
        // The one-argument URLDecoder.decode uses the platform default charset; the message and
        // the sign are both decoded before verification.
        strMessage = URLDecoder.decode(strMessage);
        int signTypeBegin = signvalue.indexOf(strSrcsigntype);
        String sign = signvalue.substring(nStart + signLen, signTypeBegin);
        sign = URLDecoder.decode(sign);

        String signatureSource = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQPs+OV6KDS6laBpCVlmi4uQ5xQqPFnU66dRbzKHwdLFom2AWMCiXJ4yroLR6QCDc8G3Q/QWjHiXbONftifEJJDVd4Tz5VfHWRJGwN1vjpeMkuh3L5vt5Nx/WpS/FLx4yk0HiUpbq8mpxWH7hbXcWN5I/ZQccSVyA6PS6P3heVKwIDAQAB";
        int nTypeBegin = signTypeBegin + strSrcsigntype.length();
        String strType = signvalue.substring(nTypeBegin);
        // The type must equal "RSA" exactly, with nothing after it. Because of short-circuit
        // evaluation, RSAHelper.verify runs only for that type.
        if (strType.equals("RSA") && RSAHelper.verify(strMessage, signatureSource, sign)) {
            isValid = true;
        } else {
            Log.b(tag, "wrong type ");
        }
        return isValid;
    }

    /**
     * statusCode 0 means the request itself went through. Then a JSON "result" of 0 or 1 counts as
     * an accepted order; any other value shows the server's "msg". JSON errors are only printed,
     * and the dialog is already dismissed by then.
     */
    private void dealWithRechargeOrderResult(int statusCode, String result) {
        loadingDialog.dismiss();
        Log.b(tag, "dealWithRechargeOrderReqResult-statusCode:" + statusCode + " result:" + result);
        if (statusCode == 0) {
            try {
                JSONObject response = new JSONObject(result);
                int resultCode = response.getInt("result");
                if (response == null || !(resultCode == 0 || resultCode == 1)) {
                    new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, response.getString("msg"), true, null).show();
                } else {
                    String transId = response.getString("transactionId");

                    // payType is set by onClick before any order is sent. A type other than "100"
                    // or "200" leaves the transaction id unused.
                    if (payType.equals("100")) {
                        if (transId != null) {
                            startMelsaVan(transId);
                        }
                    } else if (payType.equals("200")) {
                        notifySkuPaid(transId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, getResources().getString(R.string.data_miss),
                    true, null).show();
        }
    }

    /**
     * Precondition: selectedCoin, selectedSku and payType are set. If the package lookup fails,
     * the app name, version and package stay null and are sent as null. The screen size goes out
     * as width*height, for example "1080*1920".
     */
    private void submitRechargeOrder() {
        DisplayMetrics metric = new DisplayMetrics();
        String appName = null, version = null, appPackage = null;
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            appName = (String) pi.applicationInfo.loadLabel(pm);
            version = pi.versionName;
            appPackage = getActivity().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        actMoneyValue = selectedCoin.getActMoneyValue();
        coinsNum = selectedCoin.getCoinsNum();

        String notityUrl = null;

        // For any other payType the notify URL stays null and payName keeps its previous value.
        switch (payType) {
            case "100":
                payName = "Melsavan";
                notityUrl = "http://web.payserver.example:8002/notify/melsavan_notify";
                break;
            case "200":
                payName = "GP支付";
                notityUrl = "http://web.payserver.example:8002/notify/ghwgooglepay_notify";
                break;
        }

        // The loading dialog stays up until dealWithRechargeOrderResult dismisses it.
        loadingDialog.showWithMessage(getResources().getString(R.string.ording), false);
        // The arguments are positional and must match getRechargeOrderReq's parameter order. The
        // labelled ones carry the channel, the phone vendor and model, the notify URL, the pay
        // name, the currency, the actual amount and the WA SDK user id. The reply goes to
        // orderResultListener.
        AsyncHttpClient.getRechargeOrderReq("100000", userAccount.getAccountId(),
                userAccount.getAccountId(),
                String.valueOf(System.currentTimeMillis()), payType, 0,
                null,
                null,
                null,
                channelId, // 渠道号
                null, AppInfoUtil.getOsInfo(), appName, version, selectedSku.getSku(),
                selectedSku.getTitle(),
                AppInfoUtil.getDeviceId(getActivity()), AppInfoUtil.getSubscriberId(getActivity()),
                AppInfoUtil.getMacAddress(getActivity()),
                "1",
                Build.MANUFACTURER, // phoneVendor
                Build.MODEL, // phoneModel
                "0",
                null,
                notityUrl, // notifyURL
                null,
                null,
                null,
                null,
                payName, // 支付名称
                selectedSku.getPriceCurrencyCode(), // 币种
                null,
                null,
                actMoneyValue, // 实际购买金额
                WASdkProperties.getInstance().getUserId(), // WSDK用户ID
                AppInfoUtil.getDeviceUuid(), "coin", metric.widthPixels + "*" + metric.heightPixels,
                AppInfoUtil.getIpAddress(getActivity()), NetworkUtil2.getNetworkTypeName(getActivity()), // network type
                AppInfoUtil.getApiVersion(),
                null,
                "3.6.0",
                WACoreProxy.getClientId(getActivity()), AppInfoUtil.getClientVersion(getActivity()),
                appPackage, // appPackageName
                coinsNum, orderResultListener);
    }

    /**
     * Created with the fragment, so it exists before any order is sent; it forwards every reply to
     * dealWithRechargeOrderResult.
     */
    private UploadResultListener orderResultListener = new UploadResultListener() {

        @Override
        public void notify(int statusCode, String retContent) {
            dealWithRechargeOrderResult(statusCode, retContent);
        }
    };

    /**
     * Builds the query "transid=<encoded id>&appid=<encoded app id>" and starts the SDK payment.
     * Result 0 verifies the sign string; 2 only tracks event 341; 999 shows resultInfo and tracks
     * event 343. Code 3 and every other code show resultInfo in a dialog.
     */
    private void startMelsaVan(String transId) {
        if (transId != null) {
            String transactionString = "transid=" + URLEncoder.encode(transId) + "&appid="
                    + URLEncoder.encode("YOUR_MELSAVAN_APP_ID");
            melsaVan.startPay(getActivity(), transactionString, new IPayResultCallback() {

                @Override
                public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                    Log.e(tag, "resultCode:" + resultCode + ",resultInfo:" + resultInfo + ",signvalue:" + signvalue);
                    switch (resultCode) {
                        case 0: {
                            verifyPayResult(signvalue);
                            break;
                        }
                        case 2: {
                            EventTracker.trackEvent(getActivity(), EventTracker2.eventLabel341);
                            EventTracker2.trackEvent(getActivity(), EventTracker2.eventLabel341);
                            break;
                        }
                        case 3: {
                            new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, resultInfo, true, null).show();
                            break;
                        }
                        case 999: {
                            new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, resultInfo, true, null).show();
                            EventTracker.trackEvent(getActivity(), EventTracker2.eventLabel343);
                            EventTracker2.trackEvent(getActivity(), EventTracker2.eventLabel343);
                            break;
                        }
                        default: {
                            new MessageDialog2(getActivity(), -1, R.string.chat_status_ok, resultInfo, true, null).show();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The view fields are overwritten on each bindView call, so after a bind they point at the
     * last bound row. Every bind reads all state from the CoinInfo, which lets handler3 redraw the
     * selection by rebuilding the adapter.
     */
    private class CoinGridAdapter extends SimpleListAdapter<CoinInfo> {
        private WASkuDetails skuDetails;
        private Context context;

        private View selectedView;
        private RotateTextView specialText;
        private View soldLayout;
        private TextView numText;
        private TextView newPriceText;
        private TextView oldPriceText;

        private TextView currencyText1;
        private TextView currencyText2;

        public CoinGridAdapter(Context context, List<CoinInfo> list, int layoutId) {
            super(context, list, layoutId);
            this.context = context;
        }

        @Override
        public void bindView(ViewHolder holder, CoinInfo coin) {
            skuDetails = coin.getWASkuDetails();
            specialText = (RotateTextView) holder.getView(R.id.tv_special);
            soldLayout = holder.getView(R.id.ll_isSaled);

            //判断是否是打折商品
            if (coin.getOffRatio() > 0) {
                specialText.setVisibility(View.VISIBLE);
                soldLayout.setVisibility(View.VISIBLE);
                specialText.setOffText("" + coin.getOffRatio());
            } else {
                specialText.setVisibility(View.GONE);
                soldLayout.setVisibility(View.GONE);
            }
            selectedView = holder.getView(R.id.view_selected);
            // The selection marker is always visible; only its background switches between the
            // selected and normal drawables.
            selectedView.setVisibility(View.VISIBLE);
            if (coin.isSelected()) {
                selectedView.setBackgroundDrawable(YayaApplication.getInstance().getResources()
                        .getDrawable(R.drawable.bg_coin_gird_item_selected));
            } else {
                selectedView.setBackgroundDrawable(YayaApplication.getInstance().getResources()
                        .getDrawable(R.drawable.live_sdk_gift_item_bg));
            }

            numText = (TextView) holder.getView(R.id.tv_num);
            numText.setText(String.valueOf(coin.getCoinsNum()));

            currencyText1 = (TextView) holder.getView(R.id.tv_currency01);
            currencyText1.setText(skuDetails.getPriceCurrencyCode());
            newPriceText = (TextView) holder.getView(R.id.tv_newprice);
            // Parsing through Float shows "10" as "10.0", and a non-numeric value throws
            // NumberFormatException. The old price is shown as the raw string.
            newPriceText.setText(String.valueOf(Float.valueOf(coin.getActMoneyValue())));

            currencyText2 = (TextView) holder.getView(R.id.tv_currency02);
            currencyText2.setText(skuDetails.getPriceCurrencyCode());
            oldPriceText = (TextView) holder.getView(R.id.tv_oldprice);
            oldPriceText.setText(coin.getMaxMoneyValue());
            Log.c(tag, "CoinsFragment:" + coin.getOffRatio());
        }
    }

    /**
     * Message 1 is sent even after a failed request or a parse error, so the pay buttons appear
     * anyway. Only a "suppotPayCardInfo" entry with cardType "100" turns on the card button; other
     * card types are ignored. When userAccount is null, account id 0 is sent.
     */
    private void requestSupportPayment() {
        Log.b(tag, "req4SupportPayment-channelId:" + channelId);
        UploadResultListener supportPayTypesListener = new UploadResultListener() {

            @Override
            public void notify(int statusCode, String retContent) {
                Log.b(tag, "req4SupportPayment-statusCode:" + statusCode + " result:" + retContent);
                if (statusCode == 0) {
                    try {
                        JSONObject response = new JSONObject(retContent);
                        if (response.getInt("result") == 0) {
                            JSONArray payCardArr = response.getJSONArray("suppotPayCardInfo");

                            for (int i = 0; i < payCardArr.length(); i++) {
                                JSONObject payCardObj = payCardArr.getJSONObject(i);
                                String cardType = payCardObj.getString("cardType");
                                switch (cardType) {
                                    case "100":
                                        supportsCardPay = true;
                                        break;
                                    case "200":
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 更新UI
                handler3.sendEmptyMessage(1);
            }
        };
        AsyncHttpClient.getSupportPaymentConfig(getActivity(),
                userAccount == null ? 0L : userAccount.getAccountId().longValue(), channelId, supportPayTypesListener);
    }

    /**
     * The isRegistered guard stops EventBus from throwing on a second register. Registering before
     * loadData lets the answers of this load reach the subscribers, and the data is reloaded on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadData();
    }

    /**
     * Event type 43 makes the balance label reread the coins cached in preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNotifyEvent(MessageNotifyEvent event) {
        Log.b(tag, "onMessageNotifyEvent");
        if (event.getType() == 43) {
            moneyText.setText(String.valueOf(userAccount.getLastCoins()));
        }
    }

    /**
     * Treated as a load failure: it ends the refresh and sets the empty view to type 1 with the
     * retry prompt, so a tap on the empty view reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryInventoryEvent(QueryInventoryEvent event) {
        if (gridView != null) {
            gridView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            emptyView.setEmptyType(1);
            emptyView.setEmptyContent(R.string.network_error_promt_and_try, R.drawable.icon_no_list_data);
        }
    }

    /**
     * Success is a result equal to ZERO_CODE. On failure the request is resent while retryCount <
     * 10; the count is checked before it is increased, so failures 1 to 10 each resend and the
     * 11th shows the error state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductInfosResp(ProductInfosResp resp) {
        Log.c(tag, resp.toString());
        if (resp != null && resp.getResult() == ErrorCodes.ZERO_CODE.longValue()) {
            //获取产品列表
            YayaApplication.getInstance().getProducts().clear();
            YayaApplication.getInstance().getProducts().addAll(resp.getProductInfos());

            if (listener != null) {
                listener.onProductsLoaded();
            }

            // 更新UI
            gridView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        } else {
            if (retryCount < 10) {
                YayaApplication.getInstance().getHttpClient().postProductInfos(new ProductInfosReq(AppInfoUtil.getProductsParam(getActivity())));
            } else {
                gridView.onRefreshComplete();
                adapter.notifyDataSetChanged();
                emptyView.setEmptyType(1);
                emptyView.setEmptyContent(R.string.network_error_promt_and_try, R.drawable.icon_no_list_data);
            }
            retryCount++;
        }
    }

    /**
     * Counts failed product responses for the retry limit in onProductInfosResp.
     */
    int retryCount = 0;

    /**
     * Only balances of type "1" are saved to preferences and shown; other types are ignored. When
     * there are several type "1" entries, the last one wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryUserCurrencyRespEvent(QueryUserCurrencyResp result) {
        if (result != null && result.getResult().equals(ErrorCodes.ZERO_CODE) && result.getBalances() != null) {
            List<UserBalance> balances = result.getBalances();
            for (UserBalance balance : balances) {
                if ("1".equals(balance.getType())) {
                    userAccount.setLastCoins(balance.getBalance().longValue());
                    moneyText.setText(String.valueOf(balance.getBalance()));
                }
            }
        }
    }

    /**
     * With no SKU selected, nothing is ordered. The card button also records a payment-start event
     * before the order is sent.
     */
    @Override
    public void onClick(View v) {
        if (selectedSku == null) {
            Toast.makeText(getActivity(), "choose product first please.", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_wsdkpay:
                payType = "200";
                break;
            case R.id.btn_melsavan:
                payType = "100";
                EventTracker.trackInitPayment(getActivity());
                break;
            default:
                break;
        }
        submitRechargeOrder();
    }

    /**
     * Registered in onResume but removed only here, so events still arrive while the fragment is
     * paused or stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
