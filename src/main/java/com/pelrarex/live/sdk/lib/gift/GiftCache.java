/*
 * Holds the gift catalogue as process-wide static collections: one list per gift category, plus
 * giftInfoMap, which indexes gifts by goods id for lookup. Nothing in this class fills or clears
 * them. None of them is synchronized, so code on different threads must coordinate its own reads
 * and writes.
 */
package com.pelrarex.live.sdk.lib.gift;

import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.PropInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCache {

    public static List<GiftInfo> allGiftList = new ArrayList<>();
    public static List<GiftInfo> giftInfoList = new ArrayList<>();//默认分类礼物列表

    public static List<GiftInfo> personGiftInfoList = new ArrayList<>();//个人礼物
    public static List<GiftInfo> gRoomGiftInfoList = new ArrayList<>();
    public static List<GiftInfo> tqGiftInfoList = new ArrayList<>();


    public static List<GiftInfo> carGiftInfoList = new ArrayList<>();//座驾礼物
    public static List<GiftInfo> vipInfoList = new ArrayList<>();//贵族礼物
    public static List<GiftInfo> propertyInfoList = new ArrayList<>();//道具礼物
    public static HashMap<Long,GiftInfo> giftInfoMap = new HashMap<>();//所有礼物主键映射
    public static List<MatInfo> matInfoList = new ArrayList<>();
    public static List<PropInfo> propInfos = new ArrayList<>();
    public static List<GiftInfo> sofaInfoList = new ArrayList<>();//沙发礼物

    public static List<GiftInfo> LabaInfoList = new ArrayList<>();
    public static List<GiftInfo> LuckyInfoList = new ArrayList<>();
    public static List<GiftInfo> specialInfoList = new ArrayList<>();
    public static List<GiftInfo> funnyGiftInfoList = new ArrayList<>();


    /**
     * Reads giftInfoMap directly, so an id that was never put into the map yields null.
     */
    public static GiftInfo getGiftInfo(Long goodsId){
        return giftInfoMap.get(goodsId);
    }

}
