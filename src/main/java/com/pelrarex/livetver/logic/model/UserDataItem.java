/*
 * Builds one profile row from an int type, content text, a background image uri and a label chosen
 * by type. The constructor stores content first and then calls getTypeName. That method returns
 * the label and, for the location, language and tag types, also replaces content with display text
 * parsed from JSON. All other types leave content as it was passed in.
 */
package com.pelrarex.livetver.logic.model;

import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.util.TextUtil;

public class UserDataItem {
    public int type;
    public String content;
    public String typeName;
    public String bgImageUri;

    /**
     * content must be assigned before getTypeName runs, because that method reads and rewrites it.
     * Swapping the two lines would make it parse a null content.
     */
    public UserDataItem(int type, String content, String bgImageUri) {
        super();
        this.type = type;
        this.content = content;
        this.bgImageUri = bgImageUri;
        this.typeName = getTypeName(type);
    }

    // 返回类型名称，位置、语言、标签类型会把 content 的 JSON 转成显示文本
    private String getTypeName(int type) {

        // Starts as null, so any type with no case here, such as 2, 3 or 6, gets a null label.
        String name = null;
        switch (type) {
            case 0:
                name = YayaApplication.getAppContext().getString(R.string.nickname2);
                break;
            case 1:
                name = YayaApplication.getAppContext().getString(R.string.friend_signature);
                break;
            case 4:
                name = YayaApplication.getAppContext().getString(R.string.sex2);
                break;
            case 5:
                name = YayaApplication.getAppContext().getString(R.string.friend_birthday);
                break;
            // Types 7 and 10 use the content itself as the label.
            case 7:
                name = content;
                break;
            case 8:
                name = YayaApplication.getAppContext().getString(R.string.location);
                if (content != null) {
                    // Gson maps the JSON onto LivePageTagsInfo. Malformed JSON makes fromJson
                    // throw, and the exception escapes from the constructor.
                    LivePageTagsInfo model = new Gson().fromJson(content, LivePageTagsInfo.class);

                    StringBuffer sb = new StringBuffer();
                    if(model != null){
                        // Joins the parts in the order city, province, country, with a comma and
                        // space after each of the first two. For example, city Paris, an empty
                        // province and country France give Paris, France; a null country instead
                        // leaves a trailing comma and space.
                        if(model.city != null && ! model.city.isEmpty()){
                            sb.append(model.city + ", ");
                        }
                        if(model.province != null && ! model.province.isEmpty()){
                            sb.append(model.province + ", ");
                        }
                        if(model.country != null){
                            sb.append(model.country);
                        }
                    }
                    // content is replaced even when the model is null, in which case it becomes an
                    // empty string.
                    content = sb.toString();
                }

                break;
            case 9:
                name = YayaApplication.getAppContext().getString(R.string.language);
                if (content != null) {
                    StringBuffer sb = new StringBuffer();
                    LivePageTagsInfo model = new Gson().fromJson(content, LivePageTagsInfo.class);

                    if (model != null) {
                        if (model.language != null) {
                            // A #-separated list such as en#fr is split and passed to
                            // TextUtil.appendJoined with a comma-and-space separator. A single
                            // value is appended unchanged.
                            if (model.language.contains("#")) {
                                TextUtil.appendJoined(sb, model.language.split("#"), ", ");
                            } else {
                                sb.append(model.language);
                            }
                        }
                    }
                    content = sb.toString();
                }
                break;
            case 10:
                name = content;
                break;
            case 11:
                name = YayaApplication.getAppContext().getString(R.string.hashTag);
                if (content != null) {
                    StringBuffer sb = new StringBuffer();
                    LivePageTagsInfo model = new Gson().fromJson(content, LivePageTagsInfo.class);

                    if (model != null) {
                        // The category is used only when TextUtil.isNotBlank accepts it; otherwise
                        // content becomes an empty string.
                        if (model.category != null && TextUtil.isNotBlank(model.category)) {
                            if (model.category.contains("#")) {
                                TextUtil.appendJoinedPrefixed(sb, model.category.split("#"), " #");
                            } else {
                                // A single category gets a leading #, so music becomes #music.
                                sb.append("#" + model.category);
                            }
                        }
                    }
                    content = sb.toString();
                }
                break;
            case 12:
                // Types 12 to 14 get their labels through YayaApplication.getInstance instead of
                // getAppContext.
                name = YayaApplication.getInstance().getString(R.string.phone_num);
                break;
            case 13:
                name = YayaApplication.getInstance().getString(R.string.share_wchat);
                break;
            case 14:
                name = YayaApplication.getInstance().getString(R.string.share_facebook);
                break;
        }
        return name;
    }
}
