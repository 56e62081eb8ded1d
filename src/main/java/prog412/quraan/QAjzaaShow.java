package prog412.quraan;

/**
 * Reads a juz: the ayat from the start of the juz that holds "position" (QNextList.toAjzaa passes
 * the juz start) up to the next juz start, each sura's first aya headed by the sura name. Its
 * bookmarks carry GZGZ in their names, so bookMark opens them here.
 */
public class QAjzaaShow extends QShow {

	QNextList parts = new QNextList();

	/** The juz, 1 to 30, that holds the global index. */
	public int juz(int position) {
		int j = 1;
		while (j < 30 && parts.jezeeGetPoss(j + 1) <= position) j++;
		return j;
	}

	@Override
	public int[] range(int position) {
		int j = juz(position);
		int end = j == 30 ? my.AayaIndex(115, 0) : parts.jezeeGetPoss(j + 1);
		return new int[]{parts.jezeeGetPoss(j), end};
	}

	@Override
	public String title(int position) {
		String[] names = openfile("lang/f_part_" + langCode).split("\n");
		try {
			return names[juz(position) - 1].trim();
		} catch (Exception e) {
			return "" + juz(position);
		}
	}

	@Override
	public String row(int index) {
		int[] place = my.AayaPlace(index);
		if (place[1] == 0) return soraName(place[0]) + "\n" + super.row(index);
		return super.row(index);
	}

	@Override
	public String markName(int index) {
		return "GZGZ" + super.markName(index);
	}
}
