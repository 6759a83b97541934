/*
 * List adapter that fills one row per reply with an avatar, a nickname and content whose emoticon
 * codes are converted by FaceConversionUtil. It shows a tag view only on the first row and hides
 * the divider only on the last row. Tapping the avatar opens the own-profile screen when the
 * reply's fenberixId matches the stored session id, and the other-user info page otherwise. Rows
 * are recycled, so each bind sets the tag and the divider to defaults before the position checks
 * adjust them.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.view.face.FaceConversionUtil;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.QueryReply;
import com.pelrarex.livetver.ui.personal.OwnDataDetailsActivity;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.IntentHelper;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.ViewHolder;

import java.util.List;

public class ReplyAdapter extends SimpleListAdapter<QueryReply>
{
    private List<QueryReply> replies;
    private Context context2;
    private ImageView avatarView;

    private AppPreferences userSession;

    public ReplyAdapter(Context context, List<QueryReply> datas, int layoutId)
    {
        super(context, datas, layoutId);
        this.context2 = context;
        this.replies = datas;
    }

    @Override
    public void bindView(ViewHolder holder, final QueryReply reply)
    {
        userSession = new AppPreferences(context2);

        avatarView = (ImageView) holder.getView(R.id.iv_icon);
        // The default group icon is set before displayImage is asked to load the reply's icon.
        holder.setImageResource2(R.id.iv_icon, R.drawable.default_group_icon);
        holder.displayImage(R.id.iv_icon, reply.getIcon(), DisplayOptionsFactory.avatarOptions());
        avatarView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null fenberixId never matches, so it takes the other-user branch.
                if (reply.getFenberixId() != null && reply.getFenberixId().equals(userSession.getFenberixId()))
                {
                    Intent intent = new Intent(context2, OwnDataDetailsActivity.class);
                    context2.startActivity(intent);
                }
                else
                {
                    IntentHelper.openUserInfo(context2, reply.getFenberixId(), reply.getNickName(),
                            reply.getIcon(), null, 1);
                }
            }
        });
        holder.setText(R.id.tv_name, reply.getNickName());

        View lineView = holder.getView(R.id.view_line);
        // The divider is reset to visible and the tag to gone before the position checks, because
        // a recycled row may still carry the state it had at the first or last position.
        lineView.setVisibility(View.VISIBLE);
        View view = holder.getView(R.id.view_tag);
        view.setVisibility(View.GONE);

        if (reply.getContent() != null)
        {
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context2,
                    reply.getContent());
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setText(spannableString);

        }

        if (holder.getPosition() == 0)
        {
            view.setVisibility(View.VISIBLE);
        }

        // Compares against the list passed to the constructor. With 3 replies, only position 2
        // loses its divider. With 1 reply, the single row shows the tag and hides the divider.
        if (holder.getPosition() == replies.size() - 1)
        {
            lineView.setVisibility(View.GONE);
        }
    }

}
