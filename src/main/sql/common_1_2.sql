-- Achiv database (assets/common_1_2.jar). Rows are created by DbAdapter.UpdateAchiv.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata (locale) VALUES ('en_US');

CREATE TABLE Achiv (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, currentgame_id INTEGER);
