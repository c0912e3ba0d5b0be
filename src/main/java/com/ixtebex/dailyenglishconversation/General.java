/*
 * Holds the app's shared static state and helpers: numeric topic ids, the hard-coded lesson
 * catalogues for the easy, intermediate and Christmas sets, the topic tiles, small file and text
 * utilities, and the streaming-audio preference. createConversations is the entry point for lesson
 * lists: it picks a catalogue by level number, builds it fresh through one of the create methods,
 * then drops every lesson whose topic differs from the requested id, while getConversationalTopics
 * supplies the tiles whose ids feed that filter. USING_STREAMING_AUDIO, dbHelper and dbHelperFixed
 * are process-wide statics; the flag holds its default true until readConfig runs, and the two
 * helper fields stay null until their create methods run. The file helpers work on the app's
 * internal files directory or its assets and turn I/O failures into an empty string or no action.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import app.ralrerel.Lesson;
import app.ralrerel.TopicItem;

public class General {
	/**
	 * Process-wide switch written and read through saveConfig and readConfig. It starts true on
	 * every launch and changes only when readConfig finds a stored value or other code assigns it,
	 * so code that checks it before readConfig runs sees true whatever was chosen in an earlier
	 * session.
	 */
	public static boolean USING_STREAMING_AUDIO = true;
	
	public static final String AD_UNIT_ID = "<AD_UNIT_ID>";
	  public static final String INTERSTITIAL_AD_UNIT_ID = "<INTERSTITIAL_AD_UNIT_ID>";
	
	/**
	 * Folder name that deleteCache appends to the external storage root; the files directly inside
	 * this folder are what that method deletes, so changing this string changes which folder gets
	 * cleared.
	 */
	public static String EXTERNAL_PATH = "FBRalreRel";
	/**
	 * Helper for the database file data13.db in internal storage. It is null until createDBHelper
	 * runs, and each later call replaces it with a new instance instead of reusing the old one.
	 */
	public static DBHelper dbHelper;
	/**
	 * Helper for fixeddata4.db, filled by createFixedDataDBHelper in the same way as dbHelper:
	 * null before that call and replaced on every call.
	 */
	public static DBHelper dbHelperFixed;
	
	/**
	 * Name of the SharedPreferences file that saveConfig writes and readConfig reads, both opening
	 * it with mode 0, the private mode. Changing this string hides earlier saved settings from
	 * readConfig, which then leaves USING_STREAMING_AUDIO at its current value.
	 */
	public static String prefName = "FBDEC2014";
	/**
	 * Key under which the streaming flag is stored as an int, 1 for on and 0 for off, not as a
	 * boolean. readConfig reads it with getInt, so a boolean written under this key would make
	 * that read throw ClassCastException.
	 */
	public static String prefStreamingEnabled = "DEC_StreamingEnabled";
	public static boolean showRequireUpdate = true;
	public static String currentAppVersion = "3.9";
	
	// 0. All topics
	// 1. Shopping
	// 2. Small talks
	// 3. Travel & transport
	// 4. House & Home
	// 5. Money, Bank, Business
	public static final int SHOPPINGTOPIC = 1;
	/**
	 * Topic ids are plain ints compared by value in createConversations, so the number, not the
	 * constant's name, decides which tile a lesson falls under. Changing a number here moves every
	 * lesson that uses the constant, and the tile built with it, together.
	 */
	public static final int SMALLTALKS = 2;
	public static final int TRAVEL_TRANSPORT = 3;
	public static final int HOUSE_HOME = 4;
	public static final int MONEY = 5;
	
	// 6. Medias
	// 7. Work & jobs
	// 8. Services
	// 9. Education
	public static final int MEDIA = 6;
	public static final int WORK_JOBS = 7;
	public static final int SERVICES = 8;
	public static final int EDUCATION = 9;
	
	/**
	 * BANK has the same value as MONEY, so a lesson tagged with either constant passes the same
	 * topic filter: asking for topic 5 keeps both kinds.
	 */
	public static final int BANK = 5;
	
	// 10. Crime & law
	// 11. Health
	// 12. Relationships
	// 13. Hobbies & interests
	// 14. Environment
	// 15. Clothes
	// 16. Technology
	public static final int CRIME = 10;
	public static final int HEALTH = 11;
	public static final int RELATIONSHIPS = 12;
	public static final int HOBBIES = 13;
	/**
	 * ENVIRONMENT and WEATHER_CLIMATE both carry 14. Lessons tagged WEATHER_CLIMATE, such as
	 * "Weather" (id 28) or "A storm" (id 9228), therefore match the Environment - Weather -
	 * Climate tile, which is built with ENVIRONMENT, and a filter for 14 returns both kinds mixed
	 * in catalogue order.
	 */
	public static final int ENVIRONMENT = 14;
	public static final int CLOTHES = 15;
	public static final int TECHNOLOGY = 16;
	
	// 17. Tourism and Attractions
	// 18. Times
	// 19. Arrangements
	public static final int TOURISM = 17;
	public static final int TIMES = 18;
	public static final int ARRANGEMENTS = 19;
	/**
	 * The ids here skip 20, and SPECIAL_EVENTS sits at 26, so the topic numbers are not
	 * contiguous; the code in this class only ever matches them by equality and never walks the
	 * range.
	 */
	public static final int SOCIETY = 21;
	public static final int SPORTS = 22;
	public static final int FOOD_DRINK = 23;
	public static final int PEOPLE = 24;
	// 14. Weather & climate
	public static final int WEATHER_CLIMATE = 14;
	
	// 26. Special events
	public static final int SPECIAL_EVENTS = 26;
	
	/**
	 * SHOPPING is 999, a different number from SHOPPINGTOPIC (1). Every shopping lesson and the
	 * Shopping tile in this class carry SHOPPINGTOPIC, so a filter by 999 in createConversations
	 * keeps none of the lessons built here.
	 */
	public static final int SHOPPING = 999;
	
	/**
	 * Reads a file from the APK's assets and returns its bytes decoded as a String. The buffer is
	 * sized by InputStream.available() and filled by a single read call. Any IOException,
	 * including a missing asset, yields the empty string, which the caller cannot tell apart from
	 * an empty file.
	 */
	public static String readContentFile(Context pContext, String pFileName)
	{
		
		String content = "";
		try {
			InputStream is;
			is = pContext.getAssets().open(pFileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			// new String(byte[]) decodes with the platform default charset, which on Android is
			// UTF-8, so asset text must be stored in UTF-8 for characters such as curly
			// apostrophes to come back intact.
			content = new String(buffer);
		} catch (IOException e) {}
		return content;
	}
	
	/**
	 * Loads and statically initialises the AsyncTask class on the calling thread, because
	 * Class.forName with one argument runs static initialisers. On older Android releases
	 * AsyncTask's internal handler is tied to the looper of the thread that initialised the class,
	 * so the thread that makes this call decides that binding. Every Throwable is swallowed, so a
	 * failure leaves no trace and the method never throws.
	 */
	public static void preloadAsyncTask()
	{
		try {
		      Class.forName("android.os.AsyncTask");
		  } catch(Throwable ignore) {
		      // ignored
		  }
	}
	
	/**
	 * Reads a text file from the app's internal files directory, the same place writeToFile
	 * writes, by joining getFilesDir() with the given name. Lines are appended without their
	 * terminators, so a file holding "ab", a newline and "cd" comes back as "abcd"; multi-line
	 * text from writeToFile does not round-trip. Any exception, including a missing file, gives
	 * "", and ret is set only after the whole file is read, so a partial result is never returned.
	 */
	public static String readFromFile(Context pContext, String pFileName) {

        String ret = "";

        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(
                new File(pContext.getFilesDir().getPath() + File.separator + pFileName)));

            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            // readLine treats "\n", "\r" and "\r\n" alike as line ends and strips each, then
            // returns null at end of file, which ends the loop.
            while ( (receiveString = bufferedReader.readLine()) != null ) {
                stringBuilder.append(receiveString);
            }

            bufferedReader.close();
            ret = stringBuilder.toString();
        }
        catch (Exception e) {}

        return ret;
    }
	
	
	/**
	 * Trims surrounding whitespace and upper-cases only the first character, leaving the rest
	 * unchanged: "  hello World " becomes "Hello World". toUpperCase uses the default locale, so
	 * in a Turkish locale a leading "i" becomes a dotted capital I. An empty or whitespace-only
	 * string trims to "", and substring(0, 1) then throws StringIndexOutOfBoundsException; null
	 * throws NullPointerException at trim.
	 */
	public static String capitalizeSentence(final String line)
    {
        String text = line.trim();
        String first = text.substring(0, 1).toUpperCase();
        return first + text.substring(1);
    }
	
	/**
	 * Writes the text to a file in the internal files directory, creating it when absent and
	 * replacing any earlier content, since FileWriter is opened without append. The text is
	 * encoded with the default charset, the same one readFromFile's FileReader decodes with, so
	 * the two agree on one device. IOExceptions are swallowed, so the caller gets no signal when
	 * the write fails.
	 */
	public static void writeToFile(Context pContext, String pFileName, String pTextToWrite) {
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(
                    new File(pContext.getFilesDir().getPath() + File.separator + pFileName)));
			writer.write(pTextToWrite);
			writer.close();
		}
		catch (IOException e) {}
	 }
	
	/**
	 * The density comes from the resources of the given context, so the result follows the display
	 * configuration attached to that context.
	 */
	public static int pxFromDp(final Context context, final float dp) {
	    // The product is truncated by the cast. At density 2.0, 1.5 dp gives 3 px. At density 1.5,
	    // 10 dp gives 15 px and 0.75 dp gives 1 px. At density 1.33, 3 dp gives 3.99, which becomes 3 px.
	    return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Builds the same fixed release-notes text on every call from concatenated literals: a heading
	 * line, one bullet line, two blank lines, an underscore rule and a closing line, all joined
	 * with "\n". The text lives in code rather than in resources, so it is not localised.
	 */
	public static String getWhatsnewInfo()
	{
		String info = "Version 2.1:\n";
		info += "   - Adding 100 conversations\n";
		info += "\n\n";
		info += "___________________________\n";
		info += "Example Learning Studio";
		return info;
	}
	
	/**
	 * Builds a fresh list of the easy lessons on every call; nothing is cached, so a caller may
	 * remove items, as createConversations does, without affecting later calls. Each Lesson
	 * receives a numeric id, a title, a topic constant, an .mp3 audio URL, a .txt path and a level
	 * number, and every entry here passes level 1, the same number createConversations uses to
	 * pick this list. List order is the order of the add calls, not id order.
	 */
	public static ArrayList<Lesson> createEasyConversations()
	{
		ArrayList<Lesson> data = new ArrayList<Lesson>();
		
// The list opens with ids 1141 to 1150, then 1136 to 1140 and 1129 to 1135, so any view that keeps
// add order shows these higher-numbered entries before the lower ids further down.
data.add(new Lesson(1141, "Run out of detergent", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_13.mp3", "easy/06072016/06072016_13.txt", 1)); 
data.add(new Lesson(1142, "Lock the window", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_14.mp3", "easy/06072016/06072016_14.txt", 1)); 
data.add(new Lesson(1143, "Watch football", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_15.mp3", "easy/06072016/06072016_15.txt", 1)); 
data.add(new Lesson(1144, "Electricity bill", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_16.mp3", "easy/06072016/06072016_16.txt", 1)); 
data.add(new Lesson(1145, "The patio", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_17.mp3", "easy/06072016/06072016_17.txt", 1)); 
data.add(new Lesson(1146, "The chandelier", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_18.mp3", "easy/06072016/06072016_18.txt", 1)); 
data.add(new Lesson(1147, "The solar lights", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_19.mp3", "easy/06072016/06072016_19.txt", 1)); 
data.add(new Lesson(1148, "The dark garden", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_20.mp3", "easy/06072016/06072016_20.txt", 1)); 
data.add(new Lesson(1149, "The bookcase", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_21.mp3", "easy/06072016/06072016_21.txt", 1)); 
data.add(new Lesson(1150, "Spray paint", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_22.mp3", "easy/06072016/06072016_22.txt", 1)); 
// These three lessons carry CRIME (10). The trailing comments on such lines only echo the topic
// argument; the code reads the argument, so if the two ever disagree the argument decides.
data.add(new Lesson(1136, "Walking in the dark", CRIME, "http://audio.example/myconversations/06072016/06072016_08.mp3", "easy/06072016/06072016_08.txt", 1)); // CRIME 
data.add(new Lesson(1137, "Moving to another place", CRIME, "http://audio.example/myconversations/06072016/06072016_09.mp3", "easy/06072016/06072016_09.txt", 1)); // CRIME 
data.add(new Lesson(1138, "Witnessing a crime", CRIME, "http://audio.example/myconversations/06072016/06072016_10.mp3", "easy/06072016/06072016_10.txt", 1)); // CRIME 
data.add(new Lesson(1139, "Opening the windows", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_11.mp3", "easy/06072016/06072016_11.txt", 1)); 
data.add(new Lesson(1140, "Finding a house", HOUSE_HOME, "http://audio.example/myconversations/06072016/06072016_12.mp3", "easy/06072016/06072016_12.txt", 1)); 
// Lessons 1129 to 1135 carry ARRANGEMENTS (19); with pTopicID 19 at level 1 they come back
// together with other ARRANGEMENTS entries further down, such as 29 and 31, in this add order.
data.add(new Lesson(1129, "Cat or dog lover", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_01.mp3", "easy/06072016/06072016_01.txt", 1)); 
data.add(new Lesson(1130, "Let’s go to the movie", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_02.mp3", "easy/06072016/06072016_02.txt", 1)); 
data.add(new Lesson(1131, "Travelling", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_03.mp3", "easy/06072016/06072016_03.txt", 1)); 
data.add(new Lesson(1132, "Upcoming trip", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_04.mp3", "easy/06072016/06072016_04.txt", 1)); 
data.add(new Lesson(1133, "Good book", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_05.mp3", "easy/06072016/06072016_05.txt", 1)); 
data.add(new Lesson(1134, "How’s your salad?", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_06.mp3", "easy/06072016/06072016_06.txt", 1)); 
data.add(new Lesson(1135, "Favourite meal", ARRANGEMENTS, "http://audio.example/myconversations/06072016/06072016_07.mp3", "easy/06072016/06072016_07.txt", 1)); 
// The d-series entries use the d audio folder and easy/d text paths, and the number in their file
// names is not the lesson id: lesson 105 uses d26. Ids and file numbers cannot be derived from
// each other, so each pair is set by hand on its own line.
data.add(new Lesson(105, "At the fair", PEOPLE, "http://audio.example/myconversations/d2015/d26.mp3", "easy/d/d26.txt", 1)); // PEOPLE 
data.add(new Lesson(106, "On the phone (2)", SMALLTALKS, "http://audio.example/myconversations/d2015/d27.mp3", "easy/d/d27.txt", 1)); // SMALLTALKS 
data.add(new Lesson(107, "The greasy hair", SMALLTALKS, "http://audio.example/myconversations/d2015/d28.mp3", "easy/d/d28.txt", 1)); // SMALLTALKS 
data.add(new Lesson(108, "A new shirt", CLOTHES, "http://audio.example/myconversations/d2015/d29.mp3", "easy/d/d29.txt", 1)); // CLOTHES 
data.add(new Lesson(109, "In the kitchen (1)", FOOD_DRINK, "http://audio.example/myconversations/d2015/d30.mp3", "easy/d/d30.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(110, "Food Fair", FOOD_DRINK, "http://audio.example/myconversations/d2015/d31.mp3", "easy/d/d31.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(111, "Chinese dumplings", FOOD_DRINK, "http://audio.example/myconversations/d2015/d32.mp3", "easy/d/d32.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(112, "The concert ticket", HOBBIES, "http://audio.example/myconversations/d2015/d33.mp3", "easy/d/d33.txt", 1)); // HOBBIES 
data.add(new Lesson(113, "Making the dumplings", FOOD_DRINK, "http://audio.example/myconversations/d2015/d34.mp3", "easy/d/d34.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(114, "The last exam", SMALLTALKS, "http://audio.example/myconversations/d2015/d35.mp3", "easy/d/d35.txt", 1)); // SMALLTALKS 
// SPECIAL_EVENTS is 26 in this list too, so createConversations(0, SPECIAL_EVENTS) returns easy
// entries like this one first, followed by the intermediate ones.
data.add(new Lesson(115, "King Pop Festival", SPECIAL_EVENTS, "http://audio.example/myconversations/d2015/d36.mp3", "easy/d/d36.txt", 1)); // SPECIAL_EVENTS 
data.add(new Lesson(116, "Getting up early", PEOPLE, "http://audio.example/myconversations/d2015/d37.mp3", "easy/d/d37.txt", 1)); // PEOPLE 
data.add(new Lesson(117, "Easting less sweets", HEALTH, "http://audio.example/myconversations/d2015/d38.mp3", "easy/d/d38.txt", 1)); // HEALTH 
data.add(new Lesson(118, "Green beans and pork", FOOD_DRINK, "http://audio.example/myconversations/d2015/d39.mp3", "easy/d/d39.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(119, "David Archuleta", PEOPLE, "http://audio.example/myconversations/d2015/d40.mp3", "easy/d/d40.txt", 1)); // PEOPLE 
data.add(new Lesson(120, "How to take a picture?", TECHNOLOGY, "http://audio.example/myconversations/d2015/d41.mp3", "easy/d/d41.txt", 1)); // TECHNOLOGY 
data.add(new Lesson(121, "Running slow", SPORTS, "http://audio.example/myconversations/d2015/d42.mp3", "easy/d/d42.txt", 1)); // SPORTS 
// Lesson 122 uses d44 right after lesson 121's d42; file d43 belongs to intermediate lesson 9071.
data.add(new Lesson(122, "The anniversary", SPECIAL_EVENTS, "http://audio.example/myconversations/d2015/d44.mp3", "easy/d/d44.txt", 1)); // SPECIAL_EVENTS 
data.add(new Lesson(123, "Henry and Lilac", SMALLTALKS, "http://audio.example/myconversations/d2015/d45.mp3", "easy/d/d45.txt", 1)); // SMALLTALKS 
data.add(new Lesson(124, "A gift", SPECIAL_EVENTS, "http://audio.example/myconversations/d2015/d46.mp3", "easy/d/d46.txt", 1)); // SPECIAL_EVENTS 
data.add(new Lesson(125, "Going to England", PEOPLE, "http://audio.example/myconversations/d2015/d47.mp3", "easy/d/d47.txt", 1)); // PEOPLE 
data.add(new Lesson(126, "My father in law", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d48.mp3", "easy/d/d48.txt", 1)); // RELATIONSHIPS 
data.add(new Lesson(127, "Meddamas", FOOD_DRINK, "http://audio.example/myconversations/d2015/d49.mp3", "easy/d/d49.txt", 1)); // FOOD_DRINK 
data.add(new Lesson(128, "I have no pimples", HEALTH, "http://audio.example/myconversations/d2015/d50.mp3", "easy/d/d50.txt", 1)); // HEALTH 
// Ids 83 to 104 use d files from d1 upward but skip d5, d6 and d7, which the intermediate list
// uses for lessons 9068 to 9070.
data.add(new Lesson(83, "Wrong phone number", SMALLTALKS, "http://audio.example/myconversations/d2015/d1.mp3", "easy/d/d1.txt", 1));// SMALLTALKS
data.add(new Lesson(84, "On the phone", SMALLTALKS, "http://audio.example/myconversations/d2015/d2.mp3", "easy/d/d2.txt", 1));// SMALLTALKS
data.add(new Lesson(85, "Wrong directions", TRAVEL_TRANSPORT, "http://audio.example/myconversations/d2015/d3.mp3", "easy/d/d3.txt", 1));// TRAVEL_TRANSPORT
data.add(new Lesson(86, "In a cab", TRAVEL_TRANSPORT, "http://audio.example/myconversations/d2015/d4.mp3", "easy/d/d4.txt", 1));// TRAVEL_TRANSPORT
data.add(new Lesson(87, "A secret", SMALLTALKS, "http://audio.example/myconversations/d2015/d8.mp3", "easy/d/d8.txt", 1));// SMALLTALKS
data.add(new Lesson(88, "Being late", SMALLTALKS, "http://audio.example/myconversations/d2015/d9.mp3", "easy/d/d9.txt", 1));// SMALLTALKS
data.add(new Lesson(89, "Buying firecrackers", SPECIAL_EVENTS, "http://audio.example/myconversations/d2015/d10.mp3", "easy/d/d10.txt", 1));// SPECIAL_EVENTS
data.add(new Lesson(90, "Waiting for dinner", SMALLTALKS, "http://audio.example/myconversations/d2015/d11.mp3", "easy/d/d11.txt", 1));// SMALLTALKS
data.add(new Lesson(91, "A talk", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d12.mp3", "easy/d/d12.txt", 1));// RELATIONSHIPS
data.add(new Lesson(92, "Wearing suits and ties", CLOTHES, "http://audio.example/myconversations/d2015/d13.mp3", "easy/d/d13.txt", 1));// CLOTHES
data.add(new Lesson(93, "Picking up a friend", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d14.mp3", "easy/d/d14.txt", 1));// RELATIONSHIPS
data.add(new Lesson(94, "Toothache", HEALTH, "http://audio.example/myconversations/d2015/d15.mp3", "easy/d/d15.txt", 1));// HEALTH
data.add(new Lesson(95, "Polite manner", PEOPLE, "http://audio.example/myconversations/d2015/d16.mp3", "easy/d/d16.txt", 1));// PEOPLE
data.add(new Lesson(96, "New Year", SPECIAL_EVENTS, "http://audio.example/myconversations/d2015/d17.mp3", "easy/d/d17.txt", 1));// SPECIAL_EVENTS
data.add(new Lesson(97, "Playing jet pack fun ride", SMALLTALKS, "http://audio.example/myconversations/d2015/d18.mp3", "easy/d/d18.txt", 1));// SMALLTALKS
data.add(new Lesson(98, "Oliver and Gracie", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d19.mp3", "easy/d/d19.txt", 1));// RELATIONSHIPS
data.add(new Lesson(99, "The drunk man", PEOPLE, "http://audio.example/myconversations/d2015/d20.mp3", "easy/d/d20.txt", 1));// PEOPLE
data.add(new Lesson(100, "The tour with my friend", TOURISM, "http://audio.example/myconversations/d2015/d21.mp3", "easy/d/d21.txt", 1));// TOURISM
data.add(new Lesson(101, "Working hard", SMALLTALKS, "http://audio.example/myconversations/d2015/d22.mp3", "easy/d/d22.txt", 1));// SMALLTALKS
data.add(new Lesson(102, "The singing competition", MEDIA, "http://audio.example/myconversations/d2015/d23.mp3", "easy/d/d23.txt", 1));// MEDIA
data.add(new Lesson(103, "The lost wallet", MONEY, "http://audio.example/myconversations/d2015/d24.mp3", "easy/d/d24.txt", 1));// MONEY
data.add(new Lesson(104, "At a buffet", FOOD_DRINK, "http://audio.example/myconversations/d2015/d25.mp3", "easy/d/d25.txt", 1));// FOOD_DRINK
// Ids 18 to 25 precede ids 1 to 17 in add order. In this block the file number equals the id, so
// lesson 18 uses e18 in both its audio and its easy/all text path.
data.add(new Lesson(18, "It’s raining", ENVIRONMENT, "http://audio.example/conversations2015/e18.mp3", "easy/all/e18.txt", 1));// ENVIRONMENT
data.add(new Lesson(19, "Buying a ticket", TRAVEL_TRANSPORT, "http://audio.example/conversations2015/e19.mp3", "easy/all/e19.txt", 1));// TRAVEL_TRANSPORT
data.add(new Lesson(20, "Dad’s out", SMALLTALKS, "http://audio.example/conversations2015/e20.mp3", "easy/all/e20.txt", 1));// SMALLTALKS
data.add(new Lesson(21, "Eating out", FOOD_DRINK, "http://audio.example/conversations2015/e21.mp3", "easy/all/e21.txt", 1));// FOOD_DRINK
data.add(new Lesson(22, "I’m sick", HEALTH, "http://audio.example/conversations2015/e22.mp3", "easy/all/e22.txt", 1));// HEALTH
data.add(new Lesson(23, "Let’s go on a picnic", TOURISM, "http://audio.example/conversations2015/e23.mp3", "easy/all/e23.txt", 1));// TOURISM
data.add(new Lesson(24, "Cleaning up", HOUSE_HOME, "http://audio.example/conversations2015/e24.mp3", "easy/all/e24.txt", 1));// HOUSE_HOME
data.add(new Lesson(25, "My hobby", HOBBIES, "http://audio.example/conversations2015/e25.mp3", "easy/all/e25.txt", 1));// HOBBIES
data.add(new Lesson(1, "Introducing", RELATIONSHIPS, "http://audio.example/conversations2015/e1.mp3", "easy/all/e1.txt", 1));// RELATIONSHIPS
data.add(new Lesson(2, "At school", EDUCATION, "http://audio.example/conversations2015/e2.mp3", "easy/all/e2.txt", 1));// EDUCATION
data.add(new Lesson(3, "Going to school", EDUCATION, "http://audio.example/conversations2015/e3.mp3", "easy/all/e3.txt", 1));// EDUCATION
data.add(new Lesson(4, "In the Kitchen (2)", HOUSE_HOME, "http://audio.example/conversations2015/e4.mp3", "easy/all/e4.txt", 1));// HOUSE_HOME
data.add(new Lesson(5, "Asking for directions", TRAVEL_TRANSPORT, "http://audio.example/conversations2015/e5.mp3", "easy/all/e5.txt", 1));// TRAVEL_TRANSPORT
// SHOPPINGTOPIC (1) is the value the Shopping tile filters on; lessons 6, 8, 10 and 15 in this
// block carry it.
data.add(new Lesson(6, "At the bookshop", SHOPPINGTOPIC, "http://audio.example/conversations2015/e6.mp3", "easy/all/e6.txt", 1));// SHOPPINGTOPIC
data.add(new Lesson(7, "On the bus", TRAVEL_TRANSPORT, "http://audio.example/conversations2015/e7.mp3", "easy/all/e7.txt", 1));// TRAVEL_TRANSPORT
data.add(new Lesson(8, "At the stationery store", SHOPPINGTOPIC, "http://audio.example/conversations2015/e8.mp3", "easy/all/e8.txt", 1));// SHOPPINGTOPIC
data.add(new Lesson(9, "At the Café", FOOD_DRINK, "http://audio.example/conversations2015/e9.mp3", "easy/all/e9.txt", 1));// FOOD_DRINK
data.add(new Lesson(10, "At the supermarket", SHOPPINGTOPIC, "http://audio.example/conversations2015/e10.mp3", "easy/all/e10.txt", 1));// SHOPPINGTOPIC
data.add(new Lesson(11, "A family photo", PEOPLE, "http://audio.example/conversations2015/e11.mp3", "easy/all/e11.txt", 1));// PEOPLE
data.add(new Lesson(12, "A free afternoon", SMALLTALKS, "http://audio.example/conversations2015/e12.mp3", "easy/all/e12.txt", 1));// SMALLTALKS
data.add(new Lesson(13, "A new neighbor", PEOPLE, "http://audio.example/conversations2015/e13.mp3", "easy/all/e13.txt", 1));// PEOPLE
data.add(new Lesson(14, "Watching TV", HOBBIES, "http://audio.example/conversations2015/e14.mp3", "easy/all/e14.txt", 1));// HOBBIES
data.add(new Lesson(15, "Shopping for a pair of jeans", SHOPPINGTOPIC, "http://audio.example/conversations2015/e15.mp3", "easy/all/e15.txt", 1));// SHOPPINGTOPIC
data.add(new Lesson(16, "In the Kitchen", HOUSE_HOME, "http://audio.example/conversations2015/e16.mp3", "easy/all/e16.txt", 1));// HOUSE_HOME
data.add(new Lesson(17, "A new dress", CLOTHES, "http://audio.example/conversations2015/e17.mp3", "easy/all/e17.txt", 1));// CLOTHES
// The ab-series entries from here on have no trailing topic comment, so the third argument is the
// only place their topic appears. Lessons 55 to 62 are listed before 51 to 54, and 63 onward
// follows those.
data.add(new Lesson(55, "Going shopping", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/a36.mp3", "easy/ab/a36.txt", 1));
data.add(new Lesson(56, "Coming home late", HOUSE_HOME, "http://audio.example/myconversations/abc2015/a37.mp3", "easy/ab/a37.txt", 1));
// Lesson 57 uses file a39 right after lesson 56's a37; a38 belongs to intermediate lesson 9032.
data.add(new Lesson(57, "Buying a movie ticket", SERVICES, "http://audio.example/myconversations/abc2015/a39.mp3", "easy/ab/a39.txt", 1));
data.add(new Lesson(58, "Asking for room’s services", SERVICES, "http://audio.example/myconversations/abc2015/c14.mp3", "easy/ab/c14.txt", 1));
data.add(new Lesson(59, "Nancy’s trip to Haiti", TOURISM, "http://audio.example/myconversations/abc2015/c15.mp3", "easy/ab/c15.txt", 1));
data.add(new Lesson(60, "Checking out", SERVICES, "http://audio.example/myconversations/abc2015/c16.mp3", "easy/ab/c16.txt", 1));
data.add(new Lesson(61, "A nice taxi driver", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c17.mp3", "easy/ab/c17.txt", 1));
data.add(new Lesson(62, "Planning to travel Thailand", TOURISM, "http://audio.example/myconversations/abc2015/c18.mp3", "easy/ab/c18.txt", 1));
data.add(new Lesson(51, "Going out", SMALLTALKS, "http://audio.example/myconversations/abc2015/a32.mp3", "easy/ab/a32.txt", 1));
data.add(new Lesson(52, "A good TV program", MEDIA, "http://audio.example/myconversations/abc2015/a33.mp3", "easy/ab/a33.txt", 1));
data.add(new Lesson(53, "The lost hat", SMALLTALKS, "http://audio.example/myconversations/abc2015/a34.mp3", "easy/ab/a34.txt", 1));
data.add(new Lesson(54, "A birthday present", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/a35.mp3", "easy/ab/a35.txt", 1));
// Lessons 63 to 82 take c files in a scattered order (c19, c2, c20 and on), since in this series
// the file number is independent of the id.
data.add(new Lesson(63, "The delayed flight", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/c19.mp3", "easy/ab/c19.txt", 1));
data.add(new Lesson(64, "Planning a trip", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/c2.mp3", "easy/ab/c2.txt", 1));
data.add(new Lesson(65, "New flight from HaiPhong to NhaTrang", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c20.mp3", "easy/ab/c20.txt", 1));
data.add(new Lesson(66, "Expensive things", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/c21.mp3", "easy/ab/c21.txt", 1));
data.add(new Lesson(67, "Buying something to eat", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/c23.mp3", "easy/ab/c23.txt", 1));
data.add(new Lesson(68, "Preparing for lunch", FOOD_DRINK, "http://audio.example/myconversations/abc2015/c26.mp3", "easy/ab/c26.txt", 1));
data.add(new Lesson(69, "A trip to Da Nang", TOURISM, "http://audio.example/myconversations/abc2015/c27.mp3", "easy/ab/c27.txt", 1));
data.add(new Lesson(70, "Keeping your passport", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c3.mp3", "easy/ab/c3.txt", 1));
data.add(new Lesson(71, "Going to restaurant for dinner", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/c30.mp3", "easy/ab/c30.txt", 1));
data.add(new Lesson(72, "A new friend from Russia", PEOPLE, "http://audio.example/myconversations/abc2015/c31.mp3", "easy/ab/c31.txt", 1));
data.add(new Lesson(73, "A new friend from China", PEOPLE, "http://audio.example/myconversations/abc2015/c32.mp3", "easy/ab/c32.txt", 1));
data.add(new Lesson(74, "Learning Spanish", EDUCATION, "http://audio.example/myconversations/abc2015/c34.mp3", "easy/ab/c34.txt", 1));
data.add(new Lesson(75, "New school year is coming", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/c36.mp3", "easy/ab/c36.txt", 1));
data.add(new Lesson(76, "A new teacher", PEOPLE, "http://audio.example/myconversations/abc2015/c37.mp3", "easy/ab/c37.txt", 1));
data.add(new Lesson(77, "How to find a place on map?", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c4.mp3", "easy/ab/c4.txt", 1));
data.add(new Lesson(78, "Buying a new shirt", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/c45.mp3", "easy/ab/c45.txt", 1));
data.add(new Lesson(79, "Buying a coat", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/c47.mp3", "easy/ab/c47.txt", 1));
data.add(new Lesson(80, "Getting a flu", HEALTH, "http://audio.example/myconversations/abc2015/c49.mp3", "easy/ab/c49.txt", 1));
data.add(new Lesson(81, "Meeting a new friend in Rome", PEOPLE, "http://audio.example/myconversations/abc2015/c5.mp3", "easy/ab/c5.txt", 1));
data.add(new Lesson(82, "The lost luggage", SERVICES, "http://audio.example/myconversations/abc2015/c8.mp3", "easy/ab/c8.txt", 1));
data.add(new Lesson(26, "Making friends", PEOPLE, "http://audio.example/myconversations/abc2015/a1.mp3", "easy/ab/a1.txt", 1));
data.add(new Lesson(27, "Having lunch together", FOOD_DRINK, "http://audio.example/myconversations/abc2015/a2.mp3", "easy/ab/a2.txt", 1));
data.add(new Lesson(28, "Weather", WEATHER_CLIMATE, "http://audio.example/myconversations/abc2015/a3.mp3", "easy/ab/a3.txt", 1));
data.add(new Lesson(29, "Going to the movies", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/a4.mp3", "easy/ab/a4.txt", 1));
data.add(new Lesson(30, "At a Clothing store", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/a5.mp3", "easy/ab/a5.txt", 1));
data.add(new Lesson(31, "Going on the honeymoon", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/a6.mp3", "easy/ab/a6.txt", 1));
data.add(new Lesson(32, "Having breakfast", FOOD_DRINK, "http://audio.example/myconversations/abc2015/a7.mp3", "easy/ab/a7.txt", 1));
data.add(new Lesson(33, "Sickness", HEALTH, "http://audio.example/myconversations/abc2015/a8.mp3", "easy/ab/a8.txt", 1));
data.add(new Lesson(34, "Going to the flower shop", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/a9.mp3", "easy/ab/a9.txt", 1));
data.add(new Lesson(35, "Making breakfast", FOOD_DRINK, "http://audio.example/myconversations/abc2015/a10.mp3", "easy/ab/a10.txt", 1));
data.add(new Lesson(36, "Our weekend", HOBBIES, "http://audio.example/myconversations/abc2015/a11.mp3", "easy/ab/a11.txt", 1));
data.add(new Lesson(37, "A smart girl", PEOPLE, "http://audio.example/myconversations/abc2015/a12.mp3", "easy/ab/a12.txt", 1));
data.add(new Lesson(38, "Going to Hanoi", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/a13.mp3", "easy/ab/a13.txt", 1));
data.add(new Lesson(39, "A trip to San Francisco", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/a14.mp3", "easy/ab/a14.txt", 1));
data.add(new Lesson(40, "A mistake", SMALLTALKS, "http://audio.example/myconversations/abc2015/a15.mp3", "easy/ab/a15.txt", 1));
data.add(new Lesson(41, "Who’s your idol?", MEDIA, "http://audio.example/myconversations/abc2015/a16.mp3", "easy/ab/a16.txt", 1));
data.add(new Lesson(42, "Go out for a drink", FOOD_DRINK, "http://audio.example/myconversations/abc2015/a17.mp3", "easy/ab/a17.txt", 1));
data.add(new Lesson(43, "A takeaway service", SERVICES, "http://audio.example/myconversations/abc2015/a18.mp3", "easy/ab/a18.txt", 1));
data.add(new Lesson(44, "College Life", EDUCATION, "http://audio.example/myconversations/abc2015/a19.mp3", "easy/ab/a19.txt", 1));
data.add(new Lesson(45, "Watching football", SPORTS, "http://audio.example/myconversations/abc2015/a20.mp3", "easy/ab/a20.txt", 1));
data.add(new Lesson(46, "TV programs", MEDIA, "http://audio.example/myconversations/abc2015/a21.mp3", "easy/ab/a21.txt", 1));
data.add(new Lesson(47, "Saving up", HOUSE_HOME, "http://audio.example/myconversations/abc2015/a22.mp3", "easy/ab/a22.txt", 1));
data.add(new Lesson(48, "A bad day", SMALLTALKS, "http://audio.example/myconversations/abc2015/a26.mp3", "easy/ab/a26.txt", 1));
data.add(new Lesson(49, "A new washing-machine", HOUSE_HOME, "http://audio.example/myconversations/abc2015/a30.mp3", "easy/ab/a30.txt", 1));
// This add closes the easy catalogue. Its ids fall between 1 and 1150 with gaps, and each id
// occurs once within this method.
data.add(new Lesson(50, "Tickets for the show", SMALLTALKS, "http://audio.example/myconversations/abc2015/a31.mp3", "easy/ab/a31.txt", 1));
		
		// The caller owns the returned list; at level 0 createConversations appends the
		// intermediate lessons onto this very object.
		return data;
	}
	
	/**
	 * Builds a new list of five level-2 SPECIAL_EVENTS lessons, ids 9117 to 9121, with files e46
	 * to e50. The same five entries, with identical arguments, are also added in
	 * createIntermediateConversations, so they belong to both the level 50 list and the level 2
	 * list. createConversations returns this list unfiltered for level 50, whatever topic id is
	 * passed.
	 */
	public static ArrayList<Lesson> createChristmas2015Conversations()
	{
		ArrayList<Lesson> data = new ArrayList<Lesson>();
		
		data.add(new Lesson(9117, "What does your family often do during Christmas?", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e46.mp3", "intermediate/e/e46.txt", 2));
		data.add(new Lesson(9118, "White Christmas.", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e47.mp3", "intermediate/e/e47.txt", 2));
		data.add(new Lesson(9119, "Celebrating  Christmas in a different country", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e48.mp3", "intermediate/e/e48.txt", 2));
		data.add(new Lesson(9120, "Decorating", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e49.mp3", "intermediate/e/e49.txt", 2));
		data.add(new Lesson(9121, "Buying gifts", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e50.mp3", "intermediate/e/e50.txt", 2));
		return data;
	}
	
	/**
	 * Builds a fresh list of level-2 lessons on each call, with the same argument layout as the
	 * easy list and 2 as the last argument. Blocks are ordered by file series, not by id: ids 9347
	 * to 9396 come first, then 9247 to 9346, 9222 to 9246, 9206 to 9221, 9172 to 9205, 9122 to
	 * 9171, 9072 to 9121, 9068 to 9071, 9001 to 9025 and last 9026 to 9067. The topic filter keeps
	 * this order, so a filtered list follows it too.
	 */
	public static ArrayList<Lesson> createIntermediateConversations()
	{
		ArrayList<Lesson> data = new ArrayList<Lesson>();
	
// In this first block the file number is the id minus 9346, so 9347 uses file _1 and 9396 uses
// file _50.
data.add(new Lesson(9347, "Organic products", HEALTH, "http://audio.example/myconversations/07022016/07022016_1.mp3", "intermediate/07022016/07022016_1.txt", 2)); 
data.add(new Lesson(9348, "A terrible dream", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_2.mp3", "intermediate/07022016/07022016_2.txt", 2)); 
data.add(new Lesson(9349, "Help out with housework", HOUSE_HOME, "http://audio.example/myconversations/07022016/07022016_3.mp3", "intermediate/07022016/07022016_3.txt", 2)); 
data.add(new Lesson(9350, "Holistic medicine", HEALTH, "http://audio.example/myconversations/07022016/07022016_4.mp3", "intermediate/07022016/07022016_4.txt", 2)); 
data.add(new Lesson(9351, "A survey", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_5.mp3", "intermediate/07022016/07022016_5.txt", 2)); 
data.add(new Lesson(9352, "Interstellar travel", TECHNOLOGY, "http://audio.example/myconversations/07022016/07022016_6.mp3", "intermediate/07022016/07022016_6.txt", 2)); 
data.add(new Lesson(9353, "Ana’s new hairstyle", PEOPLE, "http://audio.example/myconversations/07022016/07022016_7.mp3", "intermediate/07022016/07022016_7.txt", 2)); 
data.add(new Lesson(9354, "Art gallery", TOURISM, "http://audio.example/myconversations/07022016/07022016_8.mp3", "intermediate/07022016/07022016_8.txt", 2)); 
data.add(new Lesson(9355, "An observatory", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_9.mp3", "intermediate/07022016/07022016_9.txt", 2)); 
data.add(new Lesson(9356, "A sore throat", HEALTH, "http://audio.example/myconversations/07022016/07022016_10.mp3", "intermediate/07022016/07022016_10.txt", 2)); 
data.add(new Lesson(9357, "A tour operator", MONEY, "http://audio.example/myconversations/07022016/07022016_11.mp3", "intermediate/07022016/07022016_11.txt", 2)); 
data.add(new Lesson(9358, "A tattoo is meaningless", PEOPLE, "http://audio.example/myconversations/07022016/07022016_12.mp3", "intermediate/07022016/07022016_12.txt", 2)); 
data.add(new Lesson(9359, "Haggis", FOOD_DRINK, "http://audio.example/myconversations/07022016/07022016_13.mp3", "intermediate/07022016/07022016_13.txt", 2)); 
data.add(new Lesson(9360, "Climbing Everest", TOURISM, "http://audio.example/myconversations/07022016/07022016_14.mp3", "intermediate/07022016/07022016_14.txt", 2)); 
data.add(new Lesson(9361, "Becoming invisible", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_15.mp3", "intermediate/07022016/07022016_15.txt", 2)); 
data.add(new Lesson(9362, "Ballet", HOBBIES, "http://audio.example/myconversations/07022016/07022016_16.mp3", "intermediate/07022016/07022016_16.txt", 2)); 
data.add(new Lesson(9363, "Toys for kids", PEOPLE, "http://audio.example/myconversations/07022016/07022016_17.mp3", "intermediate/07022016/07022016_17.txt", 2)); 
data.add(new Lesson(9364, "A terrible accident", CRIME, "http://audio.example/myconversations/07022016/07022016_18.mp3", "intermediate/07022016/07022016_18.txt", 2)); 
data.add(new Lesson(9365, "Insurance", MONEY, "http://audio.example/myconversations/07022016/07022016_19.mp3", "intermediate/07022016/07022016_19.txt", 2)); 
data.add(new Lesson(9366, "Living on the Moon", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_20.mp3", "intermediate/07022016/07022016_20.txt", 2)); 
data.add(new Lesson(9367, "A film about space", TECHNOLOGY, "http://audio.example/myconversations/07022016/07022016_21.mp3", "intermediate/07022016/07022016_21.txt", 2)); 
data.add(new Lesson(9368, "Tea from India", FOOD_DRINK, "http://audio.example/myconversations/07022016/07022016_22.mp3", "intermediate/07022016/07022016_22.txt", 2)); 
data.add(new Lesson(9369, "Stevia", HEALTH, "http://audio.example/myconversations/07022016/07022016_23.mp3", "intermediate/07022016/07022016_23.txt", 2)); 
data.add(new Lesson(9370, "Cleaning the couch", HOUSE_HOME, "http://audio.example/myconversations/07022016/07022016_24.mp3", "intermediate/07022016/07022016_24.txt", 2)); 
data.add(new Lesson(9371, "Laptop does not work", TECHNOLOGY, "http://audio.example/myconversations/07022016/07022016_25.mp3", "intermediate/07022016/07022016_25.txt", 2)); 
data.add(new Lesson(9372, "The baby cries all night", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_26.mp3", "intermediate/07022016/07022016_26.txt", 2)); 
data.add(new Lesson(9373, "Social networking", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_27.mp3", "intermediate/07022016/07022016_27.txt", 2)); 
data.add(new Lesson(9374, "Lily likes drawing", HOBBIES, "http://audio.example/myconversations/07022016/07022016_28.mp3", "intermediate/07022016/07022016_28.txt", 2)); 
data.add(new Lesson(9375, "Diet soda", HEALTH, "http://audio.example/myconversations/07022016/07022016_29.mp3", "intermediate/07022016/07022016_29.txt", 2)); 
data.add(new Lesson(9376, "Fortune-telling", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_30.mp3", "intermediate/07022016/07022016_30.txt", 2)); 
data.add(new Lesson(9377, "Banning shorts", PEOPLE, "http://audio.example/myconversations/07022016/07022016_31.mp3", "intermediate/07022016/07022016_31.txt", 2)); 
data.add(new Lesson(9378, "Spending millions of dollars", MONEY, "http://audio.example/myconversations/07022016/07022016_32.mp3", "intermediate/07022016/07022016_32.txt", 2)); 
data.add(new Lesson(9379, "A time machine", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_33.mp3", "intermediate/07022016/07022016_33.txt", 2)); 
data.add(new Lesson(9380, "Where to go on vacation", TOURISM, "http://audio.example/myconversations/07022016/07022016_34.mp3", "intermediate/07022016/07022016_34.txt", 2)); 
data.add(new Lesson(9381, "Nuclear programs in Iran", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_35.mp3", "intermediate/07022016/07022016_35.txt", 2)); 
data.add(new Lesson(9382, "Flooded streets", WEATHER_CLIMATE, "http://audio.example/myconversations/07022016/07022016_36.mp3", "intermediate/07022016/07022016_36.txt", 2)); 
data.add(new Lesson(9383, "A flood in the countryside", WEATHER_CLIMATE, "http://audio.example/myconversations/07022016/07022016_37.mp3", "intermediate/07022016/07022016_37.txt", 2)); 
data.add(new Lesson(9384, "A lesson about colors", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_38.mp3", "intermediate/07022016/07022016_38.txt", 2)); 
data.add(new Lesson(9385, "Seeing a psychologist", HEALTH, "http://audio.example/myconversations/07022016/07022016_39.mp3", "intermediate/07022016/07022016_39.txt", 2)); 
data.add(new Lesson(9386, "Seeing images", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_40.mp3", "intermediate/07022016/07022016_40.txt", 2)); 
data.add(new Lesson(9387, "A nightmare", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_41.mp3", "intermediate/07022016/07022016_41.txt", 2)); 
data.add(new Lesson(9388, "A car accident", TRAVEL_TRANSPORT, "http://audio.example/myconversations/07022016/07022016_42.mp3", "intermediate/07022016/07022016_42.txt", 2)); 
data.add(new Lesson(9389, "Mother is crying", RELATIONSHIPS, "http://audio.example/myconversations/07022016/07022016_43.mp3", "intermediate/07022016/07022016_43.txt", 2)); 
data.add(new Lesson(9390, "Extreme sports", SPORTS, "http://audio.example/myconversations/07022016/07022016_44.mp3", "intermediate/07022016/07022016_44.txt", 2)); 
data.add(new Lesson(9391, "Lottery.", MONEY, "http://audio.example/myconversations/07022016/07022016_45.mp3", "intermediate/07022016/07022016_45.txt", 2)); 
data.add(new Lesson(9392, "Exotic food", FOOD_DRINK, "http://audio.example/myconversations/07022016/07022016_46.mp3", "intermediate/07022016/07022016_46.txt", 2)); 
data.add(new Lesson(9393, "In a bathroom. ", HOUSE_HOME, "http://audio.example/myconversations/07022016/07022016_47.mp3", "intermediate/07022016/07022016_47.txt", 2)); 
data.add(new Lesson(9394, "On the bus.", TRAVEL_TRANSPORT, "http://audio.example/myconversations/07022016/07022016_48.mp3", "intermediate/07022016/07022016_48.txt", 2)); 
data.add(new Lesson(9395, "Go on a bus", TRAVEL_TRANSPORT, "http://audio.example/myconversations/07022016/07022016_49.mp3", "intermediate/07022016/07022016_49.txt", 2)); 
data.add(new Lesson(9396, "Antiques.", SMALLTALKS, "http://audio.example/myconversations/07022016/07022016_50.mp3", "intermediate/07022016/07022016_50.txt", 2)); 
// This block starts again at file _1 with id 9247; for its first entries the file number is the id
// minus 9246, so 9260 uses file _14.
data.add(new Lesson(9247, "I got the recipe!", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_1.mp3", "intermediate/31012016/31012016_1.txt", 2));  // FOOD_DRINK 
data.add(new Lesson(9248, "Dance class", SPORTS, "http://audio.example/myconversations/31012016/31012016_2.mp3", "intermediate/31012016/31012016_2.txt", 2));  // SPORTS 
data.add(new Lesson(9249, "I saw Mummies", EDUCATION, "http://audio.example/myconversations/31012016/31012016_3.mp3", "intermediate/31012016/31012016_3.txt", 2));  // EDUCATION 
data.add(new Lesson(9250, "Refugees", EDUCATION, "http://audio.example/myconversations/31012016/31012016_4.mp3", "intermediate/31012016/31012016_4.txt", 2));  // EDUCATION 
data.add(new Lesson(9251, "Astronomy", EDUCATION, "http://audio.example/myconversations/31012016/31012016_5.mp3", "intermediate/31012016/31012016_5.txt", 2));  // EDUCATION 
data.add(new Lesson(9252, "Mars One", EDUCATION, "http://audio.example/myconversations/31012016/31012016_6.mp3", "intermediate/31012016/31012016_6.txt", 2));  // EDUCATION 
data.add(new Lesson(9253, "Ophone", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_7.mp3", "intermediate/31012016/31012016_7.txt", 2));  // TECHNOLOGY 
data.add(new Lesson(9254, "My trip to America", TOURISM, "http://audio.example/myconversations/31012016/31012016_8.mp3", "intermediate/31012016/31012016_8.txt", 2));  // TOURISM 
data.add(new Lesson(9255, "The stock market", MONEY, "http://audio.example/myconversations/31012016/31012016_9.mp3", "intermediate/31012016/31012016_9.txt", 2));  // MONEY 
data.add(new Lesson(9256, "Handling a client.", MONEY, "http://audio.example/myconversations/31012016/31012016_10.mp3", "intermediate/31012016/31012016_10.txt", 2));  // MONEY 
data.add(new Lesson(9257, "A video clip", MEDIA, "http://audio.example/myconversations/31012016/31012016_11.mp3", "intermediate/31012016/31012016_11.txt", 2));  // MEDIA 
data.add(new Lesson(9258, "A catchy song", MEDIA, "http://audio.example/myconversations/31012016/31012016_12.mp3", "intermediate/31012016/31012016_12.txt", 2));  // MEDIA 
data.add(new Lesson(9259, "A random idea", ARRANGEMENTS, "http://audio.example/myconversations/31012016/31012016_13.mp3", "intermediate/31012016/31012016_13.txt", 2));  // ARRANGEMENTS 
data.add(new Lesson(9260, "Tasteless pizza.", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_14.mp3", "intermediate/31012016/31012016_14.txt", 2));  // FOOD_DRINK 
data.add(new Lesson(9261, "What should we buy for mom?", SPECIAL_EVENTS, "http://audio.example/myconversations/31012016/31012016_15.mp3", "intermediate/31012016/31012016_15.txt", 2));  // SPECIAL_EVENTS 
data.add(new Lesson(9262, "A cold surprise", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_16.mp3", "intermediate/31012016/31012016_16.txt", 2));  // WEATHER_CLIMATE 
// WORK_JOBS (7) lessons such as this one reach a tile only when getConversationalTopics is called
// with a level above 1, because the Work and Jobs tile is added only then; the easy catalogue has
// no WORK_JOBS lessons.
data.add(new Lesson(9263, "I will count on you", WORK_JOBS, "http://audio.example/myconversations/31012016/31012016_17.mp3", "intermediate/31012016/31012016_17.txt", 2));  // WORK_JOBS 
data.add(new Lesson(9264, "Selling stocks (2)", MONEY, "http://audio.example/myconversations/31012016/31012016_18.mp3", "intermediate/31012016/31012016_18.txt", 2));  // MONEY 
data.add(new Lesson(9265, "Dean had an accident", TRAVEL_TRANSPORT, "http://audio.example/myconversations/31012016/31012016_19.mp3", "intermediate/31012016/31012016_19.txt", 2));  // TRAVEL_TRANSPORT 
data.add(new Lesson(9266, "You’re so unpredictable.", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_20.mp3", "intermediate/31012016/31012016_20.txt", 2));  // WEATHER_CLIMATE 
data.add(new Lesson(9267, "Cosmology", EDUCATION, "http://audio.example/myconversations/31012016/31012016_21.mp3", "intermediate/31012016/31012016_21.txt", 2));  // EDUCATION 
data.add(new Lesson(9268, "How is your business?", MONEY, "http://audio.example/myconversations/31012016/31012016_22.mp3", "intermediate/31012016/31012016_22.txt", 2));  // MONEY 
data.add(new Lesson(9269, "Meditation helps", PEOPLE, "http://audio.example/myconversations/31012016/31012016_23.mp3", "intermediate/31012016/31012016_23.txt", 2));  // PEOPLE 
data.add(new Lesson(9270, "Skipping the dividend", MONEY, "http://audio.example/myconversations/31012016/31012016_24.mp3", "intermediate/31012016/31012016_24.txt", 2));  // MONEY 
data.add(new Lesson(9271, "Let’s go have some fresh air", TOURISM, "http://audio.example/myconversations/31012016/31012016_25.mp3", "intermediate/31012016/31012016_25.txt", 2));  // TOURISM 
data.add(new Lesson(9272, "Watching a play", ARRANGEMENTS, "http://audio.example/myconversations/31012016/31012016_26.mp3", "intermediate/31012016/31012016_26.txt", 2));  // ARRANGEMENTS 
data.add(new Lesson(9273, "The Wax Exhibition", TOURISM, "http://audio.example/myconversations/31012016/31012016_27.mp3", "intermediate/31012016/31012016_27.txt", 2));  // TOURISM 
data.add(new Lesson(9274, "Beethoven’s birthday", PEOPLE, "http://audio.example/myconversations/31012016/31012016_28.mp3", "intermediate/31012016/31012016_28.txt", 2));  // PEOPLE 
data.add(new Lesson(9275, "Life on other planets", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_29.mp3", "intermediate/31012016/31012016_29.txt", 2));  // TECHNOLOGY 
data.add(new Lesson(9276, "Lewis Museum", TOURISM, "http://audio.example/myconversations/31012016/31012016_30.mp3", "intermediate/31012016/31012016_30.txt", 2));  // TOURISM 
data.add(new Lesson(9277, "A novel", HOBBIES, "http://audio.example/myconversations/31012016/31012016_31.mp3", "intermediate/31012016/31012016_31.txt", 2));  // HOBBIES
data.add(new Lesson(9278, "After the concert", HOBBIES, "http://audio.example/myconversations/31012016/31012016_32.mp3", "intermediate/31012016/31012016_32.txt", 2));  // HOBBIES
data.add(new Lesson(9279, "I’m in the doghouse", RELATIONSHIPS, "http://audio.example/myconversations/31012016/31012016_33.mp3", "intermediate/31012016/31012016_33.txt", 2));  // RELATIONSHIPS
data.add(new Lesson(9280, "Universe", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_34.mp3", "intermediate/31012016/31012016_34.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9281, "Commercialized music", MEDIA, "http://audio.example/myconversations/31012016/31012016_35.mp3", "intermediate/31012016/31012016_35.txt", 2));  // MEDIA
data.add(new Lesson(9282, "It’s just my guess", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_36.mp3", "intermediate/31012016/31012016_36.txt", 2));  // SMALLTALKS
data.add(new Lesson(9283, "Far side of the moon", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_37.mp3", "intermediate/31012016/31012016_37.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9284, "Einstein’s’ Theory of Relativity", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_38.mp3", "intermediate/31012016/31012016_38.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9285, "Energy from the Sun", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_39.mp3", "intermediate/31012016/31012016_39.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9286, "Exercise is very exhausting", HEALTH, "http://audio.example/myconversations/31012016/31012016_40.mp3", "intermediate/31012016/31012016_40.txt", 2));  // HEALTH
data.add(new Lesson(9287, "Mona Lisa", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_41.mp3", "intermediate/31012016/31012016_41.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9288, "A stomachache", HEALTH, "http://audio.example/myconversations/31012016/31012016_42.mp3", "intermediate/31012016/31012016_42.txt", 2));  // HEALTH
data.add(new Lesson(9289, "Misplaced passport", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_43.mp3", "intermediate/31012016/31012016_43.txt", 2));  // SMALLTALKS
data.add(new Lesson(9290, "The water heater", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_44.mp3", "intermediate/31012016/31012016_44.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9291, "Selling stocks", MONEY, "http://audio.example/myconversations/31012016/31012016_45.mp3", "intermediate/31012016/31012016_45.txt", 2));  // MONEY
data.add(new Lesson(9292, "A stock decision", MONEY, "http://audio.example/myconversations/31012016/31012016_46.mp3", "intermediate/31012016/31012016_46.txt", 2));  // MONEY
data.add(new Lesson(9293, "A Mango tree", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_47.mp3", "intermediate/31012016/31012016_47.txt", 2));  // WEATHER_CLIMATE
data.add(new Lesson(9294, "The same gift", CLOTHES, "http://audio.example/myconversations/31012016/31012016_48.mp3", "intermediate/31012016/31012016_48.txt", 2));  // CLOTHES
data.add(new Lesson(9295, "Feeling scared about a test", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_49.mp3", "intermediate/31012016/31012016_49.txt", 2));  // SMALLTALKS
data.add(new Lesson(9296, "Getting soaked by rain", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_50.mp3", "intermediate/31012016/31012016_50.txt", 2));  // WEATHER_CLIMATE
data.add(new Lesson(9297, "Needing an air conditioner", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_51.mp3", "intermediate/31012016/31012016_51.txt", 2));  // WEATHER_CLIMATE
data.add(new Lesson(9298, "Energy drinks are bad", HEALTH, "http://audio.example/myconversations/31012016/31012016_52.mp3", "intermediate/31012016/31012016_52.txt", 2));  // HEALTH
data.add(new Lesson(9299, "Reason for Acne", HEALTH, "http://audio.example/myconversations/31012016/31012016_53.mp3", "intermediate/31012016/31012016_53.txt", 2));  // HEALTH
data.add(new Lesson(9300, "Losing weight", HEALTH, "http://audio.example/myconversations/31012016/31012016_54.mp3", "intermediate/31012016/31012016_54.txt", 2));  // HEALTH
data.add(new Lesson(9301, "Hotdogs are bad", HEALTH, "http://audio.example/myconversations/31012016/31012016_55.mp3", "intermediate/31012016/31012016_55.txt", 2));  // HEALTH
data.add(new Lesson(9302, "Eating healthy", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_56.mp3", "intermediate/31012016/31012016_56.txt", 2));  // FOOD_DRINK
data.add(new Lesson(9303, "A fraudulent transaction", CRIME, "http://audio.example/myconversations/31012016/31012016_57.mp3", "intermediate/31012016/31012016_57.txt", 2));  // CRIME
data.add(new Lesson(9304, "Life in outer space", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_58.mp3", "intermediate/31012016/31012016_58.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9305, "Animal testing", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_59.mp3", "intermediate/31012016/31012016_59.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9306, "Noisy neighbors", PEOPLE, "http://audio.example/myconversations/31012016/31012016_60.mp3", "intermediate/31012016/31012016_60.txt", 2));  // PEOPLE
data.add(new Lesson(9307, "Disrespectful neighbors", PEOPLE, "http://audio.example/myconversations/31012016/31012016_61.mp3", "intermediate/31012016/31012016_61.txt", 2));  // PEOPLE
data.add(new Lesson(9308, "A tiring search", HOUSE_HOME, "http://audio.example/myconversations/31012016/31012016_62.mp3", "intermediate/31012016/31012016_62.txt", 2));  // HOUSE_HOME
data.add(new Lesson(9309, "A science quiz", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_63.mp3", "intermediate/31012016/31012016_63.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9310, "No more cigarettes", HEALTH, "http://audio.example/myconversations/31012016/31012016_64.mp3", "intermediate/31012016/31012016_64.txt", 2));  // HEALTH
data.add(new Lesson(9311, "A weekend barbecue", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_65.mp3", "intermediate/31012016/31012016_65.txt", 2));  // WEATHER_CLIMATE
// SHOPPINGTOPIC lessons in this list, such as 9312 and 9313, are what the Shopping tile returns at
// level 2.
data.add(new Lesson(9312, "A crowded mall", SHOPPINGTOPIC, "http://audio.example/myconversations/31012016/31012016_66.mp3", "intermediate/31012016/31012016_66.txt", 2));  // SHOPPINGTOPIC
data.add(new Lesson(9313, "You get what you pay for", SHOPPINGTOPIC, "http://audio.example/myconversations/31012016/31012016_67.mp3", "intermediate/31012016/31012016_67.txt", 2));  // SHOPPINGTOPIC
data.add(new Lesson(9314, "A dislocated shoulder", HEALTH, "http://audio.example/myconversations/31012016/31012016_68.mp3", "intermediate/31012016/31012016_68.txt", 2));  // HEALTH
data.add(new Lesson(9315, "A fast recovery", HEALTH, "http://audio.example/myconversations/31012016/31012016_69.mp3", "intermediate/31012016/31012016_69.txt", 2));  // HEALTH
data.add(new Lesson(9316, "A great birthday gift", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_70.mp3", "intermediate/31012016/31012016_70.txt", 2));  // SMALLTALKS
data.add(new Lesson(9317, "Checking in with mom", TRAVEL_TRANSPORT, "http://audio.example/myconversations/31012016/31012016_71.mp3", "intermediate/31012016/31012016_71.txt", 2));  // TRAVEL_TRANSPORT
data.add(new Lesson(9318, "A safari", TOURISM, "http://audio.example/myconversations/31012016/31012016_72.mp3", "intermediate/31012016/31012016_72.txt", 2));  // TOURISM
data.add(new Lesson(9319, "Studying Psychology", EDUCATION, "http://audio.example/myconversations/31012016/31012016_73.mp3", "intermediate/31012016/31012016_73.txt", 2));  // EDUCATION
data.add(new Lesson(9320, "Shooting stars", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_74.mp3", "intermediate/31012016/31012016_74.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9321, "Ghosts and stars", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_75.mp3", "intermediate/31012016/31012016_75.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9322, "Auroras", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_76.mp3", "intermediate/31012016/31012016_76.txt", 2));  // WEATHER_CLIMATE
data.add(new Lesson(9323, "Nanobots", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_77.mp3", "intermediate/31012016/31012016_77.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9324, "What would you do?", HOBBIES, "http://audio.example/myconversations/31012016/31012016_78.mp3", "intermediate/31012016/31012016_78.txt", 2));  // HOBBIES
data.add(new Lesson(9325, "Investing in gold", MONEY, "http://audio.example/myconversations/31012016/31012016_79.mp3", "intermediate/31012016/31012016_79.txt", 2));  // MONEY
data.add(new Lesson(9326, "An expensive painting", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_80.mp3", "intermediate/31012016/31012016_80.txt", 2));  // SMALLTALKS
data.add(new Lesson(9327, "Waking up late", HOBBIES, "http://audio.example/myconversations/31012016/31012016_81.mp3", "intermediate/31012016/31012016_81.txt", 2));  // HOBBIES
data.add(new Lesson(9328, "A green egg", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_82.mp3", "intermediate/31012016/31012016_82.txt", 2));  // FOOD_DRINK
data.add(new Lesson(9329, "Tap water", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_84.mp3", "intermediate/31012016/31012016_83.txt", 2));  // FOOD_DRINK
data.add(new Lesson(9330, "Eye strain", HEALTH, "http://audio.example/myconversations/31012016/31012016_85.mp3", "intermediate/31012016/31012016_84.txt", 2));  // HEALTH
data.add(new Lesson(9331, "Employment in the past", WORK_JOBS, "http://audio.example/myconversations/31012016/31012016_86.mp3", "intermediate/31012016/31012016_85.txt", 2));  // WORK_JOBS
data.add(new Lesson(9332, "A trip to Thailand", TOURISM, "http://audio.example/myconversations/31012016/31012016_87.mp3", "intermediate/31012016/31012016_86.txt", 2));  // TOURISM
data.add(new Lesson(9334, "Medicinal Marijuana", CRIME, "http://audio.example/myconversations/31012016/31012016_88.mp3", "intermediate/31012016/31012016_88.txt", 2));  // CRIME
data.add(new Lesson(9335, "Mercury can be dangerous", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_89.mp3", "intermediate/31012016/31012016_89.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9336, "Life from a star", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_90.mp3", "intermediate/31012016/31012016_90.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9337, "Digital Camera", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_91.mp3", "intermediate/31012016/31012016_91.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9338, "Skipping class", EDUCATION, "http://audio.example/myconversations/31012016/31012016_92.mp3", "intermediate/31012016/31012016_92.txt", 2));  // EDUCATION
data.add(new Lesson(9339, "Broken microwave", HOUSE_HOME, "http://audio.example/myconversations/31012016/31012016_93.mp3", "intermediate/31012016/31012016_93.txt", 2));  // HOUSE_HOME
data.add(new Lesson(9340, "Flamenco dance", SPECIAL_EVENTS, "http://audio.example/myconversations/31012016/31012016_94.mp3", "intermediate/31012016/31012016_94.txt", 2));  // SPECIAL_EVENTS
data.add(new Lesson(9341, "Intelligent animals", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_95.mp3", "intermediate/31012016/31012016_95.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9342, "Volcanoes", WEATHER_CLIMATE, "http://audio.example/myconversations/31012016/31012016_96.mp3", "intermediate/31012016/31012016_96.txt", 2));  // WEATHER_CLIMATE
data.add(new Lesson(9343, "A music competition", SMALLTALKS, "http://audio.example/myconversations/31012016/31012016_97.mp3", "intermediate/31012016/31012016_97.txt", 2));  // SMALLTALKS
data.add(new Lesson(9344, "A hidden camera", PEOPLE, "http://audio.example/myconversations/31012016/31012016_98.mp3", "intermediate/31012016/31012016_98.txt", 2));  // PEOPLE
data.add(new Lesson(9345, "Slow Internet", TECHNOLOGY, "http://audio.example/myconversations/31012016/31012016_99.mp3", "intermediate/31012016/31012016_99.txt", 2));  // TECHNOLOGY
data.add(new Lesson(9346, "A café", FOOD_DRINK, "http://audio.example/myconversations/31012016/31012016_100.mp3", "intermediate/31012016/31012016_100.txt", 2));  // FOOD_DRINK

		// The indentation of this block differs from its neighbours but changes nothing; these 25
		// lessons are added the same way and sit between the 9247 to 9346 block and the g block in
		// the returned list.
		data.add(new Lesson(9222, "Dinner", FOOD_DRINK, "http://audio.example/myconversations/h2016/h1.mp3", "intermediate/h/h1.txt", 2)); 
		data.add(new Lesson(9223, "Trying new food", FOOD_DRINK, "http://audio.example/myconversations/h2016/h2.mp3", "intermediate/h/h2.txt", 2)); 
		data.add(new Lesson(9224, "Showing affection.", RELATIONSHIPS, "http://audio.example/myconversations/h2016/h3.mp3", "intermediate/h/h3.txt", 2)); 
		data.add(new Lesson(9225, "A dancing competition", PEOPLE, "http://audio.example/myconversations/h2016/h4.mp3", "intermediate/h/h4.txt", 2)); 
		data.add(new Lesson(9226, "After a date.", RELATIONSHIPS, "http://audio.example/myconversations/h2016/h5.mp3", "intermediate/h/h5.txt", 2)); 
		data.add(new Lesson(9227, "Summer vacation", TOURISM, "http://audio.example/myconversations/h2016/h6.mp3", "intermediate/h/h6.txt", 2)); 
		data.add(new Lesson(9228, "A storm", WEATHER_CLIMATE, "http://audio.example/myconversations/h2016/h7.mp3", "intermediate/h/h7.txt", 2)); 
		data.add(new Lesson(9229, "A big bump", SMALLTALKS, "http://audio.example/myconversations/h2016/h8.mp3", "intermediate/h/h8.txt", 2)); 
		data.add(new Lesson(9230, "A pregnancy", HEALTH, "http://audio.example/myconversations/h2016/h9.mp3", "intermediate/h/h9.txt", 2)); 
		data.add(new Lesson(9231, "A scary situation", SMALLTALKS, "http://audio.example/myconversations/h2016/h10.mp3", "intermediate/h/h10.txt", 2)); 
		data.add(new Lesson(9232, "Being a cook", HOBBIES, "http://audio.example/myconversations/h2016/h11.mp3", "intermediate/h/h11.txt", 2)); 
		data.add(new Lesson(9233, "A wedding", SPECIAL_EVENTS, "http://audio.example/myconversations/h2016/h12.mp3", "intermediate/h/h12.txt", 2)); 
		data.add(new Lesson(9234, "An emergency phone call", CRIME, "http://audio.example/myconversations/h2016/h13.mp3", "intermediate/h/h13.txt", 2)); 
		data.add(new Lesson(9235, "Emergency services", SERVICES, "http://audio.example/myconversations/h2016/h14.mp3", "intermediate/h/h14.txt", 2)); 
		data.add(new Lesson(9236, "A beautiful person", PEOPLE, "http://audio.example/myconversations/h2016/h15.mp3", "intermediate/h/h15.txt", 2)); 
		data.add(new Lesson(9237, "Plastic surgery", PEOPLE, "http://audio.example/myconversations/h2016/h16.mp3", "intermediate/h/h16.txt", 2)); 
		data.add(new Lesson(9238, "April 1st", SPECIAL_EVENTS, "http://audio.example/myconversations/h2016/h17.mp3", "intermediate/h/h17.txt", 2)); 
		data.add(new Lesson(9239, "An advertisement", MEDIA, "http://audio.example/myconversations/h2016/h18.mp3", "intermediate/h/h18.txt", 2)); 
		data.add(new Lesson(9240, "A dirty beach.", ENVIRONMENT, "http://audio.example/myconversations/h2016/h19.mp3", "intermediate/h/h19.txt", 2)); 
		data.add(new Lesson(9241, "Grandparents", RELATIONSHIPS, "http://audio.example/myconversations/h2016/h20.mp3", "intermediate/h/h20.txt", 2)); 
		data.add(new Lesson(9242, "Parents", RELATIONSHIPS, "http://audio.example/myconversations/h2016/h21.mp3", "intermediate/h/h21.txt", 2)); 
		data.add(new Lesson(9243, "Nasa Airlines", TRAVEL_TRANSPORT, "http://audio.example/myconversations/h2016/h22.mp3", "intermediate/h/h22.txt", 2)); 
		data.add(new Lesson(9244, "Travelling by plane", TRAVEL_TRANSPORT, "http://audio.example/myconversations/h2016/h23.mp3", "intermediate/h/h23.txt", 2)); 
		data.add(new Lesson(9245, "Being a pilot.", WORK_JOBS, "http://audio.example/myconversations/h2016/h24.mp3", "intermediate/h/h24.txt", 2)); 
		data.add(new Lesson(9246, "A Sauna amusement park", TOURISM, "http://audio.example/myconversations/h2016/h25.mp3", "intermediate/h/h25.txt", 2)); 

// The g block lists g35 to g50 before g1 to g34. Each id is 9171 plus the file number, so g1 is
// lesson 9172, g35 is 9206 and g50 is 9221.
data.add(new Lesson(9206, "Coming back from a trip", TOURISM, "http://audio.example/myconversations/gg2015/g35.mp3", "intermediate/g/g35.txt", 2));
data.add(new Lesson(9207, "Parking a car in the city", TRAVEL_TRANSPORT, "http://audio.example/myconversations/gg2015/g36.mp3", "intermediate/g/g36.txt", 2)); // TRAVEL
data.add(new Lesson(9208, "Looking for a new room", SMALLTALKS, "http://audio.example/myconversations/gg2015/g37.mp3", "intermediate/g/g37.txt", 2));
data.add(new Lesson(9209, "Catching a flu", HEALTH, "http://audio.example/myconversations/gg2015/g38.mp3", "intermediate/g/g38.txt", 2)); // HEALTH
data.add(new Lesson(9210, "Working at a new company", WORK_JOBS, "http://audio.example/myconversations/gg2015/g39.mp3", "intermediate/g/g39.txt", 2)); // WORK
data.add(new Lesson(9211, "Having a cold", HEALTH, "http://audio.example/myconversations/gg2015/g40.mp3", "intermediate/g/g40.txt", 2)); // HEALTH
data.add(new Lesson(9212, "Giving a birthday gift", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g41.mp3", "intermediate/g/g41.txt", 2));
data.add(new Lesson(9213, "Returning a book", HOBBIES, "http://audio.example/myconversations/gg2015/g42.mp3", "intermediate/g/g42.txt", 2)); // HOBBIES
data.add(new Lesson(9214, "A French lesson", EDUCATION, "http://audio.example/myconversations/gg2015/g43.mp3", "intermediate/g/g43.txt", 2)); // EDUCATION
data.add(new Lesson(9215, "Getting wet", WEATHER_CLIMATE, "http://audio.example/myconversations/gg2015/g44.mp3", "intermediate/g/g44.txt", 2)); // WEATHER
data.add(new Lesson(9216, "Having a headache", HEALTH, "http://audio.example/myconversations/gg2015/g45.mp3", "intermediate/g/g45.txt", 2)); // HEALTH
data.add(new Lesson(9217, "Having a test tomorrow", EDUCATION, "http://audio.example/myconversations/gg2015/g46.mp3", "intermediate/g/g46.txt", 2));
data.add(new Lesson(9218, "Wanting to lose weight", HEALTH, "http://audio.example/myconversations/gg2015/g47.mp3", "intermediate/g/g47.txt", 2)); // HEALTH
data.add(new Lesson(9219, "Can’t buy a new car", MONEY, "http://audio.example/myconversations/gg2015/g48.mp3", "intermediate/g/g48.txt", 2));
data.add(new Lesson(9220, "Smoking is harmful", HEALTH, "http://audio.example/myconversations/gg2015/g49.mp3", "intermediate/g/g49.txt", 2)); // HEALTH
data.add(new Lesson(9221, "Invitation to eat out", ARRANGEMENTS, "http://audio.example/myconversations/gg2015/g50.mp3", "intermediate/g/g50.txt", 2)); // ARRANGEMENTS
data.add(new Lesson(9172, "Buying shoes at the mall", SHOPPINGTOPIC, "http://audio.example/myconversations/gg2015/g1.mp3", "intermediate/g/g1.txt", 2)); // SHOPPING
data.add(new Lesson(9173, "Missing the train to Hanoi", TRAVEL_TRANSPORT, "http://audio.example/myconversations/gg2015/g2.mp3", "intermediate/g/g2.txt", 2)); // TRAVEL
data.add(new Lesson(9174, "A gift for a teacher’s birthday", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g3.mp3", "intermediate/g/g3.txt", 2));
data.add(new Lesson(9175, "Getting married.", SMALLTALKS, "http://audio.example/myconversations/gg2015/g4.mp3", "intermediate/g/g4.txt", 2));
data.add(new Lesson(9176, "Getting abdominal pain", HEALTH, "http://audio.example/myconversations/gg2015/g5.mp3", "intermediate/g/g5.txt", 2)); // HEALTH
data.add(new Lesson(9177, "Report to manager.", WORK_JOBS, "http://audio.example/myconversations/gg2015/g6.mp3", "intermediate/g/g6.txt", 2)); // WORK
data.add(new Lesson(9178, "Evaluating employees", WORK_JOBS, "http://audio.example/myconversations/gg2015/g7.mp3", "intermediate/g/g7.txt", 2)); // WORK
data.add(new Lesson(9179, "The Annual Bonus.", MONEY, "http://audio.example/myconversations/gg2015/g8.mp3", "intermediate/g/g8.txt", 2)); // MONEY
data.add(new Lesson(9180, "Booking a hotel for customers", SERVICES, "http://audio.example/myconversations/gg2015/g9.mp3", "intermediate/g/g9.txt", 2)); // SERVICE
data.add(new Lesson(9181, "Arranging an airport pick up", ARRANGEMENTS, "http://audio.example/myconversations/gg2015/g10.mp3", "intermediate/g/g10.txt", 2));
data.add(new Lesson(9182, "The Opening ceremony", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g11.mp3", "intermediate/g/g11.txt", 2));
data.add(new Lesson(9183, "A Company Anniversary", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g12.mp3", "intermediate/g/g12.txt", 2));
data.add(new Lesson(9184, "Preparing for a company anniversary.", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g13.mp3", "intermediate/g/g13.txt", 2));
data.add(new Lesson(9185, "Heidi’s work anniversary.", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g14.mp3", "intermediate/g/g14.txt", 2));
data.add(new Lesson(9186, "Mr. Brown’s work schedule.", ARRANGEMENTS, "http://audio.example/myconversations/gg2015/g15.mp3", "intermediate/g/g15.txt", 2));
data.add(new Lesson(9187, "Receiving an envelope", SERVICES, "http://audio.example/myconversations/gg2015/g16.mp3", "intermediate/g/g16.txt", 2)); // SERVICE
data.add(new Lesson(9188, "A birthday gift for the boss.", SHOPPINGTOPIC, "http://audio.example/myconversations/gg2015/g17.mp3", "intermediate/g/g17.txt", 2));
data.add(new Lesson(9189, "Submitting a report to the boss.", WORK_JOBS, "http://audio.example/myconversations/gg2015/g18.mp3", "intermediate/g/g18.txt", 2));
data.add(new Lesson(9190, "Welcoming a newcomer to the company", PEOPLE, "http://audio.example/myconversations/gg2015/g19.mp3", "intermediate/g/g19.txt", 2));
data.add(new Lesson(9191, "Get the day off", WORK_JOBS, "http://audio.example/myconversations/gg2015/g20.mp3", "intermediate/g/g20.txt", 2));
data.add(new Lesson(9192, "Preparing for an interview", WORK_JOBS, "http://audio.example/myconversations/gg2015/g21.mp3", "intermediate/g/g21.txt", 2));
data.add(new Lesson(9193, "Christmas is coming", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g22.mp3", "intermediate/g/g22.txt", 2));
data.add(new Lesson(9194, "A brother’s birthday", SPECIAL_EVENTS, "http://audio.example/myconversations/gg2015/g23.mp3", "intermediate/g/g23.txt", 2));
data.add(new Lesson(9195, "Leaving a company soon", WORK_JOBS, "http://audio.example/myconversations/gg2015/g24.mp3", "intermediate/g/g24.txt", 2));
data.add(new Lesson(9196, "Going to a swimming pool", SERVICES, "http://audio.example/myconversations/gg2015/g25.mp3", "intermediate/g/g25.txt", 2)); // SERVICE
data.add(new Lesson(9197, "Professor Campbell’s Lecture.", PEOPLE, "http://audio.example/myconversations/gg2015/g26.mp3", "intermediate/g/g26.txt", 2));
data.add(new Lesson(9198, "Going to see a doctor", HEALTH, "http://audio.example/myconversations/gg2015/g27.mp3", "intermediate/g/g27.txt", 2));  // HEALTH
data.add(new Lesson(9199, "Going to see a dentist", HEALTH, "http://audio.example/myconversations/gg2015/g28.mp3", "intermediate/g/g28.txt", 2));  // HEALTH
data.add(new Lesson(9200, "Peter introduces his family", RELATIONSHIPS, "http://audio.example/myconversations/gg2015/g29.mp3", "intermediate/g/g29.txt", 2));  // RELATIONSHIPS
data.add(new Lesson(9201, "Playing football", ARRANGEMENTS, "http://audio.example/myconversations/gg2015/g30.mp3", "intermediate/g/g30.txt", 2));  // ARRANGEMENTS
data.add(new Lesson(9202, "Mary’s plan for the future", WORK_JOBS, "http://audio.example/myconversations/gg2015/g31.mp3", "intermediate/g/g31.txt", 2));  // WORK
data.add(new Lesson(9203, "Getting used to a new class.", RELATIONSHIPS, "http://audio.example/myconversations/gg2015/g32.mp3", "intermediate/g/g32.txt", 2));  // RELATIONSHIPS
data.add(new Lesson(9204, "A stuffy nose.", HEALTH, "http://audio.example/myconversations/gg2015/g33.mp3", "intermediate/g/g33.txt", 2));  // HEALTH
data.add(new Lesson(9205, "A broken down television.", SERVICES, "http://audio.example/myconversations/gg2015/g34.mp3", "intermediate/g/g34.txt", 2));  // SERVICES
// f-series ids are 9121 plus the file number, f1 being 9122 and f50 being 9171, continuing
// directly below the g series that starts at 9172.
data.add(new Lesson(9122, "Buying a new pair of shoes", SPECIAL_EVENTS, "http://audio.example/myconversations/f2015/f1.mp3", "intermediate/f/f1.txt", 2));
data.add(new Lesson(9123, "A new shopping mall", SHOPPINGTOPIC, "http://audio.example/myconversations/f2015/f2.mp3", "intermediate/f/f2.txt", 2));  // SHOPPING
data.add(new Lesson(9124, "Talking about kids", HOUSE_HOME, "http://audio.example/myconversations/f2015/f3.mp3", "intermediate/f/f3.txt", 2));  // HOUSE_AND_HOME
data.add(new Lesson(9125, "What did you do last weekend", SPORTS, "http://audio.example/myconversations/f2015/f4.mp3", "intermediate/f/f4.txt", 2));  // SPORT
data.add(new Lesson(9126, "How did you get to work every day", TRAVEL_TRANSPORT, "http://audio.example/myconversations/f2015/f5.mp3", "intermediate/f/f5.txt", 2));  // TRAVEL
data.add(new Lesson(9127, "Where do you often go for your vacation?", TRAVEL_TRANSPORT, "http://audio.example/myconversations/f2015/f6.mp3", "intermediate/f/f6.txt", 2));  // TRAVEL_TRANSPORT
data.add(new Lesson(9128, "Where do you live?", TRAVEL_TRANSPORT, "http://audio.example/myconversations/f2015/f7.mp3", "intermediate/f/f7.txt", 2));  // TRAVEL_TRANSPORT
data.add(new Lesson(9129, "Living in an apartment", HOUSE_HOME, "http://audio.example/myconversations/f2015/f8.mp3", "intermediate/f/f8.txt", 2));  // HOUSE_HOME
// Lessons 9130 to 9137 carry MONEY (5) except 9132, which carries SERVICES, so at level 2 the
// Money - Bank - Business tile lists the other seven in this order.
data.add(new Lesson(9130, "Opening a bank account", MONEY, "http://audio.example/myconversations/f2015/f9.mp3", "intermediate/f/f9.txt", 2));  // MONEY
data.add(new Lesson(9131, "A problem with credit card", MONEY, "http://audio.example/myconversations/f2015/f10.mp3", "intermediate/f/f10.txt", 2));  // MONEY
data.add(new Lesson(9132, "Credit card problem", SERVICES, "http://audio.example/myconversations/f2015/f11.mp3", "intermediate/f/f11.txt", 2));  // SERVICES
data.add(new Lesson(9133, "Problem with ATM", MONEY, "http://audio.example/myconversations/f2015/f12.mp3", "intermediate/f/f12.txt", 2));  // MONEY
data.add(new Lesson(9134, "Cancelling a bank account", MONEY, "http://audio.example/myconversations/f2015/f13.mp3", "intermediate/f/f13.txt", 2));  // MONEY
data.add(new Lesson(9135, "Transferring money", MONEY, "http://audio.example/myconversations/f2015/f14.mp3", "intermediate/f/f14.txt", 2));  // MONEY
data.add(new Lesson(9136, "Withdrawing money", MONEY, "http://audio.example/myconversations/f2015/f15.mp3", "intermediate/f/f15.txt", 2));  // MONEY
data.add(new Lesson(9137, "Depositing money", MONEY, "http://audio.example/myconversations/f2015/f16.mp3", "intermediate/f/f16.txt", 2));  // MONEY
data.add(new Lesson(9138, "What’s on TV?", HOBBIES, "http://audio.example/myconversations/f2015/f17.mp3", "intermediate/f/f17.txt", 2));  // HOBBIES
data.add(new Lesson(9139, "Spare time activities", HOBBIES, "http://audio.example/myconversations/f2015/f18.mp3", "intermediate/f/f18.txt", 2));  // HOBBIES
data.add(new Lesson(9140, "I need to change my job!", WORK_JOBS, "http://audio.example/myconversations/f2015/f19.mp3", "intermediate/f/f19.txt", 2));  // WORK
data.add(new Lesson(9141, "What a surprise!", RELATIONSHIPS, "http://audio.example/myconversations/f2015/f20.mp3", "intermediate/f/f20.txt", 2));  // RELATIONSHIPS
data.add(new Lesson(9142, "An awful boss", WORK_JOBS, "http://audio.example/myconversations/f2015/f21.mp3", "intermediate/f/f21.txt", 2));  // WORK
data.add(new Lesson(9143, "Finding jobs", WORK_JOBS, "http://audio.example/myconversations/f2015/f22.mp3", "intermediate/f/f22.txt", 2));  // WORK
data.add(new Lesson(9144, "Preparing for the interview (2).", WORK_JOBS, "http://audio.example/myconversations/f2015/f23.mp3", "intermediate/f/f23.txt", 2));  // WORK
data.add(new Lesson(9145, "Going for the interview", WORK_JOBS, "http://audio.example/myconversations/f2015/f24.mp3", "intermediate/f/f24.txt", 2));  // WORK
data.add(new Lesson(9146, "To the restaurant", WORK_JOBS, "http://audio.example/myconversations/f2015/f25.mp3", "intermediate/f/f25.txt", 2));
data.add(new Lesson(9147, "Making a reservation.", SERVICES, "http://audio.example/myconversations/f2015/f26.mp3", "intermediate/f/f26.txt", 2));  // SERVICE
data.add(new Lesson(9148, "Ordering food", SERVICES, "http://audio.example/myconversations/f2015/f27.mp3", "intermediate/f/f27.txt", 2)); // SERVICE
data.add(new Lesson(9149, "Booking a reservation", SERVICES, "http://audio.example/myconversations/f2015/f28.mp3", "intermediate/f/f28.txt", 2));  // SERVICE
data.add(new Lesson(9150, "A hard bargain", SHOPPINGTOPIC, "http://audio.example/myconversations/f2015/f29.mp3", "intermediate/f/f29.txt", 2)); // SHOPPING
data.add(new Lesson(9151, "Register a subject", EDUCATION, "http://audio.example/myconversations/f2015/f30.mp3", "intermediate/f/f30.txt", 2)); // EDUCATION
data.add(new Lesson(9152, "Pass an exam with flying colors", EDUCATION, "http://audio.example/myconversations/f2015/f31.mp3", "intermediate/f/f31.txt", 2)); // EDUCATION
data.add(new Lesson(9153, "Buying books", SERVICES, "http://audio.example/myconversations/f2015/f32.mp3", "intermediate/f/f32.txt", 2)); // SERVICES
// Lessons 9154 to 9158 and 9160 are six of the CRIME (10) entries in this list; the Law and Crime
// tile that filters on them exists only for levels above 1.
data.add(new Lesson(9154, "A robbery", CRIME, "http://audio.example/myconversations/f2015/f33.mp3", "intermediate/f/f33.txt", 2)); // CRIME
data.add(new Lesson(9155, "I got robbed", CRIME, "http://audio.example/myconversations/f2015/f34.mp3", "intermediate/f/f34.txt", 2)); // CRIME
data.add(new Lesson(9156, "Investigation", CRIME, "http://audio.example/myconversations/f2015/f35.mp3", "intermediate/f/f35.txt", 2));  // CRIME
data.add(new Lesson(9157, "Being pulled over", CRIME, "http://audio.example/myconversations/f2015/f36.mp3", "intermediate/f/f36.txt", 2));  // CRIME
data.add(new Lesson(9158, "At the police station", CRIME, "http://audio.example/myconversations/f2015/f37.mp3", "intermediate/f/f37.txt", 2));  // CRIME
data.add(new Lesson(9159, "Blackout", SERVICES, "http://audio.example/myconversations/f2015/f38.mp3", "intermediate/f/f38.txt", 2));  // SERVICE
data.add(new Lesson(9160, "911", CRIME, "http://audio.example/myconversations/f2015/f39.mp3", "intermediate/f/f39.txt", 2)); // CRIME
data.add(new Lesson(9161, "Stomach ache", HEALTH, "http://audio.example/myconversations/f2015/f40.mp3", "intermediate/f/f40.txt", 2)); // HEALTH
data.add(new Lesson(9162, "Stomach ache (2)", HEALTH, "http://audio.example/myconversations/f2015/f41.mp3", "intermediate/f/f41.txt", 2)); // HEALTH
data.add(new Lesson(9163, "Calling in sick", HEALTH, "http://audio.example/myconversations/f2015/f42.mp3", "intermediate/f/f42.txt", 2)); // HEALTH
data.add(new Lesson(9164, "Change appointment", ARRANGEMENTS, "http://audio.example/myconversations/f2015/f43.mp3", "intermediate/f/f43.txt", 2));
data.add(new Lesson(9165, "Making an appointment", ARRANGEMENTS, "http://audio.example/myconversations/f2015/f44.mp3", "intermediate/f/f44.txt", 2));
data.add(new Lesson(9166, "Medical check-ups", HEALTH, "http://audio.example/myconversations/f2015/f45.mp3", "intermediate/f/f45.txt", 2)); // HEALTH
data.add(new Lesson(9167, "Awful soup", FOOD_DRINK, "http://audio.example/myconversations/f2015/f46.mp3", "intermediate/f/f46.txt", 2));
data.add(new Lesson(9168, "Not wearing seatbelt", CRIME, "http://audio.example/myconversations/f2015/f47.mp3", "intermediate/f/f47.txt", 2));
data.add(new Lesson(9169, "Cashing a check", MONEY, "http://audio.example/myconversations/f2015/f48.mp3", "intermediate/f/f48.txt", 2)); // MONEY
data.add(new Lesson(9170, "Get an auto quote", SERVICES, "http://audio.example/myconversations/f2015/f49.mp3", "intermediate/f/f49.txt", 2)); // SERVICES
data.add(new Lesson(9171, "Don’t smoke cigarettes!", HEALTH, "http://audio.example/myconversations/f2015/f50.mp3", "intermediate/f/f50.txt", 2)); // HEALTH

// e-series ids are 9071 plus the file number: e1 is 9072 and e50 is 9121.
data.add(new Lesson(9072, "Korean food", FOOD_DRINK, "http://audio.example/myconversations/e2015/e1.mp3", "intermediate/e/e1.txt", 2));
data.add(new Lesson(9073, "I lost some money", MONEY, "http://audio.example/myconversations/e2015/e2.mp3", "intermediate/e/e2.txt", 2));
data.add(new Lesson(9074, "Neighbors", PEOPLE, "http://audio.example/myconversations/e2015/e3.mp3", "intermediate/e/e3.txt", 2)); // PEOPLE
data.add(new Lesson(9075, "Buying medicine for my son", HEALTH, "http://audio.example/myconversations/e2015/e4.mp3", "intermediate/e/e4.txt", 2)); // HEALTH
data.add(new Lesson(9076, "I’m going on a blind date", ARRANGEMENTS, "http://audio.example/myconversations/e2015/e5.mp3", "intermediate/e/e5.txt", 2));
data.add(new Lesson(9077, "Do you need some help with the housework?", HOUSE_HOME, "http://audio.example/myconversations/e2015/e6.mp3", "intermediate/e/e6.txt", 2));
data.add(new Lesson(9078, "Tim’s daughter", PEOPLE, "http://audio.example/myconversations/e2015/e7.mp3", "intermediate/e/e7.txt", 2));
data.add(new Lesson(9079, "Watering the plants", SMALLTALKS, "http://audio.example/myconversations/e2015/e8.mp3", "intermediate/e/e8.txt", 2));
data.add(new Lesson(9080, "Blind dating is still a common practice.", RELATIONSHIPS, "http://audio.example/myconversations/e2015/e9.mp3", "intermediate/e/e9.txt", 2));
data.add(new Lesson(9081, "My mom’s dish", FOOD_DRINK, "http://audio.example/myconversations/e2015/e10.mp3", "intermediate/e/e10.txt", 2));
data.add(new Lesson(9082, "Problem with dandruff", HEALTH, "http://audio.example/myconversations/e2015/e11.mp3", "intermediate/e/e11.txt", 2)); // HEALTH
data.add(new Lesson(9083, "Authentic American breakfast", FOOD_DRINK, "http://audio.example/myconversations/e2015/e12.mp3", "intermediate/e/e12.txt", 2)); // FOOD_DRINK
data.add(new Lesson(9084, "Washing the bed sheet.", HOUSE_HOME, "http://audio.example/myconversations/e2015/e13.mp3", "intermediate/e/e13.txt", 2)); // HOUSE
data.add(new Lesson(9085, "Promotion in Big D", SHOPPINGTOPIC, "http://audio.example/myconversations/e2015/e14.mp3", "intermediate/e/e14.txt", 2)); // SHOPPING
data.add(new Lesson(9086, "Liquid detergent.", HOUSE_HOME, "http://audio.example/myconversations/e2015/e15.mp3", "intermediate/e/e15.txt", 2));
data.add(new Lesson(9087, "Having trouble sleeping", HEALTH, "http://audio.example/myconversations/e2015/e16.mp3", "intermediate/e/e16.txt", 2)); // HEALTH
data.add(new Lesson(9088, "This is a Sari", CLOTHES, "http://audio.example/myconversations/e2015/e17.mp3", "intermediate/e/e17.txt", 2)); // CLOTHES
data.add(new Lesson(9089, "Renting a bicycle.", SHOPPINGTOPIC, "http://audio.example/myconversations/e2015/e18.mp3", "intermediate/e/e18.txt", 2));
data.add(new Lesson(9090, "How was your interview?", WORK_JOBS, "http://audio.example/myconversations/e2015/e19.mp3", "intermediate/e/e19.txt", 2));
data.add(new Lesson(9091, "What’s wrong with Dad?", HEALTH, "http://audio.example/myconversations/e2015/e20.mp3", "intermediate/e/e20.txt", 2)); // HEALTH
data.add(new Lesson(9092, "Thunder", WEATHER_CLIMATE, "http://audio.example/myconversations/e2015/e21.mp3", "intermediate/e/e21.txt", 2));
data.add(new Lesson(9093, "Password for the Wifi", TECHNOLOGY, "http://audio.example/myconversations/e2015/e22.mp3", "intermediate/e/e22.txt", 2));
data.add(new Lesson(9094, "Working 2 jobs.", WORK_JOBS, "http://audio.example/myconversations/e2015/e23.mp3", "intermediate/e/e23.txt", 2)); // WORK
data.add(new Lesson(9095, "Looking for a job.", WORK_JOBS, "http://audio.example/myconversations/e2015/e24.mp3", "intermediate/e/e24.txt", 2)); // WORK
data.add(new Lesson(9096, "They pay peanuts", WORK_JOBS, "http://audio.example/myconversations/e2015/e25.mp3", "intermediate/e/e25.txt", 2));
data.add(new Lesson(9097, "There must have been an accident", SMALLTALKS, "http://audio.example/myconversations/e2015/e26.mp3", "intermediate/e/e26.txt", 2));
data.add(new Lesson(9098, "Grandpa’s birthday.", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e27.mp3", "intermediate/e/e27.txt", 2));
data.add(new Lesson(9099, "What song are you playing?", HOBBIES, "http://audio.example/myconversations/e2015/e28.mp3", "intermediate/e/e28.txt", 2));
data.add(new Lesson(9100, "Welcome to Egypt.", TOURISM, "http://audio.example/myconversations/e2015/e29.mp3", "intermediate/e/e29.txt", 2));
data.add(new Lesson(9101, "Sorry I didn’t come home last night.", PEOPLE, "http://audio.example/myconversations/e2015/e30.mp3", "intermediate/e/e30.txt", 2));
data.add(new Lesson(9102, "Getting a tattoo.", HOBBIES, "http://audio.example/myconversations/e2015/e31.mp3", "intermediate/e/e31.txt", 2));
data.add(new Lesson(9103, "What’s been eating you?", HEALTH, "http://audio.example/myconversations/e2015/e32.mp3", "intermediate/e/e32.txt", 2));
data.add(new Lesson(9104, "Fortune cookies", RELATIONSHIPS, "http://audio.example/myconversations/e2015/e33.mp3", "intermediate/e/e33.txt", 2)); 
data.add(new Lesson(9105, "New tooth implant.", HEALTH, "http://audio.example/myconversations/e2015/e34.mp3", "intermediate/e/e34.txt", 2));
data.add(new Lesson(9106, "Looking for a GPS device.", TECHNOLOGY, "http://audio.example/myconversations/e2015/e35.mp3", "intermediate/e/e35.txt", 2));
data.add(new Lesson(9107, "Problem with SD card", TECHNOLOGY, "http://audio.example/myconversations/e2015/e36.mp3", "intermediate/e/e36.txt", 2)); 
data.add(new Lesson(9108, "I have a temperature", TRAVEL_TRANSPORT, "http://audio.example/myconversations/e2015/e37.mp3", "intermediate/e/e37.txt", 2));
data.add(new Lesson(9109, "I’m going to study in Russia.", EDUCATION, "http://audio.example/myconversations/e2015/e38.mp3", "intermediate/e/e38.txt", 2));
data.add(new Lesson(9110, "I’m so envious of you.", HOBBIES, "http://audio.example/myconversations/e2015/e39.mp3", "intermediate/e/e39.txt", 2));
data.add(new Lesson(9111, "Is it as beautiful as the Maldives?", TOURISM, "http://audio.example/myconversations/e2015/e40.mp3", "intermediate/e/e40.txt", 2)); 
data.add(new Lesson(9112, "I’m not tied up with work either.", FOOD_DRINK, "http://audio.example/myconversations/e2015/e41.mp3", "intermediate/e/e41.txt", 2)); 
data.add(new Lesson(9113, "It’s got a very catchy tune.", PEOPLE, "http://audio.example/myconversations/e2015/e42.mp3", "intermediate/e/e42.txt", 2)); 
data.add(new Lesson(9114, "Where is the restroom?", SERVICES, "http://audio.example/myconversations/e2015/e43.mp3", "intermediate/e/e43.txt", 2)); 
data.add(new Lesson(9115, "Brushing your teeth.", HEALTH, "http://audio.example/myconversations/e2015/e44.mp3", "intermediate/e/e44.txt", 2));
data.add(new Lesson(9116, "I have to run.", TECHNOLOGY, "http://audio.example/myconversations/e2015/e45.mp3", "intermediate/e/e45.txt", 2));
// These five entries, ids 9117 to 9121, repeat createChristmas2015Conversations argument for
// argument. Level 0 holds them once, because only the easy and intermediate lists are joined
// there, while level 2 filtered by SPECIAL_EVENTS (26) returns them along with the other
// SPECIAL_EVENTS lessons of this list, such as 9098.
data.add(new Lesson(9117, "What does your family often do during Christmas?", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e46.mp3", "intermediate/e/e46.txt", 2));
data.add(new Lesson(9118, "White Christmas.", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e47.mp3", "intermediate/e/e47.txt", 2));
data.add(new Lesson(9119, "Celebrating  Christmas in a different country", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e48.mp3", "intermediate/e/e48.txt", 2));
data.add(new Lesson(9120, "Decorating", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e49.mp3", "intermediate/e/e49.txt", 2));
data.add(new Lesson(9121, "Buying gifts", SPECIAL_EVENTS, "http://audio.example/myconversations/e2015/e50.mp3", "intermediate/e/e50.txt", 2));
// These lessons use files d5, d6, d7 and d43 from the d series; the easy list uses the other d
// numbers, so no d file is shared between the two catalogues.
data.add(new Lesson(9068, "Long time no see", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d5.mp3", "intermediate/d/d5.txt", 2));
data.add(new Lesson(9069, "A long wait", TRAVEL_TRANSPORT, "http://audio.example/myconversations/d2015/d6.mp3", "intermediate/d/d6.txt", 2));
data.add(new Lesson(9070, "A missed call", RELATIONSHIPS, "http://audio.example/myconversations/d2015/d7.mp3", "intermediate/d/d7.txt", 2));
data.add(new Lesson(9071, "A breakfast booth", MONEY, "http://audio.example/myconversations/d2015/d43.mp3", "intermediate/d/d43.txt", 2));
// Ids 9001 to 9025 map to files i1 to i25 in intermediate/all, the file number being the id minus
// 9000.
data.add(new Lesson(9001, "At a Hotel", SERVICES, "http://audio.example/conversations2015/i1.mp3", "intermediate/all/i1.txt", 2));
data.add(new Lesson(9002, "At a Restaurant", FOOD_DRINK, "http://audio.example/conversations2015/i2.mp3", "intermediate/all/i2.txt", 2));
data.add(new Lesson(9003, "At the Library", SERVICES, "http://audio.example/conversations2015/i3.mp3", "intermediate/all/i3.txt", 2));
data.add(new Lesson(9004, "College Life", SMALLTALKS, "http://audio.example/conversations2015/i4.mp3", "intermediate/all/i4.txt", 2));
data.add(new Lesson(9005, "Driving", TRAVEL_TRANSPORT, "http://audio.example/conversations2015/i5.mp3", "intermediate/all/i5.txt", 2));
// Lessons such as 9006 carry WORK_JOBS; at level 0 the combined list holds them too, but the tiles
// built for level 0 leave out Work and Jobs, since that tile needs a level above 1.
data.add(new Lesson(9006, "Employment", WORK_JOBS, "http://audio.example/conversations2015/i6.mp3", "intermediate/all/i6.txt", 2));
data.add(new Lesson(9007, "Food", FOOD_DRINK, "http://audio.example/conversations2015/i7.mp3", "intermediate/all/i7.txt", 2));
data.add(new Lesson(9008, "Before the lesson", SMALLTALKS, "http://audio.example/conversations2015/i8.mp3", "intermediate/all/i8.txt", 2));
data.add(new Lesson(9009, "Cooking", SMALLTALKS, "http://audio.example/conversations2015/i9.mp3", "intermediate/all/i9.txt", 2));
data.add(new Lesson(9010, "Arranging a date", ARRANGEMENTS, "http://audio.example/conversations2015/i10.mp3", "intermediate/all/i10.txt", 2));
data.add(new Lesson(9011, "At the weekend", ARRANGEMENTS, "http://audio.example/conversations2015/i11.mp3", "intermediate/all/i11.txt", 2));
data.add(new Lesson(9012, "Barbara’s new puppy", SMALLTALKS, "http://audio.example/conversations2015/i12.mp3", "intermediate/all/i12.txt", 2));
data.add(new Lesson(9013, "Looking for a pen", SMALLTALKS, "http://audio.example/conversations2015/i13.mp3", "intermediate/all/i13.txt", 2));
data.add(new Lesson(9014, "Paint the house", HOUSE_HOME, "http://audio.example/conversations2015/i14.mp3", "intermediate/all/i14.txt", 2));
data.add(new Lesson(9015, "The missing kitten", SMALLTALKS, "http://audio.example/conversations2015/i15.mp3", "intermediate/all/i15.txt", 2));
data.add(new Lesson(9016, "Going to the Museum", TRAVEL_TRANSPORT, "http://audio.example/conversations2015/i16.mp3", "intermediate/all/i16.txt", 2));
data.add(new Lesson(9017, "Watching movies", HOBBIES, "http://audio.example/conversations2015/i17.mp3", "intermediate/all/i17.txt", 2));
data.add(new Lesson(9018, "A math teacher", PEOPLE, "http://audio.example/conversations2015/i18.mp3", "intermediate/all/i18.txt", 2));
data.add(new Lesson(9019, "Can you draw?", HOBBIES, "http://audio.example/conversations2015/i19.mp3", "intermediate/all/i19.txt", 2));
data.add(new Lesson(9020, "A gossip", SMALLTALKS, "http://audio.example/conversations2015/i20.mp3", "intermediate/all/i20.txt", 2));
data.add(new Lesson(9021, "A cookery course", EDUCATION, "http://audio.example/conversations2015/i21.mp3", "intermediate/all/i21.txt", 2));
data.add(new Lesson(9022, "What music do you like?", HOBBIES, "http://audio.example/conversations2015/i22.mp3", "intermediate/all/i22.txt", 2));
data.add(new Lesson(9023, "See you again", ARRANGEMENTS, "http://audio.example/conversations2015/i23.mp3", "intermediate/all/i23.txt", 2));
data.add(new Lesson(9024, "Where’s Ms. Simpkins?", SMALLTALKS, "http://audio.example/conversations2015/i24.mp3", "intermediate/all/i24.txt", 2));
data.add(new Lesson(9025, "May I borrow your notebook?", PEOPLE, "http://audio.example/conversations2015/i25.mp3", "intermediate/all/i25.txt", 2));
// The ab lessons from 9026 onward draw a, b and c files from the same audio folder as the easy ab
// lessons but read text from intermediate/ab, and none of the file numbers used here (a23, b1, c1
// and so on) also appears in the easy list.
data.add(new Lesson(9026, "Looking after a pet", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/a23.mp3", "intermediate/ab/a23.txt", 2));
data.add(new Lesson(9027, "Buying a watch", SHOPPINGTOPIC, "http://audio.example/myconversations/abc2015/a24.mp3", "intermediate/ab/a24.txt", 2));
data.add(new Lesson(9028, "Sandra the new-comer", PEOPLE, "http://audio.example/myconversations/abc2015/a25.mp3", "intermediate/ab/a25.txt", 2));
data.add(new Lesson(9029, "A trip to London", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/a27.mp3", "intermediate/ab/a27.txt", 2));
data.add(new Lesson(9030, "A gossip (2)", SMALLTALKS, "http://audio.example/myconversations/abc2015/a28.mp3", "intermediate/ab/a28.txt", 2));
data.add(new Lesson(9031, "Sharing housework", HOUSE_HOME, "http://audio.example/myconversations/abc2015/a29.mp3", "intermediate/ab/a29.txt", 2));
data.add(new Lesson(9032, "Staying up late", PEOPLE, "http://audio.example/myconversations/abc2015/a38.mp3", "intermediate/ab/a38.txt", 2));
data.add(new Lesson(9033, "A present for a friend", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/a40.mp3", "intermediate/ab/a40.txt", 2));
data.add(new Lesson(9034, "Let’s go business class", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/b1.mp3", "intermediate/ab/b1.txt", 2));
data.add(new Lesson(9035, "My birthday is coming", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/b2.mp3", "intermediate/ab/b2.txt", 2));
data.add(new Lesson(9036, "How often do you exercise?", SPORTS, "http://audio.example/myconversations/abc2015/b3.mp3", "intermediate/ab/b3.txt", 2));
data.add(new Lesson(9037, "Registering for the finance class", EDUCATION, "http://audio.example/myconversations/abc2015/b4.mp3", "intermediate/ab/b4.txt", 2));
data.add(new Lesson(9038, "Talking about scare", SMALLTALKS, "http://audio.example/myconversations/abc2015/b5.mp3", "intermediate/ab/b5.txt", 2));
data.add(new Lesson(9039, "Cleaning the house", HOUSE_HOME, "http://audio.example/myconversations/abc2015/b6.mp3", "intermediate/ab/b6.txt", 2));
data.add(new Lesson(9040, "The Earth’s temperature is increasing", WEATHER_CLIMATE, "http://audio.example/myconversations/abc2015/b7.mp3", "intermediate/ab/b7.txt", 2));
data.add(new Lesson(9041, "Feeling stressed", ARRANGEMENTS, "http://audio.example/myconversations/abc2015/b8.mp3", "intermediate/ab/b8.txt", 2));
data.add(new Lesson(9042, "I like salad", FOOD_DRINK, "http://audio.example/myconversations/abc2015/b9.mp3", "intermediate/ab/b9.txt", 2));
data.add(new Lesson(9043, "Booking a flight", SERVICES, "http://audio.example/myconversations/abc2015/c1.mp3", "intermediate/ab/c1.txt", 2));
data.add(new Lesson(9044, "Peter’s trip", TOURISM, "http://audio.example/myconversations/abc2015/c10.mp3", "intermediate/ab/c10.txt", 2));
data.add(new Lesson(9045, "Tomato festival", SPECIAL_EVENTS, "http://audio.example/myconversations/abc2015/c11.mp3", "intermediate/ab/c11.txt", 2));
data.add(new Lesson(9046, "At the airport", SERVICES, "http://audio.example/myconversations/abc2015/c12.mp3", "intermediate/ab/c12.txt", 2));
data.add(new Lesson(9047, "At the airport 2", SERVICES, "http://audio.example/myconversations/abc2015/c13.mp3", "intermediate/ab/c13.txt", 2));
// The ids jump from 9047 to 9049 here; the filter matches by topic and never by id, so gaps in the
// ids have no effect on which lessons come back.
data.add(new Lesson(9049, "A math exam", EDUCATION, "http://audio.example/myconversations/abc2015/c24.mp3", "intermediate/ab/c24.txt", 2));
data.add(new Lesson(9050, "Talking with mom on telephone", RELATIONSHIPS, "http://audio.example/myconversations/abc2015/c25.mp3", "intermediate/ab/c25.txt", 2));
data.add(new Lesson(9051, "Getting overloaded with job", WORK_JOBS, "http://audio.example/myconversations/abc2015/c28.mp3", "intermediate/ab/c28.txt", 2));
data.add(new Lesson(9052, "Good news", PEOPLE, "http://audio.example/myconversations/abc2015/c29.mp3", "intermediate/ab/c29.txt", 2));
data.add(new Lesson(9053, "A difficult assignment", WORK_JOBS, "http://audio.example/myconversations/abc2015/c33.mp3", "intermediate/ab/c33.txt", 2));
data.add(new Lesson(9054, "Studying together", EDUCATION, "http://audio.example/myconversations/abc2015/c35.mp3", "intermediate/ab/c35.txt", 2));
data.add(new Lesson(9055, "New learning schedule", EDUCATION, "http://audio.example/myconversations/abc2015/c38.mp3", "intermediate/ab/c38.txt", 2));
data.add(new Lesson(9056, "Watching volleyball", SPORTS, "http://audio.example/myconversations/abc2015/c39.mp3", "intermediate/ab/c39.txt", 2));
data.add(new Lesson(9057, "Getting the scholarship", EDUCATION, "http://audio.example/myconversations/abc2015/c40.mp3", "intermediate/ab/c40.txt", 2));
data.add(new Lesson(9058, "Tony’s class", EDUCATION, "http://audio.example/myconversations/abc2015/c41.mp3", "intermediate/ab/c41.txt", 2));
data.add(new Lesson(9059, "Becoming a famous movie star", PEOPLE, "http://audio.example/myconversations/abc2015/c42.mp3", "intermediate/ab/c42.txt", 2));
data.add(new Lesson(9060, "Meeting an old friend", PEOPLE, "http://audio.example/myconversations/abc2015/c43.mp3", "intermediate/ab/c43.txt", 2));
data.add(new Lesson(9061, "Choosing the right major", EDUCATION, "http://audio.example/myconversations/abc2015/c44.mp3", "intermediate/ab/c44.txt", 2));
data.add(new Lesson(9062, "Extreme weather", WEATHER_CLIMATE, "http://audio.example/myconversations/abc2015/c46.mp3", "intermediate/ab/c46.txt", 2));
data.add(new Lesson(9063, "Favorite music", HOBBIES, "http://audio.example/myconversations/abc2015/c48.mp3", "intermediate/ab/c48.txt", 2));
data.add(new Lesson(9064, "Bus schedule", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c50.mp3", "intermediate/ab/c50.txt", 2));
data.add(new Lesson(9065, "Buying a new skirt in Milan", CLOTHES, "http://audio.example/myconversations/abc2015/c6.mp3", "intermediate/ab/c6.txt", 2));
data.add(new Lesson(9066, "Going to Moscow", TRAVEL_TRANSPORT, "http://audio.example/myconversations/abc2015/c7.mp3", "intermediate/ab/c7.txt", 2));
data.add(new Lesson(9067, "Lucy’s trip", TOURISM, "http://audio.example/myconversations/abc2015/c9.mp3", "intermediate/ab/c9.txt", 2));
		
		// No cache is kept, so every call rebuilds every Lesson in the catalogue and hands the
		// caller a list it may change freely.
		return data;
	}
	
	/**
	 * Returns a new, empty list on every call, so a caller iterating it sees no topics, and
	 * anything added to the result does not carry over to later calls.
	 */
	public static ArrayList<TopicItem> getAllTopics(){
		ArrayList<TopicItem> data = new ArrayList<TopicItem>();		
		return data;
	}
	
	
	/**
	 * This builds the topic tiles in display-list order. Each tile's first argument is a topic
	 * constant that createConversations compares with Lesson.topic, so that number decides which
	 * lessons the tile shows. A new list is built on every call.
	 */
	public static ArrayList<TopicItem> getConversationalTopics(int pLevel){
		// pLevel only decides whether the Work and Jobs and Law and Crime tiles are included. The
		// test is pLevel > 1, so level 2 and level 50 get 21 tiles, while levels 0 and 1 get 19.
		ArrayList<TopicItem> data = new ArrayList<TopicItem>();
		// Tile order is the order of these adds. Color.rgb packs an opaque ARGB int, so
		// (17,203,165) here becomes 0xFF11CBA5. EDUCATION (9) matches lessons such as "At school"
		// (id 2).
		data.add(new TopicItem(EDUCATION, "Education", "Register a subject, Pass an exam with flying colors, Studying together,...", R.drawable.education, Color.rgb(17,203,165)));
		data.add(new TopicItem(HOUSE_HOME, "House and Home", "Help out with housework, Cleaning the couch, Broken microwave,...", R.drawable.house, Color.rgb(39,156,170)));
		data.add(new TopicItem(SHOPPINGTOPIC, "Shopping", "A crowded mall, A hard bargain, Promotion...", R.drawable.shopping, Color.rgb(249,69,32)));
		data.add(new TopicItem(SMALLTALKS, "Small Talks", "Living on the moon, Social networking, Nuclear programs...", R.drawable.smalltalks, Color.rgb(73,159,247)));
		data.add(new TopicItem(TRAVEL_TRANSPORT, "Travel and Transport", "On the bus, Travelling by plane, Missing the train to...", R.drawable.travel, Color.rgb(245,171,27)));
		data.add(new TopicItem(MONEY, "Money - Bank - Business", "Spending millions of dollars, The stock market, How is your business?...", R.drawable.bank, Color.rgb(101,195,152)));
		data.add(new TopicItem(MEDIA, "Media", "A video clip, Watching TV, An advertisement,...", R.drawable.media, Color.rgb(218,132,239)));
		// Work and Jobs is added only when pLevel is greater than 1, so at level 2 it sits between
		// Media and Services and at levels 0 and 1 it is absent.
		if (pLevel > 1)
			data.add(new TopicItem(WORK_JOBS, "Work and Jobs", "Being a pilot, Find a job, Preparing for an interview...", R.drawable.work, Color.rgb(237,140,62)));
		data.add(new TopicItem(SERVICES, "Services", "Booking a reservation, Where is the restroom?, At a hotel...", R.drawable.restaurant, Color.rgb(252,89,104)));
		// Law and Crime is likewise added only for pLevel above 1, after Services and before
		// Health, so the position of every tile after Media shifts by one or two depending on the
		// level.
		if (pLevel > 1)
			data.add(new TopicItem(CRIME, "Law and Crime", "A terrible accident, A robbery, Investigation,...", R.drawable.crime, Color.rgb(109,118,110)));
		
		data.add(new TopicItem(HEALTH, "Health", "Organic Products, A sore throat, A stomachache,...", R.drawable.health, Color.rgb(200,70,137)));
		data.add(new TopicItem(HOBBIES, "Hobbies and interests", "Lily likes drawing, Spare time activities, Getting a tattoo,...", R.drawable.hobbies, Color.rgb(238,118,107)));
		data.add(new TopicItem(CLOTHES, "Fashion - Clothes", "Wearing suits and ties, A new shirt, ...", R.drawable.clothes, Color.rgb(152,144,218)));
		data.add(new TopicItem(TECHNOLOGY, "Science and Technology", "Laptop does not work, A film about space, ...", R.drawable.technology, Color.rgb(7,173,250)));
		data.add(new TopicItem(TOURISM, "Tourism and Attractions", "Nancy’s trip to Haiti, Let's go on a picnic,...", R.drawable.tourism, Color.rgb(41,181,18)));
		data.add(new TopicItem(ARRANGEMENTS, "Arrangements", "Invitation to eat out, Arranging an airport pick up, ...", R.drawable.arrangements, Color.rgb(216,149,42)));
		
		// The Special events tile uses SPECIAL_EVENTS (26). With pLevel 50, createConversations
		// ignores the topic id and returns all five Christmas lessons, each of which carries
		// SPECIAL_EVENTS.
		data.add(new TopicItem(SPECIAL_EVENTS, "Special events", "King Pop Festival, New Year, Christmas, A Wedding,...", R.drawable.events, Color.rgb(252,89,70)));
		data.add(new TopicItem(SPORTS, "Sports and fitness", "Climbing Everest, Running slow, watching football,...", R.drawable.sports, Color.rgb(73,188,38)));
		data.add(new TopicItem(FOOD_DRINK, "Food and drink", "Making the dumplings, Green beans and pork, ...", R.drawable.foodanddrink, Color.rgb(188,209,48)));
		data.add(new TopicItem(PEOPLE, "People and lifestyle", "David Archuleta, Polite manner, Drunk man,...", R.drawable.people, Color.rgb(245,120,37)));
		// The last tile is built with ENVIRONMENT (14), the same value as WEATHER_CLIMATE, so its
		// filter returns lessons tagged with either constant; its sample text names "A flood in
		// the countryside" (9383), a WEATHER_CLIMATE lesson.
		data.add(new TopicItem(ENVIRONMENT, "Environment - Weather - Climate", "A flood in the countryside, It's raining,...", R.drawable.weather, Color.rgb(0,198,255)));
		
		return data;
	}
	
	/**
	 * Chooses a catalogue by pLevel, then filters it by topic. Level 1 gives the easy list, 2 the
	 * intermediate list, 0 the easy list with the intermediate one appended, and 50 the Christmas
	 * list, which skips the topic filter whatever pTopicID is. Any other pLevel leaves data null:
	 * with pTopicID 0 or less the method returns null, with a positive pTopicID data.iterator()
	 * throws NullPointerException. Example: createConversations(1, HEALTH) keeps easy lessons with
	 * topic 11, such as "Toothache" (94) and "Sickness" (33), in catalogue order.
	 */
	public static ArrayList<Lesson> createConversations(int pLevel, int pTopicID){
		ArrayList<Lesson> data = null;
		
		if (pLevel == 50)
			data = createChristmas2015Conversations();
		else if (pLevel == 1)
			data = createEasyConversations();
		else if (pLevel == 2)
			data = createIntermediateConversations();
		else if (pLevel == 0){
			// Level 0 uses the easy list as the accumulator, so easy lessons come first and
			// intermediate lessons follow. Nothing removes duplicates, and the two catalogues
			// share no ids: easy ids stay at or below 1150, intermediate ids start at 9001.
			data = createEasyConversations();
			ArrayList<Lesson> dataInter = createIntermediateConversations();
			data.addAll(dataInter);
		}
		
		// Keep only the lessons of the requested topic (0 means all topics)
		if (pLevel != 50)
		if (pTopicID > 0){
			// Removal goes through the Iterator because removing from an ArrayList inside a
			// for-each loop over it throws ConcurrentModificationException. Each removal shifts
			// later elements left, so the lessons that stay keep their relative order. A positive
			// id that no lesson carries, such as 20, leaves an empty list rather than null.
			Iterator<Lesson> iterator = data.iterator();
			
			while(iterator.hasNext()) {
			  int topicID = iterator.next().topic;
			  if (topicID != pTopicID)
				  iterator.remove();
			}
		}
		
		// The returned list is the same object the create method built, trimmed in place, or null
		// for an unrecognised level with no positive topic id.
		return data;	
	}
	
	
	/**
	 * Zero-pads the lesson id to at least four digits and appends ".txt": 7 gives "0007.txt", 42
	 * gives "0042.txt", 105 gives "0105.txt", 9117 gives "9117.txt" and 12345 gives "12345.txt".
	 * The result is a bare name without a folder. A negative id falls into the first branch, so -5
	 * becomes "000-5.txt".
	 */
	public static String toFileName(int pLessonID, int pLevel, String pTopic)
	{
		String filePath = "";
		if (pLessonID < 10)
			filePath = "000" + pLessonID + ".txt";
		else if (pLessonID >= 10 && pLessonID < 100)
			filePath = "00" + pLessonID + ".txt"; 
		else if (pLessonID >= 100 && pLessonID < 1000)
			filePath = "0" + pLessonID + ".txt";
		else filePath = pLessonID + ".txt";
		
		
		return filePath;
	}
	
	/**
	 * Shows a message in an AlertDialog with an empty title and one positive button labelled with
	 * the platform's yes string. show() returns at once without waiting for the user, so code
	 * after a call to this method runs while the dialog is still up. It must run on the UI thread,
	 * and the context must be able to host a window, such as an Activity; an application context
	 * fails when the dialog is shown.
	 */
	public static void showDialog(Context context, String pMessage){
          new AlertDialog.Builder(context)
          .setTitle("")
          .setMessage(pMessage)
          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) { 
            	  // Dismissing is the button's only action; nothing is reported back, so the
            	  // caller cannot learn when or whether the user tapped it.
            	  dialog.dismiss();
              }
           })
          .show();
    }
	
	/**
	 * Returns the text after the last '/'. For "easy/d/d26.txt" this is "d26.txt". With no '/',
	 * lastIndexOf gives -1 and the whole string comes back; with a trailing '/' the result is "".
	 * A query or fragment is not stripped, so "a/b.mp3?x=1" gives "b.mp3?x=1". A null argument
	 * throws NullPointerException.
	 */
	public static String getFileName(String pURL)
	{
		return pURL.substring(pURL.lastIndexOf('/')+1, pURL.length());
	}
	
	/**
	 * Sums the byte lengths of all regular files below dir, recursing into subdirectories;
	 * directory entries themselves add nothing. A path that does not exist gives 0. An existing
	 * path that is not a directory makes listFiles return null, and fileList.length then throws
	 * NullPointerException, so dir must be a directory whenever it exists.
	 */
	public static long dirSize(File dir) {
	    if (dir.exists()) {
	        long result = 0;
	        File[] fileList = dir.listFiles();
	        for(int i = 0; i < fileList.length; i++) {
	            // Recursive call if it's a directory
	            if(fileList[i].isDirectory()) {
	                // The recursive result is added into the running long, so nested folders fold
	                // into one total; isDirectory follows symbolic links, so a linked directory is
	                // entered and counted as well.
	                result += dirSize(fileList[i]);
	            } else {
	                // Sum the file size in bytes
	                result += fileList[i].length();
	            }
	        }
	        return result; // return the file size
	    }
	    // A missing path counts as zero bytes rather than failing, so a cache folder that has not
	    // been created yet reports 0.
	    return 0;
	}
	
	/**
	 * Formats a byte count with one decimal and a unit prefix. si selects powers of 1000 with
	 * prefixes k, M, G, T, P and E, otherwise powers of 1024 with Ki, Mi and so on. Below one unit
	 * the raw count is returned, so 999 with si gives "999 B". Every negative count is below the
	 * unit, so -2048 gives "-2048 B".
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    // exp is the largest integer power of unit not above bytes, from the ratio of logarithms:
	    // for 1536 bytes in binary mode log(1536)/log(1024) is about 1.06, so exp is 1. The
	    // largest long, about 9.2e18, gives exp 6 in either mode, so charAt(exp-1) stays within
	    // the six prefix letters.
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    // The quotient is a double formatted with %.1f, which rounds: 1536 bytes give "1.5 KiB",
	    // and with si 1.536 gives "1.5 kB". String.format uses the default locale, so in some
	    // locales the decimal mark is a comma, as in "1,5 KiB".
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	
	/**
	 * Deletes the entries directly inside the EXTERNAL_PATH folder at the root of external
	 * storage. Subfolders are not descended into; File.delete on a non-empty subfolder returns
	 * false, and every result is ignored, so the method gives no sign of what remained. If the
	 * folder is missing or is not a directory, nothing happens. Access depends on the app's
	 * storage permissions on the running Android version.
	 */
	public static void deleteCache(){
		File dir = new File(Environment.getExternalStorageDirectory().
				toString() + "/" + EXTERNAL_PATH);
		if (dir.isDirectory())
		{
			// list() gives bare names, so each one is resolved against dir with new File(dir,
			// name) before delete is called on it.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				new File(dir, children[i]).delete();
			}
		}
	}
	
	/**
	 * Persists USING_STREAMING_AUDIO as 1 or 0 under prefStreamingEnabled in the prefName file.
	 * commit() writes to disk synchronously on the calling thread and returns whether it
	 * succeeded; that result is dropped here. readConfig restores only what was last saved, so a
	 * change to the flag that is never followed by this call is lost at the next launch.
	 */
	public static void saveConfig(Context pContext){
      SharedPreferences prefs = pContext.getSharedPreferences(prefName, 0);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(prefStreamingEnabled, USING_STREAMING_AUDIO? 1: 0);
      editor.commit();		
	}
	
	/**
	 * Restores USING_STREAMING_AUDIO from the preferences. When the key is absent, as on a first
	 * launch, the field keeps its current value instead of being reset. When present, only 1 means
	 * on: a stored 0, or any other number such as 2, turns streaming off. The default 1 passed to
	 * getInt never applies, because contains has already confirmed the key.
	 */
	public static void readConfig(Context pContext){
		SharedPreferences prefs = pContext.getSharedPreferences(prefName, 0);
		if (prefs.contains(prefStreamingEnabled)){
			int streaming = prefs.getInt(prefStreamingEnabled, 1);
			if (streaming == 1) USING_STREAMING_AUDIO = true; else USING_STREAMING_AUDIO = false;
		}
	}
	
	/**
	 * Creates the helper for data13.db, passing the full path as the database name, null as the
	 * third argument and DBHelper.DB_VERSION as the version. The field is overwritten on every
	 * call. Both create methods pass the same DB_VERSION constant, so a change to it applies to
	 * both database files.
	 */
	public static void createDBHelper(Context pContext){
		// getFilesDir() points at app-private internal storage, so the file is removed along with
		// the app's data and is not readable by other apps.
		String DestinationFile = pContext.getFilesDir().getPath() + File.separator + "data13.db";
		dbHelper = new DBHelper(pContext,	DestinationFile, null, DBHelper.DB_VERSION);
	}
	
	/**
	 * Works like createDBHelper but for fixeddata4.db, stored beside data13.db in the files
	 * directory and kept in dbHelperFixed. The two helpers point at different files, so data
	 * written through one is not seen through the other.
	 */
	public static void createFixedDataDBHelper(Context pContext){
		String DestinationFile = pContext.getFilesDir().getPath() + File.separator + "fixeddata4.db";
		dbHelperFixed = new DBHelper(pContext,	DestinationFile, null, DBHelper.DB_VERSION);
	}
}
