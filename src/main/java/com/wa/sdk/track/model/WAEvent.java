package com.wa.sdk.track.model;

import android.content.Context;

import com.wa.sdk.track.WATrackProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * WaTrack上传事件模型.
 * <p>
 * For example:
 * <pre>
 * WAEvent waEvent = new WAEvent.Builder()
 *                             .setDefaultEventName("ghw_purchase")    // Default event name
 *                             .addDefaultEventValue("level", "12")    // Default event’s value
 *                             .disableChannel("AF")                   // Disable AppsFlyer channel
 *                             .setChannelEventName("FB", "fb_purchase")         // Replace event name to fb_purchase when channel is FB
 *                             .setChannelValue("FB", 100)                // Set Facebook event’s value to 100
 *                             .addChannelEventValue("FB", "score", "120")  // Add event’s value score to Facebook channel
 *                             .build();
 * waEvent.track(context);
 * </pre>
 */
public class WAEvent {

    private float defaultValue = 0f;
    private String defaultEventName;
    private Map<String, Object> defaultEventValues = new HashMap<String, Object>();
    private Map<String, Boolean> channelSwitchMap = new HashMap<String, Boolean>();
    private Map<String, String> eventNameMap = new HashMap<String, String>();
    private Map<String, Float> valueMap = new HashMap<String, Float>();
    private Map<String, Map<String, Object>> eventValueMap = new HashMap<String, Map<String, Object>>();

    private WAEvent() {
    }

    /**
     * The outer maps and each per-channel parameter map in eventValueMap are copied, so adding
     * values for a channel on the builder later does not change this event.
     */
    protected WAEvent(Builder builder) {
        this.defaultEventName = builder.defaultEventName;
        this.defaultValue = builder.defaultValue;
        this.defaultEventValues.putAll(builder.defaultEventValues);
        this.channelSwitchMap.putAll(builder.channelSwitchMap);
        this.eventNameMap.putAll(builder.eventNameMap);
        this.valueMap.putAll(builder.valueMap);
        for (Map.Entry<String, Map<String, Object>> entry : builder.eventValueMap.entrySet()) {
            this.eventValueMap.put(entry.getKey(), new HashMap<String, Object>(entry.getValue()));
        }
    }

    /**
     * 获取指定渠道统计开关状态
     *
     * @param channel 统计渠道, return {@link WATrackProxy}
     * @return 是否已经指定渠道的开启状态
     */
    public boolean isChannelEnabled(String channel) {
        // disableChannel only ever stores false, so a channel is enabled unless it was disabled. A
        // null channel counts as enabled.
        if (channel != null && this.channelSwitchMap.containsKey(channel)) {
            return this.channelSwitchMap.get(channel);
        }

        return true;
    }

    /**
     * 获取默认事件名称
     *
     * @return 默认事件名称
     */
    public String getDefaultEventName() {
        return this.defaultEventName;
    }

    /**
     * 获取指定渠道的事件名称
     *
     * @param channel 上传渠道, return {@link WATrackProxy}
     * @return 指定渠道的事件名称
     */
    public String getChannelEventName(String channel) {
        // If a channel's name was set explicitly to null, this returns null rather than the
        // default name.
        if (this.eventNameMap.containsKey(channel)) {
            return this.eventNameMap.get(channel);
        }

        return this.defaultEventName;
    }

    /**
     * 判断指定渠道的事件名称是否是默认名称
     *
     * @param channel 上传渠道, return {@link WATrackProxy}
     * @return {@code true} 默认名称 {@code false}指定名称
     */
    public boolean isDefaultEventName(String channel) {
        // This is true only when no name was set for the channel. A channel name equal to the
        // default still returns false.
        return !this.eventNameMap.containsKey(channel);
    }

    /**
     * 默认渠道上传的事件值
     *
     * @return 事件值
     */
    public float getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * 指定渠道的上传事件值
     *
     * @param channel 上传渠道, return {@link WATrackProxy}
     * @return 事件值, 如果未设置返回默认值
     */
    public float getChannelValue(String channel) {
        // Example: setDefaultValue(5f) plus setChannelValue("FB", 100f) gives 100 for "FB" and 5
        // for any other channel.
        if (this.valueMap.containsKey(channel)) {
            return this.valueMap.get(channel);
        }

        return this.defaultValue;
    }

    /**
     * 默认渠道的事件参数
     *
     * @return 默认渠道的事件参数
     */
    public Map<String, Object> getDefaultEventValues() {
        // This returns the event's own map, so a caller's changes alter this event's default
        // parameters.
        return this.defaultEventValues;
    }

    /**
     * 获取指定渠道的事件参数
     *
     * @param channel 上传渠道, return {@link WATrackProxy}
     * @return 指定渠道的事件参数
     */
    public Map<String, Object> getChannelEventValues(String channel) {
        // Unlike the name and value getters, this does not fall back to the defaults. It returns
        // null when the channel has no parameters of its own.
        if (this.eventValueMap.containsKey(channel)) {
            return this.eventValueMap.get(channel);
        }

        return null;
    }

    /**
     * 上传此事件
     *
     * @param context 上下文
     */
    public void track(Context context) {
        // Tracking is handed to WATrackProxy with this event as it was built.
        WATrackProxy.trackEvent(context, this);
    }

    /**
     * Builder
     *
     */
    public static class Builder {
        private float defaultValue = 0f;
        private String defaultEventName;
        private Map<String, Object> defaultEventValues = new HashMap<String, Object>();
        private Map<String, Boolean> channelSwitchMap = new HashMap<String, Boolean>();
        private Map<String, String> eventNameMap = new HashMap<String, String>();
        private Map<String, Float> valueMap = new HashMap<String, Float>();
        private Map<String, Map<String, Object>> eventValueMap = new HashMap<String, Map<String, Object>>();

        /**
         * 设置默认事件名称
         *
         * @param eventName 默认事件名称
         */
        public Builder setDefaultEventName(String eventName) {
            this.defaultEventName = eventName;
            return this;
        }

        /**
         * 设置默认上传事件值
         *
         * @param defaultValue 默认渠道上传的事件值
         */
        public Builder setDefaultValue(float defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * 设置默认渠道上传的事件参数
         */
        public Builder setDefaultEventValues(Map<String, Object> eventValueMap) {
            // Values merge into the existing defaults and overwrite keys already present. A null
            // or empty map is ignored.
            if (eventValueMap != null && !eventValueMap.isEmpty()) {
                this.defaultEventValues.putAll(eventValueMap);
            }
            return this;
        }

        /**
         * 添加默认渠道的上传事件参数
         *
         * @param key   Key
         * @param value Value
         * @return {@link WAEvent.Builder}
         */
        public Builder addDefaultEventValue(String key, Object value) {
            // A repeated key replaces the earlier value.
            this.defaultEventValues.put(key, value);
            return this;
        }

        /**
         * 设置指定渠道的事件参数
         *
         * @param channel     上传渠道, return {@link WATrackProxy}
         * @param eventValues 参数集
         * @return {@link WAEvent.Builder}
         */
        public Builder setChannelEventValues(String channel, Map<String, Object> eventValues) {
            if (channel != null) {
                // Values merge into the channel's existing map. For a new channel they are copied
                // into a fresh map, so later changes to the passed map do not reach the builder.
                if (this.eventValueMap.containsKey(channel)) {
                    Map<String, Object> channelEventName = this.eventValueMap.get(channel);
                    channelEventName.putAll(eventValues);
                } else {
                    Map<String, Object> newEventValueMap = new HashMap<String, Object>();
                    newEventValueMap.putAll(eventValues);
                    this.eventValueMap.put(channel, newEventValueMap);
                }
            }

            return this;
        }

        /**
         * 添加指定渠道的上传事件参数.
         *
         * @param channel 上传渠道, return {@link WATrackProxy}
         * @param key   Key
         * @param value Value
         * @return {@link WAEvent.Builder}
         */
        public Builder addChannelEventValue(String channel, String key, Object value) {
            // A null channel is ignored and the builder is returned unchanged.
            if (channel != null) {
                if (this.eventValueMap.containsKey(channel)) {
                    Map<String, Object> channelEventValues = this.eventValueMap.get(channel);
                    channelEventValues.put(key, value);
                } else {
                    Map<String, Object> newEventValueMap = new HashMap<String, Object>();
                    newEventValueMap.put(key, value);
                    this.eventValueMap.put(channel, newEventValueMap);
                }
            }
            return this;
        }

        /**
         * 设置指定渠道上传的事件名称.
         *
         * @param channel   上传渠道, return {@link WATrackProxy}
         * @param eventName 事件名称
         * @return {@link WAEvent.Builder}
         */
        public Builder setChannelEventName(String channel, String eventName) {
            if (channel != null) {
                // A later call for the same channel replaces the earlier name. A null name is
                // stored as given.
                this.eventNameMap.put(channel, eventName);
            }
            return this;
        }

        /**
         * 设置指定渠道上传的事件值
         *
         * @param channel 上传渠道, return {@link WATrackProxy}
         * @param value   事件值
         */
        public Builder setChannelValue(String channel, float value) {
            if (channel != null) {
                this.valueMap.put(channel, value);
            }
            return this;
        }

        /**
         * 关闭指定渠道的统计
         *
         * @param channel 上传渠道, return {@link WATrackProxy}
         */
        public Builder disableChannel(String channel) {
            if (channel != null) {
                // Only false is ever stored here. No builder method re-enables a channel once it
                // is disabled.
                this.channelSwitchMap.put(channel, false);
            }
            return this;
        }

        /**
         * 创建上传事件{@link WAEvent}
         *
         * @return {@link WAEvent}
         */
        public WAEvent build() {
            // Each build copies the builder's maps, including the per-channel parameter maps, so
            // one builder can produce several independent events.
            WAEvent waEvent = new WAEvent(this);
            return waEvent;
        }
    }
}
