package com.obreria.wuji.model;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it. vipType: 0 none, 1 a year, 2 forever, 3 half a year.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = -6411395431590431727L;

    private int id;
    private String email;
    private String nickName;
    private String signature;
    private String avatarUrl;
    private String backgroundUrl;
    private int isPrivacy;
    private String privacyPwd;
    private int isTouchID;
    private int isPublic;
    private int isRegister;
    private int vipType;
    private String vipEndDate;
    private int planType;
    private int userDiaryCount;
    private int allDiaryCount;
    private int userMediaCount;
    private int allMediaCount;
    private int userCategoryCount;
    private int starCount;
    private String shareDomain;
    private String qqOpenId;
    private String wxUnionId;
    private String lastLoginDate;
    private String loginPwd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public String getPrivacyPwd() {
        return privacyPwd;
    }

    public void setPrivacyPwd(String privacyPwd) {
        this.privacyPwd = privacyPwd;
    }

    public int getIsTouchID() {
        return isTouchID;
    }

    public void setIsTouchID(int isTouchID) {
        this.isTouchID = isTouchID;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getUserDiaryCount() {
        return userDiaryCount;
    }

    public void setUserDiaryCount(int userDiaryCount) {
        this.userDiaryCount = userDiaryCount;
    }

    public int getAllDiaryCount() {
        return allDiaryCount;
    }

    public void setAllDiaryCount(int allDiaryCount) {
        this.allDiaryCount = allDiaryCount;
    }

    public int getUserMediaCount() {
        return userMediaCount;
    }

    public void setUserMediaCount(int userMediaCount) {
        this.userMediaCount = userMediaCount;
    }

    public int getAllMediaCount() {
        return allMediaCount;
    }

    public void setAllMediaCount(int allMediaCount) {
        this.allMediaCount = allMediaCount;
    }

    public int getUserCategoryCount() {
        return userCategoryCount;
    }

    public void setUserCategoryCount(int userCategoryCount) {
        this.userCategoryCount = userCategoryCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public String getShareDomain() {
        return shareDomain;
    }

    public void setShareDomain(String shareDomain) {
        this.shareDomain = shareDomain;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
