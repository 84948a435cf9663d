package dev.norrinix.pool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * A small object arena that keeps reusable values grouped by owner.
 *
 * <p>An instance lent during a frame is never recycled until {@link #finishFrame()}
 * is called, and at most {@code maxRetained} values are kept for reuse.
 */
public final class FrameArena<K, V> {
	/**
	 * Identity maps match owners and values by reference, so equals overrides cannot merge
	 * distinct renderers or states.
	 */
	private final IdentityHashMap<K, ArrayDeque<V>> availableByOwner = new IdentityHashMap<>();
	/**
	 * Every tracked value has an entry here. A lent value without an entry is dropped at frame end
	 * instead of being returned.
	 */
	private final IdentityHashMap<V, K> ownerByValue = new IdentityHashMap<>();
	private final ArrayList<V> borrowedThisFrame = new ArrayList<>();

	private int maxRetained;
	private int availableCount;
	private long createdCount;
	private long reusedCount;

	public FrameArena(int maxRetained) {
		setMaxRetained(maxRetained);
	}

	public V acquire(K owner, Supplier<? extends V> factory) {
		Objects.requireNonNull(owner, "owner");
		Objects.requireNonNull(factory, "factory");

		ArrayDeque<V> available = availableByOwner.get(owner);
		// Reuses the most recently returned value first.
		V value = available == null ? null : available.pollLast();
		if (value == null) {
			value = Objects.requireNonNull(factory.get(), "factory returned null");
			// Only new values are registered. Reused ones keep their existing owner entry.
			ownerByValue.put(value, owner);
			createdCount++;
		} else {
			// availableCount is the total across all per-owner deques, not per owner.
			availableCount--;
			reusedCount++;
		}

		borrowedThisFrame.add(value);
		return value;
	}

	/** Releases the values lent during the current frame back into the arena. */
	public void finishFrame() {
		for (int index = 0; index < borrowedThisFrame.size(); index++) {
			V value = borrowedThisFrame.get(index);
			K owner = ownerByValue.get(value);
			// Values over the limit are forgotten. With maxRetained 0 nothing is kept.
			if (owner != null && availableCount < maxRetained) {
				availableByOwner.computeIfAbsent(owner, ignored -> new ArrayDeque<>()).addLast(value);
				availableCount++;
			} else {
				ownerByValue.remove(value);
			}
		}
		borrowedThisFrame.clear();
	}

	/** Discards all retained state, including borrows not yet returned. */
	public void clear() {
		availableByOwner.clear();
		ownerByValue.clear();
		borrowedThisFrame.clear();
		availableCount = 0;
	}

	public void setMaxRetained(int maxRetained) {
		if (maxRetained < 0) {
			throw new IllegalArgumentException("maxRetained must be non-negative");
		}
		this.maxRetained = maxRetained;
		trimToLimit();
	}

	/**
	 * Removes values from owners in map iteration order until the total fits. For example, 5,000
	 * available with a limit of 4,096 drops 904.
	 */
	private void trimToLimit() {
		if (availableCount <= maxRetained) {
			return;
		}

		for (ArrayDeque<V> values : availableByOwner.values()) {
			while (!values.isEmpty() && availableCount > maxRetained) {
				V removed = values.pollLast();
				ownerByValue.remove(removed);
				availableCount--;
			}
			if (availableCount <= maxRetained) {
				return;
			}
		}
	}

	public int availableCount() { return availableCount; }
	public int borrowedCount() { return borrowedThisFrame.size(); }
	public long createdCount() { return createdCount; }
	public long reusedCount() { return reusedCount; }
}
