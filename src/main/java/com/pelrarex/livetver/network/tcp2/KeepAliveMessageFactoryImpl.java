/*
 * Supplies the MINA keep-alive filter with heartbeats. On each idle interval, getRequest builds a
 * HeartBeatReq that uses the current clock time as both its sequence number and its header id,
 * then encodes it with the session secret key. Any decoded HeartBeatResp counts as the reply.
 * isRequest is always false and getResponse returns null, so no message is answered as an incoming
 * heartbeat.
 */
package com.pelrarex.livetver.network.tcp2;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatReq;
import com.pelrarex.livetver.network.tlv2.packet.proxy.HeartBeatResp;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.ClockUtil;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class KeepAliveMessageFactoryImpl implements
        KeepAliveMessageFactory {

    @Override
    public Object getRequest(IoSession session) {
        Log.a("TcpConnection", "getRequest");
        HeartBeatReq heartBeatReq = new HeartBeatReq();
        Long sequenceId = ClockUtil.currentTime();
        heartBeatReq.setSeqNo(sequenceId);
        heartBeatReq.setHeader(TlvUtil.buildHeader(sequenceId, TlvUtil.getModuleId(heartBeatReq), TlvUtil.getMsgCode(heartBeatReq)));
        // This needs TcpConnection.secretKey to be set, which happens only after the handshake.
        // Once the handshake is done, ProxyEncoder casts the result to byte[].
        return TlvCodecUtil.encodeSignal(TcpConnection.secretKey.getBytes(), heartBeatReq, YayaService.tlvStore);
    }

    @Override
    public Object getResponse(IoSession session, Object request) {
        return null;
    }

    @Override
    public boolean isRequest(IoSession session, Object message) {
        return false;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        // A type check works here because the heartbeat filter is added after the codec filter, so
        // it sees decoded signals rather than raw bytes.
        return ((message instanceof HeartBeatResp) ? true : false);
    }

}
