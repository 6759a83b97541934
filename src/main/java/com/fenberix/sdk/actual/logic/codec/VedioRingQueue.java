/*
 * First-in, first-out queue of video frames guarded by one static lock, used through
 * AVCodeerService's static instance. push_back adds frames, and get_first_data removes the head
 * and returns a copy of it.
 */
package com.fenberix.sdk.actual.logic.codec;

import com.pelrarex.live.logic.model.VedioBean;

import java.util.ArrayList;

/**
 * 视频环形队列
 */
public class VedioRingQueue {
	/**
	 * Static, so all instances lock on the same object.
	 */
	private static byte[] mSynlock = new byte[0];
	private final String TAG = "VedioRingQueue";

	private ArrayList<VedioBean> m_ring;

	public VedioRingQueue() {
		m_ring = new ArrayList<VedioBean>();
	}

	/**
	 * 入队数据
	 * 
	 * @param vedioBean
	 */
	public void push_back(VedioBean vedioBean) {
		synchronized (mSynlock) {
			// Frames with no payload are not queued.
			if (vedioBean.message != null && vedioBean.message.length > 0)
				m_ring.add(vedioBean);
		}

	}

	/**
	 * 清除
	 */
	public void clear() {
		synchronized (mSynlock) {
			m_ring.clear();
		}
	}

	public int getSize() {
		synchronized (mSynlock) {
			return m_ring.size();
		}
	}

	/**
	 * 取出队首数据的副本，队列为空时返回null
	 * 
	 * @return 队首数据
	 */
	public VedioBean get_first_data() {
		// Returns a copy with its own message array, so the caller can keep it after the head is
		// removed; only bShow, timestamp, message and frameType are copied.
		synchronized (mSynlock) {
			VedioBean cMoreVedioBean = null;
			VedioBean cMoreVedioBean1 = null;
			if (m_ring == null || m_ring.size() == 0) {
				 return null;
			}
			
			cMoreVedioBean = new VedioBean();
			cMoreVedioBean1 = m_ring.get(0);
			// A null head is returned as null and left in place, so later calls return null until
			// clear.
			if (cMoreVedioBean1 != null) {
				int buffLength = cMoreVedioBean1.message.length;
				cMoreVedioBean.bShow = cMoreVedioBean1.bShow;
				cMoreVedioBean.timestamp = cMoreVedioBean1.timestamp;
				byte[] buffer = new byte[buffLength];
				System.arraycopy(cMoreVedioBean1.message, 0, buffer, 0,
						buffLength);
				cMoreVedioBean.message = buffer;
				cMoreVedioBean.frameType = cMoreVedioBean1.frameType;
				
				if (m_ring.size() != 0)
					m_ring.remove(0);
			} else {
				cMoreVedioBean = null;
			}
			return cMoreVedioBean;
		}

	}

}
