/*
 * Splits the inbound byte stream into objects for the session handler, in two modes chosen by
 * TcpConnection.firstRunFlag. During the handshake it emits the first 32 bytes as a String, which
 * the handler stores as the secret key. After that, each frame is a 10-byte TlvAccessHeader
 * followed by a body; the header's length field counts header plus body. The body is gunzipped if
 * flagged, decrypted with the key and decoded into a TlvSignal. CumulativeProtocolDecoder keeps
 * unread bytes between calls, so returning false means "wait for more data".
 */
package com.pelrarex.livetver.network.tcp2;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.network.tlv2.TlvAccessHeader;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.service.YayaService;
import com.pelrarex.livetver.util.GzipHelper;
import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;

import java.io.IOException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ProxyDecoder extends CumulativeProtocolDecoder {

    /**
     * Header flag value that marks a gzip-compressed body.
     */
    private final byte COMPRESED = 1;

    private TlvAccessHeader header = null;

    public ProxyDecoder() {

    }

    @SuppressWarnings("rawtypes")
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws IOException, IllegalAccessException, InstantiationException {

        if (TcpConnection.firstRunFlag) {
            if (in.remaining() >= 32) {
                byte[] bytes = new byte[32];
                in.get(bytes, 0, 32);
                // The key text is built with the platform default charset. Returning true lets the
                // cumulative decoder call again if bytes remain.
                out.write(new String(bytes));
                return true;
            } else {
                return false;
            }
        } else {

            if (in.remaining() >= 10) {
                // The mark lets reset rewind to the start of the header, so an incomplete frame is
                // re-read whole once more bytes arrive.
                in.mark();
                byte[] headerbuf = new byte[10];
                in.get(headerbuf, 0, 10);

                header = (TlvAccessHeader) TlvCodecUtil.decodeHeader(TlvAccessHeader.class, headerbuf, YayaService.tlvStore);
                // A length below 10 can't cover the header itself; rejecting it stops a negative
                // body size being computed below.
                if (header.getLength() < 10) {
                    int length = header.getLength();
                    header = null;
                    throw new IOException("invalid packet length: " + length);
                }
                // For example, a header length of 42 gives a 32-byte body.
                int tlvSiganlLenth = header.getLength() - 10;

                if (in.remaining() < tlvSiganlLenth) {
                    //数据不完整
                    in.reset();
                    return false;
                } else {

                    byte[] tlv = new byte[tlvSiganlLenth];
                    in.get(tlv);
                    // Decompression comes before decryption, so decrypt is given the decompressed
                    // array and its length.
                    if (header.getCompresed() == COMPRESED) {
                        if (tlv != null && tlv.length > 0) {
                            tlv = GzipHelper.decompress(tlv);
                        }
                    }
                    // The return value isn't used, so the signal is decoded from tlv as this call
                    // leaves it.
                    DataEncrypt.decrypt(header.getEncrypted(), TcpConnection.secretKey.getBytes(), tlv, tlv.length);
                    TlvSignal tlvSignal = (TlvSignal) TlvCodecUtil.decodeTlvSignal(header, tlv, YayaService.tlvStore);

                    if (tlvSignal != null) {
                        // The signal gets its own TlvAccessHeader, filled field by field from the
                        // one just decoded.
                        TlvAccessHeader _header = new TlvAccessHeader();
                        _header.setCompresed(header.getCompresed());
                        _header.setEncrypted(header.getEncrypted());
                        _header.setEsbAddr(header.getEsbAddr());
                        _header.setLength(header.getLength());
                        _header.setVersion(header.getVersion());
                        _header.setMsgCode(header.getMsgCode());
                        _header.setTag(header.getTag());
                        _header.setMessageId(header.getMessageId());
                        tlvSignal.setHeader(_header);
                        out.write(tlvSignal);
                        header = null;
                    } else {
                        Log.a("mina", "tlvSignal isn't implement. msgCode=" + header.getMsgCode());
                        header = null;
                    }
                    // An unknown message code still returns true: its bytes stay consumed and
                    // dropped, so reading continues at the next header.
                    return true;
                }
            } else {
                return false;
            }
        }
    }

}
