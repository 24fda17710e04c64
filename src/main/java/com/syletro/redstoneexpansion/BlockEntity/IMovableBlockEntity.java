package com.syletro.redstoneexpansion.BlockEntity;

/**
 * Marker interface for this mod's movable block entities.
 */
public interface IMovableBlockEntity {}
