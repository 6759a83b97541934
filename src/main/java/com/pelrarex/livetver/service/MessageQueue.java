/*
 * Buffers incoming cloud message notifications and handles them in arrival order on an AsyncTask
 * worker thread. Each item is routed by its source: PUSH items are rewrapped as ImChatMessagePush
 * and reposted, SYSTEM items are TLV-decoded twice (outer CloudMsg, then the inner signal) and
 * reposted, and any other source is decoded as a private chat message, stored, and may raise a
 * MessageNotifyEvent for MessageNotifier. enqueue() and startProcessing() share pendingQueue with
 * the task, and onPostExecute restarts the task if items remain after the loop stopped.
 */
package com.pelrarex.livetver.service;

import android.content.Context;
import android.os.AsyncTask;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.event.MessageNotifyEvent;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.network.tlv2.TlvCodecUtil;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvUtil;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatMessagePush;
import com.pelrarex.livetver.network.tlv2.protocol.im.ImChatP2PNotify;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.CloudMsg;
import com.pelrarex.livetver.network.tlv2.protocol.im.cloud.ImChatCloudLimitNotify;
import com.pelrarex.livetver.provider.ChatMessageProvider;
import com.pelrarex.livetver.provider.MessageDao;
import com.pelrarex.livetver.ui.im.UserChatActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.ImageLoaderUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class MessageQueue {
	/**
	 * Items are added at the front and removed from the back, so processing is first in, first
	 * out; the worker casts every entry to ImChatCloudLimitNotify.
	 */
	private LinkedList pendingQueue = new LinkedList();
	private MessageQueueTask task;

	public void enqueue(Object o) {
		synchronized (pendingQueue) {
			pendingQueue.addFirst(o);
		}
	}

	public void startProcessing(Context context) {

		// An AsyncTask instance can execute only once, so a new one is created each time. A
		// running task keeps looping while the queue has items, so it is left alone, and a pending
		// one is cancelled before being replaced.
		if (task != null) {
			switch (task.getStatus()) {
			case RUNNING:
				return;
			case PENDING:
				task.cancel(false);
				break;
			default:
				break;
			}

		}
		task = new MessageQueueTask(context);
		task.execute();
	}

	private class MessageQueueTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private AppPreferences settings;

		MessageQueueTask(Context context) {
			this.context = context;
			this.settings = new AppPreferences(context);
		}

		@Override
		protected Void doInBackground(Void... params) {

			while (!pendingQueue.isEmpty()) {
				ImChatCloudLimitNotify event;
				synchronized (pendingQueue) {
					// The cast sits outside the try blocks, so every queued object must be an
					// ImChatCloudLimitNotify.
					event = (ImChatCloudLimitNotify) pendingQueue.removeLast();
				}
				Log.a("MessageQueue", "event:" + event);
				// 推送消息转发
				if (event.getSource().equals("PUSH")) {
					try {

						ImChatMessagePush imMessagePush = new ImChatMessagePush();
						imMessagePush.setData(event.getPacket());
						// The cloud index id travels with the repost so later handlers can still
						// refer to the stored cloud message.
						imMessagePush.setCloudId(event.getIndexId());
						EventBus.getDefault().post(imMessagePush);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (event.getSource().equals("SYSTEM")) {
					// 系统消息
					try {

						// The outer packet is always a CloudMsg, whose type and field metadata are
						// looked up in the shared tlvStore by its module id and message code.
						Class classType = YayaService.tlvStore
								.getTypeMeta(TlvUtil.getModuleId(CloudMsg.class), TlvUtil.getMsgCode(CloudMsg.class));

						CloudMsg cloudMsg = (CloudMsg) TlvCodecUtil.decodeTlvSignal(event.getPacket(),
								classType, YayaService.tlvStore.getTlvFieldMeta(classType), YayaService.tlvStore);

						if (cloudMsg.getObject() != null) {
							// The inner payload's type is looked up under module 4 with the
							// CloudMsg's command id and decoded the same way as the outer packet.
							Class ctype = YayaService.tlvStore.getTypeMeta((byte) 4,
									cloudMsg.getCmdId());
							TlvSignal signal = TlvCodecUtil.decodeTlvSignal(cloudMsg.getObject(), ctype,
									YayaService.tlvStore.getTlvFieldMeta(ctype), YayaService.tlvStore);

							EventBus.getDefault().post(signal);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// 私聊消息存储
					try {

						Class classType = YayaService.tlvStore
								.getTypeMeta(TlvUtil.getModuleId(CloudMsg.class),
										TlvUtil.getMsgCode(CloudMsg.class));

						CloudMsg cloudMsg = (CloudMsg) TlvCodecUtil.decodeTlvSignal(event.getPacket(),
								classType, YayaService.tlvStore.getTlvFieldMeta(classType), YayaService.tlvStore);

						if (cloudMsg.getObject() != null) {

							Class ctype = YayaService.tlvStore
									.getTypeMeta((byte) 4, cloudMsg.getCmdId());

							ImChatP2PNotify p2pnotify = (ImChatP2PNotify) TlvCodecUtil.decodeTlvSignal(
									cloudMsg.getObject(), ctype, YayaService.tlvStore.getTlvFieldMeta(ctype),
									YayaService.tlvStore);
							Log.a("MessageQueue", p2pnotify.getData().getText()+" indexId"+event.getIndexId());
							String messageBody = "";
							try {
								// Property 0 gives the localized photo text, 1 the voice text, 23
								// an empty body, and any other value the message's own text.
								byte property = p2pnotify.getData().getProperty();
								if (property == 0) {
									messageBody = context.getString(R.string.photo);
								}else if(property == 1) {
									messageBody = context.getString(R.string.voice);
								} else if (property != 23) {
									messageBody = p2pnotify.getData().getText();
								}

								MessageItem item = new MessageItem();
								item.setFenberixId(settings.getFenberixId());
								item.setUserId(p2pnotify.getSourceId());
								item.setTargetId(p2pnotify.getTargetId());
								item.setSourceId(p2pnotify.getSourceId());
								item.setType(p2pnotify.getData().getProperty());
								item.setText(p2pnotify.getData().getText());
								item.setReadState(0);
								item.setSendState(1);
								item.setTime(System.currentTimeMillis());
								item.setIndexId(event.getIndexId());
								item.setSnapchat_flag(1);
								// The item is posted, the chat list entry written and the
								// notification raised only when the save succeeds.
								boolean saveSuccess = MessageDao.getInstance().saveMessage(context, item);
								if (saveSuccess) {
									EventBus.getDefault().post(item);

									// The argument before the final null is 1 when no chat screen
									// is open and 0 otherwise, matching the notification check
									// below.
									ChatMessageProvider.saveChatMessage(context,settings.getFenberixId(), p2pnotify.getSourceId(),
											9, p2pnotify.getData().getSource().getNickName(),
											1,p2pnotify.getData().getSource().getHeadIco(), System.currentTimeMillis(),
											messageBody, "", UserChatActivity.instance == null ? 1 : 0,null);

									// 不在聊天界面时发出通知
									if (UserChatActivity.instance == null) {
										// Type 9 makes MessageNotifier open UserChatActivity with
										// this sender's id, nickname and icon; the content reads
										// as nickname, colon, then the body chosen above.
										MessageNotifyEvent postEvent = new MessageNotifyEvent();
										postEvent.setMsgContent(
												p2pnotify.getData().getSource().getNickName() + ":" + messageBody);
										postEvent.setYunvid(p2pnotify.getSourceId());
										postEvent.setNickname(p2pnotify.getData().getSource().getNickName());
										postEvent.setType(9);
										postEvent.setIcon(p2pnotify.getData().getSource().getHeadIco());
										postEvent.setLargeIcon(ImageLoaderUtil.loadBitmap(p2pnotify.getData().getSource().getHeadIco()));
										postEvent.setTitle(context.getString(R.string.app_name));
										EventBus.getDefault().post(postEvent);
									}
								}
							} catch (NumberFormatException e) {
								// Only NumberFormatException is caught here; any other failure
								// goes to the outer catch, which logs it, and the loop moves on to
								// the next item.
								e.printStackTrace();
							}

						}
					} catch (Exception e) {
						Log.a("MessageQueue", "error:"+e.getMessage());
						e.printStackTrace();
					}
				
				}
				// Returns as soon as the queue is drained; onPostExecute then checks again for
				// items queued in the meantime.
				if (pendingQueue.isEmpty()) 
					return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An item queued after the loop ended found this task still running: it goes now.
			if (!pendingQueue.isEmpty()) {
				task = new MessageQueueTask(context);
				task.execute();
			}
		}

	}

}
