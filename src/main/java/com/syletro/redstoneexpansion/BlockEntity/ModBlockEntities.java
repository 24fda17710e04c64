/*
 * Registers every block entity type of the mod in the game's block entity registry. Each
 * registration runs in a static field initialiser that calls register, so all of them happen when
 * this class is first loaded. initialize has an empty body; calling it only forces that loading.
 * Each field pairs an id path, a constructor reference that builds the entity from a position and
 * a state, and the block the type is valid for. Reading a ModBlocks field triggers that class's
 * initialisation if it has not run yet, so the block exists before it is bound here.
 */
package com.syletro.redstoneexpansion.BlockEntity;

import com.syletro.RedstoneExpansion;
import com.syletro.redstoneexpansion.Block.ModBlocks;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * 方块实体注册中心
 *
 * 所有本Mod的方块实体类型在此统一注册。
 * 使用FabricBlockEntityTypeBuilder将BlockEntity与对应的Block绑定，
 * 由系统在放置/破坏方块时自动管理实体的创建与销毁。
 */
public class ModBlockEntities {

    // 用户方块实体类型，绑定用户方块
    public static final BlockEntityType<UserBlockEntity> USER_BLOCK_ENTITY_TYPE = register(
            "user",
            UserBlockEntity::new,
            ModBlocks.USER_BLOCK
    );

    /** 挖掘器方块实体类型 */
    public static final BlockEntityType<ExcavatorBlockEntity> EXCAVATOR_BLOCK_ENTITY_TYPE = register(
            "excavator",
            ExcavatorBlockEntity::new,
            ModBlocks.EXCAVATOR_BLOCK
    );

    /** 无线传输器方块实体类型 */
    public static final BlockEntityType<WirelessTransmitterBlockEntity> WIRELESS_TRANSMITTER_BLOCK_ENTITY_TYPE = register(
		   "wireless_transmitter",
		   WirelessTransmitterBlockEntity::new,
		   ModBlocks.WIRELESS_TRANSMITTER_BLOCK
   );

    /** 无线接收器方块实体类型 */
    public static final BlockEntityType<WirelessReceiverBlockEntity> WIRELESS_RECEIVER_BLOCK_ENTITY_TYPE = register(
		   "wireless_receiver",
		   WirelessReceiverBlockEntity::new,
		   ModBlocks.WIRELESS_RECEIVER_BLOCK
   );

    /** 中继箱方块实体类型 */
    public static final BlockEntityType<RelayChestBlockEntity> RELAY_CHEST_BLOCK_ENTITY_TYPE = register(
		    "relay_chest",
		    RelayChestBlockEntity::new,
		    ModBlocks.RELAY_CHEST_BLOCK
	);

    /** 脉冲器方块实体类型 */
    public static final BlockEntityType<PulserBlockEntity> PULSER_BLOCK_ENTITY_TYPE = register(
		    "pulser",
		    PulserBlockEntity::new,
		    ModBlocks.PULSER_BLOCK
	);

    /** 反相器方块实体类型 */
    public static final BlockEntityType<InverterBlockEntity> INVERTER_BLOCK_ENTITY_TYPE = register(
		    "inverter",
		    InverterBlockEntity::new,
		    ModBlocks.INVERTER_BLOCK
	);

    /** 消耗探测器方块实体类型 */
	public static final BlockEntityType<ConsumptionDetectorBlockEntity> CONSUMPTION_DETECTOR_BLOCK_ENTITY_TYPE = register(
			"consumption_detector",
			ConsumptionDetectorBlockEntity::new,
			ModBlocks.CONSUMPTION_DETECTOR_BLOCK
	);

    /** 区块加载器方块实体类型 */
	public static final BlockEntityType<ChunkLoaderBlockEntity> CHUNK_LOADER_BLOCK_ENTITY_TYPE = register(
			"chunk_loader",
			ChunkLoaderBlockEntity::new,
			ModBlocks.CHUNK_LOADER_BLOCK
	);

    /**
     * RedstoneDialBlockEntity's constructor passes this field to super, so the field must be
     * assigned before any dial entity is built. The same holds for every other type field here.
     */
    public static final BlockEntityType<RedstoneDialBlockEntity> REDSTONE_DIAL_BLOCK_ENTITY_TYPE = register(
            "redstone_dial",
            RedstoneDialBlockEntity::new,
            ModBlocks.REDSTONE_DIAL_BLOCK
    );

    /**
     * Bound only to MAGNET_HOPPER_BLOCK, so the game treats this type as valid only at that block.
     */
    public static final BlockEntityType<MagnetHopperBlockEntity> MAGNET_HOPPER_BLOCK_ENTITY_TYPE = register(
            "magnet_hopper",
            MagnetHopperBlockEntity::new,
            ModBlocks.MAGNET_HOPPER_BLOCK
    );

    /**
     * 注册方块实体类型的通用方法
     *
     * 使用Fabric的FabricBlockEntityTypeBuilder将BlockEntity与一个或多个Block关联，
     * 使系统在方块放置时自动创建对应的方块实体，在方块破坏时自动销毁。
     *
     * @param name 方块实体名称（在命名空间 redstone-expansion 下的路径）
     * @param entityFactory 方块实体构造器，接受BlockPos和BlockState 两个参数
     * @param blocks 关联的方块实例
     * @param <T> 方块实体类型
     * @return 注册好的 BlockEntityType 实例
     */
    public static <T extends BlockEntity> BlockEntityType<T> register(
            String name,
            FabricBlockEntityTypeBuilder.Factory<? extends T> entityFactory,
            Block... blocks
    ) {
        // The name becomes the path of the registry key, for example "pulser". Every call in this
        // class passes a different name, so each type gets its own key.
        Identifier id = RedstoneExpansion.id(name);
        // Registry.register returns the object it registered, so the built type goes straight into
        // the calling static field. The varargs allow one type for several blocks, but every call
        // here passes exactly one.
        return Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                id,
                FabricBlockEntityTypeBuilder.create(entityFactory, blocks).build()
        );
    }

    /**
     * 初始化方法
     *
     * 调用时确保 ModBlockEntities 类被加载，从而触发所有方块实体类型的注册。
     */
    public static void initialize() {
    }
}
