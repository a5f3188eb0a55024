package amep.games.angryfrogs;

import amep.games.angryfrogs.util.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GameNetwork{
	
	/** the result code when an unknown error occurs (usually a interrupted connection) */
	public static final int UNKNOWN_ERROR = -999;
	/** the result code when an error due to the token occurs (usually wrong or too old) */
	public static final int ERROR_TOKEN = -1;
	
	/** the result code when the authentication has been ok */
	public static final int OK = 0;
	/** the result code used in the register activity (multiple, but deifrentiated, errors) */
	public static final int ERROR_USERNAME_ALREADY_EXIST = 10;
	/** the result code used in the login activity (multiple, but deifrentiated, errors) */
	public static final int ERROR_USERNAME_ALREADY_EXIST_BUT_COMPLETE = 15;
	/** the result code when a connection isn't available */
	public static final int ERROR_NO_CONNECTION = 11;
	/** the result code when a newer version of the application is available */
	public static final int NEWER_VERSION = 22;
	
	
	/** error code when an activity is interrupted or stopped externally */
	public static final int ERROR_STOPPED = 20;
	
	// XML TAG
	/** the name of the only XML-file's tag */
	public final static String XML_RESULT = "result";
	
	
	/** url to get the timestamp */
	public static final String PHP_SCRIPT_GET_TIMESTAMP = "http://game-server.example/game/get_timestamp_server_gmt.php?action=getTimestamp";
	
	/** 20 minutes */
	public static final int MAX_TIMESTAMP_VALIDITY = 1200;
	/** last timestamp obtained from the server */
	public static long lastValidTimeStampUsed = 0;
	/** local time (millis) when the last timestamp was obtained */
	public static long lastEndingCurrentMillis = 0;
	
	/** the maximum number of try */
	public final static int MAX_TRY = 10;
	
	/** Application context */
	public static Context context = null;
		
	/**
	 * Send a post message to the server
	 * @param action the corresponding action
	 * @param url the url of the PHP script
	 * @param xmlS the xml file to send
	 * @param myContext the application Context
	 * @param username the username to send
	 * @return the resulting Document, or null if the connection failed
	 */
	public static Document sendPost(String action, String url, String xmlS, Context myContext, String username){
		boolean errore = true;
		int tentativi = 0;
		InputStream result = null;
		Document xmlResult = null;
	    
		while(errore && tentativi<MAX_TRY){
			long differencetime = System.currentTimeMillis()-GameNetwork.lastEndingCurrentMillis;
			long timestamp = 0;
			if(tentativi<=0 && GameNetwork.lastEndingCurrentMillis>=0 && differencetime<=1000*MAX_TIMESTAMP_VALIDITY){
				timestamp = GameNetwork.lastValidTimeStampUsed + (differencetime/1000);
			}
			else{
				timestamp = getTimestamp();
				GameNetwork.lastValidTimeStampUsed = timestamp;
				GameNetwork.lastEndingCurrentMillis = System.currentTimeMillis();
			}
			if(timestamp==ERROR_NO_CONNECTION){
				return null;
			}
			else{
				if(timestamp>0){
				    HttpPost httppost = new HttpPost(url);
				    HttpClient httpclient = new DefaultHttpClient();
				    
					// Parameters
				    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					// Add parameter
				    nameValuePairs.add(new BasicNameValuePair("xml", xmlS));
				    //Token
				    TokenInfo ti = new TokenInfo(myContext,timestamp);
				    nameValuePairs.add(new BasicNameValuePair("timestamp", ti.timestamp+""));
			    	nameValuePairs.add(new BasicNameValuePair("id_android", ti.id_android));
			    	nameValuePairs.add(new BasicNameValuePair("token", ti.hashToken));
				    //User profile
				    nameValuePairs.add(new BasicNameValuePair("email", UserProfile.getEmail()));
				    nameValuePairs.add(new BasicNameValuePair("username", username));
					// Add action
				    nameValuePairs.add(new BasicNameValuePair("action", action));
					
				    try{
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    
						HttpResponse Response = httpclient.execute(httppost);
						HttpEntity Entity = Response.getEntity();
						result = Entity.getContent();
				    }
				    catch (Exception e){
				    	return null;
				    }
					
				    if(result!=null){
				    	xmlResult = getXmlDocFromInputStream(result);
				    	if(xmlResult!=null){
							String rStr = Utils.getSingleElementFromParent(xmlResult, XML_RESULT);
				    		
							int resultCode = UNKNOWN_ERROR;
							try{
								resultCode = new Integer(rStr).intValue();
							}
							catch(Exception e){
								e.printStackTrace();
							}
							
							if(ERROR_TOKEN==resultCode || UNKNOWN_ERROR==resultCode){
								errore = true;
							}
							else{
								errore = false;
							}
				    	}
				    }
				}
			}
			tentativi++;
		}
		
		return xmlResult;
	}

	/**
	 * Send a get message to the server
	 * @param endP the complete url to send the message
	 * @param getParameteres the parameters to use
	 * @param myContext the application Context
	 * @return the resulting Document, or null if the connection failed
	 */
	public static Document sendGet(String endP, String getParameteres, Context myContext){
		boolean errore = true;
		int tentativi = 0;
		InputStream result = null;
		Document xmlResult = null;
	    
		while(errore && tentativi<MAX_TRY){
			long differencetime = System.currentTimeMillis()-GameNetwork.lastEndingCurrentMillis;
			long timestamp = 0;
			if(tentativi<=0 && GameNetwork.lastEndingCurrentMillis>=0 && differencetime<=1000*MAX_TIMESTAMP_VALIDITY){
				timestamp = GameNetwork.lastValidTimeStampUsed + (differencetime/1000);
			}
			else{
				timestamp = getTimestamp();
				GameNetwork.lastValidTimeStampUsed = timestamp;
				GameNetwork.lastEndingCurrentMillis = System.currentTimeMillis();
			}
			if(timestamp==ERROR_NO_CONNECTION){
				return null;
			}
			else{
				if(timestamp>0){
				    // Token
				    TokenInfo ti = new TokenInfo(myContext,timestamp);
			    	getParameteres += "&"+ti.getGETStatement();
					// Initializing connection
					String url = endP;
					if (url.startsWith("http://") || url.startsWith("https://")){
				    	try{
				    		if (getParameteres != null && getParameteres.length()>0) {
								url += "?" + getParameteres;
							}			
							// Innesto della stringa costruita delle variabili passate
							URL url2 = new URL(url);
							
			                // Open a connection to that URL.
							URLConnection conn = url2.openConnection();
							result = conn.getInputStream();
				    	}
				    	catch (Exception e){
				    		return null;
				    	}						
					}		

			    	if(result!=null){
			    		
			    		xmlResult = getXmlDocFromInputStream(result);
			    		if(xmlResult!=null){
			    			String rStr = Utils.getSingleElementFromParent(xmlResult, XML_RESULT);
			    			
			    			int resultCode = UNKNOWN_ERROR;
			    			try{
								resultCode = new Integer(rStr).intValue();
			    			}
			    			catch(Exception e){
			    				e.printStackTrace();
			    			}
			    			
			    			if(ERROR_TOKEN==resultCode || UNKNOWN_ERROR==resultCode){
			    				errore = true;
			    			}
			    			else{
			    				errore = false;
			    			}
			    		}
			    	}
				}
			}
			tentativi++;
		}
		
		return xmlResult;
	}

	/** returns a positive timestamp or a errorcode (for instance {@link #ERROR_NO_CONNECTION})*/
	public static long getTimestamp() {
		String url = PHP_SCRIPT_GET_TIMESTAMP;
		
		InputStream result = null;
		try{
			URL url2 = new URL(url);
			
        // Open a connection to that URL.
			URLConnection conn = url2.openConnection();
			result = conn.getInputStream();
		}
		catch (Exception e){
			return ERROR_NO_CONNECTION;
		}						
		

		long resultCode = -1;
		if(result!=null){
    		Document xmlResult = getXmlDocFromInputStream(result);
			if(xmlResult!=null){
				String rStr = Utils.getSingleElementFromParent(xmlResult, XML_RESULT);
				
				try{
					resultCode = new Integer(rStr).intValue();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		return resultCode;
	}


	/**
	 * Returns a new {@link Document} based on a {@link InputStream}
	 * @param in the stream to used
	 */
	public static Document getXmlDocFromInputStream(InputStream in){
		Document doc = null;
		try {
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    try{
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        doc = db.parse(in);
		      }
		      catch (ParserConfigurationException e){
		        e.printStackTrace();
		      }
		      catch (SAXException e){
		        e.printStackTrace();
		      }
		}
		catch (IOException e){
			doc = null;
		}
		
		return doc;
	}
	
	/**
	 * Returns a new {@link String} based on a {@link InputStream}
	 * @param in the stream to used
	 */
	public static String getStringFromInputStream(InputStream in){
		StringBuffer sb = new StringBuffer();
		try {
	        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
	        String line;
	        while ((line = rd.readLine()) != null) {
	          sb.append(line);
	        }
		    rd.close();
		}
		catch (Exception e){
			return null;
		}
		
		return sb.toString();
	}


	/**
	 * Returns the corresponding code based on the {@link Document}
	 * @param doc the file to get the result code 
	 */
	public static int getResultFromDocument(Document doc) {
		int result = ERROR_NO_CONNECTION;
		if(doc!=null){
			String res = Utils.getSingleElementFromParent(doc, XML_RESULT);
			try{
				result = new Integer(res).intValue();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	/**
	 * Returns the corresponding code based on the {@link InputStream}
	 * @param in the {@link InputStream} to parse
	 */
	public static int getResultFromInputStream(InputStream in){
		int result = UNKNOWN_ERROR;
		if(in!=null){
			Document doc = getXmlDocFromInputStream(in);
			String res = "";
			if(doc!=null){
				res = Utils.getSingleElementFromParent(doc, XML_RESULT);
			}
			try{
				result = new Integer(res).intValue();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return result;
	}


	/**
	 * Returns the MD5 hash of the string passed, in 32 hex digits
	 * @param toEnc the str to get the MD5 hash 
	 */
	public static String getToken(String toEnc) {
		String res = "";
		try{
			MessageDigest mdEnc = MessageDigest.getInstance("MD5");
			mdEnc.update(toEnc.getBytes(), 0, toEnc.length());
			res = String.format("%032x", new BigInteger(1,mdEnc.digest()));
		}
		catch(NoSuchAlgorithmException e){
			e.printStackTrace();
		}
		
		return res;
	}
	
}
