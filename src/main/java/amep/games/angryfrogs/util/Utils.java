package amep.games.angryfrogs.util;

import amep.games.angryfrogs.Constants;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Util class
 * 
 */
public class Utils {

	/**
	 * Gets a random number between the given interval.
	 * 
	 * @param minimum
	 *            The lower bound.
	 * @param maximum
	 *            The upper bound
	 * @return a random number
	 */
	public static float getRandomIntWithInterval(float minimum, float maximum) {
		float intRet = 0;
		// Only whole steps from minimum are produced. For 2.0 to 5.0 the results are 2, 3, 4 or 5.
		// The clamps below keep a fractional range inside its bounds.
		int intTmp = (int) (Math.random() * (maximum - minimum + 1));
		intRet = minimum + intTmp;
		if (intRet < minimum) {
			intRet = minimum;
		}
		if (intRet > maximum) {
			intRet = maximum;
		}
		return intRet;
	}

	/**
	 * Gets a pseudo device id (falls back to the product name plus a fixed
	 * suffix if no Android ID is available).
	 * 
	 * @param context
	 *            The context the app runs in.
	 * @return the pseudo ID
	 */
	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (id == null) {
			// When no Android ID is available, the result is Build.PRODUCT followed by this fixed
			// suffix, so it is the same on every device with that product name.
			id = "a23456790112345b";
			id = Build.PRODUCT + id;
		}
		return id;
	}

	/**
	 * Cuts the given string in several pieces.
	 * 
	 * @param toCut
	 *            The string to cut.
	 * @param sizeToCut
	 *            The max size of one piece.
	 * @return The array with all pieces cut for the given string.
	 */
	public static String[] cutString(String toCut, int sizeToCut) {
		String[] strRet = null;
		if (toCut == null) {
			// Nothing to do
		} else {
			// Parts are length / size plus one when the division is exact. For example, "abcdef"
			// with size 3 gives "abc", "def" and a final empty string. An empty input gives one
			// empty piece.
			int intPartsNeeded = (int) (toCut.length() / (float) sizeToCut);
			if (intPartsNeeded * sizeToCut <= toCut.length()) {
				intPartsNeeded++;
			}

			strRet = new String[intPartsNeeded];
			for (int i = 0; i < intPartsNeeded; i++) {
				int iTo = (i + 1) * sizeToCut;
				if (iTo > toCut.length()) {
					iTo = toCut.length();
				}
				strRet[i] = toCut.substring(i * sizeToCut, iTo);
			}
		}
		return strRet;
	}

	/**
	 * Gets the value of an XML Element.
	 * 
	 * @param itemElement
	 *            The item element to get the value out of.
	 * @param strElement
	 *            The name of the Element to get the value.
	 * @return the element value
	 */
	public static String getXMLElementValue(Element itemElement,
			String strElement) {
		String strRet = "";

		try {
			// A missing tag or a missing text child throws, and the catch returns an empty string.
			strRet = itemElement.getElementsByTagName(strElement).item(0)
					.getChildNodes().item(0).getNodeValue();
		} catch (Exception e) {
		}

		return strRet;
	}

	/**
	 * Gets the value of an XML node (of one single node with the given name).
	 * 
	 * @param xml
	 *            The xml document.
	 * @param strItem
	 *            The name of the item (node).
	 * @return the node value
	 */
	public static String getSingleElementFromParent(Document xml,
			String strItem) {
		String strRet = "";

		NodeList itemNodes = xml.getElementsByTagName(strItem);
		// Every matching element is read, so the value of the last one is returned.
		for (int s = 0; s < itemNodes.getLength(); s++) {

			Node itemNode = itemNodes.item(s);
			if (itemNode.getNodeType() == Node.ELEMENT_NODE) {

				Element itemElement = (Element) itemNode;

				strRet = itemElement.getTextContent();
			}
		}
		return strRet;
	}

	/**
	 * Gets the local timestamp from a GMT one.
	 * 
	 * @param timestamp
	 *            The GMT timestamp.
	 * @return The local time.
	 */
	public static long getLocalTimestamp(long timestamp) {
		long lonRet = timestamp;

		TimeZone local_tz = TimeZone.getDefault();
		// getOffset returns milliseconds, and the division turns it into seconds, so the timestamp
		// is treated as seconds. The fixed 21600 seconds, which is six hours, is added on top of
		// the zone offset.
		long tz_offset_gmt = local_tz.getOffset(lonRet) / 1000;
		lonRet += tz_offset_gmt + 21600L;

		return lonRet;
	}


	/**
	 * Checks if the username is valid, otherwise an error string is returned.
	 * 
	 * @param username
	 *            The username string to check.
	 * @return null if the user name check passes or an String error description
	 *         otherwise.
	 */
	public static String checkUsername(Context context, String username) {
		String strErrorMsg = null;

		String strErrorStart = context
				.getString(amep.games.angryfrogs.R.string.Network_UsernameInvalidChar);

		if (username == null) {
			strErrorMsg = context
					.getString(amep.games.angryfrogs.R.string.HighScore_InvalidUsername);
		} else if (username.length() < 3
				|| username.length() > 15) {
			strErrorMsg = context.getResources().getString(
					amep.games.angryfrogs.R.string.Network_UsernameInvalidLength)
					+ " "
					+ 3
					+ " - " + 15;
		}

		if (strErrorMsg == null) {
			// This loop runs only when the null and length checks passed, so username is non-null
			// here.
			for (int i = 0; i < username.length(); i++) {
				if (!checkValidChar(username.substring(i, i + 1))) {
					// Every invalid character gives the same list of disallowed characters, not
					// the character that was found.
					strErrorMsg = ";,:'%$-|!&";
					break;
				}
			}
		}

		if (strErrorMsg != null) {
			// strErrorStart is prefixed to every error, including the null and length messages.
			strErrorMsg = strErrorStart + " " + strErrorMsg;
		}

		return strErrorMsg;
	}

	/**
	 * Checks if the email is valid, otherwise an error string is returned.
	 * 
	 * @param inMail
	 *            The email address string to check.
	 * @return null if the email check passes or an String error description
	 *         otherwise.
	 */
	public static String checkEmail(Context context, String inMail) {
		String strErrorMsg = null;

		String strErrorStart = context
				.getString(amep.games.angryfrogs.R.string.Network_EmailInvalidChar);

		// A null or blank email is accepted and returns null. Length and character checks apply to
		// the trimmed value.
		if (inMail == null || "".equals(inMail.trim())) {
			strErrorMsg = null; // Email optional
		} else {
			String email = inMail.trim();
			if (email.length() < 4
					|| email.length() > 255) {
				strErrorMsg = context.getResources().getString(
						amep.games.angryfrogs.R.string.Network_EmailInvalidLength)
						+ " "
						+ 4
						+ " - "
						+ 255;
			}

			if (strErrorMsg == null) {
				for (int i = 0; i < email.length(); i++) {
					if (!checkValidChar(email.substring(i, i + 1))) {
						strErrorMsg = ";,:'%$-|!&";
						break;
					}
				}
			}

			if (strErrorMsg != null) {
				strErrorMsg = strErrorStart + " " + strErrorMsg;
			}
		}

		return strErrorMsg;
	}

	/**
	 * Checks if the given character is a valid one.
	 * 
	 * @param strChar
	 *            The string to check.
	 * @return true if it is valid
	 */
	private static boolean checkValidChar(String strChar) {
		// A null string counts as invalid. Otherwise the string is valid unless it equals one of
		// the entries in Constants.NON_VALID_CHARACTERS.
		boolean blValid = false;

		if (strChar != null) {
			blValid = true;
			for (int k = 0; k < Constants.NON_VALID_CHARACTERS.length; k++) {
				if (strChar.equals(Constants.NON_VALID_CHARACTERS[k])) {
					blValid = false;
					break;
				}
			}
		}

		return blValid;

	}

}
