-- The highscore server's database, table and account, as DBHighscoreIO uses them.
-- DBHighscoreIO selects * and reads the columns by position: Name first, then Score.
CREATE DATABASE IF NOT EXISTS highscores;
CREATE TABLE IF NOT EXISTS highscores.Highscore (
	Name VARCHAR(25) NOT NULL,
	Score INT NOT NULL
);
CREATE USER IF NOT EXISTS 'USERNAME'@'localhost' IDENTIFIED BY 'PASSWORD';
CREATE USER IF NOT EXISTS 'USERNAME'@'127.0.0.1' IDENTIFIED BY 'PASSWORD';
GRANT ALL PRIVILEGES ON highscores.* TO 'USERNAME'@'localhost';
GRANT ALL PRIVILEGES ON highscores.* TO 'USERNAME'@'127.0.0.1';
