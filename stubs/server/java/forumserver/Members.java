// Stands in for the forum's API server (for local runs and tests): accounts, log-in, sessions and profiles.
package forumserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** member/* account actions and my/my_info. Verification codes go to the server's outbox (see /_dev/outbox). */
final class Members {
    private Members() {}

    static final SecureRandom RND = new SecureRandom();
    static final String[] SYSTEM_AVATARS = {"cat", "dog", "fox", "owl", "bear", "panda"};

    static void routes(Map<String, Function<Ctx, Map<String, Object>>> r) {
        r.put("member/login", Members::login);
        r.put("member/logout", c -> {
            c.logout();
            c.ok("logout_succeed", "You have logged out.");
            return null;
        });
        r.put("my/my_info", c -> Json.o("member", Views.member(c, c.user()), "quicklink", new ArrayList<>(c.user().quicklinks)));
        r.put("my/my_identity", c -> {
            Store.Member m = c.user();
            boolean phone = !m.phone.isEmpty() && m.email.isEmpty();
            return Json.o("data", Json.o("identity", phone ? "+" + m.phoneCode + " " + m.phone : m.email,
                    "identityType", phone ? "phone" : "email", "verificationStatus", m.verified ? "verified" : "unverified"));
        });
        r.put("member/register", Members::register);
        r.put("member/verify", Members::verify);
        r.put("member/vercode_resend", c -> {
            Store.Member m = c.me != null ? c.me : find(c.st, c.s("emailphone"));
            if (m == null) throw Ctx.err("member_nonexistence", "No account uses this e-mail or phone.");
            sendCode(c, m, "register", c.s("emailphone", m.email));
            c.ok("vercode_resend_succeed", "A new code has been sent.");
            return null;
        });
        r.put("member/check_username_existance", c -> {
            checkUsername(c.st, c.need("username", "a username"), null);
            return null;
        });
        r.put("member/check_password_strength", c -> {
            checkPassword(c.s("password"));
            return null;
        });
        r.put("member/api_suggest_username", c -> Json.o("suggest_username_list", Json.o("username", suggest(c.st))));
        r.put("member/edm_subscribe", c -> {
            c.user().newsletter = true;
            return null;
        });
        r.put("member/lostpasswd", c -> {
            String key = c.s("emailphone", c.s("email"));
            Store.Member m = find(c.st, key);
            if (m == null && !c.s("username").isEmpty()) m = c.st.byName(c.s("username"));
            if (m == null) throw Ctx.err("member_nonexistence", "No account uses this e-mail or phone.");
            sendCode(c, m, "password", key);
            c.ok("lostpasswd_succeed", "A code has been sent to " + key + ".");
            return Json.o("uid", String.valueOf(m.uid));
        });
        r.put("member/checkpasswd", c -> {
            Store.Member m = codeOwner(c, "password");
            return Json.o("member", Views.member(c, m));
        });
        r.put("member/getpasswd", c -> {
            Store.Member m = codeOwner(c, "password");
            setNewPassword(c, m);
            m.vercode = "";
            c.ok("getpasswd_succeed", "Your password has been reset.");
            return null;
        });
        r.put("member/phone_request", Members::phoneRequest);
        r.put("member/phone_check", c -> {
            String phone = phone(c);
            if (c.st.byPhone(phone) != null && (c.me == null || !phone.equals(c.me.phone))) {
                throw Ctx.err("profile_phone_duplicate", "This phone number is already in use.");
            }
            return null;
        });
        r.put("member/phone_login", Members::phoneLogin);
        r.put("member/phone_register", Members::phoneRegister);
        r.put("member/phone_bind", c -> {
            Store.Member m = c.user();
            String phone = phone(c);
            checkPhoneCode(c, phone);
            Store.Member other = c.st.byPhone(phone);
            if (other != null && other != m) throw Ctx.err("profile_phone_duplicate", "This phone number is already in use.");
            m.phone = phone;
            m.phoneCode = c.s("phoneCountryCode");
            c.ok("phone_bind_succeed", "Your phone number is now linked to your account.");
            return null;
        });
        for (String sso : new String[] {"google", "facebook", "apple", "openpass"}) {
            for (String what : new String[] {"_login", "_register", "_bind", "_update_username"}) {
                if (what.equals("_update_username") && !sso.equals("facebook")) continue;
                r.put("member/" + sso + what, c -> {
                    if (what.equals("_update_username")) return updateUsername(c);
                    throw Ctx.err("register_method_disable", "Signing in with " + sso + " is not available on this server.");
                });
            }
        }
        r.put("member/set_email", c -> {
            Store.Member m = c.user();
            String email = c.need("emailnew", "an e-mail address");
            checkEmail(c.st, email, m);
            m.email = email;
            m.verified = false;
            sendCode(c, m, "register", email);
            c.ok("set_email_succeed", "A code has been sent to " + email + ".");
            return null;
        });
        r.put("member/info_update_check", c -> {
            checkOld(c, c.user());
            return null;
        });
        r.put("member/update_password_check", c -> {
            checkOld(c, c.user());
            return null;
        });
        r.put("member/info_update", Members::infoUpdate);
        r.put("member/update_password", c -> {
            Store.Member m = c.user();
            if (!c.s("oldpassword").isEmpty() || !m.quickgen) checkOld(c, m);
            setNewPassword(c, m);
            if (question(c.s("questionidnew"))) {
                m.secQuestion = c.s("questionidnew");
                m.secAnswer = c.s("answernew");
            }
            c.ok("update_password_succeed", "Your password has been changed.");
            return null;
        });
        r.put("member/quickgen_set_password", c -> {
            Store.Member m = c.user();
            checkOld(c, m);
            String contact = c.s("email");
            boolean phone = contact.matches("\\+?[0-9 ]{6,}");
            Store.Member other = phone ? c.st.byPhone(contact) : null;
            if (other != null && other != m) throw Ctx.err("profile_phone_duplicate", "This phone number is already in use.");
            if (!phone && !contact.isEmpty()) checkEmail(c.st, contact, m);
            setNewPassword(c, m);
            if (phone) m.phone = contact.replaceAll("[^0-9]", "");
            else if (!contact.isEmpty()) m.email = contact;
            m.quickgen = false;
            c.ok("quickgen_set_password_succeed", "Your password has been set.");
            return null;
        });
        r.put("member/setpasswd", c -> {
            Store.Member m = c.user();
            sendCode(c, m, "setpasswd", m.email.isEmpty() ? m.phone : m.email);
            return null;
        });
        r.put("member/checksetpasswd", c -> {
            checkOwnCode(c, c.user(), "setpasswd");
            return null;
        });
        r.put("member/getsetpasswd", c -> {
            Store.Member m = c.user();
            checkOwnCode(c, m, "setpasswd");
            setNewPassword(c, m);
            m.vercode = "";
            return null;
        });
        r.put("member/update_username", Members::updateUsername);
        r.put("member/update_avatar", Members::updateAvatar);
        r.put("member/list_system_avatars", c -> {
            List<Object> list = new ArrayList<>();
            for (String a : SYSTEM_AVATARS) list.add(Json.o("path", a + ".png", "url", c.base + "/static/avatars/" + a + ".png"));
            return Json.o("avatar_list", list);
        });
        r.put("member/info", c -> {
            Store.Member m = null;
            if (c.i("uid", 0) > 0) m = c.st.member(c.i("uid", 0));
            if (m == null && !c.s("username").isEmpty()) m = c.st.byName(c.s("username"));
            if (m == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
            return Json.o("member", Views.publicMember(c, m));
        });
        r.put("member/delete_account_apply", c -> {
            Store.Member m = c.user();
            m.deleteApplied = true;
            c.ok("delete_account_apply_succeed", "Your account will be deleted in 14 days unless you cancel.");
            return null;
        });
        r.put("member/delete_account_cancel", c -> {
            c.user().deleteApplied = false;
            c.ok("delete_account_cancel_succeed", "Your account deletion has been cancelled.");
            return null;
        });
        r.put("member/delete_account_check", c -> {
            Store.Member m = c.user();
            return Json.o("delete_account", Json.o("status", m.deleteApplied ? "2" : "1",
                    "message", m.deleteApplied ? "Your account is scheduled for deletion." : ""));
        });
        r.put("member/log_token", c -> {
            if (c.me != null) c.me.pushToken = c.s("token");
            return null;
        });
        r.put("member/log_player_id", c -> {
            if (c.me != null) c.me.playerId = c.s("player_id");
            return null;
        });
        r.put("member/delete_ppid", c -> null);
        r.put("member/get_uid2", c -> Json.o("uid2", Json.o()));
        r.put("member/api_history_log", c -> null);
    }

    // ------------------------------------------------------------------ helpers

    static Store.Member find(Store st, String key) {
        if (key == null || key.isBlank()) return null;
        Store.Member m = st.byEmail(key);
        if (m == null) m = st.byPhone(key);
        if (m == null) m = st.byName(key);
        return m;
    }

    static void sendCode(Ctx c, Store.Member m, String purpose, String to) {
        m.vercode = String.format("%06d", RND.nextInt(1_000_000));
        m.vercodeFor = purpose;
        // A mail also holds the link that the app's NaviManager.handleUrl takes, on the API host the app asked.
        String action = !to.contains("@") ? null : purpose.equals("register") ? "activate" : purpose.equals("password") ? "getpasswd" : null;
        c.st.outbox.add(new String[] {to, purpose, m.vercode, String.valueOf(m.uid), String.valueOf(Store.now()),
                action == null ? null : c.base + "/member.php?action=" + action + "&uid=" + m.uid + "&id=" + m.vercode});
        System.err.println("[forum-server] " + purpose + " code for " + to + " (uid " + m.uid + "): " + m.vercode);
    }

    static Store.Member codeOwner(Ctx c, String purpose) {
        Store.Member m = c.i("uid", 0) > 0 ? c.st.member(c.i("uid", 0)) : null;
        if (m == null) m = find(c.st, c.s("emailphone"));
        if (m == null && !c.s("username").isEmpty()) m = c.st.byName(c.s("username"));
        if (m == null) m = c.me;
        if (m == null) throw Ctx.err("member_nonexistence", "This member does not exist.");
        checkOwnCode(c, m, purpose);
        return m;
    }

    static void checkOwnCode(Ctx c, Store.Member m, String purpose) {
        if (m.vercode.isEmpty() || !m.vercodeFor.equals(purpose) || !m.vercode.equals(c.s("vercode"))) {
            throw Ctx.err("vercode_invalid", "The verification code is wrong or has expired.");
        }
    }

    static void checkUsername(Store st, String name, Store.Member self) {
        if (name.length() < 3) throw Ctx.err("profile_username_tooshort", "The username must have at least 3 characters.");
        if (name.length() > 15) throw Ctx.err("profile_username_toolong", "The username may have at most 15 characters.");
        if (name.matches(".*[\\s<>\"'&].*")) throw Ctx.err("profile_username_illegal", "The username contains characters that are not allowed.");
        Store.Member other = st.byName(name);
        if (other != null && other != self) throw Ctx.err("profile_username_duplicate", "This username is already taken.");
    }

    static void checkPassword(String pw) {
        if (pw.length() < 6) throw Ctx.err("profile_password_tooshort", "The password must have at least 6 characters.");
    }

    static void checkEmail(Store st, String email, Store.Member self) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Ctx.err("profile_email_illegal", "Please enter a valid e-mail address.");
        Store.Member other = st.byEmail(email);
        if (other != null && other != self) throw Ctx.err("profile_email_duplicate", "This e-mail address is already registered.");
    }

    static void checkOld(Ctx c, Store.Member m) {
        if (!m.password.equals(c.s("oldpassword"))) throw Ctx.err("profile_passwd_wrong", "The current password is wrong.");
        if (!"0".equals(m.secQuestion) && (!m.secQuestion.equals(c.s("questionid")) || !m.secAnswer.equals(c.s("answer")))) {
            throw Ctx.err("profile_admin_security_invalid", "The security question answer is wrong.");
        }
    }

    /** A question id: "0" (none) to "7"; any other value (the app sends -1 or -2 for "keep") keeps the old question. */
    static boolean question(String id) {
        return id.matches("[0-7]");
    }

    static void setNewPassword(Ctx c, Store.Member m) {
        String pw = c.need("newpassword", "a new password");
        if (!pw.equals(c.s("newpassword2", pw))) throw Ctx.err("profile_passwd_notmatch", "The two passwords do not match.");
        checkPassword(pw);
        m.password = pw;
    }

    static String suggest(Store st) {
        String[] words = {"happy", "sunny", "quiet", "swift", "lucky", "brave"};
        String[] nouns = {"otter", "panda", "comet", "maple", "river", "tiger"};
        for (int i = 0; i < 50; i++) {
            String n = words[RND.nextInt(words.length)] + nouns[RND.nextInt(nouns.length)] + (RND.nextInt(900) + 100);
            if (st.byName(n) == null) return n;
        }
        return "member" + st.nextUid;
    }

    static String phone(Ctx c) {
        String phone = c.need("phone", "a phone number").replaceAll("[^0-9]", "");
        if (phone.length() < 6 || phone.length() > 15) throw Ctx.err("phone_invalid", "Please enter a valid phone number.");
        return phone;
    }

    // pending phone log-ins: phone -> code, and pending registrations: pid -> {h, phone, code}
    static final Map<String, String[]> PHONE_CODES = new java.util.HashMap<>();
    static final Map<String, String[]> PENDING = new java.util.HashMap<>();

    static Map<String, Object> phoneRequest(Ctx c) {
        String phone = phone(c);
        String[] prev = PHONE_CODES.get(phone);
        if (prev != null && Store.now() - Long.parseLong(prev[1]) < 60) {
            throw Ctx.err("sms_vercode_sent_recently", "A code was sent less than a minute ago.");
        }
        String code = String.format("%06d", RND.nextInt(1_000_000));
        PHONE_CODES.put(phone, new String[] {code, String.valueOf(Store.now())});
        c.st.outbox.add(new String[] {"+" + c.s("phoneCountryCode") + " " + phone, "sms", code, "0", String.valueOf(Store.now()), null});
        System.err.println("[forum-server] sms code for +" + c.s("phoneCountryCode") + " " + phone + ": " + code);
        c.ok("phone_request_succeed", "A code has been sent by SMS.");
        return null;
    }

    static void checkPhoneCode(Ctx c, String phone) {
        String[] sent = PHONE_CODES.get(phone);
        if (sent == null || !sent[0].equals(c.s("vercode"))) throw Ctx.err("vercode_invalid", "The verification code is wrong or has expired.");
        PHONE_CODES.remove(phone);
    }

    static Map<String, Object> phoneLogin(Ctx c) {
        String phone = phone(c);
        checkPhoneCode(c, phone);
        Store.Member m = c.st.byPhone(phone);
        if (m != null) {
            c.login(m);
            return Json.o("member", Views.member(c, m));
        }
        String pid = String.valueOf(RND.nextInt(900000) + 100000);
        String h = Long.toHexString(RND.nextLong());
        PENDING.put(pid, new String[] {h, phone, c.s("phoneCountryCode")});
        c.ok("phone_login_pending", "Choose a username to finish signing up.");
        return Json.o("pid", pid, "h", h);
    }

    static Map<String, Object> phoneRegister(Ctx c) {
        String[] pend = PENDING.get(c.s("pid"));
        if (pend == null || !pend[0].equals(c.s("h"))) throw Ctx.err("phone_pending_record_not_found", "Please verify your phone number again.");
        String name = c.need("username", "a username");
        checkUsername(c.st, name, null);
        Store.Member m = c.st.addMember(name, Long.toHexString(RND.nextLong()), "", 10);
        m.phone = pend[1];
        m.phoneCode = pend[2];
        PENDING.remove(c.s("pid"));
        c.login(m);
        return Json.o("member", Views.member(c, m));
    }

    // ------------------------------------------------------------------ handlers

    static Map<String, Object> login(Ctx c) {
        String field = c.s("loginfield", "username");
        String name = c.need("username", "your username");
        String pw = c.s("password");
        Store.Member m;
        if ("uid".equalsIgnoreCase(field)) {
            m = c.st.member(c.i("username", 0));
        } else if ("phone".equalsIgnoreCase(field)) {
            m = c.st.byPhone(name);
        } else {
            m = c.st.byName(name);
            if (m == null) m = c.st.byEmail(name);
        }
        if (m == null || !m.password.equals(pw)) {
            throw Ctx.err("login_invalid", "The username or password is wrong.");
        }
        if (!"0".equals(m.secQuestion)) {
            if (c.s("questionid").isEmpty()) throw Ctx.err("login_secques", "Please answer your security question.");
            if (!m.secQuestion.equals(c.s("questionid")) || !m.secAnswer.equals(c.s("answer"))) {
                throw Ctx.err("login_secques_invalid", "The security question answer is wrong.");
            }
        }
        c.login(m);
        c.ok("login_succeed", "Welcome back, " + m.username + "!");
        return Json.o("member", Views.member(c, m));
    }

    static Map<String, Object> register(Ctx c) {
        String name = c.need("username", "a username");
        String pw = c.need("password", "a password");
        if (!pw.equals(c.s("password2", pw))) throw Ctx.err("profile_passwd_notmatch", "The two passwords do not match.");
        String contact = c.s("email", c.s("emailphone"));
        if (contact.isEmpty()) throw Ctx.err("param_missing", "Please enter an e-mail address.");
        checkUsername(c.st, name, null);
        checkPassword(pw);
        boolean phone = contact.matches("\\+?[0-9 ]{6,}");
        if (phone) {
            if (c.st.byPhone(contact) != null) throw Ctx.err("profile_phone_duplicate", "This phone number is already in use.");
        } else {
            checkEmail(c.st, contact, null);
        }
        Store.Member m = c.st.addMember(name, pw, phone ? "" : contact, 8);
        if (phone) m.phone = contact.replaceAll("[^0-9]", "");
        m.verified = false;
        if (!c.s("questionid").isEmpty() && !"0".equals(c.s("questionid"))) {
            m.secQuestion = c.s("questionid");
            m.secAnswer = c.s("answer");
        }
        sendCode(c, m, "register", contact);
        c.login(m);
        c.ok("register_succeed", "A verification code has been sent to " + contact + ".");
        return Json.o("member", Views.member(c, m));
    }

    static Map<String, Object> verify(Ctx c) {
        Store.Member m = codeOwner(c, "register");
        m.verified = true;
        m.quickgen = false;                        // a verified e-mail ends the quick-generated state
        if (m.groupid == 8) m.groupid = 10;
        m.vercode = "";
        if (c.flag("newsletter")) m.newsletter = true;
        c.ok("verify_succeed", "Your account is verified.");
        return Json.o("member", Views.member(c, m));
    }

    static Map<String, Object> infoUpdate(Ctx c) {
        Store.Member m = c.user();
        checkOld(c, m);
        String email = c.s("emailnew");
        if (!email.isEmpty()) {
            checkEmail(c.st, email, m);
            if (!email.equalsIgnoreCase(m.email)) {
                m.email = email;
                m.verified = false;
                sendCode(c, m, "register", email);
            }
        }
        if (!c.s("newpassword").isEmpty()) setNewPassword(c, m);
        if (question(c.s("questionidnew"))) {
            m.secQuestion = c.s("questionidnew");
            m.secAnswer = "0".equals(m.secQuestion) ? "" : c.s("answernew");
        }
        c.ok("info_update_succeed", "Your details have been updated.");
        return null;
    }

    static Map<String, Object> updateUsername(Ctx c) {
        Store.Member m = c.user();
        String name = c.need("username", "a username");
        checkUsername(c.st, name, m);
        m.username = name;
        m.needUpdateUsername = false;
        if (!c.s("newsletter").isEmpty()) m.newsletter = c.flag("newsletter");
        c.ok("update_username_succeed", "Your username is now " + name + ".");
        return null;
    }

    static Map<String, Object> updateAvatar(Ctx c) {
        Store.Member m = c.user();
        Store.Upload u = c.files.get("customavatar");
        if (u != null && u.data.length > 0) {
            if (u.data.length > 5 * 1024 * 1024) throw Ctx.err("avatar_too_large", "The picture is too large.");
            u.aid = c.st.nextAid++;
            u.uid = m.uid;
            c.st.uploads.put(u.aid, u);
            m.avatar = "upload:" + u.aid;
        } else if (!c.s("systemavatar").isEmpty()) {
            String a = c.s("systemavatar").replaceAll("[^a-zA-Z0-9_.-]", "");
            if (!a.endsWith(".png")) a += ".png";
            m.avatar = "system:" + a;
        } else {
            throw Ctx.err("avatar_missing", "Please choose a picture.");
        }
        c.ok("update_avatar_succeed", "Your avatar has been updated.");
        return null;
    }
}
