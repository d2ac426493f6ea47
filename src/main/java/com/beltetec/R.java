package com.beltetec;

public final class R {
    public  final static class string {
        public static final int input_tel_not_correct = 0x7f0a001f;
		public static final int network_disconnected = 0x7f0a0021;
		public static final int phone_number_cant_be_empty = 0x7f0a0022;
		public static final int pw_cant_have_space = 0x7f0a0023;
		public static final int pw_cant_less_than_8 = 0x7f0a0024;
		public static final int register_pin_code_not_correct = 0x7f0a0025;
		public static final int user_account_already_exist = 0x7f0a0028;
		public static final int user_account_no_exist = 0x7f0a0029;
		public static final int user_bound_account_fail = 0x7f0a002a;
		public static final int user_bound_account_ok = 0x7f0a002b;
		public static final int user_change_info_fail = 0x7f0a002c;
		public static final int user_change_info_ok = 0x7f0a002d;
		public static final int user_change_password_fail = 0x7f0a002e;
		public static final int user_change_password_ok = 0x7f0a002f;
		public static final int user_login_fail = 0x7f0a0030;
		public static final int user_login_no_bound = 0x7f0a0031;
		public static final int user_login_out_of_time = 0x7f0a0032;
		public static final int user_pw_cant_be_empty = 0x7f0a0033;
		public static final int user_pwd_error = 0x7f0a0034;
		public static final int user_register_fail = 0x7f0a0035;
		public static final int user_reset_password_fail = 0x7f0a0036;
		public static final int user_reset_password_ok = 0x7f0a0037;
		public static final int user_send_verify_code_fail = 0x7f0a0038;
		public static final int user_send_verify_code_ok = 0x7f0a0039;
		public static final int verify_code_cant_be_empty = 0x7f0a003a;
		public static final int verify_code_error = 0x7f0a003b;

    }
}
