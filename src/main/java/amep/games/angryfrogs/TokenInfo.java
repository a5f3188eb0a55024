package amep.games.angryfrogs;

import amep.games.angryfrogs.util.Utils;

import android.content.Context;

/** stores the information necessary to use a token */
class TokenInfo{
	/** the Android'id in a String */
	public String id_android;
	/** the timestamp in a String */
	public String timestamp;
	/** the token */
	public String hashToken;

	/**
	 * Initialize an instance of this class
	 * @param c the Application Context
	 */
	public TokenInfo(Context c){
		// Seconds since the epoch from the local clock. The cast to int wraps once the value
		// exceeds Integer.MAX_VALUE.
		id_android = Utils.getAndroidId(c);
		timestamp = ((int)(System.currentTimeMillis()/1000))+"";
		// The hash covers this exact concatenation, so changing the order or the literal parts
		// changes every token.
		String toEnc = "TOKEN_SALT_PRE"+id_android+"TOKEN_SALT_MID"+timestamp+"TOKEN_SALT_POST";
		hashToken = GameNetwork.getToken(toEnc);
	}

	/**
	 * Initialize an instance of this class
	 * @param c the Application Context
	 * @param timestamp the timestamp used for the token
	 */
	public TokenInfo(Context c, long timestamp){
		id_android = Utils.getAndroidId(c);
		// This uses the same int cast, so the string matches what the local-clock constructor
		// gives for the same second.
		this.timestamp = ((int)timestamp)+"";
		String toEnc = "TOKEN_SALT_PRE"+id_android+"TOKEN_SALT_MID"+this.timestamp+"TOKEN_SALT_POST";
		hashToken = GameNetwork.getToken(toEnc);
	}

	/**
	 * Returns a GET statement containing the feature of this instance
	 */
	public String getGETStatement(){
		// The values are appended without URL encoding.
		return "id_android="+id_android+"&timestamp="+timestamp+"&token="+hashToken;
	}

	/**
	 * Returns a XML statement containing the feature of this instance
	 */
	public String getPOST_XMLStatement(){
		String and = "<id_android>"+id_android+"</id_android>";
		String tmp = "<timestamp>"+timestamp+"</timestamp>";
		String hash = "<hashToken>"+hashToken+"</hashToken>";
		return and+tmp+hash;
	}
}
