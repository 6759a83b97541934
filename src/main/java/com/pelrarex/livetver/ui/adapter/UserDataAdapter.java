/*
 * Renders a user profile list from UserDataItem entries, where the item's type picks one of three
 * looks within a single row layout. Type 7 shows only an info line, type 10 shows an image row for
 * the cover photo or the user icon, and every other type shows a title and content. Types 13 and
 * 14 also add a bound-account icon. Each branch sets the visibility of the items, avatar and info
 * sections, so a recycled row can switch from one look to another. Title padding comes from
 * setIndents, and both indents stay 0 until it is called.
 */
package com.pelrarex.livetver.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.UserDataItem;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.DensityUtil;
import com.pelrarex.livetver.util.DisplayOptionsFactory;
import com.pelrarex.livetver.util.ImageLoaderUtil;
import com.pelrarex.livetver.util.StringUtil2;

import java.util.List;

public class UserDataAdapter extends BaseAdapter {

  private static final String TAG = UserDataAdapter.class.getSimpleName();
  private Context context;
  private LayoutInflater inflater;
  private List<UserDataItem> items;
  private AppPreferences preferences;
  /**
   * cornerRadius is 2 dp converted to pixels in the constructor. The indents are raw pixel values
   * taken from setIndents.
   */
  private int cornerRadius = 0, boundIndent = 0, defaultIndent = 0;
  private ViewGroup.LayoutParams textLayoutParams;

  public UserDataAdapter(Context context, List<UserDataItem> items,
      AppPreferences appPreferences) {
    this.context = context;
    this.cornerRadius = DensityUtil.dip2px(context, 2);
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.preferences = appPreferences;
  }

  /**
   * The title's left padding is boundIndent for rows that show an account icon (types 13 and 14)
   * and defaultIndent for all other title rows. Rows already drawn pick up new values only when
   * they are rebound.
   */
  public void setIndents(int boundIndent, int defaultIndent) {
    this.boundIndent = boundIndent;
    this.defaultIndent = defaultIndent;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The item is read before the view is prepared because its type decides which parts of the
    // shared layout are shown.
    UserDataItem item = items.get(position);
    ViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.user_data_item, null);
      holder = new ViewHolder();
      holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
      holder.infoView = (TextView) convertView.findViewById(R.id.tv_iteminfo);
      holder.arrowsView = (TextView) convertView.findViewById(R.id.txt_arrows);
      holder.contentView = (TextView) convertView
          .findViewById(R.id.txt_content);
      holder.descView = (TextView) convertView.findViewById(R.id.tv_desp);
      holder.iconView = (ImageView) convertView.findViewById(R.id.iv_itemicon);
      holder.userIconView = (ImageView) convertView.findViewById(R.id.iv_user_icon);
      holder.itemsLayout = (View) convertView.findViewById(R.id.ll_items);
      holder.avatarLayout = (View) convertView.findViewById(R.id.set_avatar);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    switch (item.type) {
      // Type 7 hides both the items section and the avatar section and shows only typeName in the
      // info line.
      case 7:
        holder.itemsLayout.setVisibility(View.GONE);
        holder.avatarLayout.setVisibility(View.GONE);
        holder.infoView.setVisibility(View.VISIBLE);
        holder.infoView.setText(item.typeName);
        break;
      case 10:
        holder.itemsLayout.setVisibility(View.GONE);
        holder.avatarLayout.setVisibility(View.VISIBLE);
        // This edits the avatar row's existing params. If the content matches neither string
        // resource, the height is left as it was, which for a recycled row is the height of its
        // earlier item.
        ViewGroup.LayoutParams lp = holder.avatarLayout.getLayoutParams();
        // content must not be null for type 10 rows, because equals is called on it.
        if (item.content.equals(context.getString(R.string.coverPhoto))) {
          lp.height = DensityUtil.dip2px(context, 95);
        } else if (item.content.equals(context.getString(R.string.user_icon))) {
          lp.height = DensityUtil.dip2px(context, 80);
        }
        // The params are set back so the view lays itself out again with the changed height.
        holder.avatarLayout.setLayoutParams(lp);
        // A URL stored as the text "null" is treated like an empty one, and the image view is
        // hidden.
        if (!StringUtil2.isEmptyOrNull(item.bgImageUri) && !item.bgImageUri.equals("null")) {
          holder.userIconView.setVisibility(View.VISIBLE);
          // The user icon row loads with avatarOptions. Any other type 10 row, such as the cover
          // photo, loads with corners rounded by cornerRadius.
          ImageLoaderUtil.displayImageWithOptions(item.bgImageUri, holder.userIconView,
              item.content.equals(context.getString(R.string.user_icon)) ? DisplayOptionsFactory.avatarOptions()
                  : DisplayOptionsFactory.roundedOptions(cornerRadius));
        } else {
          holder.userIconView.setVisibility(View.GONE);
        }
        holder.infoView.setVisibility(View.GONE);
        // In this branch the label goes in descView, not in titleView.
        holder.descView.setText(item.typeName);
        break;
      default:

        textLayoutParams = (holder.titleView).getLayoutParams();

        // Types 13 and 14 differ only in the drawable they show. Both shift the title by
        // boundIndent and keep its current top, right and bottom padding.
        if (item.type == 13) {
          holder.iconView.setVisibility(View.VISIBLE);
          holder.iconView.setImageDrawable(YayaApplication.getInstance().getResources()
              .getDrawable(R.drawable.bound_weixin));
          holder.titleView.setPadding(boundIndent, (holder.titleView).getPaddingTop(), holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom());
        } else if (item.type == 14) {
          holder.iconView.setVisibility(View.VISIBLE);
          holder.iconView.setImageDrawable(YayaApplication.getInstance().getResources()
              .getDrawable(R.drawable.bound_facebook));
          holder.titleView.setPadding(boundIndent, (holder.titleView).getPaddingTop(), holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom());
        } else {
          holder.iconView.setVisibility(View.GONE);
          (holder.titleView).setPadding(defaultIndent, (holder.titleView).getPaddingTop(),holder.titleView.getPaddingRight(), holder.titleView.getPaddingBottom());
        }
        holder.itemsLayout.setVisibility(View.VISIBLE);
        holder.avatarLayout.setVisibility(View.GONE);
        holder.infoView.setVisibility(View.GONE);
        holder.contentView.setVisibility(View.VISIBLE);
        // A null content or the text "null" clears the content view. Setting it on every bind
        // keeps a recycled row from showing old text.
        if (item.content == null || item.content.equals("null")) {
          holder.contentView.setText("");
        } else {
          holder.contentView.setText(item.content);
        }
        holder.titleView.setText(item.typeName);
        break;
    }

    return convertView;
  }

  /**
   * Holds every sub-view that any of the three looks uses, all found once when the row is
   * inflated.
   */
  private class ViewHolder {
    public TextView titleView;
    public TextView infoView;
    public TextView contentView;
    public TextView arrowsView;
    public TextView descView;
    public ImageView iconView;
    public ImageView userIconView;
    public View itemsLayout;
    public View avatarLayout;
  }

}
