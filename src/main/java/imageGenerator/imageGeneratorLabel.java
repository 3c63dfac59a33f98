package imageGenerator;

public class imageGeneratorLabel {
	public String label;
	public String altLabel;
	public String shortLabel;
	private Object[] buffer = { this };

	// Returns the index of desired, -2 if it is below the first element, -1 if it is
	// above the last one, else the index of the greatest element below it
	public static int binarySearch(int[] list, int min, int max, int desired) {
		int b = 0, e = max + 1;
		int m, curr;
		curr = list[m = (b + e) / 2];
		while (curr != desired) {
			if (curr < desired) {
				b = m + 1;
			} else {
				e = m;
			}
			if (b == e) {
				break;
			}
			curr = list[m = (b + e) / 2];
		}
		if (curr == desired) {
			return m;
		}
		if (b == 0) {
			return -2;
		} else if (b == max + 1) {
			return -1;
		} else {
			return b - 1;
		}
	}

	public int getLevel() {
		return 1;
	}

	public void copyIntoAt(final Object[] array, int index) {
		System.arraycopy(this.buffer, 0, array, index, 1);
	}

	public void copyInto(final Object[] array) {
		this.copyIntoAt(array, 0);
	}
}
