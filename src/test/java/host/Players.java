package host;

import backend.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;

/** Steps the job tests share: the app authorized, a player logged in by phone, a server config with more switches on. */
public final class Players {

    private Players() {
    }

    /** The app booted and authorized with the two consent taps. */
    public static Host authorized() throws Exception {
        Host host = new Host().boot();
        host.line("tap first_agreement_yes").settle(1000);
        host.line("tap first_agreement_yes").settle(2000);
        return host;
    }

    /** The game's PlatManager.Login, past the one-tap page, then phone + SMS code (a new phone registers). */
    public static void phoneLogin(Host host, String phone) throws Exception {
        host.line("PlatManager.Login").settle(2000);
        host.line("tap tv_other_number"); // past the one-tap page to the login home page
        host.line("tap cb_select_agreement").line("type et_account " + phone).line("tap tv_get_code").settle(1000);
        host.line("type et_code " + Backend.codeSentTo(phone)).line("tap btn_next").settle(4000);
    }

    /** The real-name page a new account is sent to, passed as an adult. */
    public static void realName(Host host) throws Exception {
        host.line("type et_real_name 张三").line("type et_id_card 110101199001011234").line("tap btn_submit").settle(3000);
    }

    /** A new phone account logged in with its real name. */
    public static Host loggedIn(String phone) throws Exception {
        Host host = authorized();
        phoneLogin(host, phone);
        realName(host);
        return host;
    }

    /** The backend answers its config with these switches set too (key, value, key, value, ...). */
    public static void serverConfig(String... keyValues) throws Exception {
        JsonObject config = JsonParser.parseString(Files.readString(Backend.configFile)).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            config.addProperty(keyValues[i], keyValues[i + 1]);
        }
        Path file = Files.createTempFile("serviceSwitch", ".json");
        Files.writeString(file, config.toString());
        Backend.configFile = file;
    }
}
