package com.calvira.sdk.function.usercenter;

import backend.Backend;
import host.Host;

/** The steps the float-ball tests share: the app booted, authorized, and a new phone account logged in with its real name. */
final class PhoneLogin {

    private PhoneLogin() {
    }

    static Host loggedIn(String phone) throws Exception {
        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap cb_select_agreement").line("type et_account " + phone).line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo(phone)).line("tap btn_next").settle(4000);
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);
        return host;
    }
}
