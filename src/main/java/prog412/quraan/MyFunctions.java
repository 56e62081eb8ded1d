package prog412.quraan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Helpers the screens share: the darker shade of a stored colour for the bars, and the place of an
 * aya in the whole text. A position is the global 0-based aya index, 0 for the first aya of the
 * first sura and 6235 for the last aya of the last.
 */
public class MyFunctions {

	/** Number of ayat in each of the 114 suras, in order. */
	static final int[] AAYAT = {
			7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
			135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88,
			75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29,
			22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31,
			50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8,
			19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6,
	};

	/**
	 * The colour a shade darker, each channel cut to four fifths. "#rrggbb" and "#aarrggbb" both
	 * come in and the same form goes out, alpha kept. An empty or malformed colour throws, and the
	 * callers' try then skips their colouring.
	 */
	public String dc(String color) {
		String hex = color.substring(1);
		String alpha = hex.length() == 8 ? hex.substring(0, 2) : "";
		String rgb = hex.substring(alpha.length());
		String dark = "#" + alpha;
		for (int i = 0; i < 6; i += 2) {
			dark += String.format("%02x", Integer.parseInt(rgb.substring(i, i + 2), 16) * 4 / 5);
		}
		return dark;
	}

	/**
	 * Global index of an aya: sora is 1-based, aaya 0-based. AayaIndex(2, 0) gives 7, the first
	 * aya after the seven of the first sura.
	 */
	public int AayaIndex(int sora, int aaya) {
		int index = aaya;
		for (int i = 0; i < sora - 1; i++) {
			index += AAYAT[i];
		}
		return index;
	}

	/**
	 * The reverse of AayaIndex: {sora (1-based), aaya (0-based)} of a global index.
	 */
	public int[] AayaPlace(int position) {
		int sora = 0;
		while (sora < AAYAT.length - 1 && position >= AAYAT[sora]) {
			position -= AAYAT[sora];
			sora++;
		}
		return new int[]{sora + 1, position};
	}

	/**
	 * Picks one aya at random among those that have text. soras is the text split into suras,
	 * each holding its ayat joined by "##". Returns {sora (1-based), aaya (0-based)}.
	 */
	public int[] randomAaya(String[] soras, Random random) {
		List<int[]> found = new ArrayList<int[]>();
		for (int s = 0; s < soras.length; s++) {
			String[] ayat = soras[s].split("##");
			for (int a = 0; a < ayat.length; a++) {
				if (!ayat[a].trim().equals("")) found.add(new int[]{s + 1, a});
			}
		}
		return found.get(random.nextInt(found.size()));
	}
}
