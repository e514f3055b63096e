package ch.elrevio.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Toolbox {
	
    public static final String PRIVATEDATA_SUBPATH = "privatedata";
    public static final String TEMP_PICTURE_EXT = ".jpg";
    public static final String TEMP_PICTURE_NAME = "picture_temp";
    public static final String CONTENT_SUBPATH = "content";
    public static final String CONTENT_FILENAME = "content.htm";
    public static final String XML_SUBPATH = "contentxml";
    public static final String XML_FILENAME = "contentxml.htm";
    public static final String HTML_SUBPATH = "htmlnews";
    public static final String NEW_FILENAME = "lastnews.htm";
    public static final int HTML_NOT_DOWNLOADED = 0;
    public static final int HTML_DOWNLOADED = 1;
    public static final int CONNECTION_TIMEOUT = 5000;
    public static final String MAIL_PSW = "<MAIL_SERVICE_PASSWORD>";
   
    public static final int LANGUAGE_FRENCH = 0;
    public static final int LANGUAGE_GERMAN = 1;
    public static final int LANGUAGE_ENGLISH = 2;
    public static final int LANGUAGE_ITALIAN = 3;

	/*
	 * 
	 * @signature: public static boolean download(String Path, String sUrl, String sFilenameToSave) 
	 * @description: Download a file (ex: picture) from the server given the url and save it locally
	 * input: @Path (local directory where the file is saved)
	 * 		  @sUrl (remote url of the file requested)
	 * 		  @sFilenameToSave (filename to save in the local directory)
	 * return value: returns true if successful, otherwise false
	 * 
	 */
	public static boolean download (String Path, String sUrl, String sFilenameToSave) {
	    // Starts as true and only the catch block sets it false, so any completed copy counts as
	    // success whatever the byte count.
	    boolean bResult = true;
	    
	    try {            
	        //download the file
	        URL myFileUrl = new URL(sUrl);
	        URLConnection conexion = myFileUrl.openConnection();
	        conexion.connect();
	        // The data is read through a second stream from openStream(), not from conexion, so
	        // the URL is requested twice; the content length logged below comes from the first
	        // request.
	        InputStream is = new BufferedInputStream(myFileUrl.openStream());
	        // Path gets a trailing "/" before File joins it with the filename; the file is created
	        // or truncated here, so a failed download leaves a partial or empty file behind.
	        OutputStream fos = new FileOutputStream(new File(Path+"/",sFilenameToSave));
	        byte[] data = new byte[1024]; 	
	        int readed = 0;
			// getContentLength() returns -1 when the server sends no length, so length is
			// informational only; the copy loop below does not depend on it.
			int length = conexion.getContentLength();
	        
			//detect actual disk space
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Block size times block count is the total size of the volume, not the free space,
			// and casting the long to int wraps once the volume exceeds 2147483647 bytes (for
			// example 4096 * 1000000 = 4096000000 becomes a negative int). The value is only
			// printed and never compared with length.
			int availableByte = (int) ((long) stat.getBlockSize() * stat.getBlockCount());
			System.out.println("Debug: available disk space = " + availableByte + " bytes | length = " + length + " bytes.");
			       
			// read() returns -1 only at end of stream and may return fewer than 1024 bytes, so
			// only the first readed bytes of the buffer are written.
			while ((readed = is.read(data)) != -1) {
			   fos.write(data,0,readed);
			} 
			fos.flush();
			fos.close();
			is.close();
	        
	    } catch (Exception e) {
	        // An exception thrown before the close calls leaves both streams open.
	        Log.e("Toolbox.java - download", e.toString());
	        bResult = false;		
	    }
	    return bResult;
	}//download
	
	
	
	/*
	 * 
	 * @signature: public static boolean checkAndCreateDirectory(File ROOTDIR_carddisk, String sDir) 
	 * @description: check if the dir exists; if not, create it.
	 * input: @ROOTDIR_carddisk root path
	 * 		  @sDir directory you want to check and create if necessary 	
	 * return value: returns true if the directory was created, otherwise false
	 * 
	 */	
	public static boolean checkAndCreateDirectory(File ROOTDIR_carddisk, String sDir) {
		 // Stays false both when the directory already exists and when mkdirs fails, so false does
		 // not mean the directory is missing.
		 boolean bRes = false;
    	 try{
    		    // The directory name is appended to the root path as plain text with no separator,
    		    // so sDir must start with "/" (for example root "/sdcard" plus "/app" gives
    		    // "/sdcard/app").
    		    File newPath = new File(ROOTDIR_carddisk + sDir);
    		    if (!newPath.exists()){
    		    	bRes = newPath.mkdirs(); //if successful returns "true"
    		    }
    	 } catch(Exception e){
    		 Log.e("Toolbox.java - checkAndCreateDirectory",e.toString());
    	 }
    	 return bRes;
	}	

	
	
	/*
	 * 
	 * @signature: public static boolean checkFileExistence (File roothPath, String fileName) 
	 * @description: check if the file exists
	 * input: @roothPath directory where the file is expected
	 * 		  @fileName name of the file you want to check 	
	 * return value: returns true if the file exists, otherwise false
	 * 
	 */		
	public static boolean checkFileExistence (File roothPath, String fileName) {
		  boolean bRes = false;
		  // File(parent, child) inserts the separator itself, unlike checkAndCreateDirectory, so
		  // fileName needs no leading "/".
		  File file = new File(roothPath, fileName);
		  try {  			 		    
		    if (file.exists()){ //the file already exists
		    	bRes = true;
		    }
		  } catch (Exception e){
			Log.e("Toolbox.java - CheckFileExistence",e.toString());			  
		  }
	      return bRes;			
	}	

	
	/*
	 * 
	 * @signature: public static double roundDouble(double d, int scale) 
	 * @description: returns a double with a given rounded decimal after comma
	 * input: @d input value (double)
	 * 		  @scale number of decimals after comma 	
	 * return value: returns the d (with only scale decimals)
	 * 
	 */	
	public static double roundDouble(double d, int scale) {
		// Scales up, rounds to the nearest long, then scales down; for example d = 2.345, scale =
		// 2 gives round(234.5) = 235 and 2.35. Because of binary representation, values such as
		// 1.005 can round down, and a large d or scale overflows the long range of Math.round.
		return (Math.round(d * Math.pow(10.0,scale)) / Math.pow(10.0,scale));
	}// roundDouble
	

	/*
	 * 
	 * @signature: public static int getMod(int x,int y) 
	 * @description: INT function. works in negative and positive field
	 * input: y > 0 
	 * 		  
	 * 
	 */		
	public static int getMod(int x,int y) {
		// Java's % keeps the sign of x, so for example -7 % 3 = -1, and adding y turns it into 2.
		// The result then always lies in 0..y-1 for y > 0; y = 0 throws ArithmeticException.
		int value = x % y;
		if (value < 0) {
			value += y;
		}
		
		return value;
	}//getMod
	
	
	/*
	 * 
	 * @signature: public static void copyAssets(String sPath,String fileToExport,String destinationFilePath,Context context) 
	 * @description: Exports an asset to the given destination file.
	 * input:@sPath sub folder of the assets containing the file
	 * 		 @fileToExport filename needed to export (yourfile.mp3 or example)
	 * 		 @destinationFilePath path of the file to write
	 * 		 @context the current context required by the method
	 * 
	 */		
	public static void copyAssets(String sPath,String fileToExport, String destinationFilePath, Context context) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(sPath + "/" + fileToExport);
            
            out = new FileOutputStream(destinationFilePath);

            // Streams are closed only on the success path; if open or copyFile throws, any stream
            // already opened stays open.
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(Exception e) { 
        	Log.e("Toolbox.java - copyAssets",e.toString());
        } 

    }//CopyAssets    
	
 
    //Copies the whole input stream into the output stream
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // The caller owns both streams; this method neither flushes nor closes them.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
          out.write(buffer, 0, read);
        }
    } 	
	
    /*
	 * 
	 * @signature: public static int getLanguageValue(Locale currentLanguage)
	 * @description: Returns the language value of the given locale: LANGUAGE_FRENCH, LANGUAGE_GERMAN, LANGUAGE_ENGLISH, LANGUAGE_ITALIAN (default LANGUAGE_FRENCH)
	 * input : @currentLanguage the locale to check
	 * 
	 */		    
    public static int getLanguageValue (Locale currentLanguage) {
    	// Matching uses contains on the lowercased language, so "fr_CH" matches "fr". The
    	// order of checks decides which language wins, and any locale that matches none falls back
    	// to French.
    	if (currentLanguage.getLanguage().toLowerCase().contains(Locale.FRENCH.toString().toLowerCase())) {
    		return LANGUAGE_FRENCH;
    	} else if (currentLanguage.getLanguage().toLowerCase().contains(Locale.GERMAN.toString().toLowerCase())){
    		return LANGUAGE_GERMAN;
    	} else if (currentLanguage.getLanguage().toLowerCase().contains(Locale.ENGLISH.toString().toLowerCase())){
    		return LANGUAGE_ENGLISH;
    	} else if (currentLanguage.getLanguage().toLowerCase().contains(Locale.ITALIAN.toString().toLowerCase())){
    		return LANGUAGE_ITALIAN;
    	} else {
    		return LANGUAGE_FRENCH;
    	}
    }
   
    
    /*
	 * 
	 * @signature: public static String getCategoryParameterLanguage(Locale currentLanguage)
	 * @description: Returns the Language for the news category settings: FR or DE
	 * input : @currentLanguage the locale to check
	 * 
	 */		    
    public static String getCategoryParameterLanguage (Locale currentLanguage) {
    	// Only French and German are mapped; English, Italian and every other locale get "FR".
    	if (currentLanguage.getLanguage().toLowerCase().contains(Locale.FRENCH.toString().toLowerCase())) {
    		return "FR";
    	} else if (currentLanguage.getLanguage().toLowerCase().contains(Locale.GERMAN.toString().toLowerCase())){
    		return "DE";
    	} else {
    		return "FR";
    	}
    }
        
    /*
     * 
     * @signature: public static ApplicationDetail getDataFromApplicatonVersionService (String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
     * @description: Web Service Method to communicate with the server checking the installed application version
     * input : @SOAP_ACTION soap action of the call
     * 		   @METHOD_NAME webservice method
     * 		   @NAMESPACE  namespace of the service
     * 		   @URL url of the service
     * 
     */		    
    public static ApplicationDetail getDataFromApplicatonVersionService (String SOAP_ACTION,String METHOD_NAME,String NAMESPACE,String URL,String APPID) {
    	// This object is returned even when the call fails, so callers get an uninitialized detail
    	// rather than null.
    	ApplicationDetail tempApplicationdetail = new ApplicationDetail();
    	try {
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
    		request.addProperty("idphoneapp", APPID); //Add the parameters for the method IdPhoneApp
    		
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    		// The dotNet flag makes ksoap2 format the request the way a .NET service expects,
    		// including namespace-qualified parameters.
    		envelope.dotNet = true;
    		envelope.setOutputSoapObject(request);
    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
    		androidHttpTransport.call(SOAP_ACTION, envelope);
    		
    		// The cast assumes the service returns a single primitive value; a complex response
    		// makes it throw, and the empty ApplicationDetail is returned instead.
    		SoapPrimitive responsesData = (SoapPrimitive) envelope.getResponse();
    		
    		// The reply is one string whose fields are separated by ";". Initialize receives the
    		// pieces in the order the server sends them.
    		String[] myString = responsesData.toString().split(";");
    		tempApplicationdetail.Initialize(myString);
    	} catch (Exception e) {
    		Log.e("Toolbox.java - getDataFromApplicatonVersionService",e.toString());
    	}
    	return tempApplicationdetail;    	
    }	    
	
    
    /*
	 * 
	 * @signature: public static boolean getNewsFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
	 * @description: Web Service Method to communicate with the server, downloading the html file of last news from the application
	 * input : @METHOD_NAME webservice method
	 * 		   @URL base url of the service
	 * 
	 */		    
    public static boolean getNewsFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID) {
    	boolean bRes = true;
    	try {
    		// APPID is concatenated without URL encoding, so it must not contain reserved
    		// characters such as "&" or spaces. SOAP_ACTION and NAMESPACE are not used by this
    		// plain HTTP GET.
    		URL  oURL = new URL(URL + METHOD_NAME + "?idphoneapp=" + APPID + "&iphoneid=0");
    		URLConnection oConn = oURL.openConnection();
    		// Only the connect phase has a timeout; no read timeout is set, so a server that
    		// stalls after connecting can block this call indefinitely.
    		oConn.setConnectTimeout(CONNECTION_TIMEOUT); //set the timeout constant
    		// InputStreamReader uses the platform default charset, and readLine drops the line
    		// endings, which are replaced below by "\n". For example, CRLF lines come out as LF.
    		BufferedReader reader = new BufferedReader(new InputStreamReader(oConn.getInputStream()),16384);
    		String line = null;
    		StringBuffer buffer = new StringBuffer();
    		while ((line = reader.readLine()) != null) {
    			buffer.append(line).append("\n");
    		}//while
    		reader.close();
    		
    		//open the main directory related to "the app name".
			File roothPath = myContext.getDir(HTML_SUBPATH, Context.MODE_PRIVATE);			
			String file = NEW_FILENAME;
    		File myNews = new File(roothPath,file);
    		// The old file is deleted before the new one is written, so a failure while writing
    		// leaves no file at all; the download has already finished by this point.
    		if (myNews.exists()) { 
    			myNews.delete();
    		}
    		File newsfile = new File(roothPath,file);
    		// FileWriter also encodes with the default charset and would truncate an existing file
    		// anyway.
    		FileWriter fw = new FileWriter(newsfile);
    		fw.write(buffer.toString());
	        fw.flush();
	        fw.close();	        
    	} catch (Exception e) {
    		bRes = false;
    		Log.e("Toolbox.java - getNewsFromApplicatonService",e.toString());
    	}
    	return bRes;	    	
    } //getNewsFromApplicatonService
      

    /*
	 * 
	 * @signature: public static boolean getContentFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
	 * @description: Web Service Method to communicate with the server, downloading the html file of last content from the application
	 * input : @METHOD_NAME webservice method
	 * 		   @URL base url of the service
	 * 
	 */		    
    public static boolean getContentFromApplicatonService (Context myContext,String SOAP_ACTION,String METHOD_NAME, String NAMESPACE, String URL, String APPID) {
    	boolean bRes = true;
    	try {
    		URL  oURL = new URL(URL + METHOD_NAME + "?idphoneapp=" + APPID + "&iphoneid=0");
    		URLConnection oConn = oURL.openConnection();
    		oConn.setConnectTimeout(CONNECTION_TIMEOUT); //set the timeout constant
    		BufferedReader reader = new BufferedReader(new InputStreamReader(oConn.getInputStream()),16384);
    		String line = null;
    		StringBuffer buffer = new StringBuffer();
    		while ((line = reader.readLine()) != null) {
    			buffer.append(line).append("\n");
    		}//while
    		reader.close();
    		
    		//open the main directory related to "the app name".
			File roothPath = myContext.getDir(CONTENT_SUBPATH, Context.MODE_PRIVATE);			
			String file = CONTENT_FILENAME;
    		File myNews = new File(roothPath,file);
    		if (myNews.exists()) { 
    			myNews.delete();
    		}
    		File newsfile = new File(roothPath,file);
    		FileWriter fw = new FileWriter(newsfile);
    		fw.write(buffer.toString());
	        fw.flush();
	        fw.close();	        
    	} catch (Exception e) {
    		bRes = false;
    		Log.e("Toolbox.java - getContentFromApplicatonService",e.toString());
    	}
    	return bRes;	    	
    } //getContentFromApplicatonService
    
    
    /*
	 * 
	 * @signature: public static boolean getNewsLocalizedFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
	 * @description: Web Service Method to communicate with the server, downloading the html file of last news from the application (Language in additon)
	 * input : @METHOD_NAME webservice method
	 * 		   @URL base url of the service
	 * 
	 */		    
    public static boolean getNewsLocalizedFromApplicatonService (Context myContext,String SOAP_ACTION,String METHOD_NAME, String NAMESPACE, String URL, String APPID) {
    	boolean bRes = true;
    	String sLanguage = "fr";
    	try {
    		Locale currentLanguage = Locale.getDefault();
			// Maps the same locale rules as getLanguageValue onto the two-letter code the service
			// expects; French and every unmatched locale keep "fr".
			if (getLanguageValue(currentLanguage) == LANGUAGE_GERMAN) {
				sLanguage = "de";
    		} else if (getLanguageValue(currentLanguage) == LANGUAGE_ENGLISH) {
    			sLanguage = "en";
    		} else if (getLanguageValue(currentLanguage) == LANGUAGE_ITALIAN) {
    			sLanguage = "it";
    		}
    	
    		// The language code is appended as an extra query parameter; the rest of the URL is
    		// built as in the non-localized variant.
    		URL  oURL = new URL(URL + METHOD_NAME + "?idphoneapp=" + APPID + "&iphoneid=0&language=" + sLanguage);
    		URLConnection oConn = oURL.openConnection();
    		oConn.setConnectTimeout(CONNECTION_TIMEOUT); //set the timeout constant
    		BufferedReader reader = new BufferedReader(new InputStreamReader(oConn.getInputStream()),16384);
    		String line = null;
    		StringBuffer buffer = new StringBuffer();
    		while ((line = reader.readLine()) != null) {
    			buffer.append(line).append("\n");
    		}//while
    		reader.close();
    		
    		//open the main directory related to "the app name".
			File roothPath = myContext.getDir(HTML_SUBPATH, Context.MODE_PRIVATE);			
			String file = NEW_FILENAME;
    		File myNews = new File(roothPath,file);
    		if (myNews.exists()) { 
    			myNews.delete();
    		}
    		File newsfile = new File(roothPath,file);
    		FileWriter fw = new FileWriter(newsfile);
    		fw.write(buffer.toString());
	        fw.flush();
	        fw.close();	        
    	} catch (Exception e) {
    		bRes = false;
    		Log.e("Toolbox.java - getNewsLocalizedFromApplicatonService",e.toString());
    	}
    	return bRes;	    	
    } //getNewsLocalizedFromApplicatonService    
    
    
    /*
	 * 
	 * @signature: public static boolean getContentLocalizedFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
	 * @description: Web Service Method to communicate with the server, downloading the html file of last content from the application (Language in additon)
	 * input : @METHOD_NAME webservice method
	 * 		   @URL base url of the service
	 * 
	 */		    
    public static boolean getContentLocalizedFromApplicatonService (Context myContext,String SOAP_ACTION,String METHOD_NAME, String NAMESPACE, String URL, String APPID) {
    	boolean bRes = true;
    	String sLanguage = "fr";
    	try {
    		Locale currentLanguage = Locale.getDefault();
			if (getLanguageValue(currentLanguage) == LANGUAGE_GERMAN) {
				sLanguage = "de";
    		} else if (getLanguageValue(currentLanguage) == LANGUAGE_ENGLISH) {
    			sLanguage = "en";
    		} else if (getLanguageValue(currentLanguage) == LANGUAGE_ITALIAN) {
    			sLanguage = "it";
    		}
    		URL  oURL = new URL(URL + METHOD_NAME + "?idphoneapp=" + APPID + "&iphoneid=0&language=" + sLanguage);
    		URLConnection oConn = oURL.openConnection();
    		oConn.setConnectTimeout(CONNECTION_TIMEOUT); //set the timeout constant
    		BufferedReader reader = new BufferedReader(new InputStreamReader(oConn.getInputStream()),16384);
    		String line = null;
    		StringBuffer buffer = new StringBuffer();
    		while ((line = reader.readLine()) != null) {
    			buffer.append(line).append("\n");
    		}//while
    		reader.close();
    		
    		//open the main directory related to "the app name".
			File roothPath = myContext.getDir(CONTENT_SUBPATH, Context.MODE_PRIVATE);			
			String file = CONTENT_FILENAME;
    		File myNews = new File(roothPath,file);
    		if (myNews.exists()) { 
    			myNews.delete();
    		}
    		File newsfile = new File(roothPath,file);
    		FileWriter fw = new FileWriter(newsfile);
    		fw.write(buffer.toString());
	        fw.flush();
	        fw.close();	        
    	} catch (Exception e) {
    		bRes = false;
    		Log.e("Toolbox.java - getContentLocalizedFromApplicatonService",e.toString());
    	}
    	return bRes;	    	
    } //getContentLocalizedFromApplicatonService        
   

    /*
	 * 
	 * @signature: public static boolean getContentXMLFromApplicatonService (Context myContext, String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String APPID)
	 * @description: Web Service Method to communicate with the server, downloading the XML file of last content from the application
	 * input : @METHOD_NAME webservice method
	 * 		   @URL base url of the service
	 * 
	 */		    
    public static boolean getContentXMLFromApplicatonService (Context myContext,String SOAP_ACTION,String METHOD_NAME, String NAMESPACE, String URL, String APPID) {
    	boolean bRes = true;
    	try {
    		URL  oURL = new URL(URL + METHOD_NAME + "?idphoneapp=" + APPID + "&iphoneid=0");
    		URLConnection oConn = oURL.openConnection();
    		oConn.setConnectTimeout(CONNECTION_TIMEOUT); //set the timeout constant
    		BufferedReader reader = new BufferedReader(new InputStreamReader(oConn.getInputStream()),16384);
    		String line = null;
    		StringBuffer buffer = new StringBuffer();
    		while ((line = reader.readLine()) != null) {
    			buffer.append(line).append("\n");
    		}//while
    		reader.close();
    		
    		//open the main directory related to "the app name".
			File roothPath = myContext.getDir(XML_SUBPATH, Context.MODE_PRIVATE);			
			String file = XML_FILENAME;
    		File myContentXML = new File(roothPath,file);
    		if (myContentXML.exists()) { 
    			myContentXML.delete();
    		}
    		File newsfile = new File(roothPath,file);
    		FileWriter fw = new FileWriter(newsfile);
    		fw.write(buffer.toString());
	        fw.flush();
	        fw.close();	        
    	} catch (Exception e) {
    		bRes = false;
    		Log.e("Toolbox.java - getContentXMLFromApplicatonService",e.toString());
    	}
    	return bRes;	    	
    } //getContentXMLFromApplicatonService        
    
    
    /*
	 * 
	 * @signature: public static boolean SendEmail(String SOAP_ACTION, String METHOD_NAME, String NAMESPACE, String URL, String sAddress, String sSubject, String sMessage) 
	 * @description: Sends an email with Subject and Message to a given address using the Web Service
	 * input : @sAddress (email address)
	 * 		   @sSubject (subject of the email)
	 * 		   @sMessage (content of the email)
	 * 
	 */		    
    public static boolean SendEmail(String SOAP_ACTION,String METHOD_NAME,String NAMESPACE,String URL,String sAddress, String sSubject, String sMessage) {
    	boolean bRes = true;
    	try {    		
    		SoapObject  request = new SoapObject(NAMESPACE, METHOD_NAME);
    		// The credential is sent as an ordinary SOAP parameter beside the mail fields, and the
    		// service matches parameters by these names.
    		request.addProperty("pwd", MAIL_PSW); //Add the parameters for the method
    		request.addProperty("address", sAddress); //Add the parameters for the method
    		request.addProperty("subject", sSubject); //Add the parameters for the method 
    		request.addProperty("content", sMessage); //Add the parameters for the method
    		
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	    envelope.dotNet = true;
    	    envelope.setOutputSoapObject(request);
    	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
    	    // A successful call is treated as sent; the response is never read, so only transport
    	    // or SOAP faults produce false.
    	    androidHttpTransport.call(SOAP_ACTION, envelope);
    	    
    	}catch (Exception e){
    		bRes = false;
    		Log.e("Toolbox.java - SendEmail",e.toString());
    	}
    	return bRes;
    }
    
	/*
	 * 
	 * @signature: public static String getLocalIpAddress()
	 * @description: returns the first non-loopback local ip address (without "%") or "0".
	 * 
	 */
	public static String getLocalIpAddress() {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                // Returns the first non-loopback address in enumeration order, which may be
	                // IPv6 and depends on the interface order.
	                if (!inetAddress.isLoopbackAddress()) { //Get only IP address like 192.168.0.2, not 127.0.0.1
	                   String tempIPAddress = inetAddress.getHostAddress();
	                   // The pattern "%.*" strips an IPv6 scope with its percent sign (for example
	                   // "fe80::1%wlan0" becomes "fe80::1").
	                   tempIPAddress = Toolbox.replaceSignInHtml(tempIPAddress, "%.*", "");
	                   return tempIPAddress;
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        Log.e("getLocalIpAddress", ex.toString());
	    }
	    // "0" is the fallback when no interface has a non-loopback address or enumeration throws;
	    // the enumeration itself can also be null when no interfaces exist.
	    return "0";
	}	
	
	/*
	 * 
	 * @name: replaceSignInHtml
	 * @description: replaces every match of sToBeReplaced (a regular expression) inside a string with sReplacement
	 * 
	 */		
	public static String replaceSignInHtml (String sHtmlString, String sToBeReplaced, String sReplacement) {
		try {
			// sToBeReplaced is a regular expression and sReplacement treats "$" and "\" specially,
			// so literal text containing regex characters must be quoted. On an exception the
			// input is returned unchanged.
			sHtmlString = sHtmlString.replaceAll(sToBeReplaced, sReplacement);						
		 } catch (Exception e) {
		    Log.e ("Toolbox.java - replaceSignInHtml",e.toString());
		 }
		 return sHtmlString;
    }
    
	
}//Toolbox class
