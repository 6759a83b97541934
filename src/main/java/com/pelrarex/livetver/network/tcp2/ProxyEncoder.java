/*
 * Turns outbound messages into byte buffers, switching mode on the same firstRunFlag as the
 * decoder. During the handshake the message must be a String (the session UUID) and is written as
 * UTF-8. Otherwise it must be a byte array already produced by TlvCodecUtil.encodeSignal.
 */
package com.pelrarex.livetver.network.tcp2;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ProxyEncoder implements ProtocolEncoder {


    /**
     * 编码处理
     */
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws UnsupportedEncodingException {


        if (TcpConnection.firstRunFlag) {
            IoBuffer buffer = IoBuffer.allocate(256).setAutoExpand(true);
            buffer.put(((String) message).getBytes("utf-8"));
            buffer.flip();
            out.write(buffer);
            buffer.free();
        } else {
            byte[] request = (byte[]) message;
            // 256 is only the starting size; auto-expand grows the buffer to fit longer requests.
            IoBuffer buffer = IoBuffer.allocate(256);
            buffer.setAutoExpand(true);
            buffer.put(request);
            buffer.flip();
            out.write(buffer);
            out.flush();
            buffer.free();
        }
    }

    @Override
    public void dispose(IoSession session) {
    }


}
