package cn.evvidor.tv.components.user.bean;

import java.io.Serializable;

/**
 * Login result of native message 1000: {uid, token, nickname, portraitUrl}.
 */
public class UserLoginBean implements Serializable {
    private Long uid;
    private String token;
    private String nickname;
    private String portraitUrl;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
