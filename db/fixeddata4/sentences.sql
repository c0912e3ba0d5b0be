INSERT INTO CommonSentences (Content, AudioURL, Topic) VALUES ('How are you today?', 'https://audio.example/commonsentences/cs001.mp3', 'Greetings');
INSERT INTO CommonSentences (Content, AudioURL, Topic) VALUES ('Thank you very much.', 'https://audio.example/commonsentences/cs002.mp3', 'Greetings');
INSERT INTO CommonSentences (Content, AudioURL, Topic) VALUES ('Could you repeat that, please?', 'https://audio.example/commonsentences/cs003.mp3', 'Asking');
INSERT INTO CommonSentences (Content, AudioURL, Topic) VALUES ('Where is the nearest bus stop?', 'https://audio.example/commonsentences/cs004.mp3', 'Asking');
INSERT INTO CommonSentences (Content, AudioURL, Topic) VALUES ('I am sorry; I did not hear you.', 'https://audio.example/commonsentences/cs005.mp3', 'Apologies');
