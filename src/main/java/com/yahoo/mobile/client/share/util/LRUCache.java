package com.yahoo.mobile.client.share.util;

/**
 * Simple "LRU" cache implementation that keeps keys and values side by side
 * in one array, most recently used first.
 */
public final class LRUCache
{
	/**
	 * Key at 2n and value at 2n+1, with pair 0 the most recent. Slots past m_ItemCount * 2 are
	 * null.
	 */
	private Object[] m_Items;
	private int m_ItemCount;
	private Object m_LastNotFound;

	public LRUCache(int cacheSize) {
		/* always allocate array so it'll be easy to use,
		 * even when possibly minor waste:
		 */
		m_Items = new Object[cacheSize << 1]; // * multiply by 2
	}

	public synchronized void clear() {
		// Only the used slots need clearing.
		for (int i = m_ItemCount << 1; --i >= 0; ) {
			m_Items[i] = null;
		}
		m_ItemCount = 0;
		m_LastNotFound = null;
	}

	/**
	 * Note/warning: although we know it starts at position 0, we can not add an effective Key==null in the cache.
	 */
	public synchronized boolean containsKey(Object key) {
		final int len = m_ItemCount << 1;
		for (int i = 0; i < len; i += 2) {
			// equals is called on the stored key, so a null lookup key just never matches.
			if (m_Items[i].equals(key)) {
				return true;
			}
		}
		// Remembered so that a put of this same instance right after can skip the scan. The test
		// is by identity.
		m_LastNotFound = key;
		return false;
	}

	public synchronized Object get(Object key) {
		final int len = m_ItemCount << 1;
		for (int i = 0; i < len; i += 2) {
			if (m_Items[i].equals(key)) {
				return m_Items[i + 1];
			}
		}
		m_LastNotFound = key;
		return null;
	}

	public synchronized Object getAndRefresh(Object key) {
		final int len = m_ItemCount << 1;
		for (int i = 0; i < len; i += 2) {
			if (m_Items[i].equals(key)) {
				Object value = m_Items[i + 1];
				// Must refresh, aka move to "head"...
				if (i > 0) {
					// Shifts the pairs before i right by one pair, overwriting pair i. Example: i
					// = 4 moves slots 0..3 to 2..5.
					System.arraycopy(m_Items, 0, m_Items, 2, i);
					m_Items[0] = key;
					m_Items[1] = value;
				}
				return value;
			}
		}
		m_LastNotFound = key;
		return null;
	}

	public synchronized Object[] getKeys() {
		final int len = m_ItemCount;
		Object[] result = new Object[len];
		for (int i = len; --i >= 0; ) {
			result[i] = m_Items[i << 1];
		}
		return result;
	}

	public boolean isEmpty()
	{
		return m_ItemCount == 0;
	}

	public synchronized Object put(Object key, Object value) {
		final int len = m_ItemCount << 1;

		/* caching heavily related to the concept of locality, so
		 * the frequent and quick asymmetrical access pattern from
		 * get-then-put should not hold any surprises.
		 */
		// Empty list?
		if (len == 0) {
			m_ItemCount = 1;
		} else {
			// Did we just check for this item?
			if (key != m_LastNotFound) { // no
				// Does it exist?
				for (int i = 0; i < len; i += 2) {
					if (m_Items[i].equals(key)) { // yes
						Object prevValue = m_Items[i + 1];
						// Must refresh, aka move to "head"...
						if (i > 0) {
							System.arraycopy(m_Items, 0, m_Items, 2, i);
						}
						m_Items[0] = key;
						m_Items[1] = value;
						return prevValue;
					}
				}
			}
			// Nope, so now we must add it... but first, might need to make room:
			if (len >= m_Items.length) {
				// Yes, drop one item from the end
				System.arraycopy(m_Items, 0, m_Items, 2, len - 2);
			} else {
				// Nope, still havent reached max count
				System.arraycopy(m_Items, 0, m_Items, 2, len);
				++m_ItemCount;
			}
		}
		m_Items[0] = key;
		m_Items[1] = value;
		m_LastNotFound = null;
		return null;
	}

	/**
	 * Dropped slots are nulled so the entries can be collected. A toMaxSize at or above the count
	 * does nothing.
	 */
	public synchronized void reduce(int toMaxSize) {
		while (m_ItemCount > toMaxSize) {
			--m_ItemCount;
			final int ix = m_ItemCount << 1;
			m_Items[ix] = null;
			m_Items[ix + 1] = null;
		}
	}

	public synchronized void refresh(Object key) {
		getAndRefresh(key);
	}

	public synchronized Object remove(Object key) {
		final int len = m_ItemCount << 1;

		for (int i = 0; i < len; i += 2) {
			if (m_Items[i].equals(key)) {
				Object value = m_Items[i + 1];
				--m_ItemCount;
				// shift to left, if necessary:
				final int count = m_ItemCount << 1;
				final int ix = i + 2;
				if (count != i) {
					// Closes the gap. Example: with 3 pairs and i = 2, the 2 slots at 4..5 move to
					// 2..3, then 4 and 5 are nulled.
					System.arraycopy(m_Items, ix, m_Items, i, count - i);
				}
				m_Items[count] = null;
				m_Items[count + 1] = null;
				return value;
			}
		}
		// Not found; return null
		return null;
	}

	/**
	 * The oldest pair is always the last one.
	 */
	public synchronized void removeOldest() {
		if (m_ItemCount > 0) {
			--m_ItemCount;
			final int ix = m_ItemCount << 1;
			m_Items[ix] = null;
			m_Items[ix + 1] = null;
		}
	}

	public int size() {
		return m_ItemCount;
	}
}
