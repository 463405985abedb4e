-- Rows the services need and nothing creates; run at start-up after schema.sql. INSERT IGNORE keeps
-- rows already there, so running it again changes nothing.

-- One try_sys_config row per TrySysConfigEnum key.
INSERT IGNORE INTO try_sys_config (id, sys_key, sys_value, key_name) VALUES
  ('sysconfig001', 'pc.pic.root.path', '/tmp/mitevex/pic', '图片根目录'),
  ('sysconfig002', 'pic.root.path', '/sys/', '系统图片子目录'),
  ('sysconfig003', 'real.auth.pic', '/realauth/', '实名认证图片子目录'),
  ('sysconfig004', 'head.image.path', '/header/', '头像子目录'),
  ('sysconfig005', 'policy.root.path', '/policy/', '保单图片子目录'),
  ('sysconfig006', 'policy.level', '100000', '需要保单的金额'),
  ('sysconfig007', 'tx.limit.person', '50000', '个人提现限额'),
  ('sysconfig008', 'tx.limit.company', '500000', '企业提现限额'),
  ('sysconfig009', 'entrust.poundage.rate', '0.001', '委托手续费率'),
  ('sysconfig010', 'tourist.user', 'tourist001', '游客用户id'),
  ('sysconfig011', 'fp.goods', 'fpgoods001', '扶贫产品id'),
  ('sysconfig012', 'current.goods', 'currentgoods001', '活期产品id'),
  ('sysconfig013', 'cordon.quota', '10000', '通联账户余额警戒额度'),
  ('sysconfig014', 'cordon.quota.text', '通联账户余额不足,请及时充值', '余额警戒短信内容'),
  ('sysconfig015', 'cordon.cust.list', '13800000000', '余额警戒短信接收手机号'),
  ('sysconfig016', 'cordon.sms.frequency', '1', '余额警戒短信发送次数');

-- The latch of the balance alert: '0' means not yet notified.
INSERT IGNORE INTO try_flag (id, flag_key, flag_value) VALUES
  ('flag_cordon_quota', 'cordon_quota', '0');
