package com.chat.fozu.wehi.wehi_model.account;

/**
 * One saved e-mail login, kept in WhiEmailRegisterContent under the prefs key
 * "we_save_email_account_password". The uid ties it to the user it logged in as.
 */
public class WhiEmailAccountBean {
    private String account;
    private String password;
    private long uid;

    public WhiEmailAccountBean() {
    }

    public WhiEmailAccountBean(String account, String password, long uid) {
        this.account = account;
        this.password = password;
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public long getUid() {
        return uid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
