package com.pelrarex.live.sdk.lib.listener;

/**
 * 
 * @ClassName: OnRespTimeOutListener
 * @Description: 消息超时
 *
 */
public interface OnRespTimeOutListener {

	/**
	 * 
	 * @Title: onRespTimeOutListener
	 * @Description:消息超时返回
	 * @param @param
	 *            seqId
	 * @param @param
	 *            serviceName
	 * @param @param
	 *            methodName
	 * @param @param
	 *            timeTime
	 * @param @param
	 *            envprt
	 * @return void
	 */
	void onRespTimeOutListener(String seqId, String serviceName,
			String methodName, int timeTime, String envprt);
}
