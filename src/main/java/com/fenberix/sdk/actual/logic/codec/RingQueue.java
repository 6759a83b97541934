/*
 * First-in, first-out queue of VoiceBean byte chunks backed by a CopyOnWriteArrayList. push_back
 * and push_front add non-empty chunks at either end. get_data fills a caller's buffer from the
 * head, joining several chunks when needed, and splits a chunk that does not fit, putting its
 * remainder back at the head.
 */
package com.fenberix.sdk.actual.logic.codec;

import com.pelrarex.live.logic.model.VoiceBean;

import java.util.concurrent.CopyOnWriteArrayList;

public class RingQueue {
	private final String TAG = "RingQueue";

	/**
	 * Every add and remove copies the backing array, so each removal costs a full copy.
	 */
	private CopyOnWriteArrayList<VoiceBean> m_ring;

	public RingQueue() {
		m_ring = new CopyOnWriteArrayList<VoiceBean>();
	}

	/**
	 * 入队数据（队尾）
	 * 
	 * @param voiceBean
	 */
	public void push_back(VoiceBean voiceBean) {
		try {
			// If memory runs out, the chunk is silently dropped.
			if (voiceBean != null && voiceBean.message != null && voiceBean.message.length > 0)
				m_ring.add(voiceBean);
		} catch (OutOfMemoryError e) {
		}

	}
	
	/**
	 * 入队数据（队首）
	 * 
	 * @param voiceBean
	 */
	public void push_front(VoiceBean voiceBean) {
		try {
			if (voiceBean != null && voiceBean.message != null && voiceBean.message.length > 0)
				m_ring.add(0, voiceBean);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除
	 */
	public void clear() {
		m_ring.clear();
	}

	/**
	 * 获取定长数据,buffer 不够时，进行组帧。
	 * 
	 * @param buffer
	 * @return 数据Bean，pos为实际长度
	 */
	public VoiceBean get_data(byte[] buffer) {
		int length = 0;
		int pos = 0;
		int bufferLeft = buffer.length;
		VoiceBean pickOfVoiceBean = new VoiceBean();
		try {
			// Stops when the buffer is full or the queue is empty.
			while (m_ring.size() > 0 && pos < bufferLeft && bufferLeft > 0) {
				// Example: a 1024-byte buffer with pos 1000 and a 300-byte head copies 24 bytes
				// and puts the other 276 back at the head.
				length = Math.min(m_ring.get(0).message.length, bufferLeft - pos);
				System.arraycopy(m_ring.get(0).message, 0, buffer, pos, length);
				pos += length;
				
				if ((m_ring.get(0).message.length == length)) {
					// The returned timestamp comes from the last chunk touched.
					pickOfVoiceBean.timestampe = m_ring.get(0).timestampe;
					m_ring.remove(0);
				} else if (m_ring.get(0).message.length > length) // 数据没有拿完的话，剩余的数据重放队列顶
				{
					VoiceBean cVoiceBean = new VoiceBean();
					byte[] remainMessage = new byte[m_ring.get(0).message.length - length];
					System.arraycopy(m_ring.get(0).message, length,
							remainMessage, 0, remainMessage.length);
					pickOfVoiceBean.timestampe = m_ring.get(0).timestampe;
					cVoiceBean.timestampe = m_ring.get(0).timestampe;
					m_ring.remove(0);
					if (remainMessage != null && remainMessage.length > 0) {
						cVoiceBean.message = remainMessage;
						m_ring.add(0,cVoiceBean);
					}
				}
			}
		} catch (Exception e) {
			// After an exception, returns the bytes copied so far.
			pickOfVoiceBean.pos = pos;
			return pickOfVoiceBean;
		}
		pickOfVoiceBean.pos = pos;
		return pickOfVoiceBean;
	}
}
