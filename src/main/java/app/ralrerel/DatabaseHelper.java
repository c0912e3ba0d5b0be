/*
 * Wraps one SQLite database that the app reads and writes through short, self-contained calls:
 * each method opens a readable or writable handle, runs raw SQL, copies cursor rows into model
 * objects or scalars, then closes the cursor and the database. Favourites, likes, bookmarks, last
 * visits and settings use delete-then-insert so that each key keeps one row, except setVar, which
 * lets a name hold several distinct values. prepareTables creates Articles, VarsData,
 * ConvoLastVisits and History2 and must run before prepareIndexes, whose indexes need those
 * tables. Other tables, such as lessons, idiomlist and Favorites, are only queried or updated
 * here.
 */
package app.ralrerel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtebex.dailyenglishconversation.Category;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper{
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
	    // The version argument is ignored and 1 is always passed, so SQLiteOpenHelper sees the
	    // same schema version on every open and never calls onUpgrade because of a version change.
	    super(context, name, factory, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	
	}
	
	/**
	 * Returns up to 1000 articles, highest ArticleID first. With onlyLiked it keeps only rows
	 * whose Liked is 1, and IFNULL turns a NULL Liked into 0, so articles that were never liked
	 * are excluded.
	 */
	public ArrayList<Article> getArticles( boolean onlyLiked ){
		String sql = "SELECT ArticleID, Title, Content, Description, ArticleType FROM Articles ORDER BY ArticleID DESC LIMIT 1000";
		if( onlyLiked ) sql = "SELECT ArticleID, Title, Content, Description, ArticleType FROM Articles WHERE IFNULL(Liked,0) = 1 ORDER BY ArticleID DESC LIMIT 1000";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Article> result = new ArrayList<Article>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			result.add( new Article( cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Returns favourite state as the string "1" when Favorites holds at least one row for the
	 * lesson and "0" otherwise, reading the table that setLessonFavorite maintains.
	 */
	public String getLessonFavoriteFlag( int lesson_id ){
		String sql = "SELECT COUNT(*) FROM Favorites WHERE LessonID = " + lesson_id;
		SQLiteDatabase db = this.getReadableDatabase();
		int ret = 0;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			ret = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		if( ret > 0 ) 
			return "1"; 
		return "0";
	}
	
	
	/**
	 * Lists idioms whose Favorite column is the text '1'. The two empty strings fill the fifth and
	 * sixth IdiomDetail arguments, and the IFNULL never applies because the filter already
	 * excludes NULL.
	 */
	public ArrayList<IdiomDetail> getFavoriteIdioms(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IdiomDetail> items = new ArrayList<IdiomDetail>();
		Cursor cursor = db.rawQuery(
				"SELECT ROWID, name, desc, example," +
				"IFNULL(Favorite,'0') AS Favorite " +
				"FROM idiomlist WHERE Favorite = '1'" 
		, null);
		
		while (cursor.moveToNext()) {
			items.add( new IdiomDetail(
					cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3), "", "",
					cursor.getString(4)
					) );
		}
		cursor.close();
		db.close();
		
		return items;
	}
	
	public  ArrayList<Category> getCategories(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Category> items = new ArrayList<Category>();
		Cursor cursor = db.rawQuery("SELECT CatID, CatName FROM Categories", null);
		while (cursor.moveToNext()) {
			items.add( new Category( cursor.getInt(0), cursor.getString(1) ) );
		}
		cursor.close();
		db.close();
		return items;
	}
	
	/**
	 * topic must not be null, since equalsIgnoreCase is called on it, and the match with "@"
	 * ignores case. A specific topic is bound as a parameter rather than spliced into the SQL.
	 */
	public ArrayList<Sentence>getCommonSentences( String topic ){
		String sql = "SELECT ROWID, Content, AudioURL, Topic FROM CommonSentences";
		String[] args = null;
		// "@" selects sentences of all topics
		if( !topic.equalsIgnoreCase( "@" ) ) {
			sql = "SELECT ROWID, Content, AudioURL, Topic FROM CommonSentences WHERE Topic = ?";
			args = new String[]{ topic };
		}
		
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Sentence> result = new ArrayList<Sentence>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// The Topic column is selected but not read, and each Sentence gets an empty string as
			// its fourth argument.
			result.add( new Sentence(cursor.getInt( 0), cursor.getString( 1), cursor.getString( 2), "") );
		}
		cursor.close();
		db.close();
		return result;
	}
	
	public ArrayList<Lesson> getFavoriteLessons(){
		// The constant 1 in the select list becomes the fifth column, so each Lesson built below
		// gets 1 as its last argument.
		String sql = "SELECT LessonID, Title, AudioURL, Content, 1 FROM Favorites";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Lesson> result = new ArrayList<Lesson>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			result.add( new Lesson( cursor.getInt(0) ,  cursor.getString(1)   ,   cursor.getString(2)  , cursor.getString(3) , cursor.getInt(4))  );
		}
		cursor.close();
		db.close();
		
		return result;
	}
	
	/**
	 * Uses the same filter as getFavoriteIdioms, but the two empty strings come from the SQL
	 * select list, and Favorite is read as stored, without IFNULL.
	 */
	public ArrayList<IdiomDetail> getFavoriteIdiomDetails(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IdiomDetail> items = new ArrayList<IdiomDetail>();
		Cursor cursor = db.rawQuery(
				"SELECT ROWID, name, desc, example, '', '',Favorite " +
				"FROM idiomlist WHERE Favorite='1'"
		, null);
		
		while (cursor.moveToNext()) {
			items.add( new IdiomDetail(
					cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(6)
					) );
		}
		cursor.close();
		db.close();
		return items;
	}
	
	public ArrayList<NumberedLabel> getBookmarkedWords( int lessonId ){
		// Selects every Table1 row whose Col1 equals lessonId, whatever its Col3, and pairs that
		// number with the Col2 text.
		String sql = "SELECT Col1, Col2 FROM Table1 WHERE Col1 = " + lessonId;
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<NumberedLabel> ret = new ArrayList<NumberedLabel>();
		
		Cursor cur = db.rawQuery( sql, null );
		while( cur.moveToNext() ){
			NumberedLabel itm = new NumberedLabel( cur.getInt(0), cur.getString(1) );
			ret.add(itm);
		}
		cur.close();
		db.close();
		return ret;
	}
	
	
	
	public ArrayList<Lesson> getHistory( int type ){
		// The ^ltype^ token is replaced by the numeric type below. Rows come back newest first by
		// ROWID, at most 100, which matches the cap that addHistory keeps.
		String sql = "SELECT lesson_type, lesson_id, title, topic, audiourl, filepath, level FROM History2 WHERE lesson_type=^ltype^ ORDER BY ROWID DESC LIMIT 100";
		sql = sql.replace("^ltype^", String.valueOf( type ));
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Lesson> result = new ArrayList<Lesson>();
		
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Column 0 (lesson_type) is not read. The topic column is stored as text and parsed
			// here, so each row's topic must be an integer string or parseInt throws
			// NumberFormatException.
			Lesson itm = new Lesson(
				cursor.getInt(1), 
				cursor.getString(2), 
				Integer.parseInt( cursor.getString(3) ), 
				cursor.getString(4), 
				cursor.getString(5), 
				cursor.getInt(6) 
			);
			// For type 1 only, the filepath column is also copied into the filePath field after
			// construction.
			if( type == 1 ) itm.filePath = cursor.getString(5);
			result.add( itm );
		}
		cursor.close();
		db.close();
		
		return result;
	}
	
	public IrregularVerb getVerb( int id ){
		String sql = "SELECT ROWID, BaseForm, PastSimple, PastPart, Person3rd, Gerund, Definition, BaseFormAudioURL, PastSimpleAudioURL, PastParticipleAudioURL, Person3rdAudioURL, GerundAudioURL " +  
				"FROM IVerbsFull WHERE ROWID = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		IrregularVerb ret = null;
		Cursor cur = db.rawQuery( sql, null );
		// ret stays null when no row has that ROWID.
		if( cur.moveToFirst() ){
			ret = new IrregularVerb( cur.getInt(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8),cur.getString(9), cur.getString(10), cur.getString(11) );
		}
		cur.close();
		db.close();
		return ret;
	}
	
	public ArrayList<IrregularVerb> getAllVerbs(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IrregularVerb> ret = new ArrayList<IrregularVerb>();
		String sql = "SELECT ROWID, BaseForm, PastSimple, PastPart, Person3rd, Gerund, Definition, BaseFormAudioURL, PastSimpleAudioURL, PastParticipleAudioURL, Person3rdAudioURL, GerundAudioURL FROM IVerbsFull";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()) {
			ret.add( new IrregularVerb( cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11) ) );
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	public void setLessonFavorite(int id, boolean fav, String title, String content, String audioUrl){
		SQLiteDatabase db;
		String sql;
		try {
			db = this.getWritableDatabase();
			// ids up to 1000 are built-in lessons, whose row in lessons is marked too
			if( id <= 1000 ){
				sql = "UPDATE lessons SET Favorite=";
				sql += ( (fav) ? "1" : "0");
				sql += " WHERE ROWID=" + id;
				db.execSQL( sql );
			}
				// Every lesson's favourite lives in Favorites, where getLessonFavoriteFlag and
				// getFavoriteLessons read it. Delete then insert keeps at most one Favorites row
				// per LessonID; unfavoriting only deletes.
				sql = "DELETE FROM Favorites WHERE LessonID = " + id;
				db.execSQL( sql );
				if( fav ) {
					sql = "INSERT INTO Favorites (LessonID, Title, Content, AudioURL) VALUES (?, ?, ?, ?)";
					// The values are bound, so quotes in the title or content need no escaping.
					db.execSQL( sql, new Object[]{ id, title, content, audioUrl } );
				}
			db.close();
		} catch (Exception e) {
			
		}
		
	}
	
	/**
	 * table is spliced into the SQL unchanged, so it must name a table with a Favorite column. The
	 * result is that column's text, or "0" when the value is NULL or no row has that ROWID.
	 */
	public String getFavoriteValue( String table, int id ){
		SQLiteDatabase db = this.getReadableDatabase();
		String ret = "0";
		String sql = "SELECT IFNULL(Favorite,'0') FROM " + table + " WHERE ROWID=" + id; 
		Cursor cursor=db.rawQuery(sql, null);
		if( cursor.moveToFirst() ){
			ret = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	public ArrayList<IdiomDetail> searchIdioms( String searchTerm ){
		// The term is matched anywhere in name: "run" becomes the bound pattern "%run%". SQLite's
		// LIKE ignores ASCII case by default, and a % or _ in the term acts as a wildcard.
		String sql = "SELECT ROWID, name, desc, example,IFNULL(Favorite,'0') AS Favorite FROM idiomlist WHERE name LIKE ? LIMIT 10000";
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<IdiomDetail> items = new ArrayList<IdiomDetail>();
		Cursor cursor = db.rawQuery( sql, new String[]{ "%" + searchTerm + "%" } );
		
		while (cursor.moveToNext()) {
			items.add( new IdiomDetail(
					cursor.getInt(0),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3), "", "",
					cursor.getString(4)
					) );
		}
		cursor.close();
		db.close();
		return items;
	}
	
	public void setArticleLiked(int id, boolean liked){
		SQLiteDatabase db = this.getWritableDatabase();
		// Writes 1 or 0 into Liked. An id with no Articles row changes nothing.
		String sql = "UPDATE Articles SET Liked = 1 WHERE ArticleID=" + id;
		if( !liked ) sql = "UPDATE Articles SET Liked = 0 WHERE ArticleID=" + id; 
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * Returns -1 when no visit is stored for the topic, otherwise the LessonID of the first
	 * matching row. setLastVisit keeps one row per topic.
	 */
	public int getLastVisitLesson( String topic ){
		int ret = -1;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT LessonID FROM ConvoLastVisits WHERE Topic = ?";
		Cursor cursor=db.rawQuery(sql, new String[]{ String.valueOf( topic ) });
		if( cursor.moveToNext() ){
			ret = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	public int getNextArticleId(){
		int ret = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		// MAX over an empty table is NULL, which getInt reads as 0, so the next id is 1. With ids
		// 5 and 42 stored, the method returns 43.
		Cursor cursor=db.rawQuery( "SELECT MAX(ArticleID) FROM Articles", null);
		if( cursor.moveToNext() ){
			ret = cursor.getInt(0);
		}
		ret++;
		cursor.close();
		db.close();
		return ret;
	}

	/**
	 * The largest stored ArticleID, 0 when there is none.
	 */
	public int getLastArticleId(){
		return getNextArticleId() - 1;
	}
	
	public ArrayList<TextValue> getTopics(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<TextValue> ret = new ArrayList<TextValue>();
		// Builds one TextValue per TopicName row, in whatever order SQLite returns them, since the
		// query has no ORDER BY.
		Cursor cur = db.rawQuery( "SELECT TopicName FROM TopicSentences", null );
		while( cur.moveToNext() ){
			ret.add( new TextValue(  cur.getString(0) ) );
		}
		cur.close();
		db.close();
		return ret;
	}
	
	public ArrayList<String> getFavoritePhraseTopics(){
		ArrayList<String> ret = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Collects every value stored under the FAV_PHRASE_TOPIC name. setVar adds such values
		// without removing the others, and removeVar deletes one of them.
		Cursor cur = db.rawQuery( "SELECT Col2 FROM VarsData WHERE Col1 = 'FAV_PHRASE_TOPIC'", null );
		while( cur.moveToNext() ){
			ret.add( cur.getString(0) );
		}
		cur.close();
		db.close();
		return ret;
	}
	
	/**
	 * Returns Col2 of the first row for name, or an empty string when no row exists. If there are
	 * several rows, which one comes first is not fixed, because the query has no ORDER BY.
	 */
	public String getVarValue( String name ){
		String sql = "SELECT Col2 FROM VarsData WHERE Col1=?";
		SQLiteDatabase db = this.getReadableDatabase();

		String ret = "";
		Cursor cur = db.rawQuery( sql, new String[]{ String.valueOf( name ) } );
		if( cur.moveToNext() ){
			ret = cur.getString(0);
		}
		cur.close();
		db.close();
		return ret;
	}
	
	/**
	 * Returns -1 when the key is absent.
	 */
	public int getIntValue( String name ){
		String value = getVarValue( name );
		// Empty text covers a missing key. A stored non-numeric value makes parseInt throw
		// NumberFormatException.
		if( value.isEmpty() ) return -1;
		return Integer.parseInt( value );
	}

	public void saveIntSetting( String name, int value ){
		// Goes through replaceVar, so the name keeps exactly one row: saving 5 and then 7 leaves
		// only "7", which getIntValue reads back as 7.
		replaceVar( name, String.valueOf( value ) );
	}

	public void setFavorite( String table, int id, boolean fav ){
		// table is spliced in unchanged and must have a Favorite column. The flag is stored as the
		// text '1' or '0', which the idiom queries and getFavoriteValue compare as text.
		String sql = "UPDATE " + table + " SET Favorite=";
		sql += (fav) ? "'1'" : "'0'";
		sql += " WHERE ROWID=" + id;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL( sql );
		db.close();
	}
	
	public boolean isWordBookmarked( int lessonId, String word ){
		boolean ret = false;
		// A Col3 of '1' marks a bookmarked pair of lesson id and word.
		String sql = "SELECT COUNT(*) FROM Table1 WHERE Col3 = '1' AND Col1 = " + lessonId + " AND Col2 = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		int rc = 0;
		Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf( word ) });
		if (cursor.moveToFirst()) {
			rc = cursor.getInt(0);
			if( rc > 0 )
				ret = true;
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	public void setWordBookmarked( int lessonId, String word, boolean fav ){
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete then insert keeps at most one bookmark row per lesson id and word.
		String sql = "DELETE FROM Table1 WHERE Col3 = '1' AND Col1 = " + lessonId + " AND Col2 = ?";
		db.execSQL( sql, new Object[]{ word } );
		// Only a true fav inserts. A false fav leaves just the deletion, which is how a bookmark
		// is removed.
		if( fav ) {
			sql = "INSERT INTO Table1 (Col1, Col2, Col3) VALUES (" + lessonId + ",?,'1')";
			db.execSQL( sql, new Object[]{ word } );
		}
		db.close();
	}
	
	public ArrayList<String> getCommonWords( int category ){
		// category must be 0 to 4, and each value selects one word-list table. Only rows with mp3
		// = '1' are returned, and DISTINCT drops repeated words.
		String sql = "SELECT DISTINCT Word FROM @TABLE@ WHERE mp3='1'";
		if( category == 0 ) sql = sql.replace("@TABLE@", "mostcommon_result");
		else if( category == 1 ) sql = sql.replace("@TABLE@", "ielts_academic_result");
		else if( category == 2 ) sql = sql.replace("@TABLE@", "toeic_result");
		else if( category == 3 ) sql = sql.replace("@TABLE@", "toefl_result");
		else if( category == 4 ) sql = sql.replace("@TABLE@", "kidwords_result");
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<String> ret = new ArrayList<String>();
		Cursor cursor = db.rawQuery( sql, null );
		while( cursor.moveToNext() ){
			ret.add( cursor.getString(0) );
		}
		cursor.close();
		db.close();
		return ret;
	}
	
	public void setLastVisit( String topic, int lesson_id ){
		// Delete then insert keeps one ConvoLastVisits row per topic, the row that
		// getLastVisitLesson reads.
		String sql = "DELETE FROM ConvoLastVisits WHERE Topic=?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{ topic });
		
		sql = "INSERT INTO ConvoLastVisits (Topic, LessonID) VALUES(?, " + lesson_id + ")";
		db.execSQL( sql, new Object[]{ topic } );
		
		db.close();
	}
	
	public void addHistory( int lesson_type, int lesson_id, String title, int topic, String audiourl, String filepath, int level ){
		// Removing any earlier row for the same type and id first moves a revisited lesson to the
		// newest ROWID instead of listing it twice.
		String sql = "DELETE FROM History2 WHERE lesson_type=" + lesson_type + " AND lesson_id=" + lesson_id;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		
		sql = "INSERT INTO History2 (lesson_type, lesson_id, title, topic, audiourl, filepath, level) VALUES (" + 
				"?, ?, ?, ?, ?, ?, ?)";
		db.execSQL( sql, new Object[]{ lesson_type, lesson_id, title, topic, audiourl, filepath, level });
		
		// keep only the latest 100 history rows
		db.execSQL("DELETE FROM History2 WHERE ROWID < (SELECT MIN(rowid) FROM (SELECT ROWID FROM History2 ORDER BY ROWID DESC LIMIT 100))");
		db.close();
	}
	
	public void prepareTables(){
		// Each step uses CREATE TABLE IF NOT EXISTS, so calling this on every start leaves
		// existing tables and their data untouched.
		createArticlesTable();
		createVarsTable();
		createConvoAndHistoryTables();
	}

	/**
	 * Indexes the columns that the lookups of the tables above select by.
	 */
	public void prepareIndexes(){
		// Must run after prepareTables, because SQLite rejects an index on a table that does not
		// exist yet. IF NOT EXISTS lets repeat calls pass without error.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_articles_id ON Articles (ArticleID)");
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_vars_col1 ON VarsData (Col1)");
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_lastvisits_topic ON ConvoLastVisits (Topic)");
		db.execSQL("CREATE INDEX IF NOT EXISTS idx_history_type ON History2 (lesson_type, lesson_id)");
		db.close();
	}

	/**
	 * Keeps only the latest 100 history rows, as addHistory does after each insert.
	 */
	public void cleanupData(){
		SQLiteDatabase db = this.getWritableDatabase();
		// The inner query takes the 100 largest ROWIDs, and MIN gives the oldest of them. With
		// ROWIDs 1 to 105, MIN is 6, so rows 1 to 5 are deleted. With 100 rows or fewer, nothing
		// is deleted.
		db.execSQL("DELETE FROM History2 WHERE ROWID < (SELECT MIN(rowid) FROM (SELECT ROWID FROM History2 ORDER BY ROWID DESC LIMIT 100))");
		db.close();
	}

	public void createArticlesTable(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Articles has no primary key, so saveArticle deletes by ArticleID before inserting to
		// keep each id to one row.
		String sql = "CREATE TABLE IF NOT EXISTS `Articles` ( " +
				"`ArticleID` INTEGER, " +
				"`Title` VARCHAR,  " +
				"`Content` TEXT, " +
				"`Description` VARCHAR, " +
				"`ArticleType` INTEGER, " +
				"`Liked` INTEGER" +
				")";
		db.execSQL(sql);
		db.close();
	}
	
	public void setVar( String name, String value){
		// Removes only the identical name and value pair before inserting, so a name can hold
		// several distinct values but never the same value twice.
		String sql = "DELETE FROM VarsData WHERE Col1=? And Col2 = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{ name, value });
		
		sql = "INSERT INTO VarsData (Col1, Col2) VALUES(?, ?)";
		db.execSQL( sql, new Object[]{ name, value } );
		
		db.close();
	}
	
	public void replaceVar( String name, String value){
		// Removes every row for name before inserting, which leaves the name with a single value.
		String sql = "DELETE FROM VarsData WHERE Col1=?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{ name });
		
		sql = "INSERT INTO VarsData (Col1, Col2) VALUES(?, ?)";
		db.execSQL( sql, new Object[]{ name, value } );
		
		db.close();
	}
	
	/**
	 * Left empty because the constructor fixes the version at 1. Tables are added by the IF NOT
	 * EXISTS statements in the create methods.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void saveArticle( Article item ){
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Delete then insert keeps one row per ArticleID. Liked is not part of the insert, so
			// the new row's Liked is NULL and the article reads as not liked until setArticleLiked
			// runs again.
			db.execSQL("DELETE FROM Articles WHERE ArticleID = ?", new Object[]{ item.id });
			String sql = "INSERT INTO Articles (ArticleID, Title, Content, Description, ArticleType) VALUES (?, ?, ?, ?, ?)";
			db.execSQL(sql, new Object[]{ item.id, item.title, item.content, item.description, item.articleType });
			db.close();
		} catch (Exception e) {
			
		}
	}
	
	public void createVarsTable(){
		SQLiteDatabase db = this.getWritableDatabase();
		// A four-column name and value store. The methods here use only Col1 as the name and Col2
		// as the value.
		String sql = "CREATE TABLE IF NOT EXISTS `VarsData` ( " +
				"`Col1` VARCHAR, " +
				"`Col2` VARCHAR, " +
				"`Col3` VARCHAR, " +
				"`Col4` VARCHAR " +
				")";
		db.execSQL(sql);
		db.close();
	}
	
	public void createConvoAndHistoryTables(){
		SQLiteDatabase db = this.getWritableDatabase();
		// ConvoLastVisits maps a topic to a lesson id. History2 holds the recently opened lessons
		// that addHistory writes and getHistory reads.
		String sql = "CREATE TABLE IF NOT EXISTS `ConvoLastVisits` ( " +
				"`Topic` VARCHAR, " +
				"`LessonID` INT " +
				")";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS \"History2\" ( " +
				"`lesson_type` INT, " +
				"`lesson_id` INTEGER, " +
				"`title` VARCHAR, " +
				"`topic` VARCHAR, " +
				"`audiourl` VARCHAR, " +
				"`filepath` VARCHAR, " +
				"`level` INT " +
				")";
		db.execSQL(sql);		
				
		db.close();
	}
	
	public void removeVar( String name, String value){
		// Deletes only rows that match both name and value, which undoes one setVar. Other values
		// under the same name stay.
		String sql = "DELETE FROM VarsData WHERE Col1=? AND Col2 = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		
		db.execSQL(sql, new Object[]{ name, value });
		db.close();
	}
	
	public boolean isArticleLiked( int id ){
		boolean ret = false;
		// Counts rows with this id whose Liked is 1, with NULL counted as 0. The method returns
		// true when at least one such row exists.
		String sql = "SELECT COUNT(*) FROM Articles WHERE ArticleID=" + id + " AND IFNULL(Liked,0)=1";
		SQLiteDatabase db = this.getReadableDatabase();
		int rc = 0;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			rc = cursor.getInt(0);
			if( rc > 0 )
				ret = true;
		}
		cursor.close();
		db.close();
		return ret;
	}
}
