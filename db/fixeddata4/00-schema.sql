-- fixeddata4.db: read-only data of the phrases, verbs and sentences screens.
CREATE TABLE idiomlist (name TEXT, "desc" TEXT, example TEXT, Favorite TEXT);
CREATE TABLE Idioms2 (name TEXT, "desc" TEXT, example TEXT, Favorite TEXT);
CREATE TABLE IVerbsFull (BaseForm TEXT, PastSimple TEXT, PastPart TEXT, Person3rd TEXT, Gerund TEXT, Definition TEXT,
    BaseFormAudioURL TEXT, PastSimpleAudioURL TEXT, PastParticipleAudioURL TEXT, Person3rdAudioURL TEXT, GerundAudioURL TEXT);
CREATE TABLE CommonSentences (Content TEXT, AudioURL TEXT, Topic TEXT);
CREATE TABLE Categories (CatID INTEGER, CatName TEXT);
CREATE TABLE TopicSentences (TopicName TEXT);
