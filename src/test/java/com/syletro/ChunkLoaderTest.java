/*
 * Tests the chunk loader block through the TestGame harness. It checks which chunks a loader
 * force-loads for a given input signal, that released chunks stay forced for 20 ticks, and that
 * overlapping loaders keep shared chunks. It also checks the outline drawn as gizmo lines after a
 * right-click. forced looks up the level's forced-chunk set for a chunk offset from a position's
 * own chunk. lines reduces the last frame's lines to one extreme coordinate.
 */
package com.syletro;

import static com.syletro.TestGame.LEVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syletro.redstoneexpansion.Block.ModBlocks;
import com.syletro.redstoneexpansion.BlockEntity.RedstoneDialBlockEntity;

import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ChunkLoaderTest {
	private static boolean forced(BlockPos pos, int dx, int dz) {
		// The shift by 4 floors a block coordinate to its chunk, negatives included: x = -1 gives
		// chunk -1.
		return LEVEL.getForcedChunks().contains(ChunkPos.pack((pos.getX() >> 4) + dx, (pos.getZ() >> 4) + dz));
	}

	/** The least or greatest coordinate among the lines of the last frame. */
	private static double lines(boolean max, ToDoubleFunction<Gizmos.Line> coordinate) {
		// orElseThrow fails the test when the frame drew no lines.
		return Gizmos.lines().stream().mapToDouble(coordinate).reduce(max ? Math::max : Math::min).orElseThrow();
	}

	@Test
	void aPoweredLoaderForcesItsSquareAndShowsItForFiveSeconds() throws InterruptedException {
		BlockPos pos = TestGame.newArea().offset(8, 0, 8);
		TestGame.place(pos, ModBlocks.CHUNK_LOADER_BLOCK.defaultBlockState());
		TestGame.place(pos.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(1);
		// Signal 15 gives radius 3: a 5 by 5 square of chunks.
		for (int dx = -3; dx <= 3; dx++) {
			for (int dz = -3; dz <= 3; dz++) {
				// Offsets from -2 to 2 must be forced, and the ring at ±3 must not be.
				assertEquals(Math.abs(dx) < 3 && Math.abs(dz) < 3, forced(pos, dx, dz));
			}
		}

		TestGame.use(pos, Direction.UP);
		TestGame.tick(1);
		// The block coordinates of the west and north edges of the loader's chunk.
		int chunkX = (pos.getX() >> 4) * 16;
		int chunkZ = (pos.getZ() >> 4) * 16;
		// The outline spans chunkX - 32 to chunkX + 48, which is 80 blocks or five chunks. It runs
		// from two chunks west of the loader's chunk to the far edge of two chunks east.
		assertEquals(chunkX - 32, lines(false, l -> Math.min(l.start().x, l.end().x)));
		assertEquals(chunkX + 48, lines(true, l -> Math.max(l.start().x, l.end().x)));
		assertEquals(chunkZ - 32, lines(false, l -> Math.min(l.start().z, l.end().z)));
		assertEquals(chunkZ + 48, lines(true, l -> Math.max(l.start().z, l.end().z)));
		// The lines run the full height, from y -64 up to 320.
		assertEquals(-64, lines(false, l -> l.start().y));
		assertEquals(320, lines(true, l -> l.end().y));
		// Waits in real time, because the five seconds of the outline pass on the wall clock, not
		// in ticks; the extra 100 ms is margin.
		Thread.sleep(5100);
		TestGame.tick(1);
		assertTrue(Gizmos.lines().isEmpty());

		// A removed loader's chunks are released 20 ticks later.
		TestGame.place(pos, Blocks.AIR.defaultBlockState());
		// Nineteen ticks after removal the chunk is still forced; the twentieth releases it.
		TestGame.tick(19);
		assertTrue(forced(pos, 2, -2));
		TestGame.tick(1);
		assertFalse(forced(pos, 2, -2));
		assertFalse(forced(pos, 0, 0));
	}

	@Test
	void aLoweredSignalReleasesAfterTwentyTicksUnlessRaisedAgain() {
		BlockPos pos = TestGame.newArea();
		TestGame.place(pos, ModBlocks.CHUNK_LOADER_BLOCK.defaultBlockState());
		// The dial faces north, into the loader, at 15 when placed.
		TestGame.place(pos.relative(Direction.SOUTH), ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		RedstoneDialBlockEntity dial = TestGame.entity(pos.relative(Direction.SOUTH));
		TestGame.tick(1);
		assertTrue(forced(pos, 0, 0));

		dial.setOutputPower(3);
		// The signal is lowered for 10 ticks, then raised and left for 30 more, past the 20-tick
		// delay. The chunk still being forced shows that raising the signal cancels the pending
		// release.
		TestGame.tick(10);
		dial.setOutputPower(15);
		TestGame.tick(30);
		assertTrue(forced(pos, 0, 0));

		// At radius 0 the release is scheduled on the next tick, and a right-click clears the highlight.
		TestGame.use(pos, Direction.UP);
		dial.setOutputPower(3);
		TestGame.tick(1);
		assertFalse(Gizmos.lines().isEmpty());
		TestGame.use(pos, Direction.UP);
		TestGame.tick(1);
		assertTrue(Gizmos.lines().isEmpty());
		// After 1 + 1 + 18 = 20 ticks the chunk is still forced, because the 20 ticks count from
		// the tick when the release was scheduled; one more tick frees it.
		TestGame.tick(18);
		assertTrue(forced(pos, 0, 0));
		TestGame.tick(1);
		assertFalse(forced(pos, 0, 0));
		// Signal 3 leaves radius 0, so the neighbouring chunk that signal 15 had forced is freed
		// as well.
		assertFalse(forced(pos, 1, 1));
		TestGame.place(pos, Blocks.AIR.defaultBlockState());
	}

	@Test
	void aChunkStaysForcedWhileAnOverlappingLoaderStillNeedsIt() {
		// Two loaders one chunk apart at 15: their 5 by 5 squares share 20 chunks.
		BlockPos first = TestGame.newArea(), second = first.relative(Direction.EAST, 16);
		TestGame.place(first, ModBlocks.CHUNK_LOADER_BLOCK.defaultBlockState());
		TestGame.place(first.relative(Direction.SOUTH), ModBlocks.REDSTONE_DIAL_BLOCK.defaultBlockState());
		TestGame.place(second, ModBlocks.CHUNK_LOADER_BLOCK.defaultBlockState());
		TestGame.place(second.above(), Blocks.REDSTONE_BLOCK.defaultBlockState());
		TestGame.tick(1);

		TestGame.<RedstoneDialBlockEntity>entity(first.relative(Direction.SOUTH)).setOutputPower(3);
		TestGame.tick(25);
		// The first loader has dropped to radius 0 and released the rest of its square. The second
		// loader sits one chunk east at radius 3, covering dx -1 to 3 and dz -2 to 2. Only the
		// column at dx -2 is therefore free, and the first loader's own chunk stays forced through
		// the second.
		for (int dx = -2; dx <= 3; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				assertEquals(dx > -2, forced(first, dx, dz));
			}
		}
		// With the last loader gone, the shared chunks go too.
		TestGame.place(first, Blocks.AIR.defaultBlockState());
		TestGame.place(second, Blocks.AIR.defaultBlockState());
		// Twenty ticks after both removals, a chunk both loaders had covered is no longer forced.
		TestGame.tick(20);
		assertFalse(forced(first, 1, 0));
	}
}
