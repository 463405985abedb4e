-- Tables of the mapped entities; run at start-up, so a fresh database needs only a running server.
-- Strings are VARCHAR, money DECIMAL(20,4), rates DECIMAL(24,12).

CREATE TABLE IF NOT EXISTS fmp_dict (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  dict_key VARCHAR(100),
  dict_key_name VARCHAR(100),
  dict_value VARCHAR(100),
  parent_id VARCHAR(32),
  text VARCHAR(200),
  dict_level INT NOT NULL DEFAULT 0,
  flag VARCHAR(4),
  sort_id INT,
  note VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS fmp_seq (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  seq_key VARCHAR(50),
  seq_date VARCHAR(8),
  seq_value BIGINT,
  UNIQUE KEY uk_fmp_seq (seq_key, seq_date)
);

CREATE TABLE IF NOT EXISTS try_flag (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  flag_key VARCHAR(100),
  flag_value VARCHAR(200),
  create_date VARCHAR(8),
  create_time VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS try_fp_rate (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  days VARCHAR(20),
  principal DECIMAL(20,4),
  rate DECIMAL(24,12)
);

CREATE TABLE IF NOT EXISTS try_batch (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  batch_key VARCHAR(50),
  batch_date VARCHAR(8),
  status VARCHAR(2),
  create_date VARCHAR(8),
  create_time VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS try_article_assort (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  theme_name VARCHAR(100),
  theme_key VARCHAR(100),
  sequence VARCHAR(20),
  type VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS try_cust_account (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  amount DECIMAL(20,4)
);
