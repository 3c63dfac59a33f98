/*
 * Maps objects to values by reference equality (==). Keys and values live in two growable arrays,
 * and a fixed set of int buckets holds index pairs into them. put scans the bucket chosen from
 * hashCode and overwrites the value if it finds the key. Otherwise it appends the key and value
 * and records their indices; if that bucket is full, it first rebuilds every bucket and retries.
 * get walks the same bucket from its newest pair back, and a null key fails on its hashCode call.
 */
package imageGenerator;

// Hash table whose keys are compared by identity (==).
// Each bucket holds at [0] the next free slot, then (key index, value index) pairs.
public final class imageGeneratorIdentityMap {

	private Object[] keys;

	private Object[] values;

	/**
	 * Both counts start at -1 so the pre-increment in put and addValue stores the first entry at
	 * index 0.
	 */
	private int keyCount = -1;

	private int valueCount = -1;

	private int[][] buckets;

	private int bucketCapacity;

	public imageGeneratorIdentityMap() {
		// The public constructor ends up with 500-slot key and value arrays and 24 buckets of
		// length 21.
		this(500);
	}

	private imageGeneratorIdentityMap(int size) {
		this(500, 24);
	}

	private imageGeneratorIdentityMap(int keySize, int valueSize) {
		this.keys = new Object[keySize];
		this.values = new Object[keySize];

		this.buckets = new int[valueSize][];
		this.bucketCapacity = 10 * 2 + 1;

		int i = valueSize;
		while (--i >= 0) {
			this.buckets[i] = new int[this.bucketCapacity];
			this.buckets[i][0] = 1;
		}
	}

	public final Object get(Object key) {
		// Masking the sign bit keeps the index non-negative: a hashCode of -7 becomes 2147483641,
		// and 2147483641 % 24 is 1.
		final int hash = (key.hashCode() & 0x7FFFFFFF) % this.buckets.length;
		final int[] bucket = this.buckets[hash];
		int i = bucket[0];
		// Stepping down twice per pass visits pairs newest first: with bucket[0] = 5 the key
		// indices checked are bucket[3] then bucket[1].
		while (--i > 0) {
			--i;
			if (key == this.keys[bucket[i]]) {
				return this.values[bucket[i + 1]];
			}
		}
		return null;
	}

	public final void put(Object key, Object value) {
		int[] bucket;
		int free;
		while (true) {
			final int hash = (key.hashCode() & 0x7FFFFFFF) % this.buckets.length;
			bucket = this.buckets[hash];
			free = bucket[0];
			int i = free;
			while (--i > 0) {
				--i;
				if (key == this.keys[bucket[i]]) {
					this.values[bucket[i + 1]] = value;
					return;
				}
			}
			if (free != this.bucketCapacity) {
				break;
			}
			// bucket full: rehash, alternately doubling the bucket count and enlarging the buckets
			boolean toggle = true;
			boolean bucketUpdated;
			do {
				bucketUpdated = false;
				final Object[] entries = this.values;
				// Every value is re-added through addValue during the rebuild, so the value array
				// restarts and is refilled in the order pairs are moved.
				this.values = new Object[this.keys.length];
				this.valueCount = -1;
				final int[][] oldBuckets = this.buckets;
				final int newBucketLength;
				final int newBucketCapacity;
				// toggle true doubles the bucket count and keeps the length of the first old
				// bucket; false keeps the count and grows buckets to 2 * capacity + 1, e.g. 21 to
				// 43.
				if (toggle) {
					newBucketLength = this.buckets.length << 1;
					newBucketCapacity = oldBuckets[0].length;
				} else {
					newBucketLength = this.buckets.length;
					this.bucketCapacity = newBucketCapacity = 2 * this.bucketCapacity + 1;
				}
				this.buckets = new int[newBucketLength][];
				i = newBucketLength;
				while (--i >= 0) {
					this.buckets[i] = new int[newBucketCapacity];
					this.buckets[i][0] = 1;
				}
				i = oldBuckets.length;
				while (--i >= 0) {
					final int[] oldBucket = oldBuckets[i];
					int j = oldBucket[0];
					while (--j > 0) {
						--j;
						final int keyIndex = oldBucket[j];
						final Object aKey = this.keys[keyIndex];
						final int target = (aKey.hashCode() & 0x7FFFFFFF) % newBucketLength;
						int[] k = this.buckets[target];
						final int l = k[0];
						// When a target bucket's free slot reaches its length minus 2, it is
						// swapped for a copy of length l + 2, and bucketUpdated makes the whole
						// pass run again in the other mode.
						if (l == k.length - 2) {
							if (!bucketUpdated) {
								toggle = !toggle;
								bucketUpdated = true;
							}
							final int[] newKey = new int[l + 2];
							System.arraycopy(k, 0, newKey, 0, l);
							this.buckets[target] = newKey;
							k = newKey;
						}
						k[l] = keyIndex;
						k[l + 1] = addValue(entries[oldBucket[j + 1]]);
						k[0] += 2;
					}
				}
			} while (bucketUpdated);
		}

		try {
			// The key array doubles once the next index runs past its end, which the exception
			// signals.
			this.keys[++this.keyCount] = key;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.arraycopy(this.keys, 0, this.keys = new Object[this.keyCount << 1], 0, this.keyCount);
			this.keys[this.keyCount] = key;
		}
		bucket[free] = this.keyCount;
		bucket[free + 1] = addValue(value);
		bucket[0] = free + 2;
	}

	private int addValue(Object obj) {
		try {
			this.values[++this.valueCount] = obj;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.arraycopy(this.values, 0, this.values = new Object[this.valueCount << 1], 0, this.valueCount);
			this.values[this.valueCount] = obj;
		}
		return this.valueCount;
	}

	@Override
	public final String toString() {
		final int[][] bucks = this.buckets;
		final Object[] theKeys = this.keys;
		final Object[] theValues = this.values;
		int[] bucket;
		final StringBuffer buffer = new StringBuffer();
		buffer.append("{ ");
		int i = bucks.length;
		while (--i >= 0) {
			bucket = bucks[i];
			int j = bucket[0];
			while (--j > 0) {
				// j sits on a value slot and j - 1 on its key slot, so pairs come out per bucket,
				// last bucket first.
				if (bucket[j] >= 0) {
					buffer.append(theKeys[bucket[j - 1]] == null ? "null" : theKeys[bucket[j - 1]].toString()).append('=')
							.append(theValues[bucket[j]] == null ? "null" : theValues[bucket[j]].toString())
							.append(", ");
				}
				j--;
			}
		}
		buffer.append('}');
		return buffer.toString();
	}
}
