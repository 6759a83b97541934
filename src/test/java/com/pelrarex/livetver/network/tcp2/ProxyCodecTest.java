package com.pelrarex.livetver.network.tcp2;

import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.packet.proxy.ProxyEsbReq;
import com.pelrarex.livetver.network.tlv2.protocol.room.QueryRoomConsumersReq;
import com.pelrarex.livetver.service.YayaService;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The TCP link's frame codec: TLV body, RC4 session-key cipher, gzip, and the 10-byte header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyCodecTest {
    private static final String KEY = "0123456789abcdef0123456789ABCDEF";

    @BeforeClass
    public static void setUp() throws Exception {
        YayaService.tlvStore = TlvUtil.initialTlvStore();
        TcpConnection.firstRunFlag = false;
        TcpConnection.secretKey = KEY;
    }

    private static ProxyEsbReq esbRequest() throws Exception {
        QueryRoomConsumersReq req = new QueryRoomConsumersReq();
        req.setFenberixId(4000000001L);
        req.setRoomId(77L);
        req.setPage(2);
        req.setQueryType("DAY");
        ProxyEsbReq esb = new ProxyEsbReq();
        esb.setMsgId((long) req.msgCode);
        esb.setModuleid((long) req.moduleId);
        esb.setUuid("uuid-1");
        esb.setData(TlvUtil.encodeTlvSignalBody(req, YayaService.tlvStore));
        esb.setHeader(TlvUtil.buildHeader(123L, TlvUtil.getModuleId(esb), TlvUtil.getMsgCode(esb)));
        return esb;
    }

    private static void assertSameRequest(ProxyEsbReq esb) throws Exception {
        assertEquals(Long.valueOf(0x117), esb.getMsgId());
        assertEquals(Long.valueOf(0xa500), esb.getModuleid());
        assertEquals("uuid-1", esb.getUuid());
        QueryRoomConsumersReq req = TlvCodecUtil.decodeTlvSignal(esb.getData(), QueryRoomConsumersReq.class,
                YayaService.tlvStore.getTlvFieldMeta(QueryRoomConsumersReq.class), YayaService.tlvStore);
        assertEquals(Long.valueOf(4000000001L), req.getFenberixId());
        assertEquals(Long.valueOf(77L), req.getRoomId());
        assertEquals(Integer.valueOf(2), req.getPage());
        assertEquals(Integer.valueOf(8), req.getPageSize());
        assertEquals("DAY", req.getQueryType());
    }

    @Test
    public void requestCrossesLoopbackSocket() throws Exception {
        final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProxyCoderFactory()));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                received.add(message);
            }
        });
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        NioSocketConnector connector = new NioSocketConnector();
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProxyCoderFactory()));
        connector.setHandler(new IoHandlerAdapter());
        try {
            ConnectFuture future = connector.connect(acceptor.getLocalAddress());
            future.awaitUninterruptibly();
            IoSession session = future.getSession();
            byte[] frame = TlvCodecUtil.encodeSignal(KEY.getBytes(), esbRequest(), YayaService.tlvStore);
            // the body leaves encrypted: no field value shows in clear
            assertFalse(new String(frame, "ISO-8859-1").contains("uuid-1"));
            session.write(frame).awaitUninterruptibly();
            Object message = received.poll(10, TimeUnit.SECONDS);
            assertTrue("got " + message, message instanceof ProxyEsbReq);
            assertSameRequest((ProxyEsbReq) message);
            session.close(true).awaitUninterruptibly();
        } finally {
            connector.dispose();
            acceptor.dispose();
        }
    }

    @Test
    public void encryptedCompressedFrameInTwoPiecesDecodesOnce() throws Exception {
        ProxyEsbReq esb = esbRequest();
        esb.getHeader().setCompresed((byte) 1);
        byte[] frame = TlvCodecUtil.encodeSignal(KEY.getBytes(), esb, YayaService.tlvStore);
        ProtocolCodecSession session = new ProtocolCodecSession();
        // a stream transport: the decoder keeps an incomplete frame until the rest arrives
        session.setTransportMetadata(new DefaultTransportMetadata("mina", "loopback", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        ProxyDecoder decoder = new ProxyDecoder();
        int cut = frame.length / 2;
        decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(frame, 0, cut)), session.getDecoderOutput());
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(frame, cut, frame.length)), session.getDecoderOutput());
        assertEquals(1, session.getDecoderOutputQueue().size());
        ProxyEsbReq decoded = (ProxyEsbReq) session.getDecoderOutputQueue().poll();
        assertEquals(Byte.valueOf((byte) 1), decoded.getHeader().getCompresed());
        assertEquals(Byte.valueOf((byte) 1), decoded.getHeader().getEncrypted());
        assertSameRequest(decoded);
    }

    @Test
    public void frameWithBadLengthIsRefused() throws Exception {
        byte[] frame = TlvCodecUtil.encodeSignal(KEY.getBytes(), esbRequest(), YayaService.tlvStore);
        frame[0] = 0;
        frame[1] = 0;
        frame[2] = 0;
        frame[3] = 9;
        ProtocolCodecSession session = new ProtocolCodecSession();
        try {
            new ProxyDecoder().decode(session, IoBuffer.wrap(frame), session.getDecoderOutput());
            fail("a frame shorter than its header was accepted");
        } catch (IOException e) {
            assertEquals("invalid packet length: 9", e.getMessage());
        }
        assertTrue(session.getDecoderOutputQueue().isEmpty());
    }
}
