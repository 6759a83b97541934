/*
 * Shows a dialog listing reward items in a single-row grid with one column per item, an optional
 * title and message, and an OK button that dismisses it. Touching outside the dialog does not
 * cancel it. Each item's icon and count text depend on its item type: the score and
 * plain-membership types use bundled icons, and other types load an image from the item's URL.
 */
package com.pelrarex.livetver.ui.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.task.TaskPackageDetail;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.SimpleListAdapter;
import com.pelrarex.livetver.util.TextUtil;
import com.pelrarex.livetver.util.ViewHolder;

import java.util.List;

public class RewardDialog extends Dialog {

    private Context context;
    private TextView titleView, contentView;
    private Button okButton;
    private List<TaskPackageDetail> packageDetails;
    private String title;
    private String content;
    private GridView giftGrid;

    /**
     * packageDetails must not be null, because onCreate reads its size to set the column count. A
     * blank title or content leaves the layout's own text in place.
     */
    public RewardDialog(Context context, List<TaskPackageDetail> packageDetails, String title, String content) {
        super(context, R.style.dialog);
        this.context = context;
        this.packageDetails = packageDetails;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        if (TextUtil.isNotBlank(title)) {
            titleView.setText(title);
        }
        if (TextUtil.isNotBlank(content)) {
            contentView.setText(content);
        }

        giftGrid = (GridView) this.findViewById(R.id.gridView);
        // One column per item puts every reward on a single row; three items give three columns.
        giftGrid.setNumColumns(packageDetails.size());
        giftGrid.setSelector(context.getResources().getDrawable(R.color.transparent));
        GiftAdapter adapter = new GiftAdapter(context, packageDetails, R.layout.task_dialog_gift_item);
        giftGrid.setAdapter(adapter);

        okButton = (Button) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RewardDialog.this.dismiss();
            }
        });
    }

    private class GiftAdapter extends SimpleListAdapter<TaskPackageDetail> {

        public GiftAdapter(Context context, List<TaskPackageDetail> data, int layoutResource) {
            super(context, data, layoutResource);
        }

        @Override
        public void bindView(ViewHolder holder, TaskPackageDetail detail) {
            ImageView iconView = (ImageView) holder.getView(R.id.iv_icon);
            // Type "-1" is the score entry built by QuestCenterActivity, and "-2" is plain
            // membership; both use bundled icons. Other types load the item's icon URL with
            // display options built from the transparent colour.
            if (detail.getItemType().equals("-1")) {//豆芽
                iconView.setImageResource(R.drawable.gift_douya_icon);
            } else if (detail.getItemType().equals("-2")) {//普通会员
                iconView.setImageResource(R.drawable.vip_icon);
            } else {
                ImageLoaderUtil.displayImage(detail.getItemIconUrl(), iconView, DisplayOptionsFactory.buildOptions(R.color.transparent, 0));
            }
            holder.setText(R.id.tv_name, detail.getItemName());
            // Membership types show a permanent label when days is null and the day limit
            // otherwise, and type "4" shows the unit-based limit. The score entry instead hides
            // its name, with INVISIBLE keeping its space, and shows the total quantity in larger
            // text.
            if (detail.getItemType().equals("1") || detail.getItemType().equals("-2")) {//会员
                if (detail.getDays() == null) {
                    holder.setText(R.id.tv_count, RewardDialog.this.context.getString(R.string.limit_ever));
                } else {
                    holder.setText(R.id.tv_count, RewardDialog.this.context.getString(R.string.limit_day, detail.getDays()));
                }
            } else if (detail.getItemType().equals("4")) {//道具
                holder.setText(R.id.tv_count, getLimitText(detail.getItemQuantityUnit(), detail.getItemQuantity()));
            } else if (detail.getItemType().equals("-1")) {//豆芽

                TextView nameView = (TextView) holder.getView(R.id.tv_name);
                TextView countView = (TextView) holder.getView(R.id.tv_count);

                nameView.setVisibility(View.INVISIBLE);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                countView.setText(RewardDialog.this.context.getString(R.string.total_of_some, detail.getItemQuantity()));
                countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }

    }

    private String getLimitText(String unit, int count) {
        if (unit == null) {
            return "";
        }
        if (unit.equals("10")) {
            return context.getString(R.string.limit_day, count);
        } else if (unit.equals("11")) {
            return context.getString(R.string.limit_hour, count);
        } else if (unit.equals("12")) {
            return context.getString(R.string.limit_minute, count);
        } else if (unit.equals("20")) {
            return context.getString(R.string.limit_count);
        } else {
            return "";
        }
    }
}
