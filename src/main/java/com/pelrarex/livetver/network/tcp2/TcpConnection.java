/*
 * Runs one MINA TCP client connection to the configured host and port, retrying until connected,
 * and reconnecting from sessionClosed while isReconnect is true. The static firstRunFlag and
 * secretKey hold the handshake state that the codec and heartbeat classes share. On open the
 * client sends a fresh UUID, and the first message received becomes the secret key. From then on,
 * frames are TLV signals encoded and decoded with that key. The key and received signals are
 * posted to EventBus. write sends a signal and, when it can't, posts a failure response for the
 * signal's return module and message code.
 */
package com.pelrarex.livetver.network.tcp2;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.config.ServerConfigManager;
import com.pelrarex.livetver.common.ErrorCodes;
import com.pelrarex.livetver.event.TcpSecretKey;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.UuidUtil;

import java.net.InetSocketAddress;
import java.security.AccessControlException;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.logging.LogLevel;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpConnection extends Thread {

    private final static String TAG = TcpConnection.class.getSimpleName();

    private InetSocketAddress inetSocketAddress;

    private SocketConnector connector = null;
    private IoSession ioSession = null;

    //首次请求服务器
    public static boolean firstRunFlag = true;

    //心跳的间隔时间（秒）
    private static final int IDELTIMEOUT = 20;

    //心跳响应超时时间（秒）
    private static final int HEARTBEATRATE = 10;

    /**
     * Null means no handshake has completed on the current session, and write then answers with a
     * network error instead of sending.
     */
    public static String secretKey = null;

    /**
     * Read by the reconnect loop in sessionClosed and set by close.
     */
    private boolean isReconnect = true;

    //优先使用 IPv4 地址
    static {
        try {
            System.setProperty("java.net.preferIPv6Addresses", "false");
        } catch (AccessControlException acce) {
            acce.printStackTrace();
        }
    }

    /**
     * Both values are read when the instance is created; host is re-read only after a failed
     * attempt in sessionClosed.
     */
    private int port = ServerConfigManager.getInstance().getSocketPort();
    private String host = ServerConfigManager.getInstance().getCpluginHost();

    public class ProxyIoHanderAdapter extends IoHandlerAdapter {
        @Override
        public void sessionOpened(IoSession session) {
            Log.a(TAG, "sessionOpened");
            if (firstRunFlag) {
                String uuid = UuidUtil.newUuid();
                session.write(uuid);
                Log.a(TAG, "uuid=" + uuid);
            }
        }

        @Override
        public void sessionClosed(IoSession session) throws InterruptedException {
            // Reset before reconnecting so the next session's codec starts in handshake mode and
            // write stops using the old key.
            firstRunFlag = true;
            secretKey = null;


            long now = System.currentTimeMillis();
            Log.b(TAG, "sessionClosed " + now);

            // Blocks the thread that delivered the close event until a session connects or
            // isReconnect turns false. Failures within 30 seconds of the close are retried at
            // once; after that, each failure sleeps 5 seconds (a failure at 31 s waits 5 s before
            // the next try).
            while (isReconnect) {
                try {
                    Log.a(TAG, "重连");
                    inetSocketAddress = new InetSocketAddress(host, port);
                    // A failed connect surfaces as an exception from getSession, which lands in
                    // the catch below.
                    ConnectFuture future = connector.connect(inetSocketAddress);
                    future.awaitUninterruptibly();
                    ioSession = future.getSession();
                    if (ioSession.isConnected()) {
                        Log.a(TAG, "重连成功");
                        break;
                    }
                } catch (Exception e) {
                    //对域名的局部刷新（只刷新host，即域名对应的ip地址）
                    host = ServerConfigManager.getInstance().getCpluginHost();
                    e.printStackTrace();
                    long now2 = System.currentTimeMillis();
                    long diff = now2 - now;
                    if (diff > 30 * 1000) {
                        Thread.sleep(5000);
                    }
                    Log.b(TAG, "sessionClosed " + diff);
                }
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) {

            // 首条消息是密钥，不写入日志
            Log.a(TAG, "messageReceived-message:" + (firstRunFlag ? "[secret key]" : message.toString()));
            // The first message is the 32-byte string from the decoder. Storing it switches both
            // codec classes to TLV mode for every later frame of the session.
            if (firstRunFlag) {
                firstRunFlag = false;
                secretKey = message.toString();
                org.greenrobot.eventbus.EventBus.getDefault().post(new TcpSecretKey(message.toString()));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post((TlvSignal) message);
            }

        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) {
            Log.a(TAG, "sessionIdle");
        }


        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {

            super.exceptionCaught(session, cause);

            Log.e(TAG, "exceptionCaught" + cause.getMessage());
        }

    }

    /**
     * Adds filters in the order codec, heartbeat, logger, so the heartbeat filter and the handler
     * see decoded objects. Then it loops until a session is connected, with the same 30-second
     * then 5-second pacing as the reconnect loop.
     */
    public void connect() {

        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(20000L);
        connector.getSessionConfig().setReceiveBufferSize(32768);
        connector.getSessionConfig().setSendBufferSize(32768);
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, IDELTIMEOUT);
        connector.getSessionConfig().setKeepAlive(true);
        connector.getSessionConfig().setReaderIdleTime(5);
        connector.getSessionConfig().setTcpNoDelay(true);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProxyCoderFactory()));
        KeepAliveMessageFactoryImpl heartBeatFactory = new KeepAliveMessageFactoryImpl();
        // If no HeartBeatResp arrives within 10 seconds of a request, the filter closes the
        // session, which leads to sessionClosed and, unless disabled, a reconnect.
        KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE, KeepAliveRequestTimeoutHandler.CLOSE);//心跳包丢失，关闭连接
        heartBeat.setForwardEvent(false);
        heartBeat.setRequestInterval(IDELTIMEOUT);
        heartBeat.setRequestTimeout(HEARTBEATRATE);
        connector.getFilterChain().addLast("heartbeat", heartBeat);

        LoggingFilter loggingFilter = new LoggingFilter();
        loggingFilter.setSessionClosedLogLevel(LogLevel.WARN);
        loggingFilter.setSessionCreatedLogLevel(LogLevel.WARN);
        loggingFilter.setSessionOpenedLogLevel(LogLevel.WARN);
        loggingFilter.setMessageReceivedLogLevel(LogLevel.WARN);
        loggingFilter.setMessageSentLogLevel(LogLevel.DEBUG);

        connector.getFilterChain().addLast("logger", loggingFilter);
        connector.setHandler(new ProxyIoHanderAdapter());

        long now = System.currentTimeMillis();

        while (true) {
            try {

                inetSocketAddress = new InetSocketAddress(host, port);
                ConnectFuture future = connector.connect(inetSocketAddress);
                // 等待连接
                future.awaitUninterruptibly();
                // 创建会话,下面会有会话的开启和关闭的事件触发
                ioSession = future.getSession();

                if (ioSession.isConnected()) {
                    Log.a(TAG, "连接成功");
                    return;
                }

            } catch (Exception e) {
                Log.a(TAG, "连接异常");
                long now2 = System.currentTimeMillis();
                long diff = now2 - now;
                if (diff > 30 * 1000) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void run() {
        connect();
    }


    /**
     * Waits up to 10 seconds for the write. On each failure (no key, no session, unwritten,
     * exception), a default response is posted only when the signal has both a nonzero return
     * module tag and return message code, so a caller expecting a reply still gets one.
     */
    public void write(TlvSignal tlvSignal) {
        Log.a(TAG, "TCPConection-write:tlvSignal:" + tlvSignal.toString());
        try {
            if (secretKey == null) {
                if (tlvSignal.getRetureMsgCode() != 0 && tlvSignal.getReturnModuleTag() != 0) {
                    defaultResp(tlvSignal.getReturnModuleTag(), tlvSignal.getRetureMsgCode(), ErrorCodes.NEG_FOUR_CODE, ErrorCodes.NETWORK_ERROR_MSG, tlvSignal.getUuid());
                }
                return;
            }

            if (ioSession != null && ioSession.isConnected()) {
                WriteFuture writeFuture = ioSession.write(TlvCodecUtil.encodeSignal(secretKey.getBytes(), tlvSignal, YayaService.tlvStore));
                // 写的操作完成
                writeFuture.awaitUninterruptibly(10000L);
                // 写入未成功
                if (!writeFuture.isWritten()) {
                    if (tlvSignal.getRetureMsgCode() != 0 && tlvSignal.getReturnModuleTag() != 0) {
                        defaultResp(tlvSignal.getReturnModuleTag(), tlvSignal.getRetureMsgCode(), ErrorCodes.CANCELLED_CODE, ErrorCodes.SEND_TIMEOUT_MSG, tlvSignal.getUuid());
                    }
                }

            } else {
                if (tlvSignal.getRetureMsgCode() != 0 && tlvSignal.getReturnModuleTag() != 0) {
                    defaultResp(tlvSignal.getReturnModuleTag(), tlvSignal.getRetureMsgCode(), ErrorCodes.NEG_FOUR_CODE, ErrorCodes.NETWORK_ERROR_MSG, tlvSignal.getUuid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (tlvSignal.getRetureMsgCode() != 0 && tlvSignal.getReturnModuleTag() != 0) {
                defaultResp(tlvSignal.getReturnModuleTag(), tlvSignal.getRetureMsgCode(), ErrorCodes.NEG_FOUR_CODE, ErrorCodes.NETWORK_ERROR_MSG, tlvSignal.getUuid());
            }
        }

    }

    /**
     * Looks up the response type registered for the module and message code and builds an instance
     * by decoding the bytes of "timeout". It then sets the result code, message and the request's
     * uuid and posts the instance to EventBus; nothing is posted when no type is registered.
     */
    private void defaultResp(byte moduleId, int msgCode, Long resultCode, String resultMsg, String uuid) {

        Log.e(TAG, "TCPConection-defaultResp timeout:moudleid:" + moduleId + " msgCode:" + msgCode + " resultMsg:" + resultMsg
                + " uudi:" + uuid);

        Class<?> typeMeta = YayaService.tlvStore.getTypeMeta(moduleId, msgCode);
        if (typeMeta != null) {
            try {
                TlvSignal tlvSignal = TlvCodecUtil.decodeTlvSignal("timeout".getBytes(), typeMeta, YayaService.tlvStore.getTlvFieldMeta(typeMeta), YayaService.tlvStore);
                if (StringUtil2.isNotEmpty(tlvSignal.getUuid())) {
                    tlvSignal.setUuid(tlvSignal.getUuid());
                }
                tlvSignal.setResultCode(resultCode);
                tlvSignal.setResultMsg(resultMsg);
                tlvSignal.setUuid(uuid);

                org.greenrobot.eventbus.EventBus.getDefault().post(tlvSignal);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * False before connect creates a session and after close(false) clears it.
     */
    public boolean isConnection() {
        return ioSession != null ? ioSession.isConnected() : false;
    }

    /**
     * @param isReconnect true：关闭后自动重连；false：关闭后释放连接器，不再重连
     */
    public void close(boolean isReconnect) {

        // Set before closing so that sessionClosed, triggered by this close, reads the new value.
        // With false, the connector is disposed and both fields cleared, and later writes answer
        // with network errors.
        this.isReconnect = isReconnect;
        if (connector != null && ioSession != null) {
            ioSession.close(true);
            ioSession.getCloseFuture().awaitUninterruptibly();
            if (!isReconnect) {
                connector.dispose();
                ioSession = null;
                connector = null;
            }
        }
    }
}
