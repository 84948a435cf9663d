/*
 * Checks FrameArena with plain Objects as values: values handed out in a frame come back only
 * after finishFrame and only to the same owner, the number kept is capped by the retained limit,
 * and clear drops both kept and lent values.
 */
package dev.norrinix.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

final class FrameArenaTest {
	private final Object owner = new Object();

	@Test
	void lentValuesReturnAfterFinishFrameToTheirOwnerOnly() {
		FrameArena<Object, Object> arena = new FrameArena<>(4);
		Object first = arena.acquire(owner, Object::new);
		Object second = arena.acquire(owner, Object::new);
		assertNotSame(first, second);

		arena.finishFrame();
		// After finishFrame another owner still gets a new value, while the owner gets second
		// before first, last in, first out.
		assertNotSame(second, arena.acquire(new Object(), Object::new));
		assertSame(second, arena.acquire(owner, Object::new));
		assertSame(first, arena.acquire(owner, Object::new));
	}

	@Test
	void keepsAtMostMaxRetainedValues() {
		FrameArena<Object, Object> arena = new FrameArena<>(1);
		Object first = arena.acquire(owner, Object::new);
		arena.acquire(owner, Object::new);
		arena.finishFrame();
		// With room for one, only one of the two lent values is kept.
		assertEquals(1, arena.availableCount());

		// Lowering the limit to 0 drops the kept value at once, with no finishFrame needed.
		arena.setMaxRetained(0);
		assertEquals(0, arena.availableCount());
		assertNotSame(first, arena.acquire(owner, Object::new));
		assertThrows(IllegalArgumentException.class, () -> arena.setMaxRetained(-1));
	}

	@Test
	void clearDropsKeptAndLentValues() {
		FrameArena<Object, Object> arena = new FrameArena<>(4);
		Object kept = arena.acquire(owner, Object::new);
		arena.acquire(owner, Object::new);
		arena.finishFrame();
		Object lent = arena.acquire(owner, Object::new);
		// clear runs while a value is lent, and the finishFrame after it must not return that
		// value to the arena.
		arena.clear();
		arena.finishFrame();

		assertEquals(0, arena.availableCount());
		Object fresh = arena.acquire(owner, Object::new);
		assertNotSame(kept, fresh);
		assertNotSame(lent, fresh);
	}
}
