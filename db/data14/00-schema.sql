-- data14.db: the tables that no code creates (Articles, VarsData, ConvoLastVisits and History2
-- are created by DatabaseHelper.prepareTables on first launch).
CREATE TABLE Favorites (LessonID INTEGER, Title TEXT, Content TEXT, AudioURL TEXT);
CREATE TABLE Table1 (Col1 INTEGER, Col2 TEXT, Col3 TEXT);
CREATE TABLE lessons (Favorite INTEGER);
