/*
 * Defines the string keys used for tracking event parameters, grouped into base parameters and
 * per-event-type parameters. Only constants are declared here, so any interface member can be
 * referenced directly as a key.
 */
package com.wa.sdk.track;

public interface WAEventParameterName {

    /** base parameters */
    String USER_ID = "userId";
    String DEVICE_TYPE = "deviceType";
    String DEVICE = "device";
    String DEVICE_BRAND = "deviceBrand";
    String SOURCE = "source";
    /**
     * The key string is a short form ("tz") rather than the spelled-out constant name.
     */
    String TIME_ZONE = "tz";
    String START_TIME = "startTime";
    String RESOLUTION = "resolution";
    String NOW_TIME = "nowTime";
    String NETWORK = "network";
    String VIP = "vip";
    String GOLD_TYPE = "goldType";
    /**
     * The value ends in "*". Nothing in this code expands it, so it is matched only as the literal
     * string.
     */
    String CUSTOM_PARAMETER = "user-define-*";
    String MODEL = "model";
    String ACCOUNT_TYPE = "accountType";
    String OS = "os";
    String GAME_USER_ID = "gameUserId";

    String PRODUCT = "product";
    /**
     * The key string is the short form "op", not the constant name.
     */
    String OPERATORS = "op";

    /** event parameters */
    String SUCCESS = "success";
    String IS_FIRST_ENTER = "isFirstEnter";
    String APPROACH = "approach";
    String AGE = "age";
    String GENDER = "gender";
    /** level event */
    String CHAPTER = "chapter";
    String LEVEL = "level";
    String FIGHTING = "fighting";
    String ROLE_TYPE = "roleType";
    String NICKNAME = "nickname";

    /** task event */
    String TASK_ID = "taskId";
    String TASK_TYPE = "taskType";
    String TASK_NAME = "taskName";
    String TASK_STATUS = "taskStatus";

    /** gold event */
    String BINDED_GAME_GOLD = "bindGameGold";
    String GAME_GOLD = "gameGold";
    String AMOUNT = "amount";
    String CONTENT_TYPE = "contentType";
    String CONTENT_ID = "contentId";

    /** purchase event */
    String IAP_NAME = "iapName";
    String IAP_ID = "iapId";
    String IAP_AMOUNT = "iapAmount";
    String PRICE = "price";
    String CURRENCY_TYPE = "currencyType";
    String CURRENCY_AMOUNT = "currencyAmount";
    /**
     * The value "virtualCurrency" does not follow the constant's spelling, and neither does the
     * next constant's value. Refer to these by constant so the exact key strings are kept.
     */
    String VERTUAL_COIN_CURRENCY = "virtualCurrency";
    String VERTUAL_COIN_AMOUNT = "virtualCoinAmount";
    String TRANSACTION_ID = "transactionId";
    String PAYMENT_TYPE = "paymentType";

    /** register event */
    String REGISTER_TIME = "registerTime";

    /** submit event elements */
    String ITEM_ID = "itemId";
    String ITEM_TYPE = "itemType";
    String ITEM_NAME = "itemName";
    String ITEM_AMOUNT = "itemAmount";
    String DESCRIPTION = "description";
    String CURRENT_AMOUNT = "currentAmount";
    String SEARCH_STRING = "searchString";
    String QUANTITY = "quantity";
    String SERVER_ID = "serverId";
    String SCORE = "score";
}
