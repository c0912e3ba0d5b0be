-- words1.db: the word sets of the vocabulary screens (0 Common, 1 IELTS, 2 TOEIC).
CREATE TABLE mostcommon_result (Word TEXT, mp3 TEXT);
CREATE TABLE ielts_academic_result (Word TEXT, mp3 TEXT);
CREATE TABLE toeic_result (Word TEXT, mp3 TEXT);
