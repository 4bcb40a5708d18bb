// A stand-in for the app's server, which can't be had: account and profile endpoints (/account/*, /user/* profile).
package standin.server;

import standin.server.StandInServer.Part;
import standin.server.StandInServer.Req;
import standin.server.Store.User;

import static standin.server.Store.err;
import static standin.server.Store.obj;
import static standin.server.Store.ok;

/** Register, SMS codes, login (password and sns), logout, passwords, profile, avatar, bindings, feedback. */
final class Accounts {

    static final int PHONE_EXIST = 300100, PHONE_NON_EXIST = 300101, ACCOUNT_ERROR = 300103, CAPTCHA_OOD = 300104,
            INVALID_MOBILE = 300107, UPLOAD_AVATAR_FAILED = 300108, PWD_ORIGINAL_WRONG = 300113,
            ACCOUNT_BINDED = 300114, ACCOUNT_UNBINDED = 300115, PARAMETER_ERROR = 200409;

    /** SMS codes stay valid for ten minutes. */
    static final long CODE_LIFETIME = 600;

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("/test/head", r -> "ok");
        // test-only: the SMS stand-in, the last code sent to a phone
        server.route("/_stub/sms", r -> String.valueOf(store.lastSmsCode(r.get("phone"))));

        server.route("/account/isphoneexist", r -> {
            if (!isMobile(r.get("phone"))) {
                return err(INVALID_MOBILE);
            }
            return obj("isExist", store.byPhone(r.get("phone")) != null ? 1 : 0);
        });
        // type 1: the phone must have an account (reset); otherwise it must be new (register / bind)
        server.route("/account/forgetpwd", r -> {
            String phone = r.get("phone");
            User u = store.byPhone(phone);
            if (!isMobile(phone)) {
                return err(INVALID_MOBILE);
            } else if ("1".equals(r.get("type")) && u == null) {
                return err(PHONE_NON_EXIST);
            } else if (!"1".equals(r.get("type")) && u != null) {
                return err(PHONE_EXIST);
            }
            String code = String.format("%06d", store.random.nextInt(1000000));
            int codeid = store.nextCodeId++;
            store.sms.put(codeid, new String[]{phone, code, String.valueOf(Store.now() + CODE_LIFETIME)});
            System.out.println("[stand-in SMS] to " + phone + ": " + code + " (codeid " + codeid + ")");
            return obj("codeid", codeid, "uid", u == null ? 0 : Integer.parseInt(u.uid));
        });
        server.route("/account/checkVerfyCode", r -> {
            String phone = checkCode(store, r);
            if (phone == null) {
                return err(CAPTCHA_OOD);
            }
            store.verified.add(phone);
            return ok();
        });
        server.route("/account/register", r -> {
            String phone = r.get("phone");
            User u = store.byPhone(phone);
            if (u != null) {
                return err(PHONE_EXIST);
            } else if (!store.verified.contains(phone)) {
                return err(CAPTCHA_OOD);
            } else if (r.get("password").isEmpty()) {
                return err(PARAMETER_ERROR);
            }
            u = store.newUser(phone, r.get("password"));
            store.verified.remove(phone);
            if (!r.get("openid").isEmpty()) {
                u.sns.put(r.get("otype"), r.get("openid"));
                profile(u, r);
            }
            return u.toJson(r.base, store.newToken(u));
        });
        server.route("/account/newpwd", r -> {
            String phone = checkCode(store, r);
            User u = phone == null ? null : store.byPhone(phone);
            if (u == null) {
                return err(CAPTCHA_OOD);
            } else if (r.get("password").isEmpty()) {
                return err(PARAMETER_ERROR);
            }
            u.password = r.get("password");
            return ok();
        });
        server.route("/account/login", r -> {
            String phone = r.params.containsKey("phone") ? r.get("phone") : r.get("username");
            User u = store.byPhone(phone);
            if (u == null) {
                return err(PHONE_NON_EXIST);
            } else if (!Store.passwordMatches(u, r.get("password"))) {
                return err(ACCOUNT_ERROR);
            }
            return u.toJson(r.base, store.newToken(u));
        });
        // an openid bound to a user logs in; an unknown one answers 300101 and the app binds a phone
        server.route("/account/login_sns", r -> {
            User u = store.bySns(r.get("otype"), r.get("openid"));
            if (u == null) {
                return err(PHONE_NON_EXIST);
            }
            return u.toJson(r.base, store.newToken(u));
        });
        server.route("/account/logout", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            store.tokens.remove(r.get("token"));
            return ok();
        });
        // these two send the uid only, no token
        server.route("/account/update_user_location", r -> {
            User u = store.users.get(r.get("uid"));
            if (u != null) {
                u.province = r.params.getOrDefault("province", u.province);
                u.city = r.params.getOrDefault("city", u.city);
                u.lat = r.get("lat");
                u.lng = r.get("lng");
            }
            return ok();
        });
        server.route("/account/save_jpush", r -> {
            User u = store.users.get(r.get("uid"));
            if (u == null) {
                return err(PHONE_NON_EXIST);
            }
            u.alias = r.get("alias");
            return ok();
        });

        server.route("/user/updateinfo", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            profile(u, r);
            return ok();
        });
        server.route("/user/upload_avatar", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            }
            Part file = r.files.get("file");
            if (file == null || file.data.length == 0) {
                return err(UPLOAD_AVATAR_FAILED);
            }
            String path = "/uploads/avatar-" + u.uid + "-" + Store.now() + ext(file.filename);
            store.files.put(path, file.data);
            u.avatar = r.base + path;
            return obj("imageurl", u.avatar);
        });
        server.route("/user/password", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (!Store.passwordMatches(u, r.get("oldpwd"))) {
                return err(PWD_ORIGINAL_WRONG);
            } else if (r.get("newpwd").isEmpty()) {
                return err(PARAMETER_ERROR);
            }
            u.password = r.get("newpwd");
            return ok();
        });
        server.route("/user/bindsns", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (u.sns.containsKey(r.get("otype")) || store.bySns(r.get("otype"), r.get("openid")) != null) {
                return err(ACCOUNT_BINDED);
            } else if (r.get("openid").isEmpty()) {
                return err(PARAMETER_ERROR);
            }
            u.sns.put(r.get("otype"), r.get("openid"));
            return ok();
        });
        server.route("/user/unbindsns", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (u.sns.remove(r.get("otype")) == null) {
                return err(ACCOUNT_UNBINDED);
            }
            return ok();
        });
        server.route("/user/feedback", r -> {
            User u = store.auth(r);
            if (u == null) {
                return StandInServer.PLEASE_LOGIN;
            } else if (r.get("content").isEmpty()) {
                return err(PARAMETER_ERROR);
            }
            store.feedback.add(obj("uid", u.uid, "type", r.get("type"), "contact", r.get("contact"),
                    "content", r.get("content"), "time", Store.now()));
            return ok();
        });
    }

    /** The phone whose code matches code + codeid and has not expired, else null. */
    private static String checkCode(Store store, Req r) {
        String[] sms = store.sms.get(r.getInt("codeid", -1));
        if (sms == null || !sms[1].equals(r.get("code")) || Store.now() > Long.parseLong(sms[2])
                || (!r.get("phone").isEmpty() && !r.get("phone").equals(sms[0]))) {
            return null;
        }
        return sms[0];
    }

    /** Copies the profile fields that the request carries. */
    private static void profile(User u, Req r) {
        if (r.params.containsKey("name") && !r.get("name").isEmpty()) {
            u.name = r.get("name");
        }
        u.sex = r.getInt("sex", u.sex);
        u.age = r.getInt("age", u.age);
        u.province = r.params.getOrDefault("province", u.province);
        u.city = r.params.getOrDefault("city", u.city);
        u.city_code = r.params.getOrDefault("city_code", u.city_code);
        u.avatar = r.params.getOrDefault("avatar", u.avatar);
    }

    static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }

    static String ext(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".jpg" : filename.substring(dot);
    }
}
