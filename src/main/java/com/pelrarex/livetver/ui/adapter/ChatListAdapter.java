/*
 * Shows a room's chat feed in a RecyclerView, one row per ChatBean, using the bean's message type
 * as the view type to choose a layout, a holder class and a bind method. onCreateViewHolder and
 * onBindViewHolder must agree on which holder class each type gets, because every bind method
 * casts to one. Beans added through addMessage or addMessages are first stored in a per-user
 * cache, and each bind copies the cached nickname and wealth level into the row's bean. Rows of
 * types 7 and 8 play a short animation on their first bind only, then show a fixed result image.
 * Tapping any row except the system notices opens a user dialog.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.model.ChatBean;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.DialogLauncher;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StringUtil2;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.view.widget.WealthLevelView;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The caller's LinkedList is kept by reference, so the caller sees rows appended here, and
	 * each get or set by position walks the linked nodes.
	 */
	private LinkedList<ChatBean> messages = null;
	private Context context;
	private LayoutInflater inflater;
	private FaceConversionUtil faceUtil;
	/**
	 * Final dice faces, indexed by getDice() minus one, so a value of 4 shows dice_4; the value
	 * must lie in 1 to 6.
	 */
	private int[] diceImages = { R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6 };
	/**
	 * Final faces for type 7 rows, indexed the same way, so a value of 2 shows jsb_j; the value
	 * must lie in 1 to 3.
	 */
	private int[] jsbImages = { R.drawable.jsb_s, R.drawable.jsb_j, R.drawable.jsb_b };
	/**
	 * Latest known profile per user id, filled by cacheBean and read in onBindViewHolder to
	 * overwrite the nickname and wealth level of every row from that user.
	 */
	private ConcurrentHashMap<Long, ChatBean> tempBeans = new ConcurrentHashMap<Long, ChatBean>();
	/**
	 * Only used to scroll toward the end after messages are appended.
	 */
	RecyclerView recyclerView;

	public ChatListAdapter(Context context, LinkedList<ChatBean> messages, RecyclerView recyclerView) {
		this.context = context;
		this.messages = messages;
		this.recyclerView = recyclerView;
		inflater = LayoutInflater.from(context);
		faceUtil = FaceConversionUtil.getInstace();
	}

	/**
	 * The message type doubles as the view type, so RecyclerView recycles holders only between
	 * rows of the same type.
	 */
	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getMsgType();
	}

	/**
	 * The int passed in is the view type from getItemViewType, not a position; each case must
	 * create the holder class that the matching bind method casts to, or binding throws
	 * ClassCastException.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {

		RecyclerView.ViewHolder holder = null;
		View inflate = null;
		switch (pos) {
			case 2:
				inflate = inflater.inflate(R.layout.room_chat_fragment_car_item, viewGroup, false);
				holder = new CarHolder(inflate);
				break;
			case 1:
				inflate = inflater.inflate(R.layout.room_chat_fragment_gift_item, viewGroup, false);
				holder = new GiftHolder(inflate);
				break;
			case 7:
				inflate = inflater.inflate(R.layout.room_chat_fragment_dice_item, viewGroup, false);
				holder = new DiceHolder(inflate);
				break;
			case 8:
				inflate = inflater.inflate(R.layout.room_chat_fragment_dice_item, viewGroup, false);
				holder = new JsbHolder(inflate);
				break;
			case 10:
			case 5:
				inflate = inflater.inflate(R.layout.room_chat_fragment_user_item, viewGroup, false);
				holder = new UserHolder(inflate);
				break;
			case 6:
				inflate = inflater.inflate(R.layout.room_chat_fragment_seat_item, viewGroup, false);
				holder = new SeatTextHolder(inflate);
				break;
			case 9:
				inflate = inflater.inflate(R.layout.room_chat_fragment_seat_item, viewGroup, false);
				holder = new SeatHolder(inflate);
				break;
			case 0:
				inflate = inflater.inflate(R.layout.room_chat_fragment_msg_item, viewGroup, false);
				holder = new MessageHolder(inflate);
				break;
			case 13:
			case 14:
				inflate = inflater.inflate(R.layout.room_chat_fragment_system_item, viewGroup, false);
				holder = new SystemHolder(inflate);
				break;
			// Type 4 rows get a bare empty View and are never bound, so they show nothing.
			case 4:
				holder = new RecyclerView.ViewHolder(new View(viewGroup.getContext())) {
				};
				break;
			// Unknown types fall back to the plain message layout, matching the default branch in
			// onBindViewHolder.
			default:
				inflate = inflater.inflate(R.layout.room_chat_fragment_msg_item, viewGroup, false);
				holder = new MessageHolder(inflate);
				break;

		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
		// If a profile for the same user is cached, its nickname and wealth level are written into
		// this stored bean before binding, so older rows show the name and level last cached for
		// that user.
		final ChatBean bean = messages.get(pos);
		if (bean != null && bean.getFenberixId() != null) {
			if (tempBeans.containsKey(bean.getFenberixId())) {
				ChatBean tempBean = tempBeans.get(bean.getFenberixId());
				Log.c("tempBean", tempBean.toString());
				bean.setNickname(tempBean.getNickname());
				bean.setWealthLevel(tempBean.getWealthLevel());
			}
		}
		// Types 7 and 8 also get the position, so the animated row can be written back into the
		// list.
		switch (bean.getMsgType()) {
			case 5:
			case 10:
				bindUserMessage(holder, bean);
				break;
			case 6:
				bindSeatText(holder, bean);
				break;
			case 9:
				bindSeatMessage(holder, bean);
				break;
			case 1:
				bindGiftMessage(holder, bean);
				break;
			case 7:
				bindJsbMessage(holder, bean, pos);
				break;
			case 8:
				bindDiceMessage(holder, bean, pos);
				break;
			case 2:
				bindCarMessage(holder, bean);
				break;
			case 0:
				bindChatMessage(holder, bean);
				break;
			case 4:
				break;
			// system notices get no click listener
			case 13:
				bindSystemNotice(holder, bean);
				return;
			case 14:
			bindSystemNoticeAlt(holder, bean);
				return;

			default:
				bindChatMessage(holder, bean);
		}

		// The listener captures this row's bean and opens the user dialog with its id, name, level
		// and head icon; setting it on every bind replaces the listener left by a recycled
		// holder's previous bean.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					DialogLauncher.showDialog(context, bean.getFenberixId(), bean.getNickname(), bean.getWealthLevel(), bean.getHeadIcon());
				}
			}

		});
	}

	/**
	 * The face converter builds the SpannableString that is shown as the message text.
	 */
	private void bindChatMessage(RecyclerView.ViewHolder holder, ChatBean bean) {
		MessageHolder messageHolder = ((MessageHolder) holder);
		messageHolder.nameText.setText(bean.getNickname() + "");
		SpannableString sp = null;
		sp = faceUtil.getExpressionString(context, bean.getMessage() + "");

		// A custom text color is used only when the bean has both a non-empty tq url and a
		// non-blank color string; a string Color.parseColor rejects, such as "blue1", falls back
		// to #333333.
		if (StringUtil2.isNotEmpty(bean.getUserTqUrl()) && TextUtil.isNotBlank(bean.getTqTxtClolor())) {
			try {
				messageHolder.messageText.setTextColor(Color.parseColor(bean.getTqTxtClolor()));
			} catch (Exception e) {
				messageHolder.messageText.setTextColor(Color.parseColor("#333333"));
			}
		} else {
			// Without the custom color, at-messages are drawn in #e64c66 and all others in
			// #333333; setting the color on every bind clears a color left over from a recycled
			// row.
			if (bean.isAtMsg()) {
				messageHolder.messageText.setTextColor(Color.parseColor("#e64c66"));
			} else {
				messageHolder.messageText.setTextColor(Color.parseColor("#333333"));
			}
		}

		messageHolder.messageText.setText(sp);
		messageHolder.levelView.setLevel(bean.getWealthLevel());
	}

	private void bindSeatText(RecyclerView.ViewHolder holder, ChatBean bean) {
		((SeatTextHolder) holder).messageText.setText(bean.getMessage());
	}
	private void bindGiftMessage(RecyclerView.ViewHolder holder, ChatBean bean) {
		GiftHolder gh = ((GiftHolder) holder);
		gh.nameText.setText(bean.getNickname());
		// The count suffix appears only above one: 3 gifts give " X 3", and a single gift gives
		// empty text, so a recycled row loses its old count.
		if (bean.getGoodsCounts() > 1) {
			gh.countText.setText(" X " + bean.getGoodsCounts());
		} else {
			gh.countText.setText("");
		}
		gh.levelView.setLevel(bean.getWealthLevel());
		gh.sendText.setText(context.getResources().getString(R.string.sent));
		ImageLoaderUtil.displayCachedImage(gh.giftImage,bean.getIconNickName(),bean.getChatPicUrl());
	}

	private void bindSeatMessage(RecyclerView.ViewHolder holder, ChatBean bean) {
		SeatHolder seatHolder = (SeatHolder) holder;
		seatHolder.nameText.setText(bean.getNickname());
		seatHolder.levelView.setLevel(bean.getWealthLevel());
		seatHolder.messageText.setText(bean.getMessage());
		seatHolder.messageText.setTextColor(context.getResources().getColor(R.color.color_main));
	}

	private void bindCarMessage(RecyclerView.ViewHolder holder, ChatBean bean) {
		CarHolder carHolder = (CarHolder) holder;
		carHolder.nameText.setText(bean.getNickname() + "");
		// Builds "<driving> <car name> <driving_tip>" from application string resources, with
		// single spaces between the parts.
		carHolder.messageText.setText(YayaApplication.getAppContext().getString(R.string.driving) + " " + bean.getCarName() + " " + YayaApplication
				.getAppContext().getString(R.string.driving_tip));
		ImageLoaderUtil.displayCachedImage(carHolder.carImage,bean.getIconNickName(),bean.getCarIconUrl());
		carHolder.levelView.setLevel(bean.getWealthLevel());
	}

	private void bindUserMessage(RecyclerView.ViewHolder holder, ChatBean bean) {
		UserHolder userHolder = (UserHolder) holder;
		userHolder.levelView.setLevel(bean.getWealthLevel());
		userHolder.nameText.setText(bean.getNickname());
		userHolder.messageText.setText(bean.getMessage());
	}

	/**
	 * Bound for type 8 rows, which are created as JsbHolder, using dice_anim and diceImages. The
	 * first bind plays the animation, sets the snap flag to 1 and writes the bean back at pos; any
	 * later bind, including one after scrolling, shows the final face at once.
	 */
	private void bindDiceMessage(RecyclerView.ViewHolder holder, final ChatBean bean, final int pos) {
		JsbHolder gh = ((JsbHolder) holder);
		gh.nameText.setText(bean.getNickname() + "");
		final JsbHolder jsbHolder = gh;
		// The bean is stored in the image's tag so the delayed task can tell whether the holder
		// has since been rebound to another row.
		jsbHolder.resultImage.setTag(bean);
		//快照标识
		if (bean.getSnapChatFlag() == 0) {
			jsbHolder.resultImage.setBackgroundResource(R.drawable.dice_anim);
			final AnimationDrawable animation = (AnimationDrawable) jsbHolder.resultImage.getBackground();
			animation.start();
			// After 2000 ms the animation stops and the final face is swapped in on the same
			// holder, if it still shows this bean.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					animation.stop();
					if (jsbHolder.resultImage.getTag() == bean) {
						jsbHolder.resultImage.setBackgroundResource(diceImages[bean.getDice() - 1]);
					}
				}
			}, 2000);
			//设置快照标识为true
			bean.setSnapChatFlag(1);
			// The bean is written back only while pos is still inside the list.
			if (messages.size() - 1 >= pos && bean != null) {
				messages.set(pos, bean);
			}
		} else {
			jsbHolder.resultImage.setBackgroundResource(diceImages[bean.getDice() - 1]);
		}
		gh.levelView.setLevel(bean.getWealthLevel());
	}

	/**
	 * Bound for type 7 rows, which are created as DiceHolder, using jsb_anim and jsbImages. Unlike
	 * the dice path, the snap flag is set at once, but the bean is written back at position only
	 * after the 2000 ms delay.
	 */
	private void bindJsbMessage(RecyclerView.ViewHolder holder, final ChatBean bean, final int position) {
		DiceHolder gh = ((DiceHolder) holder);
		gh.nameText.setText(this.messages.get(position).getNickname() + "");
		final DiceHolder diceHolder = gh;
		diceHolder.resultImage.setTag(bean);
		//快照标识
		if (bean.getSnapChatFlag() == 0) {
		diceHolder.resultImage.setBackgroundResource(R.drawable.jsb_anim);
			final AnimationDrawable animation = (AnimationDrawable) diceHolder.resultImage.getBackground();
			// The animation starts from frame index getDice().
			animation.selectDrawable(bean.getDice());
			animation.start();
			//设置快照标识为true
			bean.setSnapChatFlag(1);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				animation.stop();
				if (diceHolder.resultImage.getTag() == bean) {
					diceHolder.resultImage.setBackgroundResource(jsbImages[bean.getDice() - 1]);
				}
					// This write-back runs two seconds later, when the list may have grown or
					// changed, so it first checks that position is still in range and holds a
					// non-null row.
					if (messages.size() - 1 >= position && messages.get(position) != null) {
					messages.set(position, bean);
					}
				}
			}, 2000);

		} else {
		diceHolder.resultImage.setBackgroundResource(jsbImages[bean.getDice() - 1]);
		}
		gh.levelView.setLevel(bean.getWealthLevel());
	}

	/**
	 * Type 13 text reads "Notice :  ", then the nickname (or the user id when the nickname is
	 * blank), then the message.
	 */
	private void bindSystemNotice(RecyclerView.ViewHolder holder, ChatBean bean) {
		SystemHolder systemHolder = (SystemHolder) holder;
		if(TextUtil.isNotBlank(bean.getNickname()))
		systemHolder.messageText.setText("Notice :  " +bean.getNickname() + " "+ bean.getMessage());
		else
			systemHolder.messageText.setText("Notice :  " + bean.getFenberixId() + " "+ bean.getMessage());
	}
	/**
	 * Type 14 puts the message first and the nickname, or the id, after it.
	 */
	private void bindSystemNoticeAlt(RecyclerView.ViewHolder holder, ChatBean bean) {
		SystemHolder systemHolder = (SystemHolder) holder;
		if(TextUtil.isNotBlank(bean.getNickname()))
			systemHolder.messageText.setText("Notice :  " +bean.getMessage() + " "+ bean.getNickname());
		else
			systemHolder.messageText.setText("Notice :  " + bean.getMessage() + " "+ bean.getFenberixId());
	}

	/**
	 * Returns the live list, not a copy, so changes made through it only show after a notify call.
	 */
	public LinkedList<ChatBean> getMessages() {
		return messages;
	}

	/**
	 * The nickname is shortened before caching, so the cached profile that later overwrites this
	 * user's other rows carries the short form; the whole list is then refreshed and scrolled
	 * toward the end.
	 */
	public void addMessage(ChatBean bean) {
		bean.setNickname(TextUtil.abbreviateDefault(bean.getNickname()));
		cacheBean(bean);
		messages.add(bean);
		notifyDataSetChanged();
		recyclerView.smoothScrollToPosition(getMessages().size());
	}

	/**
	 * Appends a batch the same way as addMessage but keeps nicknames as given.
	 */
	public void addMessages(LinkedList<ChatBean> beans) {
		cacheBeans(beans);
		messages.addAll(beans);
		notifyDataSetChanged();
		recyclerView.smoothScrollToPosition(getMessages().size());
	}

	private void cacheBeans(LinkedList<ChatBean> beans) {
		for (ChatBean bean : beans) {
			cacheBean(bean);
		}
	}

	/**
	 * Keeps one bean per user id and prefers the higher wealth level: with level 3 cached, a bean
	 * at level 5 or 3 replaces it and a bean at level 2 is ignored. Beans without an id are not
	 * cached.
	 */
	public void cacheBean(ChatBean bean) {
		if (bean != null && bean.getFenberixId() != null) {
			if (tempBeans.containsKey(bean.getFenberixId()) && bean.getWealthLevel() >= tempBeans.get(bean.getFenberixId()).getWealthLevel()) {
				tempBeans.remove(bean.getFenberixId());
				tempBeans.put(bean.getFenberixId(), bean);
			} else if (!tempBeans.containsKey(bean.getFenberixId())) {
				tempBeans.put(bean.getFenberixId(), bean);
			}
		}
	}

	/**
	 * Swaps one row and redraws only that position; position must lie within the list.
	 */
	public void replaceMessage(ChatBean bean, int position) {
		messages.set(position, bean);
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	/**
	 * Holder for type 0 and unknown types; its views are looked up once here instead of on each
	 * bind.
	 */
	public static class MessageHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView messageText;
		WealthLevelView levelView;

		public MessageHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_level);
		}
	}

	public static class SeatTextHolder extends RecyclerView.ViewHolder {
		TextView messageText;

		public SeatTextHolder(View inflate) {
			super(inflate);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
		}
	}

	public static class GiftHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView countText;
		TextView sendText;
		ImageView giftImage;
		WealthLevelView levelView;

		public GiftHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			countText = (TextView) inflate.findViewById(R.id.tv_gift_count);
			sendText = (TextView) inflate.findViewById(R.id.tv_send_who);
			giftImage = (ImageView) inflate.findViewById(R.id.iv_gift);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_gift_level);
		}
	}

	public static class SeatHolder extends RecyclerView.ViewHolder {
		TextView messageText;
		TextView nameText;
		WealthLevelView levelView;

		public SeatHolder(View inflate) {
			super(inflate);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_seat_level);
		}
	}

	public static class CarHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView messageText;
		ImageView carImage;
		WealthLevelView levelView;

		public CarHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
			carImage = (ImageView) inflate.findViewById(R.id.iv_car);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_car_level);
		}
	}

	public static class UserHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView messageText;
		WealthLevelView levelView;

		public UserHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_level);
		}
	}

	/**
	 * Holder for type 7 rows; its result view is found by the tv_message id in the shared dice
	 * layout and used as an ImageView.
	 */
	public static class DiceHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		WealthLevelView levelView;
		ImageView resultImage;

		public DiceHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_gift_level);
			resultImage = (ImageView) inflate.findViewById(R.id.tv_message);
		}
	}

	/**
	 * Holder for type 8 rows, with the same lookups as DiceHolder on the same layout.
	 */
	public static class JsbHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		WealthLevelView levelView;
		ImageView resultImage;

		public JsbHolder(View inflate) {
			super(inflate);
			nameText = (TextView) inflate.findViewById(R.id.tv_name);
			levelView = (WealthLevelView) inflate.findViewById(R.id.wlv_room_chat_gift_level);
			resultImage = (ImageView) inflate.findViewById(R.id.tv_message);
		}
	}

	/**
	 * Holder for types 13 and 14, which show a single line of text.
	 */
	public static class SystemHolder extends RecyclerView.ViewHolder {
		TextView messageText;

		public SystemHolder(View inflate) {
			super(inflate);
			messageText = (TextView) inflate.findViewById(R.id.tv_message);
		}
	}

}
