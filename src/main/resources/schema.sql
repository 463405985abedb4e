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

-- birthday: the edit view rewrites a loaded row to yyyy-MM-dd.
CREATE TABLE IF NOT EXISTS try_cust_info (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  login_id VARCHAR(100),
  password VARCHAR(100),
  pay_password VARCHAR(100),
  nick_name VARCHAR(100),
  real_name VARCHAR(100),
  id_card VARCHAR(100),
  birthday VARCHAR(10),
  mobile VARCHAR(100),
  email VARCHAR(100),
  mail_address VARCHAR(200),
  cust_type VARCHAR(4),
  normal_cust_type VARCHAR(4),
  status VARCHAR(4),
  auth_status VARCHAR(20),
  card_number VARCHAR(100),
  bank_code VARCHAR(20),
  bank_name VARCHAR(100),
  image1 VARCHAR(200),
  image2 VARCHAR(200),
  header_image VARCHAR(200),
  recommend_num VARCHAR(20),
  suffer_recommend_num VARCHAR(20),
  newlogin_time VARCHAR(14),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_order (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  order_type VARCHAR(4),
  cust_id VARCHAR(32),
  goods_id VARCHAR(32),
  goods_code VARCHAR(100),
  goods_name VARCHAR(100),
  goods_type VARCHAR(4),
  rate DECIMAL(24,12),
  term INT,
  interest_frequency INT,
  asset_id VARCHAR(32),
  price DECIMAL(20,4),
  amount DECIMAL(20,4),
  interest DECIMAL(20,4),
  poundage DECIMAL(20,4),
  status VARCHAR(4),
  pay_status VARCHAR(4),
  pay_desc VARCHAR(500),
  pay_time VARCHAR(14),
  pay_order_id VARCHAR(64),
  check_status VARCHAR(4),
  check_desc VARCHAR(500),
  check_time VARCHAR(14),
  check_user_id VARCHAR(64),
  trans_date VARCHAR(8),
  policy VARCHAR(4),
  policy_upload VARCHAR(200),
  remark VARCHAR(500),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_goods (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  goods_code VARCHAR(100),
  goods_name VARCHAR(100),
  goods_type VARCHAR(4),
  rate DECIMAL(24,12),
  term INT,
  interest_frequency INT,
  start_amount DECIMAL(20,4),
  increase_amount DECIMAL(20,4),
  status VARCHAR(4),
  publish_status VARCHAR(4),
  recommend_flag VARCHAR(4),
  pay_interest_type VARCHAR(4),
  description VARCHAR(2000),
  sequence VARCHAR(20),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_cust_asset (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  goods_id VARCHAR(32),
  goods_code VARCHAR(100),
  goods_name VARCHAR(100),
  goods_type VARCHAR(4),
  rate DECIMAL(24,12),
  term INT,
  begin_date VARCHAR(8),
  end_date VARCHAR(8),
  amount DECIMAL(20,4),
  status VARCHAR(4),
  create_user_id VARCHAR(64),
  create_date VARCHAR(8),
  create_time VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS try_pay_order (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  order_id VARCHAR(32),
  pay_order_id VARCHAR(64),
  trans_code VARCHAR(20),
  pay_status VARCHAR(4),
  pay_detail_status VARCHAR(4),
  pay_desc VARCHAR(500),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_cust_running_account (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  order_id VARCHAR(32),
  trade_type VARCHAR(4),
  direction_flag VARCHAR(4),
  amount DECIMAL(20,4),
  available_balance DECIMAL(20,4),
  create_date VARCHAR(8),
  create_time VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS try_real_loan (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  name VARCHAR(100),
  tel VARCHAR(100),
  amount DECIMAL(20,4),
  loan_days INT,
  loan_rate DECIMAL(24,12),
  loan_type VARCHAR(4),
  loan_date VARCHAR(10),
  status VARCHAR(4),
  payback_status VARCHAR(4),
  payback_amount DECIMAL(20,4),
  payback_date VARCHAR(10),
  close_date VARCHAR(8),
  close_time VARCHAR(6),
  remark VARCHAR(500),
  create_date VARCHAR(8),
  create_time VARCHAR(6)
);

CREATE TABLE IF NOT EXISTS try_cust_loan (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  name VARCHAR(100),
  tel VARCHAR(100),
  job VARCHAR(100),
  id_address VARCHAR(200),
  now_address VARCHAR(200),
  age VARCHAR(100),
  amount DECIMAL(20,4),
  company_name VARCHAR(200),
  industry VARCHAR(100),
  register_address VARCHAR(200),
  office_address VARCHAR(200),
  years VARCHAR(100),
  loan_use VARCHAR(100),
  loan_term VARCHAR(100),
  repayment_source VARCHAR(100),
  loan_type VARCHAR(4),
  check_status VARCHAR(4),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_sys_config (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  sys_key VARCHAR(100),
  sys_value VARCHAR(500),
  key_name VARCHAR(100),
  note VARCHAR(500),
  type VARCHAR(100),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

-- create_date, create_time and assort_id: the list views rewrite loaded rows for display
-- (yyyy-MM-dd, HH:mm:ss, theme name).
CREATE TABLE IF NOT EXISTS try_article_list (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  title VARCHAR(200),
  content TEXT,
  assort_id VARCHAR(100),
  sequence VARCHAR(20),
  status VARCHAR(4),
  type VARCHAR(100),
  create_date VARCHAR(10),
  create_time VARCHAR(8),
  create_user_id VARCHAR(64)
);

-- create_date and publish_time: the list views rewrite loaded rows for display.
CREATE TABLE IF NOT EXISTS try_sys_message (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  title VARCHAR(200),
  content TEXT,
  message_type VARCHAR(4),
  status VARCHAR(4),
  receive_type VARCHAR(4),
  publish_time VARCHAR(19),
  del_status VARCHAR(4),
  delete_user_id VARCHAR(64),
  delete_date VARCHAR(8),
  delete_time VARCHAR(6),
  create_date VARCHAR(10),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_cust_message (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  message_id VARCHAR(32),
  status VARCHAR(4),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_cust_mail_info (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  email VARCHAR(100),
  vervify_code VARCHAR(64),
  send_date VARCHAR(8),
  send_time VARCHAR(14)
);

CREATE TABLE IF NOT EXISTS old_entrust_order (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_id VARCHAR(32),
  goods_name VARCHAR(100),
  rate DECIMAL(24,12),
  term INT,
  contract_number VARCHAR(100),
  amount DECIMAL(20,4),
  entrust_date VARCHAR(10),
  due_date VARCHAR(10),
  status VARCHAR(4),
  pay_out_status VARCHAR(4),
  pay_out_amount DECIMAL(20,4),
  pay_out_user_id VARCHAR(64),
  pay_out_date VARCHAR(8),
  pay_out_time VARCHAR(6),
  last_interest_time VARCHAR(14),
  remark VARCHAR(500),
  create_date VARCHAR(8),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS old_interest_order (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  entrust_id VARCHAR(32),
  cust_id VARCHAR(32),
  amount DECIMAL(20,4),
  trade_date VARCHAR(10),
  trade_time VARCHAR(6),
  status VARCHAR(4),
  remark VARCHAR(500),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_check_list (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  bus_id VARCHAR(32),
  check_type VARCHAR(4),
  check_status VARCHAR(4),
  remark VARCHAR(500),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_stack_error_info (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  module VARCHAR(100),
  function TEXT,
  error_code VARCHAR(20),
  error_info TEXT,
  stack_info TEXT,
  level VARCHAR(4),
  create_date VARCHAR(8),
  create_time VARCHAR(6),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_cust_type_goods_type (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  cust_type VARCHAR(4),
  goods_type VARCHAR(4)
);

-- create_date and create_time: the list view rewrites loaded rows for display.
CREATE TABLE IF NOT EXISTS try_op_log (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  op_type VARCHAR(100),
  content VARCHAR(500),
  op_user_type VARCHAR(4),
  create_date VARCHAR(10),
  create_time VARCHAR(8),
  create_user_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS try_bank_bin (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  bank_name VARCHAR(100),
  bank_code VARCHAR(20),
  sort_name VARCHAR(100),
  card_type VARCHAR(20),
  card_bin VARCHAR(20),
  card_length VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS tmp_test (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  a VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS tmp_test2 (
  id VARCHAR(32) NOT NULL PRIMARY KEY,
  a VARCHAR(100),
  b VARCHAR(100),
  c VARCHAR(100)
);
