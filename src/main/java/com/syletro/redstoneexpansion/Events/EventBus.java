/*
 * Defines two Fabric array-backed events that link transmitters with their listeners without
 * direct references: TRANSMITTER_SIGNAL_CHANGED carries a position, level and channel, and
 * REQUEST_CHANNEL_SIGNAL carries only a channel. Callers go through each event's invoker, which
 * runs the registered callbacks one after another on the caller's thread. With no callbacks
 * registered, invoking does nothing.
 */
package com.syletro.redstoneexpansion.Events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;

/**
 * 简单的事件总线，用于组件间解耦通信。
 *
 * <p>当前包含的事件：
 * <ul>
 *   <li>{@link #TRANSMITTER_SIGNAL_CHANGED} — 无线发射端信号更新或信道切换</li>
 *   <li>{@link #REQUEST_CHANNEL_SIGNAL} — 请求某信道的发射端重新发射信号</li>
 * </ul>
 *
 * <p>基于 Fabric Event API 实现。
 */
public class EventBus {
    /**
     * 发射端信号变化事件，作为回调触发时传递的事件载体。
     *
     * @param transmitterPos 发射端的位置
     * @param signal         当前信号强度
     * @param channel        发射端当前所在信道
     */
    public record TransmitterEventUnit(BlockPos transmitterPos, int signal, int channel) {}

    /**
     * 发射端信号变化回调接口
     */
    @FunctionalInterface
    public interface TransmitterSignalChanged {
        /**
         * The signal is 0 when a transmitter leaves a channel, and can be -1 when setChannel runs
         * before any front reading.
         */
        void onSignalChanged(TransmitterEventUnit event);
    }

    /**
     * 信道信号请求回调接口
     */
    @FunctionalInterface
    public interface RequestChannelSignal {
        void onRequestChannelSignal(int channel);
    }

    /**
     * 发射端信号变化事件。
     * 当发射端的红石输入变化、发射端切换信道或被移除时触发。
     */
    public static final Event<TransmitterSignalChanged> TRANSMITTER_SIGNAL_CHANGED =
            EventFactory.createArrayBacked(TransmitterSignalChanged.class, callbacks -> unit -> {
                // A callback that throws ends the loop, so later callbacks are not called for that
                // unit.
                for (TransmitterSignalChanged callback : callbacks) {
                    callback.onSignalChanged(unit);
                }
            });

    /**
     * 信道信号请求事件。
     * 发射端监听后会调度一次更新以重新发射信号。
     */
    public static final Event<RequestChannelSignal> REQUEST_CHANNEL_SIGNAL =
            EventFactory.createArrayBacked(RequestChannelSignal.class, callbacks -> channel -> {
                for (RequestChannelSignal callback : callbacks) {
                    callback.onRequestChannelSignal(channel);
                }
            });
}
