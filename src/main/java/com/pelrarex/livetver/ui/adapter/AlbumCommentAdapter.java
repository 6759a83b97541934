/*
 * Renders each album reply as a list row: its content text is trimmed of a leading '#' segment and
 * turned into a SpannableString by FaceConversionUtil, and the author's avatar, charm badge,
 * nickname, time and sex icon are filled in. Rows are recycled through a view holder stored in the
 * view's tag. Because a recycled row still shows its previous data, the branch without user info
 * clears the avatar, charm and sex images and the nickname. getItem and getItemId return fixed
 * values, so row data is reached only through the replies list.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.snowdream.android.util.Log;
import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.network.tlv2.protocol.album.QueryAlbumReply;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.TimeUtil2;

import java.util.List;

public class AlbumCommentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Read by position on every bind, so its order is the display order of the comments.
     */
    private List<QueryAlbumReply> replies;

    public AlbumCommentAdapter(Context context, List<QueryAlbumReply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        // Caches the row's child views so a recycled row skips the findViewById lookups.
        CommentViewHolder holderView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.photoalbum_allcomments_item, null);

            holderView = new CommentViewHolder();
            holderView.avatar = (ImageView) convertView.findViewById(R.id.iv_comments_iconUrl);
            holderView.nickName = (TextView) convertView.findViewById(R.id.tv_comments_nickName);
            holderView.sexIcon = (ImageView) convertView.findViewById(R.id.iv_comments_sex);
            holderView.charmIcon = (ImageView) convertView.findViewById(R.id.iv_comments_charm_level);
            holderView.timeText = (TextView) convertView.findViewById(R.id.tv_comments_time);
            holderView.contentText = (TextView) convertView.findViewById(R.id.tv_comments_content);

            // The holder rides on the view's tag, which is how the else branch below gets it back
            // for a recycled row.
            convertView.setTag(holderView);
        } else {
            holderView = (CommentViewHolder) convertView.getTag();
        }
        QueryAlbumReply reply = replies.get(pos);
        if (reply.getContent() != null) {
            String tempStr = reply.getContent();
            // Text that starts with '#' keeps only what follows the next '#'. For example, "#12#hi"
            // becomes "hi". With no such '#', indexOf gives -1 and the whole string is kept.
            tempStr = tempStr.startsWith("#") ? tempStr.substring(tempStr.indexOf('#', 1) + 1) : tempStr;
            Log.a("PhotoAlbumAllCommentsListAdapter", "tempStr:" + tempStr);
            // The trimmed text is converted into a SpannableString by FaceConversionUtil, and that
            // result is what the row shows.
            final SpannableString ss = FaceConversionUtil.getInstace().getExpressionString(context, tempStr);
            holderView.contentText.setText(ss);
        } else {
            holderView.contentText.setText("");
        }
        QueryUserInfo queryUserInfo = reply.getQueryUserInfo();

        if (queryUserInfo != null) {
            // A failure while loading the avatar is caught and logged, so the nickname, time and
            // icons below are still bound.
            try {

                ImageLoaderUtil.displayImageWithOptions(queryUserInfo.getIconUrl(), holderView.avatar, DisplayOptionsFactory.roundedHeadOptions());
            } catch (Exception e) {
                Log.a("PhotoAlbumAllCommentsListAdapter", "image error");
            }
            // A non-null charm value is passed straight to the image loader as the image source;
            // null falls back to the bundled default charm drawable.
            if(queryUserInfo.getCharm()!=null){
                ImageLoaderUtil.displayImage(queryUserInfo.getCharm(),holderView.charmIcon);
            } else {
                holderView.charmIcon.setImageResource(R.drawable.default_charm_icon);
            }
            // Concatenation with an empty string turns a null nickname into the text "null" rather
            // than throwing.
            holderView.nickName.setText("" + queryUserInfo.getNickName());
            holderView.timeText.setText(TimeUtil2.formatTime(reply.getTime()));

            if (queryUserInfo.getSex() != null) {
                Byte sex = queryUserInfo.getSex();
                if (sex != null) {
                    // A sex value of 1 selects the female icon and any other non-null value the
                    // male icon; for example 0 or 2 both show the male icon.
                    if (sex == 1)
                        holderView.sexIcon.setImageResource(R.drawable.female_icon);
                    else
                        holderView.sexIcon.setImageResource(R.drawable.male_icon);
                }
            }
        } else {
            // With no user info, the images are cleared so a recycled row does not show the
            // previous author's avatar, charm or sex icon.
            holderView.avatar.setImageDrawable(null);
            holderView.charmIcon.setImageDrawable(null);
            holderView.sexIcon.setImageDrawable(null);
            holderView.nickName.setText("");
            // The time is still formatted from the reply itself, since it does not depend on the
            // user info.
            holderView.timeText.setText(TimeUtil2.formatTime(reply.getTime()));
        }
        return convertView;
    }

    /**
     * Holds one row's views; an instance is created only when a new row is inflated.
     */
    private class CommentViewHolder {
        public ImageView  avatar;

        public TextView   nickName;
        private ImageView charmIcon;
        public ImageView  sexIcon;
        public TextView   timeText;
        public TextView   contentText;
    }
}
