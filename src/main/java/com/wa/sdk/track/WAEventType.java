/*
 * Defines the event-name strings used when tracking. Every complete name shares the "ghw_" prefix.
 */
package com.wa.sdk.track;

public interface WAEventType {

    String STARTUP = "ghw_startup";

    String USER_CREATED = "ghw_user_create";

    String LOGIN = "ghw_login";

    String GOLD_UPDATE = "ghw_gold_update";

    String PLAYER = "ghw_player";

    String TASK_UPDATE = "ghw_task_update";

    String USE = "ghw_use";

    String INITIATED_PURCHASE = "ghw_initiated_purchase";

    String COMPLETE_PURCHASE = "ghw_purchase";

    String INITIATED_PAYMENT = "ghw_initiated_payment";

    String COMPLETE_PAYMENT = "ghw_payment";

    String START_LEVEL = "ghw_start_level";

    String LEVEL_ACHIEVED = "ghw_level_achieved";

    /**
     * The value is "ghw_heartbeat" even though the constant is named for online time.
     */
    String ONLINE_TIME = "ghw_heartbeat";

    String FAIL_TASK = "ghw_fail_task";

    String FAIL_LEVEL = "ghw_fail_level";

    String USER_INFO_UPDATE = "ghw_user_info_update";

    String IMPORT_USER = "ghw_user_import";

    /**
     * Unlike every other constant here, this is only a prefix, not a complete event name.
     */
    String CUSTOM_EVENT_PREFIX = "ghw_self_";
}
