/*
 * Holds a user's profile as a value object built through its Builder, and moves it to and from the
 * SharedUtils store. Builder setters each set one field and return the builder for chaining; build
 * copies every field into a new UserMsg whose fields are final, so later setter calls do not
 * change an object already built. saveUserInfo writes every field through SharedUtils with the
 * context given to the Builder, readUserInfoFromSD reads stored values back into a new object, and
 * clearUserInfo overwrites the store with an empty Builder's defaults.
 */
package com.bralavio.healthbank.user;

import android.content.Context;

import com.bralavio.healthbank.user.utils.SharedUtils;

public class UserMsg {
    private final String userId, userTel, userType, userEmail, userName, qqOpenId, userBirthday, userProfession, userSex,
            userNickname, userIdcard, userBirthplace, userBlood, userAccount, userHeadImg;
    /**
     * Defaults to false when the Builder never sets it.
     */
    private final boolean isQQBind;
    /**
     * Needed only by saveUserInfo to reach SharedUtils.
     */
    private final Context context;

    /**
     * Private, so instances come only from Builder.build; unset fields arrive as null.
     */
    private UserMsg(Builder builder) {
        context = builder.context;
        userId = builder.userId;
        userTel = builder.userTel;
        userType = builder.userType;
        userEmail = builder.userEmail;
        userName = builder.userName;
        qqOpenId = builder.qqOpenId;
        isQQBind = builder.isQQBind;
        userBirthday = builder.userBirthday;
        userProfession = builder.userProfession;
        userSex = builder.userSex;
        userNickname = builder.userNickname;
        userIdcard = builder.userIdcard;
        userBirthplace = builder.userBirthplace;
        userBlood = builder.userBlood;
        userAccount = builder.userAccount;
        userHeadImg = builder.userHeadImg;
    }

    /**
     * Writes each of the sixteen values, nulls included, so a partly filled object overwrites
     * every stored field.
     */
    public void saveUserInfo() {
        SharedUtils.setUserName(userName, context);
        SharedUtils.setUserId(userId, context);
        SharedUtils.setUserEmail(userEmail, context);
        SharedUtils.setUsertel(userTel, context);
        SharedUtils.setUserType(userType, context);
        SharedUtils.setUserBirthday(context, userBirthday);
        SharedUtils.setUserProfession(context, userProfession);
        SharedUtils.setUserSex(context, userSex);
        SharedUtils.setQQBind(context, isQQBind);
        SharedUtils.setQQOpenId(context, qqOpenId);
        SharedUtils.setUserNickname(context, userNickname);
        SharedUtils.setUserIdcard(context, userIdcard);
        SharedUtils.setUserBirthplace(context, userBirthplace);
        SharedUtils.setUserBlood(context, userBlood);
        SharedUtils.setUserAccount(context, userAccount);
        SharedUtils.setUserHeadImg(context, userHeadImg);
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserBlood() {
        return userBlood;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserIdcard() {
        return userIdcard;
    }

    public String getUserBirthplace() {
        return userBirthplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public String getUserProfession() {
        return userProfession;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public boolean isQQBind() {
        return isQQBind;
    }

    /**
     * Setters may be called in any order; each call replaces the previous value.
     */
    public static class Builder {
        private final Context context;
        private String userId, userTel, userType, userEmail, userName, qqOpenId, userBirthday, userProfession, userSex,
                userNickname, userIdcard, userBirthplace, userBlood, userAccount, userHeadImg;
        private boolean isQQBind;

        /**
         * This context is passed to every UserMsg the builder makes and to every SharedUtils call.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserHeadImg(String headImg) {
            userHeadImg = headImg;
            return this;
        }

        public Builder setUserAccount(String account) {
            userAccount = account;
            return this;
        }

        public Builder setUserBlood(String blood) {
            userBlood = blood;
            return this;
        }

        public Builder setUserNickname(String nickname) {
            userNickname = nickname;
            return this;
        }

        public Builder setUserIdcard(String idcard) {
            userIdcard = idcard;
            return this;
        }

        public Builder setUserBirthplace(String place) {
            userBirthplace = place;
            return this;
        }

        public Builder setUserSex(String sex) {
            userSex = sex;
            return this;
        }

        public Builder setUserProfession(String profession) {
            userProfession = profession;
            return this;
        }

        public Builder setUserType(String userType) {
            this.userType = userType;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserEmail(String userEmail) {
            this.userEmail = userEmail;
            return this;
        }

        public Builder setUserTel(String userTel) {
            this.userTel = userTel;
            return this;
        }

        public Builder setQqOpenId(String qqOpenId) {
            this.qqOpenId = qqOpenId;
            return this;
        }

        public Builder setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
            return this;
        }

        public Builder setQQBind(boolean isQQBind) {
            this.isQQBind = isQQBind;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several snapshots.
         */
        public UserMsg build() {
            return new UserMsg(this);
        }

        /**
         * Shortcut for building and saving in one step.
         */
        public void saveUserInfo() {
            build().saveUserInfo();
        }

        /**
         * A fresh builder has every string null and isQQBind false, so this saves those defaults
         * over the stored profile; the values on this builder are ignored.
         */
        public void clearUserInfo() {
            new Builder(context).build().saveUserInfo();
        }

        /**
         * Overwrites this builder's fields with stored values before building, so values set
         * earlier by setters for those fields are lost.
         */
        public UserMsg readUserInfoFromSD() {
            userId = SharedUtils.getUserId(context);
            userName = SharedUtils.getUserName(context);
            userTel = SharedUtils.getUsertel(context);
            userEmail = SharedUtils.getUserEmail(context);
            userBirthday = SharedUtils.getUserBirthday(context);
            userProfession = SharedUtils.getUserProfession(context);
            userSex = SharedUtils.getUserSex(context);
            isQQBind = SharedUtils.isQQBind(context);
            userNickname = SharedUtils.getUserNickname(context);
            userIdcard = SharedUtils.getUserIdcard(context);
            userBirthplace = SharedUtils.getUserBirthplace(context);
            userBlood = SharedUtils.getUserBlood(context);
            userAccount = SharedUtils.getUserAccount(context);
            userHeadImg = SharedUtils.getUserHeadImg(context);
            return build();
        }
    }
}
