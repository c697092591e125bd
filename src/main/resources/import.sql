insert into r_rules (id, name, rule_length, rule1) values ('a1', 'a1', 9, 'B = A * 2')
insert into r_rules (id, name, rule_length, rule1) values ('a2', 'a2', 10, 'B = A - 50')
insert into r_rules (id, name, rule_length, rule1) values ('a3', 'a3', 19, 'B = round(A / 3, 2)')
insert into r_rules (id, name, rule_length, rule1) values ('a4', 'a4', 14, 'B = ceil(A, 2)')
