/*
 * Reads and writes the app's SQLite database: words, phrases, categories, topics, conversations,
 * idioms, irregular verbs and common sentences are copied into plain objects, and lesson and idiom
 * favorites are stored. Each method follows one pattern: open the database, run one statement,
 * copy every cursor row into a new object, close the cursor and then the database, and return the
 * result, so no connection is held between calls. Conversation favorites live in a separate
 * Favorites table, while idiom favorites are a '1' or '0' string in the Favorite column of the
 * idiom table itself.
 */
package com.ixtebex.dailyenglishconversation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.ralrerel.IdiomDetail;
import app.ralrerel.IrregularVerb;
import app.ralrerel.Lesson;

public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	   
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The version argument is ignored and DB_VERSION is always passed, so the recorded schema
        // version stays at 1 until that constant changes.
        super(context, name, factory, DB_VERSION);
    }
    
    /**
     * Creates no tables, and onUpgrade changes nothing, so every table queried below must already
     * exist in the database file opened under the given name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    
    public ArrayList<Word> getWords (int pCatID) {
    	  String query = "";
    	  // A category ID of 0 is mapped to CatID 99, so getWords(0) returns the rows stored under
    	  // 99.
    	  if (pCatID == 0) query = "SELECT CatID, Word, AudioURL FROM Words" + " WHERE CatID = 99";
    	  else query = "SELECT CatID, Word, AudioURL FROM Words" + " WHERE CatID = " + pCatID;
    	  SQLiteDatabase db = this.getReadableDatabase();
    	  ArrayList<Word> myWords = new ArrayList<Word>();
    	  Cursor cursor = db.rawQuery(query, null);
    	  while (cursor.moveToNext()) {
    		    // Only three columns are selected, so the fourth Word argument is filled with "_"
    		    // rather than a column value.
    		    myWords.add(new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2),"_"));
    	  }
    	  cursor.close();
    	  // Closing here releases the connection; the next call to any method opens it again
    	  // through getReadableDatabase or getWritableDatabase.
    	  db.close();
    	  return myWords;
   }
    
    public ArrayList<Word> getPhrases (int pCatID) {
  	  String query = "";
  	  // Same mapping as getWords, where 0 reads CatID 99; here column 3 fills the fourth Word
  	  // argument that getWords sets to "_".
  	  if (pCatID == 0) query = "SELECT CatID, Phrase, NormalAudio, SlowAudio FROM Phrases" + " WHERE CatID = 99";
  	  else query = "SELECT CatID, Phrase, NormalAudio, SlowAudio FROM Phrases" + " WHERE CatID = " + pCatID;
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  ArrayList<Word> myWords = new ArrayList<Word>();
  	  Cursor cursor = db.rawQuery(query, null);
  	  while (cursor.moveToNext()) {
  		    myWords.add(new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2),cursor.getString(3)));
  	  }
  	  cursor.close();
  	  db.close();
  	  return myWords;
 }

    public ArrayList<SentenceTopic> getSentenceTopics () {
      	  String query = "";
  	  query = "SELECT TopicName FROM TopicSentences";
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  ArrayList<SentenceTopic> topics = new ArrayList<SentenceTopic>();
  	  Cursor cursor = db.rawQuery(query, null);
  	  while (cursor.moveToNext()) {
  		    topics.add(new SentenceTopic(cursor.getString(0)));
  	  }
  	  cursor.close();
  	  db.close();
  	  return topics;
    }
    
    public ArrayList<Category> getCategories () {
  	  String query = "";
  	  query = "SELECT CatID, CatName FROM Categories";
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  ArrayList<Category> categories = new ArrayList<Category>();
  	  Cursor cursor = db.rawQuery(query, null);
  	  while (cursor.moveToNext()) {
  		    categories.add(new Category(cursor.getInt(0), cursor.getString(1)));
  	  }
  	  cursor.close();
  	  db.close();
  	  return categories;
    }
    
   
    public ArrayList<Lesson> getConversations (boolean pGetFavorites, int pLevel) {
    	  String query = "";
    	  // WHERE 1=1 lets the favorites filter be appended with a plain AND; IFNULL turns a null
    	  // Favorite into 0, so the Lesson constructor picks the infavorite icon for it.
    	  query = "SELECT ROWID, Title, AudioURL, Content, IFNULL(Favorite,0) FROM Conversations WHERE 1=1 ";
    	  if (pGetFavorites) query += " AND IFNULL(Favorite,0) = 1";
    	  SQLiteDatabase db = this.getReadableDatabase();
    	  ArrayList<Lesson> lessons = new ArrayList<Lesson>();
    	  Cursor cursor = db.rawQuery(query, null);
    	  while (cursor.moveToNext()) {
    		    lessons.add(new Lesson(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4)));
    	  }
    	  cursor.close();
    	  db.close();
    	  return lessons;
    }
    
   public ArrayList<Lesson> getFavoriteConversations () {
	  	  String query = "";
	  	  query = "SELECT LessonID, Title, Topic, AudioURL, FilePath, Level FROM Favorites";
	  	  SQLiteDatabase db = this.getReadableDatabase();
	  	  ArrayList<Lesson> lessons = new ArrayList<Lesson>();
	  	  Cursor cursor = db.rawQuery(query, null);
	  	  while (cursor.moveToNext()) {
	  		    // Uses the Lesson constructor that takes topic, file path and level, so content
	  		    // stays null and favorite is 0 on these objects.
	  		    lessons.add(new Lesson(cursor.getInt(0),cursor.getString(1),0,cursor.getString(3),cursor.getString(4),cursor.getInt(5)));
	  	  }
	  	  cursor.close();
	  	  db.close();
	  	  return lessons;
    }
     
    public Lesson getLessonDetail (int pLessonID) {
        String query = "";
  	  // Returns null when no row has that ROWID, so callers must check before use.
  	  query = "SELECT ROWID, Title, AudioURL, Content, IFNULL(Favorite,0) FROM Conversations WHERE ROWID = " + pLessonID;
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  Lesson lesson = null;
  	  Cursor cursor = db.rawQuery(query, null);
  	  if (cursor.moveToFirst()) {
  		  lesson = new Lesson(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4));
  	  }
  	  cursor.close();
  	  db.close();
  	  return lesson;
    }
    
    public void bookmark (int pLessonID, String pTitle, int pTopic, String pAudioURL, String pFilePath, int pLevel, boolean pBookmarked) {
    	// The delete runs on every call, so afterwards at most one Favorites row exists for the
    	// lesson: true replaces any existing row, false only removes it.
    	String sql = "DELETE FROM Favorites WHERE LessonID = " + pLessonID;
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.execSQL(sql);
    	if (pBookmarked == true) {
        	String insertSql = "INSERT INTO Favorites (LessonID, Title, Topic, AudioURL, FilePath, Level) "
        	+ " VALUES (?,?,?,?,?,?)";
        	// Topic is bound as its string form, while LessonID and Level are bound as numbers.
        	db.execSQL(insertSql, new Object[] {pLessonID, pTitle, String.valueOf(pTopic), pAudioURL, pFilePath, pLevel});
    	}
    	db.close();
    }
    
    public Boolean getBookmarkStatus (int pLessonID) {
    	int status = 0; 
    	// COUNT(*) always yields one row; any count above 0, including duplicate rows, reads as
    	// bookmarked.
    	String query = "SELECT COUNT(*) FROM Favorites WHERE LessonID = " + pLessonID;
      	SQLiteDatabase db = this.getReadableDatabase();
      	Cursor cursor = db.rawQuery(query, null);
      	if (cursor.moveToFirst()) {
      		status = cursor.getInt(0);
      		}
      	cursor.close();
      	db.close();
      	return status > 0 ? true : false;
      }
    
    public ArrayList<Idiom> getIdioms (String pSearchCondition) {
  	  SQLiteDatabase db = null;String query ;
  	
  			  // A null Favorite comes back as the string '0', which Idiom then compares against
  			  // "1" to pick its icon.
  			  query = "SELECT ROWID, name, desc, example,IFNULL(Favorite,'0') AS Favorite FROM idiomlist "+ 
		                          "WHERE name LIKE ? LIMIT 10000";
			  db = this.getReadableDatabase();
  	   
	    ArrayList<Idiom> idioms = new ArrayList<Idiom>();
	  	// The search text is wrapped in % on both sides, so it matches anywhere in the name; an
	  	// empty string matches every row up to the 10000 limit, and % or _ typed inside it still
	  	// act as LIKE wildcards.
	  	Cursor cursor = db.rawQuery(query, new String[] {"%" + pSearchCondition + "%"});
	  	while (cursor.moveToNext()) {
		    	idioms.add(new Idiom(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4)));
		}
		cursor.close();
		db.close();
	  	return idioms;
    }
    
    public String getIdiomBookmarkStatus (String pTableName, int pRowID) {
    	String status = "0"; 
    	// Returns "0" both when the row is missing and when Favorite is null; otherwise the stored
    	// string, which bookmarkIdiom writes as '1' or '0'.
    	String query = "SELECT IFNULL(Favorite,'0') FROM " + pTableName + " WHERE ROWID=" + pRowID;
      	SQLiteDatabase db = this.getReadableDatabase();
      	Cursor cursor = db.rawQuery(query, null);
      	if (cursor.moveToFirst()) {
      		status = cursor.getString(0);
      		}
      	cursor.close();
      	db.close();
      	return status;
      }
    
    public void bookmarkIdiom (String pTableName, int pROWID, boolean pBookmarked) {
    	
    	    	// Example: bookmarkIdiom("idiomlist", 5, true) runs UPDATE idiomlist SET
    	    	// Favorite='1' WHERE ROWID=5; a ROWID with no row updates nothing and raises no
    	    	// error.
    	    	String sql = "UPDATE " + pTableName + " SET Favorite=" + (pBookmarked ? "'1'" : "'0'") + " WHERE ROWID=" + pROWID ;
    	    	SQLiteDatabase db = this.getWritableDatabase();
    	    	db.execSQL(sql);
    	    	db.close();
    }
    
    public ArrayList<IdiomDetail> getFavoriteIdioms () {
  	  // The two empty-string literals fill the fifth and sixth IdiomDetail arguments, so the seven
  	  // arguments line up with Favorite last; only rows whose Favorite is exactly '1' are
  	  // returned.
  	  String query = "SELECT ROWID, name, desc, example, '', '',Favorite FROM idiomlist WHERE Favorite='1'";
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  ArrayList<IdiomDetail> idioms = new ArrayList<IdiomDetail>();
  	  Cursor cursor = db.rawQuery(query, null);
  	  while (cursor.moveToNext()) {
  		    idioms.add(new IdiomDetail(cursor.getInt(0),cursor.getString(1),cursor.getString(2),
  		    		                             cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6)));
  	  }
  	  cursor.close();
  	  db.close();
  	  return idioms;
    }
     
    public ArrayList<IrregularVerb> getIVList () {
    	  String query = "";
    	
    	  // Column order matches the IrregularVerb constructor's parameters, index 0 through 11.
    	  query = "SELECT ROWID, BaseForm, PastSimple, PastPart, Person3rd, Gerund, Definition, BaseFormAudioURL, PastSimpleAudioURL, PastParticipleAudioURL, Person3rdAudioURL, GerundAudioURL FROM IVerbsFull";
    	  SQLiteDatabase db = this.getReadableDatabase();
    	  ArrayList<IrregularVerb> verbs = new ArrayList<IrregularVerb>();
    	  Cursor cursor = db.rawQuery(query, null);
    	  while (cursor.moveToNext()) {
    		    verbs.add(new IrregularVerb(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
    		    		                             cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
    		    		                             cursor.getString(8),cursor.getString(9),
                                                     cursor.getString(10),cursor.getString(11)));
    	  }
    	  cursor.close();
    	  db.close();
    	  return verbs;
    }
   
    public IrregularVerb getIVDetail (int pROWID) {
        String query = "";
  	  query = "SELECT ROWID, BaseForm, PastSimple, PastPart, Person3rd, Gerund, Definition, BaseFormAudioURL, PastSimpleAudioURL, PastParticipleAudioURL, Person3rdAudioURL, GerundAudioURL FROM IVerbsFull WHERE ROWID = " + pROWID;
  	  SQLiteDatabase db = this.getReadableDatabase();
  	  // Stays null when no row has that ROWID.
  	  IrregularVerb iv = null;
  	  Cursor cursor = db.rawQuery(query, null);
  	  if (cursor.moveToFirst()) {
  		  iv = new IrregularVerb(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),
  				    cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11));
  	  }
  	  cursor.close();
  	  db.close();
  	  return iv;
    }
    
    public ArrayList<Word> getCommonSentences (String pTopic) {

  	  SQLiteDatabase db;
    	  String query = "SELECT ROWID, Content, AudioURL, Topic FROM CommonSentences";
    	  // args stays null when no placeholder is added, which rawQuery accepts for a statement
    	  // with no ? marks.
    	  String[] args = null;
    	  // "@" means all topics
    	  if (! pTopic.equalsIgnoreCase("@")) {
    		  query = query + " WHERE Topic = ?";
    		  args = new String[] {pTopic};
    	  }
    	  db = this.getReadableDatabase();
    	  ArrayList<Word> myWords = new ArrayList<Word>();
    	  Cursor cursor = db.rawQuery(query, args);
    	  while (cursor.moveToNext()) {
    		    // The fourth Word argument is "" here, where getWords uses "_".
    		    myWords.add(new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2),""));
    	  }
    	  cursor.close();
    	  db.close();
    	  return myWords;
     }

}
