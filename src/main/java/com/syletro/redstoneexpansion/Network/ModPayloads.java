/*
 * Registers every custom payload type with its codec in Fabric's PayloadTypeRegistry, split by
 * direction. There are four clientbound payloads (OpenChannel, OpenPulser, ChunkLoaderHighlight,
 * OpenDial) and five serverbound ones that ModNetworkingEvents handles. A payload can only be sent
 * in a direction it is registered for, so a new payload needs a line here as well as its record.
 */
package com.syletro.redstoneexpansion.Network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class ModPayloads {
    /**
     * Each registration pairs a TYPE with the CODEC declared in the same record.
     */
    public static void initialize() {
        // 注册服务端发送至客户端的动态UI载荷包
        PayloadTypeRegistry.clientboundPlay().register(
                OpenChannelPayload.TYPE, OpenChannelPayload.CODEC);

        // 注册客户端发送至服务端的动态UI数据更新包
        PayloadTypeRegistry.serverboundPlay().register(
                UpdateChannelPayload.TYPE, UpdateChannelPayload.CODEC);

        // 中继箱出入模式切换包（客户端→服务端）
        PayloadTypeRegistry.serverboundPlay().register(
                UpdateOutputPayload.TYPE, UpdateOutputPayload.CODEC);

        // 脉冲器UI打开包（服务端→客户端）
        PayloadTypeRegistry.clientboundPlay().register(
                OpenPulserPayload.TYPE, OpenPulserPayload.CODEC);

        // 区块加载器范围高亮包（服务端→客户端）
        PayloadTypeRegistry.clientboundPlay().register(
                ChunkLoaderHighlightPayload.TYPE, ChunkLoaderHighlightPayload.CODEC);

        // 脉冲器间隔更新包（客户端→服务端）
        PayloadTypeRegistry.serverboundPlay().register(
                UpdatePulseIntervalPayload.TYPE, UpdatePulseIntervalPayload.CODEC);

        // 磁力漏斗半径更新包（客户端→服务端）
        PayloadTypeRegistry.serverboundPlay().register(
                UpdateMagnetRadiusPayload.TYPE, UpdateMagnetRadiusPayload.CODEC);

        // 红石拨盘UI打开包（服务端→客户端）
        PayloadTypeRegistry.clientboundPlay().register(
                OpenDialPayload.TYPE, OpenDialPayload.CODEC);

        // 红石拨盘输出更新包（客户端→服务端）
        PayloadTypeRegistry.serverboundPlay().register(
                UpdateDialPowerPayload.TYPE, UpdateDialPowerPayload.CODEC);
    }
}
