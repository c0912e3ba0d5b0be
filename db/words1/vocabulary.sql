-- Vocabulary screens: two words per word set (0 Common, 1 IELTS, 2 TOEIC).
INSERT INTO mostcommon_result (Word, mp3) VALUES ('apple', '1'), ('water', '1');
INSERT INTO ielts_academic_result (Word, mp3) VALUES ('analyse', '1'), ('concept', '1');
INSERT INTO toeic_result (Word, mp3) VALUES ('budget', '1'), ('invoice', '1');
