/*
 * Creates a new ProxyDecoder and ProxyEncoder on every call, for the codec filter that
 * TcpConnection installs.
 */
package com.pelrarex.livetver.network.tcp2;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class ProxyCoderFactory implements ProtocolCodecFactory {

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return new ProxyDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return new ProxyEncoder();
    }
}
