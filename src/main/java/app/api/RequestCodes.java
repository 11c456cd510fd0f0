/*
 * Holds two groups of string constants, codeA to codeQ and shortCodeA to shortCodeZ. This class
 * does no logic with them.
 */
package app.api;

public class RequestCodes {
	/**
	 * The values are Strings, not ints. Compare them with equals; comparing with == against
	 * another String instance or against a number does not work.
	 */
	public static final String codeA = "3320";

	public static final String codeB = "3323";

	public static final String codeC = "3324";

	public static final String codeD = "3328";

	public static final String codeE = "3329";

	public static final String codeF = "3330";

	public static final String codeG = "3331";

	public static final String codeH = "3332";

	public static final String codeI = "3333";

	public static final String codeJ = "3334";

	public static final String codeK = "3335";

	public static final String codeL = "3336";

	public static final String codeM = "3337";

	public static final String codeN = "3338";

	public static final String codeO = "3339";

	/**
	 * codeP's value breaks the ascending order the other code constants follow, so the letter
	 * order cannot be used to sort them or check ranges.
	 */
	public static final String codeP = "2460";

	public static final String codeQ = "3340";

	/**
	 * The shortCode names say nothing about length: shortCodeA and shortCodeB have three
	 * characters and the rest have four.
	 */
	public static final String shortCodeA = "001";

	public static final String shortCodeB = "111";

	public static final String shortCodeC = "2212";

	public static final String shortCodeD = "2218";

	public static final String shortCodeE = "2119";

	public static final String shortCodeF = "2406";

	public static final String shortCodeG = "2416";

	public static final String shortCodeH = "2422";

	public static final String shortCodeI = "2428";

	public static final String shortCodeJ = "2430";

	public static final String shortCodeK = "2446";

	public static final String shortCodeL = "2448";

	public static final String shortCodeM = "2449";

	public static final String shortCodeN = "2451";

	public static final String shortCodeO = "2452";

	public static final String shortCodeP = "2457";

	public static final String shortCodeQ = "2459";

	public static final String shortCodeR = "2606";

	public static final String shortCodeS = "2607";

	public static final String shortCodeT = "2614";

	public static final String shortCodeU = "3300";

	public static final String shortCodeV = "3303";

	public static final String shortCodeW = "3304";

	public static final String shortCodeX = "3307";

	public static final String shortCodeY = "3312";

	public static final String shortCodeZ = "3313";
}
