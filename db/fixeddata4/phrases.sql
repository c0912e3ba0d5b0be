-- idiomlist rows for the phrases screens (rowids 1-5 in this order). desc: **newline** breaks;
-- example: ^^^ / **newline** breaks, a line starting with "o" shows as a bullet.
INSERT INTO idiomlist (name, "desc", example, Favorite) VALUES ('break the ice', 'to start a conversation**newline**in an awkward or new situation', 'She told a joke to break the ice.^^^o The host broke the ice with a game.', '0');
INSERT INTO idiomlist (name, "desc", example, Favorite) VALUES ('by the way', 'used to add something on a new subject', 'By the way, have you seen my keys?**newline**o By the way, dinner is at seven.', '1');
INSERT INTO idiomlist (name, "desc", example, Favorite) VALUES ('call it a day', 'to stop working for the day', 'We are all tired, so let''s call it a day.', '0');
INSERT INTO idiomlist (name, "desc", example, Favorite) VALUES ('Ice cold', 'very cold', 'The drinks are ice cold.', '0');
INSERT INTO idiomlist (name, "desc", example, Favorite) VALUES ('no worries', 'it is all right; do not worry about it', 'No worries, I can wait.^^^o No worries, it happens.', '1');
